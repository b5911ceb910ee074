/*
 * Looks up the two views bound by @BindView in MyRewardsActivity under a root view, assigns them
 * to the activity's fields, and nulls those fields on unbind.
 */
package com.zallanor.android.activities.hostactivities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class MyRewardsActivity_ViewBinding implements Unbinder {
  private MyRewardsActivity target;

  public MyRewardsActivity_ViewBinding(MyRewardsActivity target) {
    // With no root view given, lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyRewardsActivity_ViewBinding(MyRewardsActivity target, View source) {
    this.target = target;

    target.mMyRewardsRV = Utils.findRequiredViewAsType(source, R.id.my_rewards_rv, "field 'mMyRewardsRV'", RecyclerView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
  }

  @Override
  public void unbind() {
    MyRewardsActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyRewardsRV = null;
    target.mHeaderLayout = null;
  }
}
