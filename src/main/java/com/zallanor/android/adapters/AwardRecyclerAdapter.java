/*
 * Binds Award objects to item_award rows. The award's category picks the icon, and a caption shows
 * the award time for winners or the channel name for any other category. The caption is hidden
 * when its value is missing. A row tap passes the adapter position to onShareClick.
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
import com.zallanor.android.helpers.DateHelper;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Award;

import java.util.List;

public class AwardRecyclerAdapter extends RecyclerView.Adapter<AwardRecyclerAdapter.AwardViewHolder> {

    private List<Award> awardList;
    private Context context;
    private OnAwardItemListener mListener;

    public AwardRecyclerAdapter(Context context, List<Award> awardList, OnAwardItemListener listener) {
        this.awardList = awardList;
        this.context = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public AwardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award, parent, false);
        return new AwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AwardViewHolder holder, int position) {
        Award award = awardList.get(position);
        if (award != null) {

            if(award.getCategory() != null){
                // Only the exact, case-sensitive string "winner" gets the winner icon, and any
                // other non-null category gets the badge. A null category sets the placeholder
                // directly without going through GlideManager.
                if(award.getCategory().equals("winner"))
                    GlideManager.loadImage(context, holder.awardIV, R.drawable.ic_award_winner, 0);
                else
                    GlideManager.loadImage(context, holder.awardIV, R.drawable.ic_award_badge, 0);
            }
            else
                holder.awardIV.setImageResource(R.drawable.ic_ph);


            // Calling equals on the literal is null-safe, so a null category falls to the else
            // branch and is handled as a non-winner.
            if("winner".equals(award.getCategory())){
                if(award.getCreatedAt() != null){
                    // Visibility is set on every branch, because a recycled row may arrive with
                    // the caption hidden by its previous award.
                    holder.timeStampTV.setVisibility(View.VISIBLE);
                    holder.timeStampTV.setText(DateHelper.getAwardedTime(award.getCreatedAt()));
                }
                else
                    holder.timeStampTV.setVisibility(View.GONE);
            }
            else {
                // If either the channel or its name is missing, the caption is hidden rather than
                // left with stale text.
                if(award.getChannel() != null){
                    if(award.getChannel().getName() != null){
                        holder.timeStampTV.setVisibility(View.VISIBLE);
                        holder.timeStampTV.setText(award.getChannel().getName());
                    }
                    else
                        holder.timeStampTV.setVisibility(View.GONE);
                }
                else
                    holder.timeStampTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return awardList.size();
    }

    public class AwardViewHolder extends RecyclerView.ViewHolder {

        private final Context mContext;

        private ImageView awardIV;
        private TextView timeStampTV;

        private AwardViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            this.awardIV = itemView.findViewById(R.id.award_iv);
            this.timeStampTV = itemView.findViewById(R.id.time_stamp_tv);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position can be NO_POSITION (-1) if the row is gone or not yet laid out.
                    mListener.onShareClick(getAdapterPosition());
                }
            });

            itemView.setClickable(true);
        }
    }

    public interface OnAwardItemListener{
        public void onShareClick(int position);
    }
}
