/*
 * Screen where the signed-in account edits its profile, with fields chosen by role: "user" sees
 * only a username, and any other role sees channel name, contest details and a background-image
 * button. Stored user and channel data fill the form. A camera icon and a background button both
 * open the inherited image picker, and previewCapturedImage sends the result to one of two slots
 * based on which one was clicked. Save runs validateFields, then updateProfile, which posts a
 * multipart request and, on success, stores the returned user and channel before closing the
 * screen.
 */
package com.zallanor.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.activities.hostactivities.ImageAbstractActivity;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.GroupQueueRequestService;
import com.zallanor.android.webservice.utils.MultiPartHelper;
import com.zallanor.android.webservice.utils.RetrofitManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are filled by ButterKnife.bind in onCreate and are null until then.
 */
public class EditProfileActivity extends ImageAbstractActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {
    @BindView(R.id.header) View mHeaderLayout;
    @BindView(R.id.contest_detail_et) EditText mContestDetailET;
    @BindView(R.id.username_et) EditText mUserNameET;
    @BindView(R.id.camera_iv) ImageView mCameraIV;
    @BindView(R.id.user_profile_iv) ImageView mUserProfileIV;
    @BindView(R.id.save_btn) Button mSaveBtn;
    @BindView(R.id.change_bg_btn) Button mSelectBgBtn;
    @BindView(R.id.bg_iv) ImageView mBgIV;
    @BindView(R.id.channel_name) EditText mChannelNameET;
    @BindView(R.id.channel_name_layout) TextInputLayout mChannelNameTIL;
    @BindView(R.id.username_layout) TextInputLayout mUserNameTIL;
    @BindView(R.id.contest_detail_layout) TextInputLayout mContestDetailTIL;

    /**
     * Local file paths of newly picked images. Each stays null until an image is picked for that
     * slot, and a null path means no file part is sent on save.
     */
    private String userImage;
    private String backgroundImage;

    /**
     * Role read from the stored user in initViews. validateFields and updateProfile compare it as
     * a string.
     */
    private String role;
    /**
     * Set by whichever picker button was clicked last. It tells previewCapturedImage which slot
     * receives the result.
     */
    private boolean isImageForBackground = false;
    private User mUser;
    private Channel mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the ids can be found. initViews runs
        // last because it uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        initHeaderLayout(mHeaderLayout, true, false, false, this);
        initViews();
    }

    private void initViews() {
        // Lets the contest details field wrap over up to 3 lines instead of one.
        mContestDetailET.setSingleLine(false);
        mContestDetailET.setMaxLines(3);
        // Both values come from the app's stored state. If the user is null, the form is left
        // unfilled, apart from the cursor and click setup below.
        mUser = GroupQueueApp.getUser(this);
        mChannel = GroupQueueApp.getChannelData(this);
        if (mUser != null) {
            if (mUser.getRole() != null) {
                role = mUser.getRole();
                // Only the exact role "user" gets the personal layout. Any other non-null role,
                // such as "host", gets the channel fields.
                if (role.equals("user")) {
                    mSelectBgBtn.setVisibility(View.GONE);
                    mChannelNameTIL.setVisibility(View.GONE);
                    mContestDetailTIL.setVisibility(View.GONE);
                    mUserNameTIL.setVisibility(View.VISIBLE);

                    // The check is on the first name, but the field shows the complete name. A
                    // null first name leaves the field empty with only a hint.
                    if (mUser.getFirstName() != null) {
                        mUserNameET.setText(mUser.getCompleteName());
                    } else {
                        mUserNameET.setHint("Username");
                    }

                } else {
                    mSelectBgBtn.setVisibility(View.VISIBLE);
                    mChannelNameTIL.setVisibility(View.VISIBLE);
                    mContestDetailTIL.setVisibility(View.VISIBLE);
                    mUserNameTIL.setVisibility(View.GONE);

                    if (mChannel != null) {
                        if (mChannel.getImage() != null) {
                            GlideManager.loadImage(this, mBgIV, mChannel.getImage(), 0, 0);
                        }
                        if (mChannel.getContestDetails() != null) {
                            mContestDetailET.setText(mChannel.getContestDetails());
                        } else {
                            mContestDetailET.setText("");
                        }
                        if (mChannel.getName() != null) {
                            mChannelNameET.setText(mChannel.getName());
                        } else {
                            mChannelNameET.setText(" ");
                        }
                    }
                }
            }
            // Runs for every non-null user, whatever its role, so hosts also see their photo. The
            // ic_circled_user drawable is the fallback when there is no photo.
            if (mUser.getPhoto() != null) {
                GlideManager.loadImage(this, mUserProfileIV, mUser.getPhoto(), R.drawable.ic_circled_user, 2);
            } else {
                mUserProfileIV.setImageResource(R.drawable.ic_circled_user);
            }
        }
        // Moves the cursor to the end of any prefilled text so typing appends to it.
        mContestDetailET.setSelection(mContestDetailET.getText().length());
        mUserNameET.setSelection(mUserNameET.getText().length());

        mCameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before selectImage so previewCapturedImage puts the picked image
                // into the profile slot.
                isImageForBackground = false;
                selectImage();
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        mSelectBgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as the camera icon, but the flag sends the result to the background
                // slot.
                isImageForBackground = true;
                selectImage();
            }
        });
    }

    /**
     * Validation order decides which message appears. For non-"user" roles, contest details is
     * checked before channel name, so with both empty only "Please enter Contest Detail" is shown.
     * Nothing is sent unless every check for the role passes.
     */
    private void validateFields() {
        if (role.equals("user")) {
            if (FormValidator.requiredField(mUserNameET.getText().toString(), 1)) {
                updateProfile();
            } else {
                showSnackbar(mSaveBtn, "Please enter Username");
            }
        } else {
            if (FormValidator.requiredField(mContestDetailET.getText().toString(), 1)) {
                if (FormValidator.requiredField(mChannelNameET.getText().toString(), 1)) {
                    updateProfile();
                } else {
                    showSnackbar(mSaveBtn, "Please enter Channel Name");
                }
            } else {
                showSnackbar(mSaveBtn, "Please enter Contest Detail");
            }
        }
    }

    private void updateProfile() {
        // With no connection, only a snackbar is shown and no progress indicator starts.
        if (GroupQueueRequestService.checkForConnection(this)) {
            showProgress();
            MultipartBody.Part profileImage = null;
            MultipartBody.Part channelImage = null;
            RequestBody fullName = null;
            RequestBody contestDetail = null;
            RequestBody channelName = null;

            // The part names "user[photo]" and "channel[image]" are the server's form keys. A null
            // part is passed when no new image was picked.
            if(userImage != null) {
                profileImage = MultiPartHelper.prepareFilePart("user[photo]", userImage, true);
            }

            if(backgroundImage != null) {
                channelImage = MultiPartHelper.prepareFilePart("channel[image]", backgroundImage, true);
            }

            // The username text is always sent, even for hosts whose username field is hidden.
            fullName = MultiPartHelper.createPartFromString(mUserNameET.getText().toString().trim());

            // Channel fields are added only when the role is exactly "host".
            if (role.equals("host")) {
                contestDetail = MultiPartHelper.createPartFromString(mContestDetailET.getText().toString().trim());
                channelName = MultiPartHelper.createPartFromString(mChannelNameET.getText().toString().trim());
            }

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("user[full_name]", fullName);
            if (role.equals("host")) {
                map.put("channel[contest_details]", contestDetail);
                map.put("channel[name]", channelName);
            }

            // Text fields go in the map, and the two image parts are separate arguments. enqueue
            // runs the request asynchronously and reports back through the callback below.
            Call<ResponseBody> call = RetrofitManager.getInstance(this).getMultiPartApi().updateProfile(map, profileImage, channelImage);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    GroupQueueLog.d(TAG, "Update profile success with response - " + response.toString());
                    if (response.body() != null) {
                        try {
                            // The body stream is read here once into a string, which is then
                            // parsed as JSON.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Success requires a "success" key whose string value is "true" in any
                            // letter case. Otherwise an "error" object is checked, and any other
                            // shape gets a generic message.
                            if (jsonObject.has("success") && jsonObject.getString("success").equalsIgnoreCase("true")) {
                                hideProgress();
                                GroupQueueLog.d(TAG, jsonObject.toString());
                                try {
                                    Gson gson = new Gson();
                                    // The new user is saved before the channel is parsed. If the
                                    // "channel" key is missing, getString throws and the catch
                                    // below shows the exception, but the user is already updated.
                                    User user = gson.fromJson(jsonObject.getString("user"), User.class);
                                    GroupQueueApp.setUser(EditProfileActivity.this, user);
                                    // The role comes from the user loaded at screen start, not
                                    // from the user just returned.
                                    if (mUser != null && mUser.getRole() != null && !mUser.getRole().equals("user")) {
                                        String channel = jsonObject.getString("channel");
                                        if(channel != null) {
                                            Channel channelModel = gson.fromJson(channel, Channel.class);
                                            GroupQueueApp.setChannelData(EditProfileActivity.this, channelModel);
                                        }
                                    }
                                    showAlertDialogOk("Update Profile", "Your profile has been updated Successfully", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The screen closes only after the user dismisses the
                                            // success dialog.
                                            finish();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    hideProgress();
                                    showSnackbar(mSaveBtn, e.toString());
                                }
                            } else if (jsonObject.has("error")) {
                                ErrorModel error = new Gson().fromJson(jsonObject.getString("error"), ErrorModel.class);
                                hideProgress();
                                // Error code 726 goes through showImageError, which here shows a
                                // snackbar anchored on the save button. Other codes show the
                                // server's message anchored on the camera icon.
                                if (error.getCode() == 726) {
                                    showImageError("Your account has been deactivated. Please contact the admin.");
                                } else {
                                    showSnackbar(mCameraIV, error.getMessage());
                                }
                            } else {
                                hideProgress();
                                showSnackbar(mCameraIV, "Update Profile error");
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showSnackbar(mCameraIV, "Update Profile error");
                            hideProgress();
                        }
                    } else {
                        showSnackbar(mCameraIV, "Update profile error");
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showSnackbar(mCameraIV, "Update profile error");
                    hideProgress();
                    t.printStackTrace();
                }
            });
        } else {
            showSnackbar(mCameraIV, "No network connection");
        }
    }

    @Override
    protected void previewCapturedImage() {
        if (isImageForBackground) {
            GlideManager.loadImage(this, mBgIV, getImageUri(), 0, 0);
            backgroundImage = getImagePath();
        } else {
            GlideManager.loadImage(this, mUserProfileIV, getImageUri(), R.drawable.ic_circled_user, 2);
            userImage = getImagePath();
        }
    }

    @Override
    protected void showImageError(String message) {
        showSnackbar(mSaveBtn, message);
    }

    @Override
    public void onBackArrowClicked() {
        onBackPressed();
    }

    @Override
    public void onRefreshClick() {

    }
}
