/*
 * Binds a list of Challenge objects to item_active_session rows. Each row shows the title, the
 * question, a reply tally, the update time and an image. A row tap reports its adapter position to
 * the listener given at construction. The adapter keeps a reference to the caller's list, so
 * RecyclerView sees later changes to it only after the caller notifies the adapter. Each holder
 * makes the question a three-line scrolling box that takes vertical drags from the parent list
 * only while its text overflows.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.helpers.DateHelper;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Challenge;

import java.util.List;

public class ActiveSessionRecyclerAdapter extends RecyclerView.Adapter<ActiveSessionRecyclerAdapter.ActiveSessionViewHolder> {

    private List<Challenge> itemList;
    private Context context;
    /**
     * Receives every row tap and is called without a null check, so it must be non-null.
     */
    private OnActiveSessionItemListener mListener;

    public ActiveSessionRecyclerAdapter(Context context, List<Challenge> itemList, OnActiveSessionItemListener listener) {
        this.itemList = itemList;
        this.context = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ActiveSessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_session, parent, false);
        return new ActiveSessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActiveSessionViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps whatever its previous
        // challenge put in its views.
        Challenge challenge = itemList.get(position);
        if (challenge != null) {
            if(challenge.getTitle() != null)
                holder.titleTV.setText(challenge.getTitle());
            else
                holder.titleTV.setText("");

            if(challenge.getQuestion() != null){
                // Prefixes the question, so "Why?" is shown as "Q. Why?".
                String question = "Q. "+challenge.getQuestion();
                holder.questionTV.setText(question);
            }
            else
                holder.questionTV.setText("");

            // A maxMember of 0 always shows "0/0", whatever memberCount holds. Otherwise 3 replies
            // out of 10 show "Member Replies: 3/10", and 0 replies show "Member Replies: 0/10".
            if(challenge.getMaxMember() != 0){
                if (challenge.getMemberCount() != 0)
                    holder.memberRepliesCountTV.setText("Member Replies: "+challenge.getMemberCount()+"/"+challenge.getMaxMember());
                else
                    holder.memberRepliesCountTV.setText("Member Replies: 0/"+challenge.getMaxMember());
            }
            else
                holder.memberRepliesCountTV.setText("Member Replies: 0/0");


            if(challenge.getUpdatedAt() != null){
                holder.timeStampTV.setText(DateHelper.getChallengeUpdatedTime(challenge.getUpdatedAt()));
                // The update time is formatted a second time here just for the debug log.
                GroupQueueLog.d("ChallengeUpdatedTime",DateHelper.getChallengeUpdatedTime(challenge.getUpdatedAt()));
            }
            else
                holder.timeStampTV.setText("");


            // A challenge with no image loads null, which shows the placeholder in place of a
            // recycled row's picture.
            if(challenge.getImage()!= null)
                GroupQueueLog.d("challengeImg",challenge.getImage());
            GlideManager.loadImage(context, holder.challengeIV, challenge.getImage(), R.drawable.ic_ph, 0);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size on each call, so the count follows the shared list's current length.
        return itemList.size();
    }

    public class ActiveSessionViewHolder extends RecyclerView.ViewHolder {

        private final Context mContext;

        private TextView titleTV, questionTV, memberRepliesCountTV, timeStampTV;
        private LinearLayout activeSessionParentLL;
        private ImageView challengeIV;

        private ActiveSessionViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            this.titleTV = itemView.findViewById(R.id.title_tv);
            this.questionTV = itemView.findViewById(R.id.question_tv);
            this.memberRepliesCountTV = itemView.findViewById(R.id.member_replies_count_tv);
            this.timeStampTV = itemView.findViewById(R.id.time_stamp_tv);
            this.activeSessionParentLL = itemView.findViewById(R.id.active_session_linear_layout);
            this.challengeIV = itemView.findViewById(R.id.challenge_iv);

            // The question shows at most three lines, and ScrollingMovementMethod lets the rest
            // scroll inside the TextView.
            questionTV.setMaxLines(3);
            questionTV.setVerticalScrollBarEnabled(true);
            questionTV.setMovementMethod(new ScrollingMovementMethod()); // to make it scrollable
            questionTV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView textView = (TextView) v;
                    // Compares the full text height with the view's height. For example, 5 lines
                    // of 40px give 200px, which is more than a 120px-tall view, so the text
                    // overflows.
                    boolean isOverflowed = ((textView.getLineCount() * textView.getLineHeight()) > v.getHeight());

                    // Only a drag over overflowing text stops the parent from intercepting, so
                    // that drag scrolls the question rather than the list. Every other event hands
                    // interception back to the parent.
                    if (event.getAction() == MotionEvent.ACTION_MOVE && isOverflowed) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // Returning false leaves the event to the TextView, so its movement method
                    // still does the scrolling.
                    return false;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder's
                    // position is pending or the row has been removed, and the listener gets it
                    // unchanged.
                    mListener.onActiveSessionItemClick(getAdapterPosition());
                }
            });

            itemView.setClickable(true);
        }
    }

    public interface OnActiveSessionItemListener{
        void onActiveSessionItemClick(int position);
    }
}
