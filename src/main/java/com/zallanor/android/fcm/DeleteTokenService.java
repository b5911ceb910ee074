package com.zallanor.android.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zallanor.android.helpers.GroupQueueLog;

import java.io.IOException;

/**
 * Deletes the FCM instance id, and with it the push token, on a background thread (the call
 * blocks on the network), then stops itself. Started with a plain Intent on logout and when no
 * token is stored.
 */
public class DeleteTokenService extends Service {

    private static final String TAG = DeleteTokenService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    GroupQueueLog.d(TAG, "FCM instance id deleted");
                } catch (IOException | RuntimeException e) {
                    GroupQueueLog.e(TAG, "Could not delete the FCM instance id: " + e.getMessage());
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
