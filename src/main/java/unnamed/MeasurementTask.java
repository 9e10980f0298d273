package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzq;

/**
 * Runnable whose action is picked by type. 0 sends a request through the service helper; any other
 * value reports the session's enabled flag to the callback.
 */
public final class MeasurementTask implements Runnable {
    public final int type;
    public final AppMeasurementDynamiteService service;
    public final MeasurementCallback callback;

    public MeasurementTask(AppMeasurementDynamiteService appMeasurementDynamiteService, MeasurementCallback measurementCallback, int type) {
        this.type = type;
        this.service = appMeasurementDynamiteService;
        this.callback = measurementCallback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MeasurementServiceHelper helper = this.service.a.getServiceHelper();
                MeasurementCallback measurementCallback = this.callback;
                // The worker-thread and started checks run before metadata is built, so misuse
                // fails before anything is queued.
                helper.checkOnWorker();
                helper.checkStarted();
                zzq appMetadata = helper.createAppMetadata(false);
                helper.runOnService(new ServiceTask(helper, appMetadata, measurementCallback, 7));
                return;
            default:
                AppMeasurementDynamiteService appMeasurementDynamiteService = this.service;
                MeasurementUtils utils = appMeasurementDynamiteService.a.utils;
                AppSession.ensureNotNull(utils);
                MeasurementCallback resultCallback = this.callback;
                AppSession session = appMeasurementDynamiteService.a;
                // A null enabled value is reported as false.
                utils.sendBoolean(resultCallback, session.enabled != null && session.enabled.booleanValue());
                return;
        }
    }
}
