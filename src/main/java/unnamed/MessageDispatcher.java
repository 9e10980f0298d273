package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

/**
 * Delivers results on the main thread to the screen or page that waits for them. For the page
 * router it hands a server reply on: 103 (a submitPage reply) to the screen's restoreState through
 * navigate, 102 to the page it opens, or to restoreState when the page has no entry in the page
 * table. Kind 0 receives the KT USIM manager's Messenger replies (their "resultCode") and passes
 * the code to the KT client's waiting handler as message 300. Kind 20 takes the number keypad's
 * PIN results, kind 4 the partner sign-in page's signed login, kind 2 the automatic sign-in page's
 * partner logins and signed login, kind 5 the sign-in input page's stored login, kind 25 the new-PIN page's
 * unblockPin result, kinds 21 and 23 the add-account and service-delete pages' partner logins.
 */
public class MessageDispatcher extends Handler {
    public final int kind;
    public final Object target;
    /** The page the results are for, when the target is one. */
    public androidx.fragment.app.Fragment fragment;

    public MessageDispatcher(int kind, Object target) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.target = target;
        this.fragment = target instanceof androidx.fragment.app.Fragment ? (androidx.fragment.app.Fragment) target : null;
    }

    public MessageDispatcher(PageRouter router, Looper looper) {
        super(looper);
        this.kind = -1;
        this.target = router;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 20) {
            onKeypadResult((NumberKeypadActivity) target, msg);
            return;
        }
        if (kind == 4) {
            onLoginSigned((AuthLoginFragment) target, msg);
            return;
        }
        if (kind == 2) {
            onAutoLogin((AutoInputFragment) target, msg);
            return;
        }
        if (kind == 5) {
            onLoginStored((AuthLoginInputFragment) target, msg);
            return;
        }
        if (kind == 25) {
            onPinUnblocked((PinResetFragment) target, msg);
            return;
        }
        if (kind == 21 || kind == 23) {
            onPartnerLoginChanged((PageFragment) target, msg, kind == 21 ? R.string.account_reg : R.string.account_delete);
            return;
        }
        if (kind == 29) {
            onPinReset((PinVerifyFragment) target, msg);
            return;
        }
        if (kind == 0 && target instanceof KtServiceClient) {
            ((KtServiceClient) target).responseCallback.sendToHandler(msg.getData().getString("resultCode"));
            return;
        }
        if (target instanceof PageRouter) {
            PageRouter router = (PageRouter) target;
            Bundle reply = msg.getData();
            router.currentActivity.hideProgress();
            if (msg.what == 103) {
                router.navigate(ResourceCache.currentPage, reply);
            } else if (msg.what == 102) {
                if (router.activityClass == null) {
                    router.currentActivity.restoreState(reply);
                } else {
                    router.navigate(reply.getString("page_id"), reply);
                }
            }
        }
    }

    /**
     * The partner sign-in page's getAuthLoginInfo result (the partner login enciphered for the
     * partner and the challenge signed on the card): the approval goes to the server as the web
     * screen's sign-in does (reqAct 08), with the fields the page's refusal sends; its reply ends
     * the page. A failure is shown.
     */
    private static void onLoginSigned(AuthLoginFragment page, Message msg) {
        CommonActivity activity = (CommonActivity) page.getActivity();
        if (!shownIfFailed(activity, msg, null)) {
            sendSignedLogin(activity, page.pageId, page.serviceSerial, page.tokenId, page.challenge, (String[]) msg.obj);
        }
    }

    /**
     * The automatic sign-in page's card results: the partner's login ids (getPtrLoginInfo, asked
     * when the partner has several) are offered in a list, and the one chosen is signed in with
     * getAuthLoginInfo; its signed login goes to the server as the sign-in page's does. A failure
     * is shown.
     */
    private static void onAutoLogin(AutoInputFragment page, Message msg) {
        CommonActivity activity = (CommonActivity) page.getActivity();
        if (shownIfFailed(activity, msg, null)) {
            return;
        }
        if (msg.what == "getPtrLoginInfo".hashCode()) {
            page.confirmPopup = new AlertDialog.Builder(activity)
                    .setAdapter(new MultiTypeListAdapter(page, activity, (String[]) msg.obj), (dialog, which) -> {
                        page.singleSpId = page.spIdList[which];
                        page.requestAuthLogin();
                    }).show();
            return;
        }
        sendSignedLogin(activity, page.pageId, page.serviceSn, page.transactionId, page.challenge, (String[]) msg.obj);
    }

    /**
     * The sign-in input page's setPtrLoginInfo result (the login typed there stored on the card and
     * registered for the partner): an alert says so, and its OK (DialogClickListener5 2) goes to the
     * partner list or leaves the app. A failure is shown.
     */
    private void onLoginStored(AuthLoginInputFragment page, Message msg) {
        CommonActivity activity = (CommonActivity) page.getActivity();
        if (!shownIfFailed(activity, msg, null)) {
            activity.showAlert(activity.getString(R.string.account_reg), activity.getString(R.string.confirm),
                    new DialogClickListener5(2, this));
        }
    }

    /** Sends a login signed on the card (the partner's part and the app's) from the page as the approval of the request tid. */
    private static void sendSignedLogin(CommonActivity activity, String pageId, String serviceSerial, String tid, String challenge, String[] signed) {
        Bundle bundle = BundleFactory.of("reqAct", "08");
        bundle.putString("ptrSvcSn", serviceSerial);
        bundle.putString("tid", tid);
        bundle.putString("chlng", challenge);
        bundle.putString("genTp", "");
        bundle.putString("ptrAuthData", signed[0]);
        bundle.putString("appAuthData", signed[1]);
        Bundle extras = new Bundle();
        extras.putString("loginType", "login");
        activity.submitPage(pageId + "&QAction=auth_login", FileUtils.toQueryString(bundle), extras);
    }

    /**
     * The new-PIN page's unblockPin result: the PIN now set on the card is reported with app_apdu,
     * whose reply the page turns into the partner list; a refusal or failure is shown.
     */
    private static void onPinUnblocked(PinResetFragment page, Message msg) {
        CommonActivity activity = (CommonActivity) page.getActivity();
        if (!shownIfFailed(activity, msg, page.dismissListener)) {
            reportCardWork(activity, "S000091");
        }
    }

    /**
     * The add-account page's setPtrLoginInfo (21) and the service-delete page's delPtrLoginInfo
     * (23) results: as on the web screen, a toast says what was done, and the page closes; a
     * failure is shown.
     */
    private static void onPartnerLoginChanged(PageFragment page, Message msg, int done) {
        CommonActivity activity = (CommonActivity) page.getActivity();
        if (!shownIfFailed(activity, msg, null)) {
            activity.showToast(activity.getString(done));
            activity.onBackPressed();
        }
    }

    /** Shows a failed card command (its error) or a refused one (wrong PIN); false when it succeeded. */
    private static boolean shownIfFailed(CommonActivity activity, Message msg, android.content.DialogInterface.OnClickListener ok) {
        if (msg.arg1 == -2) {
            activity.showErrorWithHandler((Exception) msg.obj, activity.getString(R.string.confirm), ok);
        } else if (msg.arg1 != 0) {
            activity.showAlert(activity.getString(R.string.pin_error), activity.getString(R.string.confirm), ok);
        }
        return msg.arg1 != 0;
    }

    /** Reports the card work just done with app_apdu from the page; its reply goes back to that page. */
    private static void reportCardWork(CommonActivity activity, String pageId) {
        Bundle done = BundleFactory.of("reqTp", "COM");
        done.putString("data", "");
        activity.submitPage(pageId + "&QAction=app_apdu", FileUtils.toQueryString(done), null);
    }

    /**
     * The PIN verify page's reset (every partner login deleted from the card): once done, its OK
     * asks for a new PIN (DialogClickListener5 16, the number keypad's first entry); a failure is
     * shown.
     */
    private void onPinReset(PinVerifyFragment page, Message msg) {
        CommonActivity activity = (CommonActivity) page.getActivity();
        if (msg.arg1 != 0) {
            activity.showAlert(activity.getString(R.string.fail), activity.getString(R.string.confirm), null);
            return;
        }
        // DialogClickListener5 16 reaches the page through two dispatchers: one that holds this one.
        activity.showAlert(activity.getString(R.string.pin_verify_reg), activity.getString(R.string.confirm),
                new DialogClickListener5(16, new MessageDispatcher(29, this)));
    }

    /**
     * The number keypad's card results (arg1 0 done, -1 refused, -2 failed with the exception in
     * obj). A verified PIN becomes the session PIN and opens the web screen through hweb/applogin,
     * or restarts the PIN change the web page asked for; a PIN just set or issued is reported with
     * app_apdu, whose reply goes on to hweb/applogin. A refusal or failure is shown, and its OK
     * lets the user type again.
     */
    private static void onKeypadResult(NumberKeypadActivity activity, Message msg) {
        activity.hideProgress();
        if (shownIfFailed(activity, msg, activity.dialogAction)) {
            return;
        }
        CommonApplication app = (CommonApplication) activity.getApplicationContext();
        if (msg.what == "verifyPin".hashCode()) {
            if (app.pinRequested) {
                app.pinRequested = false;
                activity.restartForPinChange();
                return;
            }
            app.language = app.authKey;
            activity.submitPage("S000092&QAction=hweb/applogin", null, null);
            return;
        }
        reportCardWork(activity, "S000092");
    }
}
