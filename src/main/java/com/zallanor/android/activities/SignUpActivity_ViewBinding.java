/*
 * Fills every SignUpActivity view field by looking up its resource id under a root view, and
 * unbind later sets those same fields back to null.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's layout can be found; the
   * content view must already be set.
   */
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the given class.
    target.mUsernameET = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mUsernameET'", EditText.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordET'", EditText.class);
    target.mConfirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'mConfirmPasswordET'", EditText.class);
    target.mSignupBtn = Utils.findRequiredViewAsType(source, R.id.signup_btn, "field 'mSignupBtn'", Button.class);
    target.mTermsCB = Utils.findRequiredViewAsType(source, R.id.terms_cb, "field 'mTermsCB'", CheckBox.class);
    target.mLoginTV = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTV'", TextView.class);
    target.mDisclaimerTV = Utils.findRequiredViewAsType(source, R.id.signup_disclaimer_tv, "field 'mDisclaimerTV'", TextView.class);
    target.mFbSignupIV = Utils.findRequiredViewAsType(source, R.id.fb_signup_iv, "field 'mFbSignupIV'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mScrollView'", ScrollView.class);
    // mEmptyView is declared as a plain View, so no type check is made for it.
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mCbRL = Utils.findRequiredViewAsType(source, R.id.cb_rl, "field 'mCbRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind throws. The target is cleared first, so the binding holds no reference to
    // the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so after unbind the activity no longer refers to its views.
    target.mUsernameET = null;
    target.mEmailET = null;
    target.mPasswordET = null;
    target.mConfirmPasswordET = null;
    target.mSignupBtn = null;
    target.mTermsCB = null;
    target.mLoginTV = null;
    target.mDisclaimerTV = null;
    target.mFbSignupIV = null;
    target.mScrollView = null;
    target.mEmptyView = null;
    target.mCbRL = null;
  }
}
