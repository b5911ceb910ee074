/*
 * Runs a two-step content creation flow in R.id.content_frame. CreateContentFragment collects a
 * description and image, then CreateContentSubFragment is pushed with the description and URIs it
 * passed on. The fragment field tracks the step in view, and images chosen through the base image
 * flow go only to the first step. Header back and upload requests reach this activity through its
 * listener interfaces.
 */
package com.zallanor.android.activities.hostactivities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.fragments.hostfragments.CreateContentFragment;
import com.zallanor.android.fragments.hostfragments.CreateContentSubFragment;

public class CreateContentActivity extends ImageAbstractActivity implements CreateContentFragment.OnCreateContentNextButtonClickListener, HostHeaderLayoutActivity.OnHeaderClickListener {

    @BindView(R.id.header) View mHeaderLayout;

    /**
     * Holds the latest chosen image URI.
     */
    private String imageUri;
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_content);
        ButterKnife.bind(this);

        initHeaderLayout(mHeaderLayout, true, true, false, this);

        // A recreated activity keeps the step and back stack it restored.
        fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            showCreateContentFragment();
        }
    }

    private void showCreateContentFragment() {
        // Skips rebuilding the first step when it is already current. Otherwise the whole back
        // stack is popped first, so back cannot return to an old sub-step.
        if (!(fragment instanceof CreateContentFragment)) {
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragment = new CreateContentFragment();

            // The four animations cover enter and exit, plus the reverse pair for back-stack pops.
            // This replace is not added to the back stack, so back from the first step leaves the
            // activity.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    public void onNextClick(String description, String channelUri, String previewUri) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // fragment now points at the sub-step. Images picked there are not forwarded, because
        // updateImage only targets CreateContentFragment.
        fragment = CreateContentSubFragment.newInstance(description, channelUri, previewUri);
        // Added to the back stack, so back pops the sub-step and shows the first step again.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onUploadImageClick() {
        selectImage();
    }

    @Override
    protected void previewCapturedImage() {
        // Reads the URI and file path the base class holds for the chosen image and passes both
        // on.
        imageUri = getImageUri();
        updateImage(imageUri, getImagePath());
    }

    @Override
    protected void showImageError(String errorMsg) {
        // Image errors appear as a snackbar anchored on the header view.
        showSnackbar(mHeaderLayout, errorMsg);
    }

    private void updateImage(String imageUri, String path) {
        // The image reaches the first step only while it is the current fragment, which back may
        // have made it again.
        fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // When the sub-step is showing, the image is dropped, not queued.
        if (fragment instanceof CreateContentFragment) {
            ((CreateContentFragment) fragment).imageUri(imageUri, path);
        }
    }

    @Override
    public void onBackArrowClicked() {
        onBackPressed();
    }
}
