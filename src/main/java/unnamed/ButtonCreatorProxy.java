/*
 * Calls the remote sign-in button creator through its binder. newButton writes the descriptor, the
 * context wrapper and the config into a parcel, runs transaction 2 and returns the binder from the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zax;

/**
 * Client of Play services' sign-in button creator (ISignInButtonCreator, call 2): sends the
 * wrapped context and the button config, gets back the wrapped button.
 */
public final class ButtonCreatorProxy implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.ISignInButtonCreator";

    private final IBinder remote;

    public ButtonCreatorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Object newButton(BinderWrapper context, zax config) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(context);
            // The 1 is the usual AIDL marker that a non-null parcelable follows, placed ahead of
            // the config's fields.
            data.writeInt(1);
            config.writeToParcel(data, 0);
            remote.transact(2, data, reply, 0);
            // Rethrows any exception the remote side wrote, before the binder is read.
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
