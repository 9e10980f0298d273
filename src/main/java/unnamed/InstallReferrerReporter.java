package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Asks the Play Store's install referrer service where the app was installed from. */
public final class InstallReferrerReporter {
    static final String SERVICE_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    static final String STORE_PACKAGE = "com.android.vending";
    public final AppSession session;

    public InstallReferrerReporter(AppSession session) {
        this.session = session;
    }

    /** The Play Store is installed. */
    public boolean isReferrerSupported() {
        try {
            return session.context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The Play Store offers the referrer service. */
    public boolean isServiceAvailable() {
        PackageManager packageManager = session.context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        List<ResolveInfo> services = packageManager.queryIntentServices(
                new Intent(SERVICE_ACTION).setPackage(STORE_PACKAGE), 0);
        return services != null && !services.isEmpty();
    }
}
