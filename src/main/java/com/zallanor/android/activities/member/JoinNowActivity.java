/*
 * Lets a member join a host's channel: it fetches the channel list, shows the first channel's name
 * and image, and joins that channel when the button is tapped. Joining is a chain of two requests.
 * The join response stores the participant and sets a joined flag in shared preferences. The host
 * request then stores the user, channel, inventory and participant in app storage and replaces
 * this screen with GetMoreGuessesActivity. The display and the join button read only the first
 * entry of mChannelList, and an empty list leads to the no-channel alert instead.
 */
package com.zallanor.android.activities.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.ChannelService;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinNowActivity extends MemberHeaderLayoutActivity {
    /**
     * Filled once from the channel fetch; index 0 is the only channel this screen shows or joins.
     */
    private ArrayList<Channel> mChannelList;
    private User mUser;
    private Inventory mInventory;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.hostname_tv)
    TextView mHostNameTV;
    @BindView(R.id.host_iv)
    ImageView mHostIV;
    @BindView(R.id.join_now_btn)
    Button mJoinNowBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_now);
        ButterKnife.bind(this);
        mChannelList = new ArrayList<>();
        initHeaderLayout(mHeaderLayout, true, false, false, true, false);
        initViews();
    }

    private void initViews() {
        getAllChannel();
        mJoinNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the fetch returns, or after it fails, the list is empty, so a tap shows
                // the alert rather than joining.
                if (mChannelList.size() != 0) {
                    joinChannel();
                } else {
                    showNoChannelAlert();
                }
            }
        });
    }

    /**
     * Runs after each successful fetch; an empty channels array ends in the alert instead of a
     * display update.
     */
    private void updateChannelData() {
        if (mChannelList.size() != 0) {
            if (mChannelList.get(0).getName() != null) {
                final String joinHostName = "Join: " + mChannelList.get(0).getName();
                // For a channel named "Alpha" the text is "Join: Alpha", and the span from 0 to 4
                // covers the four letters of "Join", leaving the colon and the name regular.
                SpannableStringBuilder joinHostText = new SpannableStringBuilder(joinHostName);
                // Bold the "Join" prefix
                joinHostText.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHostNameTV.setText(joinHostText);
            } else {
                // A channel without a name still shows the plain prefix, with no bold span.
                mHostNameTV.setText("Join: ");
            }
            if (mChannelList.get(0).getImage() != null) {
                // The umbrella drawable is passed as the fallback image for the remote load; a
                // null image URL uses it directly below.
                GlideManager.loadImage(JoinNowActivity.this,
                        mHostIV,
                        mChannelList.get(0).getImage(),
                        R.drawable.ic_umbrella,
                        0);
            } else {
                mHostIV.setImageResource(R.drawable.ic_umbrella);
            }
        } else {
            showNoChannelAlert();
        }
    }

    private void showNoChannelAlert() {
        // Empty title; the OK button only dismisses the dialog, leaving the member on this screen.
        showAlertDialogOk("", "Host did not create a channel to join, please try again later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
    }

    private void getAllChannel() {
        showProgress();
        ChannelService.fetchAllChannel(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    Channel[] channels = gson.fromJson(response.getString("channels"), Channel[].class);
                    // Appended, not replaced; getAllChannel runs once per onCreate, so the list
                    // holds just this response.
                    mChannelList.addAll(Arrays.asList(channels));
                    // The whole list is also saved as a JSON string in shared preferences under
                    // JOIN_CHANNEL.
                    getSharedPrefManager().setPreference("JOIN_CHANNEL", gson.toJson(mChannelList));
                    updateChannelData();
                    hideProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                    showSnackbar(mJoinNowBtn, "Unable to fetch channels currently. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel err) {
                GroupQueueLog.e(TAG, err.toString());
                hideProgress();
                showSnackbar(mJoinNowBtn, err.getMessage());
            }
        });
    }

    private void joinChannel() {
        // The join request carries an empty JSON body; the channel is identified only by the id
        // argument.
        JSONObject params = new JSONObject();
        showProgress();
        // The id argument is the first channel's id as a string, for example "17", or "0" when
        // that id is 0; get(0) does not throw because the click handler calls this only when the
        // list is non-empty.
        ChannelService.joinChannel(this, String.valueOf(mChannelList != null && mChannelList.get(0).getId() != 0 ? mChannelList.get(0).getId() : 0), params, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    String participantData = response.getString("participant");
                    Participant participant = Participant.parse(participantData);
                    GroupQueueApp.setParticipantData(JoinNowActivity.this, participant);
                    // The joined flag is written only after the participant parses, so a malformed
                    // response leaves it unset.
                    getSharedPrefManager().setPreference("IS_USER_JOINED_CHANNEL", true);
                    // Host data is requested only once joining has succeeded.
                    getHost();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mHostNameTV, "Unable to join channel now, try again!");
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mHostNameTV, errorModel.getMessage());
            }
        });
    }

    /**
     * Fetches the member's full state after joining and stores each part in app storage before
     * moving on.
     */
    private void getHost() {
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    // All four strings are read before any parsing or storing, so a missing key
                    // leaves app storage untouched and keeps the member here with a snackbar.
                    String userData = response.getString("user");
                    String channelData = response.getString("channel");
                    String inventoryData = response.getString("inventory");
                    String participantData = response.getString("participant");
                    User user = User.parse(userData);
                    GroupQueueApp.setUser(JoinNowActivity.this, user);
                    Channel channel = Channel.parse(channelData);
                    GroupQueueApp.setChannelData(JoinNowActivity.this, channel);
                    mInventory = Inventory.parse(inventoryData);
                    GroupQueueApp.setInventoryData(JoinNowActivity.this, mInventory);
                    Participant participant = Participant.parse(participantData);
                    GroupQueueApp.setParticipantData(JoinNowActivity.this, participant);
                    Intent intent = new Intent(JoinNowActivity.this, GetMoreGuessesActivity.class);
                    intent.putExtra("STARTED_FROM", "JoinNow");
                    startActivity(intent);
                    // finish() removes this screen from the back stack, so Back does not return to
                    // the join step; the transition call then replaces the default animation.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mHostNameTV, "Unable to join channel now, try again!");
                }
            }

            // The progress indicator was already hidden in joinChannel.
            @Override
            public void onError(ErrorModel err) {
                GroupQueueLog.e(TAG, err.toString());
                showSnackbar(mHostNameTV, err.getMessage());
            }
        });
    }
}
