/*
 * Collects a mailing address and a comment for a reward, then posts them as a reward transaction
 * for the current channel. onCreate binds views, loads the channel, initializes Places and reads
 * the reward passed as JSON in the REWARD_DATA extra. Tapping the address opens Places
 * autocomplete, and onActivityResult stores the chosen coordinates and street, then fills country,
 * city, state, zip and the combined address from a GeocodeData lookup. The no-delivery checkbox
 * disables the address fields and reduces validation to name and comments. A successful request
 * shows a dialog whose button finishes the activity.
 */
package com.zallanor.android.activities.member;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.RewardsHeaderLayoutActivity;
import com.zallanor.android.fragments.dialogfragments.TwoTvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GeocodeData;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.RewardData;
import com.zallanor.android.webservice.ChannelService;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRewardActivity extends RewardsHeaderLayoutActivity implements TwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {
    @BindView(R.id.header)
    View mHeaderLayout;

    @BindView(R.id.full_name_et)
    EditText mFullNameET;

    @BindView(R.id.address_tv)
    TextView mAddressTV;

    @BindView(R.id.country_et)
    EditText mCountryET;

    @BindView(R.id.unit_et)
    EditText mUnitET;

    @BindView(R.id.city_et)
    EditText mCityET;

    @BindView(R.id.state_et)
    EditText mStateET;

    @BindView(R.id.zip_code_et)
    EditText mZipCodeET;

    @BindView(R.id.comments_et)
    EditText mCommentsET;

    @BindView(R.id.request_reward_sv)
    ScrollView mScrollView;

    @BindView(R.id.request_rewards_rl)
    RelativeLayout mRequestRewardLL;

    @BindView(R.id.request_reward_btn)
    Button mRequestBtn;

    @BindView(R.id.no_delivery_required_rb)
    CheckBox mNoDeliverRequiredRB;

    /**
     * Channel loaded from GroupQueueApp in onCreate. Its id becomes channelId in requestReward.
     */
    private Channel mChannel;
    private RewardData rewardData;
    private Gson gson;
    /**
     * Stays 0 unless the channel is present with a non-zero id, and is sent to the service as it
     * stands.
     */
    private int channelId;
    /**
     * Set from the autocomplete place. It is 0 until a place is picked, and requestReward leaves
     * out a coordinate that is 0.
     */
    protected double latitude;
    protected double longitude;
    /**
     * Links the autocomplete launch in onAddressClicked to its result in onActivityResult.
     */
    protected static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 14;
    /**
     * Place name from autocomplete, or null when it equals the geocoded city. It is left unchanged
     * when the place has no name or no geocoded city. It is sent as the street and put in front of
     * the displayed address.
     */
    private String street;
    /**
     * True from a touch on the comments box until the keyboard scroll has run, the keyboard is
     * found hidden, or the name field is touched. It is read by the layout listener that
     * isLayoutChanged adds.
     */
    private boolean isNeedToChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_reward);
        // Views must be bound before getRewardData, which sets listeners and text on them.
        ButterKnife.bind(this);
        gson = new Gson();
        this.mChannel = GroupQueueApp.getChannelData(this);
        initHeaderLayout(mHeaderLayout, "", "Enter Mailing Information");
        // Places must be initialized with an API key before onAddressClicked builds the
        // autocomplete intent.
        Places.initialize(getApplicationContext(), getString(R.string.google_api_key));
        getRewardData();
    }

    private void getRewardData() {
        final String data = getIntent().getStringExtra("REWARD_DATA");
        // The extra holds the reward as a JSON string. Its id is later sent as the reward being
        // requested.
        rewardData = gson.fromJson(data, RewardData.class);
        // Ticking the box disables and greys out the address fields, and unticking restores them.
        // Their text is kept either way and still sent.
        mNoDeliverRequiredRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disableEditTexts();
                } else {
                    enableEditTexts();
                }
            }
        });
        SpannableString spannableString = new SpannableString("NO\nDELIVERY REQUIRED ");
        // The span makes characters 0 to 2, the word "NO", twice the normal size. The text after
        // the line break stays at normal size.
        spannableString.setSpan(new RelativeSizeSpan(2f), 0, 2, 0);
        mNoDeliverRequiredRB.setText(spannableString);

        // A click scrolls toward the request button, which sits below the comments box, so the box
        // is not hidden.
        mCommentsET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToView(mScrollView, mRequestBtn);
                mCommentsET.requestFocus();
            }
        });

        // Marks that a keyboard-driven scroll is wanted and adds a layout listener to detect the
        // keyboard. Returning false lets the EditText still handle the touch itself.
        mCommentsET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mCommentsET.requestFocus();
                isNeedToChange=true;
                isLayoutChanged();
                scrollToCommentsView(mScrollView, mRequestBtn);
                return false;
            }
        });

        // A touch on the name field cancels any pending comments scroll. The layout listener then
        // removes itself on its next pass.
        mFullNameET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCommentsET.hasFocus()) {
                    mCommentsET.clearFocus();
                }
                mFullNameET.requestFocus();
                isNeedToChange = false;

                return false;
            }
        });
    }


    @OnClick(R.id.address_tv)
    void onAddressClicked() {
        // Only these place fields are requested. onActivityResult relies on the name and
        // coordinates.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(RequestRewardActivity.this);
        // The result comes back through onActivityResult with this request code.
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    @OnClick(R.id.request_reward_btn)
    void onRequestRewardClick() {
        validateFields();
    }

    private void validateFields() {
        // Values are trimmed before checking, so leading and trailing spaces never reach the
        // request.
        String fullName = mFullNameET.getText().toString().trim();
        String address = mAddressTV.getText().toString().trim();
        String country = mCountryET.getText().toString().trim();
        String unit = mUnitET.getText().toString().trim();
        String city = mCityET.getText().toString().trim();
        String state = mStateET.getText().toString().trim();
        String zipCode = mZipCodeET.getText().toString().trim();
        String comments = mCommentsET.getText().toString().trim();
        // With no delivery, only name and comments are checked, but the address values are still
        // read and sent. For example, ticked with name "Ann" and empty comments gives the "Add
        // Additional comments" snackbar and no request.
        if (mNoDeliverRequiredRB.isChecked()) {
            if (FormValidator.requiredField(fullName, 1)) {
                if (FormValidator.requiredField(comments, 1)) {
                    requestReward(fullName, address, country, unit, city, state, zipCode, comments);
                } else {
                    showSnackbar(mAddressTV, "Add Additional comments");
                }
            } else {
                showSnackbar(mFullNameET, "Enter your name");
            }
        } else {
            // Checks run in the order name, address, country, city, state, zip, comments, and stop
            // at the first failure with one snackbar. Unit is never checked, so it may be empty.
            if (FormValidator.requiredField(fullName, 1)) {
                if (FormValidator.requiredField(address, 1)) {
                    if (FormValidator.requiredField(country, 1)) {
                        if (FormValidator.requiredField(city, 1)) {
                            if (FormValidator.requiredField(state, 1)) {
                                if (FormValidator.requiredField(zipCode, 1)) {
                                    if (FormValidator.requiredField(comments, 1)) {
                                        requestReward(fullName, address, country, unit, city, state, zipCode, comments);
                                    } else {
                                        showSnackbar(mAddressTV, "Add Additional comments");
                                    }
                                } else {
                                    showSnackbar(mAddressTV, "Enter your zip code");
                                }
                            } else {
                                showSnackbar(mAddressTV, "Enter your state");
                            }
                        } else {
                            showSnackbar(mAddressTV, "Enter your city");
                        }
                    } else {
                        showSnackbar(mAddressTV, "Enter your country");
                    }
                } else {
                    showSnackbar(mAddressTV, "Enter your address");
                }
            } else {
                showSnackbar(mAddressTV, "Enter your name");
            }
        }

    }

    private void requestReward(String fullName, String address, String country, String unit,
                               String city, String state, String zipCode, String comments) {
        showProgress();
        // When there is no channel or its id is 0, channelId keeps its earlier value, which starts
        // at 0.
        if (mChannel != null && mChannel.getId() != 0) {
            channelId = mChannel.getId();
        }
        // The body has the shape {"reward_transaction": {"address_attributes": {...}, "comment":
        // ...}}.
        JSONObject rewardTransaction = new JSONObject();
        JSONObject transactionObject = new JSONObject();
        JSONObject addressObject = new JSONObject();
        try {
            addressObject.put("name", fullName);
            // street comes from the autocomplete result, not a text field. JSONObject.put with a
            // null value removes the key, so no street key is sent when it is null.
            addressObject.put("street", street);
            addressObject.put("city", city);
            addressObject.put("state", state);
            addressObject.put("zip", zipCode);
            addressObject.put("country", country);
            addressObject.put("formatted_address", address);
            addressObject.put("apartment_number", unit);
            // A coordinate of 0, the default before a place is picked, is treated as unset and
            // left out of the body.
            if (latitude!=0) {
                addressObject.put("latitude", latitude);
            }
            if (longitude!=0) {
                addressObject.put("longitude", longitude);
            }
            transactionObject.put("address_attributes", addressObject);
            transactionObject.put("comment", comments);
            rewardTransaction.put("reward_transaction", transactionObject);
            GroupQueueLog.w(TAG, "Reward Transaction object - " + rewardTransaction.toString());
            showProgress();
            // Both callbacks hide the progress indicator. onSuccess shows the confirmation dialog,
            // whose button calls onYesBtnClick.
            ChannelService.requestReward(RequestRewardActivity.this, channelId, rewardData.getId(),
                    rewardTransaction, new GroupQueueResponseListener() {
                        @Override
                        public void onSuccess(JSONObject responseObject) {
                            hideProgress();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            TwoTvOneBtnWithCloseIconDialogFragment dialogFragment = TwoTvOneBtnWithCloseIconDialogFragment.newInstance("Your request has been sent",
                                    "Thank you for playing!", true, "Ok");
                            dialogFragment.show(fragmentManager, "Active Session");
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {
                            hideProgress();
                            // A failed request keeps the form as filled, so the user can tap the
                            // button again.
                            showSnackbar(mAddressTV, errorModel.getMessage());
                        }
                    });
        } catch (JSONException e) {
            hideProgress();
            e.printStackTrace();
            showSnackbar(mAddressTV, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the autocomplete request code is handled here. Other results go to super only.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place placeDetails = Autocomplete.getPlaceFromIntent(data);
                GroupQueueLog.i(TAG, "Place: " + placeDetails.getName());
                // Coordinates are kept in fields so requestReward can send them.
                LatLng latLng = placeDetails.getLatLng();
                latitude = latLng.latitude;
                longitude = latLng.longitude;

                GroupQueueLog.d("Latitude is", "" + latLng.latitude);
                GroupQueueLog.d("Longitude is", "" + latLng.longitude);
                // resolve the address parts from the coordinates using the geocoder
                GeocodeData geocodeData = new GeocodeData(this, latitude, longitude);
                // These locals hold only what the geocoder returned, and they decide the address
                // text built below.
                String stateName = null, cityName = null, countryName = null, address;
                // street changes only when both the place name and the geocoded city exist. It
                // becomes null when the name is the city itself, so the city is not repeated. For
                // example, picking "Springfield" with geocoded city "Springfield" gives a null
                // street.
                if (placeDetails.getName() != null) {
                    if (geocodeData.getCityName() != null) {
                        if (placeDetails.getName().equals(geocodeData.getCityName())) {
                            street = null;
                        } else {
                            street = String.valueOf(placeDetails.getName());
                        }
                    }
                }
                // Each geocoded value overwrites its field. A value the geocoder lacks leaves that
                // field's existing text.
                if (geocodeData.getCountryName() != null) {
                    GroupQueueLog.d("country", geocodeData.getCountryName());
                    countryName = geocodeData.getCountryName();
                    mCountryET.setText(geocodeData.getCountryName());
                }

                if (geocodeData.getCityName() != null) {
                    mCityET.setText(geocodeData.getCityName());
                    GroupQueueLog.d("city", geocodeData.getCityName());
                    cityName = geocodeData.getCityName();
                }
                if (geocodeData.getStateName() != null) {
                    mStateET.setText(geocodeData.getStateName());
                    GroupQueueLog.d("state", geocodeData.getStateName());
                    stateName = geocodeData.getStateName();
                }
                if (geocodeData.getZipCode() != null) {
                    mZipCodeET.setText(geocodeData.getZipCode());
                    mZipCodeET.clearFocus();
                    GroupQueueLog.d("zip", geocodeData.getZipCode());
                }
                // The address joins whichever parts exist. For example, street "Main Plaza", city
                // "Springfield", state "IL" and country "USA" give "Main Plaza, Springfield, IL,
                // USA". With no country it is "Springfield, IL" and the street is dropped. With no
                // city only the hint is set, and earlier text stays.
                if (cityName != null) {
                    if (stateName != null) {
                        if (countryName != null) {
                            if (street!=null) {
                                address = street +", "+cityName +", "+stateName +", "+countryName;
                                mAddressTV.setText(address);
                            }
                            else {
                                address = cityName +", "+stateName +", "+countryName;
                                mAddressTV.setText(address);
                            }
                        } else {
                            address = cityName +", "+stateName;
                            mAddressTV.setText(address);
                        }
                    } else {
                        address = cityName;
                        mAddressTV.setText(address);
                    }
                } else {
                    mAddressTV.setHint(getString(R.string.address));
                }
                // scroll the layout down to show the comments field
                scrollToView(mScrollView, mRequestBtn);
                // Focus moves to comments, the field still left to fill after a place is picked.
                mCommentsET.requestFocus();
            } else if (resultCode == 2) {
                // autocomplete error result
                Status status = Autocomplete.getStatusFromIntent(data);
                // The error status is only logged, and the form is left unchanged.
                GroupQueueLog.i(TAG, status.getStatusMessage());
            }
        }
    }

    /**
     * Focuses the view, then scrolls only when getLocalVisibleRect reports that no part of it is
     * visible. The scroll is posted to the current thread's looper so it runs after pending
     * layout. ScrollView clamps the target of view.getBottom() to its scroll range.
     */
    public static void scrollToView(final ScrollView scrollView, final View view) {
        view.requestFocus();
        Rect rect = new Rect();
        scrollView.getHitRect(rect);
        if (!view.getLocalVisibleRect(rect)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, view.getBottom());
                }
            });
        }


    }

    /**
     * Disables the address fields and gives them a filled background. Name and comments stay
     * editable because they are still required with no delivery.
     */
    private void disableEditTexts() {
        mAddressTV.setEnabled(false);
        mAddressTV.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue_grey_filled));
        mCountryET.setEnabled(false);
        mCountryET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue_grey_filled));
        mUnitET.setEnabled(false);
        mUnitET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue_grey_filled));
        mCityET.setEnabled(false);
        mCityET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue_grey_filled));
        mStateET.setEnabled(false);
        mStateET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue_grey_filled));
        mZipCodeET.setEnabled(false);
        mZipCodeET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue_grey_filled));
    }

    /**
     * Re-enables the address fields and restores the plain border background.
     */
    private void enableEditTexts() {
        mAddressTV.setEnabled(true);
        mAddressTV.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue));
        mCountryET.setEnabled(true);
        mCountryET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue));
        mUnitET.setEnabled(true);
        mUnitET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue));
        mCityET.setEnabled(true);
        mCityET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue));
        mStateET.setEnabled(true);
        mStateET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue));
        mZipCodeET.setEnabled(true);
        mZipCodeET.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_curved_border_blue));
    }

   /**
    * Posted so the jump to the request button happens after the layout change the keyboard caused.
    * It has no animation, unlike scrollToView.
    */
   private  void focusOnView(){
       mScrollView.post(new Runnable() {
           @Override
           public void run() {
               mScrollView.scrollTo(0, mRequestBtn.getBottom());
           }
       });
   }

    /**
     * Each touch on comments adds one listener. It runs on every layout pass until isNeedToChange
     * is false, then removes itself.
     */
    private void isLayoutChanged() {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mScrollView.getWindowVisibleDisplayFrame(r);
                // Root height minus the visible frame height. For example, a root of 1920 with a
                // frame from 0 to 1100 gives 820, which is above 100, so the keyboard is taken as
                // shown and a pending scroll runs.
                int heightDiff = mScrollView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    if (isNeedToChange) {
                        focusOnView();
                        isNeedToChange = false;
                    }
                } else {
                    // With no keyboard showing, the pending scroll is dropped instead of waiting.
                    isNeedToChange = false;
                }
                // Once the flag is cleared this listener has done its work; the next touch adds
                // a new one.
                if (!isNeedToChange) {
                    mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onYesBtnClick() {
        // Called from the success dialog's button, so a sent request closes this screen.
        finish();
    }

    // scrolls down so that the comment box is visible
    public static void scrollToCommentsView(final ScrollView scrollViewParent,
                                    final View view) {

        // Works the same as scrollToView: it focuses the view and scrolls, posted, to the view's
        // bottom only when no part of it is visible.
        view.requestFocus();
        Rect rect = new Rect();
        scrollViewParent.getHitRect(rect);
        if (!view.getLocalVisibleRect(rect)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollViewParent.smoothScrollTo(0, view.getBottom());
                }
            });
        }
    }
}
