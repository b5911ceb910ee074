/*
 * Assigns the three text views, the button and the image view of the inflated dialog layout to the
 * fragment's fields. unbind clears them again.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ThreeTvOneIvOneBtnDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and that null is what makes a second unbind throw.
   */
  private ThreeTvOneIvOneBtnDialogFragment target;

  public ThreeTvOneIvOneBtnDialogFragment_ViewBinding(ThreeTvOneIvOneBtnDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field when the view is missing or of another
    // type.
    target.mAlertTV1 = Utils.findRequiredViewAsType(source, R.id.alert_tv_1, "field 'mAlertTV1'", TextView.class);
    target.mAlertTV2 = Utils.findRequiredViewAsType(source, R.id.alert_tv_2, "field 'mAlertTV2'", TextView.class);
    target.mAlertTV3 = Utils.findRequiredViewAsType(source, R.id.alert_tv_3, "field 'mAlertTV3'", TextView.class);
    target.mYesBtn = Utils.findRequiredViewAsType(source, R.id.yes_btn, "field 'mYesBtn'", Button.class);
    target.mTickIV = Utils.findRequiredViewAsType(source, R.id.tick_iv, "field 'mTickIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThreeTvOneIvOneBtnDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the view hierarchy be released while the fragment object still
    // exists.
    target.mAlertTV1 = null;
    target.mAlertTV2 = null;
    target.mAlertTV3 = null;
    target.mYesBtn = null;
    target.mTickIV = null;
  }
}
