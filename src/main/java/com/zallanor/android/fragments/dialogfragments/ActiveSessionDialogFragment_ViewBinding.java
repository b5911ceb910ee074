/*
 * Binds the view fields of ActiveSessionDialogFragment and clears them again. The constructor
 * looks up each of the nine views in the inflated layout by id and stores it in the matching
 * field; Utils.findRequiredViewAsType stops with an error naming the field when a view is absent
 * or of the wrong type. unbind sets every field back to null.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class ActiveSessionDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private ActiveSessionDialogFragment target;

  public ActiveSessionDialogFragment_ViewBinding(ActiveSessionDialogFragment target, View source) {
    this.target = target;

    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.mQuestionTV = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'mQuestionTV'", TextView.class);
    target.mMemberReplyTV = Utils.findRequiredViewAsType(source, R.id.member_reply_tv, "field 'mMemberReplyTV'", TextView.class);
    target.mTimeStampTV = Utils.findRequiredViewAsType(source, R.id.time_stamp_tv, "field 'mTimeStampTV'", TextView.class);
    target.mAnswerET = Utils.findRequiredViewAsType(source, R.id.answer_et, "field 'mAnswerET'", EditText.class);
    target.mCompleteBTn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteBTn'", Button.class);
    target.mCancelTV = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTV'", TextView.class);
    target.mChallengeIV = Utils.findRequiredViewAsType(source, R.id.challenge_iv, "field 'mChallengeIV'", ImageView.class);
    target.mEnterAnswerTV = Utils.findRequiredViewAsType(source, R.id.enter_answer_tv, "field 'mEnterAnswerTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveSessionDialogFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mQuestionTV = null;
    target.mMemberReplyTV = null;
    target.mTimeStampTV = null;
    target.mAnswerET = null;
    target.mCompleteBTn = null;
    target.mCancelTV = null;
    target.mChallengeIV = null;
    target.mEnterAnswerTV = null;
  }
}
