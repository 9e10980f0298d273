/*
 * Holds the measurement service's in-memory state: the known apps by package name, the conditional
 * property values for each app, and tasks deferred until start-up. Upload components are held in
 * fields. The static checkInitialized rejects a component that is missing or not yet initialized,
 * while the instance checkInitialized checks only the initialized flag. Work that touches the
 * database or the pending list asserts that it runs on the session's worker thread. drainPending
 * runs the deferred tasks once, in list order.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service side of measurement: the apps it knows (their metadata), their conditional user
 * properties, and tasks that wait until it has started.
 */
public final class MeasurementManager {
    public final AppSession session;
    public final Map<String, zzq> apps = new HashMap<>();
    public final Map<String, Map<String, Object>> conditionalProperties = new HashMap<>();
    public List<Runnable> pendingTasks;
    public boolean initialized;
    public int expectedComponents;
    public int initializedComponents;
    public UploadObserver observer;
    public UploadDatabase database;
    public UploadSettings settings;
    public UploadQueue queue;
    public NetworkMonitor monitor;
    public UploadDispatcher dispatcher;
    public UploadCallback uploadCallback;

    public MeasurementManager(AppSession session) {
        this.session = session;
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    public static void checkInitialized(UploadComponent component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public MeasurementConfig getConfig() {
        return session.config;
    }

    public CallbackStore clock() {
        return session.clock;
    }

    /** Uploads the waiting events when the network is up; the analytics back end is not part of this app, so they stay queued. */
    public void startUploads() {
        getScheduler().assertOnWorkerThread();
        checkInitialized(database);
        // Without a network the request is dropped, so the count is not logged and lastUploadTime
        // is not touched.
        if (!monitor.isConnected()) {
            session.logger.verbose.log("Network not connected, ignoring upload request");
            return;
        }
        long waiting = database.count();
        session.logger.verbose.log(waiting, "Events waiting for upload");
        // The time is stored even though nothing is sent, so lastUploadTime marks the last attempt
        // made while connected.
        settings.lastUploadTime.set(System.currentTimeMillis());
    }

    public WorkerScheduler getScheduler() {
        return session.scheduler;
    }

    /** The metadata of a known app with a Google app id, else null. */
    public zzq getAppMetadata(String packageName) {
        zzq metadata = apps.get(packageName);
        // A stored entry whose b is null or "" yields null, the same as having no entry.
        return metadata == null || metadata.b == null || metadata.b.isEmpty() ? null : metadata;
    }

    public void setConditionalProperty(zzac property, zzq app) {
        Map<String, Object> properties = conditionalProperties.get(app.a);
        // The per-app map is created on first use, so setting a property for an unseen app.a never
        // fails; removal skips apps that have no map.
        if (properties == null) {
            properties = new HashMap<>();
            conditionalProperties.put(app.a, properties);
        }
        properties.put(property.c.a, property.c.b());
    }

    public void removeConditionalProperty(zzac property, zzq app) {
        Map<String, Object> properties = conditionalProperties.get(app.a);
        if (properties != null) {
            properties.remove(property.c.a);
        }
    }

    /** Runs the waiting tasks in order. */
    public void drainPending() {
        getScheduler().assertOnWorkerThread();
        List<Runnable> tasks = pendingTasks;
        if (tasks == null) {
            return;
        }
        // The list is cleared before the loop, so a second call, including one made from inside a
        // running task, finds null and returns at once.
        pendingTasks = null;
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
