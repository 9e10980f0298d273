package com.google.firebase;

/**
 * Stand-in for firebase-common's registrar (the served firebase-common lacks the helper the
 * bundled code calls): a (the installer's package name as a user-agent value, with spaces and
 * slashes made underscores).
 */
public class FirebaseCommonRegistrar {
    public static String a(String name) {
        return name.replace(' ', '_').replace('/', '_');
    }
}
