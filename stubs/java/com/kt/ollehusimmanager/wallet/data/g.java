/*
 * Stand-in for the KT USIM manager app's parcel that carries its version text (the app on the
 * phone ships the real one; the client needs its shape to compile): one string, a.
 */
package com.kt.ollehusimmanager.wallet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class g implements Parcelable {
    public String a;

    public g() {
    }

    public void readFromParcel(Parcel in) {
        a = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<g> CREATOR = new Creator<g>() {
        @Override
        public g createFromParcel(Parcel in) {
            g value = new g();
            value.readFromParcel(in);
            return value;
        }

        @Override
        public g[] newArray(int size) {
            return new g[size];
        }
    };
}
