/*
 * Collects a reward's name, point value and quantity in a dialog and uploads them as a multipart
 * request for the current channel, together with image data passed in through newInstance. A
 * submit click runs validateField, then createReward parses the numbers and picks the channel id,
 * and addReward checks connectivity, overlays the loader and enqueues the request. The Retrofit
 * callback removes the loader and shows either a snackbar with an error or a success dialog whose
 * Ok button closes this dialog and calls the host's listener. onCreateView must run before any
 * upload, since it binds the fields and builds the loader view that showProgress and hideProgress
 * add and remove.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.User;
import com.zallanor.android.models.host.Host;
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

public class AddRewardDialogFragment extends GroupQueueBaseDialogFragment {

    @BindView(R.id.name_et)
    EditText mNameET;
    @BindView(R.id.available_et)
    EditText mAvailabiltyET;
    @BindView(R.id.point_et)
    EditText mPointET;

    /**
     * Image data read from the "REWARD_IMAGE" argument; while it is null, validateField blocks
     * submission.
     */
    private String imageData;
    private ViewGroup mBaseView;
    /**
     * Passed to the API call; it keeps its last value across submissions and is 0 until a channel
     * with a nonzero id is seen.
     */
    private int channelId;
    private Host mHost;
    private User mUser;
    private View mLoaderView;
    private Channel mChannel;
    private boolean uploadInProgress;
    private AddRewardFragmentListener mListener;

    public AddRewardDialogFragment() {
        // Empty constructor is required for
        // DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
        uploadInProgress = false;
    }

    /**
     * Keeping the image data in the fragment arguments rather than in a field lets onCreate read
     * it back even after the framework recreates the fragment.
     */
    public static AddRewardDialogFragment newInstance(String imageData) {
        final AddRewardDialogFragment rewardDialogFragment = new AddRewardDialogFragment();
        Bundle args = new Bundle();
        args.putString("REWARD_IMAGE", imageData);
        rewardDialogFragment.setArguments(args);
        return rewardDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBundleParams(getArguments());
        // Channel, user and host are read once at creation; mHost supplies the host id sent with
        // the reward and mChannel the channel id.
        mChannel = GroupQueueApp.getChannelData(getActivity());
        mUser = GroupQueueApp.getUser(getActivity());
        mHost = GroupQueueApp.getHost(getActivity());
    }

    private void loadBundleParams(Bundle args) {
        if (args != null) {
            imageData = args.getString("REWARD_IMAGE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_reward_dialog, container, false);
        ButterKnife.bind(this, view);
        initProgress(view);
        return view;
    }

    @OnClick(R.id.submit_btn)
    void onSubmitBtn() {
        validateField();
    }

    @OnClick(R.id.close_iv)
    void onCloseIconClicked() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    private void initProgress(final View view) {
        mBaseView = (ViewGroup) view;
        // Inflated without a parent, so it gets its size later from the layout listener below.
        mLoaderView = View.inflate(getActivity(), R.layout.loader, null);
        // Returning true consumes every touch on the overlay, so taps do not reach the form
        // beneath it while it is shown.
        mLoaderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Sizes the overlay to the root view's width and height after the first layout, when those
        // are known, then removes itself so this runs only once.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.LayoutParams layoutParams =
                        new ViewGroup.LayoutParams(view.getWidth(), view.getHeight());
                mLoaderView.setLayoutParams(layoutParams);
                view.removeOnLayoutChangeListener(this);
            }
        });

    }

    /**
     * Checks name, points, availability and image in that order and toasts only the first missing
     * one; for example, a blank name with blank points shows "Please enter name". Only emptiness
     * is checked here; parsing happens in createReward.
     */
    private void validateField() {

        if (!mNameET.getText().toString().isEmpty()) {
            if (!mPointET.getText().toString().isEmpty()) {
                if(!mAvailabiltyET.getText().toString().isEmpty()) {
                    if(imageData != null) {
                        createReward();
                    } else {
                        showToast("Please add an image for your item");
                    }
                } else {
                    showToast("Please enter availability");
                }
            } else {
                showToast("Please enter point");
            }

        } else {
            showToast("Please enter name");
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The loader must not already be attached, because adding a view that already has a parent
     * throws IllegalStateException; each call must be paired with hideProgress.
     */
    @Override
    public void showProgress() {
        mBaseView.addView(mLoaderView);
    }

    @Override
    public void hideProgress() {
        mBaseView.removeView(mLoaderView);
    }

    private void createReward() {

        // With no channel, or a channel id of 0, channelId is left as it was, which is 0 on a new
        // fragment.
        if(mChannel != null && mChannel.getId() != 0) {
              channelId = mChannel.getId();

        }

        // Integer.parseInt throws NumberFormatException for any text that is not a plain int,
        // including values out of range; for example, "3000000000" is above 2147483647, so the
        // toast asks for a smaller number.
        try {
            addReward(mNameET.getText().toString(), Integer.parseInt(mPointET.getText().toString()),
                    Integer.parseInt(mAvailabiltyET.getText().toString()), mHost.getUserId(), channelId);
        } catch (NumberFormatException e) {
            showToast("Please enter a smaller number");
        }
    }

    private void addReward(String name, int points, int quantity, int hostId, int channelId) {

        // Without a connection nothing is sent and the loader is never shown, so no cleanup is
        // needed afterwards.
        if (!GroupQueueRequestService.checkForConnection(getActivity())) {
            showSnackbar(mAvailabiltyET, "No network connection");
            return;
        }

        showProgress();

        // The image goes as a file part and the text fields go as a map keyed by the "reward[...]"
        // form names, with channelId passed separately to the API method.
        MultipartBody.Part rewardImagePart = MultiPartHelper.prepareFilePart("reward[image]", imageData, true);
        RequestBody nameRequestBody = MultiPartHelper.createPartFromString(name);
        RequestBody pointRequestBody = MultiPartHelper.createPartFromString(String.valueOf(points));
        RequestBody quantityRequestBody = MultiPartHelper.createPartFromString(String.valueOf(quantity));
        RequestBody hostIDRequestBody = MultiPartHelper.createPartFromString(String.valueOf(hostId));


        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();

        requestBodyMap.put("reward[name]", nameRequestBody);
        requestBodyMap.put("reward[points]", pointRequestBody);
        requestBodyMap.put("reward[quantity]", quantityRequestBody);
        requestBodyMap.put("reward[host_id]", hostIDRequestBody);

        uploadInProgress = true;


        // enqueue runs the request off the calling thread and delivers onResponse or onFailure on
        // Android's main thread, so the callbacks can touch views directly.
        RetrofitManager.getInstance(getActivity()).getMultiPartApi().addReward(channelId, requestBodyMap, rewardImagePart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                GroupQueueLog.d(VolleyLog.TAG, "Add Reward success with response - " + response.toString());

                // Retrofit leaves body() null for non-2xx responses, so those reach the generic
                // error branch below.
                if (response.body() != null) {

                    try {
                        // string() reads the whole body once and may throw IOException, which is
                        // caught below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // getString coerces the value, so both {"success":true} and
                        // {"success":"true"} count as success, while {"success":false} falls
                        // through to the error checks.
                        if (jsonObject.has("success") && jsonObject.getString("success").equalsIgnoreCase("true")) {
                            hideProgress();
                            uploadInProgress = false;
                            hideProgress();
                            showSuccessDialog();
                        } else if(jsonObject.has("error")) {
                            // The "error" value is parsed by Gson into an ErrorModel, and its
                            // message is shown to the user.
                            ErrorModel errorModel = new Gson().fromJson(jsonObject.getString("error"), ErrorModel.class);
                            hideProgress();
                            uploadInProgress = false;
                            showSnackbar(mAvailabiltyET, errorModel.getMessage());
                        } else {
                            uploadInProgress = false;
                            hideProgress();
                            showSnackbar(mAvailabiltyET, "Add reward error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadInProgress = false;
                        hideProgress();
                        showSnackbar(mAvailabiltyET, "Add reward error");
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadInProgress = false;
                        hideProgress();
                        showSnackbar(mAvailabiltyET, "Add reward error");
                    }
                } else {
                    uploadInProgress = false;
                    hideProgress();
                    showSnackbar(mAvailabiltyET, "Add reward error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                uploadInProgress = false;
                hideProgress();
                showSnackbar(mAvailabiltyET, "Add reward error");
                t.printStackTrace();
            }
        });

    }

    /**
     * setCancelable(false) stops the alert from being dismissed by back or outside taps, so the
     * user can leave only through Ok.
     */
    private void showSuccessDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Success");
        builder.setMessage("Your Reward has been created successfully.");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok closes the add-reward dialog as well as this alert, then tells the
                        // host that the reward was created.
                        if(getDialog() != null) {
                            getDialog().dismiss();
                        }
                        mListener.onSubmitClicked();
                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Implemented by the hosting context; onAttach picks it up only when the context implements
     * it.
     */
    public interface AddRewardFragmentListener {
        void onSubmitClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof AddRewardFragmentListener) {
            this.mListener = (AddRewardFragmentListener) context;
        }
    }
}
