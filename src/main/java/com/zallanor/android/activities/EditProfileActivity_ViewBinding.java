/*
 * Binds 12 view fields of an EditProfileActivity to views found by id inside a root view, and
 * nulls them again on unbind. ButterKnife.bind in the activity builds this binding, so the fields
 * are ready right after that call. This includes the text input wrappers that initViews shows or
 * hides by role.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zallanor.android.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields are set. It is cleared by unbind() so the binding can be used only once.
   */
  private EditProfileActivity target;

  /**
   * Searches the window's decor view, which holds the activity's content only after
   * setContentView.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required and type-checked. A missing id or wrong view type throws during
   * construction, and the quoted field description is used in that error.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mContestDetailET = Utils.findRequiredViewAsType(source, R.id.contest_detail_et, "field 'mContestDetailET'", EditText.class);
    target.mUserNameET = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mUserNameET'", EditText.class);
    target.mCameraIV = Utils.findRequiredViewAsType(source, R.id.camera_iv, "field 'mCameraIV'", ImageView.class);
    target.mUserProfileIV = Utils.findRequiredViewAsType(source, R.id.user_profile_iv, "field 'mUserProfileIV'", ImageView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'mSaveBtn'", Button.class);
    target.mSelectBgBtn = Utils.findRequiredViewAsType(source, R.id.change_bg_btn, "field 'mSelectBgBtn'", Button.class);
    target.mBgIV = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIV'", ImageView.class);
    target.mChannelNameET = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelNameET'", EditText.class);
    target.mChannelNameTIL = Utils.findRequiredViewAsType(source, R.id.channel_name_layout, "field 'mChannelNameTIL'", TextInputLayout.class);
    target.mUserNameTIL = Utils.findRequiredViewAsType(source, R.id.username_layout, "field 'mUserNameTIL'", TextInputLayout.class);
    target.mContestDetailTIL = Utils.findRequiredViewAsType(source, R.id.contest_detail_layout, "field 'mContestDetailTIL'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields are nulled, so calling unbind() twice throws at the
    // null check instead of running again.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 12 fields set in the constructor so the activity drops its references to the
    // views.
    target.mHeaderLayout = null;
    target.mContestDetailET = null;
    target.mUserNameET = null;
    target.mCameraIV = null;
    target.mUserProfileIV = null;
    target.mSaveBtn = null;
    target.mSelectBgBtn = null;
    target.mBgIV = null;
    target.mChannelNameET = null;
    target.mChannelNameTIL = null;
    target.mUserNameTIL = null;
    target.mContestDetailTIL = null;
  }
}
