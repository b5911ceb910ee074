package com.zallanor.android.activities.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zallanor.android.R;

/**
 * Activity that provides a common header with a back arrow and a title.
 */
public class HostHeaderLayoutTextActivity extends GroupQueueAppCompatActivity {

    /**
     * ImageView to be used as back arrow on activity to navigate to previous activity.
     */
    private ImageView backImageIV;

    /**
     * TextView to be used to save header text
     */
    private TextView headerTV;

    /**
     * Method to be used to initialize header layout in every activity for time saving purpose
     *
     * @param view   Header view containing the back arrow and title.
     * @param header Text shown as header title.
     */
    protected void initHeaderLayout(View view, String header) {

        // The header view must contain back_iv and header_tv.
        backImageIV = view.findViewById(R.id.back_iv);
        headerTV = view.findViewById(R.id.header_tv);

        // An empty header clears any existing title text.
        if (!header.equals("") && !header.isEmpty())
            headerTV.setText(header);
        else
            headerTV.setText("");

        // Back arrow click listener
        backImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onBackPressed() directly, so overriding onBackClicked() does not change
                // this arrow.
                onBackPressed();
            }
        });

    }

    /**
     * Handles a back arrow click by navigating back.
     */
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * No-op default, so subclasses override only when they need the dialog.
     */
    @Override
    public void onPopupShowed(AlertDialog dialog) {

    }

    @Override
    public void onGoodLuckBtnClicked() {

    }
}
