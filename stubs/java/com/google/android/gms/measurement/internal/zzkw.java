package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for the user attribute parcel of Play services measurement (not served by any
 * registry): a named value, null when the attribute is cleared.
 */
public final class zzkw extends AbstractSafeParcelable {
    public final String a;
    private final Object value;

    public zzkw(String name, Object value) {
        this.a = name;
        this.value = value;
    }

    public Object b() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeValue(value);
    }
}
