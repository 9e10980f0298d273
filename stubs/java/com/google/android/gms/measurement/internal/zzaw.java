package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for the event parcel of Play services measurement (not served by any registry): the
 * event's name (a), parameters (b), origin (c) and time in milliseconds (d).
 */
public final class zzaw extends AbstractSafeParcelable {
    public final String a;
    public final zzau b;
    public final String c;
    public final long d;

    public zzaw(String name, zzau params, String origin, long time) {
        this.a = name;
        this.b = params;
        this.c = origin;
        this.d = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeBundle(b.a);
        dest.writeString(c);
        dest.writeLong(d);
    }
}
