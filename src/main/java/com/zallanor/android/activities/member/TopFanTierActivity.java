/*
 * Shows a member's welcome screen with gold, silver and bronze counts and an optional access code,
 * and sends the "lets go" button to one of two screens based on those counts. onCreate inflates
 * the layout and binds the views, then initViews loads stored user data and the access code before
 * wiring the button. The counts come from UserService.getHost: getInventory parses the reply's
 * "inventory" field into mInventory, saves it app-wide and calls updateData. getInventory runs
 * once from getData and again on every onResume, and until a fetch succeeds mInventory stays null
 * and the button does nothing.
 */
package com.zallanor.android.activities.member;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class TopFanTierActivity extends MemberHeaderLayoutActivity {

    @BindView(R.id.lets_go_btn)
    Button mLetsGoBtn;
    @BindView(R.id.access_code_tv)
    TextView mAccessCodeTV;
    @BindView(R.id.username_tv)
    TextView mUserNameTV;
    @BindView(R.id.gold_count_tv)
    TextView mGoldCountTV;
    @BindView(R.id.silver_count_tv)
    TextView mSilverCountTV;
    @BindView(R.id.bronze_count_tv)
    TextView mBronzeCountTV;
    @BindView(R.id.header)
    View mHeaderLayout;
    private User mUser;
    private Channel mChannel;
    private Participant mParticipant;
    /**
     * Null until the first successful host fetch; the button handler and updateData both check it,
     * so neither acts on a missing inventory.
     */
    private Inventory mInventory;
    /**
     * Set from the IS_TRIVIA_PRESENT extra and false when the extra is absent, which hides the
     * access code.
     */
    private boolean isTriviaPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_top_fan_tier);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initViews then reads the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        getData();

        mLetsGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap before any fetch has succeeded is ignored.
                if (mInventory != null) {
                    // All three counts at zero opens NoseBleedSectionActivity; any nonzero count,
                    // e.g. gold 0, silver 2, bronze 0, opens ChallengeActivity instead.
                    if (mInventory.getGold() == 0 && mInventory.getSilver() == 0 && mInventory.getBronze() == 0) {
                        Intent intent = new Intent(TopFanTierActivity.this, NoseBleedSectionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        Intent challengeIntent = new Intent(TopFanTierActivity.this, ChallengeActivity.class);
                        // Tells ChallengeActivity which screen launched it.
                        challengeIntent.putExtra("STARTED_FROM", "TopFanTier");
                        startActivity(challengeIntent);
                    }
                }
            }
        });
    }

    private void getData() {

        isTriviaPresent = getIntent().getBooleanExtra("IS_TRIVIA_PRESENT", false);
        mUser = GroupQueueApp.getUser(this);
        GroupQueueLog.d("LetsGoUserData", User.toJson(mUser));
        mChannel = GroupQueueApp.getChannelData(this);
        mParticipant = GroupQueueApp.getParticipantData(this);

        initHeaderLayout(mHeaderLayout, true, false, true, true,false);
        String accessCodeStr = getSharedPrefManager().getPreference("ACCESS_CODE");

        if (isTriviaPresent) {
            // The literal text "null" is treated like a missing code, as is the empty string.
            if (accessCodeStr == null || accessCodeStr.equals("") || accessCodeStr.equals("null")) {
                mAccessCodeTV.setVisibility(View.GONE);
                mAccessCodeTV.setText("Access Code: ");
            } else {

                mAccessCodeTV.setVisibility(View.VISIBLE);
                accessCodeStr = "Access Code: " + accessCodeStr;
                Spannable spannableString = new SpannableString(accessCodeStr);
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The prefix "Access Code: " is 13 characters, so index 12 is the space after the
                // colon; for "Access Code: AB12" (length 17) the whole text is white and
                // characters 12 to 17, " AB12", are bold.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 12, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAccessCodeTV.setText(spannableString);
            }
        } else mAccessCodeTV.setVisibility(View.GONE);

        // The fetch is asynchronous, so the counters keep their layout values until the success
        // callback runs.
        getInventory();
    }

    private void updateData() {

        // The welcome line is left untouched when the user or the name is missing.
        if (mUser != null && mUser.getCompleteName() != null) {
            mUserNameTV.setText("Welcome\n" + mUser.getCompleteName());
        }
        // Nothing changes without an inventory; otherwise each count is shown as its decimal text
        // and zero as "0", e.g. gold 5 shows "5".
        if (mInventory != null) {
            if (mInventory.getGold() != 0) {
                mGoldCountTV.setText(String.valueOf(mInventory.getGold()));
            } else {
                mGoldCountTV.setText("0");
            }
            if (mInventory.getSilver() != 0) {
                mSilverCountTV.setText(String.valueOf(mInventory.getSilver()));
            } else {
                mSilverCountTV.setText("0");
            }
            if (mInventory.getBronze() != 0) {
                mBronzeCountTV.setText(String.valueOf(mInventory.getBronze()));
            } else {
                mBronzeCountTV.setText("0");
            }
        }
    }

    // Fetch the host's inventory and refresh the counters
    private void getInventory() {
        // The "inventory" value is read as a string and handed to Inventory.parse, and both
        // callbacks update views of this activity.
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    String inventoryStr = response.getString("inventory");
                    mInventory = Inventory.parse(inventoryStr);
                    GroupQueueApp.setInventoryData(TopFanTierActivity.this, mInventory);
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                // The snackbar is anchored to the bronze counter view.
                showSnackbar(mBronzeCountTV, errorModel.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, so coming back from a launched
        // screen refreshes the counts and the button's choice; on first start this follows the
        // fetch already made from onCreate.
        getInventory();
    }
}
