package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The measurement client's event side: consent, collection on/off, events and user properties into the event store. */
public final class SessionManager2 extends Component {
    public final AtomicReference<String> cachedAppInstanceId = new AtomicReference<>();
    public final InstallReferrerReporter installReferrerReporter;
    public final Map<String, Object> userProperties = new HashMap<>();
    public BinderWrapper eventInterceptor;
    private boolean collecting;
    private boolean analyticsAllowed = true;

    public SessionManager2(AppSession session) {
        super(session);
        this.installReferrerReporter = new InstallReferrerReporter(session);
    }

    private AppSession app() {
        return (AppSession) session;
    }

    /** Stores the consent when its source ranks at least as high as the stored one's. */
    public void setConsent(ConsentSettings consent, int source, long time) {
        PersistedConfig prefs = app().prefs;
        if (!prefs.canApplyConsent(source)) {
            app().logger.info.log(source, "Lower precedence consent source ignored, proposed source");
            return;
        }
        prefs.setConsent(consent, source);
        app().logger.verbose.log(consent, "Setting consent, time", time);
    }

    /** Events are kept only while analytics storage is allowed. */
    public void applyConsent(ConsentSettings consent) {
        analyticsAllowed = consent.isAllowed(ConsentType.ANALYTICS_STORAGE);
    }

    public void setMeasurementEnabled(Boolean enabled, boolean persist) {
        app().enabled = enabled;
        if (persist) {
            if (enabled == null) {
                app().prefs.getPreferences().edit().remove("measurement_enabled").apply();
            } else {
                app().prefs.getPreferences().edit().putBoolean("measurement_enabled", enabled).apply();
            }
        }
        if (enabled != null && enabled) {
            startCollection();
        } else {
            collecting = false;
        }
    }

    public void startCollection() {
        collecting = true;
        app().logger.verbose.log("Collection started");
    }

    public void setUserProperty(long time, Long value, String origin, String name) {
        userProperties.put(name, value);
        app().logger.verbose.log(name, "Setting user property, value", value);
    }

    /** Drops the user properties of the session that ended. */
    public void clearState() {
        userProperties.clear();
    }

    public void logEvent(long time, Bundle params, String origin, String name) {
        logEventInternal(origin, name, params, false, true, time);
    }

    /** Stores the event while collection runs, measurement is enabled and analytics storage allowed. */
    public void logEventInternal(String origin, String name, Bundle params, boolean fromWrapper,
            boolean checkConsent, long time) {
        if (!collecting || !app().isEnabled() || (checkConsent && !analyticsAllowed)) {
            app().logger.verbose.log(name, "Event not sent since app measurement is disabled");
            return;
        }
        app().getEventStore().store(name, origin, params, time);
    }
}
