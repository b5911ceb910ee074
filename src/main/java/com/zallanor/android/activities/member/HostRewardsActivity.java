/*
 * Shows the channel's reward catalogue under a header with the member's reward-point balance, and
 * opens a request screen for a reward the balance can cover. onCreate reads the stored channel and
 * the trivia flag. getInventory then starts the host request and, without waiting for it, builds
 * the list, and the list setup starts the channel rewards request. The two responses land
 * independently: the host response fills mInventory and the header, and the rewards response
 * refills mRewardList, which the adapter shares. updateReward repeats both steps for an inventory
 * passed in from outside.
 */
package com.zallanor.android.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.RewardsHeaderLayoutActivity;
import com.zallanor.android.adapters.HostRewardRecyclerAdapter;
import com.zallanor.android.customui.DividerItemDecorator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.RewardData;
import com.zallanor.android.webservice.ChannelService;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HostRewardsActivity extends RewardsHeaderLayoutActivity {
    private int channelId;
    private Channel mChannel;
    /**
     * Null until the host response is parsed or updateReward is called; its point balance drives
     * both the header text and the purchase check.
     */
    private Inventory mInventory;
    private LinearLayoutManager mRewardLayoutManager;
    private HostRewardRecyclerAdapter mRewardAdapter;
    private boolean isFromTrivia = false;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.reward_list_rv)
    RecyclerView mRewardRV;
    @BindView(R.id.empty_tv)
    TextView mEmptyTV;
    /**
     * The adapter holds this exact list, so the list is refilled in place and never reassigned
     * after onCreate.
     */
    List<RewardData> mRewardList;
    /**
     * Serialises the chosen reward into the intent extra for the request screen.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_rewards);
        ButterKnife.bind(this);
        gson = new Gson();
        mChannel = GroupQueueApp.getChannelData(this);
        getData();
        // Must run before getInventory, because initRecyclerView hands this list to the adapter;
        // with the order reversed the adapter would receive null.
        mRewardList = new ArrayList<>();
        getInventory();
    }

    /**
     * IS_FROM_TRIVIA defaults to false when the extra is absent, and the value is handed to
     * setFromTrivia(...) straight away.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromTrivia = intent.getBooleanExtra("IS_FROM_TRIVIA", false);
            setFromTrivia(isFromTrivia);
        }
    }

    /**
     * Replaces the balance, redraws the header with it, and fetches the reward list again.
     */
    public void updateReward(Inventory inventory) {
        mInventory = inventory;
        initHeaderLayout(mHeaderLayout, String.valueOf(mInventory.getRewardPoints()), "Reward Points");
        getRewards();
    }

    private void initRecyclerView() {
        // Starts the rewards request before the adapter exists; the response handler calls
        // notifyDataSetChanged on mRewardAdapter, so it relies on arriving after the adapter is
        // assigned below.
        getRewards();
        mRewardLayoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that its own size does not change with the adapter contents, so it
        // can skip re-measuring on updates.
        mRewardRV.setHasFixedSize(true);
        mRewardRV.setLayoutManager(new LinearLayoutManager(HostRewardsActivity.this, LinearLayoutManager.VERTICAL, false));
        mRewardAdapter = new HostRewardRecyclerAdapter(this, mRewardList, new HostRewardRecyclerAdapter.OnRewardItemListener() {
            @Override
            public void onGetNowBtnClick(int position) {
                // A purchase is allowed when points are at least the reward cost. With 50 points,
                // a 50-point reward opens the request screen and a 51-point reward shows the
                // snackbar. Until the points have arrived a tap does nothing.
                if (mInventory == null) {
                    return;
                }
                if (mInventory.getRewardPoints() < mRewardList.get(position).getPoints()) {
                    showSnackbar(mEmptyTV, "You don't have enough points to make purchase of this item");
                } else {
                    Intent intent = new Intent(HostRewardsActivity.this, RequestRewardActivity.class);
                    // The whole reward is passed to RequestRewardActivity as a JSON string under
                    // REWARD_DATA.
                    intent.putExtra("REWARD_DATA",gson.toJson(mRewardList.get(position)));
                    startActivity(intent);
                }
            }
        }, false);
        mRewardRV.setAdapter(mRewardAdapter);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecorator(this, null);
        mRewardRV.addItemDecoration(itemDecoration);
    }

    /**
     * Only the "inventory" field of the host response is used here; it is cached in app storage
     * and shown in the header.
     */
    private void getInventory() {
        showProgress();
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    String jsonObject = response.getString("inventory");
                    mInventory = Inventory.parse(jsonObject);
                    GroupQueueApp.setInventoryData(HostRewardsActivity.this, mInventory);
                    initHeaderLayout(mHeaderLayout, String.valueOf(mInventory.getRewardPoints()), "Reward Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mEmptyTV, e.getMessage());
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();
                GroupQueueLog.e(TAG, error.toString());
                showSnackbar(mEmptyTV, error.getMessage());

            }
        });

        // Called outside the callback, so list setup and the rewards request go ahead whether or
        // not the host request succeeds.
        initRecyclerView();
    }

    private void getRewards() {
        showProgress();
        // channelId is an int field that starts at 0; when there is no stored channel or its id is
        // 0, the previous value, initially 0, is sent.
        if (mChannel != null && mChannel.getId() != 0)
            channelId = mChannel.getId();
        ChannelService.getReward(this, channelId, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                GroupQueueLog.d(TAG, response.toString());
                try {
                    // The "rewards" value is a JSON array string that Gson turns into RewardData
                    // objects; a missing key raises JSONException and its message is shown.
                    RewardData[] rewards = new Gson().fromJson(response.getString("rewards"), RewardData[].class);
                    addRewardsToList(rewards);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mRewardRV, e.getMessage());
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();
                showSnackbar(mRewardRV, error.getMessage());
            }
        });
    }

    /**
     * Swaps the rows without replacing the list object, then notifies the adapter and updates the
     * empty-state text.
     */
    private void addRewardsToList(RewardData[] rewards) {
        if (mRewardList != null)
            mRewardList.clear();
        mRewardList.addAll(Arrays.asList(rewards));
        mRewardAdapter.notifyDataSetChanged();
        toggleEmptyTV();
    }

    /**
     * The empty message is visible exactly when the list has no rewards, for example after a
     * response with an empty array.
     */
    private void toggleEmptyTV() {
        if (mRewardList.size() != 0) {
            mEmptyTV.setVisibility(View.GONE);
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
        }
    }
}
