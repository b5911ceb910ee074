/*
 * Copies the three views that FreePlayActivity's @BindView fields need from a source view into
 * those fields, and unbind sets them back to null. Each lookup is required, so a layout missing
 * one of these ids fails during binding.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class FreePlayActivity_ViewBinding implements Unbinder {
  private FreePlayActivity target;

  public FreePlayActivity_ViewBinding(FreePlayActivity target) {
    // With no source given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FreePlayActivity_ViewBinding(FreePlayActivity target, View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mChallengeRV = Utils.findRequiredViewAsType(source, R.id.challenge_list_rv, "field 'mChallengeRV'", RecyclerView.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FreePlayActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mChallengeRV = null;
    target.mEmptyTV = null;
  }
}
