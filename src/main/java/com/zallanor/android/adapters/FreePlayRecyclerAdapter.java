/*
 * Binds Challenge objects to item_free_play rows. In each row the user reads a quoted title and a
 * question, looks at an optional image, types an answer and submits it. The startedFrom value,
 * fixed at construction, sets the answer length cap applied on every bind. The submit button sends
 * the row's position together with the typed text, while tapping the question sends only the
 * position. The question box scrolls within three lines and claims drags from the parent only
 * while its text overflows.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Challenge;

import java.util.List;

public class FreePlayRecyclerAdapter extends RecyclerView.Adapter<FreePlayRecyclerAdapter.ChallengeViewHolder> {

    private List<Challenge> challengeList;
    private Context context;
    private OnChallengeItemListener mListener;
    /**
     * Compared with "NoseBleed" on every bind by calling equals on it, so it must be non-null.
     */
    private String startedFrom;

    public FreePlayRecyclerAdapter(Context context, List<Challenge> challengeList, String startedFrom, OnChallengeItemListener listener) {
        this.challengeList = challengeList;
        this.context = context;
        this.mListener = listener;
        this.startedFrom = startedFrom;
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_free_play, parent, false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {

       int length;
       // "NoseBleed" caps answers at 4 characters, and any other origin caps them at 40.
       if(startedFrom.equals("NoseBleed"))
           length = 4;
       else
           length = 40;

       InputFilter[] filterArray = new InputFilter[1];
       filterArray[0] = new InputFilter.LengthFilter(length);
       // setFilters replaces every filter on the field. This runs before the null-entry check, so
       // even a null row gets the cap.
       holder.answerET.setFilters(filterArray);


        Challenge challenge = challengeList.get(position);
        // A recycled holder keeps the answer typed for its earlier challenge.
        holder.answerET.getText().clear();
        if (challenge != null) {
            if(challenge.getTitle() != null)
                holder.titleTV.setText(Html.fromHtml("&ldquo; "+challenge.getTitle()+" &rdquo;"));
            else
                holder.titleTV.setText("");

            if(challenge.getQuestion() != null){
                holder.questionTV.setText(challenge.getQuestion());
            }
            else
                holder.questionTV.setText("");

            // The zoom icon is shown only when there is an image to zoom; without one, the
            // placeholder replaces a recycled row's picture.
            if(challenge.getImage() != null){
                holder.zoomIV.setVisibility(View.VISIBLE);
                GlideManager.loadImage(context, holder.questionIV, challenge.getImage(), R.drawable.ic_ph, true, new GlideManager.GlideManagerListener() {
                    @Override
                    public void onResourceReady() {

                    }
                });
            }
            else {
                holder.zoomIV.setVisibility(View.GONE);
                holder.questionIV.setImageResource(R.drawable.ic_ph);
            }
        }
    }

    @Override
    public int getItemCount() {
        return challengeList.size();
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTV, questionTV;
        private EditText answerET;
        private ImageView questionIV;
        private Button mSubmitBtn;
        private ImageView zoomIV;

        private ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleTV = itemView.findViewById(R.id.title_tv);
            this.questionTV = itemView.findViewById(R.id.question_tv);
            this.answerET = itemView.findViewById(R.id.answer_et);
            this.questionIV = itemView.findViewById(R.id.question_iv);
            this.mSubmitBtn = itemView.findViewById(R.id.submit_btn);
            this.zoomIV = itemView.findViewById(R.id.zoom_iv);

            questionTV.setMaxLines(3);
            questionTV.setVerticalScrollBarEnabled(true);
            questionTV.setMovementMethod(new ScrollingMovementMethod()); // to make it scrollable
            questionTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView textView = (TextView) v;
                    // Overflow means the full text height is greater than the view's height. For
                    // example, 6 lines of 30px give 180px, which is more than a 90px-tall view.
                    boolean isOverflowed = ((textView.getLineCount() * textView.getLineHeight()) > v.getHeight());

                    // Only a drag over overflowing text keeps the parent list from intercepting.
                    // Any other event gives interception back to the parent.
                    if (event.getAction() == MotionEvent.ACTION_MOVE && isOverflowed) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // Returning false leaves the event to the TextView's scrolling movement method
                    // and its click listener.
                    return false;
                }
            });

            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answer is read when the button is tapped, so it is whatever the field
                    // holds then. That may be empty, and it is at most the length cap.
                    mListener.onSubmitClick(getAdapterPosition(), answerET.getText().toString());
                }
            });

            questionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the question reports only the row position; the answer text is not
                    // sent.
                    mListener.onChallengeQuestionClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnChallengeItemListener{
        void onSubmitClick(int position, String answer);

        void onChallengeQuestionClick(int position);
    }
}
