/*
 * Fills each reward row with an image, a name, the available quantity and the points per unit.
 * Missing, null or zero values become blank text or the placeholder image. The button's click
 * reports only the adapter position, so the listener must already know which mode the adapter was
 * built in.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.RewardData;

import java.util.List;

/**
 * Shows each RewardData as an item_host_rewards row. isRemovable switches the button between
 * "Remove" and "Get Now"; both report through the same callback.
 */
public class HostRewardRecyclerAdapter extends RecyclerView.Adapter<HostRewardRecyclerAdapter.RewardViewHolder> {

    private List<RewardData> rewardDataList;
    private Context context;
    private OnRewardItemListener mListener;
    private boolean isRemovable;

    public HostRewardRecyclerAdapter(Context context, List<RewardData> rewardDataList, OnRewardItemListener listener, boolean isRemovable) {
        this.rewardDataList = rewardDataList;
        this.context = context;
        this.mListener = listener;
        this.isRemovable = isRemovable;
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_rewards, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        RewardData rewardData = rewardDataList.get(position);

        // The label is set before the null check, so every bound row, even one for a null entry,
        // carries the adapter's mode.
        if(isRemovable)
            holder.getNowBtn.setText("Remove");
        else
            holder.getNowBtn.setText("Get Now");



        if (rewardData != null) {
            if(rewardData.getImage()!= null)
                GlideManager.loadImage(context, holder.rewardIV, rewardData.getImage(), R.drawable.ic_ph, 0);
            else
                holder.rewardIV.setImageResource(R.drawable.ic_ph);


            if(rewardData.getName() != null)
                holder.nameTV.setText(rewardData.getName());
            else
                holder.nameTV.setText("");

            // A quantity of 0 clears the text, and 5 shows "QTY. 5 available".
            if(rewardData.getQuantity() != 0)
                holder.quantityTV.setText("QTY. "+String.valueOf(rewardData.getQuantity())+" available");
            else
                holder.quantityTV.setText("");

            if(rewardData.getPoints() != 0)
            {

                // Only exactly 1 takes the singular, as in "1 point each", while 25 gives "25
                // points each".
                if(rewardData.getPoints() == 1)
                    holder.rewardPointsTV.setText(String.valueOf(rewardData.getPoints())+" point each");
                else
                    holder.rewardPointsTV.setText(String.valueOf(rewardData.getPoints())+" points each");

            }
            else
                holder.rewardPointsTV.setText("");

        }
        else{
            // A null entry clears every view, so nothing from the holder's previous reward stays
            // visible.
            holder.rewardIV.setImageResource(R.drawable.ic_ph);
            holder.nameTV.setText("");
            holder.quantityTV.setText("");
            holder.rewardPointsTV.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return rewardDataList.size();
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {

        private final Context mContext;

        private ImageView rewardIV;
        private TextView nameTV, quantityTV, rewardPointsTV;
        private Button getNowBtn;

        private RewardViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            this.rewardIV = itemView.findViewById(R.id.reward_iv);
            this.nameTV = itemView.findViewById(R.id.name_tv);
            this.quantityTV = itemView.findViewById(R.id.quantity_tv);
            this.rewardPointsTV = itemView.findViewById(R.id.reward_tv);
            this.getNowBtn = itemView.findViewById(R.id.get_now_btn);


            getNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the current adapter position, or NO_POSITION (-1) if the
                    // row has been removed.
                    mListener.onGetNowBtnClick(getAdapterPosition());
                }
            });

            // The row is made clickable here, but the only click handler in this holder is on the
            // button.
            itemView.setClickable(true);
        }
    }

    public interface OnRewardItemListener{
        void onGetNowBtnClick(int position);
    }
}
