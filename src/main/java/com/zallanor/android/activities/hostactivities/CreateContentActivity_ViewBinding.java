/*
 * Binds CreateContentActivity's header view by ID from the window's decor view and nulls it on
 * unbind. Unbinding twice throws IllegalStateException.
 */
package com.zallanor.android.activities.hostactivities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class CreateContentActivity_ViewBinding implements Unbinder {
  private CreateContentActivity target;

  public CreateContentActivity_ViewBinding(CreateContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateContentActivity_ViewBinding(CreateContentActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with the ID header.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
  }

  @Override
  public void unbind() {
    CreateContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
  }
}
