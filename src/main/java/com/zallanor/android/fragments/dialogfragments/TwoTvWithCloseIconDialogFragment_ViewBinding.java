/*
 * Binds the close icon of TwoTvWithCloseIconDialogFragment to its view in the layout and releases
 * it on unbind.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class TwoTvWithCloseIconDialogFragment_ViewBinding implements Unbinder {
  private TwoTvWithCloseIconDialogFragment target;

  @UiThread
  public TwoTvWithCloseIconDialogFragment_ViewBinding(TwoTvWithCloseIconDialogFragment target,
      View source) {
    this.target = target;

    // This fails at bind time, rather than on the first click, when the layout has no close_iv
    // view.
    target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoTvWithCloseIconDialogFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIV = null;
  }
}
