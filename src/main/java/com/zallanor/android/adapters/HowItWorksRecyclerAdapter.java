/*
 * Fills a list of numbered steps, putting each item's number, title and description into three
 * separate text views from item_how_it_works. The ViewHolder looks up the three views once when
 * the row is inflated. onBindViewHolder copies the item at each position into them, and
 * getItemCount follows the size of the stored list, which is the caller's list and not a copy.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.models.HowItWorksItem;

import java.util.List;

public class HowItWorksRecyclerAdapter extends RecyclerView.Adapter<HowItWorksRecyclerAdapter.ViewHolder> {

    private List<HowItWorksItem> mHowItWorksItemList;
    private Context context;

    public HowItWorksRecyclerAdapter(Context context, List<HowItWorksItem> itemList) {
        this.mHowItWorksItemList = itemList;
        this.context = context;
    }

    @Override
    public HowItWorksRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_how_it_works, parent, false);
        return new HowItWorksRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HowItWorksRecyclerAdapter.ViewHolder holder, int position) {
        HowItWorksItem itemData = mHowItWorksItemList.get(position);

        // All three views are cleared for a null entry because holders are reused, and text left
        // from another step would otherwise still show.
        if (itemData != null) {
            holder.numberTV.setText(itemData.getNumber());
            holder.titleTV.setText(itemData.getTitle());
            holder.descriptionTV.setText(itemData.getDescription());
        } else {
            holder.numberTV.setText("");
            holder.titleTV.setText("");
            holder.descriptionTV.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mHowItWorksItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView numberTV, titleTV, descriptionTV;

        /**
         * The lookups run once per inflated row rather than on every bind, so each later bind only
         * sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            numberTV = itemView.findViewById(R.id.number_tv);
            titleTV = itemView.findViewById(R.id.title_tv);
            descriptionTV = itemView.findViewById(R.id.description_tv);
        }
    }
}
