/*
 * Lists a host channel's challenges in two tabs, pending ("started") and fulfilled ("completed"),
 * loaded page by page from ChallengesService. Tab changes, pull-to-refresh and reaching the list
 * bottom all go through fetchAllChallenges, which shares pageNum, type, loading and hasNext with
 * the scroll listener and addChallengesToList. Tapping an uncompleted challenge opens
 * ActiveSessionDialogFragment. Its complete button calls updateChallenge for the tapped position,
 * and success moves the view to the fulfilled tab, which reloads it.
 */
package com.zallanor.android.activities.hostactivities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.zallanor.android.adapters.ActiveSessionRecyclerAdapter;
import com.zallanor.android.fragments.dialogfragments.ActiveSessionDialogFragment;
import com.zallanor.android.fragments.dialogfragments.FourTvOneIvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Challenge;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.ChallengesService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveSessionActivity extends HostHeaderLayoutActivity implements ActiveSessionDialogFragment.OnActiveSessionButtonsClickListener, HostHeaderLayoutActivity.OnHeaderClickListener {

    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    @BindView(R.id.active_session_rv)
    RecyclerView mActiveSessionRV;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.challenge_rg)
    RadioGroup mChallengeRG;
    @BindView(R.id.pending_rb)
    RadioButton mPendingRB;
    @BindView(R.id.fulfilled_rb)
    RadioButton mFulfilledRB;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_tv)
    TextView mEmptyTV;


    private LinearLayoutManager mActiveSessionLayoutManager;
    private ActiveSessionRecyclerAdapter mActiveSessionAdapter;
    private ArrayList<Challenge> mChallengesList;
    private Channel mChannel;
    /**
     * Kept from the last fetch. When the stored channel is missing or has ID 0, the previous
     * value, initially 0, is sent.
     */
    private int channelId;
    /**
     * The next page to ask for. It is reset to 1 on refresh or tab change and advanced by one
     * after each accepted page.
     */
    protected int pageNum=1;
    /**
     * The current tab's server type, used by refresh and scroll so they reload the tab the user
     * sees.
     */
    private String type;
    /**
     * hasNext turns false once a page comes back empty. While loading is true, further
     * scroll-triggered requests are blocked until a page is added or its request fails.
     */
    private boolean hasNext = true;
    private boolean loading = false;

    /**
     * Set on each tap and read later by updateChallenge to pick the challenge's channel and ID.
     */
    private int challengeItemPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_session);
        ButterKnife.bind(this);

        initHeaderLayout(mHeaderLayout, true, true, false, this);
        // Created before initViews because the adapter built there holds this same list instance,
        // which later fetches change in place.
        mChallengesList = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so addChallengesToList clears the list before adding.
                pageNum = 1;
                fetchAllChallenges(type, pageNum);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mChannel = GroupQueueApp.getChannelData(this);
        type = "started";
        fetchAllChallenges("started", pageNum);
        initRecyclerView();

        mChallengeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked ID other than the pending button is treated as the fulfilled tab.
                if (checkedId == R.id.pending_rb) {
                    type = "started";
                    pageNum=1;
                    fetchAllChallenges(type, pageNum);
                } else {
                    type = "completed";
                    pageNum=1;
                    fetchAllChallenges(type, pageNum);
                }
            }
        });

    }

    private void initRecyclerView() {
        mActiveSessionLayoutManager = new LinearLayoutManager(this);
        mActiveSessionRV.setHasFixedSize(true);
        mActiveSessionRV.setLayoutManager(mActiveSessionLayoutManager);
        mActiveSessionAdapter = new ActiveSessionRecyclerAdapter(this, mChallengesList, new ActiveSessionRecyclerAdapter.OnActiveSessionItemListener() {
            @Override
            public void onActiveSessionItemClick(int position) {
                challengeItemPos = position;
                // Completed challenges open nothing, so only pending ones can reach the complete
                // action.
                if (!mChallengesList.get(position).getStatus().equals("completed")){
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    ActiveSessionDialogFragment.newInstance(mChallengesList.get(position)).show(fragmentManager, "Active Session");
                }
            }
        });
        mActiveSessionRV.setAdapter(mActiveSessionAdapter);
        mActiveSessionRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                    // A false canScrollVertically(1) means the list cannot move further down, so
                    // its end is showing. The loading flag stops repeated scroll events from
                    // asking for the same page twice.
                    if(!loading && !mActiveSessionRV.canScrollVertically(1)) {
                        if(hasNext) {
                            loading = true;
                            fetchAllChallenges(type, pageNum);
                        } else {
                            // Once a page came back empty, each further scroll at the bottom shows
                            // this message instead of sending a request.
                            showSnackbar(mActiveSessionRV, "No More challenges");
                        }
                    }
                }
        });
    }

    private void fetchAllChallenges(final String type, int pageNo) {
        // The swipe layout's own spinner covers refreshes, so the progress view is shown only for
        // other loads.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            showProgress();
        }
        if (mChannel != null && mChannel.getId() != 0) {
            channelId = mChannel.getId();
        }

        ChallengesService.fetchAllChallenges(this, channelId, type, pageNo, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject successObj) {
                // A reply for another tab, or for a page asked before a refresh or tab change, is
                // dropped.
                if (!type.equals(ActiveSessionActivity.this.type) || pageNo != pageNum) {
                    // Example: page 2 of "started" is pending when the user picks the fulfilled
                    // tab. type becomes "completed" and pageNum becomes 1, so the old reply fails
                    // the check and leaves the list alone. Because accepted replies advance
                    // pageNum, a second reply for the same page is also dropped.
                    return;
                }
                hideProgress();
                mSwipeRefreshLayout.setRefreshing(false);
                GroupQueueLog.d(TAG, successObj.toString());
                Gson gson = new Gson();

                try {
                    // This is the type parameter captured for this request, not the field.
                    if (type.equals("started")) {
                        // Each tab reads its own array key from the reply. A missing key throws
                        // JSONException and lands in the catch below.
                        Challenge[] pendingChallenges = gson
                                .fromJson(successObj.getString("started_challenges"), Challenge[].class);

                        addChallengesToList(pendingChallenges, type);
                    } else {
                        Challenge[] fulfilledChallenges = gson
                                .fromJson(successObj.getString("completed_challenges"), Challenge[].class);
                        addChallengesToList(fulfilledChallenges, type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading = false;
                    showSnackbar(mActiveSessionRV, "Not able to fetch your challenge list. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // Clearing loading lets the next scroll to the bottom retry the same page, since
                // pageNum was not advanced.
                hideProgress();
                showSnackbar(mActiveSessionRV, errorModel.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    private void addChallengesToList(Challenge[] challenges, String type) {
        // Worked example: refresh sets pageNum to 1, so the reply clears the list and pageNum
        // becomes 2. The next bottom scroll asks for page 2, adds it and moves pageNum to 3.
        if(pageNum == 1) {
            mChallengesList.clear();
        }
        pageNum += 1;
        // Paging stops at the first empty page. A short but non-empty page still leaves hasNext
        // true, so one extra request is needed to find the end.
        hasNext = challenges.length > 0;
        mChallengesList.addAll(Arrays.asList(challenges));
        // notifyDataSetChanged rebinds every row, since the list may have been cleared and
        // refilled.
        mActiveSessionAdapter.notifyDataSetChanged();
        loading = false;
        toggleEmptyTV(type);
    }

    private void toggleEmptyTV(String type) {
        if (mChallengesList.size() != 0) {
            mEmptyTV.setVisibility(View.GONE);
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
            if (type.equals("started")) {
                mEmptyTV.setText("There are no pending challenges, pull to refresh");
            } else {
                mEmptyTV.setText("There are no fulfilled challenges, pull to refresh");
            }
        }
    }

    private void updateChallenge(String answer) {
        JSONObject challengeObj = new JSONObject();
        JSONObject paramsObj = new JSONObject();
        try {
            // An empty answer completes the challenge without an answer field. Otherwise the text
            // must parse as a whole number in long range, since Long.parseLong is used.
            if (answer.equals("")) {
                paramsObj.put("status", "completed");
            } else {
                paramsObj.put("answer", Long.parseLong(answer));
                paramsObj.put("status", "completed");

            }
            // Sent as {"challenge": {"answer": n, "status": "completed"}}, with answer left out
            // when the text is empty.
            challengeObj.put("challenge", paramsObj);
            showProgress();
            // The channel and challenge IDs come from the item at challengeItemPos as the list
            // stands at this moment.
            ChallengesService.updateChallenge(this, mChallengesList.get(challengeItemPos).getChannelId(), mChallengesList.get(challengeItemPos).getId(), challengeObj, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject successObj) {
                    hideProgress();
                    GroupQueueLog.d(TAG, successObj.toString());
                    Gson gson = new Gson();
                    try {
                        // If the reply lacks a "challenge" key, getString throws, and neither the
                        // tab switch nor the success dialog happens.
                        String challenge = successObj.getString("challenge");
                        // Checking the fulfilled button fires the radio group listener when the
                        // tab changes, which sets type to "completed" and reloads page 1. If that
                        // tab is already checked, no reload occurs.
                        mFulfilledRB.setChecked(true);

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // Confirms the update in a dialog with the happy icon and an OK button.
                        FourTvOneIvOneBtnWithCloseIconDialogFragment.newInstance(R.drawable.ic_happy,
                                "OK",
                                "Success",
                                "Challenge Updated.",
                                null,
                                null,
                                false)
                                .show(fragmentManager,
                                        "Active Session");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    showSnackbar(mActiveSessionRV, errorModel.getMessage());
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

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onCompleteBtnClick(String answer) {
        // Forwards the dialog's answer text. updateChallenge treats an empty string as no answer.
        updateChallenge(answer);
    }
}
