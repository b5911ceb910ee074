/*
 * Binds RequestRewardActivity's fields to views under a root view, and wires clicks on the address
 * text and the request button to onAddressClicked and onRequestRewardClick. Those two clicked
 * views are also kept here so unbind can detach their listeners. Every other view is held only in
 * the activity's field. Each lookup throws an exception naming the field if the id is absent or
 * the view has another type, so the layout must contain all thirteen views. unbind nulls the
 * activity's fields, removes both listeners, and throws if called again.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class RequestRewardActivity_ViewBinding implements Unbinder {
    private RequestRewardActivity target;

    private View view7f080051;

    private View view7f08026d;

    public RequestRewardActivity_ViewBinding(RequestRewardActivity target) {
        // The window's decor view is the root, so all ids set by setContentView are reachable
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    public RequestRewardActivity_ViewBinding(final RequestRewardActivity target, View source) {
        this.target = target;

        View view;
        target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
        target.mFullNameET = Utils.findRequiredViewAsType(source, R.id.full_name_et, "field 'mFullNameET'", EditText.class);
        // One lookup serves both the field and the click handler. castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.address_tv, "field 'mAddressTV' and method 'onAddressClicked'");
        target.mAddressTV = Utils.castView(view, R.id.address_tv, "field 'mAddressTV'", TextView.class);
        view7f080051 = view;
        // DebouncingOnClickListener ignores a click arriving before the previous one's posted
        // reset, so a fast double tap opens autocomplete once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressClicked();
            }
        });
        target.mCountryET = Utils.findRequiredViewAsType(source, R.id.country_et, "field 'mCountryET'", EditText.class);
        target.mUnitET = Utils.findRequiredViewAsType(source, R.id.unit_et, "field 'mUnitET'", EditText.class);
        target.mCityET = Utils.findRequiredViewAsType(source, R.id.city_et, "field 'mCityET'", EditText.class);
        target.mStateET = Utils.findRequiredViewAsType(source, R.id.state_et, "field 'mStateET'", EditText.class);
        target.mZipCodeET = Utils.findRequiredViewAsType(source, R.id.zip_code_et, "field 'mZipCodeET'", EditText.class);
        target.mCommentsET = Utils.findRequiredViewAsType(source, R.id.comments_et, "field 'mCommentsET'", EditText.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.request_reward_sv, "field 'mScrollView'", ScrollView.class);
        target.mRequestRewardLL = Utils.findRequiredViewAsType(source, R.id.request_rewards_rl, "field 'mRequestRewardLL'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.request_reward_btn, "field 'mRequestBtn' and method 'onRequestRewardClick'");
        target.mRequestBtn = Utils.castView(view, R.id.request_reward_btn, "field 'mRequestBtn'", Button.class);
        view7f08026d = view;
        // Clicks reach onRequestRewardClick, which only validates. The request is sent only when
        // validation passes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRequestRewardClick();
            }
        });
        // The checkbox gets no listener here. The activity sets its change listener in
        // getRewardData.
        target.mNoDeliverRequiredRB = Utils.findRequiredViewAsType(source, R.id.no_delivery_required_rb, "field 'mNoDeliverRequiredRB'", CheckBox.class);
    }

    @Override
    public void unbind() {
        RequestRewardActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderLayout = null;
        target.mFullNameET = null;
        target.mAddressTV = null;
        target.mCountryET = null;
        target.mUnitET = null;
        target.mCityET = null;
        target.mStateET = null;
        target.mZipCodeET = null;
        target.mCommentsET = null;
        target.mScrollView = null;
        target.mRequestRewardLL = null;
        target.mRequestBtn = null;
        target.mNoDeliverRequiredRB = null;

        // Removing the listeners drops the activity reference that each anonymous listener
        // captured.
        view7f080051.setOnClickListener(null);
        view7f080051 = null;
        view7f08026d.setOnClickListener(null);
        view7f08026d = null;
    }
}
