/*
 * Finds each view the fragment marks with BindView in the inflated layout and assigns it to the
 * matching field. unbind clears those fields again.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class FourTvOneIvOneBtnWithCloseIconDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while the views are bound. It is null after unbind, which is how a second
   * unbind is detected.
   */
  private FourTvOneIvOneBtnWithCloseIconDialogFragment target;

  public FourTvOneIvOneBtnWithCloseIconDialogFragment_ViewBinding(
      FourTvOneIvOneBtnWithCloseIconDialogFragment target, View source) {
    this.target = target;

    // Each quoted field name is used in the error raised when a required view is missing or has
    // the wrong type.
    target.mAlertTV1 = Utils.findRequiredViewAsType(source, R.id.alert_tv_1, "field 'mAlertTV1'", TextView.class);
    target.mAlertTV2 = Utils.findRequiredViewAsType(source, R.id.alert_tv_2, "field 'mAlertTV2'", TextView.class);
    target.mAlertTV3 = Utils.findRequiredViewAsType(source, R.id.alert_tv_3, "field 'mAlertTV3'", TextView.class);
    target.mAlertTV4 = Utils.findRequiredViewAsType(source, R.id.alert_tv_4, "field 'mAlertTV4'", TextView.class);
    target.mYesBtn = Utils.findRequiredViewAsType(source, R.id.yes_btn, "field 'mYesBtn'", Button.class);
    target.mEmojiIV = Utils.findRequiredViewAsType(source, R.id.emoji_iv, "field 'mEmojiIV'", ImageView.class);
    target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    FourTvOneIvOneBtnWithCloseIconDialogFragment target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.mAlertTV1 = null;
    target.mAlertTV2 = null;
    target.mAlertTV3 = null;
    target.mAlertTV4 = null;
    target.mYesBtn = null;
    target.mEmojiIV = null;
    target.mCloseIV = null;
  }
}
