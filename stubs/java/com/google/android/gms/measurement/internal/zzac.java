package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the conditional user property parcel of Play services measurement (not served by
 * any registry): the package it belongs to and its attribute.
 */
public final class zzac {
    public final String a;
    public final zzkw c;

    public zzac(String packageName, zzkw attribute) {
        this.a = packageName;
        this.c = attribute;
    }
}
