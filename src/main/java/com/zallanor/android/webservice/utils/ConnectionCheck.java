/*
 * Reports the device as online only when the connectivity service exists and its active network is
 * connected. Either being missing gives false.
 */
package com.zallanor.android.webservice.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionCheck {

    public static boolean checkOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Uses isConnected rather than the presence of a network, so a network that is still
        // connecting counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
