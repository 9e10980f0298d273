package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * Text helpers of the app and the SE SDK: emptiness, masks, dimensions, hex and ASCII views of
 * bytes, and opening another app or its store page.
 */
public abstract class StringUtil {
    /** The iterator of an empty collection (EmptyIterable hands it out). */
    public static final Iterator EMPTY_ITERATOR = Collections.emptyIterator();
    public static final Iterable EMPTY_ITERABLE = Collections.emptyList();

    /** The image type that the first of the header parsers that knows it reads at the start of the stream (which must support mark). */
    public static com.bumptech.glide.load.ImageHeaderParser.ImageType getImageType(java.util.List parsers, java.io.InputStream is, ArrayPool arrayPool) throws java.io.IOException {
        for (Object parser : parsers) {
            is.mark(5 * 1024 * 1024);
            try {
                com.bumptech.glide.load.ImageHeaderParser.ImageType type = ((com.bumptech.glide.load.ImageHeaderParser) parser).getType(is);
                if (type != com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;
    }

    /** As a stream (an Observable): sends its signals to the subscriber. */
    public abstract void subscribeActual(QueueOwner subscriber);

    public final void subscribe(QueueOwner subscriber) {
        subscribeActual(subscriber);
    }

    /** True for null, "" and blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void checkNotNull(Object value) {
        checkNotNull(value, "Argument must not be null");
    }

    public static void checkNotNull(Object value, String message) {
        Checks.checkNotNull(value, message);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /** n asterisks: what a field shows of a keypad entry of n characters. */
    public static String mask(int n) {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < n; i++) {
            mask.append('*');
        }
        return mask.toString();
    }

    public static int dimenToPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** Starts the installed app, or opens its store page when it is not installed. */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Where the LGT TSM agent's current version is asked: the "safecon.versionCheckUrl" setting, by default on the app's server host. */
    public static String getVersionCheckUrl(Context context) {
        return System.getProperty("safecon.versionCheckUrl", "https://" + LocaleHolder.HOST + "/tsm/agentVersion");
    }

    public static String toHexString(byte[] data) {
        return data == null ? "" : toHexString(data, 0, data.length);
    }

    public static String toHexString(byte[] data, int offset, int length) {
        StringBuilder hex = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            hex.append(String.format(Locale.US, "%02X", data[i] & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** The bytes from offset, length of them, as ASCII text. */
    public static String bytesToString(byte[] data, int offset, int length) {
        return new String(data, offset, length, java.nio.charset.StandardCharsets.US_ASCII);
    }

    public static String bytesToString(byte[] data) {
        return bytesToString(data, 0, data.length);
    }

    /** The bytes as one big-endian number. */
    public static long bytesToLong(byte[] data) {
        long value = 0;
        for (byte b : data) {
            value = value << 8 | (b & 0xff);
        }
        return value;
    }

    public static void dump(String label, byte[] data, int length) {
        ErrorReporter.log(label + " : " + toHexString(data, 0, length));
    }

    /** prefix + n + suffix. */
    public static String join(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
