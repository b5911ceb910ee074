/*
 * Lets a member pick payment products, see their summed price, and pay for them through the
 * Braintree drop-in screen, then moves on based on where this screen was opened from. On creation
 * it binds views and requests products and a client token. It then reads the launch extras and the
 * cached channel, participant and inventory. The sorted products fill a single list that the
 * adapter shows; the checked flags on that list drive the total, the next button and the order
 * body. Next first tries a saved payment method and falls back to the drop-in screen, whose result
 * returns through onActivityResult. A successful order caches the new inventory and shows a
 * confirmation dialog; its callback and the back handlers choose the next screen from
 * STARTED_FROM, the free-play flag and, in some branches, a trivia-round or host lookup.
 */
package com.zallanor.android.activities.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.adapters.PaymentProductAdapter;
import com.zallanor.android.fragments.dialogfragments.ThreeTvOneIvOneBtnDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.BrainTreeItem;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.PaymentProduct;
import com.zallanor.android.webservice.PaymentService;
import com.zallanor.android.webservice.TriviaChallengesService;
import com.zallanor.android.webservice.UserService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMoreGuessesActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener, ThreeTvOneIvOneBtnDialogFragment.OnButtonClickListener {

    /**
     * Request code that links the drop-in launch in redirectToBraintree to its result in
     * onActivityResult; both sides must use this same value.
     */
    private static final int BRAIN_TREE_REQUEST = 343;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.total_amount)
    TextView mTotalAmountTV;
    @BindView(R.id.product_rv)
    RecyclerView mProductRV;
    @BindView(R.id.next_btn)
    Button mNextBTn;
    private PaymentProductAdapter mAdapter;
    /**
     * The adapter holds this same list. fetchProducts fills it in place, and the checked flags set
     * on its items are read by the total, the next-button check and createOrder.
     */
    private ArrayList<PaymentProduct> mList;
    /**
     * Client token taken from the products response. It stays null until that response arrives, so
     * redirectToBraintree won't open the drop-in screen before then.
     */
    private String mBrainTreeToken;
    private boolean isFreePlay = false;
    /**
     * Launch extra read in initViews. It picks the branch in both back handlers and in the dialog
     * callback, which compare it with "JoinNow" and "NoseBleed".
     */
    private String startedFrom;
    private Channel mChannel;
    private Participant mParticipant;
    /**
     * Cached inventory, replaced by getInventory. checkForTriviaRound reads it to choose which
     * STARTED_FROM value LetsGoActivity receives.
     */
    private Inventory mInventory;
    private boolean isTriviaPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_more_guesses);

        ButterKnife.bind(this);

        initHeaderLayout(mHeaderLayout, true, false, false, this);

        // The success callback of fetchProducts adds to this list and calls notifyDataSetChanged
        // on mAdapter, which initViews creates just after the fetch is started.
        mList = new ArrayList<>();

        fetchProducts();

        initViews();

    }

    /**
     * Loads the products and the Braintree client token in one call. "products" holds a JSON
     * string that Gson turns into an array; the array is appended to mList and sorted by amount,
     * so amounts 9.99, 0.99, 4.99 show as 0.99, 4.99, 9.99. A missing key throws JSONException and
     * shows a generic snackbar. If only "products" is missing, the token has already been stored.
     */
    private void fetchProducts() {
        showProgress();

        PaymentService.getPaymentProducts(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();

                GroupQueueLog.w(TAG, response.toString());

                try {
                    mBrainTreeToken = response.getString("token");
                    String products = response.getString("products");
                    PaymentProduct[] productArr = new Gson().fromJson(products, PaymentProduct[].class);
                    mList.addAll(Arrays.asList(productArr));
                    // Collections.sort is stable, so products with equal amounts keep the order
                    // the server sent them in.
                    Collections.sort(mList, new Comparator<PaymentProduct>() {
                        @Override
                        public int compare(PaymentProduct o1, PaymentProduct o2) {

                            return Double.compare(o1.getAmount(), o2.getAmount());
                        }
                    });
                    // The adapter reads mList directly, so a notify is enough after the in-place
                    // add and sort.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mHeaderLayout, "Something went wrong! Try again after sometime!");
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();

                showSnackbar(mHeaderLayout, error.getMessage());
            }
        });
    }

    /**
     * Reads the launch extras, which default to null or false when absent. It then loads the
     * cached channel, participant and inventory, and wires the adapter and next button to mList.
     */
    private void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            startedFrom = intent.getStringExtra("STARTED_FROM");
            isFreePlay = intent.getBooleanExtra("IS_FREE_PLAY", false);
            isTriviaPresent = intent.getBooleanExtra("IS_TRIVIA_PRESENT", false);
        }

        mChannel = GroupQueueApp.getChannelData(GetMoreGuessesActivity.this);

        mParticipant = GroupQueueApp.getParticipantData(GetMoreGuessesActivity.this);

        mInventory = GroupQueueApp.getInventoryData(GetMoreGuessesActivity.this);

        mProductRV.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PaymentProductAdapter(this, mList, new PaymentProductAdapter.PaymentProductListener() {
            @Override
            public void onProductClicked(int position, boolean selected) {

                // The adapter reports a selection by position. The flag is stored on the list item
                // itself, so the total, the next-button check and createOrder all see it.
                mList.get(position).setChecked(selected);

                updateAmountTV();
            }
        });
        mProductRV.setAdapter(mAdapter);

        mNextBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Payment starts only when at least one product is checked; otherwise a snackbar
                // asks for a selection.
                if (alteastOneSelected()) {
                    fetchAllPaymentMethods();
                } else {
                    showSnackbar(mNextBTn, "Please select your guess");
                }
            }
        });
    }

    /**
     * Returns true at the first checked product; an empty list returns false.
     */
    private boolean alteastOneSelected() {
        for (PaymentProduct product : mList) {
            if (product.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the drop-in screen for card entry only, with PayPal, Google Pay and Venmo turned off.
     * It needs the client token from fetchProducts and shows a snackbar when that token is null or
     * empty.
     */
    private void redirectToBraintree() {
        if (mBrainTreeToken != null && !mBrainTreeToken.isEmpty()) {
            final Intent intent = new DropInRequest()
                    .clientToken(mBrainTreeToken)
                    .disablePayPal()
                    .disableGooglePayment()
                    .disableVenmo()
                    .getIntent(GetMoreGuessesActivity.this);
            startActivityForResult(intent, BRAIN_TREE_REQUEST);
        } else {
            showSnackbar(mHeaderLayout, "Not able to process currently! Please try after some time!");
        }
    }

    /**
     * Asks for the member's stored payment methods and decides between paying with one and
     * collecting a new one. Every failure path, whether a service error or a parse error, falls
     * through to the drop-in screen so the user can still pay.
     */
    private void fetchAllPaymentMethods() {
        showProgress();
        PaymentService.fetchAllPaymentMethods(GetMoreGuessesActivity.this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();

                try {
                    String methodString = response.getString("payment_methods");
                    BrainTreeItem[] arr = new Gson().fromJson(methodString, BrainTreeItem[].class);
                    // Reuse the first saved payment method if there is one, otherwise ask for a new one
                    if (arr != null && arr.length > 0) {
                        // Only the first saved method is used. A null nonce and a positive id make
                        // createOrder send payment_method_id alone.
                        createOrder(null, arr[0].getId());
                    } else {
                        redirectToBraintree();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    redirectToBraintree();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();
                redirectToBraintree();
            }
        });
    }

    /**
     * Sums the checked amounts. "#0.##" keeps at most two decimals and drops trailing zeros: 4.99
     * + 0.5 shows "$5.49", 5.0 shows "$5", 5.10 shows "$5.1" and 0.99 shows "$0.99". A zero total
     * clears the label.
     */
    private void updateAmountTV() {
        double amount = 0;
        for (PaymentProduct product : mList) {
            if (product.isChecked()) {
                amount += product.getAmount();
            }
        }

        if (amount > 0) {
            mTotalAmountTV.setText("$" + new DecimalFormat("#0.##").format(amount));
        } else {
            mTotalAmountTV.setText("");
        }
    }

    /**
     * Handles only the drop-in request. RESULT_OK orders with the returned nonce, RESULT_CANCELED
     * does nothing, and any other code shows the returned exception's message, or the fallback
     * text when that message is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BRAIN_TREE_REQUEST) {
            String error = "Something went wrong!";
            if (resultCode == Activity.RESULT_OK) {
                // A result without a nonce gets a generic snackbar, and no order is placed.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                if (result.getPaymentMethodNonce() != null && result.getPaymentMethodNonce().getNonce() != null) {
                    // Method id 0 fails the methodId > 0 test in createOrder, so only "nonce" is
                    // sent.
                    createOrder(result.getPaymentMethodNonce().getNonce(), 0);
                } else {
                    showSnackbar(mHeaderLayout, "Something went wrong!");
                }

            } else if (resultCode != Activity.RESULT_CANCELED) {
                // an error occurred, check the returned exception
                Exception exception = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                showSnackbar(mHeaderLayout, exception.getMessage() != null ? exception.getMessage() : error);
            }
        }
    }

    /**
     * Builds the order body from the checked products. For example, checked ids 3 and 7 with saved
     * method 12 give
     * {"payment_method_id":12,"order":{"order_items":[{"product_id":3},{"product_id":7}]}}.
     * "nonce" is added only when non-null, and "payment_method_id" only when above zero.
     */
    private void createOrder(String nonceString, int methodId) {

        JSONObject main = new JSONObject();
        JSONObject sub = new JSONObject();

        JSONArray arr = new JSONArray();


        try {

            if (nonceString != null) {
                main.put("nonce", nonceString);
            }

            if (methodId > 0) {
                main.put("payment_method_id", methodId);
            }

            for (PaymentProduct product : mList) {
                if (product.isChecked()) {
                    JSONObject obj = new JSONObject();
                    obj.put("product_id", product.getId());
                    arr.put(obj);
                }
            }

            sub.put("order_items", arr);

            main.put("order", sub);

            // Progress appears only after the body is built, so a JSON failure while building
            // never leaves the indicator showing.
            showProgress();
            PaymentService.createOrder(GetMoreGuessesActivity.this, main, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();

                    GroupQueueLog.i(TAG, response.toString());

                    try {
                        String inventory = response.getString("inventory");
                        // A missing "message" key throws here, before the inventory is stored, so
                        // neither the cache update nor the dialog happens.
                        response.getString("message");

                        Inventory inventory1 = Inventory.parse(inventory);

                        // The new inventory goes to the app-wide cache; the mInventory field is
                        // left as it was.
                        GroupQueueApp.setInventoryData(GetMoreGuessesActivity.this, inventory1);


                        FragmentManager fm = getSupportFragmentManager();
                        ThreeTvOneIvOneBtnDialogFragment padalog = ThreeTvOneIvOneBtnDialogFragment
                                .newInstance(R.drawable.ic_happy, "OK",
                                        "Thank you for your purchase.",
                                        "You've successfully upgraded to\nthe Top Fan Tier!",
                                        "",
                                        false);
                        // This activity implements the dialog's OnButtonClickListener, and its
                        // onThreeTvOneIvOneBtnClick picks the next screen.
                        padalog.show(fm, "No Challenge Found");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(ErrorModel error) {
                    hideProgress();
                    showSnackbar(mHeaderLayout, error.getMessage());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            showSnackbar(mHeaderLayout, "Something went wrong!");
        }

    }

    /**
     * From "JoinNow" it reloads the inventory to choose the next screen. From "NoseBleed" with
     * free play it returns to FreePlayActivity. Every other case is handled by onBackPressed.
     */
    @Override
    public void onBackArrowClicked() {

        if (startedFrom.equals("JoinNow")) {
            getInventory();
        } else if (startedFrom.equals("NoseBleed")) {
            if (isFreePlay) {
                Intent intent = new Intent(GetMoreGuessesActivity.this, FreePlayActivity.class);
                intent.putExtra("IS_FREE_PLAY", true);
                intent.putExtra("STARTED_FROM", startedFrom);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }

    }

    @Override
    public void onRefreshClick() {

    }

    /**
     * For the two known origins it opens a specific screen and finishes this one, so this activity
     * is not left on the stack. Only other origins get the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (startedFrom.equals("JoinNow")) {
            Intent intent = new Intent(GetMoreGuessesActivity.this, EnterActivity.class);
            intent.putExtra("IS_TRIVIA_PRESENT", isTriviaPresent);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_out_right, R.anim.fade_out);
        } else if (startedFrom.equals("NoseBleed")) {

            if (isFreePlay) {
                Intent intent = new Intent(GetMoreGuessesActivity.this, FreePlayActivity.class);
                intent.putExtra("IS_FREE_PLAY", true);
                intent.putExtra("STARTED_FROM", startedFrom);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            } else {
                Intent intent = new Intent(GetMoreGuessesActivity.this, NoseBleedSectionActivity.class);
                intent.putExtra("STARTED_FROM", startedFrom);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Asks whether a trivia round is running for this participant and channel, and stores the
     * returned access code. With a round, LetsGoActivity opens with "NoseBleed" when there is no
     * cached inventory or gold, silver and bronze are all 0, and with "TopFanTier" otherwise.
     * Without a round, TopFanTierActivity opens. The caller finishes this activity.
     */
    private void checkForTriviaRound() {

        showProgress();

        TriviaChallengesService.checkForTriviaRound(GetMoreGuessesActivity.this, mParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {

                    boolean isTriviaRoundPresent = response.getBoolean("trivia_round_present");
                    boolean isInFanQueue = response.getBoolean("in_fan_queue");
                    String accessCode = response.getString("access_code");

                    // The access code is saved before branching, so every parsed response updates
                    // it whatever screen follows.
                    getSharedPrefManager().setPreference("ACCESS_CODE", accessCode);

                    if (isTriviaRoundPresent) {
                        if (mInventory != null) {
                            // The all-zero test is the reverse of the one in getInventory. Gold 0,
                            // silver 0, bronze 0 gives "NoseBleed"; any non-zero count gives
                            // "TopFanTier".
                            if (mInventory.getGold() == 0 && mInventory.getSilver() == 0 && mInventory.getBronze() == 0) {
                                Intent intent = new Intent(GetMoreGuessesActivity.this, LetsGoActivity.class);
                                intent.putExtra("STARTED_FROM", "NoseBleed");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                            } else {
                                Intent intent = new Intent(GetMoreGuessesActivity.this, LetsGoActivity.class);
                                intent.putExtra("STARTED_FROM", "TopFanTier");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                            }

                        } else {
                            Intent intent = new Intent(GetMoreGuessesActivity.this, LetsGoActivity.class);
                            intent.putExtra("STARTED_FROM", "NoseBleed");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    } else {
                        Intent intent = new Intent(GetMoreGuessesActivity.this, TopFanTierActivity.class);
                        intent.putExtra("STARTED_FROM", "TopFanTier");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();
                showSnackbar(mProductRV, error.getMessage());
            }
        });

    }

    /**
     * Same request as checkForTriviaRound, used for the "JoinNow" origin. A running round opens
     * TopFanTierActivity with IS_TRIVIA_PRESENT true; otherwise EnterActivity opens. Either way
     * this activity finishes once the access code is saved.
     */
    private void checkForActiveTriviaRound() {

        showProgress();

        TriviaChallengesService.checkForTriviaRound(GetMoreGuessesActivity.this, mParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    boolean isTriviaRoundPresent = response.getBoolean("trivia_round_present");
                    boolean isInFanQueue = response.getBoolean("in_fan_queue");
                    String accessCode = response.getString("access_code");

                    getSharedPrefManager().setPreference("ACCESS_CODE", accessCode);

                    if (isTriviaRoundPresent) {
                        Intent intent = new Intent(GetMoreGuessesActivity.this, TopFanTierActivity.class);
                        intent.putExtra("IS_TRIVIA_PRESENT", isTriviaRoundPresent);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        Intent intent = new Intent(GetMoreGuessesActivity.this, EnterActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    }
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgress();
                showSnackbar(mProductRV, error.getMessage());
            }
        });


    }

    /**
     * Runs when the post-purchase dialog's button is pressed. finish is called at once, while the
     * trivia lookups in the last two branches start their screens later, from their callbacks.
     */
    @Override
    public void onThreeTvOneIvOneBtnClick() {

        if (startedFrom.equals("NoseBleed")) {
            Intent intent = new Intent(GetMoreGuessesActivity.this, TopFanTierActivity.class);
            intent.putExtra("IS_TRIVIA_PRESENT", isTriviaPresent);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        } else if (startedFrom.equals("JoinNow")) {
            checkForActiveTriviaRound();
        } else {
            checkForTriviaRound();
        }

        finish();
    }

    /**
     * Fetches the host data, parses its "inventory" and caches the result. Any non-zero tier opens
     * TopFanTierActivity. A null parse result opens NoseBleedSectionActivity. All zero leaves the
     * user on this screen.
     */
    private void getInventory() {
        UserService.getHost(GetMoreGuessesActivity.this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    String inventory = response.getString("inventory");

                    mInventory = Inventory.parse(inventory);
                    GroupQueueApp.setInventoryData(GetMoreGuessesActivity.this, mInventory);

                    if (mInventory != null) {
                        // A single non-zero tier is enough: gold 0, silver 0, bronze 2 goes to
                        // TopFanTierActivity.
                        if (mInventory.getGold() != 0 || mInventory.getSilver() != 0 || mInventory.getBronze() != 0) {
                            Intent intent = new Intent(GetMoreGuessesActivity.this, TopFanTierActivity.class);
                            intent.putExtra("IS_TRIVIA_PRESENT", isTriviaPresent);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_out_right, R.anim.fade_out);
                        }
                    } else {
                        Intent intent = new Intent(GetMoreGuessesActivity.this, NoseBleedSectionActivity.class);
                        intent.putExtra("IS_TRIVIA_PRESENT", isTriviaPresent);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_out_right, R.anim.fade_out);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                GroupQueueLog.e(TAG, error.toString());
                showSnackbar(mProductRV, error.getMessage());
            }
        });
    }
}
