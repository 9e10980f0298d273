/*
 * A JSONObject that crosses a Parcel as a single string. writeToParcel writes its JSON text, and
 * the Parcel constructor parses the next string back, throwing JSONException when that text is not
 * a valid JSON object. Subclasses reuse both halves.
 */
package com.priralio.usimlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CreatorFactory;

public class TsmMsg extends JSONObject implements Parcelable {

    public TsmMsg() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(toString());
    }

    public TsmMsg(Parcel parcel) throws JSONException {
        super(parcel.readString());
    }

    public static final Parcelable.Creator<TsmMsg> CREATOR = new CreatorFactory(7);
}
