/*
 * Shows the signed-in user's name, email, photo and points taken from data cached in
 * GroupQueueApp, and links to the edit-profile and change-password screens. onCreate binds the
 * views, sets up the shared header with this activity as its click listener, then initViews()
 * reads the user and inventory once. Shown values are not reloaded while the screen stays open,
 * since onRefreshClick() does nothing.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.User;

public class ProfileActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {

    @BindView(R.id.name_tv) TextView mNameTV;
    @BindView(R.id.email_tv) TextView mEmailTV;
    @BindView(R.id.edit_profile_btn) Button mEditProfileBtn;
    @BindView(R.id.points_tv) TextView mPointsTV;
    @BindView(R.id.user_profile_iv) ImageView mUserProfileIV;
    @BindView(R.id.change_password_layout) LinearLayout mChangePasswordLL;
    @BindView(R.id.change_password_view) View mChangePasswordView;

    @BindView(R.id.header) View mHeaderLayout;
    @BindView(R.id.second_layout) LinearLayout mSecondLayout;

    private Inventory mInventory;
    private User mUser;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        initHeaderLayout(mHeaderLayout, true, false, false, ProfileActivity.this);
        initViews();
    }

    private void initViews() {
        mUser = GroupQueueApp.getUser(this);
        mInventory = GroupQueueApp.getInventoryData(this);

        // With no cached user the email, name and photo views keep whatever the layout gives them.
        if (mUser != null) {
            if (mUser.getEmail() != null)
                mEmailTV.setText(mUser.getEmail());
            else
                mEmailTV.setText("");

            // Names combine as first plus last, e.g. "Ana" and "Ruiz" give "Ana Ruiz"; a first
            // name alone is shown alone, and a missing first name shows a single space even when a
            // last name exists.
            if (mUser.getFirstName() != null) {
                if (mUser.getLastName() != null)
                    mNameTV.setText(mUser.getFirstName() + " " + mUser.getLastName());
                else
                    mNameTV.setText(mUser.getFirstName());
            } else
                mNameTV.setText(" ");

            // A null photo shows the circled-user drawable directly; otherwise GlideManager loads
            // the photo URL and is also given that drawable.
            if (mUser.getPhoto() != null)
                GlideManager.loadImage(this, mUserProfileIV, mUser.getPhoto(), R.drawable.ic_circled_user, 2);
            else
                mUserProfileIV.setImageResource(R.drawable.ic_circled_user);
        }

        if (mInventory != null) {
            // Both branches give the same format, e.g. 0 becomes "Your Points: 0"; with no cached
            // inventory the points text is left untouched.
            if (mInventory.getPoints() != 0)
                mPointsTV.setText("Your Points: " + mInventory.getPoints());
            else
                mPointsTV.setText("Your Points: 0");
        }

        mEditProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                startActivity(intent);
                // This screen is finished on the way to editing, unlike the change-password path
                // below, so back from change password returns here while back from editing does
                // not.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        // LoginActivity sets IS_FB_LOGIN false on password login; when it is true the
        // change-password row and its companion view are hidden, so no password change is offered.
        if(getSharedPrefManager().getBooleanPreference("IS_FB_LOGIN")){
            mChangePasswordView.setVisibility(View.GONE);
            mChangePasswordLL.setVisibility(View.GONE);
        }else{
            mChangePasswordView.setVisibility(View.VISIBLE);
            mChangePasswordLL.setVisibility(View.VISIBLE);
        }

        mChangePasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The header back arrow behaves exactly like the system back button.
     */
    @Override public void onBackArrowClicked() {
        onBackPressed();
    }

    @Override public void onRefreshClick() {

    }
}
