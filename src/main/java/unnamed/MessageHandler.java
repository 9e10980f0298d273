/*
 * Routes Android Message results to one of several owners, chosen by the integer type fixed at
 * construction: a PIN-setup activity, a fragment, a fragment holder, a TSM client, a native bridge
 * (directly or through another MessageHandler), or a device-identifier fetcher. The owner is held
 * as a plain Object and cast inside handleMessage, so a type paired with the wrong target fails
 * with ClassCastException. In most branches msg.arg1 of -2 is shown as an error built from the
 * Exception in msg.obj, 0 moves the flow on, and other values are ignored. A success often starts
 * the next step by passing a handler to runOperation or execute2, so one result chains into the
 * next. The TSM branch also records applet state under the session's monitor and wakes a waiting
 * thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.SetPinActivity;
import com.VeltaVio.safecon.ui.app.HybridWebView;
import com.priralio.usimlib.TsmResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Handler class serves several unrelated owners; the branch taken depends only on type, never
 * on the runtime class of target.
 */
public final class MessageHandler extends Handler {
    // selects which kind of owner the target is and which messages are handled
    public final int type;
    /**
     * Cast by type: 0 SetPinActivity, 1 AppFragment, 2 FragmentHolder, 3 TsmClient, 4 a
     * MessageHandler whose own target is a NativeBridge, 5 NativeBridge, and any other value
     * DeviceIdentifierFetcher.
     */
    public final Object target;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this
     * constructor must run on a thread that has one, such as the main thread.
     */
    public MessageHandler(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Types 0 to 5 have their own cases; every other value, including the 6 set by the Looper
        // constructor, falls into the default device-identifier branch.
        switch (this.type) {
            case 0: {
                SetPinActivity setPinActivity = (SetPinActivity) this.target;
                super.handleMessage(msg);
                switch (msg.what) {
                    // For this code, arg1 -2 shows the Exception from msg.obj, -1 shows a fixed
                    // alert whose button uses listener index 0, and 0 runs the "endProgress"
                    // operation. The activity's own handler is passed along, so that operation's
                    // result comes back through it.
                    case -1158885720: {
                        int result = msg.arg1;
                        if (result == -2) {
                            setPinActivity.showError((Exception) msg.obj);
                        } else if (result == -1) {
                            setPinActivity.showAlert("현재 고객님의 USIM은 서비스를 이용하실 수 없습니다.\n부가서비스에 가입되어있는 경우, 전화번호 안심로그인 홈페이지 및 고객센터(1500-0000)를 통해 서비스를 즉시 해지하실 수 있습니다.", "종료", new ActionClickListener(this, 0));
                        } else if (result == 0) {
                            int requestCode = SetPinActivity.requestCode;
                            setPinActivity.appConfig.runOperation(setPinActivity, "endProgress", null, setPinActivity.handler, CardAppletManager.FLAG_BLOCKING);
                        }
                        return;
                    }
                    // Same status shape as the previous code, but success moves on to issuing
                    // secret info. The PIN entered on the activity travels in the bundle under
                    // "strPin", and the alert button uses listener index 1.
                    case -429831179: {
                        int result = msg.arg1;
                        if (result == -2) {
                            setPinActivity.showError((Exception) msg.obj);
                        } else if (result == -1) {
                            setPinActivity.showAlert("현재 고객님의 USIM은 서비스를 이용하실 수 없습니다.\n부가서비스에 가입되어있는 경우, 전화번호 안심로그인 홈페이지 및 고객센터(1500-0000)를 통해 서비스를 즉시 해지하실 수 있습니다.", "종료", new ActionClickListener(this, 1));
                        } else if (result == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("strPin", setPinActivity.pin);
                            setPinActivity.appConfig.runOperation(setPinActivity, "requestIssueSecretInfo", bundle, setPinActivity.handler, CardAppletManager.FLAG_BLOCKING);
                        }
                        return;
                    }
                    // On success msg.obj holds an Integer that picks the next step: -1 requests
                    // applet issue, 0 requests secret info with the PIN, and 1 runs the initial
                    // issue. Any other value, and any non-zero, non-error arg1, ends the flow
                    // quietly.
                    case 1267374960: {
                        int result = msg.arg1;
                        if (result == -2) {
                            setPinActivity.showError((Exception) msg.obj);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            // msg.obj must be an Integer here; any other object throws
                            // ClassCastException before a step is chosen.
                            int intValue = ((Integer) msg.obj).intValue();
                            if (intValue == -1) {
                                int requestCode = SetPinActivity.requestCode;
                                setPinActivity.appConfig.runOperation(setPinActivity, "requestIssueApplet", null, setPinActivity.handler, CardAppletManager.FLAG_BLOCKING);
                                return;
                            } else if (intValue == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("strPin", setPinActivity.pin);
                                setPinActivity.appConfig.runOperation(setPinActivity, "requestIssueSecretInfo", bundle, setPinActivity.handler, CardAppletManager.FLAG_BLOCKING);
                                return;
                            } else if (intValue != 1) {
                                return;
                            } else {
                                int requestCode = SetPinActivity.requestCode;
                                setPinActivity.appConfig.runOperation(setPinActivity, "initialIssue", null, setPinActivity.handler, CardAppletManager.FLAG_BLOCKING);
                                return;
                            }
                        }
                    }
                    // Mirrors the -429831179 case, and success also leads to
                    // requestIssueSecretInfo. The only difference is listener index 2 on the alert
                    // button.
                    case 1467780228: {
                        int result = msg.arg1;
                        if (result == -2) {
                            setPinActivity.showError((Exception) msg.obj);
                        } else if (result == -1) {
                            setPinActivity.showAlert("현재 고객님의 USIM은 서비스를 이용하실 수 없습니다.\n부가서비스에 가입되어있는 경우, 전화번호 안심로그인 홈페이지 및 고객센터(1500-0000)를 통해 서비스를 즉시 해지하실 수 있습니다.", "종료", new ActionClickListener(this, 2));
                        } else if (result == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("strPin", setPinActivity.pin);
                            setPinActivity.appConfig.runOperation(setPinActivity, "requestIssueSecretInfo", bundle, setPinActivity.handler, CardAppletManager.FLAG_BLOCKING);
                        }
                        return;
                    }
                    // Ignores arg1 and msg.obj. It always submits the page with reqTp "COM" and an
                    // empty data value, encoded into a query string by FileUtils.toQueryString.
                    case 1756603432: {
                        Bundle bundle = new Bundle();
                        bundle.putString("reqTp", "COM");
                        bundle.putString("data", "");
                        setPinActivity.submitPage("S000056&QAction=app_apdu", FileUtils.toQueryString(bundle), null);
                        return;
                    }
                    default:
                        return;
                }
            }
            // Type 1 acts on only one message code. Every other code returns after the super call.
            case 1: {
                Fragment appFragment = (AppFragment) this.target;
                super.handleMessage(msg);
                // On arg1 -2 the error dialog is shown through the hosting activity with the
                // confirm label. Other non-zero results are ignored.
                if (msg.what == -429831179) {
                    int result = msg.arg1;
                    if (result == -2) {
                        ((CommonActivity) appFragment.getActivity()).showErrorWithHandler((Exception) msg.obj, appFragment.getString(R.string.confirm), null);
                        return;
                    } else if (result != 0) {
                        return;
                    } else {
                        // The same reqTp "01" bundle serves both as the encoded query string and
                        // as the extras argument of submitPage.
                        Bundle bundle = BundleFactory.of("reqTp", "01");
                        ((CommonActivity) appFragment.getActivity()).submitPage("S000075&QAction=auth_svcDel_app", FileUtils.toQueryString(bundle), bundle);
                        return;
                    }
                }
                return;
            }
            // Type 2 ignores msg.what entirely and skips the super call. Only arg1 0 has an
            // effect: a fixed toast shown through the holder fragment's activity.
            case 2:
                if (msg.arg1 != 0) {
                    return;
                }
                ((CommonActivity) ((FragmentHolder) this.target).fragment.getActivity()).showToast("애플릿 삭제가 완료되었습니다.");
                return;
            // Type 3 switches on msg.what as an event number from 1 to 12. Events 2, 5, 6, 8, 10
            // and 11 and unknown numbers do nothing.
            case 3: {
                TsmClient tsmClient = (TsmClient) this.target;
                switch (msg.what) {
                    case 1: {
                        // Event 1 stops the status listener when one is set. With no listener it
                        // is a no-op.
                        Startable startable = tsmClient.statusListener;
                        if (startable != null) {
                            startable.stop();
                        }
                        break;
                    }
                    case 2:
                        // no handling needed for this event
                        break;
                    case 3:
                        // Event 3 carries the TsmResponse in msg.obj. It is handled only while a
                        // listener is attached; otherwise the response is dropped.
                        if (tsmClient.tsmListener != null) {
                            TsmResponse response = (TsmResponse) msg.obj;
                            StringUtil.log(3, "UsimLib", "mReq = " + tsmClient.request + ", res = " + response);
                            String reqType;
                            // A request without "reqType" leaves the value null instead of
                            // throwing.
                            try {
                                reqType = tsmClient.request.getString("reqType");
                            } catch (JSONException e) {
                                reqType = null;
                            }
                            if (reqType == "uiccId") {
                                try {
                                    response.getString("uiccid");
                                } catch (JSONException e) {
                                }
                            }
                            // The client is marked as no longer waiting before the response is
                            // handed to the session.
                            tsmClient.requestInFlight = false;
                            SessionUtil session = tsmClient.tsmListener;
                            JSONObject request = tsmClient.request;
                            // The lock on the session is required because notify() may only be
                            // called by the thread holding that monitor; without it notify throws
                            // IllegalMonitorStateException. Storing the response inside the same
                            // lock makes it visible to the thread woken below.
                            synchronized (session) {
                                session.response = response;
                                String statusType;
                                try {
                                    statusType = request.getString("reqType");
                                } catch (JSONException e) {
                                    statusType = null;
                                }
                                // The request type is looked up again for each comparison. It is
                                // checked in the order appletStatus, issueApplet, deleteApplet,
                                // registerPerso, and only these four types lead to a notify.
                                if (statusType.equals("appletStatus")) {
                                    // An empty response and a non-"0000" error code both take the
                                    // failure path, which sets appletState to 0.
                                    if (response.length() > 0) {
                                        if (response.getErrorCode().equals("0000")) {
                                            CardAppletManager manager = (CardAppletManager) session.appletManager;
                                            // Both flags are set before the lifecycle is read, so
                                            // they stay true even if "lifecycle" is missing.
                                            manager.initialized = true;
                                            manager.inProgress = true;
                                            try {
                                                String state = response.getString("lifecycle");
                                                // Lifecycle maps to appletState as NONE -1,
                                                // INSTALLED 0, PERSONALIZED 1 and DELETED -1. For
                                                // example, "PERSONALIZED" stores 1. Any other string
                                                // leaves the previous state untouched.
                                                switch (state) {
                                                    case "NONE":
                                                        ((CardAppletManager) session.appletManager).appletState = -1;
                                                        break;
                                                    case "INSTALLED":
                                                        ((CardAppletManager) session.appletManager).appletState = 0;
                                                        break;
                                                    case "PERSONALIZED":
                                                        ((CardAppletManager) session.appletManager).appletState = 1;
                                                        break;
                                                    case "DELETED":
                                                        ((CardAppletManager) session.appletManager).appletState = -1;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // appletState is set to 0 before the throw, and the
                                            // SimException is caught at once, so it is only logged
                                            // and control goes on to the notify below.
                                            try {
                                                CardAppletManager manager = (CardAppletManager) session.appletManager;
                                                SimException failure = new SimException("****** requestGetAppletStatus failed", session);
                                                manager.appletState = 0;
                                                throw failure;
                                            } catch (SimException failure) {
                                                failure.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            CardAppletManager manager = (CardAppletManager) session.appletManager;
                                            SimException failure = new SimException("****** requestGetAppletStatus failed", session);
                                            manager.appletState = 0;
                                            throw failure;
                                        } catch (SimException failure) {
                                            failure.printStackTrace();
                                        }
                                    }
                                    // Reached on every appletStatus outcome: success, error code,
                                    // or empty response. A thread waiting on the session is
                                    // therefore always woken.
                                    session.notify();
                                } else {
                                    String issueType;
                                    try {
                                        issueType = request.getString("reqType");
                                    } catch (JSONException e) {
                                        issueType = null;
                                    }
                                    // For issueApplet, both the "0000" path and the failure path
                                    // leave appletState at 0. The failure path only adds a logged
                                    // SimException.
                                    if (issueType.equals("issueApplet")) {
                                        if (response.getErrorCode().equals("0000")) {
                                            ((CardAppletManager) session.appletManager).appletState = 0;
                                        } else {
                                            try {
                                                CardAppletManager manager = (CardAppletManager) session.appletManager;
                                                SimException failure = new SimException("****** requestIssueApplet failed", session);
                                                manager.appletState = 0;
                                                throw failure;
                                            } catch (SimException failure) {
                                                failure.printStackTrace();
                                            }
                                        }
                                        // Wakes the waiting thread once appletState has been set
                                        // for the issue result.
                                        session.notify();
                                    } else {
                                        String deleteType;
                                        try {
                                            deleteType = request.getString("reqType");
                                        } catch (JSONException e) {
                                            deleteType = null;
                                        }
                                        // For deleteApplet, "0000" stores -1 and any other code
                                        // stores 0 after logging the failure.
                                        if (deleteType.equals("deleteApplet")) {
                                            if (response.getErrorCode().equals("0000")) {
                                                ((CardAppletManager) session.appletManager).appletState = -1;
                                            } else {
                                                try {
                                                    CardAppletManager manager = (CardAppletManager) session.appletManager;
                                                    SimException failure = new SimException("****** requestDeleteApplet failed", session);
                                                    manager.appletState = 0;
                                                    throw failure;
                                                } catch (SimException failure) {
                                                    failure.printStackTrace();
                                                }
                                            }
                                            session.notify();
                                        } else {
                                            // Starts at null so that a missing key leaves it null,
                                            // as the earlier lookups do through their catch
                                            // blocks.
                                            String persoType = null;
                                            try {
                                                persoType = request.getString("reqType");
                                            } catch (JSONException e) {
                                            }
                                            // For registerPerso, only a non-empty response with
                                            // "0000" stores 1. An empty response or another code
                                            // stores 0 and logs a SimException.
                                            if (persoType.equals("registerPerso")) {
                                                if (response.length() > 0) {
                                                    if (response.getErrorCode().equals("0000")) {
                                                        ((CardAppletManager) session.appletManager).appletState = 1;
                                                    } else {
                                                        try {
                                                            CardAppletManager manager = (CardAppletManager) session.appletManager;
                                                            SimException failure = new SimException("****** requestRegisterPerso failed", session);
                                                            manager.appletState = 0;
                                                            throw failure;
                                                        } catch (SimException failure) {
                                                            failure.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        CardAppletManager manager = (CardAppletManager) session.appletManager;
                                                        SimException failure = new SimException("****** requestRegisterPerso failed", session);
                                                        manager.appletState = 0;
                                                        throw failure;
                                                    } catch (SimException failure) {
                                                        failure.printStackTrace();
                                                    }
                                                }
                                                // A reqType outside the four handled kinds still
                                                // stores the response but notifies no waiting
                                                // thread.
                                                session.notify();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        // Event 4 unboxes the Integer in msg.obj and passes it to the callback. It
                        // is skipped when no callback is set.
                        if (tsmClient.callback != null) {
                            int intValue = ((Integer) msg.obj).intValue();
                            tsmClient.callback.onResult(intValue);
                        }
                        break;
                    case 5:
                        // no handling needed for this event
                        break;
                    case 6:
                        // no handling needed for this event
                        break;
                    // Event 7 delivers the String named imei. The presenter's step decides whether
                    // the flow ends here or goes on to the second value.
                    case 7: {
                        CallbackForwarder callbackForwarder = tsmClient.errorListener;
                        String imei = (String) msg.obj;
                        PasswordFlowPresenter passwordFlowPresenter = callbackForwarder.presenter;
                        // At step 1 only this first value is needed, so success is reported with
                        // an empty string and the TSM service is unbound right away.
                        if (passwordFlowPresenter.step == 1) {
                            ErrorReporter.log("onSuccess | imei : " + imei + ", iccid : ");
                            passwordFlowPresenter.callback.onSuccess("");
                            passwordFlowPresenter.pendingOperation.unbindTsmService();
                            break;
                        }
                        // At other steps the value is kept as requestId for the combined log in
                        // event 9. The client then calls setValue with its own clientId and
                        // serialNumber, which starts the next stage.
                        passwordFlowPresenter.requestId = imei;
                        try {
                            TsmClient pendingClient = passwordFlowPresenter.pendingOperation;
                            pendingClient.service.setValue(pendingClient.clientId, pendingClient.serialNumber);
                        } catch (Exception e) {
                            // Any exception from setValue, including a missing service, is
                            // reported to the presenter as error code "A999".
                            passwordFlowPresenter.showError("A999");
                        }
                        break;
                    }
                    case 8:
                        // no handling needed for this event
                        break;
                    // Event 9 delivers the String named iccid. At step 2 it alone is reported as
                    // success, and the service is unbound.
                    case 9: {
                        CallbackForwarder callbackForwarder = tsmClient.errorListener;
                        String iccid = (String) msg.obj;
                        PasswordFlowPresenter passwordFlowPresenter = callbackForwarder.presenter;
                        if (passwordFlowPresenter.step == 2) {
                            ErrorReporter.log("onSuccess | imei : , iccid : " + iccid);
                            passwordFlowPresenter.callback.onSuccess(iccid);
                            passwordFlowPresenter.pendingOperation.unbindTsmService();
                            break;
                        }
                        // At other steps the value becomes the session token and is reported, the
                        // service is unbound, and both requestId and sessionToken are cleared so
                        // the next run starts empty.
                        passwordFlowPresenter.sessionToken = iccid;
                        ErrorReporter.log("onSuccess | imei : " + passwordFlowPresenter.requestId + ", iccid : " + passwordFlowPresenter.sessionToken);
                        passwordFlowPresenter.callback.onSuccess(passwordFlowPresenter.sessionToken);
                        passwordFlowPresenter.pendingOperation.unbindTsmService();
                        passwordFlowPresenter.requestId = null;
                        passwordFlowPresenter.sessionToken = null;
                        break;
                    }
                    case 10:
                        // no handling needed for this event
                        break;
                    case 11:
                        // no handling needed for this event
                        break;
                    // Event 12 reports the same "A999" code to the presenter as a failed setValue
                    // call does.
                    case 12:
                        tsmClient.errorListener.presenter.showError("A999");
                        break;
                    default:
                        break;
                }
                return;
            }
            // The handler created in case -429831179 of type 5 wraps that type-5 handler itself.
            // Its target is read through it to reach the NativeBridge. msg.what is not checked, so
            // any message is treated as the initial-issue result.
            case 4: {
                NativeBridge nativeBridge = (NativeBridge) ((MessageHandler) this.target).target;
                int result = msg.arg1;
                if (result == -2) {
                    HybridWebView hybridWebView = nativeBridge.hybridView;
                    hybridWebView.showErrorWithHandler((Exception) msg.obj, hybridWebView.getString(R.string.confirm), null);
                    return;
                } else if (result != 0) {
                    return;
                } else {
                    // On success the page is sent with reqTp "01" in the query, while the extras
                    // carry only the bridge's callbackId for the page to use.
                    Bundle bundle = BundleFactory.of("reqTp", "01");
                    Bundle extras = new Bundle();
                    extras.putString("callbackId", nativeBridge.callbackId);
                    nativeBridge.hybridView.submitPage("S000093&QAction=auth_svcDel_app", FileUtils.toQueryString(bundle), extras);
                    return;
                }
            }
            // Type 5 reports most results back to the web page through the bridge's callbackId,
            // using postFailure on arg1 -2 and postSuccess on 0.
            case 5: {
                NativeBridge nativeBridge2 = (NativeBridge) this.target;
                super.handleMessage(msg);
                switch (msg.what) {
                    // On success an empty payload is posted and a short toast (duration 0 is
                    // Toast.LENGTH_SHORT) shows the account-delete text.
                    case -1907825644: {
                        int result = msg.arg1;
                        if (result == -2) {
                            nativeBridge2.postFailure(nativeBridge2.callbackId);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            nativeBridge2.postSuccess(nativeBridge2.callbackId, "");
                            Toast.makeText(nativeBridge2.hybridView, nativeBridge2.hybridView.getString(R.string.account_delete), 0).show();
                            return;
                        }
                    }
                    case -1867307975: {
                        int result = msg.arg1;
                        if (result == -2) {
                            nativeBridge2.postFailure(nativeBridge2.callbackId);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            // On success arg2 picks the outcome: -2 posts success with a long
                            // "keep" toast (1 is Toast.LENGTH_LONG), -1 shows the replace dialog,
                            // and anything else posts success with a short "update" toast. For
                            // example, arg2 = 3 takes the update path.
                            int updateResult = msg.arg2;
                            if (updateResult == -2) {
                                nativeBridge2.postSuccess(nativeBridge2.callbackId, "");
                                Toast.makeText(nativeBridge2.hybridView, nativeBridge2.hybridView.getString(R.string.account_keep), 1).show();
                                return;
                            } else if (updateResult != -1) {
                                nativeBridge2.postSuccess(nativeBridge2.callbackId, "");
                                Toast.makeText(nativeBridge2.hybridView, nativeBridge2.hybridView.getString(R.string.account_update), 0).show();
                                return;
                            } else {
                                HybridWebView hybridWebView = nativeBridge2.hybridView;
                                // Only the -1 path skips postSuccess. It shows a confirm dialog
                                // and calls the page's nativeBridge.stay with the callbackId and
                                // an empty second argument instead.
                                hybridWebView.showDialog(hybridWebView.getString(R.string.account_replace), nativeBridge2.hybridView.getString(R.string.confirm), new DismissClickListener3(0), null, null);
                                String script = Strings.concat("javascript:window.nativeBridge.stay('", nativeBridge2.callbackId, "','');");
                                View view = nativeBridge2.webView;
                                if (view != null) {
                                    // The script is posted to the web view, so it runs on that
                                    // view's thread. With no web view the dialog still shows, but
                                    // the script is never run.
                                    view.post(new WebViewLoader(nativeBridge2, script, 2));
                                    return;
                                }
                                return;
                            }
                        }
                    }
                    case -597690685: {
                        int result = msg.arg1;
                        if (result == -2) {
                            nativeBridge2.hybridView.showErrorWithHandler((Exception) msg.obj, nativeBridge2.hybridView.getString(R.string.confirm), null);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            // On success the login request gets reqAct "08", the partner service
                            // number and tid from the affiliate JSON, the bridge's challenge, and
                            // the String in msg.obj as appAuthData.
                            Bundle bundle = BundleFactory.of("reqAct", "08");
                            String affiliateInfo = nativeBridge2.hybridView.affiliateInfo;
                            // With empty affiliate info, nothing is submitted and no callback is
                            // posted, so the page gets no answer for this request.
                            if (!TextUtils.isEmpty(affiliateInfo)) {
                                try {
                                    String ptrSvcSn = ConfigEntry.optTrimmedString("ptrSvcSn", new JSONObject(affiliateInfo));
                                    String tid = ConfigEntry.optTrimmedString("tid", new JSONObject(affiliateInfo));
                                    bundle.putString("ptrSvcSn", ptrSvcSn);
                                    bundle.putString("tid", tid);
                                    bundle.putString("chlng", nativeBridge2.challenge);
                                    bundle.putString("appAuthData", (String) msg.obj);
                                    Bundle extras = new Bundle();
                                    extras.putString("loginType", "login");
                                    nativeBridge2.hybridView.submitPage("S000092&QAction=auth_login", FileUtils.toQueryString(bundle), extras);
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    }
                    case -429831179: {
                        int result = msg.arg1;
                        if (result == -2) {
                            nativeBridge2.hybridView.showErrorWithHandler((Exception) msg.obj, nativeBridge2.hybridView.getString(R.string.confirm), null);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            // Success starts the initial issue and passes a new type-4 handler
                            // that wraps this one. The issue result then returns to the type-4
                            // branch, which reaches this same NativeBridge through this handler's
                            // target.
                            nativeBridge2.authService.execute2(nativeBridge2.hybridView, "initialIssue", null, new MessageHandler(4, this));
                            return;
                        }
                    }
                    case 267605727: {
                        // On failure msg.obj is the exception, so the id is read only on success.
                        int result = msg.arg1;
                        if (result == -2) {
                            nativeBridge2.postFailure(nativeBridge2.callbackId);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            // The first element of the String[] is kept on the bridge before being
                            // sent as strId.
                            nativeBridge2.errorText = ((String[]) msg.obj)[0];
                            try {
                                JSONObject json = new JSONObject();
                                json.put("strId", nativeBridge2.errorText);
                                // The password field is always a fixed masked string; nothing from
                                // msg is placed in it.
                                json.put("strPwd", "**********************");
                                nativeBridge2.postSuccess(nativeBridge2.callbackId, json.toString());
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    case 1178358251: {
                        // screenType is cleared before the result is checked, so it is reset on
                        // every outcome, errors included.
                        nativeBridge2.screenType = "";
                        int result = msg.arg1;
                        if (result == -2) {
                            nativeBridge2.postFailure(nativeBridge2.callbackId);
                            return;
                        } else if (result != 0) {
                            return;
                        } else {
                            // After posting success and showing the registration toast, the web
                            // view goes back one page.
                            nativeBridge2.postSuccess(nativeBridge2.callbackId, "");
                            Toast.makeText(nativeBridge2.hybridView, nativeBridge2.hybridView.getString(R.string.account_reg), 0).show();
                            nativeBridge2.webView.goBack();
                            return;
                        }
                    }
                    default:
                        return;
                }
            }
            // Logs msg.what, and msg.obj only when it is a String, before acting on the code.
            default: {
                DeviceIdentifierFetcher deviceIdentifierFetcher = (DeviceIdentifierFetcher) this.target;
                super.handleMessage(msg);
                ErrorReporter.log("handleMessage msg.what : " + msg.what);
                if (msg.obj instanceof String) {
                    ErrorReporter.log("handleMessage msg.obj : " + ((String) msg.obj));
                }
                int what = msg.what;
                switch (what) {
                    // Code 200 is reported to the fetcher's callback as the fixed code "A530".
                    // Other codes except 7702 are ignored.
                    case 200:
                        ErrorReporter.report(deviceIdentifierFetcher.callback, "A530");
                        return;
                    case 7702:
                        // For 7702 the code itself becomes the reported text, so the callback
                        // receives "7702".
                        ErrorReporter.report(deviceIdentifierFetcher.callback, String.valueOf((long) what));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Binds to the given Looper instead of the calling thread's. Type 6 sends every message to the
     * default device-identifier branch.
     */
    public MessageHandler(DeviceIdentifierFetcher deviceIdentifierFetcher, Looper looper) {
        super(looper);
        this.type = 6;
        this.target = deviceIdentifierFetcher;
    }
}
