/*
 * Binds 14 view fields of a ContactActivity to views found by id inside a root view, and clears
 * those same fields when unbound. The constructor does all lookups at once, so every field is set
 * before it returns. Each instance holds its target only until unbind() is called.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields are set. It is null after unbind(), which marks this binding as used up.
   */
  private ContactActivity target;

  /**
   * Uses the window's decor view as the search root, so it only works once the activity's content
   * view has been set.
   */
  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is not found under source, or the view has the wrong type,
   * the library throws, and the quoted field description names the field in that error.
   */
  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mAddIV = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIV'", ImageView.class);
    target.mSubtractIV = Utils.findRequiredViewAsType(source, R.id.subtract_iv, "field 'mSubtractIV'", ImageView.class);
    target.mRulesTV = Utils.findRequiredViewAsType(source, R.id.rules_tv, "field 'mRulesTV'", TextView.class);
    target.mPrivacyPolicyTV = Utils.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTV'", TextView.class);
    target.mContactTV = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'mContactTV'", TextView.class);
    target.mAboutTV = Utils.findRequiredViewAsType(source, R.id.about_tv, "field 'mAboutTV'", TextView.class);
    target.mAboutSubTV = Utils.findRequiredViewAsType(source, R.id.about_sub_tv, "field 'mAboutSubTV'", TextView.class);
    target.mAboutAddIV = Utils.findRequiredViewAsType(source, R.id.about_add_iv, "field 'mAboutAddIV'", ImageView.class);
    target.mAboutSubtractIV = Utils.findRequiredViewAsType(source, R.id.about_subtract_iv, "field 'mAboutSubtractIV'", ImageView.class);
    target.mRuleLL = Utils.findRequiredViewAsType(source, R.id.rule_layout, "field 'mRuleLL'", LinearLayout.class);
    target.mAboutLL = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'mAboutLL'", LinearLayout.class);
    target.mGoldenTalentIV = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mGoldenTalentIV'", ImageView.class);
    target.mGoldenArtistLinkTV = Utils.findRequiredViewAsType(source, R.id.golden_artist_link_tv, "field 'mGoldenArtistLinkTV'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears the field first, so a second unbind() hits the null
    // check and throws rather than clearing twice.
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to views of a layout that
    // is being torn down.
    target.mHeaderLayout = null;
    target.mAddIV = null;
    target.mSubtractIV = null;
    target.mRulesTV = null;
    target.mPrivacyPolicyTV = null;
    target.mContactTV = null;
    target.mAboutTV = null;
    target.mAboutSubTV = null;
    target.mAboutAddIV = null;
    target.mAboutSubtractIV = null;
    target.mRuleLL = null;
    target.mAboutLL = null;
    target.mGoldenTalentIV = null;
    target.mGoldenArtistLinkTV = null;
  }
}
