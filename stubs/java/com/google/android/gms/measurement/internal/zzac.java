package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for the conditional user property parcel of Play services measurement (not served by
 * any registry): the package it belongs to and its attribute.
 */
public final class zzac extends AbstractSafeParcelable {
    public final String a;
    public final zzkw c;

    public zzac(String packageName, zzkw attribute) {
        this.a = packageName;
        this.c = attribute;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        c.writeToParcel(dest, flags);
    }
}
