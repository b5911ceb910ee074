/*
 * Change-password screen. Tapping save runs local checks on the three password fields in a fixed
 * order. If they pass, it sends a nested JSON request through UserService. On success it stores
 * the returned user with GroupQueueApp.setUser, shows a confirmation dialog, and closes the screen
 * once the dialog is acknowledged. A progress indicator is shown before the request and hidden in
 * each response path.
 */
package com.zallanor.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {

    @BindView(R.id.current_password_et)
    EditText mCurrentPasswordET;
    @BindView(R.id.new_password_et)
    EditText mNewPasswordET;
    @BindView(R.id.confirm_password_et)
    EditText mConfirmPasswordET;
    @BindView(R.id.save_btn)
    Button mSaveBtn;
    @BindView(R.id.header)
    View mHeaderLayout;

    /**
     * ButterKnife.bind must run before initHeaderLayout and initViews, because both use fields
     * that binding fills and would otherwise be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initHeaderLayout(mHeaderLayout, true, false, false, this);
        initViews();
    }

    private void initViews() {
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateFields();
            }
        });
    }

    /**
     * Checks stop at the first failure, in the order current, new, confirm, and each check passes
     * a minimum of 6 to FormValidator. Example: new "abcdef" with confirm "abcdeg" passes the
     * first two checks and then fails the equality test, so the mismatch message appears. A
     * confirm value that fails the length check gets that same message.
     */
    private void validateFields() {
        if (FormValidator.requiredField(mCurrentPasswordET.getText().toString(), 6)) {
            if (FormValidator.requiredField(mNewPasswordET.getText().toString(), 6)) {
                if (FormValidator.requiredField(mConfirmPasswordET.getText().toString(), 6)
                        && mConfirmPasswordET.getText().toString().equals(mNewPasswordET.getText().toString())) {
                    changePassword();
                } else {
                    showSnackbar(mSaveBtn, "Confirm password does not matches.");
                }
            } else {
                showSnackbar(mSaveBtn, "New Password must be 6 characters long");
            }
        } else {
            showSnackbar(mSaveBtn, "Enter valid password");
        }
    }

    /**
     * Builds {"user": {"current_password", "password", "password_confirmation"}} from the raw
     * field text. The progress indicator goes up before the request is built.
     */
    private void changePassword() {
        showProgress();
        JSONObject request = new JSONObject();
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("current_password", mCurrentPasswordET.getText().toString());
            userObject.put("password", mNewPasswordET.getText().toString());
            userObject.put("password_confirmation", mConfirmPasswordET.getText().toString());
            request.put("user", userObject);

            UserService.changePassword(this, request, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    GroupQueueLog.d(TAG, response.toString());
                    try {
                        Gson gson = new Gson();
                        // The response's "user" value is a JSON string parsed into User. setUser
                        // then replaces the cached user and rewrites its stored copy.
                        User user = gson.fromJson(response.getString("user"), User.class);
                        GroupQueueApp.setUser(ChangePasswordActivity.this, user);
                        // finish() runs only from the dialog's button, so the screen stays open
                        // until the user acknowledges the success message.
                        showAlertDialogOk("Change Password", "Your password has been updated Sucessfully", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                        showSnackbar(mSaveBtn, e.toString());
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    showSnackbar(mSaveBtn, errorModel.getMessage());
                    GroupQueueLog.w(TAG, "Device update failed with error code - " + errorModel.getCode() + "  /message - " + errorModel.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackArrowClicked() {
        onBackPressed();
    }

    /**
     * Required by OnHeaderClickListener. A refresh does nothing on this screen.
     */
    @Override
    public void onRefreshClick() {

    }
}
