package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * The callback that the Play services broker answers a getService call through (transaction 1):
 * the status, the service's binder and its extras.
 */
public abstract class GmsCallbacksStub extends BinderStub {
    protected GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        int status = data.readInt();
        IBinder service = data.readStrongBinder();
        Bundle extras = ParcelHelper.readParcelable(data, Bundle.CREATOR);
        onPostInitComplete(status, service, extras);
        reply.writeNoException();
        return true;
    }

    public abstract void onPostInitComplete(int status, IBinder service, Bundle extras);
}
