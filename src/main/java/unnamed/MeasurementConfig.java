package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;

/** The measurement client's settings: the app's manifest metadata, system properties and flags. */
public final class MeasurementConfig {
    public static final long VERSION = 74029L;
    public Object session;

    public MeasurementConfig(AppSession session) {
        this.session = session;
    }

    public long getVersion() {
        return VERSION;
    }

    /** The manifest's application metadata, or null when it can't be read. */
    public Bundle getMetadata() {
        AppSession appSession = (AppSession) session;
        try {
            PackageManager packageManager = appSession.context.getPackageManager();
            if (packageManager == null) {
                appSession.logger.error.log("Failed to load metadata: PackageManager is null");
                return null;
            }
            ApplicationInfo info = packageManager.getApplicationInfo(appSession.context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            appSession.logger.error.log(e, "Failed to load metadata: Package name not found");
            return null;
        }
    }

    /** A boolean from the manifest metadata, or null when it is not there. */
    public Boolean getMetadataFlag(String key) {
        Checks.checkNotEmpty(key);
        Bundle metadata = getMetadata();
        if (metadata == null || !metadata.containsKey(key)) {
            return null;
        }
        return metadata.getBoolean(key);
    }

    public boolean isDeferredCollectionConfigured() {
        return getMetadataFlag("google_analytics_deferred_collection") != null;
    }

    /** Engagement keeps counting in the background only when the manifest says so. */
    public boolean isBackgroundTracking() {
        Boolean flag = getMetadataFlag("google_analytics_background_engagement");
        return flag != null && flag;
    }

    /** Whether the app measures through the dynamite module; this app bundles the client and never loads it. */
    public boolean usesDynamiteService() {
        return false;
    }

    /** The flag's value for the app id (null for the process' own). */
    public boolean isFlagEnabled(String appId, FlagValueCache flag) {
        Object value = flag.get(null);
        return value instanceof Boolean && (Boolean) value;
    }

    /** A system property, or "" when it is unset or can't be read. */
    public String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            ((AppSession) session).logger.error.log(e, "Could not read system property");
            return "";
        }
    }
}
