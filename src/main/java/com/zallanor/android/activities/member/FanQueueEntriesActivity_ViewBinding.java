/*
 * Connects each bound field of FanQueueEntriesActivity to its view in the inflated layout and sets
 * those fields back to null on unbind. Each lookup is required and typed, so a missing view or one
 * of the wrong type fails during binding rather than at first use.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class FanQueueEntriesActivity_ViewBinding implements Unbinder {
  private FanQueueEntriesActivity target;

  /**
   * Uses the window's decor view as the root to search, so the activity's content view must
   * already be set.
   */
  public FanQueueEntriesActivity_ViewBinding(FanQueueEntriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FanQueueEntriesActivity_ViewBinding(FanQueueEntriesActivity target, View source) {
    this.target = target;

    target.mFanQueueEntriesRV = Utils.findRequiredViewAsType(source, R.id.contestant_queue_rv, "field 'mFanQueueEntriesRV'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEntriesTV = Utils.findRequiredViewAsType(source, R.id.entries_tv, "field 'mEntriesTV'", TextView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mCrashQueueBtn = Utils.findRequiredViewAsType(source, R.id.crash_queue_btn, "field 'mCrashQueueBtn'", Button.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
    target.mPointsTV = Utils.findRequiredViewAsType(source, R.id.points_tv, "field 'mPointsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FanQueueEntriesActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mFanQueueEntriesRV = null;
    target.mSwipeRefreshLayout = null;
    target.mEntriesTV = null;
    target.mHeaderLayout = null;
    target.mCrashQueueBtn = null;
    target.mEmptyTV = null;
    target.mPointsTV = null;
  }
}
