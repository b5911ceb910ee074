/*
 * Attaches the sign-in and sign-up-now buttons of a RegisterActivity, using the activity's decor
 * view unless a source view is given. unbind nulls both fields and throws if the bindings were
 * already cleared.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mSignInBtn = Utils.findRequiredViewAsType(source, R.id.sign_in_btn, "field 'mSignInBtn'", Button.class);
    target.mSignUpNowBtn = Utils.findRequiredViewAsType(source, R.id.sign_up_now_btn, "field 'mSignUpNowBtn'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // After a first unbind, target is null, so a repeated call fails here and does not touch the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignInBtn = null;
    target.mSignUpNowBtn = null;
  }
}
