/*
 * Assigns EnterCardDetailActivity's header view from a root view and clears it on unbind.
 */
package com.zallanor.android.activities.member;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class EnterCardDetailActivity_ViewBinding implements Unbinder {
  private EnterCardDetailActivity target;

  public EnterCardDetailActivity_ViewBinding(EnterCardDetailActivity target) {
    // Without an explicit root, the header is looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EnterCardDetailActivity_ViewBinding(EnterCardDetailActivity target, View source) {
    this.target = target;

    // Throws, naming mHeaderLayout, when the root has no view with the header id.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
  }

  @Override
  public void unbind() {
    EnterCardDetailActivity target = this.target;
    // A repeated unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
  }
}
