/*
 * Fetches awards with UserService.getAward, parses the JSON "awards" value with Gson into Award
 * objects and shows them in a three-column grid. onCreate binds the views, sets up the header and
 * then builds the grid. The response callback refills the shared award list, refreshes the adapter
 * and shows the empty text when no award came back. Request and parse failures appear in a
 * snackbar.
 */
package com.zallanor.android.activities.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.adapters.AwardRecyclerAdapter;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {

    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.award_rv)
    RecyclerView mAwardRV;
    @BindView(R.id.empty_tv)
    TextView mEmptyTV;

    /**
     * The adapter is handed this same list object, so its contents are changed in place rather
     * than by reassigning the field.
     */
    List<Award> mAwardList;
    private GridLayoutManager mAwardGridLayoutManager;
    private AwardRecyclerAdapter mAwardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        ButterKnife.bind(this);

        // Created before initRecyclerView so the adapter is built around a non-null list.
        mAwardList = new ArrayList<>();

        initHeaderLayout(mHeaderLayout, true, false, false, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The request starts before the adapter is created; the callback fills the same list the
        // adapter is given below.
        getAwards();

        // Three columns, so seven awards, for example, fill rows of 3, 3 and 1.
        mAwardGridLayoutManager = new GridLayoutManager(this, 3);
        mAwardRV.setHasFixedSize(true);
        mAwardRV.setLayoutManager(mAwardGridLayoutManager);

        mAwardAdapter = new AwardRecyclerAdapter(this, mAwardList, new AwardRecyclerAdapter.OnAwardItemListener() {
            @Override
            public void onShareClick(int position) {

            }
        });
        mAwardRV.setAdapter(mAwardAdapter);
    }

    private void getAwards() {
        showProgress();
        UserService.getAward(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                hideProgress();
                GroupQueueLog.d(TAG, object.toString());
                try {
                    // The "awards" value is read as a string and parsed by Gson as an array; a
                    // missing key throws JSONException, which leaves the list unchanged and shows
                    // the message instead.
                    Award[] awards = new Gson()
                            .fromJson(object.getString("awards"), Award[].class);
                    addAwardsToList(awards);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mAwardRV, e.getMessage());
                }
            }

            @Override
            public void onError(ErrorModel error) {
                // Progress is hidden on the error path too, so the indicator does not stay visible
                // after a failure.
                hideProgress();
                showSnackbar(mAwardRV, error.getMessage());
            }
        });
    }

    /**
     * Clears before adding, so a repeated response replaces the awards instead of duplicating
     * them, then redraws every item.
     */
    private void addAwardsToList(Award[] awards) {
        if (mAwardList != null)
            mAwardList.clear();
        mAwardList.addAll(Arrays.asList(awards));
        mAwardAdapter.notifyDataSetChanged();

        toggleEmptyTV();
    }

    /**
     * An empty response such as [] shows the empty text; one or more awards hides it.
     */
    private void toggleEmptyTV() {
        if (mAwardList.size() != 0) {
            mEmptyTV.setVisibility(View.GONE);
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackArrowClicked() {
        onBackPressed();
    }

    @Override
    public void onRefreshClick() {

    }
}
