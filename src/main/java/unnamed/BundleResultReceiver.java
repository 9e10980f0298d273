/*
 * Binder stub that receives one Bundle from a remote caller and hands it to a thread blocked in
 * awaitResult. onTransact unpacks transaction code 1 into onResult, which stores the bundle, sets
 * received and notifies, all under the lock on result. getTypedValue then pulls the "r" entry out
 * with a type check.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleResultReceiver extends BinderStub implements BundleListener {
    public final AtomicReference result = new AtomicReference<>();
    public boolean received = false;

    public BundleResultReceiver() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    public static final Object getTypedValue(Class cls, Bundle bundle) {
        Object obj = null;
        // Returns null when the bundle or its "r" entry is absent; a value of the wrong class is
        // logged and the ClassCastException is rethrown.
        if (!(bundle == null || (obj = bundle.get("r")) == null)) {
            try {
                return cls.cast(obj);
            } catch (ClassCastException e) {
                Log.w("AM", "Unexpected object type. Expected, Received: " + cls.getCanonicalName() + ", " + obj.getClass().getCanonicalName(), e);
                throw e;
            }
        }
        return null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Any other code returns false so the caller can handle it.
        if (code == 1) {
            Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(data);
            onResult(bundle);
            reply.writeNoException();
            return true;
        }
        return false;
    }

    public final Bundle awaitResult(long timeout) {
        synchronized (this.result) {
            // received covers a result that arrived before the wait, which would otherwise run its
            // full timeout. A timeout of 0 waits until notified.
            if (!this.received) {
                try {
                    this.result.wait(timeout);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            // After a timeout with no result this returns null, and an interrupt also returns
            // null.
            return (Bundle) this.result.get();
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        synchronized (this.result) {
            try {
                this.result.set(bundle);
                this.received = true;
            } finally {
                this.result.notify();
            }
        }
    }
}
