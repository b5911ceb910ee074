/*
 * Drives PaymentActivity against the server: the saved card is shown, deleted after a confirmation
 * and replaced by a card added through the drop-in, while with the gateway down no card can be
 * added. Adding needs the client token requested from api/v1/orders/braintree_token, so the first
 * test waits for that request and for the screen to stop being busy.
 */
package com.zallanor.android.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zallanor.android.R;
import com.zallanor.android.activities.member.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The saved card (PaymentActivity, from Settings). */
public class PaymentActivityTest extends DropInTest {

    private static String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theSavedCardShowsIsDeletedAndANewCardIsAddedThroughTheDropIn() throws Exception {
        signInMember("fan@example.com");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        await(() -> text(activity, R.id.card_number_tv).length() > 0
                && server.lastRequest("api/v1/orders/braintree_token") != null && !busy(activity));
        // The card number shows only its last four digits behind asterisks, and the expiry as
        // month/year.
        assertEquals("****1881", text(activity, R.id.card_number_tv));
        assertEquals("12/2030", text(activity, R.id.exp_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.primary_card_layout).getVisibility());

        activity.findViewById(R.id.delete_card_tv).performClick();
        pressOk(alert("Are you sure you want to delete this card"));
        // Deleting sends DELETE for method 1 and swaps the card panel for the add-card panel.
        await(() -> activity.findViewById(R.id.add_card_layout).getVisibility() == View.VISIBLE);
        assertEquals("DELETE", server.lastRequest("api/v1/payment_methods/1").method);
        assertEquals(View.GONE, activity.findViewById(R.id.primary_card_layout).getVisibility());

        activity.findViewById(R.id.add_btn).performClick();
        payInDropIn(activity, "fake-valid-nonce-4242");
        awaitSnackbar(activity, "Card successfully added.");
        // The new card's nonce is posted alone as a JSON body, and the panel then shows the new
        // last four digits.
        assertEquals("{\"nonce\":\"fake-valid-nonce-4242\"}", server.lastRequest("api/v1/payment_methods").body);
        assertEquals("****4242", text(activity, R.id.card_number_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.primary_card_layout).getVisibility());
    }

    @Test
    public void withoutAClientTokenNoCardCanBeAdded() throws Exception {
        server.setGatewayDown(true);
        signInMember("fan@example.com");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        awaitSnackbar(activity, "The payment gateway is unavailable.");
        // The saved card still loads; only adding fails, since no client token was obtained.
        await(() -> text(activity, R.id.card_number_tv).length() > 0);
        activity.findViewById(R.id.add_btn).performClick();
        awaitSnackbar(activity, "Not able to add currently");
    }
}
