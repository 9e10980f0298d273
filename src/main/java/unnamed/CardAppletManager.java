/*
 * Drives a credential applet on the phone's secure element through one of three carrier-specific
 * backends, chosen once from the device's carrier string and reached through a shared singleton.
 * Most card operations follow the same path: connect, select the applet, run a challenge handshake
 * (with the server over requestServerData, or with the local cert module), verify the user's PIN,
 * send one or more APDUs, check each status word, and disconnect in a finally block. Applet issue,
 * delete and update go through carrier services instead and block on a per-carrier monitor until a
 * callback reports the outcome in appletState. runOperation wraps work in a task that either runs
 * inline or on a single worker thread, and pendingFlags tracks whether any operation is
 * outstanding. Every failure raised here clears pendingFlags first, then travels as a SimException
 * that sneakyThrow rethrows unchecked.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.util.MCertUtil;
import com.cysanix.smarttouch.sem.telco.SEUtility;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The state below is shared by every operation and by the callback objects the constructor builds.
 * ApduStatus supplies SUCCESS_SW, the two-byte status word that every response check compares
 * against.
 */
public final class CardAppletManager implements ApduStatus {
    /**
     * Passed as the AID to selectApplet and as the first argument to carrier delete and issue
     * calls. For the "SKT" mode it yields a five-byte select header whose length byte is 0.
     */
    public static final byte[] EMPTY_DATA = {};
    /**
     * Created eagerly. getInstance completes its setup by calling initBackend on first use.
     */
    public static final CardAppletManager INSTANCE = new CardAppletManager();
    /**
     * The mode execute2 passes to runOperation. Modes are OR-ed into pendingFlags, so distinct
     * bits can be pending at once.
     */
    public static final int FLAG_BLOCKING = 1;
    public static final int FLAG_ASYNC = 2;
    /**
     * Set by initBackend and overwritten on every runOperation call with the caller's application
     * context. Its certUtil performs the PIN, ID and password encryption used throughout, so it
     * must be set before any card operation runs.
     */
    public CommonApplication application;
    /**
     * Passed into SimException by the "KT" issue and update failure paths.
     */
    public String appletTag;
    /**
     * Written only by initBackend. getInstance treats null as "backend not yet chosen".
     */
    public CommonApplication appContext;
    /**
     * Chosen by initBackend from the carrier string. Code in each carrier branch casts it to that
     * carrier's concrete class, so it must always match serverMode.
     */
    public BaseCardHandler cardBackend;
    /**
     * Holds the data part of the card's challenge, stored by storeChallenge and sent
     * Base64-encoded to the server during key provisioning.
     */
    public byte[] challengeBytes;
    /**
     * Holds the data part of the latest sendChallengeResponse reply. It is forwarded to the server
     * together with the challenge, or handed to the cert module's putCR.
     */
    public byte[] sessionBytes;
    /**
     * Carrier string read in initBackend. "SKT" and "KT" have their own branches, and any other
     * value falls into the PlayerOwner branch of each carrier switch.
     */
    public String serverMode;
    /**
     * Written only by setContext.
     */
    public Object clientHandle;
    /**
     * Bitwise OR of the modes of runOperation calls. It is zeroed just before each SimException
     * raised in this class, so the next runOperation starts from zero again and re-runs the
     * activity's UI runnable.
     */
    public int pendingFlags;
    /**
     * Cleared by initBackend, startPersoSession and finalize. It is volatile because other threads
     * may read it.
     */
    public volatile boolean inProgress;
    /**
     * Set true after loadFirstPersoStatus or checkCarrierApi, and cleared in the same places as
     * inProgress.
     */
    public volatile boolean initialized;
    /**
     * Codes as the comparisons in this class use them: -2 until any answer arrives
     * (awaitAppletState polls for this), -1 after a failed select or a confirmed deletion, 0 after
     * a confirmed issue, 1 after perso registration. Callback threads write it, so it is volatile.
     */
    public volatile byte appletState;
    /**
     * A single worker thread, so asynchronous runOperation tasks run one at a time in submission
     * order and never touch the card concurrently with each other.
     */
    public final ExecutorService executor;
    /**
     * Listener handed to the "SKT" applet initialisation. It is also the monitor that "SKT" issue,
     * delete and update block on with wait().
     */
    public final SeManagerCallback callback;
    /**
     * Listener for "KT" card issue and delete. It is the monitor the "KT" issue and update paths
     * wait on.
     */
    public final PersoCallback responseListener;
    /**
     * Monitor for the PlayerOwner branch's blocking calls. startPersoSession also installs it as
     * that backend's tsmListener.
     */
    public final SessionUtil waitLock;
    /** The page attached last. */
    public PageFragment currentView;

    /**
     * Starts with no backend and no session data, and with the state sentinel -2. The callback
     * objects receive this manager so they can reach its shared state.
     */
    public CardAppletManager() {
        this.appContext = null;
        this.cardBackend = null;
        this.challengeBytes = null;
        this.sessionBytes = null;
        this.serverMode = null;
        this.clientHandle = null;
        this.pendingFlags = 0;
        this.inProgress = false;
        this.initialized = false;
        // -2 means no state has been reported yet. awaitAppletState keeps polling while the value
        // stays -2.
        this.appletState = -2;
        // Created once per manager and never shut down in the code shown.
        this.executor = Executors.newSingleThreadExecutor();
        this.callback = new SeManagerCallback(this);
        this.responseListener = new PersoCallback(this);
        this.waitLock = new SessionUtil(5, this);
    }

    /**
     * Synchronized on the class so two first calls cannot both run initBackend. Once appContext is
     * set, later calls ignore their context argument and return the same instance.
     */
    public static final synchronized CardAppletManager getInstance(CommonApplication context) {
        if (INSTANCE.appContext == null) {
            INSTANCE.initBackend(context);
        }
        return INSTANCE;
    }

    /** Formats the two trailing status-word bytes as upper-case hex. */
    public static String statusToHex(byte[] out) {
        // A null response gives null. Any non-null array must hold at least the two status bytes,
        // or the index arithmetic below fails.
        if (out == null) {
            return null;
        }
        // Only the last two bytes are formatted; any data part in front of them is ignored.
        byte[] status = {out[out.length - 2], out[out.length - 1]};
        StringBuffer sb = new StringBuffer();
        for (byte b : status) {
            // Splits each byte into its high and low nibble. The byte is promoted to int with sign
            // extension, but & 0xf keeps only four bits: for 0xA2 (-94) the high nibble comes out
            // as 10.
            char hi = (char) ((b >>> 4) & 0xf);
            char lo = (char) (b & 0xf);
            if (hi > 9) {
                // 'W' is 87, so nibbles 10 to 15 become 'a' to 'f' (87 + 10 = 97 = 'a'). The final
                // upper-casing turns a response ending 0x6A 0x82 into "6A82".
                hi = (char) (hi + 'W');
            } else {
                hi = (char) (hi + '0');
            }
            if (lo > 9) {
                lo = (char) (lo + 'W');
            } else {
                lo = (char) (lo + '0');
            }
            sb.append(hi).append(lo);
        }
        // Upper-cases with LocaleHolder.locale, so the result has only digits and A to F.
        return sb.toString().toUpperCase(LocaleHolder.locale);
    }

    /**
     * Reports whether the last two bytes equal ApduStatus.SUCCESS_SW. Null gives false, and any
     * non-null response needs at least two bytes.
     */
    public static boolean isSuccess(byte[] out) {
        if (out == null) {
            return false;
        }
        byte[] status = {out[out.length - 2], out[out.length - 1]};
        return status[0] == ApduStatus.SUCCESS_SW[0] && status[1] == ApduStatus.SUCCESS_SW[1];
    }

    /**
     * Returns -1 for null or a status-only reply. A real first data byte of 0xFF is also -1, so
     * callers cannot tell those cases apart.
     */
    public static byte extractFirstByte(byte[] out) {
        if (out == null || out.length <= 2) {
            return -1;
        }
        // Copies the data part, everything before the status word, then returns its first byte. A
        // reply of {0x03, sw1, sw2} yields 3.
        byte[] data = new byte[out.length - 2];
        BaseCardHandler.copyBytes(data, 0, out, data.length);
        return data[0];
    }

    /**
     * Null for null or status-only replies. Otherwise it returns a new array holding the data part
     * without the status word, as used for signatures.
     */
    public static byte[] stripStatus(byte[] out) {
        if (out == null || out.length <= 2) {
            return null;
        }
        byte[] data = new byte[out.length - 2];
        BaseCardHandler.copyBytes(data, 0, out, data.length);
        return data;
    }

    /**
     * Signs signData with the card key, encrypts credentials on the card or in software, and
     * registers the result with the server. In the card-side case it then deletes the card's ID
     * and password records at the slot the server returns. All card work happens inside one
     * connection that the finally block closes.
     */
    public final void registerCard(String pin, String index, String userId, String signData, String deviceId, String encData, String plainId, String plainPw) {
        try {
            try {
                // connectCard reports -1 on failure. The throw still passes through the finally
                // block, which calls disconnect.
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1907825644]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                // Selection is carrier specific; for the PlayerOwner branch selectApplet answers
                // without card I/O.
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1907825644]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                // The first "app_apdu" request carries null data, and the server answers with a
                // Base64 challenge under "data". Any non-"0000" result code has already thrown
                // inside requestServerData.
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                // Key handle 0 forwards the server challenge to the card. The card's data part
                // becomes sessionBytes, which the server checks next.
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                // Sends the card's answer and the original challenge, comma-separated and Base64
                // without line wraps. The response body is ignored; only the result-code check in
                // requestServerData matters.
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                // certUtil turns the PIN into an encrypted Base64 value that is decoded and sent
                // with qualifier 12, which makes buildVerifyCommand attach the data.
                byte[] phoneKey = BaseCardHandler.decodeData(certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                // parsePinStatus gives 0 when the card accepts, and 5 minus the card's counter
                // digit otherwise. Results 1 to 5 are failures and carry that number into
                // SimException. -1 (null reply) falls through.
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[-1907825644]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                // getBytes uses the platform default charset, so the signed bytes depend on it.
                // stripStatus below keeps only the signature.
                byte[] signResp = signCommand(signData.getBytes());
                if (!isSuccess(signResp)) {
                    SimException error = new SimException("[-1907825644]* GenSign Command failed : " + statusToHex(signResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] sig = stripStatus(signResp);
                String idEncrypted;
                byte idHandleByte;
                // With both plainId and plainPw empty, the card enciphers encData in slot index.
                // Otherwise certUtil encrypts the pair in software, and a null return is treated
                // as failure.
                if (plainId.equals("") && plainPw.equals("")) {
                    // The slot number is narrowed to a byte, so "200" becomes -56 (0xC8) and only
                    // values 0 to 255 keep their bit pattern.
                    idHandleByte = (byte) Integer.parseInt(index);
                    byte[] encResp = encipher(idHandleByte, BaseCardHandler.decodeData(encData));
                    if (!isSuccess(encResp)) {
                        SimException error = new SimException("[-1907825644]* Encipher Command failed : " + statusToHex(encResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    idEncrypted = encodeData(encResp);
                } else {
                    idEncrypted = certUtil.encryptIdPassword(plainId, plainPw, encData);
                    if (idEncrypted == null) {
                        SimException error = new SimException("[-1907825644]* sccore.encryptIdPwd", "");
                        pendingFlags = 0;
                        throw error;
                    }
                }
                // Registration request: action "ptr_cstDel" with reqAct "01". The server's answer
                // is parsed as a slot number for the card-side deletes below.
                Bundle reg = new Bundle();
                reg.putString("reqAct", "01");
                reg.putString("", userId);
                reg.putString("", deviceId);
                reg.putString("", signData);
                if (plainId.equals("") && plainPw.equals("")) {
                    reg.putString("genTp", "");
                } else {
                    reg.putString("genTp", "");
                }
                reg.putString("ptrAuthData", idEncrypted);
                reg.putString("appAuthData", Base64.encodeToString(sig, 2));
                reg.putString("", index);
                // A non-numeric answer makes parseInt throw here, after the server has already
                // processed the request.
                idHandleByte = (byte) Integer.parseInt(requestServerData("ptr_cstDel", reg).getString(""));
                // The software-encrypted path finishes here. Only the card-enciphered path goes on
                // to clear the card's records at the returned slot.
                if (!plainId.equals("") || !plainPw.equals("")) {
                    return;
                }
                // DelId command: P1 is the slot and P2 0x81 (-127) selects the ID record, the same
                // layout deleteIds uses.
                byte[] delIdResp = transmit(new byte[]{0, -28, idHandleByte, -127, 0});
                if (!isSuccess(delIdResp)) {
                    SimException error = new SimException("[-1907825644]* DelId Command failed : " + statusToHex(delIdResp));
                    pendingFlags = 0;
                    throw error;
                }
                // DelPw for the same slot, with P2 0x82 (-126) selecting the password record. It
                // runs only after the ID delete succeeded.
                byte[] delPwResp = transmit(new byte[]{0, -28, idHandleByte, -126, 0});
                if (!isSuccess(delPwResp)) {
                    SimException error = new SimException("[-1907825644]* DelPw Command failed : " + statusToHex(delPwResp));
                    pendingFlags = 0;
                    throw error;
                }
            } finally {
                // Disconnect failures are printed and not rethrown, so they never replace an
                // exception already on its way out of the try.
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked or not, unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the named action as a PinCommandTask. With no handler it runs synchronously and returns
     * the filled Message; with a handler the task is queued on the single worker thread and null
     * is returned.
     */
    public final Message runOperation(Context context, String actionType, Bundle params, Handler callback, int mode) {
        // Replaced on every call, so the last caller's application supplies certUtil to every
        // operation that follows, including ones already queued.
        this.application = (CommonApplication) context.getApplicationContext();
        CommonActivity activity;
        // Only a CommonActivity can show progress. Other contexts pass null, and no UI runnable is
        // started for them.
        if (context instanceof CommonActivity) {
            activity = (CommonActivity) context;
        } else {
            activity = null;
        }
        int prevFlags = this.pendingFlags;
        // Example: prevFlags 0 and mode 1 give flags 1, so the UI runnable starts; prevFlags 1 and
        // mode 2 give 3, so it does not start again while work is pending.
        int flags = this.pendingFlags = mode | prevFlags;
        if (prevFlags == 0 && flags > 0 && activity != null) {
            activity.runOnUiThread(new ActivityUiRunnable(this, activity, 0));
        }
        // Taking the Message from the handler sets its target, so the task can later deliver it to
        // that handler.
        Message result = callback == null ? Message.obtain() : callback.obtainMessage();
        PinCommandTask task = new PinCommandTask(this, actionType, result, params, activity, callback);
        // Without a handler the task runs on the caller's thread, which then blocks for all card
        // and network I/O.
        if (callback == null) {
            task.run();
            return result;
        }
        // Queued behind any earlier task on the same worker thread.
        this.executor.execute(task);
        return null;
    }

    /**
     * Always passes FLAG_BLOCKING. Whether the call runs inline still depends only on whether
     * callback is null.
     */
    public final void execute2(Context context, String actionType, Bundle params, Handler callback) {
        runOperation(context, actionType, params, callback, FLAG_BLOCKING);
    }

    /**
     * Runs the server handshake and PIN check, then signs data with the card key. It returns the
     * signature's data part as Base64 without line wraps.
     */
    public final String signData(String pin, String data) {
        try {
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-597690685]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-597690685]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                // Same two-step server handshake as registerCard. The challenge must come from the
                // server before the card can answer it.
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                byte[] phoneKey = BaseCardHandler.decodeData(this.application.certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                // Wrong-PIN results 1 to 5 abort before anything is signed.
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[-597690685]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                byte[] signResp = signCommand(data.getBytes());
                if (!isSuccess(signResp)) {
                    SimException error = new SimException("[-597690685]* GenSign Command failed : " + statusToHex(signResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] sig = stripStatus(signResp);
                // Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
                return Base64.encodeToString(sig, 2);
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns {encrypted credentials, Base64 signature}. The credentials are encrypted on the card
     * when id and pw are both empty, otherwise in software, and data is then signed.
     */
    public final String[] encryptAndSign(String pin, String ids, String data, String id, String pw, String enc) {
        try {
            String encIds;
            byte[] sig;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[1738524473]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[1738524473]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                // Same server handshake as registerCard.
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                byte[] phoneKey = BaseCardHandler.decodeData(certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[1738524473]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                // Encryption happens before signing here, the reverse of registerCard, so an
                // encipher failure means nothing gets signed.
                if (id.equals("") && pw.equals("")) {
                    // ids must parse as one integer here; it is the card slot, narrowed to a byte.
                    byte keyHandleByte = (byte) Integer.parseInt(ids);
                    byte[] encResp = encipher(keyHandleByte, BaseCardHandler.decodeData(enc));
                    if (!isSuccess(encResp)) {
                        SimException error = new SimException("[1738524473]* Encipher Command failed : " + statusToHex(encResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    encIds = encodeData(encResp);
                } else {
                    encIds = certUtil.encryptIdPassword(id, pw, enc);
                    if (encIds == null) {
                        SimException error = new SimException("[1738524473]* sccore.encryptIdPwd", "");
                        pendingFlags = 0;
                        throw error;
                    }
                }
                byte[] signResp = signCommand(data.getBytes());
                if (!isSuccess(signResp)) {
                    SimException error = new SimException("[1738524473]* GenSign Command failed : " + statusToHex(signResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                sig = stripStatus(signResp);
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Built after the finally block, so the card is already disconnected. Both values are
            // set on every path that reaches this line.
            return new String[]{encIds, Base64.encodeToString(sig, 2)};
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Valid only when cardBackend is an ApplicationSeManager, the "SKT" backend; any other backend
     * fails the cast. initialized becomes true as soon as the request is made.
     */
    public final void loadFirstPersoStatus() {
        ApplicationSeManager backend = (ApplicationSeManager) this.cardBackend;
        backend.persoApplet.getFirstPersoStatus("");
        this.initialized = true;
    }

    /**
     * Returns the applet state, reading it from the card unless it is already -1. Exceptions are
     * printed and swallowed, so the cached value is returned after any failure.
     */
    public final int queryAppletState() {
        try {
            // -1 is sticky: after a failed select, later calls skip the card entirely until
            // something else changes appletState.
            if (this.appletState != -1) {
                if (connectCard() == -1) {
                    SimException error = new SimException("[1267374960]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    // Set before throwing, because the catch below swallows the exception and
                    // returns this field.
                    this.appletState = -1;
                    SimException error = new SimException("[1267374960]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                // GetData with selector 2. The first data byte becomes the state, or -1 when the
                // reply has no data.
                byte[] dataResp = getData((byte) 2);
                if (!isSuccess(dataResp)) {
                    SimException error = new SimException("[1267374960]* Get Data Command failed : " + statusToHex(dataResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                this.appletState = extractFirstByte(dataResp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the card was never connected because the state was already -1.
            try {
                disconnect();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return this.appletState;
    }

    /**
     * Enciphers the same data under each slot listed in ids and returns the results in the same
     * order. The handshake uses the local cert module instead of the server.
     */
    public final String[] encryptIds(String data, String[] ids) {
        try {
            int total = ids.length;
            String[] results = new String[total];
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-677456008]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-677456008]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                MCertUtil certUtil = this.application.certUtil;
                String deviceId = DeviceInfo.getDeviceId(this.appContext);
                // Key handle 1 sends the card a host random from the cert module's "sccore.getHR",
                // keyed by device id, so no server round trip is needed.
                byte[] initResp = sendChallengeResponse((byte) 1, BaseCardHandler.decodeData(certUtil.cert.execute("sccore.getHR", deviceId)));
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                // The card's answer goes back to the cert module through "sccore.putCR" as Base64.
                storeSession(initResp);
                String session = Base64.encodeToString(sessionBytes, 2);
                "true".equals(certUtil.cert.execute("sccore.putCR", session));
                // i advances only after a successful encipher. The first failure throws, and the
                // results gathered so far are lost.
                int i = 0;
                while (i < total) {
                    String index = ids[i];
                    byte[] encResp = encipher((byte) Integer.parseInt(index), BaseCardHandler.decodeData(data));
                    if (isSuccess(encResp)) {
                        results[i] = encodeData(encResp);
                        i++;
                    } else {
                        SimException error = new SimException("[-677456008]* Encipher Command failed : " + statusToHex(encResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Connects, selects and asks the card for its PIN counter without sending a PIN. The count
     * comes from parsePinRetries.
     */
    public final int getPinRetryCount() {
        try {
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1695894948]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1695894948]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                // Qualifier 2 builds a five-byte verify header with no data and 2 in the length
                // position.
                return parsePinRetries(buildVerifyCommand((byte) 2, null));
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the server handshake and PIN check, then reads the stored ID from each comma-separated
     * slot number in ids, in order.
     */
    public final String[] readIds(String pin, String ids) {
        try {
            String[] results;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[267605727]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[267605727]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                byte[] phoneKey = BaseCardHandler.decodeData(this.application.certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[267605727]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                // A value without commas becomes a one-element array. "1,2" gives ["1", "2"], and
                // an empty part makes parseInt throw.
                String[] idArray = ids.contains(",") ? ids.split(",") : new String[]{ids};
                results = new String[idArray.length];
                for (int i = 0; i < idArray.length; i++) {
                    // ReadId command: P1 is the slot, P2 0x81 (-127) selects the ID record, and
                    // the last byte is 0.
                    byte[] readId = {0, -78, (byte) Integer.parseInt(idArray[i]), -127, 0};
                    byte[] readResp = transmit(readId);
                    if (!isSuccess(readResp)) {
                        SimException error = new SimException("[267605727]* ReadId Command failed : " + statusToHex(readResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    // decodeString reads the length from the reply's second byte.
                    results[i] = decodeString(readResp);
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Enciphers data[i] under slot ids[i] for each i, so data needs at least as many entries as
     * ids. Each entry gets its own connection, handshake and PIN check.
     */
    public final String[] encryptEntries(String pin, String[] ids, String[] data) {
        try {
            String[] results = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                String idValue = ids[i];
                String dataValue = data[i];
                // The try wraps a single entry, so every iteration disconnects before the next one
                // connects. A failure at entry i still leaves earlier entries' card commands done.
                try {
                    if (connectCard() == -1) {
                        SimException error = new SimException("[1738524473]* Card connect failed", "");
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] selectResp = selectApplet(EMPTY_DATA);
                    if (!isSuccess(selectResp)) {
                        SimException error = new SimException("[1738524473]* Select Applet failed : " + statusToHex(selectResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    Bundle req = new Bundle();
                    req.putString("reqTp", "");
                    req.putString("data", null);
                    // Same server handshake as registerCard, repeated per entry.
                    byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                    byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                    if (!isSuccess(initResp)) {
                        SimException error = new SimException(initResp);
                        pendingFlags = 0;
                        throw error;
                    }
                    storeSession(initResp);
                    Bundle verify = new Bundle();
                    verify.putString("reqTp", "");
                    verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                    requestServerData("app_apdu", verify);
                    byte[] phoneKey = BaseCardHandler.decodeData(this.application.certUtil.encryptPin(pin));
                    int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                    if (pinResult > 0 && pinResult <= 5) {
                        SimException error = new SimException("[1738524473]* VerifyPin Command failed", pinResult);
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] encResp = encipher((byte) Integer.parseInt(idValue), BaseCardHandler.decodeData(dataValue));
                    if (!isSuccess(encResp)) {
                        SimException error = new SimException("[1738524473]* Encipher Command failed : " + statusToHex(encResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    // encodeData rechecks the status and keeps only the data part.
                    results[i] = encodeData(encResp);
                } finally {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the applet version with GetData selector 1. Any exception is printed, and the method
     * returns null instead of throwing.
     */
    public final String getAppletVersion() {
        String version = null;
        try {
            if (connectCard() == -1) {
                SimException error = new SimException("[1388468386]* Card connect failed", "");
                pendingFlags = 0;
                throw error;
            }
            byte[] selectResp = selectApplet(EMPTY_DATA);
            if (!isSuccess(selectResp)) {
                SimException error = new SimException("[1388468386]* Select Applet failed : " + statusToHex(selectResp), "");
                pendingFlags = 0;
                throw error;
            }
            byte[] verResp = getData((byte) 1);
            if (!isSuccess(verResp)) {
                SimException error = new SimException("[1388468386]* GetVer Command failed : " + statusToHex(verResp), "");
                pendingFlags = 0;
                throw error;
            }
            // Only the data part, without the status word, is converted to text.
            if (verResp != null && verResp.length > 2) {
                int len = verResp.length - 2;
                byte[] data = new byte[len];
                BaseCardHandler.copyBytes(data, 0, verResp, len);
                version = BaseCardHandler.bytesToString(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Binds the manager to an application context and builds the backend for the device's carrier.
     * An empty carrier string or an unknown one leaves cardBackend unchanged, which is null on
     * first use.
     */
    public final void initBackend(CommonApplication context) {
        this.appContext = context;
        this.application = context;
        this.initialized = false;
        this.inProgress = false;
        // The carrier string is stored in serverMode and decides every later carrier branch.
        if (!TextUtils.isEmpty(this.serverMode = DeviceInfo.getCarrier(this.appContext))) {
            if ("SKT".equals(this.serverMode)) {
                // The library flags and server type are set before ApplicationSeManager is
                // constructed.
                LibraryFeatures.setREAL_SERVER(true);
                LibraryFeatures.setRELEASE(false);
                LibraryFeatures.setMultiUiccAvailableYn(false);
                SEUtility.setServerType(context, false);
                this.cardBackend = new ApplicationSeManager(context);
            } else if ("KT".equals(this.serverMode)) {
                this.cardBackend = new CardIssuer(context);
            } else if ("LGT".equals(this.serverMode)) {
                this.cardBackend = new PlayerOwner(context);
            }
        }
    }

    /**
     * Connects, selects the applet, sends the InitApplet command and requires a success status.
     */
    public final void initApplet() {
        try {
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-429831179]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-429831179]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] initApdu = {};
                byte[] initResp = transmit(initApdu);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException("[-429831179]* InitApplet Command failed : " + statusToHex(initResp), "");
                    pendingFlags = 0;
                    throw error;
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts the carrier-specific setup that later reports applet state through callbacks. It
     * returns at once, without waiting for any result.
     */
    public final void startPersoSession() {
        this.initialized = false;
        this.inProgress = false;
        if (!TextUtils.isEmpty(this.serverMode)) {
            if ("SKT".equals(this.serverMode)) {
                ApplicationSeManager backend = (ApplicationSeManager) this.cardBackend;
                // For "SKT", initialisation happens only when the SEIO agent is installed. In that
                // case three applets are initialised with callback as their listener; otherwise
                // nothing is started.
                if (SEUtility.isInstalledSeioAgent(this.appContext.getApplicationContext())) {
                    ApplicationSeManager backend2 = (ApplicationSeManager) this.cardBackend;
                    backend2.initApplet("APPLET_SEIO", this.callback);
                    backend2.initApplet("APPLET_PERSO", this.callback);
                    backend2.initApplet("NFC_AUTH", this.callback);
                    return;
                }
            } else {
                // Any mode other than "KT" reaches here, and the backend is treated as a
                // PlayerOwner.
                if (!"KT".equals(this.serverMode)) {
                    PlayerOwner backend = (PlayerOwner) this.cardBackend;
                    // Installing waitLock as listener lets the TSM callbacks reach the monitor the
                    // PlayerOwner paths wait on.
                    backend.tsmListener = this.waitLock;
                    new VersionCheckTask().execute(backend.application, backend.config);
                    return;
                }
                MCertUtil certUtil = this.appContext.certUtil;
                CardIssuer backend = (CardIssuer) this.cardBackend;
                // Both "KT" paths require the USIM manager reported by
                // isOllehUsimManagerInstalled; without it nothing is bound.
                boolean installed = CardIssuer.isOllehUsimManagerInstalled();
                boolean flag = LocaleHolder.FLAG;
                // With LocaleHolder.FLAG set, the bind uses the UFIN value from the cert module;
                // otherwise it binds with an empty value.
                if (flag) {
                    if (installed) {
                        CardIssuer backend2 = (CardIssuer) this.cardBackend;
                        String ufin = certUtil.execute("sccore.getUFIN");
                        backend2.callback = this.responseListener;
                        CardIssuer.session.bind(CardIssuer.application, ufin, flag, backend2.chipCallback);
                        // Binding is followed by DispatchTask 2 on a fresh single-thread executor,
                        // separate from this manager's own executor.
                        Executors.newSingleThreadExecutor().execute(new DispatchTask(2, backend2));
                        return;
                    }
                } else if (installed) {
                    CardIssuer backend2 = (CardIssuer) this.cardBackend;
                    backend2.callback = this.responseListener;
                    CardIssuer.session.bind(CardIssuer.application, "", flag, backend2.chipCallback);
                    Executors.newSingleThreadExecutor().execute(new DispatchTask(2, backend2));
                }
            }
        }
    }

    /**
     * Deletes the applet through the carrier service. "SKT" and the PlayerOwner branch block until
     * notified and require appletState -1 afterward. "KT" returns right after sending the request.
     */
    public final void deleteApplet() {
        try {
            if ("SKT".equals(this.serverMode)) {
                // The request is issued while holding the monitor, so a notifier that also
                // synchronizes on callback cannot run notify() until wait() releases it.
                synchronized (this.callback) {
                    ApplicationSeManager backend = (ApplicationSeManager) this.cardBackend;
                    backend.persoApplet.requestDeleteApplet("", "100");
                    try {
                        this.callback.wait();
                    } catch (Exception e) {
                        SimException error = new SimException("****** requestDeleteApplet failed");
                        pendingFlags = 0;
                        throw error;
                    }
                    // The callback must have set the state to -1 before notifying; any other value
                    // counts as a failed deletion.
                    if (this.appletState != -1) {
                        SimException error = new SimException("****** requestDeleteApplet failed", this.callback);
                        pendingFlags = 0;
                        throw error;
                    }
                }
                return;
            }
            // The "KT" delete does not wait. Its result arrives later through responseListener.
            if ("KT".equals(this.serverMode)) {
                MCertUtil certUtil = this.appContext.certUtil;
                CardIssuer backend2 = (CardIssuer) this.cardBackend;
                backend2.deleteCard(EMPTY_DATA, certUtil.execute("sccore.getAID"), this.responseListener);
                return;
            }
            // PlayerOwner branch: the same request-then-wait pattern on waitLock.
            synchronized (this.waitLock) {
                PlayerOwner backend3 = (PlayerOwner) this.cardBackend;
                try {
                    // The delete is requested only when the backend reports ready.
                    if (backend3.ready) {
                        backend3.tsmClient.requestAppletDelete();
                    }
                } catch (IllegalStateException e2) {
                    backend3.tsmClient.bindTsmService();
                }
                try {
                    this.waitLock.wait();
                } catch (Exception e3) {
                    SimException error = new SimException("****** requestDeleteApplet failed");
                    pendingFlags = 0;
                    throw error;
                }
                if (this.appletState != -1) {
                    SimException error = new SimException("****** requestDeleteApplet failed", this.waitLock);
                    pendingFlags = 0;
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Installs the applet through the carrier service and blocks until notified. Every carrier
     * branch requires appletState 0 afterward.
     */
    public final void issueApplet() throws SimException {
        try {
            if ("SKT".equals(this.serverMode)) {
                synchronized (this.callback) {
                    ApplicationSeManager backend = (ApplicationSeManager) this.cardBackend;
                    backend.persoApplet.requestIssueApplet("", "100");
                    try {
                        this.callback.wait();
                    } catch (Exception e) {
                        SimException error = new SimException("****** requestIssueApplet failed");
                        pendingFlags = 0;
                        throw error;
                    }
                    // The callback must have set 0 before notifying, or the issue counts as
                    // failed.
                    if (this.appletState != 0) {
                        SimException error = new SimException("****** requestIssueApplet failed", this.callback);
                        pendingFlags = 0;
                        throw error;
                    }
                }
                return;
            }
            if ("KT".equals(this.serverMode)) {
                MCertUtil certUtil = this.appContext.certUtil;
                // Unlike deleteApplet, the "KT" issue holds responseListener and waits for its
                // notification.
                synchronized (this.responseListener) {
                    CardIssuer backend2 = (CardIssuer) this.cardBackend;
                    backend2.issueCard(EMPTY_DATA, certUtil.execute("sccore.getAID"), this.responseListener);
                    try {
                        this.responseListener.wait();
                    } catch (Exception e) {
                        SimException error = new SimException("****** requestIssueApplet failed");
                        pendingFlags = 0;
                        throw error;
                    }
                    if (this.appletState != 0) {
                        SimException error = new SimException("****** requestIssueApplet failed", this.appletTag, "requestIssueApplet");
                        pendingFlags = 0;
                        throw error;
                    }
                }
                return;
            }
            // PlayerOwner branch, the same pattern as its delete path.
            synchronized (this.waitLock) {
                PlayerOwner backend3 = (PlayerOwner) this.cardBackend;
                try {
                    if (backend3.ready) {
                        backend3.tsmClient.requestAppletIssue();
                    }
                } catch (IllegalStateException e2) {
                    backend3.tsmClient.bindTsmService();
                }
                try {
                    this.waitLock.wait();
                } catch (Exception e3) {
                    SimException error = new SimException("****** requestIssueApplet failed");
                    pendingFlags = 0;
                    throw error;
                }
                if (this.appletState != 0) {
                    SimException error = new SimException("****** requestIssueApplet failed", this.waitLock);
                    pendingFlags = 0;
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads keys into the applet. The card's challenge goes to the server, whose answer is stored
     * as key 0. After the usual handshake, an RSA key made by the cert module fills slots 1 to 3,
     * and the phone key fills slot 4. Each step must succeed before the next runs.
     */
    public final void provisionKeys() {
        try {
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1158885720]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1158885720]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] getChlngApdu = {};
                // GetChlng command. Its data part becomes challengeBytes through storeChallenge.
                byte[] genChalnge = transmit(getChlngApdu);
                if (!isSuccess(genChalnge)) {
                    SimException error = new SimException("[-1158885720]* Get Chlng Command failed : " + statusToHex(genChalnge), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeChallenge(genChalnge);
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", Base64.encodeToString(challengeBytes, 2));
                // The server receives the card challenge and returns key material under "data" for
                // key handle 0.
                JSONObject resp = requestServerData("app_apdu", req);
                resp.getString("data");
                byte[] keyResp = putKey((byte) 0, BaseCardHandler.decodeData(resp.getString("data")));
                if (!isSuccess(keyResp)) {
                    SimException error = new SimException(keyResp);
                    pendingFlags = 0;
                    throw error;
                }
                // The key responses are checked for success before storeKey sees them.
                storeKey((byte) 0, keyResp);
                Bundle halfReq = new Bundle();
                halfReq.putString("reqTp", "");
                halfReq.putString("data", null);
                // A second request with null data returns the challenge for the session handshake,
                // as in the other methods.
                byte[] verifyData = BaseCardHandler.decodeData(requestServerData("app_apdu", halfReq).getString("data"));
                byte[] verifyResp = sendChallengeResponse((byte) 0, verifyData);
                if (!isSuccess(verifyResp)) {
                    SimException error = new SimException(verifyResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(verifyResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(verifyData, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                // The cert module returns the new RSA key as JSON with privateMod, privateExp and
                // publicMod as Base64 strings. A null return aborts.
                String rsaKey = certUtil.cert.execute("sccore.makeRSAKey", null);
                if (rsaKey == null) {
                    SimException error = new SimException("[-1158885720]* sccore.makeRSAKey", "");
                    pendingFlags = 0;
                    throw error;
                }
                JSONObject rsa = new JSONObject(rsaKey);
                // Slot 1 gets the private modulus, slot 2 the private exponent and slot 3 the
                // public modulus. Long parts use putKey's long form.
                byte[] priv = putKey((byte) 1, BaseCardHandler.decodeData(rsa.getString("privateMod")));
                if (!isSuccess(priv)) {
                    SimException error = new SimException("[-1158885720]* PutKey2 Command failed : " + statusToHex(priv), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 1, priv);
                byte[] privE = putKey((byte) 2, BaseCardHandler.decodeData(rsa.getString("privateExp")));
                if (!isSuccess(privE)) {
                    SimException error = new SimException("[-1158885720]* PutKey3 Command failed : " + statusToHex(privE), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 2, privE);
                byte[] pub = putKey((byte) 3, BaseCardHandler.decodeData(rsa.getString("publicMod")));
                if (!isSuccess(pub)) {
                    SimException error = new SimException("[-1158885720]* PutKey4 Command failed : " + statusToHex(pub), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 3, pub);
                String deviceId = DeviceInfo.getDeviceId(this.appContext);
                // The phone key from "sccore.getKeyPhone", keyed by device id, goes to slot 4.
                // putKey fixes its length byte at 20.
                byte[] phoneResp = putKey((byte) 4, BaseCardHandler.decodeData(certUtil.cert.execute("sccore.getKeyPhone", deviceId)));
                if (!isSuccess(phoneResp)) {
                    SimException error = new SimException("[-1158885720]* PutKey5 Command failed : " + statusToHex(phoneResp), "");
                    pendingFlags = 0;
                    throw error;
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the full key provisioning of provisionKeys, then sets the first PIN, completes
     * personalisation and reads the state. It returns true when the state byte is non-zero.
     */
    public final boolean personalizeCard(String pin) {
        try {
            byte done;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1158885720]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1158885720]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] getChlngApdu = {};
                byte[] genChalnge = transmit(getChlngApdu);
                if (!isSuccess(genChalnge)) {
                    SimException error = new SimException("[-1158885720]* Get Chlng Command failed : " + statusToHex(genChalnge), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeChallenge(genChalnge);
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", Base64.encodeToString(challengeBytes, 2));
                JSONObject resp = requestServerData("app_apdu", req);
                resp.getString("data");
                byte[] keyResp = putKey((byte) 0, BaseCardHandler.decodeData(resp.getString("data")));
                if (!isSuccess(keyResp)) {
                    SimException error = new SimException(keyResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 0, keyResp);
                Bundle halfReq = new Bundle();
                halfReq.putString("reqTp", "");
                halfReq.putString("data", null);
                byte[] verifyData = BaseCardHandler.decodeData(requestServerData("app_apdu", halfReq).getString("data"));
                byte[] verifyResp = sendChallengeResponse((byte) 0, verifyData);
                if (!isSuccess(verifyResp)) {
                    SimException error = new SimException(verifyResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(verifyResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(verifyData, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                String rsaKey = certUtil.cert.execute("sccore.makeRSAKey", null);
                if (rsaKey == null) {
                    SimException error = new SimException("[-1158885720]* sccore.makeRSAKey", "");
                    pendingFlags = 0;
                    throw error;
                }
                JSONObject rsa = new JSONObject(rsaKey);
                byte[] priv = putKey((byte) 1, BaseCardHandler.decodeData(rsa.getString("privateMod")));
                if (!isSuccess(priv)) {
                    SimException error = new SimException("[-1158885720]* PutKey2 Command failed : " + statusToHex(priv), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 1, priv);
                byte[] privE = putKey((byte) 2, BaseCardHandler.decodeData(rsa.getString("privateExp")));
                if (!isSuccess(privE)) {
                    SimException error = new SimException("[-1158885720]* PutKey3 Command failed : " + statusToHex(privE), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 2, privE);
                byte[] pub = putKey((byte) 3, BaseCardHandler.decodeData(rsa.getString("publicMod")));
                if (!isSuccess(pub)) {
                    SimException error = new SimException("[-1158885720]* PutKey4 Command failed : " + statusToHex(pub), "");
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 3, pub);
                String deviceId = DeviceInfo.getDeviceId(this.appContext);
                byte[] phoneResp = putKey((byte) 4, BaseCardHandler.decodeData(certUtil.cert.execute("sccore.getKeyPhone", deviceId)));
                if (!isSuccess(phoneResp)) {
                    SimException error = new SimException("[-1158885720]* PutKey5 Command failed : " + statusToHex(phoneResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                // changePin with an empty current PIN produces the command that sets the initial
                // PIN.
                String encPin = certUtil.changePin("", pin);
                if (encPin == null) {
                    SimException error = new SimException("[-1158885720]* sccore.encryptChgPin", "");
                    pendingFlags = 0;
                    throw error;
                }
                // The PIN counter result is not checked, but a non-success status word still
                // throws inside parsePinStatus.
                parsePinStatus(buildChangePinCommand(BaseCardHandler.decodeData(encPin)));
                byte[] completeApdu = {};
                // CompltPerso command. After it succeeds, GetData 2 reads the new state.
                byte[] completeResp = transmit(completeApdu);
                if (!isSuccess(completeResp)) {
                    SimException error = new SimException("[-1158885720]* CompltPerso Command failed : " + statusToHex(completeResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] state = getData((byte) 2);
                if (!isSuccess(state)) {
                    SimException error = new SimException("[-1158885720]* GetData Command failed : " + statusToHex(state), "");
                    pendingFlags = 0;
                    throw error;
                }
                done = extractFirstByte(state);
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Example: a state byte of 0 gives false. A reply with no data gives -1 from
            // extractFirstByte, which also yields true.
            return done != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts {header, body} JSON to the app API for action and returns the body object. Transport
     * errors, a non-200 status, and a result code other than "0000" all raise SimException.
     */
    public final JSONObject requestServerData(String action, Bundle params) {
        try {
            HttpResponse resp;
            // The HTTPS address is built from LocaleHolder.HOST, a fixed path and the action name,
            // so each action has its own endpoint.
            String url = "https://" + LocaleHolder.HOST + "/usaf/oapi/app/" + action;
            JSONObject param = new JSONObject();
            PageRouter util = PageRouter.INSTANCE;
            // The header is built per action by PageRouter. The body is the Bundle converted to
            // JSON by FileUtils, so null values put into a bundle are handled there.
            String header = util.buildBasicHeaderParams(this.application, action);
            param.put("header", new JSONObject(header));
            param.put("body", FileUtils.bundleToJson(params));
            // init runs before each request, and the shared HttpClient.instance is used after it.
            HttpClient.init(this.application);
            HttpClient client = HttpClient.instance;
            try {
                // Any exception from post becomes one generic SimException, and the original cause
                // is not attached.
                resp = client.post(url, param.toString());
            } catch (Exception e) {
                SimException error = new SimException("****** requestServerData network error", "");
                pendingFlags = 0;
                throw error;
            }
            int statusCode = resp.statusCode;
            // A non-200 status is raised with only the numeric code.
            if (statusCode != 200) {
                SimException error = new SimException(statusCode);
                pendingFlags = 0;
                throw error;
            }
            String responseStr = (String) resp.body;
            JSONObject json = new JSONObject(responseStr);
            JSONObject header2 = json.getJSONObject("header");
            // requestCert runs before the result-code check, so it runs for failing replies too.
            util.requestCert(this.application, header2.optString(""));
            if (!header2.getString("resultCd").equals("0000")) {
                // The whole parsed reply goes into the exception so the caller can read the
                // server's error.
                SimException error = new SimException(json);
                pendingFlags = 0;
                throw error;
            }
            Object body = json.get("body");
            // A string body is replaced by an empty object. Callers that then read "data" get a
            // JSONException, which reaches them unchecked.
            if (body instanceof String) {
                return new JSONObject();
            }
            return (JSONObject) body;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces the applet by deleting it and then issuing it again. The issue starts only after
     * the delete is confirmed with state -1, and the update succeeds only if the final state is 0.
     */
    public final void updateApplet() {
        try {
            if ("SKT".equals(this.serverMode)) {
                synchronized (this.callback) {
                    ApplicationSeManager backend = (ApplicationSeManager) this.cardBackend;
                    backend.persoApplet.requestDeleteApplet("", "100");
                    try {
                        this.callback.wait();
                    } catch (Exception e) {
                        SimException error = new SimException("****** requestUpdateApplet Delete failed");
                        pendingFlags = 0;
                        throw error;
                    }
                    if (this.appletState != -1) {
                        SimException error = new SimException("****** requestUpdateApplet Delete failed", this.callback);
                        pendingFlags = 0;
                        throw error;
                    }
                    // Re-entering the same monitor is allowed in Java, so this inner block simply
                    // keeps callback locked for the issue step.
                    synchronized (this.callback) {
                        ApplicationSeManager backend2 = (ApplicationSeManager) this.cardBackend;
                        backend2.persoApplet.requestIssueApplet("", "100");
                        try {
                            this.callback.wait();
                        } catch (Exception e2) {
                            SimException error = new SimException("****** requestUpdateApplet Issue failed");
                            pendingFlags = 0;
                            throw error;
                        }
                        if (this.appletState != 0) {
                            SimException error = new SimException("****** requestUpdateApplet Issue failed", this.callback);
                            pendingFlags = 0;
                            throw error;
                        }
                    }
                }
                return;
            }
            if ("KT".equals(this.serverMode)) {
                MCertUtil certUtil = this.appContext.certUtil;
                synchronized (this.responseListener) {
                    CardIssuer backend3 = (CardIssuer) this.cardBackend;
                    // Unlike deleteApplet, the "KT" delete inside an update waits for
                    // responseListener before issuing.
                    backend3.deleteCard(EMPTY_DATA, certUtil.execute("sccore.getAID"), this.responseListener);
                    try {
                        this.responseListener.wait();
                    } catch (Exception e3) {
                        SimException error = new SimException("****** requestUpdateApplet Delete failed");
                        pendingFlags = 0;
                        throw error;
                    }
                    if (this.appletState != -1) {
                        SimException error = new SimException("****** requestUpdateApplet Delete failed", this.appletTag, "requestUpdateApplet");
                        pendingFlags = 0;
                        throw error;
                    }
                    synchronized (this.responseListener) {
                        CardIssuer backend4 = (CardIssuer) this.cardBackend;
                        backend4.issueCard(EMPTY_DATA, certUtil.execute("sccore.getAID"), this.responseListener);
                        try {
                            this.responseListener.wait();
                        } catch (Exception e4) {
                            SimException error = new SimException("****** requestUpdateApplet Issue failed");
                            pendingFlags = 0;
                            throw error;
                        }
                        if (this.appletState != 0) {
                            SimException error = new SimException("****** requestUpdateApplet Issue failed", this.appletTag, "requestUpdateApplet");
                            pendingFlags = 0;
                            throw error;
                        }
                    }
                }
                return;
            }
            // PlayerOwner branch: delete, wait, check -1, then issue, wait, check 0, all under
            // waitLock.
            synchronized (this.waitLock) {
                PlayerOwner backend5 = (PlayerOwner) this.cardBackend;
                try {
                    if (backend5.ready) {
                        backend5.tsmClient.requestAppletDelete();
                    }
                } catch (IllegalStateException e5) {
                    backend5.tsmClient.bindTsmService();
                }
                try {
                    this.waitLock.wait();
                } catch (Exception e6) {
                    SimException error = new SimException("****** requestUpdateApplet Delete failed");
                    pendingFlags = 0;
                    throw error;
                }
                if (this.appletState != -1) {
                    SimException error = new SimException("****** requestUpdateApplet Delete failed", this.waitLock);
                    pendingFlags = 0;
                    throw error;
                }
                synchronized (this.waitLock) {
                    PlayerOwner backend6 = (PlayerOwner) this.cardBackend;
                    try {
                        if (backend6.ready) {
                            backend6.tsmClient.requestAppletIssue();
                        }
                    } catch (IllegalStateException e7) {
                        backend6.tsmClient.bindTsmService();
                    }
                    try {
                        this.waitLock.wait();
                    } catch (Exception e8) {
                        SimException error = new SimException("****** requestUpdateApplet Issue failed");
                        pendingFlags = 0;
                        throw error;
                    }
                    if (this.appletState != 0) {
                        SimException error = new SimException("****** requestUpdateApplet Issue failed", this.waitLock);
                        pendingFlags = 0;
                        throw error;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores an encrypted email with each slot's ID data, then enciphers that slot's encData. The
     * arrays run in parallel, so idData and encData need at least as many entries as indexes. The
     * results follow the order of indexes.
     */
    public final String[] encryptEmails(String pin, String[] indexes, String[] idData, String keyData, String email, String[] encData) {
        try {
            int len = indexes.length;
            String[] results = new String[len];
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-2041658427]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-2041658427]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                // Same server handshake as registerCard.
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                // Only the GenChlng command's status is checked; its data is not stored.
                byte[] genChlngResp = transmit(new byte[]{});
                if (!isSuccess(genChlngResp)) {
                    SimException error = new SimException("[-2041658427]* GenChlng Command failed : " + statusToHex(genChlngResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                // Key 0 comes from the caller's keyData here, not from the server.
                byte[] keyResp = putKey((byte) 0, BaseCardHandler.decodeData(keyData));
                if (!isSuccess(keyResp)) {
                    SimException error = new SimException(keyResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeKey((byte) 0, keyResp);
                byte[] phoneKey = BaseCardHandler.decodeData(certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[-2041658427]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                // The email is encrypted once and reused for every slot. The copy below takes
                // exactly its first 16 bytes, so a shorter result makes arraycopy throw.
                byte[] emailBytes = BaseCardHandler.decodeData(certUtil.cert.execute("sccore.encryptEmail", email));
                int i = 0;
                while (i < len) {
                    String index = indexes[i];
                    String encValue = encData[i];
                    byte[] idBytes = BaseCardHandler.decodeData(idData[i]);
                    byte indexByte = (byte) Integer.parseInt(index);
                    int idLen = idBytes.length;
                    // Layout: 5 header bytes, then the slot's ID bytes, then 16 email bytes,
                    // giving idLen + 21 bytes in all.
                    byte[] updCmd = new byte[idLen + 21];
                    updCmd[0] = -92;
                    updCmd[1] = -12;
                    updCmd[2] = indexByte;
                    updCmd[3] = 0;
                    // The length byte is fixed at 88 rather than computed from idLen. It matches
                    // the data length when idLen is 72, since 72 + 16 = 88.
                    updCmd[4] = 88;
                    System.arraycopy(idBytes, 0, updCmd, 5, idLen);
                    System.arraycopy(emailBytes, 0, updCmd, idLen + 5, 16);
                    byte[] updateResp = transmit(updCmd);
                    if (isSuccess(updateResp)) {
                        // Runs only after that slot's update succeeded, and uses the same slot
                        // number.
                        byte[] encResp = encipher((byte) Integer.parseInt(index), BaseCardHandler.decodeData(encValue));
                        if (isSuccess(encResp)) {
                            results[i] = encodeData(encResp);
                            i++;
                        } else {
                            SimException error = new SimException("[-2041658427]* Encipher Command failed : " + statusToHex(encResp), "");
                            pendingFlags = 0;
                            throw error;
                        }
                    } else {
                        // A failed update raises SimException with the full response rather than a
                        // formatted message.
                        SimException error = new SimException(updateResp);
                        pendingFlags = 0;
                        throw error;
                    }
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the given context in clientHandle only; application and appContext stay as they were.
     */
    public final void setContext(CommonApplication context) {
        this.clientHandle = context;
    }

    /**
     * Returns the data part as Base64 without line wraps when the status is success. A status-only
     * or null reply gives null even when the status is success, and any other status throws with
     * the two status bytes.
     */
    public final String encodeResponse(byte[] data) {
        try {
            if (data == null || data.length <= 2) {
                return null;
            }
            byte[] status = {data[data.length - 2], data[data.length - 1]};
            if (status[0] != ApduStatus.SUCCESS_SW[0] || status[1] != ApduStatus.SUCCESS_SW[1]) {
                SimException error = new SimException(status);
                pendingFlags = 0;
                throw error;
            } else {
                byte[] res = new byte[data.length - 2];
                BaseCardHandler.copyBytes(res, 0, data, res.length);
                return Base64.encodeToString(res, 2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes new credentials for each slot in ids: data[i] as the ID record and pw[i] as the
     * password record. Both are encrypted by the cert module, and the handshake uses the local
     * host random. The arrays are parallel.
     */
    public final void updateIds(String[] ids, String[] data, String[] pw) {
        try {
            int len = ids.length;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[242577644]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[242577644]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                MCertUtil certUtil = this.application.certUtil;
                String deviceId = DeviceInfo.getDeviceId(this.appContext);
                byte[] chlng = BaseCardHandler.decodeData(certUtil.cert.execute("sccore.getHR", deviceId));
                // Key handle 1 with the cert module's host random, as in encryptIds. No server is
                // involved.
                byte[] initResp = sendChallengeResponse((byte) 1, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                String session = Base64.encodeToString(sessionBytes, 2);
                "true".equals(certUtil.cert.execute("sccore.putCR", session));
                int i = 0;
                while (i < len) {
                    String index = ids[i];
                    String idValue = data[i];
                    String pwValue = pw[i];
                    String idEncrypted = certUtil.cert.execute("sccore.encryptId", idValue);
                    if (idEncrypted == null) {
                        SimException error = new SimException("[242577644]* sccore.encryptId", "");
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] idBytes = BaseCardHandler.decodeData(idEncrypted);
                    // P2 0x81 (-127) writes the ID record. The password for the same slot is
                    // written only after this succeeds.
                    byte[] updResp = updateCredential((byte) Integer.parseInt(index), (byte) -127, idBytes);
                    if (isSuccess(updResp)) {
                        String pwEncrypted = certUtil.cert.execute("sccore.encryptPwd", pwValue);
                        if (pwEncrypted == null) {
                            SimException error = new SimException("[242577644]* sccore.encryptPwd", "");
                            pendingFlags = 0;
                            throw error;
                        }
                        byte[] pwBytes = BaseCardHandler.decodeData(pwEncrypted);
                        // P2 0x82 (-126) writes the password record. The loop moves to the next
                        // slot only when both writes succeed.
                        byte[] updPw = updateCredential((byte) Integer.parseInt(index), (byte) -126, pwBytes);
                        if (isSuccess(updPw)) {
                            i++;
                        } else {
                            SimException error = new SimException("[242577644]* UpdatePw Command failed : " + statusToHex(updPw));
                            pendingFlags = 0;
                            throw error;
                        }
                    } else {
                        SimException error = new SimException("[242577644]* UpdateId Command failed : " + statusToHex(updResp));
                        pendingFlags = 0;
                        throw error;
                    }
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keeps the previous challenge when the reply is null or status-only. Otherwise it replaces
     * challengeBytes with a fresh array holding the data part, logging the old and the new value.
     */
    public final void storeChallenge(byte[] out) {
        if (out != null && out.length > 2) {
            BaseCardHandler.logApdu(this.challengeBytes);
            int l = out.length - 2;
            this.challengeBytes = null;
            this.challengeBytes = new byte[l];
            BaseCardHandler.copyBytes(this.challengeBytes, 0, out, l);
            BaseCardHandler.logApdu(this.challengeBytes);
        }
    }

    /**
     * Runs the server handshake, then the same initial-PIN, completion and GetData steps as the
     * end of personalizeCard. Unlike personalizeCard it discards the state byte and returns
     * nothing.
     */
    public final void setPin(String pin) {
        try {
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-905803309]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-905803309]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                String encCur = this.application.certUtil.changePin("", pin);
                if (encCur == null) {
                    SimException error = new SimException("[-1158885720]* sccore.encryptChgPin", "");
                    pendingFlags = 0;
                    throw error;
                }
                // The counter value is discarded; only a non-success status word aborts, inside
                // parsePinStatus.
                parsePinStatus(buildChangePinCommand(BaseCardHandler.decodeData(encCur)));
                byte[] secureApdu = {};
                byte[] updateResp = transmit(secureApdu);
                if (!isSuccess(updateResp)) {
                    SimException error = new SimException("[-1158885720]* CompltPerso Command failed : " + statusToHex(updateResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] state = getData((byte) 2);
                if (!isSuccess(state)) {
                    SimException error = new SimException("[-1158885720]* GetData Command failed : " + statusToHex(state), "");
                    pendingFlags = 0;
                    throw error;
                }
                extractFirstByte(state);
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns a verify reply without PIN data into a count. -1 means a null reply or a first byte
     * other than 0, and a non-success status throws.
     */
    public final int parsePinRetries(byte[] out) {
        try {
            if (out == null) {
                return -1;
            }
            byte[] status = {out[out.length - 2], out[out.length - 1]};
            if (status[0] == ApduStatus.SUCCESS_SW[0] && status[1] == ApduStatus.SUCCESS_SW[1]) {
                if (out[0] == 0) {
                    // The second byte's string form loses its first character before being parsed.
                    // If bytesToString gave "03", the result would be 5 - 3 = 2; a non-digit makes
                    // parseInt throw.
                    return 5 - Integer.parseInt(BaseCardHandler.bytesToString(new byte[]{out[1]}).substring(1));
                }
                return -1;
            } else {
                SimException error = new SimException(status);
                pendingFlags = 0;
                throw error;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Signs signData on the card, encrypts the credentials in software, registers them with the
     * server, and writes the returned slot's ID and password records on the card. mode decides
     * which server action runs.
     */
    public final void updateCredentials(String pin, String userId, String signData, String deviceId, String encData, String plainId, String plainPw, String mode) {
        try {
            byte svcHandle;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[1178358251]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[1178358251]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                byte[] phoneKey = BaseCardHandler.decodeData(certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[1178358251]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                byte[] signResp = signCommand(signData.getBytes());
                if (!isSuccess(signResp)) {
                    SimException error = new SimException("[1178358251]* GenSign Command failed : " + statusToHex(signResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] sig = stripStatus(signResp);
                // Always encrypted in software here; unlike registerCard there is no card-side
                // encipher branch.
                String idEncrypted = certUtil.encryptIdPassword(plainId, plainPw, encData);
                if (idEncrypted == null) {
                    SimException error = new SimException("[1178358251]* sccore.encryptIdPwd", "");
                    pendingFlags = 0;
                    throw error;
                }
                // An empty mode sends "auth_login" with reqAct "03"; any other value sends
                // "ptr_svcReg" with reqAct "01". Both answers are parsed as the slot number.
                if (mode.equals("")) {
                    Bundle reg = new Bundle();
                    reg.putString("reqAct", "03");
                    reg.putString("", deviceId);
                    reg.putString("", userId);
                    reg.putString("", signData);
                    reg.putString("genTp", "");
                    reg.putString("ptrAuthData", idEncrypted);
                    reg.putString("appAuthData", Base64.encodeToString(sig, 2));
                    svcHandle = (byte) Integer.parseInt(requestServerData("auth_login", reg).getString(""));
                } else {
                    Bundle reg2 = new Bundle();
                    reg2.putString("reqAct", "01");
                    reg2.putString("", userId);
                    reg2.putString("", deviceId);
                    reg2.putString("", "");
                    reg2.putString("", signData);
                    reg2.putString("genTp", "");
                    reg2.putString("ptrAuthData", idEncrypted);
                    reg2.putString("appAuthData", Base64.encodeToString(sig, 2));
                    svcHandle = (byte) Integer.parseInt(requestServerData("ptr_svcReg", reg2).getString(""));
                }
                // The ID and password are encrypted separately again for the card records, apart
                // from the combined value sent to the server.
                String idEncrypted2 = certUtil.cert.execute("sccore.encryptId", plainId);
                if (idEncrypted2 == null) {
                    SimException error = new SimException("[1178358251]* sccore.encryptId", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] idBytes = BaseCardHandler.decodeData(idEncrypted2);
                // P2 0x81 writes the ID. The password write below runs only if this succeeds.
                byte[] updResp = updateCredential(svcHandle, (byte) -127, idBytes);
                if (!isSuccess(updResp)) {
                    SimException error = new SimException("[1178358251]* UpdateId Command failed : " + statusToHex(updResp));
                    pendingFlags = 0;
                    throw error;
                }
                String pwEncrypted = certUtil.cert.execute("sccore.encryptPwd", plainPw);
                if (pwEncrypted == null) {
                    SimException error = new SimException("[1178358251]* sccore.encryptPwd", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] pwBytes = BaseCardHandler.decodeData(pwEncrypted);
                byte[] updPw = updateCredential(svcHandle, (byte) -126, pwBytes);
                if (!isSuccess(updPw)) {
                    SimException error = new SimException("[1178358251]* UpdatePw Command failed : " + statusToHex(updPw));
                    pendingFlags = 0;
                    throw error;
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a length-prefixed value from a successful reply. It returns null for null or
     * status-only replies and throws when the status is not success.
     */
    public final String decodeString(byte[] data) {
        try {
            if (data == null || data.length <= 2) {
                return null;
            }
            byte[] status = {data[data.length - 2], data[data.length - 1]};
            if (status[0] != ApduStatus.SUCCESS_SW[0] || status[1] != ApduStatus.SUCCESS_SW[1]) {
                SimException error = new SimException(status);
                pendingFlags = 0;
                throw error;
            } else {
                // the second byte holds the length of the stored value
                byte[] res = new byte[data[1]];
                // Example: a reply {x, 5, 'h','e','l','l','o', sw1, sw2} yields "hello". The
                // String is built with the platform default charset.
                BaseCardHandler.copyBytes(res, 2, data, res.length);
                return new String(res);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends a raw APDU through the current backend and logs both the command and the reply. Every
     * card command in this class passes through here, except the "KT" select.
     */
    public final byte[] transmit(byte[] out) {
        BaseCardHandler.logApdu(out);
        byte[] res = this.cardBackend.transmit(out);
        BaseCardHandler.logApdu(res);
        return res;
    }

    /**
     * Same behaviour as encodeResponse: Base64 of the data part, null for status-only replies, and
     * a throw on a failing status.
     */
    public final String encodeData(byte[] data) {
        try {
            if (data == null || data.length <= 2) {
                return null;
            }
            byte[] status = {data[data.length - 2], data[data.length - 1]};
            if (status[0] != ApduStatus.SUCCESS_SW[0] || status[1] != ApduStatus.SUCCESS_SW[1]) {
                SimException error = new SimException(status);
                pendingFlags = 0;
                throw error;
            } else {
                byte[] res = new byte[data.length - 2];
                BaseCardHandler.copyBytes(res, 0, data, res.length);
                return Base64.encodeToString(res, 2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * PlayerOwner-only perso registration. It requests registration when the backend is ready,
     * rebinds on IllegalStateException, and then waits on waitLock. It requires appletState 1
     * after the notification.
     */
    public final void waitForIssue() {
        try {
            synchronized (this.waitLock) {
                PlayerOwner backend = (PlayerOwner) this.cardBackend;
                try {
                    if (backend.ready) {
                        backend.tsmClient.requestPersoRegister();
                    }
                } catch (IllegalStateException e) {
                    backend.tsmClient.bindTsmService();
                }
                try {
                    this.waitLock.wait();
                } catch (Exception e2) {
                    SimException error = new SimException("****** requestIssueApplet failed");
                    pendingFlags = 0;
                    throw error;
                }
                if (this.appletState != 1) {
                    SimException error = new SimException("****** requestIssueApplet failed", this.waitLock);
                    pendingFlags = 0;
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the server handshake and sends the unblock command with the PIN encrypted by
     * "sccore.encryptUnblockPin". It returns true only when the card's counter result is 0.
     */
    public final boolean unblockPin(String pin) {
        try {
            boolean result = false;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1695894948]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1695894948]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                byte[] curBytes = BaseCardHandler.decodeData(this.application.certUtil.cert.execute("sccore.encryptUnblockPin", pin));
                int unblockLen = curBytes.length;
                byte[] unblockCmd = new byte[unblockLen + 5];
                // Header bytes followed by the encrypted data. The length byte is fixed at 20
                // rather than taken from curBytes.
                unblockCmd[0] = -92;
                unblockCmd[1] = 40;
                unblockCmd[2] = 0;
                unblockCmd[3] = -127;
                unblockCmd[4] = 20;
                System.arraycopy(curBytes, 0, unblockCmd, 5, unblockLen);
                int status = parsePinStatus(transmit(unblockCmd));
                // Failure here covers results 1 to 10, where the PIN methods use 1 to 5.
                if (status > 0 && status <= 10) {
                    SimException error = new SimException("[861631329]* UnblockPin Command failed", status);
                    pendingFlags = 0;
                    throw error;
                }
                if (status == 0) {
                    result = true;
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears the flags and releases the backend that matches serverMode. The cast assumes
     * cardBackend was built for the same mode.
     */
    @Override
    public final void finalize() {
        this.initialized = false;
        this.inProgress = false;
        if ("SKT".equals(this.serverMode)) {
            ((ApplicationSeManager) this.cardBackend).release();
            return;
        }
        if ("KT".equals(this.serverMode)) {
            CardIssuer backend = (CardIssuer) this.cardBackend;
            KtServiceClient client = CardIssuer.session;
            byte[] appId = CardIssuer.sessionKey;
            // The "KT" backend is released only when the service call with the stored session
            // values returns 0.
            if (client.transmit(backend.statusFlag[0], appId) == 0L) {
                ((CardIssuer) this.cardBackend).release();
            }
            return;
        }
        ((PlayerOwner) this.cardBackend).release();
    }

    /**
     * Copies the data part only for handles 0, 1 and 2. Any other handle, or a null or status-only
     * reply, returns without work.
     */
    public final void storeKey(byte keyHandle, byte[] out) {
        if (out != null && out.length > 2) {
            int l = out.length - 2;
            if (keyHandle != 0) {
                if (keyHandle == 1) {
                    BaseCardHandler.copyBytes(new byte[l], 0, out, l);
                    return;
                }
                if (keyHandle == 2) {
                    BaseCardHandler.copyBytes(new byte[l], 0, out, l);
                    return;
                }
            } else {
                BaseCardHandler.copyBytes(new byte[l], 0, out, l);
            }
        }
    }

    /**
     * Runs the server handshake and verifies the PIN. It returns true when the card accepts, and
     * throws for results 1 to 5.
     */
    public final boolean verifyPin(String pin) {
        try {
            boolean result = false;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1695894948]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1695894948]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                byte[] phoneKey = BaseCardHandler.decodeData(this.application.certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[-1695894948]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                if (pinResult == 0) {
                    result = true;
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ignores null or status-only replies, keeping the previous sessionBytes. Otherwise it
     * replaces sessionBytes with a fresh array holding the data part.
     */
    public final void storeSession(byte[] out) {
        if (out != null && out.length > 2) {
            int l = out.length - 2;
            this.sessionBytes = null;
            this.sessionBytes = new byte[l];
            BaseCardHandler.copyBytes(this.sessionBytes, 0, out, l);
        }
    }

    /** Waits up to 150 polls of 100 ms for the applet state to leave its initial value. */
    public final void awaitAppletState() {
        int attempts = 0;
        // The loop stops as soon as a callback changes the state away from -2. The volatile read
        // sees that change from another thread.
        while (this.appletState == -2) {
            int next = attempts + 1;
            if (attempts >= 150) {
                break;
            }
            // Waits on this manager's monitor, so a notify() on the manager ends a poll early.
            // attempts counts waits: 0 through 149 wait, and 150 breaks, giving at most about 15
            // seconds.
            synchronized (this) {
                try {
                    wait(100L);
                } catch (InterruptedException e) {
                    // Interruption ends the wait silently, leaving the state as it is.
                    return;
                }
                attempts = next;
            }
        }
    }

    /**
     * Interprets a verify or change-PIN reply: 0 when the first byte is 0, otherwise 5 minus the
     * counter digit taken from the second byte. Null gives -1, and a non-success status throws
     * with the two status bytes.
     */
    public final int parsePinStatus(byte[] out) {
        try {
            if (out == null) {
                return -1;
            }
            byte[] swBytes = {out[out.length - 2], out[out.length - 1]};
            if (swBytes[0] == ApduStatus.SUCCESS_SW[0] && swBytes[1] == ApduStatus.SUCCESS_SW[1]) {
                if (out[0] != 0) {
                    // Uses the same digit extraction as parsePinRetries. If bytesToString gave
                    // "03", this would return 2, which callers treat as a rejected PIN.
                    return 5 - Integer.parseInt(BaseCardHandler.bytesToString(new byte[]{out[1]}).substring(1));
                }
                return 0;
            } else {
                SimException error = new SimException(swBytes);
                pendingFlags = 0;
                throw error;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * For each slot in indexes, opens its own connection, runs the handshake and PIN check, and
     * writes the encrypted email to that slot. Each entry's result is the Base64 data part of the
     * update reply.
     */
    public final String[] encryptEmailIds(String pin, String[] indexes, String email) {
        try {
            int total = indexes.length;
            String[] results = new String[total];
            for (int i = 0; i < total; i++) {
                String idStr = indexes[i];
                try {
                    if (connectCard() == -1) {
                        SimException error = new SimException("[-806018319]* Card connect failed", "");
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] selectResp = selectApplet(EMPTY_DATA);
                    if (!isSuccess(selectResp)) {
                        SimException error = new SimException("[-806018319]* Select Applet failed : " + statusToHex(selectResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    Bundle req = new Bundle();
                    req.putString("reqTp", "");
                    req.putString("data", null);
                    byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                    byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                    if (!isSuccess(initResp)) {
                        SimException error = new SimException(initResp);
                        pendingFlags = 0;
                        throw error;
                    }
                    storeSession(initResp);
                    Bundle verify = new Bundle();
                    verify.putString("reqTp", "");
                    verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                    requestServerData("app_apdu", verify);
                    MCertUtil certUtil = this.application.certUtil;
                    byte[] phoneKey = BaseCardHandler.decodeData(certUtil.encryptPin(pin));
                    int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                    if (pinResult > 0 && pinResult <= 5) {
                        SimException error = new SimException("[-806018319]* VerifyPin Command failed", pinResult);
                        pendingFlags = 0;
                        throw error;
                    }
                    // The email is re-encrypted for every slot. Its first 16 bytes fill the
                    // command.
                    byte[] emailBytes = BaseCardHandler.decodeData(certUtil.cert.execute("sccore.encryptEmail", email));
                    byte indexByte = (byte) Integer.parseInt(idStr);
                    // A 21-byte command: 5 header bytes, with P1 the slot and length byte 16,
                    // followed by the 16 email bytes.
                    byte[] updCmd = new byte[21];
                    updCmd[0] = 0;
                    updCmd[1] = -14;
                    updCmd[2] = indexByte;
                    updCmd[3] = 0;
                    updCmd[4] = 16;
                    System.arraycopy(emailBytes, 0, updCmd, 5, 16);
                    byte[] updResp = transmit(updCmd);
                    if (!isSuccess(updResp)) {
                        SimException error = new SimException(updResp);
                        pendingFlags = 0;
                        throw error;
                    }
                    results[i] = encodeResponse(updResp);
                    BaseCardHandler.logApdu(results[i].getBytes());
                } finally {
                    try {
                        disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Valid only with the "SKT" backend's NFC auth applet. initialized becomes true right after
     * the call.
     */
    public final void checkCarrierApi() {
        ApplicationSeManager backend = (ApplicationSeManager) this.cardBackend;
        backend.nfcAuthApplet.carrierApiYn();
        this.initialized = true;
    }

    /**
     * Runs the server handshake and changes the PIN with the cert module's encrypted old and new
     * values. It returns true when the card reports 0, and throws for results 1 to 5.
     */
    public final boolean changePin(String pin, String newPin) {
        try {
            boolean result = false;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[1455245253]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[1455245253]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                String encCur = this.application.certUtil.changePin(pin, newPin);
                if (encCur == null) {
                    SimException error = new SimException("[1455245253]* sccore.encryptChgPin", "");
                    pendingFlags = 0;
                    throw error;
                }
                int status = parsePinStatus(buildChangePinCommand(BaseCardHandler.decodeData(encCur)));
                if (status > 0 && status <= 5) {
                    SimException error = new SimException("[1455245253]* ChangePin Command failed", status);
                    pendingFlags = 0;
                    throw error;
                }
                if (status == 0) {
                    result = true;
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks a slot's stored ID against plainId after PIN verification. It returns -1 or -2
     * without changes, or 0 after re-signing, server verification and rewriting the slot's ID and
     * password.
     */
    public final int verifyAndUpdate(String pin, String index, String signData, String requestId, String encData, String plainId, String plainPw) {
        try {
            int result;
            try {
                // -1 is the default result, returned when the key-pad value decodes empty and the
                // IDs differ.
                result = -1;
                if (connectCard() == -1) {
                    SimException error = new SimException("[-1867307975]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[-1867307975]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                Bundle req = new Bundle();
                req.putString("reqTp", "");
                req.putString("data", null);
                byte[] chlng = BaseCardHandler.decodeData(requestServerData("app_apdu", req).getString("data"));
                byte[] initResp = sendChallengeResponse((byte) 0, chlng);
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                Bundle verify = new Bundle();
                verify.putString("reqTp", "");
                verify.putString("data", Base64.encodeToString(sessionBytes, 2) + "," + Base64.encodeToString(chlng, 2));
                requestServerData("app_apdu", verify);
                MCertUtil certUtil = this.application.certUtil;
                byte[] phoneKey = BaseCardHandler.decodeData(certUtil.encryptPin(pin));
                int pinResult = parsePinStatus(buildVerifyCommand((byte) 12, phoneKey));
                if (pinResult > 0 && pinResult <= 5) {
                    SimException error = new SimException("[-1867307975]* VerifyPin Command failed", pinResult);
                    pendingFlags = 0;
                    throw error;
                }
                byte idHandle = (byte) Integer.parseInt(index);
                // ReadId for the slot, the same command readIds sends.
                byte[] readResp = transmit(new byte[]{0, -78, idHandle, -127, 0});
                if (!isSuccess(readResp)) {
                    SimException error = new SimException("[267605727]* ReadId Command failed : " + statusToHex(readResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                String currentId = decodeString(readResp);
                // A non-empty decoded key-pad value selects the update path (0). An empty one
                // gives -2 when the stored ID equals plainId, and otherwise leaves -1.
                if (certUtil.cert.execute("sccore.decodeKeyPadValue", plainPw).length() <= 0) {
                    if (currentId.equals(plainId)) {
                        result = -2;
                    }
                } else {
                    result = 0;
                }
                if (result == 0) {
                    byte[] signResp = signCommand(signData.getBytes());
                    if (!isSuccess(signResp)) {
                        SimException error = new SimException("[-1867307975]* GenSign Command failed : " + statusToHex(signResp), "");
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] sig = stripStatus(signResp);
                    String idEncrypted = certUtil.encryptIdPassword(plainId, plainPw, encData);
                    if (idEncrypted == null) {
                        SimException error = new SimException("[-1867307975]* sccore.encryptIdPwd", "");
                        pendingFlags = 0;
                        throw error;
                    }
                    Bundle req2 = new Bundle();
                    req2.putString("", requestId);
                    req2.putString("", signData);
                    req2.putString("genTp", "");
                    req2.putString("ptrAuthData", idEncrypted);
                    req2.putString("appAuthData", Base64.encodeToString(sig, 2));
                    req2.putString("", index);
                    // The server must accept "auth_vrify" before the card records are rewritten;
                    // its response body is not used.
                    requestServerData("auth_vrify", req2);
                    String idEncrypted2 = certUtil.cert.execute("sccore.encryptId", plainId);
                    if (idEncrypted2 == null) {
                        SimException error = new SimException("[-1867307975]* sccore.encryptId", "");
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] idBytes = BaseCardHandler.decodeData(idEncrypted2);
                    // Writes the new ID (P2 0x81) and then the password (P2 0x82) into the same
                    // slot that was read.
                    byte[] updResp = updateCredential(idHandle, (byte) -127, idBytes);
                    if (!isSuccess(updResp)) {
                        SimException error = new SimException("[-1867307975]* UpdateId Command failed : " + statusToHex(updResp));
                        pendingFlags = 0;
                        throw error;
                    }
                    String pwEncrypted = certUtil.cert.execute("sccore.encryptPwd", plainPw);
                    if (pwEncrypted == null) {
                        SimException error = new SimException("[-1867307975]* sccore.encryptPwd", "");
                        pendingFlags = 0;
                        throw error;
                    }
                    byte[] pwBytes = BaseCardHandler.decodeData(pwEncrypted);
                    byte[] updPw = updateCredential(idHandle, (byte) -126, pwBytes);
                    if (!isSuccess(updPw)) {
                        SimException error = new SimException("[-1867307975]* UpdatePw Command failed : " + statusToHex(updPw));
                        pendingFlags = 0;
                        throw error;
                    }
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the change-PIN command with the encrypted block, using a fixed length byte of 20. It
     * returns the raw reply for parsePinStatus.
     */
    public final byte[] buildChangePinCommand(byte[] out) {
        byte[] changeCmd = new byte[out.length + 5];
        changeCmd[0] = -92;
        changeCmd[1] = 36;
        changeCmd[2] = 0;
        changeCmd[3] = -127;
        changeCmd[4] = 20;
        System.arraycopy(out, 0, changeCmd, 5, out.length);
        return transmit(changeCmd);
    }

    /**
     * Delegates to the backend; -1 is the failure value every caller checks for.
     */
    public final int connectCard() {
        return this.cardBackend.connect();
    }

    /**
     * Delegates to the backend. Callers catch the IOException and print it.
     */
    public final int disconnect() throws IOException {
        int result = this.cardBackend.disconnect();
        return result;
    }

    /**
     * Sends the Encipher command for slot keyHandle. Data under 256 bytes uses the short form: P2
     * 0 and the length in the fifth byte, giving l + 5 bytes.
     */
    public final byte[] encipher(byte keyHandle, byte[] phonePwd) {
        int l = phonePwd.length;
        byte[] signCmd = l >= 256 ? new byte[l + 4] : new byte[l + 5];
        signCmd[0] = Byte.MIN_VALUE;
        signCmd[1] = 44;
        signCmd[2] = keyHandle;
        // For 256 bytes or more, the first data byte moves into P2 and the fifth byte becomes
        // 0xFF. Example: 300 bytes give a 304-byte command holding the remaining 299 bytes from
        // offset 5.
        if (l >= 256) {
            signCmd[3] = phonePwd[0];
            signCmd[4] = -1;
        } else {
            signCmd[3] = 0;
            signCmd[4] = (byte) l;
        }
        if (l >= 256) {
            System.arraycopy(phonePwd, 1, signCmd, 5, l - 1);
        } else {
            System.arraycopy(phonePwd, 0, signCmd, 5, l);
        }
        return transmit(signCmd);
    }

    /**
     * Sends the GenSign command with the same short and long forms as encipher; P1 is always 0.
     */
    public final byte[] signCommand(byte[] out) {
        byte[] sigCmd;
        int length = out.length;
        if (length >= 256) {
            sigCmd = new byte[length + 4];
        } else {
            sigCmd = new byte[length + 5];
        }
        sigCmd[0] = -128;
        sigCmd[1] = 42;
        sigCmd[2] = 0;
        if (length >= 256) {
            sigCmd[3] = out[0];
            sigCmd[4] = -1;
        } else {
            sigCmd[3] = 0;
            sigCmd[4] = (byte) length;
        }
        if (length >= 256) {
            System.arraycopy(out, 1, sigCmd, 5, length - 1);
        } else {
            System.arraycopy(out, 0, sigCmd, 5, length);
        }
        return transmit(sigCmd);
    }

    /**
     * Builds a five-byte GetData command. Selector 1 asks for P2 1 (the version), and any other
     * value asks for P2 2 (the state).
     */
    public final byte[] getData(byte rsId) {
        byte[] getData = new byte[5];
        getData[0] = 0;
        getData[1] = -54;
        getData[2] = 0;
        if (rsId == 1) {
            getData[3] = 1;
        } else {
            getData[3] = 2;
        }
        getData[4] = 0;
        return transmit(getData);
    }

    /**
     * Sends the challenge for key handle keyHandle. The length byte is (byte) out.length, so data
     * over 255 bytes would wrap.
     */
    public final byte[] sendChallengeResponse(byte keyHandle, byte[] out) {
        byte[] sendChalng = new byte[out.length + 5];
        sendChalng[0] = -124;
        sendChalng[1] = -126;
        sendChalng[2] = keyHandle;
        sendChalng[3] = 0;
        sendChalng[4] = (byte) out.length;
        System.arraycopy(out, 0, sendChalng, 5, out.length);
        return transmit(sendChalng);
    }

    /**
     * Sends PutKey for slot keyHandle, using the same long form as encipher when the data is 256
     * bytes or more.
     */
    public final byte[] putKey(byte keyHandle, byte[] out) {
        byte[] putKey;
        int l = out.length;
        if (l >= 256) {
            putKey = new byte[l + 4];
        } else {
            putKey = new byte[l + 5];
        }
        putKey[0] = -92;
        putKey[1] = -40;
        putKey[2] = keyHandle;
        if (l >= 256) {
            putKey[3] = out[0];
        } else {
            putKey[3] = 0;
        }
        // Slots 0 and 4 always carry 20 in the length byte. Other slots carry the data length, or
        // 0xFF in the long form.
        if (keyHandle == 0 || keyHandle == 4) {
            putKey[4] = 20;
        } else {
            putKey[4] = l >= 256 ? -1 : (byte) l;
        }
        if (l >= 256) {
            System.arraycopy(out, 1, putKey, 5, l - 1);
        } else {
            System.arraycopy(out, 0, putKey, 5, l);
        }
        return transmit(putKey);
    }

    /**
     * Selects the applet in a carrier-specific way and always returns at least a two-byte status
     * for isSuccess.
     */
    public final byte[] selectApplet(byte[] aid) {
        int length = aid.length;
        byte[] selectApdu = new byte[length + 5];
        selectApdu[0] = 0;
        selectApdu[1] = -92;
        selectApdu[2] = 4;
        selectApdu[3] = 0;
        selectApdu[4] = (byte) length;
        System.arraycopy(aid, 0, selectApdu, 5, length);
        // "SKT" sends the built select header with aid through transmit.
        if ("SKT".equals(this.serverMode)) {
            return transmit(selectApdu);
        }
        // "KT" ignores the built command. The service selects the AID from "sccore.getAID" and
        // writes its reply into a 512-byte buffer.
        if ("KT".equals(this.serverMode)) {
            MCertUtil certUtil = this.appContext.certUtil;
            CardIssuer backend = (CardIssuer) this.cardBackend;
            String aidValue = certUtil.execute("sccore.getAID");
            byte[] response = new byte[2];
            byte[] buffer = new byte[512];
            int[] outLength = new int[1];
            KtServiceClient client = CardIssuer.session;
            byte[] appId = CardIssuer.sessionKey;
            byte[] sessionHandle = backend.statusFlag;
            // 7005 stays when a RemoteException occurs, and 7007 means no service is bound. Either
            // way the first two buffer bytes are returned, which are 0 if the service never wrote
            // them.
            long result = 7005L;
            try {
                ICardService service = client.service;
                result = service == null ? 7007L : service.selectAid(appId, EMPTY_DATA, aidValue, buffer, outLength, sessionHandle);
            } catch (RemoteException e) {
                // the default error code is kept
            }
            if (result == 0L) {
                BaseCardHandler.logApdu(buffer);
                response[0] = buffer[0];
                response[1] = buffer[1];
            } else {
                response[0] = buffer[0];
                response[1] = buffer[1];
            }
            return response;
        }
        // Other carriers get a fixed {0x90, 0x00} without card I/O. The isSuccess check passes
        // only if that equals ApduStatus.SUCCESS_SW.
        return new byte[]{-112, 0};
    }

    /**
     * Writes a record for slot keyHandle, with P2 infoType choosing ID (0x81) or password (0x82).
     * The length byte is (byte) out.length, so data must stay under 256 bytes.
     */
    public final byte[] updateCredential(byte keyHandle, byte infoType, byte[] out) {
        BaseCardHandler.logApdu(out);
        byte[] updCmd = new byte[out.length + 5];
        updCmd[0] = -92;
        updCmd[1] = -36;
        updCmd[2] = keyHandle;
        updCmd[3] = infoType;
        updCmd[4] = (byte) out.length;
        System.arraycopy(out, 0, updCmd, 5, out.length);
        return transmit(updCmd);
    }

    /**
     * Qualifier 12 builds a data-carrying command with first byte 0xA4 (-92), used for PIN checks.
     * Any other qualifier sends only a header with first byte 0. Either way the qualifier fills
     * the fifth byte: qualifier 2 gives {0x00, 0x20, 0x00, 0x81, 0x02}.
     */
    public final byte[] buildVerifyCommand(byte qualifier, byte[] out) {
        int l2;
        if (qualifier == 12) {
            l2 = out.length;
        } else {
            l2 = 0;
        }
        byte[] verifyCmd = new byte[l2 + 5];
        if (qualifier == 12) {
            verifyCmd[0] = -92;
        } else {
            verifyCmd[0] = 0;
        }
        verifyCmd[1] = 32;
        verifyCmd[2] = 0;
        verifyCmd[3] = -127;
        verifyCmd[4] = qualifier;
        if (qualifier == 12) {
            System.arraycopy(out, 0, verifyCmd, 5, l2);
        }
        return transmit(verifyCmd);
    }

    /**
     * Deletes the ID record and then the password record of each slot in ids, after a handshake
     * with the cert module's host random. It stops at the first failing command.
     */
    public final void deleteIds(String[] ids) {
        try {
            int len = ids.length;
            try {
                if (connectCard() == -1) {
                    SimException error = new SimException("[242577644]* Card connect failed", "");
                    pendingFlags = 0;
                    throw error;
                }
                byte[] selectResp = selectApplet(EMPTY_DATA);
                if (!isSuccess(selectResp)) {
                    SimException error = new SimException("[242577644]* Select Applet failed : " + statusToHex(selectResp), "");
                    pendingFlags = 0;
                    throw error;
                }
                MCertUtil certUtil = this.application.certUtil;
                String deviceId = DeviceInfo.getDeviceId(this.appContext);
                byte[] initResp = sendChallengeResponse((byte) 1, BaseCardHandler.decodeData(certUtil.cert.execute("sccore.getHR", deviceId)));
                if (!isSuccess(initResp)) {
                    SimException error = new SimException(initResp);
                    pendingFlags = 0;
                    throw error;
                }
                storeSession(initResp);
                String session = Base64.encodeToString(sessionBytes, 2);
                "true".equals(certUtil.cert.execute("sccore.putCR", session));
                int i = 0;
                while (i < len) {
                    String index = ids[i];
                    // DelId (P2 0x81) must succeed before DelPw (P2 0x82) is sent for the same
                    // slot.
                    byte[] updResp = transmit(new byte[]{0, -28, (byte) Integer.parseInt(index), -127, 0});
                    if (isSuccess(updResp)) {
                        byte[] updPwResp = transmit(new byte[]{0, -28, (byte) Integer.parseInt(index), -126, 0});
                        if (isSuccess(updPwResp)) {
                            i++;
                        } else {
                            SimException error = new SimException("[-1907825644]* DelPw Command failed : " + statusToHex(updPwResp));
                            pendingFlags = 0;
                            throw error;
                        }
                    } else {
                        SimException error = new SimException("[-1907825644]* DelId Command failed : " + statusToHex(updResp));
                        pendingFlags = 0;
                        throw error;
                    }
                }
            } finally {
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing checks it and checked exceptions pass through
        // undeclared. This method never returns normally, so callers write "throw
        // sneakyThrow(...)" to satisfy the compiler.
        throw (T) thrown;
    }
}
