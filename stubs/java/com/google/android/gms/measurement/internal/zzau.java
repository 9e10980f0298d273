package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * Stand-in for the event parameters parcel of Play services measurement (not served by any
 * registry): the parameters' Bundle (a).
 */
public final class zzau {
    public final Bundle a;

    public zzau(Bundle params) {
        this.a = params;
    }
}
