package unnamed;

import android.content.ComponentName;
import android.content.Context;

/**
 * Runs one of two reactions to the measurement service connection, chosen by type. Type 0 reports
 * that the AppMeasurementService component was disconnected. Any other type clears the helper's
 * service reference and calls connect again.
 */
public final class ServiceConnector implements Runnable {
    public final int type;
    public final MeasurementServiceConnection connection;

    public ServiceConnector(MeasurementServiceConnection serviceConnection, int type) {
        this.type = type;
        this.connection = serviceConnection;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MeasurementServiceConnection serviceConnection = this.connection;
                MeasurementServiceHelper measurementServiceHelper = serviceConnection.helper;
                Context context = ((AppSession) measurementServiceHelper.session).context;
                MeasurementServiceHelper.onServiceDisconnected(measurementServiceHelper, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            default:
                MeasurementServiceHelper measurementServiceHelper2 = this.connection.helper;
                // The old service reference is cleared before connect, so nothing uses it while
                // the new connection is made.
                measurementServiceHelper2.service = null;
                measurementServiceHelper2.connect();
                return;
        }
    }
}
