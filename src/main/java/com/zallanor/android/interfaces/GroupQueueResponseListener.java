/*
 * Callback for a result: a JSON object on success, an ErrorModel on failure.
 */
package com.zallanor.android.interfaces;

import com.zallanor.android.models.ErrorModel;

import org.json.JSONObject;

public interface GroupQueueResponseListener {

    void onSuccess(JSONObject object);

    void onError(ErrorModel errorModel);
}
