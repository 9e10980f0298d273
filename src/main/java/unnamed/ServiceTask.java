/*
 * Runs one queued call against a measurement service helper on whichever thread executes it. The
 * type picks one of four paths. Three of them forward a parcelable payload through send along with
 * the stored zzq info, and one fetches the app instance id and hands it to a BundleListener. Each
 * path first checks the helper's current service. When that service is null, the data is dropped
 * and an error is logged through the session's logger. A call that succeeds is followed by
 * onCallCompleted.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzkw;
import com.google.android.gms.measurement.internal.zzq;

public final class ServiceTask implements Runnable {
    public final AbstractSafeParcelable payload;
    public final zzq info;
    public final MeasurementServiceHelper helper;
    /**
     * When true, send receives null in place of the payload, so the payload's class is never cast
     * or checked.
     */
    public final boolean dropPayload;
    public final int type;
    /**
     * Set only by the callback constructor and left null on the payload paths.
     */
    public final BundleListener callback;

    /**
     * Leaves callback null, which a type 7 task would pass straight to sendString.
     */
    public ServiceTask(MeasurementServiceHelper helper, zzq info, boolean dropPayload, AbstractSafeParcelable payload, int type) {
        this(helper, info, dropPayload, payload, null, type);
    }

    /** Type 7 asks the service for the app instance id and answers the callback with it. */
    public ServiceTask(MeasurementServiceHelper helper, zzq info, BundleListener callback, int type) {
        this(helper, info, false, null, callback, type);
    }

    /**
     * Both public constructors end here, and every field is final, so a task's settings stay fixed
     * once it is queued.
     */
    private ServiceTask(MeasurementServiceHelper helper, zzq info, boolean dropPayload, AbstractSafeParcelable payload, BundleListener callback, int type) {
        this.callback = callback;
        this.type = type;
        this.helper = helper;
        this.info = info;
        this.dropPayload = dropPayload;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // type selects which kind of payload is forwarded to the service
        switch (this.type) {
            // Type 0 carries a zzkw payload, type 1 a zzaw, type 7 none (it answers a callback) and
            // any other value a zzac; a mismatched payload throws ClassCastException unless
            // dropPayload is set.
            case 0: {
                MeasurementServiceHelper measurementServiceHelper = this.helper;
                // The service is read once into a local, so the null check and the send both use
                // the same reference.
                AppMeasurementService service = measurementServiceHelper.service;
                if(service != null) {
                    measurementServiceHelper.send(service, (this.dropPayload ? null : (zzkw)this.payload), this.info);
                    // Reached only when send returns without throwing.
                    measurementServiceHelper.onCallCompleted();
                } else {
                    ServiceLogger logger = ((AppSession) measurementServiceHelper.session).logger;
                    // In these null-service branches, checkInitialized runs on the logger before
                    // the log call, while case 7 logs without it.
                    AppSession.checkInitialized(logger);
                    logger.error.log("Discarding data. Failed to set user property");
                }
                break;
            }
            case 1: {
                MeasurementServiceHelper measurementServiceHelper2 = this.helper;
                AppMeasurementService service2 = measurementServiceHelper2.service;
                if(service2 != null) {
                    measurementServiceHelper2.send(service2, (this.dropPayload ? null : (zzaw)this.payload), this.info);
                    measurementServiceHelper2.onCallCompleted();
                } else {
                    ServiceLogger logger2 = ((AppSession) measurementServiceHelper2.session).logger;
                    AppSession.checkInitialized(logger2);
                    logger2.error.log("Discarding data. Failed to send event to service");
                }
                break;
            }
            case 7: {
                AppSession session = (AppSession) this.helper.session;
                String appInstanceId = null;
                try {
                    if (this.helper.service == null) {
                        session.logger.error.log("Failed to get app instance id");
                    } else {
                        appInstanceId = this.helper.service.getAppInstanceId(this.info);
                        this.helper.onCallCompleted();
                    }
                } catch (RemoteException e) {
                    session.logger.error.log(e, "Failed to get app instance id");
                }
                // The callback is answered on every path, with null when the service was missing
                // or the call failed.
                session.utils.sendString(this.callback, appInstanceId);
                break;
            }
            default: {
                MeasurementServiceHelper measurementServiceHelper3 = this.helper;
                AppMeasurementService service3 = measurementServiceHelper3.service;
                if(service3 != null) {
                    measurementServiceHelper3.send(service3, (this.dropPayload ? null : (zzac)this.payload), this.info);
                    measurementServiceHelper3.onCallCompleted();
                } else {
                    ServiceLogger logger3 = ((AppSession) measurementServiceHelper3.session).logger;
                    AppSession.checkInitialized(logger3);
                    logger3.error.log("Discarding data. Failed to send conditional user property to service");
                }
                break;
            }
        }
    }
}
