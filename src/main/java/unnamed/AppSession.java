/*
 * Holds the process-wide measurement client, created once by getInstance with double-checked
 * locking. The constructor builds the logger, config, scheduler, prefs, utils, event manager and
 * session tracker, then posts a TaskRunnable2 of kind 16 that creates the remaining components.
 * The getters for those components go through checkActive, which throws IllegalStateException
 * while a component is null or not yet initialized, so callers must wait until that task has run.
 * getCollectionState decides from manifest flags, the enabled override and stored consent whether
 * collection is on.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzcl;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The measurement client of this process: its context, settings, logger, worker and stored state,
 * the components that initializeMeasurement (TaskRunnable2 kind 16) creates, and the checks that a
 * component exists or has started before it is used.
 */
public class AppSession implements ConnectionSource {
    /**
     * Volatile so that a thread reading a non-null instance outside the lock also sees its
     * constructed fields.
     */
    private static volatile AppSession instance;

    public final Context context;
    public String resourcePackage;
    public String appIdParam;
    public String origin;
    public final long initTime;
    public final CallbackStore clock = new ComponentOption(0);
    public final MeasurementConfig config;
    public final MeasurementLog logger;
    public final WorkerScheduler scheduler;
    public final PersistedConfig prefs;
    public final MeasurementUtils utils;
    public final SessionManager2 eventManager;
    public final SessionTracker sessionTracker;
    public final AtomicInteger initializedComponents = new AtomicInteger();
    public int componentCount;
    public boolean initialized;
    /**
     * A runtime override: null leaves the decision to the manifest and consent, and false turns
     * collection off with reason 3.
     */
    public Boolean enabled;
    public DeviceInfo deviceInfo;
    public AppInfo appInfo;
    public EventStore eventStore;
    public MeasurementServiceHelper serviceHelper;

    private AppSession(Context context, InitParams params) {
        this.context = context;
        // Falls back to the clock when the params carry no time.
        this.initTime = params.initTime != null ? params.initTime : System.currentTimeMillis();
        this.logger = new MeasurementLog();
        this.config = new MeasurementConfig(this);
        this.scheduler = new WorkerScheduler(this);
        this.prefs = new PersistedConfig(this);
        this.utils = new MeasurementUtils(this);
        this.eventManager = new SessionManager2(this);
        this.sessionTracker = new SessionTracker(this);
        // Posted after every final field is assigned; appInfo, eventStore, serviceHelper and
        // deviceInfo stay null until the task runs.
        scheduler.post(new TaskRunnable2(this, params, 16, false));
    }

    /** The one client of the process, created on the first call with the init bundle and time given then. */
    public static AppSession getInstance(Context context, Object initBundle, Long initTime) {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, and casts initBundle
                    // to zzcl, so a bundle of another type throws ClassCastException; the bundle
                    // and time of later calls are ignored.
                    instance = new AppSession(context.getApplicationContext(),
                            new InitParams((zzcl) initBundle, initTime));
                }
            }
        }
        return instance;
    }

    /** Counts a component whose initialization finished; initializeMeasurement compares it with componentCount. */
    public void onComponentInitialized() {
        initializedComponents.incrementAndGet();
    }

    @Override
    public WorkerScheduler getScheduler() {
        return scheduler;
    }

    /** What is kept for the current session and dropped when a new one starts. */
    public final SessionManager2 getLifecycleTracker() {
        checkActive(eventManager);
        return eventManager;
    }

    public final AppInfo getAppInfo() {
        checkActive(appInfo);
        return appInfo;
    }

    public final EventStore getEventStore() {
        checkActive(eventStore);
        return eventStore;
    }

    public final MeasurementServiceHelper getServiceHelper() {
        checkActive(serviceHelper);
        return serviceHelper;
    }

    /** 0 when collection is on, else the first of the reasons 1-8 that turns it off. */
    public int getCollectionState() {
        // The reasons are tested in order, so the first match wins: with the manifest deactivation
        // flag true the result is 1 even when enabled is true; with enabled false and the manifest
        // enable flag also false it is 3, not 4.
        Boolean manifestDeactivated = config.getMetadataFlag("measurement_deactivated");
        if (manifestDeactivated != null && manifestDeactivated) {
            return 1;
        }
        if (enabled != null && !enabled) {
            return 3;
        }
        Boolean manifestEnabled = config.getMetadataFlag("firebase_analytics_collection_enabled");
        if (manifestEnabled != null && !manifestEnabled) {
            return 4;
        }
        // Consent is consulted only once prefs are initialized; before that, stored consent cannot
        // turn collection off.
        if (prefs.initialized && !prefs.getConsent().isAllowed(ConsentType.ANALYTICS_STORAGE)) {
            return 8;
        }
        return 0;
    }

    public boolean isEnabled() {
        return getCollectionState() == 0;
    }

    /** Uploading needs the network permissions. */
    public boolean canUpload() {
        // Both permissions must be granted; either one alone gives false.
        return utils.hasPermission("android.permission.INTERNET")
                && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE");
    }

    public static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Component creation is tested before initialization, so a null component fails with
     * "Component not created" rather than a NullPointerException.
     */
    public static void checkActive(Component component) {
        checkCreated(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    /**
     * Unlike checkActive, this tests only that the component exists, not that it has been
     * initialized.
     */
    public static void checkReady(Object component) {
        checkCreated(component);
    }

    public static void checkInitialized(ServiceLogger logger) {
        checkCreated(logger);
    }

    public static void requireLoggerReady(ServiceLogger logger) {
        checkCreated(logger);
    }

    public static void requireInitialized(PersistedConfig prefs) {
        checkActive(prefs);
    }

    public static void requireActive(SessionManager2 manager) {
        checkActive(manager);
    }

    public static void ensureNotNull(MeasurementUtils utils) {
        checkCreated(utils);
    }
}
