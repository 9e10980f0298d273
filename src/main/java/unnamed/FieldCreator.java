/*
 * Rebuilds a FastJsonResponse$Field from a parcel written as a series of tagged fields.
 * createFromParcel reads the object header to learn where the data ends. It then reads each field
 * header and dispatches on its id to the matching BaseClientBuilder reader. Finally it checks that
 * the parcel stopped exactly at that end and passes the nine collected values to the constructor.
 * newArray supplies typed arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;

public final class FieldCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        String str = null;
        boolean z = false;
        int i2 = 0;
        boolean z2 = false;
        String str2 = null;
        zaa zaaVar = null;
        int i3 = 0;
        int i4 = 0;
        int end = BaseClientBuilder.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id, so a header of 0x00040006
            // selects case 6. The full header is still passed to the reader.
            switch ((char) readInt) {
                case 1:
                    i = BaseClientBuilder.readInt(parcel, readInt);
                    break;
                case 2:
                    i2 = BaseClientBuilder.readInt(parcel, readInt);
                    break;
                case 3:
                    z = BaseClientBuilder.readBoolean(parcel, readInt);
                    break;
                case 4:
                    i3 = BaseClientBuilder.readInt(parcel, readInt);
                    break;
                case 5:
                    z2 = BaseClientBuilder.readBoolean(parcel, readInt);
                    break;
                case 6:
                    str = BaseClientBuilder.createString(parcel, readInt);
                    break;
                case 7:
                    i4 = BaseClientBuilder.readInt(parcel, readInt);
                    break;
                case 8:
                    str2 = BaseClientBuilder.createString(parcel, readInt);
                    break;
                case 9:
                    zaaVar = (zaa) BaseClientBuilder.createParcelable(parcel, readInt, zaa.CREATOR);
                    break;
                // Unrecognised ids are skipped, so an extra field is passed over instead of making
                // the read fail.
                default:
                    BaseClientBuilder.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        BaseClientBuilder.ensureAtEnd(parcel, end);
        // Ids 1 to 9 map in order to the constructor's arguments. Any id missing from the parcel
        // keeps its default of 0, false or null.
        return new FastJsonResponse$Field(i, i2, z, i3, z2, str, i4, str2, zaaVar);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FastJsonResponse$Field[i];
    }
}
