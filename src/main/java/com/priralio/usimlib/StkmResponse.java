/*
 * A TsmMsg subtype that is rebuilt from the JSON text in a Parcel and exposes its own CREATOR,
 * built by CreatorFactory with code 4.
 */
package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import unnamed.CreatorFactory;

public class StkmResponse extends TsmMsg {
    @Override
    public final int describeContents() {
        return 0;
    }

    public StkmResponse(Parcel parcel) throws JSONException {
        super(parcel);
    }

    public static final Parcelable.Creator<StkmResponse> CREATOR = new CreatorFactory(4);
}
