/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the messaging SDK is not
 * served here): a Service that takes what the platform delivers with the action
 * com.google.firebase.MESSAGING_EVENT — a message (its extras) or, with the extra "token", a new
 * token — and hands it to onMessageReceived or onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
