/*
 * Runs one of two measurement requests, chosen by type, and answers a BundleListener. Type 0
 * builds app metadata and queues a ServiceTask (code 7) that runs once the service helper is
 * connected. Every other type replies at once with the session's enabled flag.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzq;

public final class MeasurementTask implements Runnable {
    public final int type;
    public final AppMeasurementDynamiteService service;
    public final BundleListener callback;

    public MeasurementTask(AppMeasurementDynamiteService appMeasurementDynamiteService, BundleListener bundleListener, int type) {
        this.type = type;
        this.service = appMeasurementDynamiteService;
        this.callback = bundleListener;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MeasurementServiceHelper helper = this.service.a.getServiceHelper();
                BundleListener bundleListener = this.callback;
                // Both assertions run before the metadata is built, so this path must run on the
                // worker thread after the helper is initialized.
                helper.assertOnWorkerThread();
                helper.assertInitialized();
                zzq appMetadata = helper.buildAppMetadata(false);
                helper.runWhenConnected(new ServiceTask(helper, appMetadata, bundleListener, 7));
                return;
            default:
                AppMeasurementDynamiteService appMeasurementDynamiteService = this.service;
                MeasurementUtils utils = appMeasurementDynamiteService.a.utils;
                AppSession.ensureNotNull(utils);
                BundleListener resultCallback = this.callback;
                AppSession session = appMeasurementDynamiteService.a;
                // An enabled value of null is reported as false.
                utils.sendBoolean(resultCallback, session.enabled != null && session.enabled.booleanValue());
                return;
        }
    }
}
