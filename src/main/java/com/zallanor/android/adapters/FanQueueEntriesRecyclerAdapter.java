/*
 * Binds Challenge objects to item_fan_queue_entries rows that show a title, an image and an
 * entry-count line. A row tap passes its adapter position to onContestantQueueListItemClicked. The
 * entry line tells three cases apart: a known count, a confirmed zero, and a count still waiting
 * on an answer.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Challenge;

import java.util.ArrayList;

public class FanQueueEntriesRecyclerAdapter extends RecyclerView.Adapter<FanQueueEntriesRecyclerAdapter.ViewHolder>{
    private Context mContext;
    private ArrayList<Challenge> mChallengeList;
    private FanQueueEntriesRecyclerAdapter.OnContestantQueueListListener mListener;

    public FanQueueEntriesRecyclerAdapter(Context context, ArrayList<Challenge> challengeList,
                                          FanQueueEntriesRecyclerAdapter.OnContestantQueueListListener listener) {
        mContext = context;
        mChallengeList = challengeList;
        mListener = listener;
    }

    @NonNull
    @Override
    public FanQueueEntriesRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_fan_queue_entries, parent, false);
        return new FanQueueEntriesRecyclerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FanQueueEntriesRecyclerAdapter.ViewHolder holder, int position) {
        Challenge challenge = mChallengeList.get(position);
        if(challenge != null) {

            if (challenge.getTitle() != null)
                holder.titleTV.setText(challenge.getTitle());
            else
                holder.titleTV.setText("");

            // A null image sets the placeholder directly, so a recycled row never keeps its
            // previous picture.
            if (challenge.getImage() != null)
                GlideManager.loadImage(mContext, holder.challengeIV, challenge.getImage(), R.drawable.ic_ph, 6);
            else
                holder.challengeIV.setImageResource(R.drawable.ic_ph);


            // With a guess whose count is 12, the line reads "NUMBER OF ENTRIES: 12". A count of 0
            // reads "0" once the challenge has an answer and "wait" before it has one. With no
            // guess at all, it reads "0".
            if (challenge.getGuess() != null) {
                if (challenge.getGuess().getEntriesCount() != 0) {
                    holder.entriesTV.setText("NUMBER OF ENTRIES: " + challenge.getGuess().getEntriesCount());
                }
                else{
                    if(challenge.getAnswer() != null)
                        holder.entriesTV.setText("NUMBER OF ENTRIES: 0");
                    else
                        holder.entriesTV.setText("NUMBER OF ENTRIES: wait");
                }
            } else {
                holder.entriesTV.setText("NUMBER OF ENTRIES: 0");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mChallengeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTV, entriesTV;
        private ImageView challengeIV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTV = itemView.findViewById(R.id.title_tv);
            entriesTV = itemView.findViewById(R.id.entries_tv);
            challengeIV = itemView.findViewById(R.id.challenge_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the holder's current adapter position, which is -1
                    // (NO_POSITION) if the row is no longer bound.
                    mListener.onContestantQueueListItemClicked(getAdapterPosition());
                }
            });
        }
    }

    public interface OnContestantQueueListListener{
        void onContestantQueueListItemClicked(int adapterPosition);
    }
}
