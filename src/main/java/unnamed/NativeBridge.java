/*
 * Exposes one JavaScript-callable entry point, exec, through which script in a hybrid WebView asks
 * for native actions by name, passing a JSON array whose first element is a JSON object string.
 * exec stores the caller's callback id, then, depending on the action, answers at once through
 * postSuccess or postFailure, shows a dialog or toast, reads or writes a preference, launches a
 * keypad or browser, submits a page, or starts an authentication-service operation whose result
 * goes to authCallback. Replies are escaped into a javascript: URL and posted to the WebView so
 * they load on the UI thread. The bridge keeps spId, screenType and one challenge string between
 * calls, so accountInfoSelect must succeed before update or delete for their spId to be set.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.app.HybridWebView;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeBridge {
    /**
     * Partner service id recorded by accountInfoSelect and reused by accountInfoUpdate and
     * accountInfoDelete; it stays null until a select call parses successfully.
     */
    public String spId;
    public final HybridWebView hybridView;
    public final WebView webView;
    /**
     * Overwritten at the start of every exec call, even before paramsJson is parsed, so this field
     * always holds the most recent call's id and replies posted from here target that id.
     */
    public String callbackId;
    /**
     * Set by regScreenType and cleared to null by accountInfoSaveByServer.
     */
    public String screenType;
    public final CardAppletManager authService;
    public final MessageHandler authCallback;
    public int pendingCount;
    public String errorText;
    /**
     * Generated once in the constructor, so every chlng value this bridge sends, across save,
     * update, delete, signature and cancel requests, is the same string.
     */
    public final String challenge;

    /**
     * The application context must be a CommonApplication, or the cast that fetches the
     * authentication service throws ClassCastException.
     */
    public NativeBridge(HybridWebView hybridView, WebView webView) {
        this.authCallback = new MessageHandler(5, this);
        this.hybridView = hybridView;
        this.webView = webView;
        this.authService = ((CommonApplication) hybridView.getApplicationContext()).mainService;
        this.challenge = ConfigEntry.generateRandomNumberString();
    }

    /**
     * Builds a call to window.nativeBridge.fail with the escaped id and an empty second argument;
     * when webView is null the reply is dropped without error.
     */
    public final void postFailure(String callbackId) {
        String script = Strings.concat("javascript:window.nativeBridge.fail('", toScriptLiteral(callbackId), "','');");
        View view = this.webView;
        // View.post queues the loader on the UI thread; exec runs on the WebView's JavaScript
        // bridge thread, where WebView methods must not be called.
        if (view != null) {
            view.post(new WebViewLoader(this, script, 1));
        }
    }

    public final void postSuccess(String callbackId, String json) {
        // Both id and payload are escaped, so a payload {"value":"Y"} is written into the script
        // as '{\"value\":\"Y\"}' and the page receives the original text.
        String script = "javascript:window.nativeBridge.success('" + toScriptLiteral(callbackId) + "','" + toScriptLiteral(json) + "');";
        View view = this.webView;
        if (view != null) {
            view.post(new WebViewLoader(this, script, 0));
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string in a javascript: URL; a
     * null value becomes the text null through String.valueOf.
     */
    private static String toScriptLiteral(String value) {
        String text = String.valueOf(value);
        // Reserves 16 extra characters for escapes; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void exec(String callbackId, String action, String paramsJson) throws JSONException {
        final PreferenceStore session = PreferenceStore.instance;
        this.callbackId = callbackId;
        final JSONArray params = !TextUtils.isEmpty(paramsJson) ? new JSONArray(paramsJson) : null;
        switch (action) {
            case "showFingerPrintSettingPopup":
                final HybridWebView activity = this.hybridView;
                PreferenceStore.init(activity);
                final boolean fpUseAsk = session.getBoolean("fpUseAsk");
                PreferenceStore.init(activity);
                final String fpLocalSetUse = session.getString("fpLocalSetUse", "N");
                BiometricKeyHelper helper = ((CommonApplication) activity.getApplicationContext()).permissionHelper;
                // The prompt appears only when a biometric helper exists and reports available,
                // the user was not asked before, and the local setting is not Y; fpUseAsk is then
                // stored as true so later calls skip the prompt. No reply is posted.
                if (helper != null && helper.available && !fpUseAsk && !"Y".equals(fpLocalSetUse)) {
                    String message = activity.getString(R.string.fp_use_guid_msg);
                    String negative = activity.getString(R.string.fp_btn_use_no);
                    DialogClickListener5 negListener = new DialogClickListener5(23, this);
                    String positive = activity.getString(R.string.fp_btn_use);
                    DialogClickListener3 posListener = new DialogClickListener3(1, this, helper);
                    activity.showDialog(message, negative, negListener, positive, posListener);
                    PreferenceStore.init(activity);
                    session.putBoolean("fpUseAsk", true);
                    break;
                }
                break;
            case "regScreenType":
                if (params != null) {
                    // Only the first array element is read; optString gives an empty string for a
                    // missing element, which the isEmpty check rejects.
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // A missing screenType key stores an empty string, not null; a parse
                            // error is logged and the previous value is kept.
                            this.screenType = new JSONObject(json).optString("screenType");
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            case "accountInfoSelect":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            Bundle input = new Bundle();
                            input.putString("strPin", ((CommonApplication) this.hybridView.getApplicationContext()).language);
                            // spId is kept so later update and delete calls send the same id; the
                            // getPtrLoginInfo result goes to authCallback, and nothing is posted
                            // to the page here.
                            this.spId = obj.optString("spId");
                            input.putString("spId", this.spId);
                            this.authService.runOperation(this.hybridView, "getPtrLoginInfo", input, this.authCallback, CardAppletManager.FLAG_BLOCKING);
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            case "accountInfoUpdate":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            Bundle input = new Bundle();
                            input.putString("strPin", ((CommonApplication) this.hybridView.getApplicationContext()).language);
                            // Sends this bridge's challenge with the new credentials; spId comes
                            // from the last successful accountInfoSelect and is null if none ran.
                            input.putString("chlng", this.challenge);
                            input.putString("ptrSvcSn", obj.optString("ptrSvcSn"));
                            input.putString("ptrSvcPublickey", obj.optString("ptrSvcPublickey"));
                            input.putString("loginId", obj.optString("loginId"));
                            input.putString("loginPw", obj.optString("loginPw"));
                            input.putString("spId", this.spId);
                            this.authService.runOperation(this.hybridView, "changePtrLoginInfo", input, this.authCallback, CardAppletManager.FLAG_BLOCKING);
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            case "showToastMessage":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // Catches any Exception, not only JSON errors, and posts no reply
                            // either way; a missing msg shows an empty toast.
                            Toast.makeText(this.hybridView, new JSONObject(json).optString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            case "pinNumberChange": {
                ((CommonApplication) this.hybridView.getApplicationContext()).pinRequested = true;
                Intent intent = new Intent(this.hybridView, NumberKeypadActivity.class);
                intent.putExtra("INPUT_TYPE", 1);
                intent.putExtra("title", this.hybridView.getString(R.string.pin_verify_edit));
                this.hybridView.secondResultLauncher.launch(intent);
                break;
            }
            case "externalBrowserCall":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            String targetUrl = new JSONObject(json).optString("targetUrl");
                            // Success is posted only after startActivity returns; an empty
                            // targetUrl posts nothing, and a failure such as
                            // ActivityNotFoundException, when no app handles the URL, is caught
                            // and reported through postFailure.
                            if (!TextUtils.isEmpty(targetUrl)) {
                                Intent browserIntent = new Intent("android.intent.action.VIEW");
                                browserIntent.setData(Uri.parse(targetUrl));
                                this.hybridView.startActivity(browserIntent);
                                postSuccess(this.callbackId, "");
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            postFailure(this.callbackId);
                            break;
                        }
                    }
                }
                break;
            case "appExit":
                this.hybridView.exitApp();
                break;
            case "userPreferenceSetValue":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Missing key or value fields become empty strings, so {"key":"a"}
                            // stores an empty string under a; success is posted right after the
                            // put.
                            String key = obj.optString("key");
                            String value = obj.optString("value");
                            PreferenceStore.init(this.hybridView);
                            session.putString(key, value);
                            postSuccess(this.callbackId, "");
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            postFailure(this.callbackId);
                            break;
                        }
                    }
                }
                break;
            case "sessionUpdate": {
                Bundle resp = new Bundle();
                // No query is sent and no reply is posted here; the callback id goes with the page
                // submission in the response Bundle.
                resp.putString("callbackId", this.callbackId);
                this.hybridView.submitPage("S000092&QAction=hweb/applogin", null, resp);
                break;
            }
            case "userPreferenceGetValue":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            String key = new JSONObject(json).optString("key");
                            PreferenceStore.init(this.hybridView);
                            // An unset key yields the empty default, so the page gets
                            // {"value":""}; a stored Y gives {"value":"Y"}.
                            String value = session.getString(key, "");
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("value", value);
                            postSuccess(this.callbackId, resultObj.toString());
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            postFailure(this.callbackId);
                            break;
                        }
                    }
                }
                break;
            case "accountInfoSaveByServer":
                // The first parameter only has to be non-empty and is never parsed; screenType is
                // cleared before generateSignature starts with this bridge's challenge.
                if (params != null && !TextUtils.isEmpty(params.optString(0))) {
                    this.screenType = null;
                    Bundle input = new Bundle();
                    input.putString("strPin", ((CommonApplication) this.hybridView.getApplicationContext()).language);
                    input.putString("chlng", this.challenge);
                    this.authService.runOperation(this.hybridView, "generateSignature", input, this.authCallback, CardAppletManager.FLAG_BLOCKING);
                    break;
                }
                break;
            case "loginCancel":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            Bundle params2 = new Bundle();
                            params2.putString("reqAct", "07");
                            params2.putString("ptrSvcSn", obj.optString("ptrSvcSn"));
                            // tid stays empty when no affiliate info is held; malformed
                            // affiliateInfo makes the JSONObject constructor throw, so nothing is
                            // submitted and affiliateInfo is left unchanged.
                            String tid = "";
                            String affiliateInfo = this.hybridView.affiliateInfo;
                            if (!TextUtils.isEmpty(affiliateInfo)) {
                                tid = ConfigEntry.optTrimmedString("tid", new JSONObject(affiliateInfo));
                            }
                            params2.putString("tid", tid);
                            params2.putString("chlng", this.challenge);
                            // Generation type and both auth data fields are sent empty, along with
                            // reqAct 07.
                            params2.putString("genTp", "");
                            params2.putString("ptrAuthData", "");
                            params2.putString("appAuthData", "");
                            String query = FileUtils.toQueryString(params2);
                            Bundle resp = new Bundle();
                            resp.putString("loginType", "loginCancel");
                            this.hybridView.submitPage("S000092&QAction=auth_login", query, resp);
                            // Cleared only after submitPage, so a following save or cancel sends
                            // an empty tid unless affiliateInfo is set again.
                            this.hybridView.affiliateInfo = "";
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            case "accountInfoSave": {
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String affiliateInfo = this.hybridView.affiliateInfo;
                            String tid = !TextUtils.isEmpty(affiliateInfo) ? ConfigEntry.optTrimmedString("tid", new JSONObject(affiliateInfo)) : "";
                            Bundle input = new Bundle();
                            input.putString("strPin", ((CommonApplication) this.hybridView.getApplicationContext()).language);
                            input.putString("tid", tid);
                            input.putString("chlng", this.challenge);
                            input.putString("ptrSvcSn", obj.optString("ptrSvcSn"));
                            input.putString("ptrSvcPublickey", obj.optString("ptrSvcPublickey"));
                            input.putString("loginId", obj.optString("loginId"));
                            input.putString("loginPw", obj.optString("loginPw"));
                            // loginFg follows tid: a non-empty tid from affiliate info sends Y,
                            // otherwise N.
                            if (TextUtils.isEmpty(tid)) {
                                input.putString("loginFg", "N");
                            } else {
                                input.putString("loginFg", "Y");
                            }
                            this.authService.runOperation(this.hybridView, "setPtrLoginInfo", input, this.authCallback, CardAppletManager.FLAG_BLOCKING);
                            // Cleared once runOperation returns, so a later save sends loginFg N
                            // unless affiliate info is set again.
                            this.hybridView.affiliateInfo = "";
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            }
            case "fingerprintAvailability": {
                BiometricKeyHelper fpHelper = ((CommonApplication) this.hybridView.getApplicationContext()).permissionHelper;
                // A missing helper counts as unavailable; the reply is {"value":"Y"} or
                // {"value":"N"}.
                boolean available = fpHelper != null && fpHelper.available;
                try {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("value", available ? "Y" : "N");
                    postSuccess(this.callbackId, resultObj.toString());
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    postFailure(this.callbackId);
                    break;
                }
            }
            case "showQwertyKeypad": {
                Intent intent = new Intent(this.hybridView, QwertyKeypadActivity.class);
                // The QWERTY keypad gets INPUT_TYPE 24 plus title and hint strings; its result
                // goes to loginResultLauncher, and no reply is posted here.
                intent.putExtra("INPUT_TYPE", 24);
                intent.putExtra("title", this.hybridView.getString(R.string.key_pad_title));
                intent.putExtra("hint", this.hybridView.getString(R.string.key_pad_hint));
                this.hybridView.loginResultLauncher.launch(intent);
                break;
            }
            case "serviceDelete": {
                // Unlike the other service calls, this passes no input Bundle and uses execute2
                // without a flag; the outcome reaches authCallback.
                this.authService.execute2(this.hybridView, "initialIssue", null, this.authCallback);
                break;
            }
            case "accountInfoDelete":
                if (params != null) {
                    String json = params.optString(0);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            Bundle input = new Bundle();
                            input.putString("strPin", ((CommonApplication) this.hybridView.getApplicationContext()).language);
                            input.putString("chlng", this.challenge);
                            input.putString("ptrSvcSn", obj.optString("ptrSvcSn"));
                            input.putString("ptrSvcPublickey", obj.optString("ptrSvcPublickey"));
                            input.putString("spId", this.spId);
                            // Credentials are sent as empty strings; spId again comes from the
                            // last accountInfoSelect.
                            input.putString("loginId", "");
                            input.putString("loginPw", "");
                            this.authService.runOperation(this.hybridView, "delPtrLoginInfo", input, this.authCallback, CardAppletManager.FLAG_BLOCKING);
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
