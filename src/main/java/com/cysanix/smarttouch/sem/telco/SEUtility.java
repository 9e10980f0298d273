package com.cysanix.smarttouch.sem.telco;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers of the SE SDK: whether the carrier's SE agent (SEIO) is installed, and which of its
 * servers (test or real) the SDK talks to.
 */
public final class SEUtility {
    public static final String SEIO_AGENT_PACKAGE = "com.cysanix.seio";

    /** Which servers the SDK uses: true for the test servers. */
    public static boolean testServer;

    private SEUtility() {
    }

    public static boolean isInstalledSeioAgent(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SEIO_AGENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setServerType(Context context, boolean test) {
        testServer = test;
    }
}
