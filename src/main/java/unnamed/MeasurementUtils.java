/*
 * Gathers the checks and replies the measurement client uses. The permission and manifest checks
 * ask the package manager, and a component it can't find counts as disabled. isValidName logs each
 * rejection to the session's error channel, together with the name's kind. The send methods put
 * one value under the key "r" in a Bundle and hand it to a BundleListener; a RemoteException is
 * logged as a warning rather than passed on. hasAppIdChanged compares current and stored ids, and
 * the Google app id takes precedence over the AdMob one.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/** The measurement client's helpers: its random id, permission and component checks, name rules and results. */
public final class MeasurementUtils extends Component {
    public final AtomicLong randomId = new AtomicLong();

    public MeasurementUtils(AppSession session) {
        super(session);
    }

    public boolean hasPermission(String permission) {
        // checkCallingOrSelfPermission passes when either the IPC caller or this app holds the
        // permission, so outside a binder call it checks the app itself.
        return ((AppSession) session).context.checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(
                    new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0);
            // enabled is the component's enabled flag from the manifest; a receiver that isn't
            // declared ends in the catch and counts as disabled.
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceEnabled(Context context) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"), 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A name is valid when it is not empty, starts with a letter and has only letters, digits and '_'. */
    public boolean isValidName(String kind, String name) {
        MeasurementLog logger = ((AppSession) session).logger;
        if (TextUtils.isEmpty(name)) {
            logger.error.log(kind, "Name is required and can't be null. Type");
            return false;
        }
        // For example, "a_1" passes, "1a" fails here, and "a-b" fails in the loop at '-'.
        if (!Character.isLetter(name.codePointAt(0))) {
            logger.error.log(kind, "Name must start with a letter. Type, name", name);
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != '_' && !Character.isLetterOrDigit(c)) {
                logger.error.log(kind, "Name must consist of letters, digits or _ (underscores). Type, name", name);
                return false;
            }
        }
        return true;
    }

    /** Answers the listener with the value under "r". */
    public void sendLong(BundleListener listener, Long value) {
        Bundle bundle = new Bundle();
        // Unboxing a null value throws NullPointerException here, before anything is sent.
        bundle.putLong("r", value);
        answer(listener, bundle, "long");
    }

    /** Answers the listener with the text under "r". */
    public void sendString(BundleListener listener, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        answer(listener, bundle, "string");
    }

    /** Answers the listener with the flag under "r". */
    public void sendBoolean(BundleListener listener, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("r", value);
        answer(listener, bundle, "boolean");
    }

    private void answer(BundleListener listener, Bundle bundle, String type) {
        try {
            // A failed reply is only logged, so the caller carries on as if it had been delivered.
            listener.onResult(bundle);
        } catch (RemoteException e) {
            ((AppSession) session).logger.warning.log(e, "Error returning " + type + " value to wrapper");
        }
    }

    /** True when the Google app id, or without one the AdMob app id, differs from the stored one. */
    public static boolean hasAppIdChanged(String gmpAppId, String storedGmpAppId, String admobAppId,
            String storedAdmobAppId) {
        // When there is a current Google id, only it is compared: "x" against a stored null or "y"
        // counts as changed, and "x" against "x" does not.
        if (!TextUtils.isEmpty(gmpAppId)) {
            return storedGmpAppId == null || !gmpAppId.equals(storedGmpAppId);
        }
        // When there is no current Google id but one is stored, the result is changed.
        if (!TextUtils.isEmpty(storedGmpAppId)) {
            return true;
        }
        // The AdMob ids decide only when neither side has a Google id. Both empty is unchanged,
        // empty against a stored "a" is changed, and "a" against "a" is unchanged.
        return TextUtils.isEmpty(admobAppId) ? !TextUtils.isEmpty(storedAdmobAppId)
                : !admobAppId.equals(storedAdmobAppId);
    }
}
