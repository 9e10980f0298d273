/*
 * Performs one of two tasks on a PerformanceComponent, chosen by mode. Mode 0 passes the
 * component's enabled flag to both rate limiters of its transport manager. Any other mode runs the
 * full setup: context, package name, remote config, a transport manager with a token bucket, the
 * app state monitor, a gauge collector with a log source, and a trace builder filled with the app
 * id and application info. That setup then sets the initialized flag and re-submits every queued
 * trace to the component's executor.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public final class PerfInitTask implements Runnable {
    public final int mode;

    public final PerformanceComponent owner;

    public PerfInitTask(PerformanceComponent owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        PerformanceComponent perfComponent = null;
        switch (this.mode)
        {
            // Relies on transportManager having been assigned by an earlier run in another mode;
            // before that, the field is null here.
            case 0:
                perfComponent = this.owner;
                TransportManager transportManager = perfComponent.transportManager;
                boolean enabled = perfComponent.enabled;
                transportManager.primaryLimiter.applyState(enabled);
                transportManager.secondaryLimiter.applyState(enabled);
                break;
            default:
                perfComponent = this.owner;

                ConnectionManager cManager = perfComponent.connectionManager;
                // Called before the application context and options are read, here and again
                // before the app id is read.
                cManager.ensureActive();
                perfComponent.appContext = cManager.applicationContext;
                perfComponent.packageName = perfComponent.appContext.getPackageName();
                perfComponent.remoteConfig = RemoteConfigHelper.getInstance();
                // The token bucket is built with the arguments 100 and 1 minute, and this manager
                // is the one that mode 0 later updates.
                perfComponent.transportManager = new TransportManager(perfComponent.appContext, new TokenBucket(100L, 1L, TimeUnit.MINUTES));
                perfComponent.appStateMonitor = AppStateMonitor.getInstance();
                Object gaugeCollector = GaugeCollector.SHARED;
                {
                    ValueProvider valueProvider = perfComponent.valueProvider;
                    RemoteConfigHelper remoteConfig = perfComponent.remoteConfig;
                    // getClass() only dereferences the reference, so a null remote config throws a
                    // NullPointerException here.
                    remoteConfig.getClass();

                    PerfConfig config = null;
                    // The config singleton is created lazily under the class lock, so concurrent
                    // runs share one instance.
                    synchronized (PerfConfig.class)
                    {
                        if (PerfConfig.instance == null)
                            PerfConfig.instance = new PerfConfig();
                        config = PerfConfig.instance;
                    }

                    // A remote value found in logSourceNames is mapped to a name and cached.
                    // Otherwise the value comes from the config read, and "FIREPERF" is used when
                    // none is present.
                    Long valueLong = remoteConfig.remoteSource.getRemoteConfigValueOrDefault("fpr_log_source", -1L);
                    valueLong.getClass();

                    String logSource;

                    if( PerfConfig.logSourceNames.containsKey(valueLong) && (logSource = (String)(PerfConfig.logSourceNames.get(valueLong))) != null ) {
                        remoteConfig.cache.setValue("com.google.firebase.perf.LogSourceName", logSource);
                    }
                    else {
                        OptionalValue valueFromRemoteConfig =  remoteConfig.readValue(config);

                        if (valueFromRemoteConfig.isPresent())
                            logSource = (String)valueFromRemoteConfig.get();
                        else
                            logSource = "FIREPERF";
                    }

                    perfComponent.gaugeCollector = new GaugeCollector(valueProvider, logSource);

                }

                ConcurrentLinkedQueue<ConfigPair> traceQueue = perfComponent.traceQueue;

                // Registers the static INSTANCE, not necessarily this owner, through a weak
                // reference, so the monitor does not keep it alive.
                perfComponent.appStateMonitor.registerClient(new WeakReference<>(PerformanceComponent.INSTANCE));
                TraceBuilder traceBuilder = TraceProto.newBuilder();
                perfComponent.traceBuilder = traceBuilder;

                cManager = perfComponent.connectionManager;
                cManager.ensureActive();
                String appId = cManager.options.applicationId;
                // Called before each setter on a builder's instance, as done for every proto
                // change below.
                traceBuilder.ensureMutable();
                TraceProto.setAppId((TraceProto)traceBuilder.instance, appId);

                ApplicationInfoBuilder appInfo = ApplicationInfoProto.newBuilder();
                String packageName = perfComponent.packageName;
                appInfo.ensureMutable();
                ApplicationInfoProto.setPackageName((ApplicationInfoProto) appInfo.instance, packageName);
                appInfo.ensureMutable();
                ApplicationInfoProto.setDefaultFields((ApplicationInfoProto) appInfo.instance);

                Context appContext = perfComponent.appContext;
                String versionName;

                try{
                    PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    // A missing package or a null versionName both become an empty string, so the
                    // version field is always set.
                    if (versionName == null)
                        versionName = "";

                }
                catch (PackageManager.NameNotFoundException exception){
                    versionName = "";
                }

                appInfo.ensureMutable();
                ApplicationInfoProto.setVersionName((ApplicationInfoProto) appInfo.instance, versionName);
                traceBuilder.ensureMutable();
                TraceProto.setApplicationInfo((TraceProto)traceBuilder.instance, (ApplicationInfoProto)appInfo.build());

                // Set before the queue is drained, and the queued entries are re-submitted as
                // RunnableTask mode 9 on the executor.
                perfComponent.initialized.set(true);

                while (!traceQueue.isEmpty()) {
                    ConfigPair traceConfig = (ConfigPair)traceQueue.poll();

                    // poll() can return null if another thread empties the queue after the isEmpty
                    // check, so null entries are skipped.
                    if ( traceConfig != null) {
                        perfComponent.executor.execute(new RunnableTask(9, perfComponent, traceConfig));
                    }
                }

                break;
        }
    }
}
