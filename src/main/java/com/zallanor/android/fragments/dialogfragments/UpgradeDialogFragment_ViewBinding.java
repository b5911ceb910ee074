/*
 * Wires the three view fields of UpgradeDialogFragment and the upgrade button's click handler to
 * the inflated layout, and undoes both on unbind.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class UpgradeDialogFragment_ViewBinding implements Unbinder {
  private UpgradeDialogFragment target;

  private View upgradeNowBtnView;

  @UiThread
  public UpgradeDialogFragment_ViewBinding(final UpgradeDialogFragment target, View source) {
    this.target = target;

    View view;
    // The button view is kept in upgradeNowBtnView so unbind can later remove the listener set on
    // it.
    view = Utils.findRequiredView(source, R.id.upgrade_now_btn, "field 'mUpdateBtn' and method 'onUpgradeBtnClicked'");
    target.mUpdateBtn = Utils.castView(view, R.id.upgrade_now_btn, "field 'mUpdateBtn'", Button.class);
    upgradeNowBtnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls onUpgradeBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpgradeBtnClicked();
      }
    });
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.upgrade_dialog, "field 'dialogLayout'", RelativeLayout.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateBtn = null;
    target.dialogLayout = null;
    target.mDescText = null;

    // Removing the listener stops the button from holding the anonymous handler, which captures
    // target.
    upgradeNowBtnView.setOnClickListener(null);
    upgradeNowBtnView = null;
  }
}
