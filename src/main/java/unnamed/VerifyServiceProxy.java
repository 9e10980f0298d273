/*
 * Binder client proxy for a remote verify service. verify writes an interface token, two strings,
 * the boolean as 0 or 1, and an optional callback binder. It then sends transaction code 1
 * synchronously and rethrows any exception the service wrote into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class VerifyServiceProxy implements VerifierStub {
    public final IBinder remote;

    public VerifyServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void verify(String str, String str2, boolean z, ServiceStub k) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.kt.ollehusimmanager.aidl.IVerify");
            obtain.writeString(str);
            obtain.writeString(str2);
            obtain.writeInt(z ? 1 : 0);
            obtain.writeStrongBinder(k == null ? null : k);
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
