/*
 * Shows the member's saved card, or an add-card layout when there is none, and manages that card
 * through the payment service. On start it requests a Braintree client token and the list of
 * payment methods. Adding a card opens Braintree Drop-in with that token, and the returned nonce
 * is posted to the server in createCard. Deleting asks for confirmation and then removes the card
 * by id. mBrainTreeItem is the shared state: toggleViews picks the layout from it and updateViews
 * fills the card fields from it.
 */
package com.zallanor.android.activities.member;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.gson.Gson;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.GlideManager;
import com.zallanor.android.models.BrainTreeItem;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.PaymentService;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends GroupQueueAppCompatActivity {

    /**
     * Request code for the Drop-in screen; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int BRAIN_TREE_REQUEST = 343;
    @BindView(R.id.add_btn)
    Button mAddButton;
    /**
     * The single card this screen shows and deletes, where null means no card. It is set from the
     * first fetched method or a newly created one, and it is cleared on delete.
     */
    BrainTreeItem mBrainTreeItem;
    @BindView(R.id.card_iv)
    ImageView mCardIV;
    @BindView(R.id.card_number_tv)
    TextView mCardNumberTV;
    @BindView(R.id.exp_tv)
    TextView mExpTV;
    @BindView(R.id.add_card_layout)
    View mAddCardLayout;
    @BindView(R.id.primary_card_layout)
    View mPrimaryCardLayout;
    /**
     * Stays null until the token call succeeds. addCardClicked refuses to start Drop-in while it
     * is null or empty, including when the user taps before the reply arrives.
     */
    private String mBrainTreeToken;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        gson = new Gson();
        // Both requests are started back to back, and their callbacks can arrive in either order.
        fetchBrainTreeToken();
        fetchAllPaymentMethods();
    }

    private void updateViews() {
        if (mBrainTreeItem != null) {
            // Reads metadata without a null check. A last4 of "1234" shows as "****1234", and the
            // expiration is shown as month, slash, year, as the server sent them.
            GlideManager.loadImage(this, mCardIV, mBrainTreeItem.getMetadata().getImageUrl(), 0);
            mCardNumberTV.setText("****" + mBrainTreeItem.getMetadata().getLast4());
            mExpTV.setText(mBrainTreeItem.getMetadata().getExpirationMonth() + "/" + mBrainTreeItem.getMetadata().getExpirationYear());
        }
    }

    private void fetchAllPaymentMethods() {
        showProgress();
        PaymentService.fetchAllPaymentMethods(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    String resPayments = response.getString("payment_methods");
                    BrainTreeItem[] brainTreeItemList = gson.fromJson(resPayments, BrainTreeItem[].class);
                    if (brainTreeItemList != null && brainTreeItemList.length > 0) {
                        // Only the first returned method is kept and any others are ignored. An
                        // empty or null array leaves the current value unchanged.
                        mBrainTreeItem = brainTreeItemList[0];
                    }
                    // toggleViews runs on success and on both failure paths, so after loading
                    // exactly one of the two layouts is visible.
                    toggleViews();
                    updateViews();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mAddButton, "Error fetching payment methods!");
                    toggleViews();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mAddButton, errorModel.toString());
                toggleViews();
            }
        });
    }

    private void toggleViews() {
        if (mBrainTreeItem != null) {
            mAddCardLayout.setVisibility(View.GONE);
            mPrimaryCardLayout.setVisibility(View.VISIBLE);
        } else {
            mPrimaryCardLayout.setVisibility(View.GONE);
            mAddCardLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchBrainTreeToken() {
        PaymentService.getBrainTreeToken(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // If the token key is missing, the token stays null, and adding a card reports
                    // that it is unavailable.
                    mBrainTreeToken = response.getString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mAddButton, errorModel.getMessage());
            }
        });
    }

    @OnClick(R.id.back)
    void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.add_btn)
    void addCardClicked() {
        if (mBrainTreeToken != null && !mBrainTreeToken.isEmpty()) {
            DropInRequest dropInRequest = new DropInRequest()
                    .clientToken(mBrainTreeToken);
            // Limits Drop-in to card entry by turning off the PayPal, Google Pay and Venmo
            // options.
            dropInRequest.disablePayPal();
            dropInRequest.disableGooglePayment();
            dropInRequest.disableVenmo();
            // The result comes back through onActivityResult under BRAIN_TREE_REQUEST.
            startActivityForResult(dropInRequest.getIntent(this), BRAIN_TREE_REQUEST);
        } else {
            showSnackbar(mAddButton, "Not able to add currently");
        }
    }

    @OnClick(R.id.delete_btn)
    void deleteCardClicked() {
        // The confirmation appears only when a card exists, so deleteCard can read the card's id
        // without a null check.
        if (mBrainTreeItem != null) {
            showConfirmation("No", "Yes", "Delete Card", "Are you sure you want to delete this card", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteCard();
                }
            });
        } else {
            showSnackbar(mAddButton, "Not able to delete card currently!");
        }
    }

    private void deleteCard() {
        showProgress();
        // The card id is sent as its decimal string.
        PaymentService.deletePaymentMethod(this, String.valueOf(mBrainTreeItem.getId()), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                // Clears the local card so the add-card layout shows, without fetching the list
                // again.
                mBrainTreeItem = null;
                toggleViews();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mAddButton, errorModel.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BRAIN_TREE_REQUEST) {
            String errorMessage = "Something went wrong!";
            if (resultCode == Activity.RESULT_OK) {
                // Reads the Drop-in result parcel from the result intent. Its nonce is passed to
                // createCard for the server.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                // send the payment method nonce to the server
                if (result.getPaymentMethodNonce() != null && result.getPaymentMethodNonce().getNonce() != null) {
                    createCard(result.getPaymentMethodNonce().getNonce());
                } else {
                    showSnackbar(mAddButton, "Something went wrong!");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
            } else {
                // drop-in failed; an exception is passed back in the result intent
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                // Falls back to "Something went wrong!" when the returned exception has no
                // message.
                if (error.getMessage() != null) {
                    errorMessage = error.getMessage();
                }
                showSnackbar(mAddButton, errorMessage);
            }
        }
    }

    /**
     * Posts the Drop-in nonce as a JSON object with a single "nonce" field, then turns the reply
     * into the card this screen shows.
     */
    private void createCard(String nonce) {
        showProgress();
        JSONObject request = new JSONObject();
        try {
            request.put("nonce", nonce);
            PaymentService.createPaymentMethod(this, request, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    GroupQueueLog.i(TAG, response.toString());
                    try {
                        // Accepts two reply shapes: a wrapper holding payment_method, or the
                        // method object at the top level. Either way the parsed item replaces any
                        // card shown before.
                        if (response.has("payment_method")) {
                            mBrainTreeItem = gson.fromJson(response.getString("payment_method"), BrainTreeItem.class);
                        } else {
                            mBrainTreeItem = gson.fromJson(response.toString(), BrainTreeItem.class);
                        }
                        showSnackbar(mAddButton, "Card successfully added.");
                        toggleViews();
                        updateViews();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackbar(mAddButton, "Error displaying card!");
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    showSnackbar(mAddButton, errorModel.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only when building the request fails, in which case no request is sent.
            showSnackbar(mAddButton, "Something went wrong!");
        }
    }

    @Override
    public void onGoodLuckBtnClicked() {

    }

    @Override
    public void onPopupShowed(AlertDialog dialog) {

    }
}
