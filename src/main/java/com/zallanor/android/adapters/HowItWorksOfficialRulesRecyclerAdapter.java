/*
 * Shows a numbered list of rules in which each row has a number view and one text view holding the
 * title in bold, followed directly by the description. onCreateViewHolder inflates
 * item_official_rules, and the ViewHolder looks up the count and title views once.
 * onBindViewHolder fills them from the item at that position, and getItemCount follows the size of
 * the stored list. The field holds the caller's list itself, so changes to that list appear once
 * the RecyclerView rebinds.
 */
package com.zallanor.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.models.HowItWorksItem;

import java.util.List;

public class HowItWorksOfficialRulesRecyclerAdapter extends RecyclerView.Adapter<HowItWorksOfficialRulesRecyclerAdapter.ViewHolder> {

    private List<HowItWorksItem> mHowItWorksItemList;
    private Context context;

    public HowItWorksOfficialRulesRecyclerAdapter(Context context, List<HowItWorksItem> itemList) {
        this.mHowItWorksItemList = itemList;
        this.context = context;
    }

    @Override
    public HowItWorksOfficialRulesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_official_rules, parent, false);
        return new HowItWorksOfficialRulesRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HowItWorksOfficialRulesRecyclerAdapter.ViewHolder holder,
            int position) {
        HowItWorksItem itemData = mHowItWorksItemList.get(position);

        // A null entry blanks both views, so a reused holder does not keep text from the row it
        // showed before.
        if (itemData != null) {
            holder.numberTV.setText(itemData.getNumber());

            String title = itemData.getTitle();
            String description = itemData.getDescription();

            // Title and description are joined with no separator, so any spacing has to be part of
            // the strings themselves. The bold span runs from 0 to title.length(): a title of
            // "Eligibility. " (13 chars) bolds only the first 13 characters, and the description
            // after it stays plain.
            SpannableString spannableString = new SpannableString(title + description);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleTV.setText(spannableString);
        } else {
            holder.numberTV.setText("");
            holder.titleTV.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mHowItWorksItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView numberTV, titleTV, descriptionTV;

        public ViewHolder(View itemView) {
            super(itemView);
            numberTV = itemView.findViewById(R.id.count_tv);
            titleTV = itemView.findViewById(R.id.title_tv);
        }
    }
}
