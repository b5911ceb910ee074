/*
 * Attaches the new-password field, the confirm-password field and the reset button of a
 * ResetPasswordActivity, looked up by id under the decor view or a given source view. unbind nulls
 * all three and throws if the bindings were already cleared.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that null is how a repeated unbind is detected.
   */
  private ResetPasswordActivity target;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // Each lookup checks the view's type, so a layout whose view with this id is not an EditText
    // fails here.
    target.mNewPasswordET = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'mNewPasswordET'", EditText.class);
    target.mConfirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'mConfirmPasswordET'", EditText.class);
    target.mResetBtn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'mResetBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewPasswordET = null;
    target.mConfirmPasswordET = null;
    target.mResetBtn = null;
  }
}
