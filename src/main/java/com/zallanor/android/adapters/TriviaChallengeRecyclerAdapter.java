/*
 * Shows trivia challenges as RecyclerView rows, each with a question, an image or video area, a
 * countdown and a nested list of answers, and reports each outcome to an
 * OnTriviaChallengeItemListener. Binding a row loads the question image and then starts a
 * countdown; picking an answer or letting the countdown end builds a TransientTriviaChallange
 * record, merges it with the JSON list stored under SAVED_TRIVIA_CHALLENGE_LIST and hands the
 * merged list to the listener. Answers with a video URL also switch the row to an ExoPlayer view,
 * whose state callbacks lock and unlock the answer buttons. One CountDownTimer field and one
 * scratch list are shared by all rows, and challengeStatusHashMap marks positions already settled
 * so rebinding does not restart their timer.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.zallanor.android.R;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.managers.ExoPlayerVideoHandler;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.TransientTriviaChallange;
import com.zallanor.android.models.TriviaChallenge;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ListIterator;

/**
 * Rows are driven by challengeList; per-row state that must outlive view recycling is kept in the
 * adapter fields rather than in the holders.
 */
public class TriviaChallengeRecyclerAdapter extends RecyclerView.Adapter<TriviaChallengeRecyclerAdapter.ChallengeViewHolder> {
    private ArrayList<TriviaChallenge> challengeList;
    private Context context;
    private TriviaChallenge triviaChallenge;
    private OnTriviaChallengeItemListener mListener;
    private int challengeAdapterPos;
    private Drawable minify;
    private Drawable magnify;
    /**
     * Scratch list reused by every answer click and every timeout: it is cleared and refilled each
     * time, and this same instance is passed to the listener, so a listener that keeps the
     * reference will see it change on the next outcome.
     */
    ArrayList<TransientTriviaChallange> list = new ArrayList<>();
    /**
     * Only one countdown exists for the whole adapter; starting a timer for any row, answering in
     * any row, or calling finishTimer cancels whatever countdown is running.
     */
    private CountDownTimer countDownTimer = null;
    private Gson gson = new Gson();
    /**
     * Keyed by adapter position; a position maps to true once it has been answered or has timed
     * out, and binding skips the countdown for such positions.
     */
    public HashMap<Integer, Boolean>  challengeStatusHashMap = new HashMap<>();

    /**
     * The zoom drawables are resolved once here from the given context instead of on every bind.
     */
    public TriviaChallengeRecyclerAdapter(Context context, ArrayList<TriviaChallenge> challengeList, TriviaChallengeRecyclerAdapter.OnTriviaChallengeItemListener listener) {
        this.challengeList = challengeList;
        this.context = context;
        this.mListener = listener;
        minify = ContextCompat.getDrawable(context, R.drawable.ic_minify);
        magnify = ContextCompat.getDrawable(context, R.drawable.ic_magnify);
    }

    @Override
    public TriviaChallengeRecyclerAdapter.ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_trivia_challenge, parent, false);
        return new TriviaChallengeRecyclerAdapter.ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TriviaChallengeRecyclerAdapter.ChallengeViewHolder holder, final int challengeItemPos) {
        TriviaChallenge challenge = challengeList.get(challengeItemPos);
        // These fields always hold the most recently bound row, which is not necessarily the one
        // on screen, so this row's callbacks below use challenge.
        triviaChallenge = challenge;
        challengeAdapterPos = challengeItemPos;
        if (challenge != null) {
            if (challenge.getQuestion() != null)
                holder.questionTV.setText(triviaChallenge.getQuestion());

            // Show the question image instead of the player; the timer starts once the image is ready
            holder.questionIV.setVisibility(View.VISIBLE);
            holder.exoPlayer.setVisibility(View.GONE);
            if (triviaChallenge.getImage() != null) {
                // The placeholder is set before the load starts so a recycled view never shows the
                // previous row's picture while the new one arrives.
                holder.questionIV.setImageResource(R.drawable.ic_ph);
                // The countdown waits for onResourceReady, so the player does not lose time while
                // the question image is still loading.
                GlideManager.loadImage(context, holder.questionIV, triviaChallenge.getImage(), R.drawable.ic_ph, true, new GlideManager.GlideManagerListener() {
                    @Override
                    public void onResourceReady() {
                        // A null entry means the position has never been settled, and it counts as
                        // unanswered, so the timer starts.
                        if (challengeStatusHashMap.get(challengeItemPos) != null && challengeStatusHashMap.get(challengeItemPos)) {
                            GroupQueueLog.d("GlideOnResource ready", "Not starting the timer");
                        } else {
                            GroupQueueLog.d("GlideOnResource ready", " starting the timer");
                            startTimer(holder.timerTV, challengeItemPos, challenge);
                        }
                    }
                });
            } else {
                holder.questionIV.setImageResource(R.drawable.ic_ph);
                if (challengeStatusHashMap.get(challengeItemPos) != null && challengeStatusHashMap.get(challengeItemPos)) {
                    GroupQueueLog.d("GlideOnResource ready", "Not starting the timer");
                } else {
                    GroupQueueLog.d("GlideOnResource ready", " starting the timer");
                    startTimer(holder.timerTV, challengeItemPos, triviaChallenge);
                }
            }

            // A zero duration shows "0" directly; otherwise the full number of seconds is
            // displayed until the first tick overwrites it.
            if (triviaChallenge.getDuration() != 0){
                holder.timerTV.setText(String.valueOf(triviaChallenge.getDuration()));
            }else {
                holder.timerTV.setText("0");
            }

            // The answer adapter is created with a null listener and the listener is attached
            // right after, so clicks always reach the callback below.
            final TriviaAnswerRecyclerAdapter adapter = new TriviaAnswerRecyclerAdapter(context, triviaChallenge.getAnswers(), null);
            adapter.setListener(new TriviaAnswerRecyclerAdapter.OnTriviaAnswerItemListener() {
                @Override
                public void onAnswerButtonClick(int answerPosition) {
                    // This row's challenge, not the field, which holds the last row bound
                    TriviaChallenge triviaChallenge = challenge;
                    // Any pending countdown is cancelled first so its onFinish cannot also report
                    // a timeout for this challenge after an answer was given.
                    if (countDownTimer != null){
                        countDownTimer.cancel();
                        GroupQueueLog.d("OnTimerCanceled", "OnSAnswerd timer is called");
                    }
                    // Three cases follow: an answer with a playable video URL, an answer whose
                    // video object has no URL, and an answer with no video; the last two behave
                    // the same apart from their log text.
                    if (triviaChallenge.getAnswers().get(answerPosition).getVideo() != null) {
                        if (triviaChallenge.getAnswers().get(answerPosition).getVideo().getVideoUrl() != null) {
                            // The player replaces the question image for the length of the video.
                            holder.exoPlayer.setVisibility(View.VISIBLE);
                            holder.questionIV.setVisibility(View.GONE);
                            list.clear();
                            TransientTriviaChallange challange = new TransientTriviaChallange();
                            challange.setTriviaAnswerId(triviaChallenge.getAnswers().get(answerPosition).getId());
                            challange.setTriviaChallengeId(triviaChallenge.getId());
                            challange.setStatus(triviaChallenge.getAnswers().get(answerPosition).getStatus());
                            // Only the exact status "incorrect" sets the flag; any other status
                            // value leaves it false.
                            if(triviaChallenge.getAnswers().get(answerPosition).getStatus().equals("incorrect")){
                                challange.setIncorrect(true);
                            }else{
                                challange.setIncorrect(false);
                            }
                            list.add(challange);
                            // Earlier results stored as a JSON array are appended after the new
                            // record, so with two saved entries the listener receives three, the
                            // new one first; entries for the same challenge are not removed on
                            // this path.
                            if (SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                                TransientTriviaChallange[] challanges = gson.fromJson(SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                                if (challanges != null)
                                    list.addAll(Arrays.asList(challanges));
                            }
                            GroupQueueLog.d("OnAnswerClickedchallengePos", String.valueOf(challengeItemPos));
                            // The position is marked settled before the listener runs, so a rebind
                            // triggered by the listener does not start another countdown for it.
                            challengeStatusHashMap.put(challengeItemPos, true);
                            mListener.onAnswerClickedWithVideo(answerPosition, challengeItemPos,list);
                            // A URL containing "vimeo" only flips the isVimeo flag passed through
                            // to the video handler; the rest of the setup is identical.
                            if (triviaChallenge.getAnswers().get(answerPosition).getVideo().getVideoUrl().contains("vimeo")) {
                                createExoPlayer(adapter, holder.exoPlayer, holder.loader, triviaChallenge.getAnswers().get(answerPosition).getVideo().getVideoUrl()
                                        , triviaChallenge.getAnswers().get(answerPosition).getId(), triviaChallenge.getId(), challengeItemPos, answerPosition, true);
                            } else
                                createExoPlayer(adapter, holder.exoPlayer, holder.loader, triviaChallenge.getAnswers().get(answerPosition).getVideo().getVideoUrl()
                                        , triviaChallenge.getAnswers().get(answerPosition).getId(), triviaChallenge.getId(), challengeItemPos, answerPosition, false);
                        } else {
                            // A video object without a URL is treated as a plain answer, so the
                            // image stays visible and onAnswerClicked is used instead of
                            // onAnswerClickedWithVideo.
                            holder.questionIV.setVisibility(View.VISIBLE);
                            holder.exoPlayer.setVisibility(View.GONE);
                            list.clear();
                            TransientTriviaChallange challange = new TransientTriviaChallange();
                            challange.setTriviaAnswerId(triviaChallenge.getAnswers().get(answerPosition).getId());
                            challange.setTriviaChallengeId(triviaChallenge.getId());
                            challange.setStatus(triviaChallenge.getAnswers().get(answerPosition).getStatus());
                            if(triviaChallenge.getAnswers().get(answerPosition).getStatus().equals("incorrect")){
                                challange.setIncorrect(true);
                            }else{
                                challange.setIncorrect(false);
                            }
                            list.add(challange);
                            if (SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                                TransientTriviaChallange[] challanges = gson.fromJson(SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                                if (challanges != null)
                                    list.addAll(Arrays.asList(challanges));
                            }
                            challengeStatusHashMap.put(challengeItemPos, true);
                            mListener.onAnswerClicked(answerPosition, challengeItemPos,list);
                            GroupQueueLog.d("OnAnsweredClicked", "OnClick for challenge which hs no video is called");
                        }
                    } else {
                        holder.questionIV.setVisibility(View.VISIBLE);
                        holder.exoPlayer.setVisibility(View.GONE);
                        list.clear();
                        TransientTriviaChallange challange = new TransientTriviaChallange();
                        challange.setTriviaAnswerId(triviaChallenge.getAnswers().get(answerPosition).getId());
                        challange.setTriviaChallengeId(triviaChallenge.getId());
                        challange.setStatus(triviaChallenge.getAnswers().get(answerPosition).getStatus());
                        if(triviaChallenge.getAnswers().get(answerPosition).getStatus().equals("incorrect")){
                            challange.setIncorrect(true);
                        }else{
                            challange.setIncorrect(false);
                        }
                        list.add(challange);
                        if (SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                            TransientTriviaChallange[] challanges = gson.fromJson(SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                            if (challanges != null)
                                list.addAll(Arrays.asList(challanges));
                        }
                        challengeStatusHashMap.put(challengeItemPos, true);
                        mListener.onAnswerClicked(answerPosition, challengeItemPos,list);
                        GroupQueueLog.d("OnAnswered", "OnFinish is called");
                    }


                }
            });
            // The nested list always lays out vertically and is given a new adapter on every bind.
            holder.answerRV.setHasFixedSize(true);
            holder.answerRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.answerRV.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return challengeList.size();
    }

    /**
     * Holds the row's views, looked up once at creation; the zoom and title fields are declared
     * but not looked up here.
     */
    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTV;
        private TextView timerTV;
        private ImageView questionIV;
        private ImageView zoomIV;
        private TextView titleTV;
        private RecyclerView answerRV;
        private PlayerView exoPlayer;
        private AVLoadingIndicatorView loader;

        private ChallengeViewHolder(View view) {
            super(view);
            questionTV = view.findViewById(R.id.question_tv);
            timerTV = view.findViewById(R.id.timer_tv);
            questionIV = view.findViewById(R.id.question_iv);
            answerRV = view.findViewById(R.id.answer_rv);
            exoPlayer = view.findViewById(R.id.exo_player);
            loader = view.findViewById(R.id.loader);

            // Questions longer than three lines scroll inside the text view instead of growing the
            // row.
            questionTV.setMaxLines(3);
            questionTV.setVerticalScrollBarEnabled(true);
            questionTV.setMovementMethod(new ScrollingMovementMethod());
            questionTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tv = (TextView) v;
                    // Overflow is estimated from line count times line height against the view
                    // height; for example 5 lines of 40 px give 200 px, more than a 120 px view,
                    // so the text is scrollable.
                    boolean hasOverflow = tv.getLineCount() * tv.getLineHeight() > v.getHeight();
                    // Keep the parent from intercepting while the overflowing question is scrolled
                    if (event.getAction() == MotionEvent.ACTION_MOVE && hasOverflow) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Returning false lets the text view's own scrolling and click handling still
                    // run after this listener.
                    return false;
                }
            });


            // getAdapterPosition is read at click time, so the listener gets the row's current
            // position even after items move.
            questionTV.setOnClickListener(v -> mListener.onChallengeQuestionClick(getAdapterPosition()));
        }
    }

    /**
     * Attaches this row's callbacks to the handler before preparing the URI, so the buffering,
     * ready, end and error events for this video are handled by them.
     */
    private void createExoPlayer(final TriviaAnswerRecyclerAdapter adapter, final PlayerView exoPlayer, final AVLoadingIndicatorView loader, String videoUrl, final int answerId, final int challengeId, final int challengePos, final int answerPos, final boolean isVimeo) {
        final ExoPlayerVideoHandler exoHandler = ExoPlayerVideoHandler.getInstance();
        exoHandler.setmInterface(new ExoPlayerVideoHandler.ExoPlayerHandlerInterface() {
            @Override
            public void onStateBuffering() {
                // The spinner appears only when playback is meant to start, but the answer buttons
                // are locked on every buffering event.
                if (exoHandler.getPlayWhenReady()) {
                    loader.setVisibility(View.VISIBLE);
                }
                adapter.setButtonEnabled(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReady() {
                loader.setVisibility(View.GONE);
                // Buttons stay locked while the video plays; only onEnded unlocks them.
                adapter.setButtonEnabled(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEnded() {
                loader.setVisibility(View.GONE);
                adapter.setButtonEnabled(true);
                adapter.notifyDataSetChanged();
                GroupQueueLog.d("OnVideoEndedchallengePos", String.valueOf(challengePos));
                // true tells the listener the video finished normally; onVideoError reports false
                // for the same position.
                mListener.onVideoPlayed(true, challengePos);
                GroupQueueLog.d("OnVideoEnded", "OnVideoEnded called for a video challenge");
            }

            @Override
            public void onVideoError(String error) {
                loader.setVisibility(View.GONE);
                GroupQueueLog.e("TriviaChallengeRecyclerAdapter", "Video error - " + error);
                // Playback is stopped on error, and the answer buttons are left as they were.
                exoPlayer.getPlayer().stop();
                GroupQueueLog.d("OnVideoErrorchallengePos", String.valueOf(challengePos));
                mListener.onVideoPlayed(false, challengePos);
                GroupQueueLog.d("OnVideoError", "OnVideoError called for a video challenge");
            }
        });
        exoHandler.prepareExoPlayerForUri(context, Uri.parse(videoUrl), exoPlayer, isVimeo);
    }

    /**
     * Returns the challenge from the most recent bind.
     */
    public TriviaChallenge getTriviaChallenge() {
        return triviaChallenge;
    }

    public int getChallengeAdapterPos() {
        return challengeAdapterPos;
    }

    /**
     * Cancels any running countdown and replaces it, so only the last started row can time out.
     */
    private void startTimer(TextView timerTV, final int challengeItemPos, TriviaChallenge triviaChallenge){
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Duration is in seconds and converted to milliseconds with a one second tick; a 30 second
        // challenge runs 30000 ms.
        countDownTimer = new CountDownTimer(triviaChallenge.getDuration() * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 12500 ms remaining displays "12".
                timerTV.setText(millisUntilFinished / 1000 + "");
            }

            public void onFinish() {
                timerTV.setText("TimeOut");
                // If no answer has the "timeout" category these defaults stay, so the record
                // carries answer id 0 and a null status.
                int answerId = 0;
                int index = 0;
                String status = null;
                list.clear();
                TransientTriviaChallange challange = new TransientTriviaChallange();
                // This scans every answer. The first one whose category is "timeout" supplies the
                // id and status.
                for (index = 0; index < triviaChallenge.getAnswers().size(); index ++){
                    if(triviaChallenge.getAnswers().get(index).getCategory().equals("timeout")){
                        answerId = triviaChallenge.getAnswers().get(index).getId();
                        status = triviaChallenge.getAnswers().get(index).getStatus();
                        break;
                    }
                }
                // No timeout answer found
                if (index == triviaChallenge.getAnswers().size()) {
                    index = 0;
                }
                challange.setTriviaAnswerId(answerId);
                challange.setTriviaChallengeId(triviaChallenge.getId());
                // A timeout always counts as incorrect, whatever the matched answer's status says.
                challange.setIncorrect(true);
                challange.setStatus(status);
                list.add(challange);
                // Unlike the answer path, saved entries are filtered here: the first saved record
                // with this challenge id is dropped, so saved [challenge 5, challenge 7] with
                // current challenge 5 yields [new 5, 7].
                if (!SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST").equals("")) {
                    TransientTriviaChallange[] savedArray = gson.fromJson(SharedPrefManager.getInstance(context).getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                    if (savedArray.length != 0) {
                        ArrayList<TransientTriviaChallange> savedList = new ArrayList<>(Arrays.asList(savedArray));
                        if (savedList.size() != 0) {
                            ListIterator<TransientTriviaChallange> iter = savedList.listIterator();
                            while (iter.hasNext()) {
                                TransientTriviaChallange item = iter.next();
                                if (challange.getTriviaChallengeId() == item.getTriviaChallengeId()) {
                                    iter.remove();
                                    break;
                                }
                            }
                            list.addAll(savedList);
                        }
                    }
                }
                challengeStatusHashMap.put(challengeItemPos, true);
                // The timeout is reported through the same callback as a normal answer, with the
                // timeout answer's index or 0 as the answer position.
                mListener.onAnswerClicked(index, challengeItemPos, list);
                GroupQueueLog.d("OnFinish", "OnFinish is called");


            }

        }.start();
    }

    /**
     * Cancelling prevents onFinish from firing later; the field keeps the cancelled timer, and a
     * later startTimer cancels it again without effect.
     */
    public void finishTimer(){
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Implemented by the hosting screen; both answer callbacks receive the adapter's shared list,
     * new record first followed by the saved records.
     */
    public interface OnTriviaChallengeItemListener {
        void onAnswerClickedWithVideo(int answerPos, int challengePos,ArrayList<TransientTriviaChallange> list);
        void onAnswerClicked(int answerPos, int challengePos,ArrayList<TransientTriviaChallange> list);
        void onVideoPlayed(boolean status, int challengePos);
        void onChallengeQuestionClick(int position);
    }

}
