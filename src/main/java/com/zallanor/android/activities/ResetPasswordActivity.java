/*
 * Lets the user choose a new password using a reset token taken from the launching intent.
 * onCreate inflates the layout, binds the views, and then wires the reset button. A click first
 * runs the form checks, which record the first failure in errorMsg for a snackbar. When the checks
 * pass, the token and both passwords go to UserService as JSON, with a progress indicator shown
 * during the call. A successful reset opens a dialog whose OK button restarts the app at
 * SplashActivity in a fresh task.
 */
package com.zallanor.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends GroupQueueAppCompatActivity {

    /**
     * Read from the "RESET_PASSWORD_TOKEN" extra, and null if the intent lacks it.
     */
    protected String resetPasswordToken;
    /**
     * Written only by validFormData and read only when that method returns false.
     */
    protected String errorMsg;

    @BindView(R.id.new_password_et)
    EditText mNewPasswordET;
    @BindView(R.id.confirm_password_et)
    EditText mConfirmPasswordET;
    @BindView(R.id.reset_btn)
    Button mResetBtn;

    public ResetPasswordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Must follow setContentView so the annotated fields resolve against the inflated layout,
        // and initViews then relies on mResetBtn being bound.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        resetPasswordToken = getIntent().getStringExtra("RESET_PASSWORD_TOKEN");

        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validFormData()) {
                    resetPassword();
                } else {
                    showSnackbar(mResetBtn, errorMsg);
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure. For example, an empty new password gives
     * "Please enter new password!" whatever the confirm field holds, and the mismatch message
     * appears only after both fields pass their length checks.
     */
    private boolean validFormData() {
        String password = mNewPasswordET.getText().toString();
        String confirmPassword = mConfirmPasswordET.getText().toString();

        if (password.isEmpty()) {
            errorMsg = "Please enter new password!";
        } else if (!FormValidator.requiredField(password, 6)) {
            errorMsg = "Your password must be at least 6 characters long!";
        } else if (!FormValidator.requiredField(confirmPassword, 6)) {
            errorMsg = "Please enter confirm password!";
        } else if (!password.equals(confirmPassword)) {
            errorMsg = "New and confirm passwords do not match!";
        } else {
            return true;
        }

        return false;
    }

    /**
     * Nests the token and both passwords under "user" in the request body, and also passes the
     * token to UserService separately.
     */
    private void resetPassword() {
        JSONObject request = new JSONObject();
        JSONObject userObject = new JSONObject();

        try {
            userObject.put("reset_password_token", resetPasswordToken);
            userObject.put("password", mNewPasswordET.getText().toString());
            userObject.put("password_confirmation", mConfirmPasswordET.getText().toString());
            request.put("user", userObject);

            // Runs only after every put has succeeded, and both callbacks hide the indicator, so
            // it never stays visible on either outcome.
            showProgress();
            UserService.resetPassword(ResetPasswordActivity.this, resetPasswordToken, request, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    passwordResetDialog();
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    // Shows the server's message in a snackbar anchored to the new-password field.
                    showSnackbar(mNewPasswordET, errorModel.getMessage());
                }
            });

        } catch (JSONException e) {
            // A failed put skips the network call and the progress indicator, and only prints the
            // stack trace.
            e.printStackTrace();
        }
    }

    private void passwordResetDialog() {
        showAlertDialogOk("Congrats!", "Password reseted successfully", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent splashIntent = new Intent(ResetPasswordActivity.this, SplashActivity.class);
                // CLEAR_TASK combined with NEW_TASK removes the existing activities, so Back
                // cannot return to this screen.
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(splashIntent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Left empty, so showing a popup triggers no extra handling here.
     */
    @Override
    public void onPopupShowed(AlertDialog dialog) {

    }

    @Override
    public void onGoodLuckBtnClicked() {

    }
}
