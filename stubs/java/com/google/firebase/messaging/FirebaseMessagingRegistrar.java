package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's component registrar (the messaging SDK is not served
 * here): a hands the component runtime the messaging client.
 */
public class FirebaseMessagingRegistrar {
    public static Object a(Object container) {
        return FirebaseMessaging.c();
    }
}
