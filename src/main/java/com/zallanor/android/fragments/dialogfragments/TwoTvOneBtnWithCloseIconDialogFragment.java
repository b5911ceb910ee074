/*
 * Shows a dialog with two lines of text, an optional action button and a close icon, reporting
 * only the action button to the host. newInstance stores the texts, colour flag and label in the
 * arguments Bundle, and onCreate copies them into fields. onCreateView binds the layout and then
 * applies them in initViews. The close icon only dismisses, which is why OnButtonClickListener has
 * a single method.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;

public class TwoTvOneBtnWithCloseIconDialogFragment extends GroupQueueBaseDialogFragment{

    @BindView(R.id.alert_tv_1)
    TextView mAlertTV1;

    @BindView(R.id.alert_tv_2)
    TextView mAlertTV2;

    @BindView(R.id.yes_btn)
    Button mYesBtn;

    @BindView(R.id.close_iv)
    ImageView mCloseIV;

    private String text1;
    private String text2;
    private boolean isGreenBtn = false;
    private String btnText;

    private OnButtonClickListener listener;

    /**
     * These key strings must match the ones read in loadBundleParams; a null btnText hides the
     * action button.
     */
    public static TwoTvOneBtnWithCloseIconDialogFragment newInstance(String text1, String text2, boolean isGreenBtn, String btnText) {
        Bundle bundle = new Bundle();
        bundle.putString("ALERT_TEXT1", text1);
        bundle.putString("ALERT_TEXT2", text2);
        bundle.putBoolean("IS_GREEN_BTN", isGreenBtn);
        bundle.putString("ALERT_BTN_TEXT",btnText);

        TwoTvOneBtnWithCloseIconDialogFragment fragment = new TwoTvOneBtnWithCloseIconDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach sets the listener and onCreate loads the arguments, both before onCreateView,
        // so initViews sees the final values.
        loadBundleParams(getArguments());
    }

    private void loadBundleParams(Bundle bundle) {
        // Without arguments the texts and label stay null and isGreenBtn stays false, giving a
        // hidden, red button.
        if (bundle != null) {
            text1 = bundle.getString("ALERT_TEXT1");
            text2 = bundle.getString("ALERT_TEXT2");
            isGreenBtn = bundle.getBoolean("IS_GREEN_BTN");
            btnText = bundle.getString("ALERT_BTN_TEXT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_two_tv_one_btn_with_close_icon_dialog, container, false);

        ButterKnife.bind(this, v);

        initViews();

        return v;
    }

    private void initViews() {
        mAlertTV1.setText(text1);
        mAlertTV2.setText(text2);

        // A null label gives View.GONE, so the button takes no space; any non-null label, even an
        // empty one, keeps it visible.
        if(btnText!=null){
            mYesBtn.setVisibility(View.VISIBLE);
            mYesBtn.setText(btnText);
        } else {
            mYesBtn.setVisibility(View.GONE);
        }
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onYesBtnClick();
                }
                // The dialog is dismissed whether or not a listener is attached.
                getDialog().dismiss();
            }
        });
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends no callback, so the host is not told when the dialog was closed
                // this way.
                getDialog().dismiss();
            }
        });

        if (isGreenBtn) {
            mYesBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_complete_green_long));
        } else {
            mYesBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_complete_red));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements OnButtonClickListener is notified; otherwise the action
        // button just dismisses the dialog.
        if (context instanceof OnButtonClickListener) {
            listener = (OnButtonClickListener) context;
        }
    }

    public interface OnButtonClickListener {
        void onYesBtnClick();
    }
}
