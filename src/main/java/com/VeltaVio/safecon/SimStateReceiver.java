package com.VeltaVio.safecon;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import unnamed.LocaleHolder;

public class SimStateReceiver extends BroadcastReceiver {
    @Override  // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Only "LOADED" triggers any action; the other states only read the locale.
        if(("NOT_READY".equals(intent.getExtras().getString("ss")))) {
            Locale locale1 = LocaleHolder.locale;
        }

        if(("READY".equals(intent.getExtras().getString("ss")))) {
            Locale locale2 = LocaleHolder.locale;
        }

        if(("IMSI".equals(intent.getExtras().getString("ss")))) {
            Locale locale3 = LocaleHolder.locale;
        }

        if(("LOADED".equals(intent.getExtras().getString("ss")))) {
            Locale locale4 = LocaleHolder.locale;
            Intent loadedIntent = new Intent("com.VeltaVio.safecon.simstate.loaded");

            // The explicit component limits delivery to the one receiver in this package.
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.VeltaVio.safecon.receiver.SimLoadedReceiver");
            loadedIntent.setComponent(componentName);
            context.sendBroadcast(loadedIntent);
        }
    }
}
