package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * The resource store's file helpers (names resolved under ResourceCache.basePath), its CRC-32
 * table, and the SDK's debug log. As an instance, the JSON binding's maker of objects without a
 * constructor call (MethodCall).
 */
public abstract class BaseClientBuilder {
    /** The CRC-32 table (reflected polynomial 0xEDB88320). */
    public static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    protected BaseClientBuilder() {
    }

    /** A new instance of type made without its constructor. */
    public abstract Object invoke(Class type) throws Exception;

    /** Throws when type is an interface or an abstract class, which no instance can be made of. */
    public static void validateClass(Class type) {
        int modifiers = type.getModifiers();
        if (java.lang.reflect.Modifier.isInterface(modifiers) || java.lang.reflect.Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + type.getName());
        }
    }

    static File file(String name) {
        return new File(ResourceCache.basePath, name);
    }

    public static boolean exists(String name) throws IOException {
        return file(name).exists();
    }

    public static void makeDirectory(String name) throws IOException {
        File directory = file(name);
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("cannot make " + directory);
        }
    }

    public static void log(String message) {
        Log.d("SafeCon", message);
    }

    public static void debugLog(String message) {
        Log.d("SafeCon", message);
    }

    /** Whether the app runs on an emulator rather than a phone. */
    public static boolean isEmulator() {
        return android.os.Build.FINGERPRINT.startsWith("generic") || android.os.Build.MODEL.contains("Emulator")
                || android.os.Build.MODEL.contains("Android SDK built for");
    }

    /** The id the SDK's requests name this device by. */
    public static String getClientId(android.content.Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}
