package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Hands an object across a binder call: wraps a local object (unwrap gives it back), or holds the
 * messenger of a bound service (only "android.os.IMessenger" binders are taken).
 */
public final class BinderWrapper extends Binder {
    public final Object value;
    public final Messenger messenger;

    public BinderWrapper(Object value) {
        this.value = value;
        this.messenger = null;
    }

    public BinderWrapper(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        this.value = binder;
        this.messenger = new Messenger(binder);
    }

    /** The wrapped object of a wrapper from this process, else null. */
    public static Object unwrap(Object wrapper) {
        return wrapper instanceof BinderWrapper ? ((BinderWrapper) wrapper).value : null;
    }
}
