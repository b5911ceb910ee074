/*
 * Finds the close icon and the three text views in the inflated dialog layout and stores them in
 * the fragment's fields. unbind undoes this once.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class OneTimeSecondChanceDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind. Its null value marks the bindings as cleared.
   */
  private OneTimeSecondChanceDialogFragment target;

  public OneTimeSecondChanceDialogFragment_ViewBinding(
      OneTimeSecondChanceDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the view is absent or not of the
    // given type.
    target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIV'", ImageView.class);
    target.mBuyOneTV = Utils.findRequiredViewAsType(source, R.id.buy_one_tv, "field 'mBuyOneTV'", TextView.class);
    target.mBuyTwoTV = Utils.findRequiredViewAsType(source, R.id.buy_two_tv, "field 'mBuyTwoTV'", TextView.class);
    target.mBuyThreeTV = Utils.findRequiredViewAsType(source, R.id.buy_three_tv, "field 'mBuyThreeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    OneTimeSecondChanceDialogFragment target = this.target;
    // A repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIV = null;
    target.mBuyOneTV = null;
    target.mBuyTwoTV = null;
    target.mBuyThreeTV = null;
  }
}
