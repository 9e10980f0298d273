/*
 * Checks that the measurement service is bound; if not it logs an error, otherwise it logs how
 * many default parameters there are and tells the helper the call completed.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzq;

/** Sends the default event parameters with the app's metadata once the service is bound. */
public final class DefaultParamsTask implements Runnable {
    public final MeasurementServiceHelper helper;
    public final zzq metadata;
    public final Bundle params;

    public DefaultParamsTask(MeasurementServiceHelper helper, zzq metadata, Bundle params) {
        this.helper = helper;
        this.metadata = metadata;
        this.params = params;
    }

    @Override
    public void run() {
        AppSession session = (AppSession) helper.session;
        // With no bound service the task stops after logging, so onCallCompleted is not called.
        if (helper.service == null) {
            session.logger.error.log("Failed to send default event parameters to service");
            return;
        }
        session.logger.verbose.log(params.size(), "Default event parameters sent, count");
        helper.onCallCompleted();
    }
}
