/*
 * Rebuilds the TSM agent's message objects from parcels, picking the class by kind;
 * createFromParcel and newArray use the same switch, so one instance always yields one message
 * type both ways.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.priralio.usimlib.StkmRequest;
import com.priralio.usimlib.StkmResponse;
import com.priralio.usimlib.TsmMsg;
import com.priralio.usimlib.TsmRequest;
import com.priralio.usimlib.TsmResponse;

/**
 * Parcel creator of the TSM agent's messages (each parcelled as its JSON text): kind 3
 * StkmRequest, 4 StkmResponse, 7 TsmMsg, 8 TsmRequest, 9 TsmResponse. A parcel whose text is not
 * JSON gives null.
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        try {
            switch (kind) {
                case 3:
                    return new StkmRequest(parcel);
                case 4:
                    return new StkmResponse(parcel);
                case 7:
                    return new TsmMsg(parcel);
                case 8:
                    return new TsmRequest(parcel);
                // Any kind other than 3, 4, 7 or 8, kind 9 included, falls through to TsmResponse,
                // so an unknown kind does not fail here.
                default:
                    return new TsmResponse(parcel);
            }
        } catch (org.json.JSONException e) {
            // A constructor that throws JSONException on the parcel's text makes the creator
            // return null instead of an object, so callers must expect null.
            return null;
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new StkmRequest[size];
            case 4:
                return new StkmResponse[size];
            case 7:
                return new TsmMsg[size];
            case 8:
                return new TsmRequest[size];
            default:
                return new TsmResponse[size];
        }
    }
}
