/*
 * Wraps an IBinder as a BinderProxy for the client telemetry service interface.
 */
package unnamed;

import android.os.IBinder;

public final class ClientTelemetryProxy extends BinderProxy {
    public ClientTelemetryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }
}
