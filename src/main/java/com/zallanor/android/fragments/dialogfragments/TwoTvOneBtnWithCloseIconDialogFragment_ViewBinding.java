/*
 * Connects the four annotated view fields of TwoTvOneBtnWithCloseIconDialogFragment to views in
 * the inflated layout, and clears them again on unbind.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class TwoTvOneBtnWithCloseIconDialogFragment_ViewBinding implements Unbinder {
  private TwoTvOneBtnWithCloseIconDialogFragment target;

  @UiThread
  public TwoTvOneBtnWithCloseIconDialogFragment_ViewBinding(TwoTvOneBtnWithCloseIconDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given type; ButterKnife's
    // required lookup throws when the id is absent, naming the field.
    target.mAlertTV1 = Utils.findRequiredViewAsType(source, R.id.alert_tv_1, "field 'mAlertTV1'", TextView.class);
    target.mAlertTV2 = Utils.findRequiredViewAsType(source, R.id.alert_tv_2, "field 'mAlertTV2'", TextView.class);
    target.mYesBtn = Utils.findRequiredViewAsType(source, R.id.yes_btn, "field 'mYesBtn'", Button.class);
    target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoTvOneBtnWithCloseIconDialogFragment target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlertTV1 = null;
    target.mAlertTV2 = null;
    target.mYesBtn = null;
    target.mCloseIV = null;
  }
}
