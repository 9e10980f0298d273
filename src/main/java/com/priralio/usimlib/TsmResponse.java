/*
 * A TsmMsg received as a response and rebuilt from a Parcel, with a reader for its error code.
 */
package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import unnamed.CreatorFactory;

public class TsmResponse extends TsmMsg {
    public TsmResponse(Parcel parcel) throws JSONException {
        super(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns the errorCode field as a string, or null when the field is absent or getString
     * throws JSONException.
     */
    public final String getErrorCode() {
        try {
            if (this.has("errorCode")) {
                return getString("errorCode");
            }
        } catch (JSONException e) {
        }

        return null;
    }

    public static final Parcelable.Creator<TsmResponse> CREATOR = new CreatorFactory(9);
}
