/*
 * Shows a two-line dialog with a yes button, a no button and a close icon. newInstance stores the
 * two texts as arguments, and onCreate reads them back. onCreateView inflates the layout, binds
 * the views and wires the clicks. Only the yes button reports to the host, through an
 * OnMedalClickListener found in onAttach. The no button and the close icon just dismiss the
 * dialog.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;

public class MedalDialogFragment extends GroupQueueBaseDialogFragment {
    /**
     * These are read from the arguments in onCreate. A missing argument leaves a field null, which
     * setText shows as an empty line.
     */
    private String text1;
    private String text2;

    @BindView(R.id.alert_tv_1)
    TextView mAlertTV1;

    @BindView(R.id.alert_tv_2)
    TextView mAlertTV2;

    @BindView(R.id.yes_btn)
    Button mYesBtn;

    @BindView(R.id.no_btn)
    Button mNoBtn;

    @BindView(R.id.close_iv)
    ImageView mCloseIV;

    /**
     * This stays null when the host does not implement OnMedalClickListener. A yes press then just
     * dismisses the dialog.
     */
    private OnMedalClickListener listener;

    public static MedalDialogFragment newInstance(String text1, String text2) {
        MedalDialogFragment fragment = new MedalDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in loadBundleParams.
        args.putString("ALERT_TEXT1", text1);
        args.putString("ALERT_TEXT2", text2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so initViews sees the loaded texts.
        loadBundleParams(getArguments());
    }

    private void loadBundleParams(Bundle bundle) {
        if (bundle != null) {
            this.text1 = bundle.getString("ALERT_TEXT1");
            this.text2 = bundle.getString("ALERT_TEXT2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medal_dialog, container, false);
        // The views must be bound before initViews uses them.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        mAlertTV1.setText(text1);
        mAlertTV2.setText(text2);
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told before the dialog is dismissed.
                if (listener != null) {
                    listener.onYesBtnClick();
                }
                getDialog().dismiss();
            }
        });

        mNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMedalClickListener) {
            listener = (OnMedalClickListener) context;
        }
    }

    /**
     * The host activity implements this to hear about the yes button. The no button and the close
     * icon never call it.
     */
    public interface OnMedalClickListener {
        void onYesBtnClick();
    }
}
