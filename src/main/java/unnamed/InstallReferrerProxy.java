package unnamed;

import android.os.IBinder;

/** The client side of the Play Store's install referrer service. */
public final class InstallReferrerProxy extends BinderProxy implements InstallReferrerService {
    public InstallReferrerProxy(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 2);
    }
}
