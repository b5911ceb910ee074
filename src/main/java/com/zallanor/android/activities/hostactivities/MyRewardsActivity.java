/*
 * Shows a channel's rewards in a vertical list that is loaded from RewardService when the screen
 * is created and loaded again after the add-reward dialog submits. The adapter's callbacks lead to
 * three actions: a delete confirmation dialog, an AddRewardDialogFragment opened with the current
 * image path, and image selection through the base class. A removal is a server update marking the
 * reward deleted, and on success the row is dropped from mRewardList. mRewardList is shared with
 * the adapter, so it is changed in place and the adapter is notified after each change.
 */
package com.zallanor.android.activities.hostactivities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.adapters.MyRewardRecyclerAdapter;
import com.zallanor.android.customui.DividerItemDecorator;
import com.zallanor.android.fragments.dialogfragments.AddRewardDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.RewardData;
import com.zallanor.android.webservice.RewardService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRewardsActivity extends ImageAbstractActivity implements AddRewardDialogFragment.AddRewardFragmentListener {

    @BindView(R.id.my_rewards_rv)
    RecyclerView mMyRewardsRV;

    @BindView(R.id.header)
    View mHeaderLayout;

    /**
     * Null until previewCapturedImage runs, so the adapter is constructed with null.
     */
    private String imageUri;

    /**
     * Defaults to 0 and keeps its last value when the stored channel is null or has id 0.
     */
    private int channelId;

    private Channel mChannel;

    private MyRewardRecyclerAdapter mMyRewardRecyclerAdapter;
    /**
     * Assigned once in onCreate and passed to the adapter, so it must never be replaced, only
     * cleared and refilled.
     */
    List<RewardData> mRewardList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_rewards);

        ButterKnife.bind(this);
        mChannel = GroupQueueApp.getChannelData(this);
        initHeaderLayout(mHeaderLayout, "Fan Marchandise Setup");
        // The list must exist before initRecyclerView, which both fills it and builds the adapter
        // on it.
        mRewardList = new ArrayList<>();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The request is sent before the adapter exists, while its callbacks use
        // mMyRewardRecyclerAdapter, which is assigned further down this method.
        fetchRewardList();

        mMyRewardsRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mMyRewardsRV.setHasFixedSize(true);

        mMyRewardRecyclerAdapter = new MyRewardRecyclerAdapter(this, mRewardList, imageUri, new MyRewardRecyclerAdapter.OnRewardItemListener() {
            @Override
            public void onGetNowBtnClick(final int position) {
                // The reward's id is captured now and used later to remove its row once the
                // server confirms.
                showDeleteDialog(mRewardList.get(position).getId());
            }

            @Override
            public void onAddBtnClicked() {
                FragmentManager fm = getSupportFragmentManager();
                // The dialog receives the current image path, so a reward added there can use the
                // image picked from the list.
                AddRewardDialogFragment addRewardDialog = AddRewardDialogFragment.newInstance(getImagePath());
                addRewardDialog.show(fm, "Add Reward");
            }

            @Override
            public void onImageUploadClicked() {
                selectImage();
            }
        }, true);
        mMyRewardsRV.setAdapter(mMyRewardRecyclerAdapter);
        mMyRewardsRV.addItemDecoration(new DividerItemDecorator(this, null));
    }

    private void fetchRewardList() {
        showProgress();
        if(mChannel != null && mChannel.getId() != 0){
            channelId = mChannel.getId();
        }
        RewardService.fetchAllRewards(this, channelId, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                GroupQueueLog.d(TAG, response.toString());
                try {
                    final Gson gson = new Gson();
                    // The "rewards" value is read as JSON array text and Gson maps it to
                    // RewardData objects; a missing key throws JSONException and ends in the error
                    // snackbar.
                    RewardData[] rewardsArray = gson.fromJson(response.getString("rewards"), RewardData[].class);
                    addRewardsToList(rewardsArray);
                    // After a successful reload, any picked image is cleared from both the adapter
                    // and the base class, so the next reward starts without one.
                    if (getImagePath() != null) {
                        mMyRewardRecyclerAdapter.updateImage(null);
                        resetImageUri();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mMyRewardsRV, "Something went wrong. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();
                showSnackbar(mMyRewardsRV, error.getMessage());
            }
        });
    }

    /**
     * Contents are replaced rather than the list reassigned, which keeps the adapter's reference
     * pointing at the data it shows.
     */
    private void addRewardsToList(RewardData[] rewardsArray) {
        if (mRewardList != null) {
            mRewardList.clear();
        }
        mRewardList.addAll(Arrays.asList(rewardsArray));
        mMyRewardRecyclerAdapter.notifyDataSetChanged();
        mMyRewardsRV.scrollToPosition(mRewardList.size());
    }

    @Override
    protected void previewCapturedImage() {
        // The URI is stored and pushed to the adapter; notifyDataSetChanged redraws every row so
        // the image appears wherever the adapter shows it.
        imageUri = getImageUri();
        if (imageUri != null) {
            mMyRewardRecyclerAdapter.updateImage(imageUri);
            mMyRewardRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void showImageError(String errorMsg) {
        showSnackbar(mMyRewardsRV, errorMsg);
    }

    @Override
    public void onSubmitClicked() {
        // After a submit the whole list is fetched again, not inserted locally.
        fetchRewardList();
    }

    /**
     * Deletion is an update with the body {"reward":{"deleted":true}} sent for this channel and
     * reward id.
     */
    private void updateReward(final int rewardId) {
        if(mChannel != null && mChannel.getId() != 0){
            channelId = mChannel.getId();
        }
        JSONObject rewardJSONObject = new JSONObject();
        JSONObject mainObject = new JSONObject();
        try {
            rewardJSONObject.put("deleted", true);
            mainObject.put("reward", rewardJSONObject);
            // The progress indicator is shown only after the body is built, so a JSONException
            // from put skips both the indicator and the request.
            showProgress();
            RewardService.updateReward(this, channelId, rewardId, mainObject, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    GroupQueueLog.d(TAG, response.toString());
                    // The row is found by id, as other changes may have moved it since the tap.
                    for (int i = 0; i < mRewardList.size(); i++) {
                        if (mRewardList.get(i).getId() == rewardId) {
                            mRewardList.remove(i);
                            // i is the index the row had before removal, which is the position the
                            // adapter expects for the removal animation.
                            mMyRewardRecyclerAdapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    showSnackbar(mMyRewardsRV, "Reward removed successfully!");
                }

                @Override
                public void onError(ErrorModel error) {
                    hideProgress();
                    showSnackbar(mMyRewardsRV, error.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Ok button calls updateReward; Cancel just closes the dialog.
     */
    private void showDeleteDialog(final int rewardId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove Reward?");
        builder.setMessage("Are you sure you want to remove this reward?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateReward(rewardId);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
