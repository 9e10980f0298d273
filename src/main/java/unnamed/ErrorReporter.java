package unnamed;

import android.util.Log;

/**
 * The SE SDK's and the app's log ("tag"), quiet while the SDK runs as a release build
 * ("release" is set from LibraryFeatures.isRELEASE), and the failure report of an identity
 * provider to its PhoneCallback.
 */
public final class ErrorReporter {
    public static String tag = "SafeCon";
    /** Set to the SDK's release flag: a release build writes no debug log. */
    public static boolean release;

    private ErrorReporter() {
    }

    /** A message, formatted with String.format when arguments are given. */
    public static void log(String message, Object... args) {
        if (!release) {
            Log.d(tag, args.length == 0 ? message : String.format(message, args));
        }
    }

    public static void requireNonNull(Object value) {
        Checks.checkNotNull(value);
    }

    public static void report(Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

    /** An identity provider failed with code: logged, and its callback is told. */
    public static void report(PhoneCallback callback, String code) {
        Log.w(tag, "identity failure " + code);
        callback.onFailure();
    }
}
