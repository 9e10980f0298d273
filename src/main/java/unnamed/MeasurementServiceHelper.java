/*
 * Each call on the worker thread goes through runWhenConnected. It runs the call at once when a
 * service is set, and otherwise queues it in pending and starts a bind. The binding flag comes
 * from bindService's result and is cleared by the connection callback or by disconnect; while it
 * is set, no second bind starts. A disconnect notice is posted from the binder callback to the
 * worker scheduler instead of being handled in place. The static onServiceDisconnected asserts the
 * worker thread, then clears the service and logs only when one was set.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzkw;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The client's link to the Play services measurement service: binds it, queues calls until it is
 * bound, and builds the app metadata each call carries.
 */
public final class MeasurementServiceHelper extends Component {
    public AppMeasurementService service;
    private final List<Runnable> pending = new ArrayList<>();
    private boolean binding;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            binding = false;
            ((AppSession) session).logger.verbose.log(name, "Measurement service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ((AppSession) session).scheduler.post(
                    new TaskRunnable2(new ServiceConnectionHandler(MeasurementServiceHelper.this), name, 24, false));
        }
    };

    public MeasurementServiceHelper(AppSession session) {
        super(session);
    }

    public zzq buildAppMetadata(boolean withCampaign) {
        AppSession app = (AppSession) session;
        AppInfo info = app.getAppInfo();
        return new zzq(info.getPackageName(), info.getGmpAppId(), info.versionName, info.versionCode,
                info.installerPackage, app.config.getVersion(), withCampaign);
    }

    /** Runs the call now when bound, else queues it and binds. */
    public void runWhenConnected(Runnable call) {
        assertOnWorkerThread();
        if (service != null) {
            call.run();
            return;
        }
        pending.add(call);
        connect();
    }

    public void connect() {
        if (binding) {
            return;
        }
        Context context = ((AppSession) session).context;
        Intent intent = new Intent("com.google.android.gms.measurement.START").setPackage("com.google.android.gms");
        // bindService returns false when the service can't be bound. binding then stays false, so
        // the next queued call tries to bind again.
        binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!binding) {
            ((AppSession) session).logger.error.log("Unable to bind to the measurement service");
        }
    }

    public void requestAppInstanceId(AtomicReference<String> result) {
        // The reference is filled only when the call runs; if the call was queued, a caller that
        // reads it right away sees it unset.
        runWhenConnected(() -> result.set(((AppSession) session).eventManager.cachedAppInstanceId.get()));
    }

    /** Hands one parcel to the bound service by its kind; a null parcel sends nothing. */
    public void send(AppMeasurementService service, AbstractSafeParcelable parcel, zzq metadata) {
        assertOnWorkerThread();
        if (parcel instanceof zzaw) {
            service.logEvent((zzaw) parcel, metadata);
        } else if (parcel instanceof zzkw) {
            service.setUserProperty((zzkw) parcel, metadata);
        } else if (parcel instanceof zzac) {
            service.clearConditionalUserProperty((zzac) parcel, metadata);
        }
    }

    public void onCallCompleted() {
        ((AppSession) session).logger.verbose.log("Service call completed");
    }

    public void disconnect() {
        if (binding || service != null) {
            // Unbinding a connection that isn't registered throws IllegalArgumentException. It is
            // swallowed so that disconnect can be called in any state.
            try {
                ((AppSession) session).context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // not bound
            }
        }
        // Both fields are reset in every case, so the next connect starts a fresh bind.
        binding = false;
        service = null;
    }

    public void clearState() {
        // Queued calls are thrown away without running.
        pending.clear();
    }

    public static void onServiceDisconnected(MeasurementServiceHelper helper, ComponentName name) {
        helper.assertOnWorkerThread();
        if (helper.service != null) {
            helper.service = null;
            ((AppSession) helper.session).logger.verbose.log(name, "Disconnected from device MeasurementService");
        }
    }
}
