/*
 * Stand-in for play-services-base's sign-in button config (com.google.android.gms.common.internal.zax):
 * the served AAR declares its constructor package-private, so the app's call can't reach it, and
 * play-services-base is left out. It carries the button's size, colour scheme and scopes to the
 * button creator, and writes them to a Parcel in that order.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zax extends AbstractSafeParcelable {
    public final int versionCode;
    public final int buttonSize;
    public final int colorScheme;
    public final Scope[] scopes;

    public zax(int versionCode, int buttonSize, int colorScheme, Scope[] scopes) {
        this.versionCode = versionCode;
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(versionCode);
        out.writeInt(buttonSize);
        out.writeInt(colorScheme);
        out.writeTypedArray(scopes, flags);
    }
}
