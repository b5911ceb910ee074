/*
 * Fills the five bound view fields of HowItWorksActivity from a view tree and sets them back to
 * null in unbind. The one-argument constructor uses the activity window's decor view as that tree,
 * so it needs setContentView to have run first. Each lookup is required: a missing id or a view of
 * the wrong type ends in an exception whose message names the field.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class HowItWorksActivity_ViewBinding implements Unbinder {
  private HowItWorksActivity target;

  public HowItWorksActivity_ViewBinding(HowItWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HowItWorksActivity_ViewBinding(HowItWorksActivity target, View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mHowItWorksRV = Utils.findRequiredViewAsType(source, R.id.how_it_works_rv, "field 'mHowItWorksRV'", RecyclerView.class);
    target.mWebsiteTV = Utils.findRequiredViewAsType(source, R.id.website_link_tv, "field 'mWebsiteTV'", TextView.class);
    target.mRulesLinkTV = Utils.findRequiredViewAsType(source, R.id.rules_of_play_link_tv, "field 'mRulesLinkTV'", TextView.class);
    target.mHowItWorksOfficialRulesRV = Utils.findRequiredViewAsType(source, R.id.how_it_works_official_rule_rv, "field 'mHowItWorksOfficialRulesRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HowItWorksActivity target = this.target;
    // Clearing target first makes a second unbind find null and throw, so unbind works exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mHeaderLayout = null;
    target.mHowItWorksRV = null;
    target.mWebsiteTV = null;
    target.mRulesLinkTV = null;
    target.mHowItWorksOfficialRulesRV = null;
  }
}
