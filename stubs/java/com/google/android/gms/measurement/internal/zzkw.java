package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the user attribute parcel of Play services measurement (not served by any
 * registry): a named value, null when the attribute is cleared.
 */
public final class zzkw {
    public final String a;
    private final Object value;

    public zzkw(String name, Object value) {
        this.a = name;
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
