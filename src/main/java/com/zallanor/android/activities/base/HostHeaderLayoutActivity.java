package com.zallanor.android.activities.base;

import android.view.View;
import android.widget.ImageView;

import com.zallanor.android.R;
import com.zallanor.android.fragments.SettingsFragment;

/**
 * Activity that provides a common header with back, settings and refresh icons.
 */
public class HostHeaderLayoutActivity extends HostHeaderLayoutTextActivity implements SettingsFragment.OnSettingsClickListener {

    /**
     * ImageView to be used as back arrow on activity to navigate to previous activity.
     */
    private ImageView backImageIV;

    /**
     * ImageView to be used to open settings fragment
     */
    private ImageView settingsMenuIV;

    /**
     * ImageView to be used to call refresh methods
     */
    private ImageView refreshIV;

    /**
     * Method to be used to initialize header layout in every activity for time saving purpose
     *
     * @param view                Header view containing the icons.
     * @param isBackIVVisible     Whether the back arrow is shown.
     * @param isSettingsIVVisible Whether the settings icon is shown.
     * @param isRefreshIVVisible  Whether the refresh icon is shown.
     * @param listener            Listener notified of header clicks.
     */
    protected void initHeaderLayout(View view, boolean isBackIVVisible, boolean isSettingsIVVisible,
                                    boolean isRefreshIVVisible, OnHeaderClickListener listener) {

        // This overload does not set a title. The header view must contain back_iv, settings_iv
        // and refresh_iv.
        backImageIV = view.findViewById(R.id.back_iv);
        settingsMenuIV = view.findViewById(R.id.settings_iv);
        refreshIV = view.findViewById(R.id.refresh_iv);
        this.mListener = listener;

        if (isBackIVVisible)
            backImageIV.setVisibility(View.VISIBLE);
        else
            backImageIV.setVisibility(View.GONE);

        if (isSettingsIVVisible)
            settingsMenuIV.setVisibility(View.VISIBLE);
        else
            settingsMenuIV.setVisibility(View.GONE);

        if (isRefreshIVVisible)
            refreshIV.setVisibility(View.VISIBLE);
        else
            refreshIV.setVisibility(View.GONE);


        // Back arrow click listener
        backImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackClicked(), which this class overrides to call the listener.
                // With a null listener the back arrow does nothing.
                onBackClicked();
            }
        });

        // Settings icon click listener
        settingsMenuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SettingsFragment fragment = new SettingsFragment();

                // Each click adds another SettingsFragment into R.id.main_frame on the back stack,
                // so back removes them one at a time. The activity layout must contain main_frame.
                getSupportFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.fade_in, R.anim.fade_out).
                        add(R.id.main_frame, fragment).
                        addToBackStack(null).
                        commit();
            }
        });

        // Refresh icon click listener
        refreshIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so a null listener only disables refresh.
                if (HostHeaderLayoutActivity.this.mListener != null) {
                    HostHeaderLayoutActivity.this.mListener.onRefreshClick();
                }
            }
        });

    }


    /**
     * Forwards a back arrow click to the header listener.
     */
    @Override
    public void onBackClicked() {
        if (mListener != null) {
            mListener.onBackArrowClicked();
        }
    }

    /**
     * The settings callbacks pop the back stack, closing the SettingsFragment.
     */
    @Override
    public void onCancelClicked() {
        onBackPressed();
    }

    @Override
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Listener notified of header clicks.
     */
    private OnHeaderClickListener mListener;

    public interface OnHeaderClickListener {

        /**
         * Callback to implement once back arrow is clicked on subheader.
         */
        void onBackArrowClicked();

        /**
         * Callback to implement once refresh arrow is clicked on subheader.
         */
        void onRefreshClick();

    }

}
