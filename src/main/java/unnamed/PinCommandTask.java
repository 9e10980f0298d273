/*
 * Runs one named card applet command and reports its outcome through an Android Message. Holding
 * the session's monitor, it first waits until the session is both in progress and initialized, or
 * until the wait limit passes. It then dispatches on the hash code of the command string to the
 * matching CardAppletManager operation, reading inputs from the Bundle. Results go into the
 * supplied Message: arg1 is 0 on success, -1 on a reported failure and -2 when the operation
 * throws, with any payload or the exception in obj. Afterwards it clears the blocking flag, posts
 * a UI update when no flags remain, and sends the message to the handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.VeltaVio.safecon.common.CommonActivity;

public final class PinCommandTask implements Runnable {
    /**
     * Its monitor drives the readiness wait; wait(100) returns early only if other code notifies
     * on this same object, otherwise each pass lasts the full 100 ms.
     */
    public final CardAppletManager session;
    public final String command;
    /**
     * Supplied by the caller and filled in place before sending; its what field is overwritten
     * with the command's hash code.
     */
    public final Message message;
    public final Bundle data;
    public final CommonActivity activity;
    public final Handler handler;

    public PinCommandTask(CardAppletManager session, String command, Message message,
                          Bundle data, CommonActivity activity, Handler handler) {
        this.session = session;
        this.command = command;
        this.message = message;
        this.data = data;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        CardAppletManager sess = session;
        String cmd = command;
        Message msg = message;
        Bundle bundle = data;
        CommonActivity act = activity;
        Handler h = handler;

        // Wait up to 150 x 100 ms for the session to become connected and ready
        synchronized (sess) {
            // Readiness is tested before the limit, so a session that becomes ready on the last
            // pass is still seen as ready. When the limit is hit the loop just ends, and the
            // command runs anyway without an error.
            int attempt = 0;
            while (true) {
                if (sess.inProgress && sess.initialized) {
                    break;
                }
                if (attempt++ >= 150) {
                    break;
                }
                try {
                    sess.wait(100L);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets code further up still see it, and the wait
                    // stops at once instead of continuing.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (sess.inProgress) {
                boolean isReady = sess.initialized;
            }
        }
        sess.awaitAppletState();

        // Each case label is the String.hashCode of one command name. An unknown name falls to
        // default and leaves arg1 and obj as the caller set them; a null command throws here,
        // outside the try, before any result is written.
        msg.what = cmd.hashCode();
        try {
            int result;
            switch (msg.what) {
                case -2133051192:
                    sess.requestServerData("ptr_svcDelAll", null);
                    msg.arg1 = 0;
                    break;
                case -2041658427:
                    String[] res = sess.encryptEmails(bundle.getString("strPin"), bundle.getStringArray("spId"), bundle.getStringArray("loginData"), bundle.getString("encKey"), bundle.getString("backupPw"), bundle.getStringArray("ptrSvcPublickey"));
                    msg.arg1 = 0;
                    msg.obj = res;
                    break;
                case -2039186766:
                    sess.updateApplet();
                    msg.arg1 = 0;
                    break;
                case -1907825644: {
                    String strPin = bundle.getString("strPin");
                    String spId = bundle.getString("spId");
                    String tid = bundle.getString("tid");
                    String chlng = bundle.getString("chlng");
                    String ptrSvcSn = bundle.getString("ptrSvcSn");
                    String ptrSvcPublickey = bundle.getString("ptrSvcPublickey");
                    String loginId = bundle.getString("loginId");
                    String loginPw = bundle.getString("loginPw");
                    sess.registerCard(strPin, spId, tid, chlng, ptrSvcSn, ptrSvcPublickey, loginId, loginPw);
                    msg.arg1 = 0;
                    break;
                }
                case -1867307975:
                    result = sess.verifyAndUpdate(bundle.getString("strPin"), bundle.getString("spId"), bundle.getString("chlng"), bundle.getString("ptrSvcSn"), bundle.getString("ptrSvcPublickey"), bundle.getString("loginId"), bundle.getString("loginPw"));
                    // Only -3, -2, -1 and 0 are mapped: -3 becomes a failure, while the others
                    // succeed with the result copied into arg2. Any other value leaves arg1 and
                    // arg2 untouched.
                    switch (result) {
                        case -3:
                            msg.arg1 = -1;
                            break;
                        case -2:
                            msg.arg1 = 0;
                            msg.arg2 = -2;
                            break;
                        case -1:
                            msg.arg1 = 0;
                            msg.arg2 = -1;
                            break;
                        case 0:
                            msg.arg1 = 0;
                            msg.arg2 = 0;
                            break;
                    }
                    break;
                case -1858988524:
                    sess.deleteApplet();
                    msg.arg1 = 0;
                    break;
                case -1158885720:
                    sess.provisionKeys();
                    // Both branches set appletState to 1; when serverMode equals this literal, the
                    // task first blocks in waitForIssue.
                    if ("LGT".equals(sess.serverMode)) {
                        sess.waitForIssue();
                        sess.appletState = 1;
                        msg.arg1 = 0;
                    } else {
                        sess.appletState = 1;
                        msg.arg1 = 0;
                    }
                    break;
                case -806018319:
                    String[] sPids = sess.encryptEmailIds(bundle.getString("strPin"), bundle.getStringArray("spId"), bundle.getString("backupPw"));
                    msg.arg1 = 0;
                    msg.obj = sPids;
                    break;
                case -677456008:
                    String[] parcelSpid = bundle.getStringArray("parcelSpid");
                    String[] backupData = sess.encryptIds(bundle.getString("parcelPubKey"), parcelSpid);
                    msg.arg1 = 0;
                    msg.obj = backupData;
                    break;
                case -597690685:
                    String sig = sess.signData(bundle.getString("strPin"), bundle.getString("chlng"));
                    if (sig != null) {
                        msg.arg1 = 0;
                        msg.obj = sig;
                    } else {
                        msg.arg1 = -1;
                    }
                    break;
                case -429831179:
                    sess.initApplet();
                    // The state is reset only after initApplet returns; if it throws, appletState
                    // keeps its previous value.
                    sess.appletState = 0;
                    msg.arg1 = 0;
                    break;
                case -310802910:
                    String[] retTEndPoint = sess.encryptEntries(bundle.getString("strPin"), bundle.getStringArray("spId"), bundle.getStringArray("ptrSvcPublickey"));
                    msg.arg1 = 0;
                    msg.obj = retTEndPoint;
                    break;
                case 242577644:
                    sess.updateIds(bundle.getStringArray("parcelSpid"), bundle.getStringArray("parcelId"), bundle.getStringArray("parcelPwd"));
                    msg.arg1 = 0;
                    break;
                case 267605727:
                    String[] acsIds = sess.readIds(bundle.getString("strPin"), bundle.getString("spId"));
                    msg.arg1 = 0;
                    msg.obj = acsIds;
                    break;
                case 861631329:
                    boolean pukValid = sess.unblockPin(bundle.getString("unblockPin"));
                    if (pukValid) msg.arg1 = 0;
                    else msg.arg1 = -1;

                    break;
                case 974120489:
                    result = sess.getPinRetryCount();
                    // -1 from the session means failure; any other count is boxed into obj as an
                    // Integer.
                    if (result != -1) {
                        msg.arg1 = 0;
                        msg.obj = result;
                    } else {
                        msg.arg1 = -1;
                    }
                    break;
                case 1178358251: {
                    String strPin = bundle.getString("strPin");
                    String tid = bundle.getString("tid");
                    String chlng = bundle.getString("chlng");
                    String ptrSvcSn = bundle.getString("ptrSvcSn");
                    String ptrSvcPublickey = bundle.getString("ptrSvcPublickey");
                    String loginId = bundle.getString("loginId");
                    String loginPw = bundle.getString("loginPw");
                    String loginFg = bundle.getString("loginFg");
                    sess.updateCredentials(strPin, tid, chlng, ptrSvcSn, ptrSvcPublickey, loginId, loginPw, loginFg);
                    msg.arg1 = 0;
                    break;
                }
                case 1267374960:
                    int appletState = sess.queryAppletState();
                    // Here -2, not -1, is the failure value; every other state, -1 included, is
                    // returned in obj.
                    if (appletState != -2) {
                        msg.arg1 = 0;
                        msg.obj = appletState;
                    } else {
                        msg.arg1 = -1;
                    }
                    break;
                case 1388468386:
                    String fwVer = sess.getAppletVersion();
                    if (fwVer != null) {
                        msg.arg1 = 0;
                        msg.obj = fwVer;
                    } else {
                        msg.arg1 = -1;
                    }
                    break;
                case 1455245253:
                    boolean changed = sess.changePin(bundle.getString("strOldPin"), bundle.getString("strNewPin"));
                    if (changed) msg.arg1 = 0;
                    else msg.arg1 = -1;

                    break;
                case 1467780228:
                    sess.issueApplet();
                    msg.arg1 = 0;
                    break;
                case 1738524473: {
                    String strPin = bundle.getString("strPin");
                    String spId = bundle.getString("spId");
                    String chlng = bundle.getString("chlng");
                    String loginId = bundle.getString("loginId");
                    String loginPw = bundle.getString("loginPw");
                    String ptrSvcPublickey = bundle.getString("ptrSvcPublickey");
                    String[] r = sess.encryptAndSign(strPin, spId, chlng, loginId, loginPw, ptrSvcPublickey);
                    msg.arg1 = 0;
                    msg.obj = r;
                    break;
                }
                case 1756603432:
                    // Clearing every pending flag, not just the blocking one, makes the check
                    // after the switch find zero, so the UI update is posted whenever an activity
                    // was given.
                    sess.pendingFlags = 0;
                    msg.arg1 = 0;
                    break;
                case 2103067171:
                    sess.deleteIds(bundle.getStringArray("parcelSpid"));
                    msg.arg1 = 0;
                    break;
                case -986180648:
                    // This case has no break, so setPin and verifyPin run next, and verifyPin's
                    // outcome replaces the arg1 set here.
                    boolean needChange = sess.personalizeCard(bundle.getString("strPin"));
                    if (needChange) msg.arg1 = 0;
                    else msg.arg1 = -1;
                    // falls through to the PIN check and unblock steps
                case -905803309:
                    // Reached directly or from the case above; the arg1 set here is also replaced
                    // by verifyPin's result, which ends the chain with a break.
                    sess.setPin(bundle.getString("strPin"));
                    msg.arg1 = 0;
                    // falls through to the unblock step
                case -1695894948:
                    boolean success = sess.verifyPin(bundle.getString("strPin"));
                    if (success) {
                        msg.arg1 = 0;
                        break;
                    }
                    msg.arg1 = -1;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // arg1 becomes -2 and obj carries the exception, so the receiver can tell a thrown
            // error from a -1 failure; earlier arg1 values from fall-through steps are
            // overwritten.
            msg.arg1 = -2;
            msg.obj = ex;
        }

        // The compound assignment clears the blocking bit on every run, even without an activity,
        // and the UI runnable is posted only when no pending flags remain. For example, flags
        // holding only the blocking bit become 0 and trigger the post, while any other set bit
        // suppresses it.
        if ((sess.pendingFlags &= ~CardAppletManager.FLAG_BLOCKING) == 0 && act != null) {
            ActivityUiRunnable uiTask = new ActivityUiRunnable(sess, act, 1);
            act.runOnUiThread(uiTask);
        }

        // The message is sent after the UI runnable is posted; with no handler the result is not
        // delivered anywhere.
        if (h != null) h.sendMessage(msg);
    }
}
