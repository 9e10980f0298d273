/*
 * Proxies the callback across processes. Each method writes the ISEIOConnection interface token
 * into a pooled Parcel and sends it to the remote binder. Any exception the remote side wrote into
 * the reply is rethrown here.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls an SEIOConnection in another process: transaction 1 connected, 2 disconnected.
 */
public final class SEIOConnectionProxy implements SEIOConnection {
    private final IBinder remote;

    public SEIOConnectionProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onConnectedToSEIO(IBinder seService) throws RemoteException {
        call(SEIOConnectionStub.TRANSACTION_connect, seService);
    }

    @Override
    public void onDisconnectedToSEIO() throws RemoteException {
        call(SEIOConnectionStub.TRANSACTION_disconnect, null);
    }

    private void call(int code, IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.cysanix.seio.aidl.ISEIOConnection");
            // Only the connect transaction carries an argument, the smartcard service binder;
            // disconnect sends the token alone.
            if (code == SEIOConnectionStub.TRANSACTION_connect) {
                data.writeStrongBinder(binder);
            }
            // Flag 0 makes a blocking two-way call, so the reply holds the remote outcome.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels return to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
