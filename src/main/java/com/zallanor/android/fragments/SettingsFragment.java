/*
 * Shows a settings menu whose rows depend on the signed-in user's role, and turns a tapped row
 * position into a screen launch or a logout prompt. getAllItemList builds the rows and stores the
 * user that onItemsClick later reads, so both must agree on row order. Cancel and background taps
 * are forwarded to the host activity when it implements OnSettingsClickListener. Logout asks the
 * server to delete the device if a Firebase token is stored, then wipes local state and restarts
 * at the register screen in a fresh task.
 */
package com.zallanor.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.ContactActivity;
import com.zallanor.android.activities.HowItWorksActivity;
import com.zallanor.android.activities.ProfileActivity;
import com.zallanor.android.activities.RegisterActivity;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;
import com.zallanor.android.activities.hostactivities.MyRewardsActivity;
import com.zallanor.android.activities.member.AwardActivity;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.HostRewardsActivity;
import com.zallanor.android.activities.member.PaymentActivity;
import com.zallanor.android.adapters.SettingsRecyclerAdapter;
import com.zallanor.android.customui.DividerItemDecorator;
import com.zallanor.android.fcm.DeleteTokenService;
import com.zallanor.android.fragments.base.GroupQueueBaseFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.SettingsItem;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives row taps from SettingsRecyclerAdapter as positions through onItemsClick.
 */
public class SettingsFragment extends GroupQueueBaseFragment implements SettingsRecyclerAdapter.OnActivityClickListener {

    @BindView(R.id.settings_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cancel_iv)
    ImageView mCancelIV;
    /**
     * Child view bound by id; a tap on it is forwarded to the listener's onViewClicked.
     */
    @BindView(R.id.view)
    View view;
    SettingsRecyclerAdapter mAdapter;
    /**
     * Reused across calls to getAllItemList, which clears and refills it, so repeated calls hand
     * back the same list object.
     */
    private List<SettingsItem> mSettingsList;
    /**
     * Set only in onAttach when the host implements OnSettingsClickListener; it may stay null, and
     * both uses check for that.
     */
    private OnSettingsClickListener listener;
    /**
     * Snapshot taken when the list is built; click handling uses this role rather than a fresh
     * lookup.
     */
    private User mUser;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This local shadows the bound field named view; it is the inflated root from which
        // ButterKnife looks up the fields.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Fills the three bound fields and wires the cancel click; it must come before initViews,
        // which uses mRecyclerView and view.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {

        // Built first because it also sets mUser, which the click handler depends on.
        List<SettingsItem> items = getAllItemList();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this makes row taps arrive at onItemsClick with the row's position.
        mAdapter = new SettingsRecyclerAdapter(getActivity(), this, items);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecorator(getActivity(), null));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClicked();
                }
            }
        });

    }

    /**
     * Called by the generated view binding when the cancel image is tapped.
     */
    @OnClick(R.id.cancel_iv)
    void onCancelClick() {
        if (listener != null) {
            listener.onCancelClicked();
        }
    }

    /**
     * Refills mSettingsList in place and refreshes mUser, which onItemsClick reads. The order
     * added here defines the positions: role "user" gets 9 rows (0-8), any other role gets 5 rows
     * (0-4), as onItemsClick reads them. With no user or no role the list is left empty.
     */
    private List<SettingsItem> getAllItemList() {

        if (mSettingsList == null) {
            mSettingsList = new ArrayList<>();
        } else {
            mSettingsList.clear();
        }

        mUser = GroupQueueApp.getUser(getActivity());
        if (mUser != null && mUser.getRole() != null) {
            // Any role other than exactly "user", including unknown ones, gets the five-row
            // layout.
            if (!mUser.getRole().equals("user")) {
                mSettingsList.add(new SettingsItem(getString(R.string.how_it_works)));
                mSettingsList.add(new SettingsItem(getString(R.string.my_rewards)));
                mSettingsList.add(new SettingsItem(getString(R.string.profile)));
                mSettingsList.add(new SettingsItem(getString(R.string.contact_us)));
                mSettingsList.add(new SettingsItem(getString(R.string.logout)));
            } else {
                mSettingsList.add(new SettingsItem(getString(R.string.fan_queue_entry)));
                mSettingsList.add(new SettingsItem(getString(R.string.get_more_success)));
                mSettingsList.add(new SettingsItem(getString(R.string.host_rewards)));
                mSettingsList.add(new SettingsItem(getString(R.string.my_awards)));
                mSettingsList.add(new SettingsItem(getString(R.string.profile)));
                mSettingsList.add(new SettingsItem(getString(R.string.how_it_works)));
                mSettingsList.add(new SettingsItem(getString(R.string.contact_us)));
                mSettingsList.add(new SettingsItem(getString(R.string.payment)));
                mSettingsList.add(new SettingsItem(getString(R.string.logout)));
            }
        }

        return mSettingsList;
    }


    @Override
    public void onItemsClick(int position) {
        // Positions must match the order in getAllItemList: for example, role "user" at position 4
        // opens ProfileActivity, while any other role at position 4 gets the logout dialog. With
        // no stored user or role nothing happens, matching the empty list.
        switch (position) {
            case 0:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), FanQueueEntriesActivity.class));
                        // Each launch applies the same slide-in and fade-out pair right after
                        // startActivity, so it affects that transition.
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        startActivity(new Intent(getActivity(), HowItWorksActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                }
                break;
            case 1:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        Intent intent = new Intent(getActivity(), GetMoreGuessesActivity.class);
                        intent.putExtra("STARTED_FROM","");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        startActivity(new Intent(getActivity(), MyRewardsActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                }
                break;
            case 2:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), HostRewardsActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                }
                break;
            case 3:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), AwardActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        startActivity(new Intent(getActivity(), ContactActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                }
                break;
            case 4:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        showLogoutDialog();
                    }
                }
                break;
            case 5:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), HowItWorksActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        showLogoutDialog();
                    }
                }
                break;
            // Positions 6 to 8 exist only for role "user"; other roles have five rows, so these
            // cases do nothing for them.
            case 6:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), ContactActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                }
                break;
            case 7:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        startActivity(new Intent(getActivity(), PaymentActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                }
                break;
            case 8:
                if (mUser != null && mUser.getRole() != null) {
                    if (mUser.getRole().equals("user")) {
                        showLogoutDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the interface, listener stays null and the cancel and
        // background taps do nothing.
        if (context instanceof OnSettingsClickListener)
            listener = (OnSettingsClickListener) context;


    }

    /**
     * Confirm runs logout before dismissing the dialog; Cancel only dismisses and leaves all state
     * untouched.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Logout");
        builder.setMessage("Do you really want to logout?");

        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        logout();
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Implemented by the host activity to handle the cancel image and taps on the bound background
     * view; picked up in onAttach.
     */
    public interface OnSettingsClickListener {
        void onCancelClicked();

        void onViewClicked();
    }

    /**
     * Needs the fragment attached on entry, since the application context is read from the
     * activity.
     */
    private void logout() {
        // Kept for the reply, which may come after the fragment is detached.
        final Context context = getActivity().getApplicationContext();

        // The server call runs only when a Firebase token is stored; with none, local state is
        // wiped at once.
        if (getSharedPrefManager().getPreferenceDefNull("FIREBASE_REGISTRATION_TOKEN") != null) {
            String firebaseToken = getSharedPrefManager().getPreference("FIREBASE_REGISTRATION_TOKEN");
            JSONObject body = new JSONObject();
            // The progress overlay is shown only when the host is a GroupQueueAppCompatActivity;
            // both replies hide it under the same check.
            if (getActivity() != null && getActivity() instanceof GroupQueueAppCompatActivity) {
                ((GroupQueueAppCompatActivity) getActivity()).showProgress();
            }
            int deviceId = getSharedPrefManager().getIntPreference("DEVICE_ID");
            // The device id saved in preferences names the record the server is asked to delete;
            // the request body is an empty JSON object.
            UserService.deleteDevice(getActivity(), deviceId, body, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (getActivity() != null && getActivity() instanceof GroupQueueAppCompatActivity) {
                        ((GroupQueueAppCompatActivity) getActivity()).hideProgress();
                    }
                    // Local state is wiped only after the server confirms, using the application
                    // context kept above.
                    clearSharedPreference(context);
                }

                @Override
                public void onError(ErrorModel errors) {
                    if (getActivity() != null && getActivity() instanceof GroupQueueAppCompatActivity) {
                        ((GroupQueueAppCompatActivity) getActivity()).hideProgress();
                    }
                    // On failure nothing is cleared, so the user stays signed in and sees the
                    // server's message in a snackbar.
                    showSnackbar(mRecyclerView, errors.getMessage());
                }
            });

        } else {
            clearSharedPreference(context);
        }
    }

    /**
     * Works through the given application context, so it completes even when the fragment was
     * detached meanwhile. Stops the FCM token, ends the Facebook session, wipes stored preferences
     * and app-level cached state, then restarts at RegisterActivity.
     */
    private void clearSharedPreference(Context context) {
        // The reply may arrive after detach, so the fragment's progress indicator is shown only
        // while the fragment is added.
        if (isAdded()) {
            showProgress();
        }
        GroupQueueLog.d(TAG, "DeleteTokenService invoked");
        Intent deleteTokenIntent = new Intent(context, DeleteTokenService.class);
        context.startService(deleteTokenIntent);
        LoginManager.getInstance().logOut();
        SharedPrefManager.getInstance(context).clearPreference();
        GroupQueueApp.clearAll();
        hideProgress();
        Intent registerIntent = new Intent(context, RegisterActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK drops
        // the old back stack so Back cannot return to signed-in screens.
        registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(registerIntent);
        // The transition can only be applied while an activity is attached; after detach the new
        // screen opens with the default animation.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }
    }


}
