/*
 * Looks up the header, reward list and empty-text views of HostRewardsActivity by id, stores them
 * in its fields, and clears those fields on unbind. The one-argument constructor searches the
 * activity window's decor view, and each required lookup fails with an exception when its id is
 * absent.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class HostRewardsActivity_ViewBinding implements Unbinder {
  private HostRewardsActivity target;

  public HostRewardsActivity_ViewBinding(HostRewardsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HostRewardsActivity_ViewBinding(HostRewardsActivity target, View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mRewardRV = Utils.findRequiredViewAsType(source, R.id.reward_list_rv, "field 'mRewardRV'", RecyclerView.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    HostRewardsActivity target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mRewardRV = null;
    target.mEmptyTV = null;
  }
}
