/*
 * Assigns each bound field of NoseBleedSectionActivity from the view found under its id. The
 * one-argument constructor searches from the window's decor view, and the two-argument one
 * searches from any given root. findRequiredViewAsType and findRequiredView throw when the id is
 * absent, and the typed lookup also throws when the view has the wrong type.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class NoseBleedSectionActivity_ViewBinding implements Unbinder {
  private NoseBleedSectionActivity target;

  public NoseBleedSectionActivity_ViewBinding(NoseBleedSectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoseBleedSectionActivity_ViewBinding(NoseBleedSectionActivity target, View source) {
    this.target = target;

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
    NoseBleedSectionActivity target = this.target;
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
