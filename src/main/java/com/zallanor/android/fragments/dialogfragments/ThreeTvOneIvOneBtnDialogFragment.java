/*
 * Shows a dialog with up to three text lines, an optional image and one action button, all set
 * from arguments. newInstance stores the values in a Bundle, and onCreate reads them into fields.
 * onCreateView inflates the layout, binds the views and calls initViews, which hides absent lines
 * and the image before filling them. Pressing the button tells a host that implements
 * OnButtonClickListener, found in onAttach, and then dismisses the dialog. There is no close icon.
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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;

public class ThreeTvOneIvOneBtnDialogFragment extends GroupQueueBaseDialogFragment {
    private String text1;
    private String text2;
    private String text3;
    private String btnText;
    /**
     * This is 0 when no argument is set, and initViews treats 0 as no image.
     */
    private int topImageResId;
    /**
     * True selects the long green background and false the sign-up button drawable.
     */
    private boolean isGreenBtn = false;

    @BindView(R.id.alert_tv_1)
    TextView mAlertTV1;

    @BindView(R.id.alert_tv_2)
    TextView mAlertTV2;

    @BindView(R.id.alert_tv_3)
    TextView mAlertTV3;

    @BindView(R.id.yes_btn)
    Button mYesBtn;

    @BindView(R.id.tick_iv)
    ImageView mTickIV;

    /**
     * This is null when the host does not implement the interface, and the button then only
     * dismisses the dialog.
     */
    private OnButtonClickListener listener;

    /**
     * A null text hides its line, and an imageResId of 0 hides the image. Unlike the four-line
     * dialog, a null btnText leaves the button visible with no text.
     */
    public static ThreeTvOneIvOneBtnDialogFragment newInstance(int imageResId, String btnText, String text1, String text2, String text3, boolean isGreenBtn) {
        ThreeTvOneIvOneBtnDialogFragment fragment = new ThreeTvOneIvOneBtnDialogFragment();
        Bundle args = new Bundle();
        args.putString("ALERT_TEXT1", text1);
        args.putString("ALERT_TEXT2", text2);
        args.putString("ALERT_TEXT3", text3);
        args.putInt("ALERT_IMAGE", imageResId);
        args.putString("ALERT_BTN_TEXT", btnText);
        args.putBoolean("IS_GREEN_BTN", isGreenBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields must be loaded here, before onCreateView runs initViews.
        loadBundleParams(getArguments());
    }

    private void loadBundleParams(Bundle bundle) {
        if (bundle != null) {
            this.text1 = bundle.getString("ALERT_TEXT1");
            this.text2 = bundle.getString("ALERT_TEXT2");
            this.text3 = bundle.getString("ALERT_TEXT3");
            this.topImageResId = bundle.getInt("ALERT_IMAGE");
            this.btnText = bundle.getString("ALERT_BTN_TEXT");
            this.isGreenBtn = bundle.getBoolean("IS_GREEN_BTN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_three_tv_one_iv_one_btn_dialog, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {

        // Each line's visibility depends on null alone, so an empty string keeps its line as a
        // blank row. For example, text2 = "" shows an empty line, while text2 = null removes it.
        if(text3 != null) {
            mAlertTV3.setVisibility(View.VISIBLE);
        } else {
            mAlertTV3.setVisibility(View.GONE);
        }

        if(text2 != null) {
            mAlertTV2.setVisibility(View.VISIBLE);
        } else {
            mAlertTV2.setVisibility(View.GONE);
        }

        if(text1 != null) {
            mAlertTV1.setVisibility(View.VISIBLE);
        } else {
            mAlertTV1.setVisibility(View.GONE);
        }

        // Text is set after visibility, so a null text lands on a view that is already hidden.
        mAlertTV1.setText(text1);
        mAlertTV2.setText(text2);
        mAlertTV3.setText(text3);

        // setImageResource is called only for a nonzero id, so the image view never receives a 0
        // id.
        if(topImageResId != 0) {
            mTickIV.setVisibility(View.VISIBLE);
            mTickIV.setImageResource(topImageResId);
        } else {
            mTickIV.setVisibility(View.GONE);
        }

        mYesBtn.setText(btnText);
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told before the dialog closes.
                if (listener != null) {
                    listener.onThreeTvOneIvOneBtnClick();
                }
                getDialog().dismiss();
            }
        });

        if(isGreenBtn){
            mYesBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_complete_green_long));
        }else{
            mYesBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_signup_btn));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check means a host without the interface is simply not told.
        if (context instanceof OnButtonClickListener) {
            listener = (OnButtonClickListener) context;
        }
    }

    public interface OnButtonClickListener {
        void onThreeTvOneIvOneBtnClick();
    }
}
