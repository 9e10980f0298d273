/*
 * Sends a getService request over a Binder to a remote service broker, marshalling a callbacks
 * binder and the request into a Parcel. The call blocks until the reply arrives, and any
 * exception, checked or not, reaches the caller unchecked.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class GmsServiceBrokerClient implements IInterface {
    public final IBinder remote;

    public GmsServiceBrokerClient(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void getService(GmsCallbacksStub iGmsCallbacks, GetServiceRequest getServiceRequest) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must match the descriptor the remote side enforces, or the
                // transaction is rejected.
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(iGmsCallbacks);
                // The 1 marks the following parcelable as present, which is the usual AIDL layout
                // for a non-null argument.
                data.writeInt(1);
                getServiceRequest.writeToParcel(data, 0);
                // Flags 0 make this a blocking transaction that fills reply before it returns.
                this.remote.transact(46, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
                reply.recycle();
                data.recycle();
            } catch (Throwable th) {
                // Both parcels are recycled on the failure path as well, so they return to the
                // pool before the error propagates.
                reply.recycle();
                data.recycle();
                throw th;
            }
        } catch (Throwable th2) {
            // The rethrow helper lets a checked RemoteException escape a method that declares
            // none.
            throw rethrow(th2);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
