/*
 * Shows an award dialog whose image and button text depend on a top-fan flag passed to
 * newInstance. Tapping the button closes the dialog and, if the host context implements the
 * listener interface, notifies it.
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

public class AwardDialogFragment extends GroupQueueBaseDialogFragment {

    @BindView(R.id.yes_btn)
    Button mYesBtn;
    @BindView(R.id.award_iv)
    ImageView mAwardIV;
    @BindView(R.id.congratulation_tv)
    TextView mCongratulationTV;

    private OnAwardDialogClickListener listener;

    /**
     * Read from the "IS_TOP_FAN_AWARD" argument in onCreate; it stays false when there are no
     * arguments.
     */
    private boolean isTopFanAward;

    public AwardDialogFragment() {
        // Empty constructor is required for
        // DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    /**
     * The flag travels in the arguments, so it is restored when the framework recreates the
     * fragment.
     */
    public static AwardDialogFragment newInstance(boolean isTopFan) {
        AwardDialogFragment awardDialogFragment = new AwardDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_TOP_FAN_AWARD", isTopFan);
        awardDialogFragment.setArguments(args);

        return awardDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBundleParams(getArguments());
    }

    private void loadBundleParams(Bundle args) {
        if (args != null) {
            isTopFanAward = args.getBoolean("IS_TOP_FAN_AWARD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_award_dialog, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {

        // true shows the badge image with "You are Top Fan!", and false shows the winner image
        // with "You have Won!".
        if (isTopFanAward) {
            mAwardIV.setImageResource(R.drawable.ic_award_badge);
            mYesBtn.setText("You are Top Fan!");
        } else {
            mAwardIV.setImageResource(R.drawable.ic_award_winner);
            mYesBtn.setText("You have Won!");
        }

        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                getDialog().dismiss();

                if (listener != null) {
                    listener.onAwardBtnClick();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is the host context only when that context implements the interface;
        // otherwise it stays null and the button just closes the dialog.
        if (context instanceof OnAwardDialogClickListener) {
            listener = (OnAwardDialogClickListener) context;
        }
    }

    public interface OnAwardDialogClickListener {
        void onAwardBtnClick();
    }
}
