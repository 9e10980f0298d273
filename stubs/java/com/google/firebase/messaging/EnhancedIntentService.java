/*
 * Stand-in for Firebase Cloud Messaging's EnhancedIntentService (the messaging SDK is not served
 * here): a Service that handles each started intent (c) and then finishes it (a), stopping itself
 * once the last one is done. f holds the start flags of the latest intent.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class EnhancedIntentService extends Service {
    public static int f;
    private int lastStartId;

    /** Handles one intent. */
    public void c(Intent intent) {
    }

    /** Finishes one intent; the service stops once no later intent was started. */
    public void a(Intent intent) {
        stopSelf(lastStartId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        f = flags;
        lastStartId = startId;
        if (intent != null) {
            c(intent);
        }
        a(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
