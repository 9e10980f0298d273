package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement client's init parameters class of Play services (not served by any
 * registry): only the extras bundle that the bundled measurement code reads.
 */
public class zzcl {
    public final Bundle g;

    public zzcl(Bundle g) {
        this.g = g;
    }
}
