package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * What the app reads of the phone: its carrier (from the SIM operator), phone number, ICCID, an id
 * of the device, and the app's own version; and the store page of another app.
 */
public final class DeviceInfo extends Component {
    private static final String TAG = "SafeCon";
    private static Context appContext;
    /** The USIM serial that the carrier's identity provider read, where the platform withholds it. */
    public static String simSerial;

    /** As a measurement component: started directly by initializeMeasurement (TaskRunnable2 kind 16). */
    public DeviceInfo(AppSession session) {
        super(session);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Logs the method that called it. */
    public static void logTrace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            Log.d(TAG, stack[1].getClassName() + "." + stack[1].getMethodName());
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** "SKT", "KT" or "LGT" by the SIM's network code (450-05, 450-02/04/08, 450-06); "" for any other. */
    public static String getCarrier(Context context) {
        String operator = telephony(context).getSimOperator();
        if (operator == null || operator.length() < 5 || !operator.startsWith("450")) {
            return "";
        }
        switch (operator.substring(3)) {
            case "05":
                return "SKT";
            case "02":
            case "04":
            case "08":
                return "KT";
            case "06":
                return "LGT";
            default:
                return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String iccid(Context context) {
        if (simSerial != null && simSerial.length() > 0) {
            return simSerial;
        }
        try {
            return telephony(context).getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
