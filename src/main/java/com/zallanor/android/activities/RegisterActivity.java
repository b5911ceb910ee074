/*
 * Sets up the landing screen's two buttons, each opening its own screen. ButterKnife fills the
 * bound button fields from the layout set in onCreate, so binding has to follow setContentView.
 * Both buttons start their screen with the same slide-in and fade-out animation pair.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;

/**
 * Landing screen for a logged-out user: sign in opens LoginActivity, sign up now opens
 * SignUpActivity. This screen stays below them, so Back returns here.
 */
public class RegisterActivity extends GroupQueueAppCompatActivity {
    @BindView(R.id.sign_in_btn) Button mSignInBtn;
    @BindView(R.id.sign_up_now_btn) Button mSignUpNowBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must come after setContentView, because the bindings look up their ids in the layout
        // inflated there and the fields stay unset until this call.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                // Replaces the default transition for this start only, and has to follow
                // startActivity directly to take effect.
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        mSignUpNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });
    }

    /**
     * Base-class hooks; this screen does nothing when they fire.
     */
    @Override
    public void onPopupShowed(AlertDialog dialog) {

    }

    @Override
    public void onGoodLuckBtnClicked() {

    }
}
