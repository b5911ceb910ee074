/*
 * Binds a list of challenges to rows where the user picks a bronze, silver or gold medal and types
 * one, two or three guesses. Each bind reads the medal inventory from GroupQueueApp and chooses
 * which medal radio button to check, using the counts and the medal already chosen for earlier
 * rows. That choice decides how many guess fields show and which IME action each field carries. A
 * radio listener set at the end of each bind reports medal taps to OnChallengeItemListener. When
 * the tapped medal has none left, it moves the selection back to the medal picked at bind time.
 * The submit button sends the three guesses and the checked medal type, and the medal fields and
 * focus flags are shared by every row rather than held per row.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Challenge;
import com.zallanor.android.models.Inventory;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The adapter keeps no per-row medal state: medalType, initialCheckedPosition, inventory and the
 * two focus flags are fields of the adapter, so binding or tapping one row changes what the next
 * bound row starts with.
 */
public class ChallengeRecyclerAdapter extends RecyclerView.Adapter<ChallengeRecyclerAdapter.ChallengeViewHolder> {
    /**
     * The constructor stores the caller's list itself, so getItemCount and onBindViewHolder read
     * whatever that list holds at the time of the call.
     */
    private List<Challenge> challengeList;
    private Context context;
    /**
     * Bind and medal-change paths check this for null before calling it.
     */
    private OnChallengeItemListener mListener;
    /**
     * This is "bronze", "silver", "gold", or null before the first bind. It is shared across rows
     * and picks the medal a newly bound row shows.
     */
    private String medalType;
    /**
     * Refreshed on every bind; the radio listener reads this field when a tap happens, so it sees
     * the inventory from the most recent bind of any row, not necessarily this row's.
     */
    private Inventory inventory;
    /**
     * The three medal ids are the values initialCheckedPosition is compared against: 1 bronze, 2
     * silver, 3 gold.
     */
    private int BRONZE_MEDAL_ID = 1;
    private int SILVER_MEDAL_ID = 2;
    private int GOLD_MEDAL_ID = 3;
    /**
     * One-shot flags read by resetAndShowKeyboard: when true, the next switch to silver (for the
     * gold flag) or to gold (for the silver flag) moves focus to the first guess field and clears
     * the flag. They start true, are set again when gold or silver is applied with stock, and are
     * cleared on submit.
     */
    private boolean isLastCheckedGold = true;
    private boolean isLastCheckedSilver = true;
    /**
     * Holds a medal id (1 to 3), not an adapter position; each bind branch that checks a medal
     * sets it. Before any such branch runs it is 0, which the radio listener treats like bronze
     * through its final else.
     */
    private int initialCheckedPosition;
    /**
     * Loaded once in the constructor and swapped on the zoom icon as the question image toggles
     * between normal and zoomed scale.
     */
    private Drawable magnify, minify;

    /**
     * Positions are adapter positions. The submit type is the medal checked in that row.
     */
    public interface OnChallengeItemListener{
        /**
         * The three answers are the raw text of all three guess fields, whether or not each is
         * visible.
         */
        void onSubmitClick(int position, String ans1, String ans2, String ans3, String type);
        /**
         * Besides real taps, the bind path also calls the matching medal callback when the
         * remembered medal has run out.
         */
        void onSilverMedalClick(int position);
        void onBronzeMedalClick(int position);
        void onGoldMedalClick(int position);
        void onChallengeQuestionClick(int position);
    }

    public ChallengeRecyclerAdapter(Context context, List<Challenge> challengeList, OnChallengeItemListener listener){
        this.challengeList = challengeList;
        this.context = context;
        this.mListener = listener;
        magnify = ContextCompat.getDrawable(context, R.drawable.ic_magnify);
        minify = ContextCompat.getDrawable(context, R.drawable.ic_minify);
    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout params of item_challenge apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_challenge, parent, false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChallengeViewHolder holder, final int position) {
        // A null entry still gets its medal and fields set up; only the text and image steps below
        // are skipped.
        Challenge challenge = challengeList.get(position);

        // Read fresh on each bind so a changed medal count takes effect on the next row bound.
        inventory = GroupQueueApp.getInventoryData(context);
        // A recycled holder still has the listener of its earlier row, which the setChecked calls
        // below would fire with that row's position.
        holder.radioGrp.setOnCheckedChangeListener(null);
        // Guesses are cleared so a recycled row never shows the answers typed into the row it last
        // held.
        holder.guessOneET.getText().clear();
        holder.guessTwoET.getText().clear();
        holder.guessThreeET.getText().clear();

        // Runs only while medalType is still null, i.e. on the first bind that finds a stored
        // inventory. The chain prefers the highest medal in stock: gold if any gold, else silver
        // if any silver, else bronze. For example counts bronze 2, silver 0, gold 5 pick gold, and
        // bronze 4, silver 1, gold 0 pick silver. When all three counts are zero the final else
        // also picks gold.
        if(inventory != null && medalType == null){
            if(inventory.getBronze() != 0 && inventory.getSilver() == 0 && inventory.getGold() == 0) {
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.GONE);
                holder.guessThreeET.setVisibility(View.GONE);
                holder.bronzeRB.setChecked(true);
                medalType = "bronze";
                initialCheckedPosition = BRONZE_MEDAL_ID;

                setImeActionForBronze(holder);
            }else if(inventory.getBronze() == 0 && inventory.getSilver() != 0 && inventory.getGold() == 0) {
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.VISIBLE);
                holder.guessThreeET.setVisibility(View.GONE);
                holder.silverRB.setChecked(true);
                medalType = "silver";
                initialCheckedPosition = SILVER_MEDAL_ID;

                setImeActionForSilver(holder);
            }else if(inventory.getBronze() == 0 && inventory.getSilver() == 0 && inventory.getGold() != 0) {
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.VISIBLE);
                holder.guessThreeET.setVisibility(View.VISIBLE);
                holder.goldRB.setChecked(true);
                medalType = "gold";
                initialCheckedPosition = GOLD_MEDAL_ID;

                setImeActionForGold(holder);
            }else if(inventory.getBronze() != 0 && inventory.getSilver() != 0 && inventory.getGold() == 0) {
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.VISIBLE);
                holder.guessThreeET.setVisibility(View.GONE);
                holder.silverRB.setChecked(true);
                medalType = "silver";
                initialCheckedPosition = SILVER_MEDAL_ID;

                setImeActionForSilver(holder);
            }else if(inventory.getBronze() == 0 && inventory.getSilver() != 0 && inventory.getGold() != 0) {
                holder.goldRB.setChecked(true);
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.VISIBLE);
                holder.guessThreeET.setVisibility(View.VISIBLE);
                medalType = "gold";
                initialCheckedPosition = GOLD_MEDAL_ID;

                setImeActionForGold(holder);
            }else if(inventory.getBronze() != 0 && inventory.getSilver() == 0 && inventory.getGold() != 0) {
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.VISIBLE);
                holder.guessThreeET.setVisibility(View.VISIBLE);
                holder.goldRB.setChecked(true);
                medalType = "gold";
                initialCheckedPosition = GOLD_MEDAL_ID;

                setImeActionForGold(holder);
            }else{
                holder.guessOneET.setVisibility(View.VISIBLE);
                holder.guessTwoET.setVisibility(View.VISIBLE);
                holder.guessThreeET.setVisibility(View.VISIBLE);
                holder.goldRB.setChecked(true);
                medalType = "gold";
                initialCheckedPosition = GOLD_MEDAL_ID;

                setImeActionForGold(holder);
            }
        }else{
            // Keep the previously chosen medal if still available, otherwise fall back to another one
            switch(medalType == null ? "" : medalType){
                // Gold stays while gold stock remains; otherwise the gold callback is fired for
                // this row and the selection falls back to silver, then bronze. Example: counts
                // bronze 3, silver 0, gold 0 fire onGoldMedalClick and check bronze, and medalType
                // becomes bronze for later rows. With no stock at all nothing is checked and
                // medalType stays gold.
                case "gold":
                    if(inventory != null) {
                        if (inventory.getGold() != 0) {
                            holder.guessOneET.setVisibility(View.VISIBLE);
                            holder.guessTwoET.setVisibility(View.VISIBLE);
                            holder.guessThreeET.setVisibility(View.VISIBLE);
                            holder.goldRB.setChecked(true);
                            medalType = "gold";
                            initialCheckedPosition = GOLD_MEDAL_ID;

                            setImeActionForGold(holder);
                        } else {
                            if(mListener != null) {
                                mListener.onGoldMedalClick(position);
                            }

                            if(inventory.getSilver() != 0){
                                holder.guessOneET.setVisibility(View.VISIBLE);
                                holder.guessTwoET.setVisibility(View.VISIBLE);
                                holder.guessThreeET.setVisibility(View.GONE);
                                holder.silverRB.setChecked(true);
                                medalType = "silver";
                                initialCheckedPosition = SILVER_MEDAL_ID;

                                setImeActionForSilver(holder);
                            }else if(inventory.getBronze() != 0){
                                holder.guessOneET.setVisibility(View.VISIBLE);
                                holder.guessTwoET.setVisibility(View.GONE);
                                holder.guessThreeET.setVisibility(View.GONE);
                                holder.bronzeRB.setChecked(true);
                                medalType = "bronze";
                                initialCheckedPosition = BRONZE_MEDAL_ID;

                                setImeActionForBronze(holder);
                            }
                        }
                    }
                    break;

                // Silver falls back to gold first, then bronze, when no silver is left.
                case "silver":
                    if(inventory != null) {
                        if (inventory.getSilver() != 0) {
                            holder.guessOneET.setVisibility(View.VISIBLE);
                            holder.guessTwoET.setVisibility(View.VISIBLE);
                            holder.guessThreeET.setVisibility(View.GONE);
                            holder.silverRB.setChecked(true);
                            medalType = "silver";
                            initialCheckedPosition = SILVER_MEDAL_ID;

                            setImeActionForSilver(holder);
                        } else {
                            if(mListener != null) {
                                mListener.onSilverMedalClick(position);
                            }

                            if(inventory.getGold() != 0){
                                holder.guessOneET.setVisibility(View.VISIBLE);
                                holder.guessTwoET.setVisibility(View.VISIBLE);
                                holder.guessThreeET.setVisibility(View.VISIBLE);
                                holder.goldRB.setChecked(true);
                                medalType = "gold";
                                initialCheckedPosition = GOLD_MEDAL_ID;

                                setImeActionForGold(holder);
                            }else if(inventory.getBronze() != 0){
                                holder.guessOneET.setVisibility(View.VISIBLE);
                                holder.guessTwoET.setVisibility(View.GONE);
                                holder.guessThreeET.setVisibility(View.GONE);
                                holder.bronzeRB.setChecked(true);
                                medalType = "bronze";
                                initialCheckedPosition = BRONZE_MEDAL_ID;

                                setImeActionForBronze(holder);
                            }
                        }
                    }
                    break;

                // Handles bronze (and the empty key); with no bronze left it fires the bronze
                // callback and falls back to gold, then silver.
                default:
                    if(inventory != null) {
                        if (inventory.getBronze() != 0) {
                            holder.guessOneET.setVisibility(View.VISIBLE);
                            holder.guessTwoET.setVisibility(View.GONE);
                            holder.guessThreeET.setVisibility(View.GONE);
                            holder.bronzeRB.setChecked(true);
                            medalType = "bronze";
                            initialCheckedPosition = BRONZE_MEDAL_ID;

                            setImeActionForBronze(holder);
                        } else {
                            if(mListener != null) {
                                mListener.onBronzeMedalClick(position);
                            }

                            if(inventory.getGold() != 0){
                                holder.guessOneET.setVisibility(View.VISIBLE);
                                holder.guessTwoET.setVisibility(View.VISIBLE);
                                holder.guessThreeET.setVisibility(View.VISIBLE);
                                holder.goldRB.setChecked(true);
                                medalType = "gold";
                                initialCheckedPosition = GOLD_MEDAL_ID;

                                setImeActionForGold(holder);
                            }else if(inventory.getSilver() != 0){
                                holder.guessOneET.setVisibility(View.VISIBLE);
                                holder.guessTwoET.setVisibility(View.VISIBLE);
                                holder.guessThreeET.setVisibility(View.GONE);
                                holder.silverRB.setChecked(true);
                                medalType = "silver";
                                initialCheckedPosition = SILVER_MEDAL_ID;

                                setImeActionForSilver(holder);
                            }
                        }
                    }
            }
        }

        if(challenge != null){
            if(challenge.getTitle() != null){
                // The HTML entities render as curly quotation marks around the title.
                holder.titleTV.setText(Html.fromHtml("&ldquo;"+challenge.getTitle()+"&rdquo;"));
            }

            if(challenge.getQuestion() != null){
                holder.questionTV.setText(challenge.getQuestion());
            }

            holder.questionIV.setVisibility(View.VISIBLE);
            // The placeholder is set first: a recycled holder keeps the previous row's picture,
            // and loading no image leaves the view as it is.
            holder.questionIV.setImageResource(R.drawable.ic_ph);
            GlideManager.loadImage(context, holder.questionIV, challenge.getImage(), R.drawable.ic_ph, true, new GlideManager.GlideManagerListener() {
                @Override
                public void onResourceReady() {

                }
            });

            // The zoom icon shows only when the challenge has an image reference; its click acts
            // only if the image view's tag holds a PhotoViewAttacher.
            if(challenge.getImage() != null){
                holder.zoomIV.setVisibility(View.VISIBLE);
            }else{
                holder.zoomIV.setVisibility(View.GONE);
            }
        }

        // The setChecked calls above ran with no listener set. The captured position is the one
        // from this bind.
        holder.radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On bronze, the keyboard is reset only when a listener exists, and before the
                // callback, so IME options for the single field are in place when the listener
                // runs.
                if(checkedId == R.id.bronze_rb) {
                    BRONZE_MEDAL_ID = 1;
                    if(mListener != null) {
                        resetAndShowKeyboard(holder);
                        mListener.onBronzeMedalClick(position);
                    }

                    // The stock test uses the adapter-wide inventory field, and an absent
                    // inventory counts as no stock.
                    if(inventory != null && inventory.getBronze() != 0) {
                        holder.guessOneET.setVisibility(View.VISIBLE);
                        holder.guessTwoET.setVisibility(View.GONE);
                        holder.guessThreeET.setVisibility(View.GONE);
                        medalType = "bronze";

                        setImeActionForBronze(holder);
                    }else{
                        // When the tapped medal has none left (or no inventory is stored), the
                        // selection returns to the medal picked at bind time. For gold or silver,
                        // setChecked re-enters this listener with that button's id. For bronze,
                        // the button is already checked, so no new callback fires.
                        if(initialCheckedPosition == GOLD_MEDAL_ID){
                            holder.goldRB.setChecked(true);
                            medalType = "gold";

                            setImeActionForGold(holder);
                        }else if(initialCheckedPosition == SILVER_MEDAL_ID){
                            holder.silverRB.setChecked(true);
                            medalType = "silver";

                            setImeActionForSilver(holder);
                        }else{
                            holder.bronzeRB.setChecked(true);
                            medalType = "bronze";

                            setImeActionForBronze(holder);
                        }
                    }
                }else if(checkedId == R.id.silver_rb){
                    // Unlike the bronze and gold branches, silver resets the keyboard whether or
                    // not a listener is set.
                    resetAndShowKeyboard(holder);
                    SILVER_MEDAL_ID = 2;
                    if(mListener != null) {
                        mListener.onSilverMedalClick(position);
                    }

                    // Setting isLastCheckedSilver here makes the next switch to gold move focus to
                    // the first field.
                    if(inventory != null && inventory.getSilver() != 0) {
                        isLastCheckedSilver = true;
                        holder.guessOneET.setVisibility(View.VISIBLE);
                        holder.guessTwoET.setVisibility(View.VISIBLE);
                        holder.guessThreeET.setVisibility(View.GONE);
                        medalType = "silver";

                        setImeActionForSilver(holder);
                    }else{
                        // Example: bind chose gold, the user taps silver with silver at 0. This
                        // branch fires onSilverMedalClick, then checks gold, which re-enters the
                        // listener with the gold id and fires onGoldMedalClick. The listener
                        // therefore sees two callbacks, silver then gold.
                        if(initialCheckedPosition == GOLD_MEDAL_ID){
                            holder.goldRB.setChecked(true);
                            medalType = "gold";

                            setImeActionForGold(holder);
                        }else if(initialCheckedPosition == SILVER_MEDAL_ID){
                            isLastCheckedSilver = true;
                            holder.silverRB.setChecked(true);
                            medalType = "silver";

                            setImeActionForSilver(holder);
                        }else{
                            holder.bronzeRB.setChecked(true);
                            medalType = "bronze";

                            setImeActionForBronze(holder);
                        }
                    }
                }else if(checkedId == R.id.gold_rb){
                    // Gold shows all three fields, so resetAndShowKeyboard gives the third field
                    // the done action and the first two the next action.
                    GOLD_MEDAL_ID = 3;

                    if(mListener != null) {
                        resetAndShowKeyboard(holder);
                        mListener.onGoldMedalClick(position);
                    }

                    if(inventory != null && inventory.getGold() != 0) {
                        isLastCheckedGold = true;
                        holder.guessOneET.setVisibility(View.VISIBLE);
                        holder.guessTwoET.setVisibility(View.VISIBLE);
                        holder.guessThreeET.setVisibility(View.VISIBLE);
                        medalType = "gold";

                        setImeActionForGold(holder);
                    }else{
                        // If gold was the bind-time medal but has since run out, goldRB is already
                        // checked, so setChecked adds no further callback.
                        if(initialCheckedPosition == GOLD_MEDAL_ID) {
                            isLastCheckedGold = true;
                            holder.goldRB.setChecked(true);
                            medalType = "gold";

                            setImeActionForGold(holder);
                        }else if(initialCheckedPosition == SILVER_MEDAL_ID){
                            holder.silverRB.setChecked(true);
                            medalType = "silver";

                            setImeActionForSilver(holder);
                        }else{
                            holder.bronzeRB.setChecked(true);
                            medalType = "bronze";

                            setImeActionForBronze(holder);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the checked button when called; inside onCheckedChanged that is already the newly
     * checked medal. It runs before the listener changes field visibility. It sets the IME actions
     * for that medal, hides the keyboard, restarts input on each visible field so the new action
     * reaches the input method, and shows the keyboard again on the first field.
     */
    private void resetAndShowKeyboard(ChallengeViewHolder holder) {

        if (holder.radioGrp.getCheckedRadioButtonId() == R.id.bronze_rb) {
            holder.guessOneET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }else if(holder.radioGrp.getCheckedRadioButtonId() == R.id.silver_rb){
            holder.guessOneET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            holder.guessTwoET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }else{
            holder.guessOneET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            holder.guessTwoET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            holder.guessThreeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // The hide uses a manager from the field's own context and the field's window token; the
        // restarts below use a manager from the adapter's context.
        InputMethodManager holderInputManager = (InputMethodManager) holder.guessOneET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        holderInputManager.hideSoftInputFromWindow(holder.guessOneET.getWindowToken(),0);

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if(holder.radioGrp.getCheckedRadioButtonId() == R.id.bronze_rb) {
            inputManager.restartInput(holder.guessOneET);
        }else if(holder.radioGrp.getCheckedRadioButtonId() == R.id.silver_rb){
            // Focus moves to the first field only on the first silver switch after gold was
            // applied; clearing the flag keeps later silver switches from pulling focus away from
            // a field the user is in.
            if(isLastCheckedGold){
                holder.guessOneET.requestFocus();
                isLastCheckedGold = false;
            }

            inputManager.restartInput(holder.guessOneET);
            inputManager.restartInput(holder.guessTwoET);
        }else {
            // The final else covers gold and also an unchecked group, with the same one-shot focus
            // rule keyed on the silver flag.
            if(isLastCheckedSilver){
                holder.guessOneET.requestFocus();
                isLastCheckedSilver = false;
            }

            inputManager.restartInput(holder.guessOneET);
            inputManager.restartInput(holder.guessTwoET);
            inputManager.restartInput(holder.guessThreeET);

        }

        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the input method may decline.
        holderInputManager.showSoftInput(holder.guessOneET, InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read on every call.
        return challengeList.size();
    }

    /**
     * Views are looked up once per holder. Every listener set here reads the radio group's state
     * at event time and the adapter position at click time, so none captures a particular row's
     * data and the listeners stay valid across recycling.
     */
    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTV, questionTV;
        private EditText guessOneET, guessTwoET, guessThreeET;
        private ImageView questionIV, zoomIV;
        private Button submitBtn;
        private RadioGroup radioGrp;
        private RadioButton bronzeRB, silverRB, goldRB;

        private ChallengeViewHolder(View v){
            super(v);
            titleTV = v.findViewById(R.id.title_tv);
            questionTV = v.findViewById(R.id.question_tv);
            guessOneET = v.findViewById(R.id.guess_one_et);
            guessTwoET = v.findViewById(R.id.guess_two_et);
            guessThreeET = v.findViewById(R.id.guess_three_et);
            questionIV = v.findViewById(R.id.question_iv);
            zoomIV = v.findViewById(R.id.zoom_iv);
            submitBtn = v.findViewById(R.id.submit_btn);
            radioGrp = v.findViewById(R.id.medal_rg);
            bronzeRB = v.findViewById(R.id.bronze_rb);
            silverRB = v.findViewById(R.id.silver_rb);
            goldRB = v.findViewById(R.id.gold_rb);

            // The question is capped at three visible lines and scrolls inside its own view for
            // longer text.
            questionTV.setMaxLines(3);
            questionTV.setVerticalScrollBarEnabled(true);
            questionTV.setMovementMethod(new ScrollingMovementMethod());

            // Overflow is estimated as line count times line height against view height. Example:
            // 6 lines of 40 px give 240, more than a 120 px view, so during a move gesture the
            // parent list is told not to intercept and the text scrolls instead of the list. Any
            // other event re-enables interception. Returning false lets the TextView's own
            // scrolling and click handling still run.
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tv = (TextView) v;

                    boolean tvHasScrollbar = (tv.getLineCount() * tv.getLineHeight()) > v.getHeight();

                    if (event.getAction() == MotionEvent.ACTION_MOVE && tvHasScrollbar) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);

                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    return false;
                }
            };


            // Sets the IME action on touch, before the field takes focus, so the keyboard opens
            // with the right key: done when bronze makes this the only field, next otherwise.
            // Returning false keeps normal focus and cursor handling.
            guessOneET.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(radioGrp.getCheckedRadioButtonId() == R.id.bronze_rb) {
                        guessOneET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        guessOneET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }

                    return false;
                }
            });

            // Repeats the same rule on click, which also fires when the field already has focus.
            guessOneET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(radioGrp.getCheckedRadioButtonId() == R.id.bronze_rb) {
                        guessOneET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        guessOneET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                }
            });

            // The second field is the last one shown under silver, so it gets done there and next
            // under gold.
            guessTwoET.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(radioGrp.getCheckedRadioButtonId() == R.id.silver_rb) {
                        guessTwoET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        guessTwoET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }

                    return false;
                }
            });

            guessTwoET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(radioGrp.getCheckedRadioButtonId() == R.id.silver_rb) {
                        guessTwoET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        guessTwoET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                }
            });

            // Both branches set done, so the third field always carries the done action, the same
            // as under gold where it is the last field.
            guessThreeET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(radioGrp.getCheckedRadioButtonId() == R.id.gold_rb) {
                        guessThreeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        guessThreeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                }
            });

            guessThreeET.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(radioGrp.getCheckedRadioButtonId() == R.id.gold_rb) {
                        guessThreeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        guessThreeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }

                    return false;
                }
            });

            questionTV.setOnTouchListener(touchListener);

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and can be RecyclerView.NO_POSITION. The
                    // medal type sent is the one checked in this row; with none checked, the
                    // adapter-wide choice.
                    int checkedId = radioGrp.getCheckedRadioButtonId();
                    String type = checkedId == R.id.bronze_rb ? "bronze" : checkedId == R.id.silver_rb ? "silver" : checkedId == R.id.gold_rb ? "gold" : medalType;
                    // getAdapterPosition is read at click time. After the callback, focus returns
                    // to the first field and both flags are cleared, so the next medal switch does
                    // not refocus; the typed text is kept until the row is bound again.
                    mListener.onSubmitClick(getAdapterPosition(), guessOneET.getText().toString(), guessTwoET.getText().toString(), guessThreeET.getText().toString(), type);
                    guessOneET.requestFocus();
                    isLastCheckedGold = false;
                    isLastCheckedSilver = false;
                }
            });

            questionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the row's current adapter position, which can be
                    // RecyclerView.NO_POSITION while the row is being removed or rebound.
                    mListener.onChallengeQuestionClick(getAdapterPosition());
                }
            });

            zoomIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(questionIV.getTag() != null) {
                        if (questionIV.getTag() instanceof PhotoViewAttacher) {
                            PhotoViewAttacher photoViewAttacher = (PhotoViewAttacher) questionIV.getTag();
                            // Only an exact scale of 1.0 zooms in to 3.0; any other scale, for
                            // example 2.0 after a pinch, resets to 1.0, and the icon switches to
                            // match.
                            if (photoViewAttacher.getScale() == 1.0F){
                                photoViewAttacher.setScale(3.0F);
                                zoomIV.setImageDrawable(minify);
                            }
                            else {
                                photoViewAttacher.setScale(1.0F);
                                zoomIV.setImageDrawable(magnify);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Under bronze only the first field is shown, so only it is set, to done.
     */
    private void setImeActionForBronze(@NonNull ChallengeViewHolder holder) {
        holder.guessOneET.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The last visible field gets done and the earlier one next, so the keyboard moves from the
     * first guess to the second.
     */
    private void setImeActionForSilver(@NonNull ChallengeViewHolder holder) {
        holder.guessOneET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        holder.guessTwoET.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Next moves from first to second to third guess, and done on the third closes the keyboard.
     */
    private void setImeActionForGold(@NonNull ChallengeViewHolder holder) {
        holder.guessOneET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        holder.guessTwoET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        holder.guessThreeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
