package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The client side of a binder interface: requests carry the interface's descriptor, replies are checked for a thrown exception. */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    /** Which family of Play services interfaces the proxy belongs to (0 common, 1 dynamic, 2 measurement). */
    public final int family;

    public BinderProxy(IBinder remote, String descriptor, int family) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.family = family;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** Sends the request (which is recycled) and returns the reply, or throws what the other side threw. */
    public final Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
