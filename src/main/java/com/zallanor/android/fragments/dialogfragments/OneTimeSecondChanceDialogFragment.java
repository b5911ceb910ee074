/*
 * Shows a fixed dialog whose layout has three text views and a close icon. Only the close icon is
 * wired, and pressing it dismisses the dialog. The fragment takes no arguments and reports nothing
 * to its host.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;

public class OneTimeSecondChanceDialogFragment extends GroupQueueBaseDialogFragment {

    @BindView(R.id.close_iv)
    ImageView mCloseIV;

    @BindView(R.id.buy_one_tv)
    TextView mBuyOneTV;

    @BindView(R.id.buy_two_tv)
    TextView mBuyTwoTV;

    @BindView(R.id.buy_three_tv)
    TextView mBuyThreeTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_one_time_second_chance_dialog, container, false);
        // Binding comes before initViews, which needs mCloseIV to be set.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }
}
