/*
 * Fills ActiveSessionActivity's annotated view fields by looking up each ID under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the activity's content view must already be set.
 */
package com.zallanor.android.activities.hostactivities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ActiveSessionActivity_ViewBinding implements Unbinder {
  private ActiveSessionActivity target;

  public ActiveSessionActivity_ViewBinding(ActiveSessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActiveSessionActivity_ViewBinding(ActiveSessionActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the ID is missing or
    // the view has the wrong type. Layout changes therefore fail at bind time, not at first use.
    target.mActiveSessionRV = Utils.findRequiredViewAsType(source, R.id.active_session_rv, "field 'mActiveSessionRV'", RecyclerView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mChallengeRG = Utils.findRequiredViewAsType(source, R.id.challenge_rg, "field 'mChallengeRG'", RadioGroup.class);
    target.mPendingRB = Utils.findRequiredViewAsType(source, R.id.pending_rb, "field 'mPendingRB'", RadioButton.class);
    target.mFulfilledRB = Utils.findRequiredViewAsType(source, R.id.fulfilled_rb, "field 'mFulfilledRB'", RadioButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveSessionActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once binding ends.
    target.mActiveSessionRV = null;
    target.mHeaderLayout = null;
    target.mChallengeRG = null;
    target.mPendingRB = null;
    target.mFulfilledRB = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyTV = null;
  }
}
