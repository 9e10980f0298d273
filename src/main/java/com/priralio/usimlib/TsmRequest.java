/*
 * Builds a request message whose JSON carries a reqType field, or rebuilds one from a Parcel
 * through TsmMsg.
 */
package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import unnamed.CreatorFactory;

public class TsmRequest extends TsmMsg {

    @Override
    public final int describeContents() {
        return 0;
    }

    public TsmRequest(Parcel parcel) throws JSONException {
        super(parcel);
    }

    public TsmRequest(String reqType) {
        try {
            // A JSONException from put is swallowed, leaving the object without reqType.
            put("reqType", reqType);
        } catch (JSONException e) {
            // ignore exception
        }
    }

    public static final Parcelable.Creator<TsmRequest> CREATOR = new CreatorFactory(8);
}
