package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.List;

/**
 * The app's signature as the server knows it: upper-case hex of the SHA-256 of its signing
 * certificate; and, as a measurement component, the app's identity that initializeMeasurement
 * (TaskRunnable2 kind 16) fills in.
 */
public final class AppInfo extends Component {
    public final long version;
    public String packageName;
    public String installerPackage;
    public String versionName;
    public int versionCode;
    public long updateTime;
    public String gmpAppId;
    public String admobAppId;
    public List safelistedEvents;
    public int instantAppFlag;
    public String sessionReference;

    public AppInfo(AppSession session, long version) {
        super(session);
        this.version = version;
    }

    /** The identity is filled in by its creator, which then marks it initialized. */
    @Override
    protected boolean onInitialize() {
        return false;
    }

    public String getPackageName() {
        assertInitialized();
        return packageName;
    }

    public String getGmpAppId() {
        assertInitialized();
        return gmpAppId;
    }

    /** A new session reference makes the stored app instance id stale. */
    public void onReferenceChanged() {
        ((AppSession) session).prefs.appInstanceId.set(null);
    }

    public static String getAppSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
