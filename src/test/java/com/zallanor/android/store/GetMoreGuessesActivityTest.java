/*
 * Opens the member store with a STARTED_FROM extra, waits for its three products, then ticks rows
 * and taps next to check sorting, the running total, the order body and the screen that follows
 * payment. A purchase ends in a thank-you dialog whose yes button starts the next screen, and the
 * inventory counts from GroupQueueApp are read back afterwards. Payment uses the member's saved
 * method or, for a member without one, a nonce handed back through payInDropIn.
 */
package com.zallanor.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.TopFanTierActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The store (GetMoreGuessesActivity): products, and paying for them. */
public class GetMoreGuessesActivityTest extends DropInTest {

    /**
     * Set by open and read by the helpers, so each test calls open first.
     */
    private GetMoreGuessesActivity activity;
    private RecyclerView list;

    /**
     * STARTED_FROM picks the screen after a purchase: an empty value and NoseBleed lead to
     * TopFanTierActivity, JoinNow to EnterActivity.
     */
    private void open(String startedFrom) {
        Intent intent = new Intent(app, GetMoreGuessesActivity.class).putExtra("STARTED_FROM", startedFrom);
        activity = Robolectric.buildActivity(GetMoreGuessesActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.product_rv);
        // Three products are expected before any row is read.
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    private String text(int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private void tick(int position) {
        row(list, position).findViewById(R.id.product_cb).performClick();
    }

    /** Waits for the thank-you dialog and presses its button. */
    private void thankYou() {
        // The thank-you lives in the fragment tagged No Challenge Found.
        View dialog = dialog(activity, "No Challenge Found").getView();
        assertEquals("Thank you for your purchase.", ((TextView) dialog.findViewById(R.id.alert_tv_1)).getText().toString());
        dialog.findViewById(R.id.yes_btn).performClick();
        // Pressing yes starts the next screen, which the caller then checks.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void productsComeSortedByAmountAndTheTickedOnesAreTotalled() throws Exception {
        signInMember("fan@example.com");
        open("");
        assertEquals("Bronze guesses", text(0, R.id.product_name));
        assertEquals("$0.99", text(0, R.id.product_amount));
        assertEquals("Silver guesses", text(1, R.id.product_name));
        assertEquals("Gold guesses", text(2, R.id.product_name));

        // Next with nothing ticked only asks for a selection.
        activity.findViewById(R.id.next_btn).performClick();
        awaitSnackbar(activity, "Please select your guess");
        tick(0);
        tick(2);
        // Rows 0 and 2 are Bronze at $0.99 and Gold, so the $5.98 total puts Gold at $4.99.
        assertEquals("$5.98", ((TextView) activity.findViewById(R.id.total_amount)).getText().toString());
    }

    @Test
    public void theSavedMethodPaysOnceTheBillingStandInSaysPaid() throws Exception {
        signInMember("fan@example.com");
        open("");
        tick(0);
        activity.findViewById(R.id.next_btn).performClick();
        // The first attempt is declined, yet its order shows the saved method: payment_method_id
        // 1, no nonce, and Bronze's product id 3.
        awaitSnackbar(activity, "Your payment was declined.");
        JsonObject order = server.lastRequest("api/v1/orders").json();
        assertEquals(1, order.get("payment_method_id").getAsInt());
        assertFalse(order.has("nonce"));
        assertEquals(3, order.getAsJsonObject("order").getAsJsonArray("order_items").get(0).getAsJsonObject()
                .get("product_id").getAsInt());

        // Once the server accepts payment, the same ticked order is retried.
        server.setPaid(true);
        activity.findViewById(R.id.next_btn).performClick();
        thankYou();
        assertEquals(6, GroupQueueApp.getInventoryData(app).getBronze()); // 3 + the product's 3
        // After an empty start, TopFanTier is passed on as the next screen's STARTED_FROM.
        assertEquals("TopFanTier", nextStarted(activity, TopFanTierActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void withoutASavedMethodTheDropInsNonceGoesWithTheOrder() throws Exception {
        server.setPaid(true);
        signInMember("queue.one@example.com");
        open("JoinNow");
        tick(2);
        activity.findViewById(R.id.next_btn).performClick();
        // This member has no saved method, so the screen asks for payment methods and, once no
        // longer busy, opens the drop-in.
        await(() -> server.lastRequest("api/v1/payment_methods") != null && !busy(activity));
        payInDropIn(activity, "fake-valid-nonce");
        thankYou();

        // The drop-in's nonce goes at the top level of the order body.
        assertEquals("fake-valid-nonce", server.lastRequest("api/v1/orders").json().get("nonce").getAsString());
        assertEquals(3, GroupQueueApp.getInventoryData(app).getGold());
        nextStarted(activity, EnterActivity.class); // JoinNow, and no trivia round
    }

    @Test
    public void fromTheNoseBleedSectionAPurchaseLeadsToTheTopFanTier() throws Exception {
        server.setPaid(true);
        signInMember("fan@example.com");
        open("NoseBleed");
        tick(1);
        activity.findViewById(R.id.next_btn).performClick();
        thankYou();
        assertEquals(5, GroupQueueApp.getInventoryData(app).getSilver());
        nextStarted(activity, TopFanTierActivity.class);
    }
}
