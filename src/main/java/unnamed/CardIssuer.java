/*
 * Drives a card service through one static KtServiceClient shared by every instance: issueCard and
 * deleteCard send a request bundle under code 258, connect queries and reads status through the
 * bound ICardService, transmit forwards command buffers, and disconnect and release end the
 * session. The static 57-byte sessionKey is the handle in every call. statusFlag carries the byte
 * that connect reads into transmit and disconnect, so connect should run before them. The
 * constructor also fills the static application field that isOllehUsimManagerInstalled needs.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.VeltaVio.safecon.common.CommonApplication;

import java.util.List;

public final class CardIssuer extends BaseCardHandler {
    public static final KtServiceClient session = new KtServiceClient();
    public static CommonApplication application = null;
    public static final byte[] sessionKey = new byte[57];
    public static final int[] outLength = new int[1];
    /**
     * Holds the queryStatus result from the latest connect; it stays -2 until connect first runs.
     */
    public static long lastResult = -2L;
    public Handler callback;
    public final byte[] statusFlag = new byte[1];
    public final int[] statusOut = new int[1];
    public final ServiceCallback chipCallback = new ServiceCallback(0, this);
    public final CommonApplication appContext;

    public CardIssuer(CommonApplication app) {
        application = app;
        appContext = (CommonApplication) app.getApplicationContext();
    }

    /**
     * Scans every installed application for one exact package name. Throws NullPointerException if
     * no CardIssuer has been constructed yet, because application is then null.
     */
    public static boolean isOllehUsimManagerInstalled() {
        PackageManager pm = application.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : apps) {
            if ("com.kt.ollehusimmanager".equals(app.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the callback, sets the server path to "issue" and sends the fixed request fields with
     * otaType "I". The blank Message after send goes out as soon as send returns, whatever the
     * service answers. deleteCard differs only in "delete" and "D".
     */
    public final void issueCard(byte[] aid, String aidKey, PersoCallback callback) {
        this.callback = callback;
        appContext.serverUrl = "issue";
        session.handler = callback;
        // A fresh Bundle on each call drops any extras left from an earlier request.
        session.extras = new Bundle();
        session.extras.putByteArray("handle", sessionKey);
        session.extras.putByteArray("aid", aid);
        session.extras.putString("aidKey", aidKey);
        session.extras.putString("cardID", "CT");
        session.extras.putString("cardCo", "0096");
        session.extras.putString("otaType", "I");
        session.send(258, session.extras, session.responseCallback);
        Message msg = this.callback.obtainMessage();
        this.callback.sendMessage(msg);
    }

    public final void deleteCard(byte[] aid, String aidKey, PersoCallback callback) {
        this.callback = callback;
        appContext.serverUrl = "delete";
        session.handler = callback;
        session.extras = new Bundle();
        session.extras.putByteArray("handle", sessionKey);
        session.extras.putByteArray("aid", aid);
        session.extras.putString("aidKey", aidKey);
        session.extras.putString("cardID", "CT");
        session.extras.putString("cardCo", "0096");
        session.extras.putString("otaType", "D");
        session.send(258, session.extras, session.responseCallback);
        Message msg = this.callback.obtainMessage();
        this.callback.sendMessage(msg);
    }

    @Override
    public final int connect() {
        long readResult = 7005L;
        long queryResult = 7005L;
        try {
            ICardService service = session.service;
            // A null service yields 7007, and a thrown call leaves 7005. This result is only
            // recorded in lastResult and never affects the return value.
            queryResult = service == null ? 7007L : service.queryStatus(sessionKey, outLength);
        } catch (Exception e) {
            // the call failed; keep the default result
        }
        lastResult = queryResult;
        // Cleared so readData starts from 0. The value it writes is the byte that transmit adds
        // and disconnect sends back.
        statusFlag[0] = 0;
        try {
            ICardService service = session.service;
            readResult = service == null ? 7007L : service.readData(sessionKey, statusFlag, statusOut);
        } catch (Exception e) {
            // the call failed; keep the default result
        }
        int outValue = statusOut[0];
        // Only readData decides success. For example, queryResult 7007 with readResult 0 still
        // returns 0, and any non-zero read gives -1.
        return readResult != 0L ? -1 : 0;
    }

    @Override
    public final void release() {
        session.unbind();
    }

    @Override
    public final int disconnect() {
        // Uses the byte left by the last connect, or 0 if connect has not run.
        byte evt = statusFlag[0];
        long result = session.transmit(evt, sessionKey);
        if (result == 0L) {
            return 0;
        }
        return -1;
    }

    @Override
    public final byte[] transmit(byte[] apdu) {
        int len = apdu.length;
        // The buffers have a fixed size of 512 bytes, so an apdu longer than that throws
        // ArrayIndexOutOfBoundsException in the copy loop.
        byte[] input = new byte[512];
        byte[] output = new byte[512];
        int[] outLen = new int[1];
        int i = 0;

        while (i < len) {
            input[i] = apdu[i];
            i++;
        }
        // Adds the status byte to the first command byte and wraps within a byte: 0x00 with status
        // 1 becomes 0x01.
        input[0] = (byte) (input[0] + statusFlag[0]);

        BaseCardHandler.scramble(input);
        try {
            ICardService service = session.service;
            // SELECT commands (INS 0xA4) are not forwarded
            if (service != null && input[1] != -92) {
                // Sends only the original len bytes, since i equals apdu.length after the loop,
                // even though the whole buffer was scrambled.
                service.transmitApdu(sessionKey, input, i, output, outLen);
            }
        } catch (Exception e) {
            // the call failed; the output stays empty
        }
        BaseCardHandler.scramble(output);

        // When nothing was sent or the call threw, outLen[0] is still 0 and an empty array comes
        // back.
        int outputLen = outLen[0];
        byte[] result = new byte[outputLen];
        for (int j = 0; j < outputLen; j++)
            result[j] = output[j];

        return result;
    }
}
