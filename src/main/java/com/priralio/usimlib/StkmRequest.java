/*
 * A TsmMsg subtype that is rebuilt from the JSON text in a Parcel and exposes its own CREATOR,
 * built by CreatorFactory with code 3.
 */
package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import unnamed.CreatorFactory;

public class StkmRequest extends TsmMsg {
    @Override
    public final int describeContents() {
        return 0;
    }

    public StkmRequest(Parcel parcel) throws JSONException {
        super(parcel);
    }

    public static final Parcelable.Creator<StkmRequest> CREATOR = new CreatorFactory(3);
}
