/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the messaging SDK is not
 * served here): an EnhancedIntentService that takes what the platform delivers with the action
 * com.google.firebase.MESSAGING_EVENT — a message (its extras) or, with the extra "token", a new
 * token — and hands it to onMessageReceived or onNewToken.
 */
package com.google.firebase.messaging;

import android.content.Intent;

public abstract class FirebaseMessagingService extends EnhancedIntentService {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public void c(Intent intent) {
        if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
    }
}
