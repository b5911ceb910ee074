/*
 * Supplies member screens with a shared header whose queue, back, settings and profile icons are
 * shown or hidden per screen and wired to navigation. A subclass calls initHeaderLayout once its
 * layout holds the header, and that call caches the icons and the current user in fields. Settings
 * opens SettingsFragment on top of the screen's main frame, and the fragment's cancel and view
 * callbacks close it again through onBackPressed. When isFromTrivia is true, the back, settings
 * and profile icons ignore taps, so the header shows but cannot navigate.
 */
package com.zallanor.android.activities.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.EditProfileActivity;
import com.zallanor.android.fragments.SettingsFragment;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.User;

/**
 * Main Member Activity which will use header layout
 */
public class MemberHeaderLayoutActivity extends GroupQueueAppCompatActivity implements SettingsFragment.OnSettingsClickListener {

    private ImageView queueImageIV;
    private ImageView backImageIV;
    private ImageView settingsMenuIV;
    private ImageView userProfileIV;
    private User mUser;

    /**
     * Initialize header layout and implement functionality
     * if the header layout is part of hierarchy.
     *
     * @param headerView The rootView that has the view controls in it
     */
    protected void initHeaderLayout(View headerView, boolean showQueue, boolean showBack,
                                    boolean showSettings, boolean showProfile, boolean isFromTrivia) {
        // Initialize views from the header layout
        queueImageIV = headerView.findViewById(R.id.queue_iv);
        settingsMenuIV = headerView.findViewById(R.id.settings_iv);
        userProfileIV = headerView.findViewById(R.id.user_iv);
        backImageIV = headerView.findViewById(R.id.back_iv);
        // The user is read once per call, so a photo changed later only shows after the header is
        // initialised again.
        mUser = GroupQueueApp.getUser(this);

        // Each visibility flag maps true to VISIBLE and false to GONE, so a hidden icon also gives
        // up its space in the header.
        if(showQueue) {
            queueImageIV.setVisibility(View.VISIBLE);
        } else {
            queueImageIV.setVisibility(View.GONE);
        }

        if(showBack) {
            backImageIV.setVisibility(View.VISIBLE);
        } else {
            backImageIV.setVisibility(View.GONE);
        }

        if(showSettings) {
            settingsMenuIV.setVisibility(View.VISIBLE);
        } else {
            settingsMenuIV.setVisibility(View.GONE);
        }

        // The back listener is attached even when showBack hid the icon. isFromTrivia is the value
        // passed to this call, so a change in trivia state needs a new call.
        backImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFromTrivia) {
                    onBackClicked();
                }
                // if it's from trivia, then don't do anything.
            }
        });

        if(showProfile) {
            userProfileIV.setVisibility(View.VISIBLE);
            // With no stored user, the profile icon stays visible but keeps whatever image the
            // layout gives it. With a user but no photo, the circled-user drawable is set
            // directly.
            if(mUser != null) {
                if(mUser.getPhoto() != null) {
                    // Loads the photo URL through GlideManager, with the circled-user drawable
                    // also passed along.
                    GlideManager.loadImage(this, userProfileIV, mUser.getPhoto(), R.drawable.ic_circled_user, 2);
                } else {
                    userProfileIV.setImageResource(R.drawable.ic_circled_user);
                }
            }
        } else {
            userProfileIV.setVisibility(View.GONE);
        }


        settingsMenuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFromTrivia) {
                    // Launch settings fragment
                    SettingsFragment fragment = new SettingsFragment();
                    // The fragment is added, not replaced, into R.id.main_frame, so the subclass
                    // layout must own that ID and the screen below stays in place. addToBackStack
                    // lets onBackPressed remove it again.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                            .add(R.id.main_frame, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        userProfileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFromTrivia) {
                    // launch Edit profile activity
                    Intent intent = new Intent(MemberHeaderLayoutActivity.this, EditProfileActivity.class);
                    // Opens EditProfileActivity on top of this one without finishing it, so
                    // returning lands back on this screen.
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onCancelClicked() {
        // Both settings callbacks close the settings view by popping the back stack entry added
        // when it was opened.
        onBackPressed();
    }

    @Override
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Left empty, so these events have no effect on member screens.
     */
    @Override
    public void onGoodLuckBtnClicked() {

    }

    @Override
    public void onPopupShowed(AlertDialog alertDialog) {

    }

    /**
     * The back icon's listener calls this rather than onBackPressed, so a subclass can override it
     * to change what header back does.
     */
    public void onBackClicked() {
        onBackPressed();
    }


}
