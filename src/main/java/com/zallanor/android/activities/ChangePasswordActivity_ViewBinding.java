/*
 * Fills ChangePasswordActivity's annotated view fields by looking up each view id under a root
 * view, and clears them again when unbound.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing or the view has the wrong type, so a layout
   * change surfaces at bind time rather than later as a null field.
   */
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.mCurrentPasswordET = Utils.findRequiredViewAsType(source, R.id.current_password_et, "field 'mCurrentPasswordET'", EditText.class);
    target.mNewPasswordET = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'mNewPasswordET'", EditText.class);
    target.mConfirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'mConfirmPasswordET'", EditText.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'mSaveBtn'", Button.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
  }

  /**
   * May be called only once: the target is cleared first, so a second call throws.
   */
  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentPasswordET = null;
    target.mNewPasswordET = null;
    target.mConfirmPasswordET = null;
    target.mSaveBtn = null;
    target.mHeaderLayout = null;
  }
}
