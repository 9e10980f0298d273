/*
 * Answers the upload service's connectivity question through the system ConnectivityManager,
 * reached via the service session's context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells the service whether the network is up. */
public final class NetworkMonitor extends UploadComponent {
    public final int kind;

    public NetworkMonitor(MeasurementManager service, int kind) {
        super(service);
        this.kind = kind;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) service.session.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as not connected, so the result is
        // false rather than a failure.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
