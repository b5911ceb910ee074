/*
 * Shows a confirmation dialog with a top image, three lines of text and one button, all supplied
 * through newInstance. onCreate copies the arguments into fields, onCreateView binds the views,
 * and initViews then applies the fields to them, so the fields are always set before the views are
 * filled. The button notifies the host context's listener when the context implements the
 * interface, then dismisses the dialog.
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

public class ChallengeCompleteDialogFragment extends GroupQueueBaseDialogFragment {

    @BindView(R.id.tick_iv)
    ImageView mTickIV;
    @BindView(R.id.alert_tv_1)
    TextView mAlertTV1;
    @BindView(R.id.alert_tv_2)
    TextView mAlertTV2;
    @BindView(R.id.alert_tv_3)
    TextView mAlertTV3;
    @BindView(R.id.yes_btn)
    Button mYesBtn;

    private String text1;
    private String text2;
    private String text3;
    private String btnText;
    private int topImageResId;

    private OnChallengeCompleteDialogClickListener listener;


    public ChallengeCompleteDialogFragment() {
        // Empty constructor is required for
        // DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    /**
     * imageResId is a drawable resource id that is set directly on the top image.
     */
    public static ChallengeCompleteDialogFragment newInstance(int imageResId, String text1, String text2, String text3, String btnText) {
        // Each value is stored in the arguments under its own key so it survives the framework
        // recreating the fragment; a missing string reads back as null.
        ChallengeCompleteDialogFragment challengeCompleteDialogFragment = new ChallengeCompleteDialogFragment();
        Bundle args = new Bundle();
        args.putString("ALERT_TEXT1", text1);
        args.putString("ALERT_TEXT2", text2);
        args.putString("ALERT_TEXT3", text3);
        args.putString("BUTTON_TEXT", btnText);
        args.putInt("ALERT_IMAGE", imageResId);
        challengeCompleteDialogFragment.setArguments(args);
        return challengeCompleteDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBundleParams(getArguments());
    }

    /**
     * args is null only when the fragment was created without newInstance, and in that case every
     * text stays null.
     */
    private void loadBundleParams(Bundle args) {
        if (args != null) {
            text1 = args.getString("ALERT_TEXT1");
            text2 = args.getString("ALERT_TEXT2");
            text3 = args.getString("ALERT_TEXT3");
            // Without this key topImageResId defaults to 0.
            topImageResId = args.getInt("ALERT_IMAGE");
            btnText = args.getString("BUTTON_TEXT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_complete_dialog, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        mAlertTV1.setText(text1);
        mAlertTV2.setText(text2);
        mAlertTV3.setText(text3);
        mTickIV.setImageResource(topImageResId);
        // A null or empty button text falls back to "Yes"; for example, newInstance(id, a, b, c,
        // "") shows "Yes". The three texts above are set as given, and a null text shows as empty.
        if (btnText != null && !btnText.equals("")) {
            mYesBtn.setText(btnText);
        } else {
            mYesBtn.setText("Yes");
        }

        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, the reverse of the order used by the
                // award dialog's button.
                if (listener != null) {
                    listener.onChallengeYesBtnClick();
                }
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Set only when the host context implements the interface; otherwise the button only
        // closes the dialog.
        if (context instanceof OnChallengeCompleteDialogClickListener) {
            listener = (OnChallengeCompleteDialogClickListener) context;
        }
    }

    public interface OnChallengeCompleteDialogClickListener {
        void onChallengeYesBtnClick();
        void onChallengeNoBtnClick();
    }
}
