/*
 * A binder proxy for ITsmClientService: every method writes the interface token and its arguments
 * into a Parcel, sends it under a fixed code through call, and reads the reply. The data parcel is
 * always recycled inside call, and the reply is recycled by the method once its result is read.
 * Remote exceptions are rethrown to the caller, except in notify, which reports them instead.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.priralio.tsmproxy.ITsmClientService;
import com.priralio.tsmproxy.ITsmClientServiceListener;
import com.priralio.usimlib.TsmRequest;

/**
 * Client of the TSM agent's ITsmClientService binder: each method is the transaction of its place
 * in the interface (getVersion 1 … notify 12).
 */
public final class TsmServiceProxy implements ITsmClientService {
    public static final String DESCRIPTOR = "com.priralio.tsmproxy.ITsmClientService";

    private final IBinder remote;

    public TsmServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends data and returns the reply on success, which the caller must recycle; on failure it
     * recycles the reply before rethrowing. The finally block recycles data in every case, so
     * callers must not reuse it.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply, so a remote failure
            // reaches the caller as a thrown exception and not as a result.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Every request starts with the descriptor token, so the receiving side can check that the
     * interface matches before reading the arguments.
     */
    private static Parcel data() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public int getVersion() throws RemoteException {
        Parcel reply = call(1, data());
        int version = reply.readInt();
        reply.recycle();
        return version;
    }

    @Override
    public void setOption(int clientId, int optionType) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        data.writeInt(optionType);
        call(2, data).recycle();
    }

    @Override
    public int register(int clientId, String stId) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        data.writeString(stId);
        Parcel reply = call(3, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public void unregister(int clientId) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        call(4, data).recycle();
    }

    @Override
    public void send(int clientId, TsmRequest tsmRequest) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        // A 0 marks a null request and a 1 means a parcelled request follows, so the other side
        // knows whether to read one.
        if (tsmRequest == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            tsmRequest.writeToParcel(data, 0);
        }
        call(5, data).recycle();
    }

    @Override
    public byte[] read(int clientId) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        Parcel reply = call(6, data);
        // createByteArray gives null if the remote side wrote a null array.
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override
    public boolean verify(byte[] bytes, int len) throws RemoteException {
        Parcel data = data();
        // Writes the whole array and then len separately; unlike process, len does not limit what
        // is sent.
        data.writeByteArray(bytes);
        data.writeInt(len);
        Parcel reply = call(7, data);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public byte[] process(byte[] bytes, int len) throws RemoteException {
        Parcel data = data();
        // Only the first len bytes are sent, so len must not exceed bytes.length; len is then
        // written again after the array.
        data.writeByteArray(bytes, 0, len);
        data.writeInt(len);
        Parcel reply = call(8, data);
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override
    public void setValue(int clientId, String iccid) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        data.writeString(iccid);
        call(9, data).recycle();
    }

    @Override
    public int registerListener(ITsmClientServiceListener listener) throws RemoteException {
        Parcel data = data();
        // A null listener is sent as a null binder and not as an error.
        data.writeStrongBinder(listener == null ? null : listener.asBinder());
        Parcel reply = call(10, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public void release(int clientId) throws RemoteException {
        Parcel data = data();
        data.writeInt(clientId);
        call(11, data).recycle();
    }

    /**
     * The interface method declares no exception here, so a RemoteException is passed to
     * ErrorReporter and swallowed; a RuntimeException from call still propagates.
     */
    @Override
    public void notify(int clientId, String action) {
        Parcel data = data();
        data.writeInt(clientId);
        data.writeString(action);
        try {
            call(12, data).recycle();
        } catch (RemoteException e) {
            ErrorReporter.report(e);
        }
    }
}
