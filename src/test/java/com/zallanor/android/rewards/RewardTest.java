/*
 * Drives the member reward store, the reward request form and the host's reward list through
 * Robolectric against the server, checking screen text, started intents and request bodies. The
 * member tests sign in and open HostRewardsActivity, or RequestRewardActivity with a reward as
 * JSON under REWARD_DATA. They then either await list loads, or tap views and idle the main looper
 * so posted work runs before asserting. The host tests first open the host home, then
 * MyRewardsActivity, and use its footer row to pick an image and open the Add Reward dialog. A
 * Geocoder shadow returns whatever address list a test puts in its static field, so a picked place
 * resolves to a known city, state, country and zip.
 */
package com.zallanor.android.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.gson.JsonObject;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.hostactivities.MyRewardsActivity;
import com.zallanor.android.activities.member.HostRewardsActivity;
import com.zallanor.android.activities.member.RequestRewardActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reward jobs: the member's store and request, the host's rewards. */
@Config(shadows = RewardTest.AddressGeocoder.class)
public class RewardTest extends StandInTest {

    /**
     * Robolectric's ShadowGeocoder keeps its answer per Geocoder, and GeocodeData makes its own:
     * this one answers every Geocoder with the address a test sets.
     */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Static, so every Geocoder instance sees the same list; it starts empty, so reverse
         * geocoding finds no address until a test assigns one.
         */
        static List<Address> sAddresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored: the same list comes back for any place.
            return sAddresses;
        }
    }

    /**
     * A reward as JSON, passed under REWARD_DATA; its id 1 is the reward segment of the
     * request_reward path the tests read back.
     */
    private static final String POSTER = "{\"id\":1,\"name\":\"Signed poster\",\"points\":100,\"quantity\":5}";

    /**
     * Measures and lays the list out at a fixed 1080 by 4000 pixels so the RecyclerView binds view
     * holders; without a layout pass findViewHolderForAdapterPosition finds no holder and reading
     * itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the text as a plain String so assertions compare against literals; the id must name
     * a TextView under root, or the lookup or cast fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, the top of the activity's view tree.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns null while no snackbar is attached to the activity's views, which lets await poll
     * for one; a snackbar shown inside a dialog lives in the dialog's window and is not found
     * here.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Idles the main looper after the click so work the click posts, such as showing a snackbar,
     * has run before the caller asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null until the transaction that shows the fragment has run, which is why callers await it.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void storeShowsPointsAndRewardsAndOpensTheRequestOnlyWhenAffordable() throws Exception {
        signInMember("fan@example.com");
        HostRewardsActivity store = Robolectric.buildActivity(HostRewardsActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.reward_list_rv);
        // Rewards and points come from separate requests, so both are awaited: three rows and a
        // non-empty points label.
        await(() -> list.getAdapter().getItemCount() == 3 && !text(store, R.id.reward_points_tv).isEmpty());

        // The member holds 150 points: the poster at 100 is affordable, while the backstage pass,
        // tapped next, is refused.
        assertEquals("150", text(store, R.id.reward_points_tv));
        assertEquals("Signed poster", text(row(list, 0), R.id.name_tv));
        assertEquals("100 points each", text(row(list, 0), R.id.reward_tv));
        assertEquals("QTY. 5 available", text(row(list, 0), R.id.quantity_tv));
        assertEquals("Backstage pass", text(row(list, 1), R.id.name_tv));

        row(list, 1).findViewById(R.id.get_now_btn).performClick();
        await(() -> snackbar(store) != null);
        assertEquals("You don't have enough points to make purchase of this item", snackbar(store));
        // An unaffordable reward only shows the snackbar and starts nothing.
        assertEquals(null, shadowOf(store).getNextStartedActivity());

        row(list, 0).findViewById(R.id.get_now_btn).performClick();
        // The start is recorded during the click, so no looper idle comes before reading it.
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(RequestRewardActivity.class.getName(), next.getComponent().getClassName());
        // The chosen reward travels as a JSON string under REWARD_DATA; only its id is checked.
        assertEquals(1, new JSONObject(next.getStringExtra("REWARD_DATA")).getInt("id"));
    }

    private RequestRewardActivity openRequest() throws Exception {
        signInMember("fan@example.com");
        // Hands the screen the poster directly, under the same extra key the store uses.
        Intent intent = new Intent(app, RequestRewardActivity.class).putExtra("REWARD_DATA", POSTER);
        return Robolectric.buildActivity(RequestRewardActivity.class, intent).setup().get();
    }

    @Test
    public void aRewardTappedBeforeThePointsArriveOpensNothing() throws Exception {
        signInMember("fan@example.com");
        // The points (GET api/v1/user) are still on their way: their reply is held back.
        requestQueue().addRequestEventListener((request, event) -> {
            // Cancelling at REQUEST_QUEUED keeps the user request from ever delivering, so the
            // points never arrive while the reward list still loads.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("api/v1/user")) {
                request.cancel();
            }
        });
        HostRewardsActivity store = Robolectric.buildActivity(HostRewardsActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.reward_list_rv);
        // Waits only for the rows; waiting for the points here would never end.
        await(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).findViewById(R.id.get_now_btn).performClick();
        // With the points unknown, the tap must not start the request screen.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void pickedPlaceFillsTheAddressAndTheRequestIsSentThenThanked() throws Exception {
        Address address = new Address(Locale.US);
        address.setLocality("Springfield");
        address.setAdminArea("Illinois");
        address.setCountryName("United States");
        address.setPostalCode("62701");
        // Set before the screen opens so any Geocoder it uses answers with this one address.
        AddressGeocoder.sAddresses = Collections.singletonList(address);
        RequestRewardActivity request = openRequest();

        tap(request, R.id.address_tv);
        // The address field starts the Places autocomplete picker for a result instead of taking
        // typed text.
        Intent picker = shadowOf(request).getNextStartedActivityForResult().intent;
        assertEquals(Autocomplete.ACTION_PICK_PLACE, picker.getAction());
        // Answers the picker as a choice would: a place name plus coordinates, which the screen
        // reverse-geocodes through the shadow above.
        shadowOf(request).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(Autocomplete.EXTRA_PLACE_NAME, "Lincoln Home")
                .putExtra(Autocomplete.EXTRA_PLACE_LAT_LNG, new LatLng(39.797, -89.645)));

        // The address line joins the place name with locality, admin area and country by a comma
        // and a space; the separate fields take the geocoded parts, zip included.
        assertEquals("Lincoln Home, Springfield, Illinois, United States", text(request, R.id.address_tv));
        assertEquals("Springfield", text(request, R.id.city_et));
        assertEquals("Illinois", text(request, R.id.state_et));
        assertEquals("United States", text(request, R.id.country_et));
        assertEquals("62701", text(request, R.id.zip_code_et));

        type(request, R.id.full_name_et, "Frankie Fan");
        type(request, R.id.unit_et, "2B");
        type(request, R.id.comments_et, "Leave it at the door");
        tap(request, R.id.request_reward_btn);
        // The dialog tagged Active Session is the thank-you, shown once the request's reply is
        // handled.
        await(() -> dialog(request, "Active Session") != null);

        // The body nests everything under reward_transaction with the address in
        // address_attributes; street is the place name alone, not the joined address line.
        JsonObject sent = server.lastRequest("api/v1/channels/1/rewards/1/request_reward").json()
                .getAsJsonObject("reward_transaction");
        JsonObject sentAddress = sent.getAsJsonObject("address_attributes");
        assertEquals("Lincoln Home", sentAddress.get("street").getAsString());
        assertEquals("62701", sentAddress.get("zip").getAsString());
        assertEquals("2B", sentAddress.get("apartment_number").getAsString());
        // Latitude comes from the picked coordinates, compared as a double with a 1e-9 tolerance.
        assertEquals(39.797, sentAddress.get("latitude").getAsDouble(), 1e-9);
        assertEquals("Leave it at the door", sent.get("comment").getAsString());

        Dialog thanks = dialog(request, "Active Session").getDialog();
        assertEquals("Your request has been sent", text(thanks.getWindow().getDecorView(), R.id.alert_tv_1));
        // Its yes button closes the request screen, so the activity is finishing.
        thanks.findViewById(R.id.yes_btn).performClick();
        assertTrue(request.isFinishing());
    }

    @Test
    public void checksComeInFormOrderAndNoDeliveryNeedsOnlyNameAndComments() throws Exception {
        RequestRewardActivity request = openRequest();
        // Seven checks for six fields: each round taps send, reads the message, then fills the
        // field that check named, so the next tap fails one step further on. Trace: an empty form
        // gives Enter your name; after the name, Enter your address; after all six, only the
        // comments remain.
        String[] messages = {"Enter your name", "Enter your address", "Enter your country", "Enter your city",
                "Enter your state", "Enter your zip code", "Add Additional comments"};
        int[] fields = {R.id.full_name_et, R.id.address_tv, R.id.country_et, R.id.city_et, R.id.state_et, R.id.zip_code_et};
        String[] values = {"Frankie Fan", "Main St, Springfield", "United States", "Springfield", "Illinois", "62701"};
        for (int i = 0; i < messages.length; i++) {
            tap(request, R.id.request_reward_btn);
            assertEquals(messages[i], snackbar(request));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // until it has gone
            // The seventh round fills nothing, so comments stay empty.
            if (i < fields.length) request.<TextView>findViewById(fields[i]).setText(values[i]);
        }
        // None of the seven failed checks sent a request.
        assertEquals(null, server.lastRequest("api/v1/channels/1/rewards/1/request_reward"));

        // Clearing address and city shows that with no delivery those fields are not checked;
        // choosing no delivery also disables them, as the city shows.
        request.<TextView>findViewById(R.id.address_tv).setText("");
        request.<TextView>findViewById(R.id.city_et).setText("");
        tap(request, R.id.no_delivery_required_rb);
        assertFalse(request.findViewById(R.id.city_et).isEnabled());
        type(request, R.id.comments_et, "I'll pick it up");
        // Name and comments are now enough for the request to go out.
        tap(request, R.id.request_reward_btn);
        await(() -> dialog(request, "Active Session") != null);
        JsonObject sent = server.lastRequest("api/v1/channels/1/rewards/1/request_reward").json();
        // Even without delivery the name is still sent inside address_attributes.
        assertEquals("Frankie Fan", sent.getAsJsonObject("reward_transaction").getAsJsonObject("address_attributes")
                .get("name").getAsString());
    }

    /** Signs the host in and opens the host home, which stores the host's session; then My Rewards. */
    private MyRewardsActivity openMyRewards() {
        signIn("host@example.com");
        Robolectric.buildActivity(HostMainActivity.class).setup();
        // The fan_queue request shows the host home has loaded before My Rewards starts.
        await(() -> server.lastRequest("api/v1/channels/1/fan_queue") != null);
        MyRewardsActivity rewards = Robolectric.buildActivity(MyRewardsActivity.class).setup().get();
        RecyclerView list = rewards.findViewById(R.id.my_rewards_rv);
        // Four items: three rewards and the footer row that picks an image and adds a reward.
        await(() -> list.getAdapter().getItemCount() == 4);
        return rewards;
    }

    /** Picks the image through the list's footer, handing back a small PNG file. */
    private static void pickImage(MyRewardsActivity rewards, RecyclerView list) throws Exception {
        // The footer is the last adapter position; its image area starts a content picker for a
        // result.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.image_upload_layout).performClick();
        Intent picker = shadowOf(rewards).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A real temp file is needed because the result carries a file Uri the screen reads for
        // the image part it uploads.
        File png = File.createTempFile("reward", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOIBwAAewB6uKu9fAAAAABJRU5ErkJggg=="));
        shadowOf(rewards).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void hostAddsARewardWithAnImageAndRemovesOne() throws Exception {
        MyRewardsActivity rewards = openMyRewards();
        RecyclerView list = rewards.findViewById(R.id.my_rewards_rv);
        assertEquals("Signed poster", text(row(list, 0), R.id.name_tv));
        // On the host's list the row button reads Remove instead of buying the reward.
        assertEquals("Remove", text(row(list, 0), R.id.get_now_btn));

        pickImage(rewards, list);
        // With four items, row 3 is the footer; its add button shows the Add Reward dialog
        // fragment once the looper idles.
        row(list, 3).findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog form = dialog(rewards, "Add Reward").getDialog();
        ((EditText) form.findViewById(R.id.name_et)).setText("Drum stick");
        ((EditText) form.findViewById(R.id.point_et)).setText("80");
        ((EditText) form.findViewById(R.id.available_et)).setText("4");
        // a reply with neither success nor error: the loader goes and the form can be sent again
        server.setEmptyReplies(true);
        form.findViewById(R.id.submit_btn).performClick();
        View formRoot = form.getWindow().getDecorView();
        // The dialog's snackbar sits in the dialog's own window, so it is searched there rather
        // than in the activity.
        await(() -> formRoot.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Add reward error", text(formRoot, com.google.android.material.R.id.snackbar_text));
        // With normal replies back, the same filled form is sent a second time.
        server.setEmptyReplies(false);
        form.findViewById(R.id.submit_btn).performClick();
        // Success is a plain AlertDialog, found by type as the latest dialog shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Reward has been created successfully.", text(success.getWindow().getDecorView(), android.R.id.message));
        // The reward goes as a multipart form: host_id 1, the name, and an image part whose file
        // name begins with picked_.
        String sent = server.lastRequest("api/v1/channels/1/rewards").body;
        assertEquals("1", part(sent, "reward[host_id]"));
        assertEquals("Drum stick", part(sent, "reward[name]"));
        assertTrue(sent.contains("name=\"reward[image]\"; filename=\"picked_"));
        // Confirming reloads the list to five items: the new reward at row 3, just before the
        // footer now at row 4.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Drum stick", text(row(list, 3), R.id.name_tv));

        // Removing asks first; confirming sends deleted true for reward 1 in JSON, and the list
        // drops back to four with the backstage pass moved up to row 0.
        row(list, 0).findViewById(R.id.get_now_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Reward?", text(ask.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Reward removed successfully!", snackbar(rewards));
        assertEquals("true", server.lastRequest("api/v1/channels/1/rewards/1").json()
                .getAsJsonObject("reward").get("deleted").getAsString());
        assertEquals("Backstage pass", text(row(list, 0), R.id.name_tv));
    }

    @Test
    public void addRewardChecksNamePointsAvailabilityThenImage() throws Exception {
        MyRewardsActivity rewards = openMyRewards();
        RecyclerView list = rewards.findViewById(R.id.my_rewards_rv);
        row(list, 3).findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog form = dialog(rewards, "Add Reward").getDialog();
        // Four checks for three fields: in the last round every text field is filled, and since no
        // image was picked the image check is what remains.
        String[] messages = {"Please enter name", "Please enter point", "Please enter availability",
                "Please add an image for your item"};
        int[] fields = {R.id.name_et, R.id.point_et, R.id.available_et};
        String[] values = {"Drum stick", "80", "4"};
        for (int i = 0; i < messages.length; i++) {
            form.findViewById(R.id.submit_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per loop
            // This form reports through toasts, unlike the request screen's snackbars.
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // The last call to the rewards path is still the GET that loaded the list, so no failed
        // check posted a reward.
        assertEquals("GET", server.lastRequest("api/v1/channels/1/rewards").method);
    }

    /** The value of a text part in a multipart body. */
    private static String part(String body, String name) {
        // Finds the part by its quoted name, then returns the text between the blank line ending
        // its headers and the next boundary line: for a part named reward[name] holding Drum stick
        // followed by a CRLF and --boundary, this yields Drum stick. A missing name makes indexOf
        // return -1 and substring throw.
        String rest = body.substring(body.indexOf("name=\"" + name + "\""));
        return rest.substring(rest.indexOf("\r\n\r\n") + 4, rest.indexOf("\r\n--"));
    }
}
