/*
 * Maps payment operations onto the inherited request helpers. GETs list products and payment
 * methods and fetch a Braintree token; POSTs create orders and payment methods; and a DELETE with
 * no body removes one payment method. All paths start with the versioned prefix, and replies reach
 * the listener through the shared success-or-error parsing.
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;

import org.json.JSONObject;

public class PaymentService extends GroupQueueRequestService {
    private static final String ORDER_SERVICE_PATH = "orders";
    private static final String PRODUCT_SERVICE_PATH = "products";
    private static final String BRAINTREE_SERVICE_PATH = "braintree_token";
    private static final String PAYMENT_METHOD_PATH = "payment_methods";


    public static JsonObjectRequest getPaymentProducts(Context context, GroupQueueResponseListener listener) {
        return getData(context, VERSION_SERVICE_PATH + PRODUCT_SERVICE_PATH, listener);
    }

    public static JsonObjectRequest createOrder(Context context, JSONObject params, GroupQueueResponseListener listener) {
        return postData(context, VERSION_SERVICE_PATH + ORDER_SERVICE_PATH, params, listener);
    }

    public static JsonObjectRequest createPaymentMethod(Context context, JSONObject params, GroupQueueResponseListener listener) {
        return postData(context, VERSION_SERVICE_PATH + PAYMENT_METHOD_PATH, params, listener);
    }

    public static JsonObjectRequest deletePaymentMethod(Context context, String paymentMethodId, GroupQueueResponseListener listener) {
        // paymentMethodId is appended as given, without URL encoding, so "abc" gives
        // api/v1/payment_methods/abc. This uses deleteObject without a body, so when offline the
        // listener is not called and a non-null request is returned.
        return deleteObject(context, VERSION_SERVICE_PATH + PAYMENT_METHOD_PATH + "/" + paymentMethodId, listener);
    }

    public static JsonObjectRequest getBrainTreeToken(Context context, GroupQueueResponseListener listener) {
        // The token is under the orders path: api/v1/orders/braintree_token.
        return getData(context, VERSION_SERVICE_PATH + ORDER_SERVICE_PATH + "/" + BRAINTREE_SERVICE_PATH, listener);
    }

    public static JsonObjectRequest fetchAllPaymentMethods(Context context, GroupQueueResponseListener listener) {
        return getData(context, VERSION_SERVICE_PATH + PAYMENT_METHOD_PATH, listener);
    }
}
