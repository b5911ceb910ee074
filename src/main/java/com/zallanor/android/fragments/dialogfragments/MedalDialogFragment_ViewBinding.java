package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

/**
 * ButterKnife binding for MedalDialogFragment. Each id is required and must match the declared
 * view type, or binding fails immediately.
 */
public class MedalDialogFragment_ViewBinding implements Unbinder {
  private MedalDialogFragment target;

  public MedalDialogFragment_ViewBinding(MedalDialogFragment target, View source) {
    this.target = target;

    target.mAlertTV1 = Utils.findRequiredViewAsType(source, R.id.alert_tv_1, "field 'mAlertTV1'", TextView.class);
    target.mAlertTV2 = Utils.findRequiredViewAsType(source, R.id.alert_tv_2, "field 'mAlertTV2'", TextView.class);
    target.mYesBtn = Utils.findRequiredViewAsType(source, R.id.yes_btn, "field 'mYesBtn'", Button.class);
    target.mNoBtn = Utils.findRequiredViewAsType(source, R.id.no_btn, "field 'mNoBtn'", Button.class);
    target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    MedalDialogFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target releases the fragment from this binder.
    this.target = null;

    target.mAlertTV1 = null;
    target.mAlertTV2 = null;
    target.mYesBtn = null;
    target.mNoBtn = null;
    target.mCloseIV = null;
  }
}
