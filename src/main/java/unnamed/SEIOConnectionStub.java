/*
 * Receives binder calls for the ISEIOConnection interface and sends transaction 1 to
 * onConnectedToSEIO, together with the binder it carries, and transaction 2 to
 * onDisconnectedToSEIO.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SEIOConnectionStub extends Binder implements SEIOConnection {
    static final int TRANSACTION_connect = 1;
    static final int TRANSACTION_disconnect = 2;

    public SEIOConnectionStub() {
        attachInterface(this, "com.cysanix.seio.aidl.ISEIOConnection");
    }

    /**
     * A same-process binder that already implements SEIOConnection is returned directly. Any other
     * binder is wrapped in an SEIOConnectionProxy.
     */
    public static SEIOConnection asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface("com.cysanix.seio.aidl.ISEIOConnection");
        if (queryLocalInterface == null || !(queryLocalInterface instanceof SEIOConnection)) {
            return new SEIOConnectionProxy(obj);
        }
        return (SEIOConnection) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 1 to 16777215 is the Binder range from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION.
        // For these codes, the caller must have written the matching interface token, otherwise
        // enforceInterface throws.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.cysanix.seio.aidl.ISEIOConnection");
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor
        // string.
        if (code != 1598968902) {
            switch (code) {
                case TRANSACTION_connect:
                    onConnectedToSEIO(data.readStrongBinder());
                    reply.writeNoException();
                    break;
                case TRANSACTION_disconnect:
                    onDisconnectedToSEIO();
                    reply.writeNoException();
                    break;
                default:
                    // Unknown codes go to Binder.onTransact, and their return value is passed back
                    // unchanged.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
        reply.writeString("com.cysanix.seio.aidl.ISEIOConnection");
        return true;
    }
}
