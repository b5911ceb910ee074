/*
 * Shows a dialog with four text lines, a top image, an action button and a close icon, all set
 * from arguments. newInstance packs the values into a Bundle, and onCreate copies them into
 * fields. onCreateView then inflates the layout, binds the views and calls initViews, which fills
 * and styles them. The action button tells a host activity that implements OnButtonClickListener,
 * found in onAttach, and then dismisses the dialog. The close icon only dismisses.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.content.Context;
import android.graphics.Typeface;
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

public class FourTvOneIvOneBtnWithCloseIconDialogFragment extends GroupQueueBaseDialogFragment {
    /**
     * The text fields are filled from the arguments in onCreate and read in initViews. They stay
     * null if the fragment has no arguments.
     */
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private String btnText;
    /**
     * This is the drawable resource id for the top image. It is 0 when the argument is absent,
     * because getInt defaults to zero.
     */
    private int topImageResId;
    /**
     * True gives the button the long green background and false gives it the red one.
     */
    private boolean isGreenBtn = false;

    @BindView(R.id.alert_tv_1)
    TextView mAlertTV1;

    @BindView(R.id.alert_tv_2)
    TextView mAlertTV2;

    @BindView(R.id.alert_tv_3)
    TextView mAlertTV3;

    @BindView(R.id.alert_tv_4)
    TextView mAlertTV4;

    @BindView(R.id.yes_btn)
    Button mYesBtn;

    @BindView(R.id.emoji_iv)
    ImageView mEmojiIV;

    @BindView(R.id.close_iv)
    ImageView mCloseIV;

    /**
     * This is set in onAttach only when the host implements the interface. Otherwise it stays
     * null, and a button press only dismisses the dialog.
     */
    private OnButtonClickListener listener;

    /**
     * Arguments travel in the Bundle so they are restored when the fragment is recreated.
     * imageResId is a drawable resource id. A null btnText hides the action button.
     */
    public static FourTvOneIvOneBtnWithCloseIconDialogFragment newInstance(int imageResId, String btnText, String text1, String text2, String text3, String text4, boolean isGreenBtn) {
        FourTvOneIvOneBtnWithCloseIconDialogFragment fragment = new FourTvOneIvOneBtnWithCloseIconDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in loadBundleParams.
        args.putString("ALERT_TEXT1", text1);
        args.putString("ALERT_TEXT2", text2);
        args.putString("ALERT_TEXT3", text3);
        args.putString("ALERT_TEXT4", text4);
        args.putInt("ALERT_IMAGE", imageResId);
        args.putString("ALERT_BTN_TEXT", btnText);
        args.putBoolean("IS_GREEN_BTN", isGreenBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the fields are set by the time initViews reads them.
        loadBundleParams(getArguments());
    }

    private void loadBundleParams(Bundle bundle) {
        // With no arguments every field keeps its default: null texts, a 0 image and false for the
        // colour.
        if (bundle != null) {
            this.text1 = bundle.getString("ALERT_TEXT1");
            this.text2 = bundle.getString("ALERT_TEXT2");
            this.text3 = bundle.getString("ALERT_TEXT3");
            this.text4 = bundle.getString("ALERT_TEXT4");
            this.btnText = bundle.getString("ALERT_BTN_TEXT");
            this.topImageResId = bundle.getInt("ALERT_IMAGE");
            this.isGreenBtn = bundle.getBoolean("IS_GREEN_BTN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_four_tv_one_iv_one_btn_with_close_icon_dialog, container, false);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        mAlertTV1.setText(text1);
        mAlertTV2.setText(text2);
        mAlertTV3.setText(text3);
        mAlertTV4.setText(text4);
        // Only an exact, case-sensitive match makes the first line bold. For example,
        // "congratulations!" stays in the default typeface.
        if (text1.equals("Congratulations!")) {
            mAlertTV1.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mAlertTV1.setTypeface(Typeface.DEFAULT);
        }
        if (btnText != null){
            mYesBtn.setVisibility(View.VISIBLE);
            mYesBtn.setText(btnText);
        }else{
            mYesBtn.setVisibility(View.GONE);
        }

        mEmojiIV.setImageResource(topImageResId);
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog closes, so the host sees the click while
                // the fragment is still shown.
                if (listener != null) {
                    listener.onFourTvOneIvOneBtnClick();
                }
                getDialog().dismiss();
            }
        });

        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // This background replaces whatever the layout declared for the button.
        if(isGreenBtn){
            mYesBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_complete_green_long));
        }else{
            mYesBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_complete_red));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface is skipped rather than cast, which
        // avoids a ClassCastException.
        if (context instanceof OnButtonClickListener) {
            listener = (OnButtonClickListener) context;
        }
    }

    /**
     * The hosting activity implements this to learn that the action button was pressed. The close
     * icon does not call it.
     */
    public interface OnButtonClickListener {
        void onFourTvOneIvOneBtnClick();
    }
}
