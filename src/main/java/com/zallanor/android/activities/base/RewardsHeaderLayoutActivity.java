/*
 * Gives reward screens a header with a close icon, an optional reward-points label and a title.
 * initHeaderLayout wires the views, and setFromTrivia switches the close icon from plain back
 * navigation to opening EnterActivity.
 */
package com.zallanor.android.activities.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zallanor.android.R;
import com.zallanor.android.activities.member.EnterActivity;

public class RewardsHeaderLayoutActivity extends GroupQueueAppCompatActivity {

    private ImageView closeIV;
    private TextView rewardPointsTV;
    private TextView headerTV;
    /**
     * Read when the close icon is tapped, not when the header is built, so setFromTrivia works
     * before or after initHeaderLayout.
     */
    private boolean isFromTrivia = false;

    /**
     * Initialize header layout and implement functionality
     * if the header layout is part of hierarchy.
     *
     * @param headerView The rootView that has the view controls in it
     */
    protected void initHeaderLayout(View headerView, String rewardPoints, String headerName) {
        closeIV = headerView.findViewById(R.id.back_iv);
        rewardPointsTV = headerView.findViewById(R.id.reward_points_tv);
        headerTV = headerView.findViewById(R.id.header_tv);

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromTrivia) {
                    Intent intent = new Intent(RewardsHeaderLayoutActivity.this, EnterActivity.class);
                    startActivity(intent);
                    // Starts EnterActivity over this screen without finishing it, using a
                    // slide-out-right and fade-out transition instead of the default.
                    overridePendingTransition(R.anim.slide_out_right, R.anim.fade_out);
                } else {
                    onBackClicked();
                }
            }
        });

        // An empty string hides the label and frees its space. rewardPoints must not be null,
        // since equals is called on it.
        if(!rewardPoints.equals("")) {
            rewardPointsTV.setVisibility(View.VISIBLE);
            rewardPointsTV.setText(rewardPoints);
        } else {
            rewardPointsTV.setVisibility(View.GONE);
        }

        // The title is set on every call, whatever the reward label does.
        headerTV.setText(headerName);
    }

    @Override
    public void onGoodLuckBtnClicked() {

    }

    @Override
    public void onPopupShowed(AlertDialog alertDialog) {

    }

    public void onBackClicked() {
        onBackPressed();
    }

    protected void setFromTrivia(boolean fromTrivia) {
        isFromTrivia = fromTrivia;
    }
}
