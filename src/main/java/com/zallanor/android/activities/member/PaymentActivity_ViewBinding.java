/*
 * Binds PaymentActivity's views from a root view and routes clicks on three of them to the
 * activity's handlers. Each clicked view is also kept here so unbind can later detach its
 * listener. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one looks up each view by id, and findRequiredView or castView throws if a view is
 * missing or has the wrong type. unbind clears the activity's view fields and the listeners, and
 * works only once per binding.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class PaymentActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views. unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private PaymentActivity target;

    /**
     * Kept only so unbind can remove the listener set on the add button.
     */
    private View view7f08004e;

    private View view7f08006f;

    private View view7f080117;

    public PaymentActivity_ViewBinding(PaymentActivity target) {
        // The decor view is the window's top-level view, so every id in the activity's content
        // layout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddButton' and method 'addCardClicked'");
        target.mAddButton = Utils.castView(view, R.id.add_btn, "field 'mAddButton'", Button.class);
        view7f08004e = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one's posted
        // reset has run, so a fast double tap calls addCardClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCardClicked();
            }
        });
        // These views get no listener, so only the target field holds them and unbind needs no
        // stored copy.
        target.mAddCardLayout = Utils.findRequiredView(source, R.id.add_card_layout, "field 'mAddCardLayout'");
        target.mPrimaryCardLayout = Utils.findRequiredView(source, R.id.primary_card_layout, "field 'mPrimaryCardLayout'");
        target.mCardNumberTV = Utils.findRequiredViewAsType(source, R.id.card_number_tv, "field 'mCardNumberTV'", TextView.class);
        target.mExpTV = Utils.findRequiredViewAsType(source, R.id.exp_tv, "field 'mExpTV'", TextView.class);
        target.mCardIV = Utils.findRequiredViewAsType(source, R.id.card_iv, "field 'mCardIV'", ImageView.class);
        // back_iv has no field in the activity, so this binding holds the only reference that
        // unbind uses to detach its listener.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBackClicked'");
        view7f08006f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_card_tv, "method 'deleteCardClicked'");
        view7f080117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteCardClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddButton = null;
        target.mAddCardLayout = null;
        target.mPrimaryCardLayout = null;
        target.mCardNumberTV = null;
        target.mExpTV = null;
        target.mCardIV = null;

        // Listeners are removed as well as fields nulled, because each anonymous listener captures
        // target and would otherwise keep the activity reachable from its view.
        view7f08004e.setOnClickListener(null);
        view7f08004e = null;
        view7f08006f.setOnClickListener(null);
        view7f08006f = null;
        view7f080117.setOnClickListener(null);
        view7f080117 = null;
    }
}
