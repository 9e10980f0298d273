/*
 * Relays SIM state broadcasts: it reads the "ss" extra and, only for LOADED, sends an explicit
 * broadcast to a receiver class in this same package.
 */
package com.VeltaVio.safecon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SimStateReceiver extends BroadcastReceiver {
    @Override  // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Only "LOADED" triggers any action.
        if(("NOT_READY".equals(intent.getExtras().getString("ss")))) {
        }

        if(("READY".equals(intent.getExtras().getString("ss")))) {
        }

        if(("IMSI".equals(intent.getExtras().getString("ss")))) {
        }

        // getExtras() is read again on every check, so an intent with no extras throws
        // NullPointerException before any comparison.
        if(("LOADED".equals(intent.getExtras().getString("ss")))) {
            Intent loadedIntent = new Intent("com.VeltaVio.safecon.simstate.loaded");

            // The explicit component limits delivery to the one receiver in this package.
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.VeltaVio.safecon.receiver.SimLoadedReceiver");
            loadedIntent.setComponent(componentName);
            // Each LOADED intent produces one new relay broadcast, so repeated LOADED states are
            // relayed each time.
            context.sendBroadcast(loadedIntent);
        }
    }
}
