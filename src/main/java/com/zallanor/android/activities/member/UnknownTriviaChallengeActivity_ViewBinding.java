/*
 * Connects UnknownTriviaChallengeActivity's view fields to views in a given root and routes taps
 * on the check-status text to the activity's onRefreshClick. The constructor assigns every field
 * by id and attaches a debouncing listener to the refresh view, keeping that view in mRefreshView.
 * unbind nulls the fields and then detaches the listener from the saved view. Binding must
 * complete before the activity reads these fields, and unbind may run only once.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class UnknownTriviaChallengeActivity_ViewBinding implements Unbinder {
  private UnknownTriviaChallengeActivity target;

  /**
   * Held apart from target.mRefreshTV so that unbind can still reach the view after nulling the
   * activity's field.
   */
  private View mRefreshView;

  public UnknownTriviaChallengeActivity_ViewBinding(UnknownTriviaChallengeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listener below captures it.
   */
  public UnknownTriviaChallengeActivity_ViewBinding(final UnknownTriviaChallengeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mTriviaChallengeRV = Utils.findRequiredViewAsType(source, R.id.trivia_challenge_list_rv, "field 'mTriviaChallengeRV'", RecyclerView.class);
    target.mOverallScoreLL = Utils.findRequiredViewAsType(source, R.id.overall_score_layout, "field 'mOverallScoreLL'", LinearLayout.class);
    target.mRewardPercentTV = Utils.findRequiredViewAsType(source, R.id.reward_percent_tv, "field 'mRewardPercentTV'", TextView.class);
    target.mRewardPointsTV = Utils.findRequiredViewAsType(source, R.id.reward_points_tv, "field 'mRewardPointsTV'", TextView.class);
    target.mFirstRingIV = Utils.findRequiredViewAsType(source, R.id.first_cb, "field 'mFirstRingIV'", ImageView.class);
    target.mSecondRingIV = Utils.findRequiredViewAsType(source, R.id.second_cb, "field 'mSecondRingIV'", ImageView.class);
    target.mThirdRingIV = Utils.findRequiredViewAsType(source, R.id.third_cb, "field 'mThirdRingIV'", ImageView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentLayout'", RelativeLayout.class);
    target.mChallengeListLayout = Utils.findRequiredViewAsType(source, R.id.challenge_layout, "field 'mChallengeListLayout'", RelativeLayout.class);
    target.mTriviaRingRL = Utils.findRequiredViewAsType(source, R.id.trivia_answer_check_layout, "field 'mTriviaRingRL'", RelativeLayout.class);
    target.mUnknownBoardRL = Utils.findRequiredViewAsType(source, R.id.unknown_board_ll, "field 'mUnknownBoardRL'", RelativeLayout.class);
    // The view is looked up once, then cast for the field and reused for the listener; the message
    // names both the field and the method, so a missing id reports which binding needs it.
    view = Utils.findRequiredView(source, R.id.check_status_tv, "field 'mRefreshTV' and method 'onRefreshClick'");
    target.mRefreshTV = Utils.castView(view, R.id.check_status_tv, "field 'mRefreshTV'", TextView.class);
    mRefreshView = view;
    // The debouncing listener drops a further tap that arrives before it re-enables itself after
    // the previous one, so a burst of taps calls onRefreshClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnknownTriviaChallengeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mTriviaChallengeRV = null;
    target.mOverallScoreLL = null;
    target.mRewardPercentTV = null;
    target.mRewardPointsTV = null;
    target.mFirstRingIV = null;
    target.mSecondRingIV = null;
    target.mThirdRingIV = null;
    target.mParentLayout = null;
    target.mChallengeListLayout = null;
    target.mTriviaRingRL = null;
    target.mUnknownBoardRL = null;
    target.mRefreshTV = null;

    // Removing the listener drops its captured reference to the activity; this has to go through
    // mRefreshView because mRefreshTV was already nulled above.
    mRefreshView.setOnClickListener(null);
    mRefreshView = null;
  }
}
