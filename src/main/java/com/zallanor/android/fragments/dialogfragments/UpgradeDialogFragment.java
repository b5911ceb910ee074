/*
 * Shows an upgrade prompt whose upgrade button and back key both dismiss the dialog and finish the
 * host activity. The description line is built from three string resources once the view exists.
 * The upgrade tap is forwarded to the activity when it implements OnUpgradeButtonsClickListener,
 * which onAttach checks.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallanor.android.R;

public class UpgradeDialogFragment extends GroupQueueBaseDialogFragment {
    @BindView(R.id.upgrade_now_btn)
    Button mUpdateBtn;

    @BindView(R.id.upgrade_dialog)
    RelativeLayout dialogLayout;

    @BindView(R.id.desc_tv)
    TextView mDescText;

    private OnUpgradeButtonsClickListener listener;

    public interface OnUpgradeButtonsClickListener {
        void onUpgradeBtnClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upgrade_dialog, container, false);
        ButterKnife.bind(this, v);
        // getDialog is usable here because a DialogFragment creates its dialog before onCreateView
        // runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Reacting only to ACTION_UP, and returning true, handles each back press once and
                // marks it consumed; ACTION_DOWN and other keys return false and keep their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // To dismiss the fragment when the back-button is pressed.
                    getDialog().dismiss();
                    getActivity().finish();
                    return true;
                }
                // Otherwise, do nothing else
                else return false;
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Joins the three resources with single spaces, so values "A", "B" and "C" would read "A B
        // C".
        mDescText.setText(getString(R.string.version_of) + " " + getString(R.string.app_name) + " " + getString(R.string.desc_text));
    }

    @OnClick(R.id.upgrade_now_btn)
    void onUpgradeBtnClicked() {
        // Dismissing and finishing happen only inside this check, so with no listener the tap
        // leaves the dialog open.
        if (listener != null) {
            listener.onUpgradeBtnClick();
            getDialog().dismiss();
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUpgradeButtonsClickListener) {
            listener = (OnUpgradeButtonsClickListener) context;
        }
    }

}
