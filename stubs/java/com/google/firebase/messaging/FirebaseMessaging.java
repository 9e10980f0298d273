/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging client (the messaging SDK is not
 * served here, and there is no push server on this machine): one per process, made from the app's
 * messaging connection (ConnectionManager "[DEFAULT]"). It issues the device's push token itself
 * (MessagingStore keeps one in the app's preferences), runs its work on one background thread
 * (f), and keeps the auto-init setting in its token store (e). Member names are the ones the
 * app's code calls.
 */
package com.google.firebase.messaging;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import unnamed.ConnectionManager;
import unnamed.MessagingStore;
import unnamed.TokenStore;

public class FirebaseMessaging {
    public static MessagingStore l;
    private static FirebaseMessaging instance;

    public final ConnectionManager connection;
    public final ScheduledThreadPoolExecutor f = new ScheduledThreadPoolExecutor(1);
    public final TokenStore e;

    FirebaseMessaging(ConnectionManager connection) {
        this.connection = connection;
        Context context = connection.applicationContext;
        l = new MessagingStore(context);
        e = new TokenStore(context.getSharedPreferences("com.google.android.gms.appid", 0), f);
        e.connectionManager = this;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(ConnectionManager.connections.get("[DEFAULT]"));
        }
        return instance;
    }

    public static FirebaseMessaging c() {
        return getInstance();
    }

    /** This device's push token. */
    public String a() {
        return l.getToken();
    }

    /** Makes sure a token exists, in the background. */
    public void refresh() {
        f.execute(new Runnable() {
            @Override
            public void run() {
                a();
            }
        });
    }
}
