package com.google.firebase.perf.config;

/**
 * Stand-in for Firebase Performance's remote config manager (firebase-perf is not served by any
 * registry): one instance per process.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
