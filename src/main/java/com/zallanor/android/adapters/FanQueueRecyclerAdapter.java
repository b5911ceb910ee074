/*
 * Binds FanQueue entries to item_fan_queue rows that show the user's full name, photo and entry
 * count. A row tap reports its adapter position to onFanQueueItemClick. Null entries are skipped,
 * so their views keep what a recycled holder last showed.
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
import com.zallanor.android.models.FanQueue;

import java.util.ArrayList;

public class FanQueueRecyclerAdapter extends RecyclerView.Adapter<FanQueueRecyclerAdapter.FanQueueViewHolder> {

    private ArrayList<FanQueue> mList;
    private Context mContext;
    private OnFanQueueItemListener mListener;

    public FanQueueRecyclerAdapter(Context context, ArrayList<FanQueue> list, OnFanQueueItemListener listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public FanQueueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View fanQueueItemView = LayoutInflater.from(mContext).inflate(R.layout.item_fan_queue, parent, false);
        return new FanQueueViewHolder(fanQueueItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FanQueueViewHolder holder, int position) {
        FanQueue fanQueue = mList.get(position);
        if(fanQueue != null) {

            // getUser() is dereferenced without a check, so every non-null FanQueue must carry a
            // user.
            holder.nameTV.setText(fanQueue.getUser().getCompleteName());
            // The user's photo is loaded with the circled-user drawable as its placeholder.
            GlideManager.loadImage(mContext, holder.fanIV, fanQueue.getUser().getPhoto(),
                    R.drawable.ic_circled_user, 3);
            // For example, an entries count of 7 shows as "Entries: 7".
            holder.entriesCountTV.setText("Entries: "+String.valueOf(fanQueue.getEntriesCount()));

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class FanQueueViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field shadows the adapter's own mContext, so inside the holder the name refers to
         * the item view's context.
         */
        private final Context mContext;

        private TextView nameTV, entriesCountTV;
        private ImageView fanIV;

        private FanQueueViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            nameTV = itemView.findViewById(R.id.name_tv);
            fanIV = itemView.findViewById(R.id.fan_iv);
            entriesCountTV = itemView.findViewById(R.id.entries_count_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onFanQueueItemClick(getAdapterPosition());
                }
            });

            itemView.setClickable(true);
        }
    }

    public interface OnFanQueueItemListener{
        void onFanQueueItemClick(int position);
    }
}
