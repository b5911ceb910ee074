/*
 * Finds ChallengeActivity's header, challenge list and empty-text views by id, assigns them to its
 * fields, and sets those fields back to null on unbind.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ChallengeActivity_ViewBinding implements Unbinder {
  private ChallengeActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  @UiThread
  public ChallengeActivity_ViewBinding(ChallengeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChallengeActivity_ViewBinding(ChallengeActivity target, View source) {
    this.target = target;

    // The required lookups report the named field when a view id is absent from the layout.
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mChallengeRV = Utils.findRequiredViewAsType(source, R.id.challenge_list_rv, "field 'mChallengeRV'", RecyclerView.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ChallengeActivity target = this.target;
    // The target is dropped after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mChallengeRV = null;
    target.mEmptyTV = null;
  }
}
