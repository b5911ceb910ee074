/*
 * Assigns eleven views of KnownTriviaChallengeActivity by id: the header, the challenge list, the
 * overall-score layout, two reward text views, three ring images and three relative layouts. Each
 * typed lookup casts its view to the field's class, so a layout change that alters a view's type
 * or drops an id makes construction fail. unbind clears the same eleven fields and marks the
 * binding as spent, so it can be called only once.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class KnownTriviaChallengeActivity_ViewBinding implements Unbinder {
  private KnownTriviaChallengeActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs.
   */
  public KnownTriviaChallengeActivity_ViewBinding(KnownTriviaChallengeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KnownTriviaChallengeActivity_ViewBinding(KnownTriviaChallengeActivity target,
      View source) {
    this.target = target;

    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mTriviaChallengeRV = Utils.findRequiredViewAsType(source, R.id.trivia_challenge_list_rv, "field 'mTriviaChallengeRV'", RecyclerView.class);
    target.mOverallScoreLL = Utils.findRequiredViewAsType(source, R.id.overall_score_layout, "field 'mOverallScoreLL'", LinearLayout.class);
    target.mRewardPercentTV = Utils.findRequiredViewAsType(source, R.id.reward_percent_tv, "field 'mRewardPercentTV'", TextView.class);
    target.mRewardPointsTV = Utils.findRequiredViewAsType(source, R.id.reward_points_tv, "field 'mRewardPointsTV'", TextView.class);
    // The three ring fields are bound from the first_cb, second_cb and third_cb ids and cast to
    // ImageView.
    target.mFirstRingIV = Utils.findRequiredViewAsType(source, R.id.first_cb, "field 'mFirstRingIV'", ImageView.class);
    target.mSecondRingIV = Utils.findRequiredViewAsType(source, R.id.second_cb, "field 'mSecondRingIV'", ImageView.class);
    target.mThirdRingIV = Utils.findRequiredViewAsType(source, R.id.third_cb, "field 'mThirdRingIV'", ImageView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentLayout'", RelativeLayout.class);
    target.mChallengeListLayout = Utils.findRequiredViewAsType(source, R.id.challenge_layout, "field 'mChallengeListLayout'", RelativeLayout.class);
    target.mTriviaRingRL = Utils.findRequiredViewAsType(source, R.id.trivia_answer_check_layout, "field 'mTriviaRingRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    KnownTriviaChallengeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call finds it null and throws.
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
  }
}
