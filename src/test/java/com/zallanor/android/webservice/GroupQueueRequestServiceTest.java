/*
 * Checks how GroupQueueRequestService turns replies into callbacks, using real calls to the base
 * class's `server`. Each test passes a Reply, waits until either callback has fired, then checks
 * which one fired and what it carried. The cases cover a whole success body, error bodies with and
 * without a message, no network, repeated DELETEs with a body, integer multipart fields, and the
 * auth headers taken from the stored session.
 */
package com.zallanor.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.NetworkDispatcher;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.standin.StandInServer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/** The reply rules of GroupQueueRequestService, run through UserService calls. */
public class GroupQueueRequestServiceTest extends StandInTest {

    /**
     * Records the callback the service makes; done() turns true after either one, so await stops
     * at the first reply.
     */
    private static class Reply implements GroupQueueResponseListener {
        JSONObject success;
        ErrorModel error;

        @Override
        public void onSuccess(JSONObject object) {
            success = object;
        }

        @Override
        public void onError(ErrorModel errorModel) {
            error = errorModel;
        }

        boolean done() {
            return success != null || error != null;
        }
    }

    /**
     * Nests email and password under user, the shape of the sign-in body.
     */
    private static JSONObject credentials(String email, String password) throws Exception {
        return new JSONObject().put("user", new JSONObject().put("email", email).put("password", password));
    }

    @Test
    public void successReplyReachesOnSuccessWhole() throws Exception {
        Reply reply = new Reply();
        UserService.login(app, credentials("fan@example.com", "fanpass1"), reply);
        await(reply::done);
        assertNull(reply.error);
        assertEquals("true", reply.success.getString("success"));
        JSONObject user = reply.success.getJSONObject("user");
        assertEquals("fan@example.com", user.getString("email"));
        // The token the server issued comes back in the user object unchanged.
        assertEquals(server.tokenFor("fan@example.com"), user.getString("token"));
    }

    @Test
    public void errorEnvelopeGivesItsCodeAndMessage() throws Exception {
        Reply reply = new Reply();
        UserService.login(app, credentials("fan@example.com", "wrong-password"), reply);
        await(reply::done);
        assertEquals(401, reply.error.getCode());
        assertEquals("Invalid email or password.", reply.error.getMessage());
    }

    @Test
    public void errorWithoutMessageGivesApiError() {
        Reply reply = new Reply();
        // An empty sign-up body draws an error reply without a message, which maps to code -1 and
        // "API Error".
        UserService.signUp(app, new JSONObject(), reply);
        await(reply::done);
        assertEquals(-1, reply.error.getCode());
        assertEquals("API Error", reply.error.getMessage());
    }

    @Test
    public void offlineGivesInternetErrorWithoutSending() throws Exception {
        // With no active network, the call must fail before any request is made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Reply reply = new Reply();
        // When offline, login returns null instead of a request and calls onError at once, so no
        // await is needed.
        assertNull(UserService.login(app, credentials("fan@example.com", "fanpass1"), reply));
        assertEquals(1001, reply.error.getCode());
        assertEquals(app.getString(R.string.internet_error), reply.error.getMessage());
        // The server recorded nothing on the sign-in path, so no request went out.
        assertNull(server.lastRequest("users/sign_in"));
    }

    /**
     * Counts Volley's network dispatcher threads; a new queue per call would add its own
     * dispatchers each time.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** DELETE with a JSON body: every call goes through one queue, whose threads do not pile up. */
    @Test
    public void deletesWithABodyShareOneQueue() throws Exception {
        signIn("fan@example.com");
        Reply first = new Reply();
        GroupQueueRequestService.deleteObject(app, "api/v1/device/1", new JSONObject(), first);
        await(first::done);
        // Counted after the first delete, so the queue's threads already exist.
        long dispatchers = volleyDispatchers();
        Reply second = new Reply();
        GroupQueueRequestService.deleteObject(app, "api/v1/device/1", new JSONObject(), second);
        await(second::done);
        assertEquals(dispatchers, volleyDispatchers());
    }

    /** The multipart POST with integer fields sends them beside the string ones. */
    @Test
    public void multipartIntegerFieldsAreSent() {
        signIn("host@example.com");
        HashMap<String, String> strings = new HashMap<>();
        strings.put("reward[name]", "Signed cap");
        HashMap<String, Integer> ints = new HashMap<>();
        // Integer fields go in their own map. The reply echoing points 40 and quantity 3 shows
        // they reached the server beside the name.
        ints.put("reward[points]", 40);
        ints.put("reward[quantity]", 3);
        Reply reply = new Reply();
        GroupQueueRequestService.postMultiPartData(app, "api/v1/channels/1/rewards", strings, ints, new HashMap<>(), reply);
        await(reply::done);
        assertNull(reply.error);
        assertEquals(40, reply.success.optJSONObject("reward").optInt("points"));
        assertEquals(3, reply.success.optJSONObject("reward").optInt("quantity"));
    }

    @Test
    public void storedTokenAndEmailGoOutAsHeaders() throws Exception {
        signIn("fan@example.com");
        Reply reply = new Reply();
        UserService.getHost(app, reply);
        await(reply::done);
        assertEquals("fan@example.com", reply.success.getJSONObject("user").getString("email"));
        StandInServer.Recorded sent = server.lastRequest("api/v1/user");
        // The stored token goes out as Authorization and the email as X-User-Email.
        assertEquals(server.tokenFor("fan@example.com"), sent.header("Authorization"));
        assertEquals("fan@example.com", sent.header("X-User-Email"));
    }
}
