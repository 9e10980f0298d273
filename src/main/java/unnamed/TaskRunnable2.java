/*
 * Bundles many unrelated jobs into one Runnable and picks the job by the integer kind when run()
 * or toString() is called. The jobs cover UI callbacks on fragments and dialogs, parsing server
 * responses into cached JSON and Handler messages, draining a SerialExecutor queue, task
 * continuations and listener delivery, IPC connection and timeout handling, and measurement setup
 * and service calls. Each kind fixes what owner and payload must be, and run() casts them, so a
 * kind paired with the wrong objects fails with ClassCastException only when run. Kind 7 creates
 * kind 5 or 6 instances and posts them to the UI thread, and kind 12 can repost itself.
 */
package unnamed;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.common.VerticalListView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.zzcl;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzq;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable
{
    /**
     * Selects the branch in run() and the format used by toString(). It is fixed at construction;
     * two constructors hard-code it (10 and 15) and the others take it as an argument.
     */
    public final int kind;
    /**
     * The object whose state the chosen branch reads or changes, such as a fragment dispatcher,
     * router, executor or listener registration. For kind 23 it is the IBinder and the connection
     * sits in payload instead, so the roles are not the same across kinds.
     */
    public final Object owner;
    /**
     * Not final because drainQueue reuses it to hold the task that is running at that moment,
     * which lets toString() report it. For every other kind it is the argument handed in at
     * construction and is only read.
     */
    public Object payload;

    /**
     * The boolean argument is never read and only gives this constructor a signature of its own.
     * Kind 7 uses this form to create the kind 5 and kind 6 alert tasks it posts to the UI thread.
     */
    public TaskRunnable2(Object owner, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    // Drains the queue of a SerialExecutor
    public TaskRunnable2(SerialExecutor owner) {
        // Kind 10 always means queue drain. payload starts null and is only filled while
        // drainQueue has a task running.
        this.kind = 10;
        this.owner = owner;
    }

    /**
     * Takes kind first and payload before owner, unlike the four-argument constructor. Swapping
     * the two object arguments compiles fine and only fails when run() casts them.
     */
    public TaskRunnable2(int kind, Object payload, Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Kind is fixed at 15 and the third argument is ignored. The request becomes owner and the
     * referrer service becomes payload, which is the layout the kind 15 branch casts to.
     */
    public TaskRunnable2(ReferrerRequest request, InstallReferrerService service, ReferrerRequest unused) {
        this.kind = 15;
        this.owner = request;
        this.payload = service;
    }

    /**
     * RuntimeExceptions thrown by tasks are caught inside drainQueue, so only an Error reaches
     * this catch. Without resetting the executor state to 1 (IDLE), it would stay at 4 (RUNNING).
     * drainQueue returns at once when it sees 4, so no later drain would ever start. The reset
     * happens under the queue lock, the same lock drainQueue uses to read and write the state.
     */
    private final void runAndResetOnError() {
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((SerialExecutor) owner).queue) {
                ((SerialExecutor) owner).state = 1;
            }
            throw e;
        }
    }

    // Creates the measurement components and records the initial app state.
    private final void initializeMeasurement() {
        // Must run on the scheduler's worker thread, which both assertions check. Components are
        // created first. Then utils, prefs and app info are each initialized once, and each throws
        // "Can't initialize twice" on a second attempt. Each successful step calls
        // onComponentInitialized so the final count can be checked against componentCount.
        // Consent, app-id change handling and collection start come last and depend on all of
        // these being ready.
        AppSession appSession = (AppSession) owner;
        PersistedConfig prefs = appSession.prefs;
        InitParams params = (InitParams) payload;
        WorkerScheduler scheduler = appSession.scheduler;
        AtomicInteger initializedComponents = appSession.initializedComponents;
        MeasurementLog logger = appSession.logger;
        AppSession.checkReady(scheduler);
        scheduler.assertOnWorkerThread();
        MeasurementConfig config = appSession.config;
        // The order matters: appSession.appInfo must be assigned here before the later block reads
        // it back as info and through getAppInfo().
        DeviceInfo deviceInfo = new DeviceInfo(appSession);
        deviceInfo.initializeDirect();
        appSession.deviceInfo = deviceInfo;
        AppInfo appInfo = new AppInfo(appSession, params.version);
        appInfo.initialize();
        appSession.appInfo = appInfo;
        EventStore eventStore = new EventStore(appSession);
        eventStore.initialize();
        appSession.eventStore = eventStore;
        MeasurementServiceHelper serviceHelper = new MeasurementServiceHelper(appSession);
        serviceHelper.initialize();
        appSession.serviceHelper = serviceHelper;

        // The utils step reads utils.session as its own AppSession, and that session's config is
        // used again later for the debug system property check.
        MeasurementUtils utils = appSession.utils;
        boolean utilsInitialized = utils.initialized;
        AppSession utilsSession = (AppSession) utils.session;
        if (utilsInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.assertOnWorkerThread();
        // A zero id is drawn a second time. If the second draw is also zero, a warning is logged
        // and the zero is still stored in randomId.
        Random random = new SecureRandom();
        long randomId = random.nextLong();
        if (randomId == 0L) {
            randomId = random.nextLong();
            if (randomId == 0L) {
                MeasurementLog utilsLogger = ((AppSession) utils.session).logger;
                AppSession.checkReady(utilsLogger);
                utilsLogger.warning.log("Utils falling back to Random for random id");
            }
        }
        utils.randomId.set(randomId);
        utilsSession.onComponentInitialized();
        utils.initialized = true;

        // Opens the measurement SharedPreferences file in mode 0. The has_been_opened flag is
        // written true on the first open, so hasBeenOpened is false only the first time the file
        // is seen.
        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        prefs.preferences = ((AppSession) prefs.session).context
                .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        prefs.hasBeenOpened = prefs.preferences.getBoolean("has_been_opened", false);
        if (!prefs.hasBeenOpened) {
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // The monitor interval comes from a flag and is clamped so that a negative value becomes
        // 0.
        prefs.monitor = new UploadMonitor(prefs,
                Math.max(0L, ((Long) FlagRegistry.monitorInterval.get(null)).longValue()));
        ((AppSession) prefs.session).onComponentInitialized();
        prefs.initialized = true;

        // Reads the package name, installer, version and app ids into AppInfo. Each failure is
        // logged and replaced with a default, so this step still marks info initialized.
        AppInfo info = appSession.appInfo;
        boolean infoInitialized = info.initialized;
        AppSession infoSession = (AppSession) info.session;
        if (infoInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        Context context = infoSession.context;
        String resourcePackage = infoSession.resourcePackage;
        String appIdParam = infoSession.appIdParam;
        MeasurementLog infoLogger = infoSession.logger;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // These defaults stay when the PackageManager is null. An installer lookup that throws
        // IllegalArgumentException keeps "unknown".
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode;
        if (packageManager != null) {
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                AppSession.checkReady(infoLogger);
                infoLogger.error.log(MeasurementLog.formatAppId(packageName),
                        "Error retrieving app installer package name. appId");
            }
            // A null installer is stored as "manual_install". The com.android.vending installer is
            // stored as an empty string, and any other installer name is kept as returned.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                // versionCode is Integer.MIN_VALUE whenever no package info is available (null
                // result, name not found, or no PackageManager). appName is only used in the error
                // message and is not stored.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppSession.checkReady(infoLogger);
                infoLogger.error.log(MeasurementLog.formatAppId(packageName),
                        "Error retrieving package info. appId, appName", appName);
                versionCode = Integer.MIN_VALUE;
            }
        } else {
            AppSession.checkReady(infoLogger);
            infoLogger.error.log(MeasurementLog.formatAppId(packageName),
                    "PackageManager is null, app identity information might be inaccurate. appId");
            versionCode = Integer.MIN_VALUE;
        }
        info.packageName = packageName;
        info.installerPackage = installer;
        info.versionName = versionName;
        info.versionCode = versionCode;
        // updateTime is always reset to 0 here.
        info.updateTime = 0L;
        // The init parameter app id is used only when it is non-empty and the session origin is
        // "am". Otherwise admobAppId starts as an empty string.
        boolean useAppIdParam = !TextUtils.isEmpty(appIdParam) && "am".equals(infoSession.origin);
        // Only logs why collection is or is not active. State 0 is enabled and 1 to 7 have their
        // own messages. Any other value, including negative ones, is reported as denied storage
        // consent.
        int collectionState = infoSession.getCollectionState();
        switch (collectionState) {
            case 0:
                AppSession.checkReady(infoLogger);
                infoLogger.verbose.log("App measurement collection enabled");
                break;
            case 1:
                AppSession.checkReady(infoLogger);
                infoLogger.info.log("App measurement deactivated via the manifest");
                break;
            case 2:
                AppSession.checkReady(infoLogger);
                infoLogger.verbose.log("App measurement deactivated via the init parameters");
                break;
            case 3:
                AppSession.checkReady(infoLogger);
                infoLogger.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                AppSession.checkReady(infoLogger);
                infoLogger.info.log("App measurement disabled via the manifest");
                break;
            case 5:
                AppSession.checkReady(infoLogger);
                infoLogger.verbose.log("App measurement disabled via the init parameters");
                break;
            case 6:
                AppSession.checkReady(infoLogger);
                infoLogger.caution.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                AppSession.checkReady(infoLogger);
                infoLogger.info.log("App measurement disabled via the global data collection setting");
                break;
            default:
                AppSession.checkReady(infoLogger);
                infoLogger.info.log("App measurement disabled due to denied storage consent");
                break;
        }
        // When a non-empty app id is found in resources, admobAppId is replaced by the
        // admob_app_id string resource, or by null if there is none. The init parameter then
        // survives only when no app id resource exists. Example: param "x" with origin "am" and no
        // app id resource gives gmpAppId "" and admobAppId "x".
        info.gmpAppId = "";
        info.admobAppId = "";
        if (useAppIdParam) {
            info.admobAppId = appIdParam;
        }
        try {
            String googleAppId = Checks.getGoogleAppId(context, resourcePackage);
            info.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
            if (!TextUtils.isEmpty(googleAppId)) {
                Resources resources = context.getResources();
                int identifier = resources.getIdentifier("admob_app_id", "string",
                        TextUtils.isEmpty(resourcePackage) ? AppUtils.getResourcePackageName(context) : resourcePackage);
                String admobAppId;
                if (identifier != 0) {
                    try {
                        admobAppId = resources.getString(identifier);
                    } catch (Resources.NotFoundException e) {
                        admobAppId = null;
                    }
                } else {
                    admobAppId = null;
                }
                info.admobAppId = admobAppId;
            }
            // The enabled message shows gmpAppId, or admobAppId when gmpAppId is empty.
            if (collectionState == 0) {
                AppSession.checkReady(infoLogger);
                infoLogger.verbose.log(info.packageName, "App measurement enabled for app package, google app id",
                        TextUtils.isEmpty(info.gmpAppId) ? info.admobAppId : info.gmpAppId);
            }
        } catch (IllegalStateException e) {
            // After this exception gmpAppId stays "" and admobAppId keeps the value set before the
            // try.
            AppSession.checkReady(infoLogger);
            infoLogger.error.log(MeasurementLog.formatAppId(packageName),
                    "Fetching Google App Id failed with exception. appId", e);
        }

        // Safelisted event names come from a string array resource named in the manifest metadata
        info.safelistedEvents = null;
        MeasurementConfig infoConfig = infoSession.config;
        AppSession configSession = (AppSession) infoConfig.session;
        // The metadata key names a string-array resource id. A missing key, a null bundle or a
        // missing resource all leave list null.
        Checks.checkNotEmpty("analytics.safelisted_events");
        Bundle metadata = infoConfig.getMetadata();
        Integer resourceId;
        if (metadata == null) {
            MeasurementLog configLogger = configSession.logger;
            AppSession.checkReady(configLogger);
            configLogger.error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            resourceId = metadata.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        List list;
        if (resourceId != null) {
            try {
                String[] stringArray = configSession.context.getResources().getStringArray(resourceId);
                if (stringArray != null) {
                    list = Arrays.asList(stringArray);
                } else {
                    list = null;
                }
            } catch (Resources.NotFoundException e) {
                MeasurementLog configLogger = configSession.logger;
                AppSession.checkReady(configLogger);
                configLogger.error.log(e, "Failed to load string array from metadata: resource not found");
                list = null;
            }
        } else {
            list = null;
        }
        // A null list is accepted, which keeps safelistedEvents null. An empty list is rejected
        // with a caution. A single name that fails isValidName rejects the whole list. Example:
        // {"purchase", "bad name"} stops at the second entry and leaves safelistedEvents null
        // rather than keeping "purchase".
        boolean acceptList = true;
        if (list != null) {
            if (list.isEmpty()) {
                AppSession.checkReady(infoLogger);
                infoLogger.caution.log("Safelisted event list is empty. Ignoring");
                acceptList = false;
            } else {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    String eventName = (String) iterator.next();
                    MeasurementUtils infoUtils = infoSession.utils;
                    AppSession.checkCreated(infoUtils);
                    if (!infoUtils.isValidName("safelisted event", eventName)) {
                        acceptList = false;
                        break;
                    }
                }
            }
        }
        if (acceptList) {
            info.safelistedEvents = list;
        }
        // Without a PackageManager the instant-app check is skipped and the flag is 0.
        if (packageManager != null) {
            info.instantAppFlag = Checks.isInstantApp(context) ? 1 : 0;
        } else {
            info.instantAppFlag = 0;
        }
        infoSession.onComponentInitialized();
        info.initialized = true;

        AppSession.checkReady(logger);
        LogChannel infoLog = logger.info;
        // The version value logged is the constant 74029, not the result of getVersion(), which is
        // discarded.
        config.getVersion();
        infoLog.log(74029L, "App measurement initialized, version");
        AppSession.checkReady(logger);
        infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appPackage = appInfo.getPackageName();
        // Debug-mode hints are logged only when no app id init parameter was given. The
        // faster-mode message appears when the debug.firebase.analytics.app system property equals
        // this package name.
        if (TextUtils.isEmpty(appSession.appIdParam)) {
            if (!TextUtils.isEmpty(appPackage)
                    && utilsSession.config.getSystemProperty("debug.firebase.analytics.app").equals(appPackage)) {
                AppSession.checkReady(logger);
                infoLog.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                AppSession.checkReady(logger);
                infoLog.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        .concat(String.valueOf(appPackage)));
            }
        }
        AppSession.checkReady(logger);
        logger.debug.log("Debug-level message logging enabled");
        // A mismatch is only logged. initialization is still marked complete on the next line.
        if (appSession.componentCount != initializedComponents.get()) {
            AppSession.checkReady(logger);
            logger.error.log(appSession.componentCount, "Not all components initialized", initializedComponents.get());
        }
        appSession.initialized = true;

        // Consent defaults from the manifest, the stored consent source or the init bundle
        zzcl initBundle = params.initBundle;
        Context appContext = appSession.context;
        long initTime = appSession.initTime;
        SessionManager2 eventManager = appSession.eventManager;
        AppSession.checkReady(scheduler);
        scheduler.assertOnWorkerThread();
        // Consent is resolved from three sources in priority order: manifest defaults (source
        // -10), then a rule based on the stored consent source, then the init bundle (source 30).
        // The stored consent_source defaults to 100 when absent.
        AppSession.checkCreated(prefs);
        StringPref featureRollouts = prefs.featureRollouts;
        StringPref appInstanceId = prefs.appInstanceId;
        LongPref firstOpenTime = prefs.firstOpenTime;
        ConsentSettings storedConsent = prefs.getConsent();
        prefs.assertOnWorkerThread();
        int consentSource = prefs.getPreferences().getInt("consent_source", 100);
        Object configOwner = config.session;
        Boolean allowAdStorage = config.getMetadataFlag("google_analytics_default_allow_ad_storage");
        Boolean allowAnalyticsStorage = config.getMetadataFlag("google_analytics_default_allow_analytics_storage");
        int source;
        ConsentSettings consent;
        // Manifest defaults win when at least one manifest flag is set and prefs accept source
        // -10. Example: ad storage TRUE and analytics storage unset builds new
        // ConsentSettings(true, null) with source -10. Otherwise consent is null with source 100,
        // and the stored consent is applied below.
        if (allowAdStorage == null && allowAnalyticsStorage == null || !prefs.canApplyConsent(-10)) {
            boolean empty = TextUtils.isEmpty(appSession.getAppInfo().getGmpAppId());
            source = 30;
            // With an app id and a stored source of 0, 10, 30 or 40, DEFAULT is recorded at source
            // -10. The stored consent is then what gets applied.
            if (!empty && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30
                    || consentSource == 30 || consentSource == 40)) {
                AppSession.checkActive(eventManager);
                eventManager.setConsent(ConsentSettings.DEFAULT, -10, initTime);
                consent = null;
                source = 100;
            } else if (TextUtils.isEmpty(appSession.getAppInfo().getGmpAppId()) && initBundle != null) {
                Bundle bundle = initBundle.g;
                if (bundle != null && prefs.canApplyConsent(30)) {
                    consent = ConsentSettings.fromBundle(bundle);
                    if (consent.equals(ConsentSettings.DEFAULT)) {
                        consent = null;
                        source = 100;
                    }
                } else {
                    consent = null;
                    source = 100;
                }
            } else {
                consent = null;
                source = 100;
            }
        } else {
            consent = new ConsentSettings(allowAdStorage, allowAnalyticsStorage);
            source = -10;
        }
        // A consent taken from the manifest or bundle is recorded with its source and time before
        // being applied. A null consent falls back to what prefs already hold.
        if (consent != null) {
            AppSession.checkActive(eventManager);
            eventManager.setConsent(consent, source, initTime);
        } else {
            consent = storedConsent;
        }
        AppSession.checkActive(eventManager);
        eventManager.applyConsent(consent);
        // First open time is written only while unset (0), so later launches keep the first value.
        if (firstOpenTime.get() == 0L) {
            AppSession.checkReady(logger);
            logger.verbose.log(initTime, "Persisting first open");
            firstOpenTime.set(initTime);
        }
        AppSession.checkActive(eventManager);
        InstallReferrerReporter reporter = eventManager.installReferrerReporter;
        // The stored install referrer is cleared only when the referrer is supported and its
        // service is available.
        if (reporter.isReferrerSupported() && reporter.isServiceAvailable()) {
            PersistedConfig reporterPrefs = reporter.session.prefs;
            AppSession.checkCreated(reporterPrefs);
            reporterPrefs.installReferrer.set(null);
        }
        // When uploading is impossible, the remaining steps are skipped. If measurement is
        // enabled, missing permissions and components are logged for diagnosis; initDone is still
        // set at the end.
        if (!appSession.canUpload()) {
            if (appSession.isEnabled()) {
                AppSession.checkCreated(utils);
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    AppSession.checkReady(logger);
                    logger.error.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AppSession.checkReady(logger);
                    logger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                // Receiver and service registration are only checked when the package is not
                // exempt and the dynamite service is not used.
                if (!PackageWrapper.from(appContext).isExempt() && !config.usesDynamiteService()) {
                    if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                        AppSession.checkReady(logger);
                        logger.error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isServiceEnabled(appContext)) {
                        AppSession.checkReady(logger);
                        logger.error.log("AppMeasurementService not registered/enabled");
                    }
                }
                AppSession.checkReady(logger);
                logger.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // hasAppId holds when either gmpAppId or admobAppId is non-empty.
            Component component = utils;
            boolean hasAppId = true;
            if (TextUtils.isEmpty(appSession.getAppInfo().getGmpAppId())) {
                AppInfo currentInfo = appSession.getAppInfo();
                currentInfo.assertInitialized();
                hasAppId = !TextUtils.isEmpty(currentInfo.admobAppId);
            }
            if (hasAppId) {
                // Reset stored data when the configured app ids changed since the last run
                AppSession.checkCreated(component);
                String gmpAppId = appSession.getAppInfo().getGmpAppId();
                prefs.assertOnWorkerThread();
                String storedGmpAppId = prefs.getPreferences().getString("gmp_app_id", null);
                AppInfo currentInfo = appSession.getAppInfo();
                currentInfo.assertInitialized();
                String admobAppId = currentInfo.admobAppId;
                prefs.assertOnWorkerThread();
                // Compares the current ids with the ones stored on the previous launch. A change
                // clears all stored preferences except measurement_enabled, then resets the event
                // store, the service connection, first open time and the app instance id.
                if (MeasurementUtils.hasAppIdChanged(gmpAppId, storedGmpAppId, admobAppId,
                        prefs.getPreferences().getString("admob_app_id", null))) {
                    AppSession.checkReady(logger);
                    logger.info.log("Rechecking which service to use due to a GMP App Id change");
                    prefs.assertOnWorkerThread();
                    prefs.assertOnWorkerThread();
                    Boolean measurementEnabled;
                    // measurement_enabled is read before clear() and written back afterwards, so a
                    // user's opt-out survives the reset. If it was absent it stays absent.
                    if (prefs.getPreferences().contains("measurement_enabled")) {
                        measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    SharedPreferences.Editor editor = prefs.getPreferences().edit();
                    editor.clear();
                    editor.apply();
                    if (measurementEnabled != null) {
                        prefs.assertOnWorkerThread();
                        SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                        editor2.putBoolean("measurement_enabled", measurementEnabled);
                        editor2.apply();
                    }
                    appSession.getEventStore().reset();
                    appSession.serviceHelper.disconnect();
                    appSession.serviceHelper.clearState();
                    firstOpenTime.set(initTime);
                    appInstanceId.set(null);
                }
                // The current ids are stored on every launch that has an id, so the next launch
                // compares against these values.
                String newGmpAppId = appSession.getAppInfo().getGmpAppId();
                prefs.assertOnWorkerThread();
                SharedPreferences.Editor editor = prefs.getPreferences().edit();
                editor.putString("gmp_app_id", newGmpAppId);
                editor.apply();
                AppInfo latestInfo = appSession.getAppInfo();
                latestInfo.assertInitialized();
                String newAdmobAppId = latestInfo.admobAppId;
                prefs.assertOnWorkerThread();
                SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                editor2.putString("admob_app_id", newAdmobAppId);
                editor2.apply();
            }
            // Without analytics storage consent the stored app instance id is dropped before it is
            // copied into the event manager's cache.
            if (!prefs.getConsent().isAllowed(ConsentType.ANALYTICS_STORAGE)) {
                appInstanceId.set(null);
            }
            AppSession.checkActive(eventManager);
            String cachedId = appInstanceId.get();
            eventManager.cachedAppInstanceId.set(cachedId);
            // The supplier's value is fetched and discarded here.
            SingletonSupplier.INSTANCE.supplier.get();
            // When the flag is on and the remote config class cannot be loaded, any stored feature
            // rollouts are cleared.
            if (config.isFlagEnabled(null, FlagRegistry.remoteConfigCheck)) {
                AppSession.checkCreated(component);
                try {
                    ((AppSession) component.session).context.getClassLoader()
                            .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                } catch (ClassNotFoundException e) {
                    if (!TextUtils.isEmpty(featureRollouts.get())) {
                        AppSession.checkReady(logger);
                        logger.warning.log("Remote config removed with active feature rollouts");
                        featureRollouts.set(null);
                    }
                }
            }
            // With neither id, initialization ends here after initDone is set. Collection, session
            // timer and service requests are not started.
            if (TextUtils.isEmpty(appSession.getAppInfo().getGmpAppId())) {
                AppInfo currentInfo = appSession.getAppInfo();
                currentInfo.assertInitialized();
                if (TextUtils.isEmpty(currentInfo.admobAppId)) {
                    prefs.initDone.set(true);
                    return;
                }
            }
            boolean enabled = appSession.isEnabled();
            SharedPreferences sharedPreferences = prefs.preferences;
            // Deferred collection is stored only when neither the preference nor the config
            // already decides it. The stored value is the opposite of isEnabled().
            if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection"))
                    && !config.isDeferredCollectionConfigured()) {
                prefs.setDeferredCollection(!enabled);
            }
            if (enabled) {
                AppSession.checkActive(eventManager);
                eventManager.startCollection();
            }
            SessionTracker sessionTracker = appSession.sessionTracker;
            AppSession.checkActive(sessionTracker);
            sessionTracker.timer.start();
            // The AtomicReference passed in is new and is not read afterwards in this method.
            appSession.getServiceHelper().requestAppInstanceId(new AtomicReference<>());
            MeasurementServiceHelper helper = appSession.getServiceHelper();
            Bundle defaultParams = prefs.defaultEventParams.getBundle();
            helper.assertOnWorkerThread();
            helper.assertInitialized();
            // The app metadata is built with false, and the default event parameters are sent once
            // the service helper is connected.
            zzq appMetadata = helper.buildAppMetadata(false);
            helper.runWhenConnected(new DefaultParamsTask(helper, appMetadata, defaultParams));
        }
        prefs.initDone.set(true);
    }

    /**
     * The registration's listener is called while its lock is held, with the task in payload
     * passed to onComplete.
     */
    private final void deliverResult() {
        synchronized (((ListenerRegistration) owner).lock) {
            CompleteListener listener = (CompleteListener) ((ListenerRegistration) owner).listener;
            listener.onComplete((Key2) payload);
        }
    }

    /**
     * Here owner is the IBinder and payload the IpcConnection. A null binder or a RemoteException
     * while wrapping it fails the connection and stops. Otherwise state becomes 2 and an IpcTask
     * with code 1 is queued on the client's executor. All of this happens under the connection's
     * monitor, so other synchronized users see the messenger and the state change together.
     */
    private final void onServiceConnected() {
        IpcConnection connection = (IpcConnection) payload;
        IBinder iBinder = (IBinder) owner;
        synchronized (connection) {
            if (iBinder == null) {
                connection.failConnection("Null service connection");
                return;
            } else {
                try {
                    connection.messenger = new BinderWrapper(iBinder);
                } catch (RemoteException remoteException) {
                    connection.failConnection(remoteException.getMessage());
                    return;
                }

                connection.state = 2;
                connection.client.executor.execute(new IpcTask(connection, 1));
            }
        }
    }

    /**
     * owner is the request being timed out and payload its connection. The request is looked up
     * again by id under the connection lock. If it is gone, for example already answered or
     * removed, nothing happens. Otherwise it is removed, failed with IpcException, and the
     * connection is offered the chance to release itself when idle.
     */
    private final void timeOutRequest() {
        IpcConnection connection = (IpcConnection) payload;
        int i = ((IpcRequest) owner).requestId;
        synchronized (connection) {
            IpcRequest request = (IpcRequest) connection.pendingRequests.get(i);
            if (request == null) {
                return;
            } else {
                // Capacity 31 fits the 20-character prefix plus the longest int, -2147483648, at
                // 11 characters.
                Log.w("MessengerIpcClient",
                        new StringBuilder(31).append("Timing out request: ").append(i).toString());
                connection.pendingRequests.remove(i);
                request.fail(new IpcException("Timed out waiting for response", null));
                connection.releaseIfIdle();
            }
        }
    }

    /**
     * The task's exception is checked with Checks.checkNotNull before onFailure is called under
     * the registration lock.
     */
    private final void setFailure() {
        synchronized (((ListenerRegistration) owner).lock) {
            FailureListener listener = (FailureListener) ((ListenerRegistration) owner).listener;
            Key2 key2 = (Key2) payload;
            Exception e = key2.getException();
            Checks.checkNotNull(e);
            listener.onFailure(e);
        }
    }

    // Runs queued tasks until the queue is empty; the interrupt flag is restored afterwards.
    public void drainQueue() {
        // started makes the state check and runCount increment happen once per drain, not once per
        // task.
        boolean started = false;
        boolean interrupted = false;
        try {
            for(;;) {
                ArrayDeque queue = ((SerialExecutor) owner).queue;
                synchronized (queue) {
                    if (!started) {
                        SerialExecutor executor = (SerialExecutor) owner;
                        // State 4 means another worker is already draining this queue, so this one
                        // returns without running anything. That keeps tasks strictly one at a
                        // time and in order.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount++;
                        executor.state = 4;
                        started = true;
                    }

                    // The next task is taken under the same lock that guards state. An empty queue
                    // sets state 1 (IDLE) before the lock is released, so a submitter holding the
                    // lock never sees RUNNING with nobody draining.
                    payload = (Runnable) ((SerialExecutor) owner).queue.poll();
                    if (payload == null) {
                        ((SerialExecutor) owner).state = 1;
                        return;
                    }
                }

                // Clears the interrupt flag before each task so one task's interrupt does not leak
                // into the next. The flags are ORed together and restored once in the finally
                // block.
                interrupted |= Thread.interrupted();

                // A RuntimeException is logged at SEVERE and the loop moves on to the next task.
                // An Error leaves the loop and is handled by runAndResetOnError.
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    SerialExecutor.LOGGER.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, e);
                } finally {
                    // payload is cleared after each task so toString no longer reports it as
                    // running.
                    payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 10 has its own format. Every other kind uses Object.toString().
        int i = kind;
        switch (i) {
            case 10: {
                Runnable runningRunnable = (Runnable)this.payload;
                if (runningRunnable != null) {
                    return "SequentialExecutorWorker{running=" + runningRunnable + "}";
                }

                // Example: an executor at state 3 with no task running prints
                // SequentialExecutorWorker{state=QUEUED}. An unknown state prints null as the
                // name.
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                int state = ((SerialExecutor) this.owner).state;
                String stateStr;
                switch (state) {
                    case 1:  stateStr = "IDLE";    break;
                    case 2:  stateStr = "QUEUING"; break;
                    case 3:  stateStr = "QUEUED";  break;
                    case 4:  stateStr = "RUNNING"; break;
                    default: stateStr = "null";    break;
                }
                return sb.append(stateStr).append("}").toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // wasScheduled is only reassigned and read by kind 12.
        boolean wasScheduled = true;
        switch (kind) {
            // Closes the dialog first, then clears the page stack and opens the partner list page
            // with reqTp=01 as the query string.
            case 0: {
                ((ConfirmDialog) payload).dismiss();
                TaggedDelegate delegate = (TaggedDelegate) owner;
                Bundle bundle = BundleFactory.of("reqTp", "01");
                MessageDispatcher dispatcher = (MessageDispatcher) delegate.target;
                PartnerDetailInputFragment partnerFrag = (PartnerDetailInputFragment) dispatcher.fragment;
                CommonActivity activity = (CommonActivity) partnerFrag.getActivity();
                activity.postPageAllClear("S000035&QAction=ptr_list", FileUtils.toQueryString(bundle), null);
                break;
            }
            // payload is a list of Account objects. The first account's name becomes the
            // preselected email, so an empty list throws IndexOutOfBoundsException before the view
            // is touched.
            case 1: {
                EmailChangeFragment emailChangeFragment = (EmailChangeFragment) ((DispatchTask) owner).target;
                ArrayList param = (ArrayList) payload;
                emailChangeFragment.item = new AccountChoice(emailChangeFragment, param);
                ((AccountChoice) ((EmailChangeFragment) emailChangeFragment).item).selectedEmail =
                        ((Account) param.get(0)).name;

                VerticalListView client = emailChangeFragment.emailListview;
                BaseAdapter listener = emailChangeFragment.item;

                // A missing list view fails immediately with NullPointerException.
                if(client == null) {
                    throw new NullPointerException();
                } else {
                    // The old adapter is detached from the shared observer before the new one is
                    // attached. Any exception while detaching, such as an observer that was never
                    // registered, is ignored so the swap still completes.
                    try {
                        Adapter adapter = client.adapter;
                        if(adapter != null) {
                            adapter.unregisterDataSetObserver(client.dataObserver);
                        }
                    } catch (Exception ignored) {
                        ;
                    }

                    listener.registerDataSetObserver(client.dataObserver);
                    client.adapter = listener;
                    client.populateViews();
                }

                // The input mode is refreshed only after the list has been repopulated.
                EmailChangeFragment.applyInputMode(emailChangeFragment);
                break;
            }
            // Same adapter swap as kind 1, but for the registration fragment's account list. The
            // first account is again preselected, and an empty list throws.
            case 2: {
                EmailRegInputFragment emailRegInputFragment = (EmailRegInputFragment) ((DispatchTask) owner).target;
                ArrayList param = (ArrayList) payload;

                emailRegInputFragment.accountChoice = new AccountChoice(emailRegInputFragment, param);
                ((AccountChoice) ((EmailRegInputFragment) emailRegInputFragment).accountChoice).selectedEmail =
                        ((Account) ((ArrayList) param).get(0)).name;

                VerticalListView client = emailRegInputFragment.accountListView;
                BaseAdapter listener = emailRegInputFragment.accountChoice;

                if(client == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        Adapter adapter = client.adapter;
                        if(adapter != null) {
                            adapter.unregisterDataSetObserver(client.dataObserver);
                        }
                    } catch (Exception ignored) {
                        ;
                    }

                    listener.registerDataSetObserver(client.dataObserver);
                    client.adapter = listener;
                    client.populateViews();
                }

                EmailRegInputFragment.updateEmailInputVisibility(emailRegInputFragment);
                break;
            }
            // A transfer whose cache file already exists goes to the cache executor, and all
            // others go to the main executor.
            case 3: {
                WorkerDispatcher workerFactory = (WorkerDispatcher) owner;
                DiskCache workerCache = ((WorkerConfig) workerFactory.config).diskCache;
                TransferTask ftpTask = (TransferTask) this.payload;
                File file = (File) workerCache.get(ftpTask.cacheKey);
                boolean isCompleted = (file != null && file.exists());

                WorkerConfig ftpLocal = (WorkerConfig) workerFactory.config;
                boolean isShutDown = ftpLocal.externalExecutor;
                int maxPoolSize = ftpLocal.maxPoolSize;
                int corePoolSize = ftpLocal.corePoolSize;
                int priority = ftpLocal.priority;

                // Recreate executors that were shut down unless they are supplied from outside
                if (!isShutDown && ((ThreadPoolExecutor) workerFactory.mainExecutor).isShutdown()) {
                    workerFactory.mainExecutor = ExecutorFactory.newPool(priority, corePoolSize, maxPoolSize);
                }
                if (!ftpLocal.externalCacheExecutor && ((ThreadPoolExecutor) workerFactory.cacheExecutor).isShutdown()) {
                    workerFactory.cacheExecutor = ExecutorFactory.newPool(priority, corePoolSize, maxPoolSize);
                }

                if (isCompleted) {
                    ThreadPoolExecutor completedExecutor = (ThreadPoolExecutor) workerFactory.cacheExecutor;
                    completedExecutor.execute(ftpTask);
                } else {
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) workerFactory.mainExecutor;
                    executor.execute(ftpTask);
                }
                break;
            }
            // Dismisses the dialog before telling the controller the user confirmed.
            case 4:
                ((ConfirmDialog) payload).dismiss();
                ((DialogHost) owner).controller.onConfirmed();
                break;
            // Built by kind 7 for server-reported errors. The progress indicator is hidden and an
            // alert shows the message, with the server's code handed to the click listener.
            case 5: {
                PageRouter router = (PageRouter) owner;
                router.currentActivity.hideProgress();
                CommonActivity pp = router.currentActivity;
                ServerException caller = (ServerException) this.payload;
                String size = caller.getMessage();
                String code = caller.code;
                pp.showAlert(size, pp.getString(R.string.confirm), new DialogClickListener3(0, pp, code));
                break;
            }
            // Built by kind 7 for any other failure. It shows the exception message with a
            // listener that carries only the value 10.
            case 6: {
                PageRouter router = (PageRouter) owner;
                router.currentActivity.hideProgress();
                CommonActivity ba = router.currentActivity;
                String content2 = ((Exception) this.payload).getMessage();
                ba.showAlert(content2, ba.getString(R.string.confirm), new DismissClickListener3(10));
                break;
            }
            // Parses a packet response. An empty body, a body starting with <!DOCTYPE, or JSON
            // that fails to parse each becomes a ServerException with code 1002. Missing header
            // fields throw JSONException, which the generic catch turns into kind 6. Results go to
            // the router's Handler.
            case 7: {
                PageRouter router = ((RouterCallback) owner).router;
                PacketResponse packetCaller = (PacketResponse) this.payload;
                Handler toastMessage = router.handler;
                try {
                    String responseBody = (String) packetCaller.body;
                    if (ConfigEntry.isEmptyOrNullString(responseBody)) {
                        throw new ServerException("서버에서 응답이 없습니다.", "1002");
                    }
                    if (responseBody.startsWith("<!DOCTYPE")) {
                        throw new ServerException("서버에서 응답 형식이 올바르지 않습니다.", "1002");
                    }

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseBody);
                    } catch (Exception jsonErr) {
                        throw new ServerException("서버에서 응답 형식이 올바르지 않습니다.", "1002");
                    }

                    JSONObject header = jsonObject.getJSONObject("header");
                    // The srk value is passed to requestCert before the result code is checked, so
                    // it happens even for error responses; optString gives an empty string when
                    // srk is absent.
                    router.requestCert(router.currentActivity, header.optString("srk"));

                    String resultCd  = header.getString("resultCd");
                    String resultMsg = header.getString("resultMsg");
                    String actCd     = header.getString("actCd");
                    String packetId  = header.getString("packetId");
                    // Only 0000 and 2702 count as success. Any other code raises a ServerException
                    // built from the trimmed resultMsg and actCd. Example: resultCd "2702" after a
                    // request URL containing RType= sends message 103 carrying packet_id.
                    if (resultCd.equals("0000") || resultCd.equals("2702")) {
                        // Both branches cache the JSON under packetId and reuse router.bodyBundle.
                        // They differ only in the message code: 103 when the last URL contains
                        // "RType=", otherwise 102.
                        if (ResourceCache.lastRequestUrl.indexOf("RType=") >= 0) {
                            ((CommonApplication) router.currentActivity.getApplicationContext())
                                    .putCachedJson(packetId, jsonObject);
                            Message msg6 = toastMessage.obtainMessage();
                            msg6.what = 103;
                            router.bodyBundle.putBoolean("has_response", true);
                            router.bodyBundle.putString("packet_id", packetId);
                            msg6.setData(router.bodyBundle);
                            msg6.sendToTarget();
                        } else {
                            ((CommonApplication) router.currentActivity.getApplicationContext())
                                    .putCachedJson(packetId, jsonObject);
                            Message msg7 = toastMessage.obtainMessage();
                            msg7.what = 102;
                            router.bodyBundle.putBoolean("has_response", true);
                            router.bodyBundle.putString("packet_id", packetId);
                            msg7.setData(router.bodyBundle);
                            msg7.sendToTarget();
                        }
                    } else {
                        throw new ServerException(resultMsg.trim(), actCd.trim());
                    }
                } catch (ServerException err) {
                    // Errors are turned into new kind 5 or kind 6 instances and posted with
                    // runOnUiThread, so the alerts are shown on the UI thread.
                    router.currentActivity.runOnUiThread(new TaskRunnable2(router, err, 5, false));
                } catch (Exception ex) {
                    router.currentActivity.runOnUiThread(new TaskRunnable2(router, ex, 6, false));
                }
                break;
            }
            // Shows the payload string in a confirm dialog that cannot be cancelled. The dialog is
            // stored in the activity's alertDialog before its listener is set and it is shown.
            case 8: {
                PageRouter router = ((RouterCallback) this.owner).router;
                router.currentActivity.hideProgress();
                CommonActivity b = router.currentActivity;
                String message = (String) this.payload;
                String title = b.getString(R.string.confirm);
                DialogClickListener2 listener = new DialogClickListener2(b, 2);
                ConfirmDialog v2 = ConfirmDialog.create(b.context, 0, message, null, title);
                b.alertDialog = v2;
                b.alertDialog.setCancelable(false);
                b.alertDialog.listener = listener;
                b.alertDialog.show();
                break;
            }
            // Subscribes the observer to the operator's source on whichever thread runs this task.
            case 9:
                ((SubscribeOnOperator) owner).source.subscribe((SubscribeOnObserver) payload);
                break;
            case 10:
                runAndResetOnError();
                break;
            // If the connection for apiKey is no longer registered, the result is dropped. A
            // non-zero error code is passed to onConnectionFailed.
            case 11: {
                ConnectionResult result = (ConnectionResult) payload;
                ServiceConnectionRequest request = (ServiceConnectionRequest) owner;
                ServiceClient client = request.client;
                ApiConnection connection = (ApiConnection) request.apiManager.connections.get(request.apiKey);
                if (connection != null) {
                    if (result.getErrorCode() == 0) {
                        request.connected = true;
                        // Clients that need sign-in get the remote service only when an account
                        // accessor is present. Others request it with their own scopes, and a
                        // SecurityException disconnects and reports a ConnectionResult with code
                        // 10.
                        if (client.requiresSignIn()) {
                            if (request.connected) {
                                AccountAccessor accessor = request.accountAccessor;
                                if (accessor != null) {
                                    client.getRemoteService(accessor, request.scopes);
                                }
                            }
                        } else {
                            try {
                                client.getRemoteService(null, client.getScopes());
                            } catch (SecurityException securityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);
                                client.disconnect("Failed to get service from broker.");
                                connection.onConnectionFailed(new ConnectionResult(10), null);
                            }
                        }
                        break;
                    }

                    connection.onConnectionFailed(result, null);
                }
                break;
            }
            case 12: {
                ((ConnectionSource) payload).assertReady();
                // While LruCacheMap.isMainThread() is true, the whole task is reposted to the
                // scheduler rather than run on this thread.
                if (LruCacheMap.isMainThread()) {
                    ((ConnectionSource) payload).getScheduler().post(this);
                    break;
                }
                // Run the delayed task only if it was still scheduled
                wasScheduled = ((DelayedRunner) owner).scheduledAt != 0L;
                DelayedRunner controller = (DelayedRunner) owner;
                controller.scheduledAt = 0L;
                if (wasScheduled) {
                    controller.execute();
                }
                break;
            }
            // A canceled source task cancels the result task without calling the continuation.
            case 13:
                if (((Key2) payload).canceled) {
                    ((ContinuationTask) owner).resultTask.setCanceled();
                } else {
                    Object value;
                    try {
                        // A WrappedException is unwrapped so the result task fails with the
                        // original cause when that cause is an Exception. Otherwise the wrapper
                        // itself is used.
                        value = ((ContinuationTask) owner).continuation.read((Key2) payload);
                    } catch (WrappedException e) {
                        if (e.getCause() instanceof Exception) {
                            ((ContinuationTask) owner).resultTask.setException((Exception) e.getCause());
                        } else {
                            ((ContinuationTask) owner).resultTask.setException(e);
                        }
                        break;
                    } catch (Exception e) {
                        ((ContinuationTask) owner).resultTask.setException(e);
                        break;
                    }
                    ((ContinuationTask) owner).resultTask.setResult(value);
                }
                break;
            // The continuation returns another task. Its exceptions fail the result task at once,
            // unwrapped as in kind 13.
            case 14: {
                ContinuationTask continuationTask = (ContinuationTask) owner;
                Key2 key = continuationTask.resultTask;
                Key2 continuationResult;
                try {
                    continuationResult = (Key2) continuationTask.continuation.read((Key2) payload);
                } catch (WrappedException e) {
                    if (e.getCause() instanceof Exception) {
                        key.setException((Exception) e.getCause());
                    } else {
                        key.setException(e);
                    }
                    break;
                } catch (Exception e) {
                    key.setException(e);
                    break;
                }
                // A null task is reported as a NullPointerException. Otherwise continuationTask is
                // registered for success, failure and cancel on the returned task with the direct
                // executor, so it is notified of whichever outcome that task reaches.
                if (continuationResult == null) {
                    continuationTask.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    DirectExecutor executor = Executors2.DIRECT;
                    continuationResult.addSuccessListener(executor, continuationTask);
                    continuationResult.addFailureListener(executor, continuationTask);
                    continuationResult.addCanceledListener(executor, continuationTask);
                }
                break;
            }
            // Must run on the scheduler's worker thread. It sends a bundle holding package_name to
            // the referrer service with transaction code 1 and reads a Bundle back. A null
            // response or any exception is only logged.
            case 15: {
                ReferrerRequest request = (ReferrerRequest) owner;
                InstallReferrerReporter reporter = request.reporter;
                String packageName = request.packageName;
                InstallReferrerService referrerClient = (InstallReferrerService) payload;
                AppSession appSession = reporter.session;
                WorkerScheduler managerFuture = appSession.scheduler;
                AppSession.checkReady(managerFuture);
                managerFuture.assertOnWorkerThread();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", packageName);
                try {
                    // The service in payload is cast to InstallReferrerProxy to reach the
                    // parcel-level calls.
                    BinderProxy proxy = (InstallReferrerProxy) referrerClient;
                    Parcel parcel = proxy.obtainParcel();
                    ParcelHelper.writeParcelable(parcel, bundle);
                    parcel = proxy.transact(parcel, 1);
                    Bundle responseBundle = (Bundle) ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                    parcel.recycle();
                    if (responseBundle == null) {
                        MeasurementLog log = appSession.logger;
                        AppSession.checkReady(log);
                        log.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementLog log = appSession.logger;
                    AppSession.checkReady(log);
                    log.error.log(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                managerFuture = appSession.scheduler;
                AppSession.checkReady(managerFuture);
                managerFuture.assertOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            // Runs the full measurement initialization, with the AppSession as owner and
            // InitParams as payload.
            case 16:
                initializeMeasurement();
                break;
            // When zzac.c.b() is null the conditional property is removed, otherwise it is set. In
            // both cases zzac.a must be non-null and the call is skipped when getAppMetadata
            // returns null for it.
            case 17: {
                MeasurementManager manager = ((MeasurementServiceStub) owner).manager;
                manager.checkInitialized();
                zzac zzac = (zzac) this.payload;
                if (zzac.c.b() == null) {
                    String packageName = zzac.a;
                    Checks.checkNotNull(packageName);
                    zzq zq = manager.getAppMetadata(packageName);
                    if (zq != null) {
                        manager.removeConditionalProperty(zzac, zq);
                    }
                } else {
                    String packageName = zzac.a;
                    Checks.checkNotNull(packageName);
                    zzq zq = manager.getAppMetadata(packageName);
                    if (zq != null) {
                        manager.setConditionalProperty(zzac, zq);
                    }
                }
                break;
            }
            // owner is the new reference string and payload the session manager.
            // onReferenceChanged fires only when an earlier non-null reference differs. Example:
            // null to "a" does not fire, "a" to "b" fires, "a" to "a" does not.
            case 18: {
                SessionManager2 sessionManager = (SessionManager2) payload;
                String reference = (String) owner;
                AppInfo appMeasurement = ((AppSession) sessionManager.session).getAppInfo();
                String previous = appMeasurement.sessionReference;
                boolean isDifferent = previous != null && !previous.equals(reference);
                appMeasurement.sessionReference = reference;
                if (isDifferent) {
                    ((AppSession) sessionManager.session).getAppInfo().onReferenceChanged();
                }
                break;
            }
            // Resolves the current session id and returns it to the listener.
            case 19: {
                BundleListener bundleListener = (BundleListener) payload;
                SessionManager2 sessionManager3 = (SessionManager2) owner;
                AppSession ownerSession = (AppSession) sessionManager3.session;
                AppSession appSession2 = (AppSession) sessionManager3.session;
                SessionTracker sessionTracker = ownerSession.sessionTracker;
                AppSession.checkActive(sessionTracker);
                SessionFlags sessionFlags = (SessionFlags) SingletonSupplier.INSTANCE.supplier.get();
                AppSession trackerSession = (AppSession) sessionTracker.session;
                MeasurementConfig config = trackerSession.config;
                MeasurementLog log = trackerSession.logger;
                PersistedConfig prefs = trackerSession.prefs;

                // The id is null when the flag is off, analytics storage consent is denied, the
                // session has expired at the current wall-clock time, or the stored id is 0. Only
                // a non-zero stored id in a live session is returned.
                Long sessionId;
                if (!config.isFlagEnabled(null, FlagRegistry.sessionIdEnabled)) {
                    AppSession.checkReady(log);
                    log.caution.log("getSessionId has been disabled.");
                    sessionId = null;
                } else {
                    AppSession.checkCreated(prefs);
                    if (!prefs.getConsent().isAllowed(ConsentType.ANALYTICS_STORAGE)) {
                        AppSession.checkReady(log);
                        log.caution.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        AppSession.checkCreated(prefs);
                        trackerSession.clock.getClass();
                        if (!prefs.isSessionExpired(System.currentTimeMillis())) {
                            AppSession.checkCreated(prefs);
                            if (prefs.sessionId.get() != 0L) {
                                AppSession.checkCreated(prefs);
                                sessionId = prefs.sessionId.get();
                            } else {
                                sessionId = null;
                            }
                        } else {
                            sessionId = null;
                        }
                    }
                }

                // A found id is sent through utils.sendLong. Otherwise the listener gets null, and
                // a RemoteException from that call is only logged.
                if (sessionId != null) {
                    MeasurementUtils utils = appSession2.utils;
                    AppSession.checkCreated(utils);
                    utils.sendLong(bundleListener, sessionId);
                } else {
                    try {
                        bundleListener.onResult(null);
                    } catch (RemoteException e) {
                        MeasurementLog errorLog = appSession2.logger;
                        AppSession.checkReady(errorLog);
                        errorLog.error.log(e, "getSessionId failed with exception");
                    }
                }
                break;
            }
            // Passes the payload Boolean to setMeasurementEnabled with true as the second
            // argument.
            case 20:
                Boolean val = (Boolean) this.payload;
                ((SessionManager2) this.owner).setMeasurementEnabled(val, true);
                break;
            case 21:
                deliverResult();
                break;
            // Without a connected service the screen update is logged as failed and dropped. A
            // null payload sends 0 and null names, which reports no current screen.
            case 22: {
                MeasurementServiceHelper helper = (MeasurementServiceHelper) this.owner;
                MeasurementServiceProxy service = helper.service;
                AppSession appSession   = (AppSession) helper.session;
                if (service == null) {
                    MeasurementLog log = appSession.logger;
                    AppSession.checkReady(log);
                    log.error.log("Failed to send current screen to service");
                    break;
                }
                try {
                    ScreenInfo screenEvent = (ScreenInfo) this.payload;
                    if (screenEvent == null) {
                        service.setConditionalEventTime(0L, null, null, appSession.context.getPackageName());
                    } else {
                        service.setConditionalEventTime(screenEvent.instanceId, screenEvent.screenName,
                                screenEvent.screenClass, appSession.context.getPackageName());
                    }
                    // onCallCompleted runs only after the remote call returned without a
                    // RemoteException.
                    helper.onCallCompleted();
                } catch (RemoteException re) {
                    MeasurementLog hg = ((AppSession) helper.session).logger;
                    AppSession.checkReady(hg);
                    hg.error.log(re, "Failed to send current screen to the service");
                }
                break;
            }
            case 23:
                onServiceConnected();
                break;
            // Hands the disconnected component name in payload to the helper that owns the
            // connection handler.
            case 24:
                MeasurementServiceHelper.onServiceDisconnected(((ServiceConnectionHandler) owner).helper,
                        (ComponentName) this.payload);
                break;
            // Must run on the scheduler's worker thread. The pending list is created on first use,
            // and the task in owner is appended before drainPending runs.
            case 25: {
                MeasurementManager manager = (MeasurementManager) this.payload;
                manager.checkInitialized();
                Runnable runnable  = (Runnable) owner;
                manager.getScheduler().assertOnWorkerThread();
                if (manager.pendingTasks == null) {
                    manager.pendingTasks = new ArrayList<>();
                }
                manager.pendingTasks.add(runnable);
                manager.drainPending();
                break;
            }
            case 26:
                setFailure();
                break;
            case 27:
                timeOutRequest();
                break;
            // An interceptor may be set when none exists, or set again to the same instance.
            // Replacing an existing one with a different one, including with null, fails
            // checkState with "EventInterceptor already set."
            case 28: {
                AppMeasurementDynamiteService dynamiteService = (AppMeasurementDynamiteService) this.owner;
                SessionManager2 delegate = dynamiteService.a.eventManager;
                AppSession.checkActive(delegate);
                BinderWrapper payloadInterceptor = (BinderWrapper) this.payload;
                delegate.assertOnWorkerThread();
                delegate.assertInitialized();
                BinderWrapper current = delegate.eventInterceptor;
                if (payloadInterceptor != current) {
                    Checks.checkState(current == null, "EventInterceptor already set.");
                }
                delegate.eventInterceptor = payloadInterceptor;
                break;
            }
            // Every kind not listed above, such as 29 or a negative value, lands here and expects
            // a ListenerRegistration owner and a completed task payload. The task's result is
            // passed to onSuccess under the registration lock.
            default:
                synchronized (((ListenerRegistration) this.owner).lock) {
                    SuccessListener listener = (SuccessListener) ((ListenerRegistration) this.owner).listener;
                    Object result = ((Key2) this.payload).getResult();
                    listener.onSuccess(result);
                }
                break;
        }

    }
}
