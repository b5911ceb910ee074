/*
 * Connects AwardActivity's three view fields to the views with the header, award_rv and empty_tv
 * ids, and clears them again on unbind.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class AwardActivity_ViewBinding implements Unbinder {
  private AwardActivity target;

  public AwardActivity_ViewBinding(AwardActivity target) {
    // Looks up views in the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public AwardActivity_ViewBinding(AwardActivity target, View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mAwardRV = Utils.findRequiredViewAsType(source, R.id.award_rv, "field 'mAwardRV'", RecyclerView.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    AwardActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mAwardRV = null;
    target.mEmptyTV = null;
  }
}
