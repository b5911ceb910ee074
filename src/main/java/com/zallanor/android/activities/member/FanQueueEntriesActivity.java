/*
 * Shows a member's fan-queue entries for the current channel as a paged, pull-to-refresh list,
 * with their entry total and point balance, and lets them spend 50 points to "crash the queue".
 * Pages come from ChannelService.listAllEntries; each successful response updates the total, adds
 * challenges to the list the adapter shares, stores a LAST_SYNCED time and may open a result
 * dialog. The point balance comes from UserService.getHost and is replaced after a crash. A crash
 * goes from the button to a confirmation dialog, then onYesBtnClick, crashQueue and a trivia-round
 * check that either opens LetsGoActivity or shows a congratulations dialog. The newEntries flag
 * from the last response decides where the back arrow and the dialog button lead.
 */
package com.zallanor.android.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.adapters.FanQueueEntriesRecyclerAdapter;
import com.zallanor.android.fragments.dialogfragments.FourTvOneIvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.fragments.dialogfragments.TwoTvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.DateHelper;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Challenge;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.webservice.ChannelService;
import com.zallanor.android.webservice.TriviaChallengesService;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both dialog types it shows and to the header, so dialog buttons and header taps call
 * back into onYesBtnClick, onFourTvOneIvOneBtnClick and onBackArrowClicked.
 */
public class FanQueueEntriesActivity extends HostHeaderLayoutActivity implements TwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener,
        HostHeaderLayoutActivity.OnHeaderClickListener, FourTvOneIvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.contestant_queue_rv)
    RecyclerView mFanQueueEntriesRV;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.entries_tv)
    TextView mEntriesTV;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.crash_queue_btn)
    Button mCrashQueueBtn;
    @BindView(R.id.empty_tv)
    TextView mEmptyTV;
    @BindView(R.id.points_tv)
    TextView mPointsTV;
    /**
     * Read once in initViews; its id is sent with the trivia-round check.
     */
    private Participant mParticipant;
    /**
     * Latest inventory from getInventory or crashTheQueue; null until one of them succeeds, and
     * while it is null the crash button does nothing.
     */
    private Inventory mInventory;
    private Channel mChannel;
    /**
     * Sync marker sent with every page request: "-1" on the first visit, otherwise the stored
     * LAST_SYNCED time. It is chosen in initViews and again on each refresh, and reused for pages
     * loaded by scrolling.
     */
    private String sync;
    private FanQueueEntriesRecyclerAdapter mFanQueueEntriesRecyclerAdapter;
    /**
     * The adapter is built with this same instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<Challenge> mChallengeList;

    /**
     * Sent with both list and crash requests. It is taken from mChannel only when that is non-null
     * with a non-zero id; otherwise it keeps its last value, starting at 0.
     */
    private int channelId;
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and addChallengesToList
     * raises it after each successful page, so only a page-1 response clears the list.
     */
    protected int pageNum = 1;
    /**
     * Becomes false once a page returns no challenges; bottom scrolls then show a snackbar instead
     * of loading, until a later response sets it again.
     */
    private boolean hasNext = true;
    /**
     * Stops repeated scroll events at the bottom from sending a second page request while one is
     * in flight. It is cleared when a page is added or the request fails.
     */
    private boolean loading = false;
    /**
     * Set from each list response's new_entries flag.
     */
    boolean newEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fan_queue_entries);
        ButterKnife.bind(this);

        initHeaderLayout(mHeaderLayout, true, false, false, this);
        // The list must exist before initViews, because initRecyclerView hands it to the adapter.
        mChallengeList = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        mParticipant = GroupQueueApp.getParticipantData(this);

        getInventory();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes addChallengesToList clear the old entries before
                // adding the new ones.
                pageNum = 1;
                // The same first-visit choice as in initViews, so a refresh after the first load
                // sends LAST_SYNCED.
                if (getSharedPrefManager().getBooleanPreference("IS_FIRST_TIME")) {
                    sync = "-1";
                    getSharedPrefManager().setPreference("IS_FIRST_TIME", false);
                } else {
                    sync = getSharedPrefManager().getPreference("LAST_SYNCED");
                }

                listAllEntries(pageNum, sync);
                getInventory();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mChannel = GroupQueueApp.getChannelData(FanQueueEntriesActivity.this);

        // "-1" requests a full sync on the first visit
        if (getSharedPrefManager().getBooleanPreference("IS_FIRST_TIME")) {
            sync = "-1";
            getSharedPrefManager().setPreference("IS_FIRST_TIME", false);
        } else {
            sync = getSharedPrefManager().getPreference("LAST_SYNCED");
        }

        // Runs after sync and mChannel are set, because initRecyclerView sends the first page
        // request at once.
        initRecyclerView();

        mCrashQueueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no inventory yet the click is ignored. Together the checks need at least 50
                // points: 50 or 120 opens the confirmation, while 0, 49 or a negative value shows
                // the snackbar.
                if (mInventory != null) {
                    if (mInventory.getPoints() != 0) {
                        if (mInventory.getPoints() == 50 ||
                                mInventory.getPoints() > 50) {

                            FragmentManager fm = getSupportFragmentManager();
                            TwoTvOneBtnWithCloseIconDialogFragment dialogFragment =
                                    TwoTvOneBtnWithCloseIconDialogFragment.newInstance("\"Crash the Queue\"",
                                            "Deducts 50 points from your total for 10 entries\n\nWould you like to continue and \"Crash the Queue\"",
                                            true, "Yes");

                            // Confirming calls onYesBtnClick, which starts the crash request.
                            dialogFragment.show(fm, "Active Session");

                        } else {
                            showSnackbar(mPointsTV, "You must have at least 50 points to crash the queue");
                        }

                    } else {
                        showSnackbar(mPointsTV, "You must have at least 50 points to crash the queue");
                    }
                }
            }
        });
    }

    /**
     * Keeps only the inventory object from the host reply, stores it app-wide and redraws the
     * points label. A missing inventory key is only logged and leaves mInventory unchanged; a
     * service error shows its message.
     */
    private void getInventory() {
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GroupQueueLog.d(TAG, jsonObject.toString());

                try {
                    String inventory = jsonObject.getString("inventory");
                    mInventory = Inventory.parse(inventory);
                    GroupQueueApp.setInventoryData(FanQueueEntriesActivity.this, mInventory);

                    updatePoints();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mCrashQueueBtn, errorModel.getMessage());
            }
        });
    }

    /**
     * Requests the first page, then sets up the layout manager, the adapter over mChallengeList
     * and the listener that loads later pages.
     */
    private void initRecyclerView() {
        listAllEntries(pageNum, sync);

        mFanQueueEntriesRV.setLayoutManager(new LinearLayoutManager(this));
        mFanQueueEntriesRecyclerAdapter = new FanQueueEntriesRecyclerAdapter(this, mChallengeList,
                new FanQueueEntriesRecyclerAdapter.OnContestantQueueListListener() {
                    @Override
                    public void onContestantQueueListItemClicked(int position) {

                    }
                });
        mFanQueueEntriesRV.setAdapter(mFanQueueEntriesRecyclerAdapter);

        // Load the next page once the list is scrolled to the bottom
        mFanQueueEntriesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once nothing more lies below. The loading check
                // keeps repeated events from sending a second request; with hasNext false each
                // such event shows the snackbar instead.
                if (!loading && !mFanQueueEntriesRV.canScrollVertically(1)) {
                    if (hasNext) {
                        loading = true;
                        listAllEntries(pageNum, sync);
                    } else {
                        showSnackbar(mFanQueueEntriesRV, "No More entries");
                    }
                }
            }
        });
    }

    /**
     * The pageNum parameter hides the field: the callback below reads the page that was requested,
     * not the field that addChallengesToList has already raised.
     */
    private void listAllEntries(int pageNum, String sync) {
        // During a swipe refresh the swipe spinner is already showing, so the progress indicator
        // is shown only for other loads.
        if (!mSwipeRefreshLayout.isRefreshing())
            showProgress();

        if (mChannel != null) {
            if (mChannel.getId() != 0)
                channelId = mChannel.getId();
        }

        ChannelService.listAllEntries(this, channelId,
                pageNum, sync, new GroupQueueResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        hideProgress();

                        // Each successful response moves LAST_SYNCED to now, even one that then
                        // fails to parse, so the next refresh sends this time as its sync marker.
                        getSharedPrefManager().setPreference("LAST_SYNCED",
                                DateHelper.getCurrentDateInTzUTCFormat());
                        mSwipeRefreshLayout.setRefreshing(false);

                        GroupQueueLog.d(TAG, jsonObject.toString());

                        try {

                            Gson gson = new Gson();

                            // A missing new_entries, entries_count or challenges key throws
                            // JSONException and skips all later steps, including adding
                            // challenges; the catch then clears loading.
                            newEntries = jsonObject.getBoolean("new_entries");
                            GroupQueueLog.d("newEntries", String.valueOf(jsonObject.getBoolean("new_entries")));

                            String totalEntries = "Total Entries  " + jsonObject.getString("entries_count");
                            updateEntries(totalEntries);

                            Challenge[] challengeArray = gson.fromJson(jsonObject.getString("challenges"),
                                    Challenge[].class);

                            addChallengesToList(challengeArray);

                            if (newEntries) {
                                if (!isFinishing()) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    FourTvOneIvOneBtnWithCloseIconDialogFragment dialogFragment =
                                            FourTvOneIvOneBtnWithCloseIconDialogFragment.newInstance(R.drawable.ic_happy, "OK", "Congratulations!", "You are in the Fan Queue.",
                                                    "", "Stay tuned for details...", false);
                                    // commitAllowingStateLoss lets the dialog be added even if the
                                    // response arrives after the activity's state was saved.
                                    fm.beginTransaction().add(dialogFragment, "Active Session").commitAllowingStateLoss();
                                }
                            } else {

                                // For example, a page-1 response whose first challenge has an
                                // answer and a guess with 0 entries shows the dialog below; the
                                // same data arriving for page 2 shows nothing.
                                if (pageNum <= 1 && mChallengeList.size() > 0) {

                                    // Latest challenge was answered but earned no entries
                                    if (mChallengeList.get(0).getGuess().getEntriesCount() == 0
                                            && mChallengeList.get(0).getAnswer() != null) {

                                        FragmentManager fm = getSupportFragmentManager();
                                        FourTvOneIvOneBtnWithCloseIconDialogFragment dialogFragment =
                                                FourTvOneIvOneBtnWithCloseIconDialogFragment.newInstance(R.drawable.ic_sad, "OK", "",
                                                        "You did not earn any entries!", "", "Continue playing to earn more entries!", false);
                                        fm.beginTransaction().add(dialogFragment, "Active Session").commitAllowingStateLoss();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSnackbar(mFanQueueEntriesRV, "Unable to list all entries, try again!");
                            loading = false;
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        hideProgress();

                        showSnackbar(mFanQueueEntriesRV, errorModel.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        loading = false;
                    }
                });
    }

    /**
     * Clears the list on page 1, then advances pageNum and sets hasNext from whether this page had
     * any challenges, so an empty page ends paging. A refresh returning 10 challenges leaves 10
     * items, pageNum 2 and hasNext true.
     */
    private void addChallengesToList(Challenge[] challengeArray) {

        if (pageNum == 1) {
            mChallengeList.clear();
        }

        pageNum++;
        hasNext = challengeArray.length > 0;

        mChallengeList.addAll(Arrays.asList(challengeArray));
        mFanQueueEntriesRecyclerAdapter.notifyDataSetChanged();
        // Clearing loading here lets the next bottom scroll request the following page.
        loading = false;

        toggleEmptyTV();
        // The no-entries dialog appears whenever the list is still empty after the add, on page 1
        // or a later page.
        if (mChallengeList == null | mChallengeList.size() == 0) {
            FragmentManager fm = getSupportFragmentManager();
            FourTvOneIvOneBtnWithCloseIconDialogFragment dialogFragment =
                    FourTvOneIvOneBtnWithCloseIconDialogFragment.newInstance(R.drawable.ic_sad, "OK",
                            "You have no new entries at this time.", "Entries will show once a session completes.",
                            "Please check back soon!", "Earn 50 points to \"crash the queue\"", false);
            fm.beginTransaction().add(dialogFragment, "Active Session").commitAllowingStateLoss();
        }
    }

    private void toggleEmptyTV() {
        if (mChallengeList.size() == 0) {
            mEmptyTV.setVisibility(View.VISIBLE);
        } else {
            mEmptyTV.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the Yes button of the crash confirmation dialog.
     */
    @Override
    public void onYesBtnClick() {
        crashTheQueue();
    }

    /**
     * Posts an empty body for the channelId that listAllEntries set. On success it replaces the
     * inventory and entry total from the reply and then checks for a trivia round; a parse failure
     * stops before that check and shows a snackbar.
     */
    private void crashTheQueue() {

        JSONObject params = new JSONObject();
        showProgress();
        ChannelService.crashQueue(this, channelId,
                params, new GroupQueueResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        hideProgress();
                        GroupQueueLog.d(TAG, jsonObject.toString());

                        try {
                            Gson gson = new Gson();

                            String inventory = jsonObject.getString("inventory");
                            mInventory = gson.fromJson(inventory, Inventory.class);
                            GroupQueueApp.setInventoryData(FanQueueEntriesActivity.this, mInventory);

                            updatePoints();

                            String totalEntries = "Total Entries  " + jsonObject.getString("entries_count");
                            updateEntries(totalEntries);

                            checkForTriviaRound();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSnackbar(mFanQueueEntriesRV, "Not able to Crash the Queue now, try again!");
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        hideProgress();

                        showSnackbar(mFanQueueEntriesRV, errorModel.getMessage());
                    }
                });
    }

    /**
     * Reads mParticipant and mChannel directly, so both must be set here. If a round is present
     * the user moves to LetsGoActivity and this activity finishes; otherwise the congratulations
     * dialog is shown.
     */
    private void checkForTriviaRound() {
        showProgress();
        TriviaChallengesService.checkForTriviaRound(this, mParticipant.getId(), mChannel.getId(),
                new GroupQueueResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        hideProgress();

                        try {
                            boolean isTriviaPresent = jsonObject.getBoolean("trivia_round_present");
                            if (isTriviaPresent) {
                                Intent letsGo = new Intent(FanQueueEntriesActivity.this, LetsGoActivity.class);
                                letsGo.putExtra("STARTED_FROM", "");
                                letsGo.putExtra("IS_SHOW_TRIVIA_POPUP", false);
                                startActivity(letsGo);
                                FanQueueEntriesActivity.this.finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                            } else {

                                if (!isFinishing()) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    FourTvOneIvOneBtnWithCloseIconDialogFragment dialogFragment =
                                            FourTvOneIvOneBtnWithCloseIconDialogFragment.newInstance(R.drawable.ic_happy, "OK", "Congratulations!", "You are in the Fan Queue.",
                                                    "", "Stay tuned for details...", false);
                                    fm.beginTransaction().add(dialogFragment, "Active Session").commitAllowingStateLoss();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        hideProgress();

                        showSnackbar(mFanQueueEntriesRV, errorModel.getMessage());
                    }
                });
    }

    /**
     * Shows the balance followed by "  Your Points", colouring from the end of the number onward.
     * For 120 points the text is "120  Your Points" and the colour starts at index 3, the length
     * of "120". A zero balance and a missing inventory both show "0  Your Points" coloured from
     * index 2.
     */
    private void updatePoints() {
        if (mInventory != null) {
            if (mInventory.getPoints() != 0) {
                String tmpForCalc = String.valueOf(mInventory.getPoints());
                String tmpString = mInventory.getPoints() + "  Your Points";
                SpannableString spanString = new SpannableString(tmpString);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.colorPrimary)), tmpForCalc.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mPointsTV.setText(spanString);
            } else {
                String tmpString = "0  Your Points";
                SpannableString spanString = new SpannableString(tmpString);
                spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.colorPrimary)), 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mPointsTV.setText(spanString);
            }
        } else {
            String tmpString = "0  Your Points";
            SpannableString spanString = new SpannableString(tmpString);
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                    R.color.colorPrimary)), 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mPointsTV.setText(spanString);
        }

        if (mInventory != null) {
            GroupQueueLog.d("Points", String.valueOf(mInventory.getPoints()));
        }
    }

    /**
     * The fixed end index 13 is the length of "Total Entries", so the text must start with that
     * label; setSpan throws if the text is shorter. For "Total Entries  7" the two spaces and the
     * count stay uncoloured.
     */
    private void updateEntries(String totalEntries) {
        // Colours the "Total Entries" label
        SpannableString spanString = new SpannableString(totalEntries);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.colorPrimary)), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEntriesTV.setText(spanString);
    }

    /**
     * After a response with new entries the back arrow opens EnterActivity and finishes this
     * activity; otherwise it acts like the system back.
     */
    @Override
    public void onBackArrowClicked() {
        if (newEntries) {
            startActivity(new Intent(FanQueueEntriesActivity.this, EnterActivity.class));
            FanQueueEntriesActivity.this.finish();
            overridePendingTransition(R.anim.slide_out_right, R.anim.fade_out);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onRefreshClick() {

    }

    /**
     * The OK button of every four-text dialog lands here. It opens EnterActivity and finishes only
     * when the last list response had no new entries; otherwise nothing happens here.
     */
    @Override
    public void onFourTvOneIvOneBtnClick() {
        if (!newEntries) {
            startActivity(new Intent(FanQueueEntriesActivity.this, EnterActivity.class));
            FanQueueEntriesActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_in);
        }
    }

}
