/*
 * On create, the stored channel name is shown at once. The host and channel are then reloaded from
 * the server, and the fan queue of that channel is fetched, so at start the two requests run one
 * after the other. mChannel is the shared state: showChannel sets it from storage, and every
 * request reads its id through getChannelId. The fan queue list object is made once before the
 * adapter, and each fetch empties and refills it in place. The header's refresh, a notification
 * tap reaching the running screen and the end of fetchHostData all reload the queue.
 */
package com.zallanor.android.activities.hostactivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.adapters.FanQueueRecyclerAdapter;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.FanQueue;
import com.zallanor.android.models.User;
import com.zallanor.android.models.host.Host;
import com.zallanor.android.webservice.ChannelService;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host home. It refreshes the host's session data, lists the channel's fan queue, and opens the
 * active session and content creation screens; it also ends the session.
 */
public class HostMainActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {

    private View mHeaderLayout;
    private TextView mChannelNameTV;
    private TextView mEmptyTV;
    private RecyclerView mFanQueueRV;

    /**
     * Built in initViews around mFanQueueList, and shows whatever that list holds when notified.
     */
    private FanQueueRecyclerAdapter mFanQueueAdapter;
    /**
     * Handed to the adapter once and refilled in place.
     */
    private ArrayList<FanQueue> mFanQueueList;
    /**
     * Set by showChannel from stored data. It is null until then, or when nothing is stored, and
     * getChannelId then yields 0.
     */
    private Channel mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_main);

        mHeaderLayout = findViewById(R.id.header);
        mChannelNameTV = findViewById(R.id.channel_name_tv);
        mEmptyTV = findViewById(R.id.empty_tv);
        mFanQueueRV = findViewById(R.id.fan_queue_rv);

        // The host home is the root of the host's screens, so it has no back arrow.
        initHeaderLayout(mHeaderLayout, false, true, true, this);
        // Created before initViews because the adapter is handed this very list and later fetches
        // only refill it; a new list assigned later would leave the adapter showing the old one.
        mFanQueueList = new ArrayList<>();
        initViews();
        // Shows the stored channel right away, before the server answers, and sets mChannel so a
        // request made before fetchHostData finishes still has an id.
        showChannel();
        // A start from a notification tap needs nothing more: the fan queue loads after this.
        fetchHostData();
    }

    /**
     * A notification tap that reaches the running screen reloads the fan queue.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent that reached the screen, so later reads see
        // the notification extras rather than the launch intent.
        setIntent(intent);
        String notificationType = intent.getStringExtra("NOTIFICATION_TYPE");
        if (notificationType != null) {
            GroupQueueLog.d(TAG, "Opened from notification " + notificationType);
            // Only the queue is reloaded; the host and channel data loaded in onCreate stay as
            // they are.
            fetchFanQueue();
        }
    }

    private void initViews() {
        mFanQueueRV.setLayoutManager(new LinearLayoutManager(this));
        mFanQueueAdapter = new FanQueueRecyclerAdapter(this, mFanQueueList, new FanQueueRecyclerAdapter.OnFanQueueItemListener() {
            @Override
            public void onFanQueueItemClick(int position) {
                // A fan row only shows the fan; it opens nothing.
            }
        });
        mFanQueueRV.setAdapter(mFanQueueAdapter);

        findViewById(R.id.active_session_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HostMainActivity.this, ActiveSessionActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        findViewById(R.id.create_content_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HostMainActivity.this, CreateContentActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        findViewById(R.id.end_session_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes out from the dialog's listener rather than from the button
                // click itself, so the host confirms first.
                showConfirmation("Cancel", "End Session", "End Session",
                        "Do you want to end this session?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                endSession();
                            }
                        });
            }
        });
    }

    private void showChannel() {
        mChannel = GroupQueueApp.getChannelData(this);
        // Leaves the previous name on screen when no channel or no name is stored.
        if (mChannel != null && mChannel.getName() != null) {
            mChannelNameTV.setText(mChannel.getName());
        }
    }

    /**
     * The stored channel id, or 0 without one (the server then answers with an error).
     */
    private int getChannelId() {
        return mChannel != null ? mChannel.getId() : 0;
    }

    /**
     * Reloads the host's user and channel and stores the host, then lists the fan queue of the
     * channel just loaded.
     */
    private void fetchHostData() {
        showProgress();
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                GroupQueueLog.d(TAG, response.toString());
                try {
                    // Both keys are read before anything is stored, so a missing key throws and
                    // skips all three stores below, leaving the saved data as it was.
                    String userStr = response.getString("user");
                    String channelStr = response.getString("channel");

                    GroupQueueApp.setUser(HostMainActivity.this, User.parse(userStr));
                    // The same user JSON is parsed twice, once as a User and once as a Host, and
                    // both are stored.
                    GroupQueueApp.setHost(HostMainActivity.this, Host.parse(userStr));
                    // Stored before showChannel, which reads mChannel back from this storage, so
                    // the fan queue request below uses the freshly loaded id.
                    GroupQueueApp.setChannelData(HostMainActivity.this, Channel.parse(channelStr));
                    showChannel();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the queue is still fetched with the stored channel when
                // the response cannot be read.
                fetchFanQueue();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                // On error the queue is not fetched at all; the header's refresh can load it
                // later.
                showSnackbar(mFanQueueRV, errorModel.getMessage());
            }
        });
    }

    private void fetchFanQueue() {
        showProgress();
        ChannelService.fetchFanQueue(this, getChannelId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                GroupQueueLog.d(TAG, response.toString());
                try {
                    // Gson maps each element of the fan_queue JSON array string to a FanQueue, so
                    // an array of three elements yields three rows.
                    FanQueue[] fanQueue = new Gson().fromJson(response.getString("fan_queue"), FanQueue[].class);
                    mFanQueueList.clear();
                    mFanQueueList.addAll(Arrays.asList(fanQueue));
                    // A whole-list notify matches the list being replaced wholesale. The empty
                    // label then shows only when the server returned no fans.
                    mFanQueueAdapter.notifyDataSetChanged();
                    mEmptyTV.setVisibility(mFanQueueList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mFanQueueRV, "Not able to fetch the fan queue. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mFanQueueRV, errorModel.getMessage());
            }
        });
    }

    private void endSession() {
        showProgress();
        // The request carries only the channel id and an empty JSON body.
        ChannelService.endSession(this, getChannelId(), new JSONObject(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                // Nothing here reloads the queue or closes the screen after the dialog.
                showAlertDialogOk("End Session", "Your session has ended.", null);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mFanQueueRV, errorModel.getMessage());
            }
        });
    }

    @Override
    public void onBackArrowClicked() {
        // Hands off to the normal back handling.
        onBackPressed();
    }

    @Override
    public void onRefreshClick() {
        // Reloads the queue with the channel id already held in mChannel.
        fetchFanQueue();
    }
}
