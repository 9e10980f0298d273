package com.google.android.gms.measurement.internal;

import android.content.Context;

import unnamed.AppSession;

/**
 * Stand-in for the entry point of the Play services measurement module (not served by any
 * registry): it holds the measurement client of the process that the bundled code reaches as a.
 */
public class AppMeasurementDynamiteService {
    public final AppSession a;

    public AppMeasurementDynamiteService(Context context) {
        this.a = AppSession.getInstance(context, null, null);
    }
}
