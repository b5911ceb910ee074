/*
 * Attaches the profile screen's views to the fields of a ProfileActivity and later detaches them.
 * The one-argument constructor uses the activity window's decor view as the search root and passes
 * it to the two-argument constructor, which looks up each view by id. A view that is missing, or
 * that is of the wrong widget type, fails the lookup with the quoted field name in the error.
 * unbind clears every bound field, and a second call throws.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here means the bindings were already
   * cleared.
   */
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // The header and the change-password view are looked up as plain View with no type check,
    // while the other fields are cast to a specific widget class.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTV'", TextView.class);
    target.mPointsTV = Utils.findRequiredViewAsType(source, R.id.points_tv, "field 'mPointsTV'", TextView.class);
    target.mEditProfileBtn = Utils.findRequiredViewAsType(source, R.id.edit_profile_btn, "field 'mEditProfileBtn'", Button.class);
    target.mUserProfileIV = Utils.findRequiredViewAsType(source, R.id.user_profile_iv, "field 'mUserProfileIV'", ImageView.class);
    target.mSecondLayout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'mSecondLayout'", LinearLayout.class);
    target.mEmailTV = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'mEmailTV'", TextView.class);
    target.mChangePasswordLL = Utils.findRequiredViewAsType(source, R.id.change_password_layout, "field 'mChangePasswordLL'", LinearLayout.class);
    target.mChangePasswordView = Utils.findRequiredView(source, R.id.change_password_view, "field 'mChangePasswordView'");
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so this call can still clear the
    // activity's fields while any later call sees null and throws.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mNameTV = null;
    target.mPointsTV = null;
    target.mEditProfileBtn = null;
    target.mUserProfileIV = null;
    target.mSecondLayout = null;
    target.mEmailTV = null;
    target.mChangePasswordLL = null;
    target.mChangePasswordView = null;
  }
}
