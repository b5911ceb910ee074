/*
 * Shows a list of rewards followed by one extra last row for adding a reward and choosing its
 * image. getItemCount returns the list size plus one, and getItemViewType marks the position equal
 * to the list size as FOOTER_TYPE. onCreateViewHolder inflates item_host_rewards or
 * item_reward_footer by that type, and onBindViewHolder tells the two apart by holder class.
 * Clicks on either kind of row go to the OnRewardItemListener given to the constructor, and the
 * last row's picture comes from imagePath, which updateImage can replace.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.RewardData;

import java.util.List;

public class MyRewardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ITEM_TYPE marks the reward rows and FOOTER_TYPE the single final row, which is built as a
     * HeaderViewHolder.
     */
    private static final int ITEM_TYPE = 1;
    private static final int FOOTER_TYPE = 0;

    private List<RewardData> rewardDataList;
    private Context context;
    private OnRewardItemListener mListener;
    private String imagePath;
    /**
     * When true, every reward row's button reads "Remove" instead of "Get Now"; either way, a tap
     * on it still calls onGetNowBtnClick.
     */
    private boolean isRemovable;

    public MyRewardRecyclerAdapter(Context context, List<RewardData> list, String path,
            OnRewardItemListener listener,boolean isRemovable) {
        this.rewardDataList = list;
        this.context = context;
        this.mListener = listener;
        this.isRemovable = isRemovable;

        this.imagePath = path;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than ITEM_TYPE gets the footer layout, and getItemViewType only ever
        // returns these two constants.
        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_host_rewards, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reward_footer, parent, false);
            viewHolder = new MyRewardRecyclerAdapter.HeaderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Only positions below the list size reach this branch, because the final position
            // maps to the footer holder.
            RewardData rewardData = rewardDataList.get(position);
            // The label is set before the null check, so a row holding a null reward still gets
            // the right button text.
            if(isRemovable){
                ((ItemViewHolder) holder).getNowBtn.setText("Remove");

            }else{
                ((ItemViewHolder) holder).getNowBtn.setText("Get Now");
            }
            if (rewardData != null) {
                if (rewardData.getImage() != null) {
                    GlideManager.loadImage(context, ((ItemViewHolder) holder).rewardIV,
                            rewardData.getImage(), R.drawable.ic_ph, 0);
                } else {
                    ((ItemViewHolder) holder).rewardIV.setImageResource(R.drawable.ic_ph);
                }
                if (rewardData.getName() != null) {
                    ((ItemViewHolder) holder).nameTV.setText(rewardData.getName());
                } else {
                    ((ItemViewHolder) holder).nameTV.setText("");
                }
                // A zero quantity still shows a count: 5 gives "QTY. 5 in stock" and 0 gives "QTY.
                // 0 in stock".
                if (rewardData.getQuantity() != 0) {
                    ((ItemViewHolder) holder).quantityTV.setText(
                            "QTY. " + String.valueOf(rewardData.getQuantity()) + " in stock");
                } else {
                    ((ItemViewHolder) holder).quantityTV.setText("QTY. 0 in stock");
                }
                if (rewardData.getPoints() != 0) {
                    // Exactly one point uses the singular, so 1 gives "1 point each" and 12 gives
                    // "12 points each"; zero points leaves the text empty.
                    if (rewardData.getPoints() == 1) {
                        ((ItemViewHolder) holder).rewardPointsTV
                                .setText(String.valueOf(rewardData.getPoints())+" point each");
                    } else {
                        ((ItemViewHolder) holder).rewardPointsTV
                                .setText(String.valueOf(rewardData.getPoints())+" points each");
                    }

                } else {
                    ((ItemViewHolder) holder).rewardPointsTV.setText("");
                }
            } else {

                ((ItemViewHolder) holder).rewardIV.setImageResource(R.drawable.ic_ph);
                ((ItemViewHolder) holder).nameTV.setText("");
                ((ItemViewHolder) holder).quantityTV.setText("");
                ((ItemViewHolder) holder).rewardPointsTV.setText("");
            }
        } else {
            // With no path yet, the footer shows the ic_upload drawable instead of a loaded
            // picture.
            if (imagePath != null) {
                GlideManager.loadImage(context, ((HeaderViewHolder) holder).mRewardIV,
                        imagePath, 0, 0);
            } else {
                ((HeaderViewHolder) holder).mRewardIV.setImageResource(R.drawable.ic_upload);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three rewards, getItemCount is 4: positions 0 to 2 are ITEM_TYPE and position 3 is
        // FOOTER_TYPE. An empty list yields only the footer, at position 0.
        if (position == rewardDataList.size()) {
            return FOOTER_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return rewardDataList.size() + 1;
    }

    /**
     * Only stores the path, and the footer shows it on its next bind, so the caller has to get
     * that last row rebound, for example with notifyItemChanged.
     */
    public void updateImage(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * onAddBtnClicked and onImageUploadClicked come from the final row, while onGetNowBtnClick
     * comes from a reward row and carries its adapter position.
     */
    public interface OnRewardItemListener {

        void onAddBtnClicked();

        void onGetNowBtnClick(int position);

        void onImageUploadClicked();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV, quantityTV, rewardPointsTV;
        private ImageView rewardIV;
        private Button getNowBtn;
        private final Context mContext;

        private ItemViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            rewardIV = itemView.findViewById(R.id.reward_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            quantityTV = itemView.findViewById(R.id.quantity_tv);
            rewardPointsTV = itemView.findViewById(R.id.reward_tv);

            getNowBtn = itemView.findViewById(R.id.get_now_btn);
            getNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or a layout is pending, so the listener should check the value
                    // before indexing the list.
                    mListener.onGetNowBtnClick(getAdapterPosition());
                }
            });
            itemView.setClickable(true);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_btn)
        Button mAddBtn;
        @BindView(R.id.image_upload_layout)
        LinearLayout mImageUplaodLL;
        @BindView(R.id.reward_iv)
        ImageView mRewardIV;

        HeaderViewHolder(View view) {
            super(view);
            // Fills the @BindView fields; it must run before the listeners below are attached,
            // because they use mAddBtn and mImageUplaodLL.
            ButterKnife.bind(this, view);

            mAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onAddBtnClicked();
                }
            });

            mImageUplaodLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onImageUploadClicked();
                }
            });
        }
    }
}
