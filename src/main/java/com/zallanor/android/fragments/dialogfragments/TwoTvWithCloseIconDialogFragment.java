/*
 * Shows a dialog from a fixed layout whose only wired behaviour is a close icon that dismisses it;
 * it reads no arguments and has no listener.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;

public class TwoTvWithCloseIconDialogFragment extends GroupQueueBaseDialogFragment{

    @BindView(R.id.close_iv)
    ImageView mCloseIV;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_two_tv_with_close_icon_dialog, container, false);

        // Binding fills mCloseIV, which initViews needs before it can attach the click handler.
        ButterKnife.bind(this, v);

        initViews();

        return v;
    }

    private void initViews() {
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }
}
