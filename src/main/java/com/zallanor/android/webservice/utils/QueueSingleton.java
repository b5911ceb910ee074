/*
 * Keeps one Volley RequestQueue per process. It is created lazily by the first getInstance call
 * from that caller's application context, so no activity is held, and later contexts are ignored.
 * addToRequestQueue hands each request to that shared queue.
 */
package com.zallanor.android.webservice.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue the request services share.
 */
public class QueueSingleton {

    /**
     * Tests read and clear this field by name through reflection after each test, so renaming it
     * breaks them.
     */
    private static QueueSingleton instance;

    private final RequestQueue requestQueue;

    private QueueSingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized QueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new QueueSingleton(context);
        }
        return instance;
    }

    public void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }
}
