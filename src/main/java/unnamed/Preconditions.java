package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The push token the app is known by on the server, and the encoding of the auth text sent with
 * the app's requests.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /** The push token kept in the preferences, or "" before one was issued. */
    public static String getDeviceId(Context context) {
        PreferenceStore.init(context);
        return PreferenceStore.instance.getString("fcm_token", "");
    }

    /**
     * Asks the push service for this device's token. The token is stored as fcm_token and the
     * callback hears onSuccess, or onFailure when none came.
     */
    public static void requestPhoneState(SuccessCallback callback, Context context) {
        try {
            new BackgroundCallable(2, new BindingTable(callback, context)).call();
        } catch (IOException e) {
            callback.onFailure();
        }
    }

    public static void checkNotNull(Object value) {
        Checks.checkNotNull(value);
    }

    /** Whether this app runs as an instant app (API 26+). */
    public static boolean isInstantApp(Context context) {
        return ConfigEntry.isAndroidOreoOrLater() && context.getPackageManager().isInstantApp();
    }

    /** The auth text as the server reads it: Base64 of its UTF-8 bytes. */
    public static String sign(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The list as its holder hands it out: read-only. */
    public static List wrapList(List list) {
        return Collections.unmodifiableList(list);
    }
}
