/*
 * IOException for a missing network; getMessage ignores any stored message and returns fixed text.
 */
package com.zallanor.android.webservice.utils;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No Internet Connection";
    }

}
