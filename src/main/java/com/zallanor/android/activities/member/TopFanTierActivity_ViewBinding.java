/*
 * Connects TopFanTierActivity's view fields to their views in a given root and clears them again.
 * The one-argument constructor uses the window's decor view as that root, the two-argument one
 * looks up each id and assigns the matching field, and unbind nulls every field it set.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class TopFanTierActivity_ViewBinding implements Unbinder {
  private TopFanTierActivity target;

  public TopFanTierActivity_ViewBinding(TopFanTierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopFanTierActivity_ViewBinding(TopFanTierActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the
    // requested type, naming the field in the message.
    target.mLetsGoBtn = Utils.findRequiredViewAsType(source, R.id.lets_go_btn, "field 'mLetsGoBtn'", Button.class);
    target.mAccessCodeTV = Utils.findRequiredViewAsType(source, R.id.access_code_tv, "field 'mAccessCodeTV'", TextView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'mUserNameTV'", TextView.class);
    target.mGoldCountTV = Utils.findRequiredViewAsType(source, R.id.gold_count_tv, "field 'mGoldCountTV'", TextView.class);
    target.mSilverCountTV = Utils.findRequiredViewAsType(source, R.id.silver_count_tv, "field 'mSilverCountTV'", TextView.class);
    target.mBronzeCountTV = Utils.findRequiredViewAsType(source, R.id.bronze_count_tv, "field 'mBronzeCountTV'", TextView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
  }

  @Override
  public void unbind() {
    TopFanTierActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLetsGoBtn = null;
    target.mAccessCodeTV = null;
    target.mUserNameTV = null;
    target.mGoldCountTV = null;
    target.mSilverCountTV = null;
    target.mBronzeCountTV = null;
    target.mHeaderLayout = null;
  }
}
