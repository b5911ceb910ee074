/*
 * Connects LoginActivity's six view fields to views looked up by id, and releases them again on
 * unbind(). The single-argument constructor uses the activity window's decor view as the root for
 * every lookup.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails at binding time if the id is missing or the view has a different type; the
    // quoted string names the field in that error.
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordET'", EditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    target.mFbLoginIV = Utils.findRequiredViewAsType(source, R.id.fb_login_iv, "field 'mFbLoginIV'", ImageView.class);
    target.mSignupTV = Utils.findRequiredViewAsType(source, R.id.signup_tv, "field 'mSignupTV'", TextView.class);
    target.mForgotPasswordTV = Utils.findRequiredViewAsType(source, R.id.forgot_password_tv, "field 'mForgotPasswordTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Nulling target first makes a second unbind() call throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailET = null;
    target.mPasswordET = null;
    target.mLoginBtn = null;
    target.mFbLoginIV = null;
    target.mSignupTV = null;
    target.mForgotPasswordTV = null;
  }
}
