/*
 * Renders a list of rules whose names carry HTML markup, each in the single text view of
 * item_rules_of_play. onBindViewHolder passes the item's name through fromHtml, so tags in the
 * string become styled text instead of showing as raw markup.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.models.SettingsItem;

import java.util.List;

public class HowItWorksRulesOfPlayRecyclerAdapter
        extends RecyclerView.Adapter<HowItWorksRulesOfPlayRecyclerAdapter.ViewHolder> {

    private List<SettingsItem> mSettingItemList;
    private Context context;

    public HowItWorksRulesOfPlayRecyclerAdapter(Context context, List<SettingsItem> itemList) {
        this.mSettingItemList = itemList;
        this.context = context;
    }

    @Override
    public HowItWorksRulesOfPlayRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rules_of_play, parent, false);
        return new HowItWorksRulesOfPlayRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HowItWorksRulesOfPlayRecyclerAdapter.ViewHolder holder,
            int position) {
        SettingsItem item = mSettingItemList.get(position);

        holder.nameTV.setText(fromHtml(item.getItemsName()));
    }

    @Override
    public int getItemCount() {
        return mSettingItemList.size();
    }

    /**
     * On API 24 (N) and later, the overload with flags is used with FROM_HTML_MODE_LEGACY, which
     * keeps the older way of separating block elements with blank lines. Older versions only have
     * the one-argument form, so both branches render the markup the same way. The method is public
     * and static, so other code can call it without an adapter.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return  Html.fromHtml(html);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.rule_tv);
        }
    }
}
