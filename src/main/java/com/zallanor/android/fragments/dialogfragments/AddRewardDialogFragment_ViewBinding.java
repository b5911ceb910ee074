/*
 * Connects the add-reward fragment to its layout: the constructor finds the three text fields and
 * the submit and close views in the inflated view, stores the fields and wires the clicks, and
 * unbind undoes all of this.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class AddRewardDialogFragment_ViewBinding implements Unbinder {
  private AddRewardDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View submitBtnView;

  private View closeIvView;

  public AddRewardDialogFragment_ViewBinding(final AddRewardDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type; the quoted text names the field in that error.
    target.mNameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameET'", EditText.class);
    target.mAvailabiltyET = Utils.findRequiredViewAsType(source, R.id.available_et, "field 'mAvailabiltyET'", EditText.class);
    target.mPointET = Utils.findRequiredViewAsType(source, R.id.point_et, "field 'mPointET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitBtn'");
    submitBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap runs onSubmitBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseIconClicked'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddRewardDialogFragment target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameET = null;
    target.mAvailabiltyET = null;
    target.mPointET = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
