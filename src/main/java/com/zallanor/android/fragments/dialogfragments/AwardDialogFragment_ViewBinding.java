/*
 * Binds the award dialog's image, button and text view from the inflated layout into the
 * fragment's fields, and unbind clears them again.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class AwardDialogFragment_ViewBinding implements Unbinder {
  private AwardDialogFragment target;

  public AwardDialogFragment_ViewBinding(AwardDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the message
    // includes the quoted field name.
    target.mAwardIV = Utils.findRequiredViewAsType(source, R.id.award_iv, "field 'mAwardIV'", ImageView.class);
    target.mYesBtn = Utils.findRequiredViewAsType(source, R.id.yes_btn, "field 'mYesBtn'", Button.class);
    target.mCongratulationTV = Utils.findRequiredViewAsType(source, R.id.congratulation_tv, "field 'mCongratulationTV'", TextView.class);
  }

  @Override
  public void unbind() {
    AwardDialogFragment target = this.target;
    // A second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAwardIV = null;
    target.mYesBtn = null;
    target.mCongratulationTV = null;
  }
}
