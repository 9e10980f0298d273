package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the ways to the SIM applet (a carrier back end opens a channel, exchanges APDUs and
 * closes it; without one there is no channel) and of the listeners of the carrier services that
 * lead there (connected, or failed with a code); its messages arrive on the main thread. Also the
 * byte helpers of the card commands, and the stream copy of the image disk cache.
 */
public abstract class BaseCardHandler extends Handler {
    /** The no-op task that scheduled work is marked finished or disposed with. */
    public static final RunnableAction emptyAction = new RunnableAction();

    /** Copies the whole stream into out (FileCache.save); true once all of it is copied. */
    public static boolean copyStream(InputStream in, BufferedOutputStream out, ProgressListener listener) throws IOException {
        byte[] buffer = new byte[32768];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return true;
    }

    protected BaseCardHandler() {
        super(Looper.getMainLooper());
    }

    /** Opens the channel to the applet: 0 or more, or -1 when there is none. */
    public int connect() {
        return -1;
    }

    public int disconnect() {
        return 0;
    }

    /** Sends one APDU; the response ends with the status word, null when nothing answered. */
    public byte[] transmit(byte[] apdu) {
        return null;
    }

    /**
     * Releases the back end's service. Not named finalize: the collector would run it on a back end
     * left behind, and release the shared session or applets the live one uses.
     */
    public void release() {
    }

    /** The carrier service is connected and ready. */
    public void onConnected() {
    }

    /** The carrier service failed with a code. */
    public void onFailure(String code) {
    }

    /** dst[0, length) = src[srcOffset, srcOffset + length). */
    public static void copyBytes(byte[] dst, int srcOffset, byte[] src, int length) {
        System.arraycopy(src, srcOffset, dst, 0, length);
    }

    /** The bytes of a Base64 (no wrap) text, as the cert engine and the server give them. */
    public static byte[] decodeData(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }

    /** Lower-case hex of the bytes. */
    public static String bytesToString(byte[] data) {
        return StringUtils.toHex(data, data.length);
    }

    /** Logs an APDU or response that passes (the bytes are left as they are). */
    public static void logApdu(byte[] data) {
        if (data != null) {
            ErrorReporter.log("apdu " + StringUtil.toHexString(data));
        }
    }

    /** True when the LGT TSM agent app is installed. */
    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.priralio.tsmproxy", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The KT channel's transport mask: each byte XOR (0x5A + its index); applying it twice gives the bytes back. */
    public static void scramble(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= (byte) (0x5A + i);
        }
    }
}
