/*
 * Shows the entry screen for a member joining a channel. It fills fields from the app cache, then
 * asks the server for the host's channel and awards, caches them, and fills in the channel name,
 * contest details and host image. Once the views are ready, and if a participant and a channel are
 * known, it asks whether a trivia round is running and whether the participant is in the fan
 * queue. The two flags it stores decide where the Enter button and the trivia alert lead. With a
 * trivia round and a queued member, the screen goes to LetsGoActivity. Otherwise it goes to
 * NoseBleedSectionActivity when gold, silver and bronze are all zero, or to TopFanTierActivity
 * when any is non-zero, and it closes itself each time.
 */
package com.zallanor.android.activities.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.fragments.dialogfragments.AwardDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.glide.GlideApp;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.webservice.TriviaChallengesService;
import com.zallanor.android.webservice.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the AwardDialogFragment.OnAwardDialogClickListener, whose onAwardBtnClick opens
 * AwardActivity.
 */
public class EnterActivity extends MemberHeaderLayoutActivity implements AwardDialogFragment.OnAwardDialogClickListener {

    @BindView(R.id.enter_btn)
    Button mEnterBtn;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.host_user_name)
    TextView mHostUserNameTV;
    @BindView(R.id.host_iv)
    ImageView mHostIV;
    @BindView(R.id.contest_detail_tv)
    TextView mContestDetailTV;
    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;
    TextView mWinnerAwardTV;

    private Channel mChannel;
    private Participant mParticipant;
    /**
     * Copy of main_layout's constraints, taken in onCreate; the image callback edits host_iv's
     * ratio on this copy and applies it back to the layout.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Both flags stay false until checkForTriviaRound succeeds, so a click before the reply, or
     * after a failed check, takes the no-trivia path.
     */
    private boolean isTriviaRoundPresent = false;
    private boolean isInFanQueue = false;
    /**
     * Read only from the cache in getData; when it is null the routes that depend on medal counts
     * do nothing, so the Enter button then has no effect outside the fan-queue case.
     */
    private Inventory mInventory;
    private Award mAward;
    /**
     * Kept from the trivia check and also stored in shared preferences under ACCESS_CODE.
     */
    private String accessCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);

        ButterKnife.bind(this);

        initHeaderLayout(mHeaderLayout, true, false, true, true, false);
        // Must follow ButterKnife.bind, since mainLayout is null before binding.
        constraintSet.clone(mainLayout);
        // Starts the host request; everything else on the screen waits for its reply.
        getData();
    }

    private void getData() {
        getIntent();
        // Cached values fill every field first; only channel and award are later replaced by the
        // server's copies, while participant and inventory stay as cached.
        mAward = GroupQueueApp.getAward(this);

        mChannel = GroupQueueApp.getChannelData(this);
        mParticipant = GroupQueueApp.getParticipantData(this);
        mInventory = GroupQueueApp.getInventoryData(EnterActivity.this);

        getHostForMember();
    }


    private void getHostForMember() {
        UserService.getHost(EnterActivity.this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GroupQueueLog.d(TAG, jsonObject.toString());
                try {
                    // The remaining fields must be present even though only channel and awards are used
                    jsonObject.getString("user");
                    String channel = jsonObject.getString("channel");
                    jsonObject.getString("inventory");
                    jsonObject.getString("participant");
                    String awards = jsonObject.getString("awards");

                    // Both parsed models are written back to the app cache before initViews reads
                    // the fields.
                    mChannel = Channel.parse(channel);
                    GroupQueueApp.setChannelData(EnterActivity.this, mChannel);

                    mAward = Award.parse(awards);
                    GroupQueueApp.setAward(EnterActivity.this, mAward);

                    // Views are initialised only after a successful parse; a missing key skips
                    // this, leaving the Enter button without a listener, and shows the error.
                    initViews();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or bad value shows the exception message on a snackbar
                    // anchored to the Enter button.
                    showSnackbar(mEnterBtn, e.getMessage());
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                // On a server error the views are never initialised, so the button stays unwired.
                showSnackbar(mEnterBtn, errorModel.getMessage());
            }
        });
    }

    private void initViews() {
        // Shows at most twelve lines of details and lets the text scroll inside them.
        mContestDetailTV.setMaxLines(12);
        mContestDetailTV.setMovementMethod(new ScrollingMovementMethod());
        // Keep the parent from stealing scroll gestures while the text itself can scroll
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView tv = (TextView) v;
                // For example, 20 lines of 40 px give 800 px; in a view 480 px tall the content is
                // too big, so a drag keeps the scroll inside the text.
                int totalHeight = tv.getLineCount() * tv.getLineHeight();
                boolean isContentTooBigForTextView = totalHeight > v.getHeight();

                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE && isContentTooBigForTextView) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves the event to the TextView, so its own scrolling still
                // runs.
                return false;
            }
        };
        mContestDetailTV.setOnTouchListener(touchListener);
        mContestDetailTV.setMovementMethod(new ScrollingMovementMethod());

        if (mChannel != null) {
            if (mChannel.getName() != null) {
                String joinHostDesc = "Join: " + mChannel.getName();
                SpannableStringBuilder joinHostText = new SpannableStringBuilder(joinHostDesc);
                // Bolds characters 0 to 3, the word Join without the colon; for a channel named
                // Music the text reads Join: Music with only Join in bold.
                joinHostText.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHostUserNameTV.setText(joinHostText);
            } else {
                mHostUserNameTV.setText(" ");
            }

            // Null and empty details both clear the text view.
            if (mChannel.getContestDetails() != null) {
                if (!mChannel.getContestDetails().equals("")) {
                    mContestDetailTV.setText(mChannel.getContestDetails());
                } else {
                    mContestDetailTV.setText("");
                }
            } else {
                mContestDetailTV.setText("");
            }

            if (mChannel.getImage() != null) {
                // Loads the channel image as a bitmap and shows ic_umbrella until it arrives.
                GlideApp.with(EnterActivity.this)
                        .asBitmap()
                        .load(mChannel.getImage())
                        .placeholder(R.drawable.ic_umbrella)
                        .into(new BitmapImageViewTarget(mHostIV) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                String dimensRatio = null;
                                if (resource != null) {
                                    GroupQueueLog.d(TAG, "Bitmap ready with dimens - " + resource.getWidth() + ":" + resource.getHeight());
                                    // Match the image view's aspect ratio to the loaded bitmap
                                    dimensRatio = resource.getWidth() + ":" + resource.getHeight();
                                    constraintSet.setDimensionRatio(R.id.host_iv, dimensRatio);
                                    // Applying the edited copy reshapes host_iv to match the
                                    // bitmap.
                                    constraintSet.applyTo(mainLayout);
                                }
                            }
                        });
            } else {
                // With no image URL the placeholder is set directly and the ratio is left as laid
                // out.
                mHostIV.setImageResource(R.drawable.ic_umbrella);
            }
        } else {
            // With no channel only the name is blanked; details and image keep their layout
            // defaults.
            mHostUserNameTV.setText(" ");
        }

        // The check needs both ids; without a participant or channel it is skipped.
        if (mParticipant != null && mChannel != null) {
            // The check runs asynchronously, so the click listener below is set before the flags
            // arrive.
            checkForTriviaRound();
        }

        // Each route below starts the next screen, calls finish() so Back does not return here,
        // then sets the slide-in and fade-out transition.
        mEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTriviaRoundPresent) {
                    if (isInFanQueue) {
                        Intent intent = new Intent(EnterActivity.this, LetsGoActivity.class);
                        intent.putExtra("STARTED_FROM", "InFanQueue");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        if (mInventory != null) {
                            // Zero in all three medal counts means no medals; any non-zero count
                            // leads to the top fan tier.
                            if (mInventory.getGold() == 0 && mInventory.getSilver() == 0 && mInventory.getBronze() == 0) {
                                Intent intent = new Intent(EnterActivity.this, NoseBleedSectionActivity.class);
                                intent.putExtra("IS_TRIVIA_PRESENT", true);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                            } else {
                                Intent intent = new Intent(EnterActivity.this, TopFanTierActivity.class);
                                intent.putExtra("IS_TRIVIA_PRESENT", true);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                            }
                        }
                    }
                } else {
                    if (mInventory != null) {
                        if (mInventory.getGold() == 0 && mInventory.getSilver() == 0 && mInventory.getBronze() == 0) {
                            Intent intent = new Intent(EnterActivity.this, NoseBleedSectionActivity.class);
                            intent.putExtra("IS_TRIVIA_PRESENT", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        } else {
                            Intent intent = new Intent(EnterActivity.this, TopFanTierActivity.class);
                            intent.putExtra("IS_TRIVIA_PRESENT", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    }
                }
            }
        });
    }

    private void checkForTriviaRound() {
        // Progress is hidden in both callbacks, so it never stays on screen after a reply.
        showProgress();
        TriviaChallengesService.checkForTriviaRound(EnterActivity.this, mParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideProgress();
                try {
                    // Each getter throws JSONException when its key is missing, and earlier
                    // assignments stay. For example, a missing access_code leaves both flags set,
                    // but nothing is stored and no dialog is shown.
                    isTriviaRoundPresent = jsonObject.getBoolean("trivia_round_present");
                    isInFanQueue = jsonObject.getBoolean("in_fan_queue");
                    accessCode = jsonObject.getString("access_code");
                    getSharedPrefManager().setPreference("ACCESS_CODE", accessCode);

                    // A queued member during a trivia round gets the trivia alert instead of any
                    // award dialog.
                    if (isTriviaRoundPresent && isInFanQueue) {
                        showCustomTriviaAlertOnCheckNotification();
                    } else {
                        if (mAward != null) {
                            FragmentManager fm = getSupportFragmentManager();
                            // The top-fan award takes precedence. With getTopFan 1 and getWinner
                            // 2, the top-fan dialog (argument true) is shown. A non-zero winner
                            // value shows the winner dialog only when getTopFan is 0. Both zero
                            // shows nothing.
                            if (mAward.getTopFan() != 0) {
                                AwardDialogFragment awardDialog = AwardDialogFragment.newInstance(true);
                                awardDialog.show(fm, "Congratulation");
                            } else if (mAward.getWinner() != 0) {
                                AwardDialogFragment awardDialog = AwardDialogFragment.newInstance(false);
                                awardDialog.show(fm, "Congratulation");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mEnterBtn, errorModel.getMessage());
            }
        });
    }

    private void showCustomTriviaAlertOnCheckNotification() {
        // Builds the alert from the alert_trivia layout so its own button can carry the routing.
        AlertDialog.Builder builder = new AlertDialog.Builder(EnterActivity.this, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.alert_trivia, null);
        Button alertGoodLuckBtn = view.findViewById(R.id.good_luck_btn);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        alertGoodLuckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before navigating, so it is not left attached to the
                // finishing activity.
                dialog.dismiss();
                // Uses the same routing as the Enter button with a trivia round present, so the
                // medal routes pass true for IS_TRIVIA_PRESENT.
                if (isInFanQueue) {
                    Intent intent = new Intent(EnterActivity.this, LetsGoActivity.class);
                    intent.putExtra("STARTED_FROM", "InFanQueue");
                    startActivity(intent);
                    finish();
                } else {
                    if (mInventory != null) {
                        if (mInventory.getGold() == 0 && mInventory.getSilver() == 0 && mInventory.getBronze() == 0) {
                            Intent intent = new Intent(EnterActivity.this, NoseBleedSectionActivity.class);
                            intent.putExtra("IS_TRIVIA_PRESENT", true);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        } else {
                            Intent intent = new Intent(EnterActivity.this, TopFanTierActivity.class);
                            intent.putExtra("IS_TRIVIA_PRESENT", true);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    }
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onAwardBtnClick() {
        // This screen is not finished here, so Back from AwardActivity returns to it.
        startActivity(new Intent(EnterActivity.this, AwardActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
}
