/*
 * Wraps a remote binder and turns each typed method into one transaction through call. call writes
 * the interface token and the arguments, transacts, rethrows any remote exception and reads a
 * status long; then the method copies the rest of the reply into the caller's arrays. Output
 * arrays are filled in place, so callers pass arrays sized for the data, plus one-element arrays
 * for lengths, bytes and strings.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client of the KT USIM manager's com.kt.ollehusimmanager.aidl.IUsimManager binder (transactions
 * 1-10 in the order below). Each call returns the manager's status (0 = OK) and fills the caller's
 * out arrays from the reply.
 */
public class ICardService implements IInterface {
    public static final String DESCRIPTOR = "com.kt.ollehusimmanager.aidl.IUsimManager";
    static final int GET_VERSION = 1, GET_HANDLE = 2, QUERY_STATUS = 3, READ_DATA = 4, TRANSMIT_APDU = 5,
            CLOSE_CHANNEL = 6, SELECT_AID = 7, READ_DEVICE_KEY = 8, READ_IMEI = 9, READ_ICCID = 10;

    private final IBinder remote;

    public ICardService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private interface Writer {
        void write(Parcel data);
    }

    private interface Reader {
        void read(Parcel reply);
    }

    /**
     * Reply fields must be read in a fixed order. The status comes first, so each reader starts
     * right after it, and a reader that reads out of order gets wrong values. Both parcels are
     * recycled even when transact or a reader throws.
     */
    private long call(int code, Writer writer, Reader reader) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            writer.write(data);
            remote.transact(code, data, reply, 0);
            reply.readException();
            long status = reply.readLong();
            if (reader != null) {
                reader.read(reply);
            }
            return status;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Copies only as many bytes as both arrays hold, and does nothing if either array is null.
     * Callers report the full received length separately: a 300-byte reply into a 256-byte output
     * copies 256 bytes and reports 300.
     */
    private static void copy(byte[] from, byte[] to) {
        if (from != null && to != null) {
            System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
        }
    }

    public long getVersion(com.kt.ollehusimmanager.wallet.data.g out, int[] length) throws RemoteException {
        return call(GET_VERSION, data -> { }, reply -> {
            out.readFromParcel(reply);
            length[0] = out.a == null ? 0 : out.a.length();
        });
    }

    public long getHandle(byte[] handle, int[] length) throws RemoteException {
        // Sends no arguments beyond the interface token.
        return call(GET_HANDLE, data -> { }, reply -> {
            byte[] value = reply.createByteArray();
            copy(value, handle);
            length[0] = value == null ? 0 : value.length;
        });
    }

    public long queryStatus(byte[] handle, int[] length) throws RemoteException {
        return call(QUERY_STATUS, data -> data.writeByteArray(handle), reply -> length[0] = reply.readInt());
    }

    public long readData(byte[] handle, byte[] flag, int[] out) throws RemoteException {
        return call(READ_DATA, data -> data.writeByteArray(handle), reply -> {
            flag[0] = reply.readByte();
            out[0] = reply.readInt();
        });
    }

    public long transmitApdu(byte[] handle, byte[] input, int length, byte[] output, int[] outLength) throws RemoteException {
        return call(TRANSMIT_APDU, data -> {
            data.writeByteArray(handle);
            // Only the first length bytes of input are sent.
            data.writeByteArray(input, 0, length);
        }, reply -> {
            byte[] value = reply.createByteArray();
            copy(value, output);
            outLength[0] = value == null ? 0 : value.length;
        });
    }

    /** Closes the channel of the session handle. */
    public long transmitApdu(byte channel, byte[] handle) throws RemoteException {
        return call(CLOSE_CHANNEL, data -> {
            data.writeByte(channel);
            data.writeByteArray(handle);
        }, null);
    }

    public long selectAid(byte[] handle, byte[] aid, String aidKey, byte[] output, int[] outLength, byte[] channel) throws RemoteException {
        return call(SELECT_AID, data -> {
            data.writeByteArray(handle);
            data.writeByteArray(aid);
            data.writeString(aidKey);
        }, reply -> {
            byte[] value = reply.createByteArray();
            copy(value, output);
            outLength[0] = value == null ? 0 : value.length;
            // The channel byte follows the byte array in the reply, so it must be read after the
            // array.
            channel[0] = reply.readByte();
        });
    }

    public boolean readDeviceKey(byte[] key) throws RemoteException {
        // Returns true only when the status is 0, but key is filled from the reply whatever the
        // status.
        return call(READ_DEVICE_KEY, data -> { }, reply -> copy(reply.createByteArray(), key)) == 0;
    }

    public long readImei(byte[] deviceInfo, String[] imei) throws RemoteException {
        // The reply's string goes into imei[0] and may be null if the remote wrote none.
        return call(READ_IMEI, data -> data.writeByteArray(deviceInfo), reply -> imei[0] = reply.readString());
    }

    public long readIccid(byte[] handle, byte[] output, int[] length) throws RemoteException {
        return call(READ_ICCID, data -> data.writeByteArray(handle), reply -> {
            byte[] value = reply.createByteArray();
            copy(value, output);
            length[0] = value == null ? 0 : value.length;
        });
    }
}
