/*
 * Shows settings entries as one name per row from item_settings and reports which row was tapped.
 * The ViewHolder attaches a click listener to the whole row when the row is created, so that one
 * listener serves every position the holder is later bound to. The position is read at click time
 * through getAdapterPosition and passed to onItemsClick; it indexes the same list that was given
 * to the constructor.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.models.SettingsItem;

import java.util.List;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<SettingsRecyclerAdapter.ViewHolder> {

    private List<SettingsItem> mSettingItemList;
    private OnActivityClickListener mActivityClickListener;
    private Context context;

    public interface OnActivityClickListener {
        void onItemsClick(int position);
    }

    public SettingsRecyclerAdapter(Context context,OnActivityClickListener listener, List<SettingsItem> list) {
        this.mSettingItemList = list;
        this.mActivityClickListener = listener;
        this.context = context;
    }


    @Override
    public SettingsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_settings, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingsRecyclerAdapter.ViewHolder holder, int position) {
        SettingsItem item = mSettingItemList.get(position);

        // The name is set as plain text here, so any markup in it is shown as written, unlike the
        // rules-of-play adapter, which also uses SettingsItem but parses HTML.
        holder.nameTV.setText(item.getItemsName());
    }

    @Override
    public int getItemCount() {
        return mSettingItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.name_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During removal or a pending layout, the position can be
                    // RecyclerView.NO_POSITION (-1), which the listener should not use as an
                    // index.
                    mActivityClickListener.onItemsClick(getAdapterPosition());
                }
            });
        }
    }
}
