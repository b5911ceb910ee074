/*
 * Sends JSON and multipart requests to the app's REST API through Volley and turns each reply into
 * one listener call. Each request method joins the base URL resource with a caller path and
 * attaches headers built from the stored auth token and email. All but the DELETE-with-body
 * variant then hand the request to start, which queues it on the shared queue only while a
 * connection is reported. Replies are read the same way everywhere: a "success" flag of true goes
 * to onSuccess, and anything else becomes an ErrorModel for onError. DELETE requests with a body
 * skip the shared queue and use a queue of their own, built on first use.
 */
package com.zallanor.android.webservice;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.helpers.CustomHurlStack;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.utils.ConnectionCheck;
import com.zallanor.android.webservice.utils.MultiPartRequest;
import com.zallanor.android.webservice.utils.QueueSingleton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; the only shared mutable state is the static deleteQueue, and subclasses
 * reach the protected helpers through static calls.
 */
public class GroupQueueRequestService {

    /**
     * Prefix that every service path starts with; paths are appended to the base URL with no
     * separator added, so "api/v1/" + "products" becomes the base URL followed by api/v1/products.
     */
    public static final String VERSION_SERVICE_PATH = "api/v1/";
    /**
     * Same value as VERSION_SERVICE_PATH; GuessService and PaymentService build their paths from
     * VERSION_SERVICE_PATH.
     */
    public static final String API_PATH = VERSION_SERVICE_PATH;
    /**
     * One minute in milliseconds; in this class it only derives UPLOAD_TIMEOUT, so every queued
     * request waits 3 × 60 000 = 180 000 ms.
     */
    private static final int TIMEOUT = 60 * 1000;
    private static final int UPLOAD_TIMEOUT = 3 * TIMEOUT;
    /**
     * Zero retries: with DefaultRetryPolicy(180000, 0, 0f) Volley makes a single attempt, and the
     * backoff multiplier of 0 never comes into play.
     */
    private static final int UPLOAD_RETRY = 0;
    /**
     * The CustomHurlStack queue of the DELETE requests with a JSON body.
     */
    private static RequestQueue deleteQueue;

    /**
     * Reads the base URL from a string resource; callers append their path directly, so the
     * resource value must end with a slash.
     */
    protected static String getBaseUrl(Context context) {
        Resources resources = context.getResources();
        return resources.getString(R.string.group_queue_api_base_url);
    }

    /**
     * The one connectivity test that every request path uses; a false result stops a request from
     * being queued.
     */
    public static boolean checkForConnection(Context context) {
        return ConnectionCheck.checkOnline(context);
    }

    /**
     * Applies the same retry policy (180 s timeout, no retries) to every request it queues,
     * whatever the verb or payload. If the connection check fails here, the request is dropped
     * without any listener call. This matters for deleteObject without a body, since it has no
     * offline check of its own.
     */
    protected static void start(Context context, Request request) {
        if (checkForConnection(context)) {
            DefaultRetryPolicy retry = new DefaultRetryPolicy(UPLOAD_TIMEOUT, UPLOAD_RETRY, 0f);
            request.setRetryPolicy(retry);
            QueueSingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    private static String getApiToken(Context context) {
        return GroupQueueApp.getAuthToken(context);
    }

    private static String getUserEmail(Context context) {
        return GroupQueueApp.getEmail(context);
    }

    /**
     * Fills the caller's map in place and returns that same map, so the getHeaders overrides can
     * pass a fresh HashMap and ignore the return value. Authorization carries the token exactly as
     * stored, with no scheme prefix. A null or empty token or email leaves that header out instead
     * of sending a blank value, and entries already under these keys are overwritten.
     */
    public static Map<String, String> getDefaultHeaderMap(Context context, Map<String, String> headerMap) {
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept", "application/json");
        String tokenstring = getApiToken(context);
        if (tokenstring != null && !tokenstring.isEmpty()) {
            headerMap.put("Authorization", tokenstring);
        }
        String email = getUserEmail(context);
        if (email != null && !email.isEmpty()) {
            headerMap.put("X-User-Email", email);
        }
        return headerMap;
    }

    /**
     * Same header rules as getDefaultHeaderMap, except that Content-Type is the bare
     * multipart/form-data value. The multipart methods call it once, with a fresh map, while
     * building the request.
     */
    public static Map<String, String> getMultiPartAuthHeader(Context context, Map<String, String> headerMap) {
        headerMap.put("Content-Type", "multipart/form-data");
        headerMap.put("Accept", "application/json");
        String tokenstring = getApiToken(context);
        if (tokenstring != null && !tokenstring.isEmpty()) {
            headerMap.put("Authorization", tokenstring);
        }
        String email = getUserEmail(context);
        if (email != null && !email.isEmpty()) {
            headerMap.put("X-User-Email", email);
        }
        return headerMap;
    }

    /**
     * Sends params as a PUT body and returns the queued request. When offline it calls
     * onError(1001, internet_error text) at once and returns null. It works like updateObject
     * except in how a Volley failure becomes a message.
     */
    public static JsonObjectRequest putData(final Context context, String path, JSONObject params, final GroupQueueResponseListener listener) {
        // The check runs here and again inside start; only this early one lets the caller learn
        // through the listener that the device is offline.
        if (!checkForConnection(context)) {
            listener.onError(new ErrorModel(1001, context.getString(R.string.internet_error)));
            return null;
        }

        String url = getBaseUrl(context) + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("Update response", response.toString());
                try {
                    // Success needs a "success" key whose value reads as "true". getString
                    // coerces, so a JSON boolean true and the string "true" both pass, while
                    // false, "TRUE" or 1 fall through to the error branches.
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {
                        // getJSONObject throws if "error" is not an object, such as a plain
                        // string, and the catch then reports the generic -1 API Error.
                        JSONObject errorJSON = response.getJSONObject("error");
                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            // Worked example: {"error":{"message":"Bad input","code":422}} gives
                            // ErrorModel(422, "Bad input"); without "code" it gives (-1, "Bad
                            // input").
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        // A body with neither a true success flag nor an error object, such as
                        // {"success":false}, gets the generic error.
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // Without a networkResponse (a timeout or a failed connection) the code stays -1
                // and the fixed text is used. With one, the HTTP status becomes the code and the
                // response's string form becomes the message.
                String errorMessage = "API error";
                int errorCode = -1;

                if (error.networkResponse != null) {
                    errorMessage = error.networkResponse.toString();
                    errorCode = error.networkResponse.statusCode;
                }

                listener.onError(new ErrorModel(errorCode, errorMessage));
            }
        }) {

            // Headers are built again each time Volley asks for them, so they carry whatever token
            // and email are stored at send time, not at creation time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                getDefaultHeaderMap(context, headerMap);
                return headerMap;
            }
        };
        GroupQueueLog.d("Request", "" + request);
        // start checks connectivity again and applies the 180 s no-retry policy before queueing.
        start(context, request);
        // Returned even if start did not queue it, for example when the connection dropped between
        // the two checks.
        return request;
    }

    /**
     * Same flow as putData but with POST. params is sent as the body, and null params sends no
     * body.
     */
    public static JsonObjectRequest postData(final Context context, String path, JSONObject params, final GroupQueueResponseListener listener) {
        if (!checkForConnection(context)) {
            listener.onError(new ErrorModel(1001, context.getString(R.string.internet_error)));
            return null;
        }

        String url = getBaseUrl(context) + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("postData response", response.toString());
                try {
                    // Same success rule as putData: the key must exist and its value must read
                    // exactly "true", so a reply missing "success" is never treated as success.
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {
                        JSONObject errorJSON = response.getJSONObject("error");
                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                String errorMessage = "API error";
                int errorCode = -1;

                // A 4xx or 5xx reply lands here rather than in onResponse, so its JSON "error"
                // object is never parsed; only the status code and the response's string form
                // reach the listener.
                if (error.networkResponse != null) {
                    errorMessage = error.networkResponse.toString();
                    errorCode = error.networkResponse.statusCode;
                }

                listener.onError(new ErrorModel(errorCode, errorMessage));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<String, String>();
                getDefaultHeaderMap(context, headerMap);
                return headerMap;
            }
        };
        GroupQueueLog.d("Request", "" + request);
        start(context, request);
        return request;
    }

    /**
     * GET counterpart of postData. When offline it calls onError(1001) at once and returns null;
     * otherwise replies are parsed by the same success-or-error rules.
     */
    public static JsonObjectRequest getData(final Context context, String path, final GroupQueueResponseListener listener) {
        if (!checkForConnection(context)) {
            listener.onError(new ErrorModel(1001, context.getString(R.string.internet_error)));
            return null;
        }

        String url = getBaseUrl(context) + path;

        // A null request object means Volley sends no body with this GET.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("getData response", response.toString());
                try {
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {

                        // The message and code come from the nested error object, not from the top
                        // level of the reply.
                        JSONObject errorJSON = response.getJSONObject("error");

                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                String errorMessage = "API error";
                int errorCode = -1;

                if (error.networkResponse != null) {
                    errorMessage = error.networkResponse.toString();
                    errorCode = error.networkResponse.statusCode;
                }

                listener.onError(new ErrorModel(errorCode, errorMessage));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<String, String>();
                getDefaultHeaderMap(context, headerMap);
                return headerMap;
            }
        };
        GroupQueueLog.d("Request", "" + request);
        start(context, request);
        return request;
    }

    /**
     * PUT like putData. On a Volley failure it reports error.getMessage() when that is not null,
     * instead of the network response's string form; the HTTP status is still the code.
     */
    public static JsonObjectRequest updateObject(final Context context, String path, JSONObject params, final GroupQueueResponseListener listener) {
        if (!checkForConnection(context)) {
            listener.onError(new ErrorModel(1001, context.getString(R.string.internet_error)));
            return null;
        }

        String url = getBaseUrl(context) + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("Update response", response.toString());
                try {
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {
                        JSONObject errorJSON = response.getJSONObject("error");
                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // Code and message are chosen separately: a 500 reply with a null message gives
                // (500, "API error"), and a timeout that carries a message gives (-1, that
                // message).
                int errorCode = -1;
                if (error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                String message = "API error";
                if (error.getMessage() != null) {
                    message = error.getMessage();
                }
                listener.onError(new ErrorModel(errorCode, message));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                getDefaultHeaderMap(context, headerMap);
                return headerMap;
            }
        };
        GroupQueueLog.d("Request", "" + request);
        start(context, request);
        return request;
    }

    /**
     * DELETE with no body, sent through start on the shared queue. It has no offline branch of its
     * own, so when offline start skips queueing, the listener is never called, and a non-null
     * request is still returned.
     */
    protected static JsonObjectRequest deleteObject(final Context context, String path, final GroupQueueResponseListener listener) {
        String url = getBaseUrl(context) + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("postData response", response.toString());
                try {
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {
                        JSONObject errorJSON = response.getJSONObject("error");
                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // The error's own message is used when present, otherwise this fallback text. The
                // HTTP status becomes the code when a response exists.
                String errorMessage = "Something went wrong!";
                if (error.getMessage() != null) {
                    errorMessage = error.getMessage();
                }
                int errorCode = -1;

                if (error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                listener.onError(new ErrorModel(errorCode, errorMessage));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                getDefaultHeaderMap(context, headerMap);
                return headerMap;
            }
        };
        GroupQueueLog.d("Request", "" + request);


        start(context, request);
        return request;
    }

    /**
     * DELETE with params as a JSON body. Instead of calling start, it applies the same retry
     * policy inline and queues on deleteQueue. When offline nothing is queued, the listener is not
     * called, and the request is still returned.
     */
    protected static JsonObjectRequest deleteObject(final Context context, String path, JSONObject params,
                                                    final GroupQueueResponseListener listener) {
        String url = getBaseUrl(context) + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("postData response", response.toString());
                try {
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {
                        JSONObject errorJSON = response.getJSONObject("error");
                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                String errorMessage = "Something went wrong!";
                if (error.getMessage() != null) {
                    errorMessage = error.getMessage();
                }
                int errorCode = -1;

                if (error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                listener.onError(new ErrorModel(errorCode, errorMessage));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                getDefaultHeaderMap(context, headerMap);
                return headerMap;
            }
        };
        GroupQueueLog.d("Request", "" + request);

        // Connectivity is checked only once here; there is no early onError branch like the one in
        // putData or postData.
        if (checkForConnection(context)) {
            DefaultRetryPolicy retry = new DefaultRetryPolicy(UPLOAD_TIMEOUT, UPLOAD_RETRY, 0f);
            request.setRetryPolicy(retry);

            // Sent on its own queue built with CustomHurlStack instead of the shared queue; the
            // queue is made once and kept for every later call.
            if (deleteQueue == null) {
                // Built from the application context, so the static field does not keep the
                // calling Activity alive. Volley.newRequestQueue starts the queue before
                // returning, so later calls only need add.
                deleteQueue = Volley.newRequestQueue(context.getApplicationContext(), new CustomHurlStack());
            }
            deleteQueue.add(request);
        }
        return request;
    }

    /**
     * POST of text fields and files as multipart. Headers are built once, before construction, and
     * passed to MultiPartRequest together with both parameter maps. Its constructor takes the
     * error listener before the success listener, the reverse of JsonObjectRequest.
     */
    protected static MultiPartRequest postMultiPartData(final Context context, String path, HashMap<String, String> stringParams, HashMap<String, File> dataParams, final GroupQueueResponseListener listener) {
        if (!checkForConnection(context)) {
            listener.onError(new ErrorModel(1001, context.getString(R.string.internet_error)));
            return null;
        }

        String url = getBaseUrl(context) + path;

        // A fresh map on every call, so no header state is shared between requests.
        Map<String, String> headerMap = getMultiPartAuthHeader(context, new HashMap<String, String>());
        MultiPartRequest request = new MultiPartRequest(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                String errorMessage = "API error";
                int errorCode = -1;

                if (error.networkResponse != null) {
                    errorMessage = error.networkResponse.toString();
                    errorCode = error.networkResponse.statusCode;
                }

                listener.onError(new ErrorModel(errorCode, errorMessage));
            }
        }, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("getData response", response.toString());
                try {
                    // Parsed by the same rules as the JSON methods: a true "success" goes to
                    // onSuccess, and an "error" object with a message becomes an ErrorModel.
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {

                        JSONObject errorJSON = response.getJSONObject("error");

                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, stringParams, dataParams, headerMap);

        GroupQueueLog.d("Request", "" + request);
        // start applies the 180 s single-attempt policy, which suits large file uploads because a
        // slow upload is never sent twice.
        start(context, request);
        return request;
    }

    /**
     * PUT counterpart of postMultiPartData. Its Volley error handling follows updateObject and
     * prefers error.getMessage() over the fixed text.
     */
    protected static MultiPartRequest updateMultiPartData(final Context context, String path, HashMap<String, String> stringParams, HashMap<String, File> dataParams, final GroupQueueResponseListener listener) {
        if (!checkForConnection(context)) {
            listener.onError(new ErrorModel(1001, context.getString(R.string.internet_error)));
            return null;
        }

        String url = getBaseUrl(context) + path;

        Map<String, String> headerMap = getMultiPartAuthHeader(context, new HashMap<String, String>());
        MultiPartRequest request = new MultiPartRequest(Request.Method.PUT, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // Worked example: a 413 reply whose error has no message gives ErrorModel(413,
                // "API error").
                int errorCode = -1;
                if (error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                String message = "API error";
                if (error.getMessage() != null) {
                    message = error.getMessage();
                }
                listener.onError(new ErrorModel(errorCode, message));
            }
        }, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GroupQueueLog.w("getData response", response.toString());
                try {
                    if (response.has("success")
                            && response.getString("success").equals("true")) {
                        listener.onSuccess(response);
                    } else if (response.has("error")) {

                        JSONObject errorJSON = response.getJSONObject("error");

                        if (errorJSON.has("message")) {
                            String errorString = errorJSON.getString("message");
                            int errorCode = -1;
                            if (errorJSON.has("code")) {
                                errorCode = errorJSON.getInt("code");
                            }
                            listener.onError(new ErrorModel(errorCode, errorString));
                        } else {
                            listener.onError(new ErrorModel(-1, "API Error"));
                        }
                    } else {
                        listener.onError(new ErrorModel(-1, "API Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new ErrorModel(-1, "API Error"));
                }
            }
        }, stringParams, dataParams, headerMap);

        GroupQueueLog.d("Request", "" + request);
        start(context, request);
        return request;
    }

    // intParams go out as text fields beside stringParams, through the string-only overload
    protected static MultiPartRequest postMultiPartData(final Context context, String path, HashMap<String, String>
            stringParams, HashMap<String, Integer> intParams,
                                                        HashMap<String, File> dataParams, final GroupQueueResponseListener listener) {
        // Copies stringParams so the caller's map is left unchanged, and accepts null. Integers
        // are written with String.valueOf, so 3 becomes "3" and a null value becomes the text
        // "null". An int key equal to a string key overwrites the string value; for example,
        // {name=A} with {count=3} sends name=A and count=3.
        HashMap<String, String> fields = stringParams == null ? new HashMap<String, String>() : new HashMap<>(stringParams);
        if (intParams != null) {
            for (Map.Entry<String, Integer> entry : intParams.entrySet()) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Offline handling, headers, retry policy and reply parsing all come from the string-only
        // overload.
        return postMultiPartData(context, path, fields, dataParams, listener);
    }
}
