/*
 * Static guards that throw an unchecked exception on a null, empty or false argument and otherwise
 * hand the value back, so a caller can check and assign in one expression. Two lookups read the
 * app's id string from resources and whether it runs as an instant app.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/** Argument and state checks, and the app identity the measurement start reads. */
public final class Checks {
    /** The context the flags are read with, once one was given. */
    public static volatile Context flagContext;

    private Checks() {
    }

    public static String checkNotEmpty(String value) {
        return checkNotEmpty(value, "Given String is empty or null");
    }

    /**
     * TextUtils.isEmpty counts null and a zero-length string alike, so both throw.
     */
    public static String checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** The app's "google_app_id" string resource, from the given resource package; null when absent. */
    public static String getGoogleAppId(Context context, String resourcePackage) {
        Resources resources = context.getResources();
        // A null or empty package falls back to the resource package that AppUtils reports for the
        // context.
        String packageName = TextUtils.isEmpty(resourcePackage) ? AppUtils.getResourcePackageName(context) : resourcePackage;
        // getIdentifier gives 0 when no such string resource exists, which returns null.
        int id = resources.getIdentifier("google_app_id", "string", packageName);
        if (id == 0) {
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static boolean isInstantApp(Context context) {
        // The version check comes first, so PackageManager.isInstantApp, added in API 26, is only
        // called where it exists.
        return ConfigEntry.isAndroidOreoOrLater() && context.getPackageManager().isInstantApp();
    }
}
