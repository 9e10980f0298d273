/*
 * Hosts hybrid web pages in a WebView and links them to native code. onCreate syncs cookies,
 * enables JavaScript and DOM storage, exposes a NativeBridge to scripts as "NativeCall", and loads
 * a start page chosen by loadAffiliateUrl; onNewIntent reloads using the new intent. Server
 * replies arrive through restoreState, which branches on the packet id. A login reply stores the
 * new session id in the application's phoneNumber field, and syncCookies writes it into the
 * JSESSIONID cookie. Back presses walk the WebView history, exit from the home page, or submit a
 * login-cancel request when the bridge has marked the screen as closing.
 */
package com.VeltaVio.safecon.ui.app;

import unnamed.FileUtils;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseClientBuilder;
import unnamed.ConfigEntry;
import unnamed.CookieHelper;
import unnamed.DialogClickListener5;
import unnamed.LocaleHolder;
import unnamed.NativeBridge;
import unnamed.PageFragment;
import unnamed.PageWebViewClient;
import unnamed.PasswordInputCallback;
import unnamed.UrlConstants;

public class HybridWebView extends CommonActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * onBackPressed reads and clears its screenType, and restoreState answers page callbacks
     * through its postSuccess.
     */
    public NativeBridge jsBridge;
    /** The id of the web page's pending message. */
    public static int messageId;
    public WebView webView;
    /**
     * Raw JSON from the intent's affiliateInfo extra; it is emptied once a login reply or a login
     * cancel has been handled.
     */
    public String affiliateInfo;
    /**
     * True when the affiliate info came with the creating intent and false after onNewIntent; when
     * true, an auth_login reply exits the app instead of going back.
     */
    public boolean fromNotification;
    /**
     * Both launchers use PasswordInputCallback on this activity and are told apart by the codes 0
     * and 1.
     */
    public ActivityResultLauncher loginResultLauncher;
    public ActivityResultLauncher secondResultLauncher;

    @Override
    public final void setupViews() {

    }

    /**
     * Turns cookie acceptance on, flushes the store, then sets JSESSIONID for
     * LocaleHolder.cookieUrl from the application's phoneNumber field; restoreState calls it again
     * after a login reply replaces that value.
     */
    public final void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From API 22 CookieManager persists cookies with flush; older releases need a
        // CookieSyncManager, and that path also removes every existing and session cookie before
        // JSESSIONID is set.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieHelper.flush(CookieManager.getInstance());
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager
                    .createInstance(this);
            cookieSyncManager.startSync();
            CookieManager cm = CookieManager.getInstance();

            cm.removeAllCookie();
            cm.removeSessionCookie();

            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }

        String JSESSIONID = ((CommonApplication)getApplicationContext()).phoneNumber;
        cookieManager.setCookie(LocaleHolder.cookieUrl,
                "JSESSIONID=" + JSESSIONID);
    }

    /**
     * With no affiliateInfo, it loads BASE_URL plus the pending simState, or HOME_URL when
     * simState is empty. With affiliateInfo, it parses the JSON and, only for reqAct "03" or "09",
     * opens the add-site-account page for ptrSvcSn. Any other reqAct, or a parse error, loads
     * nothing.
     */
    public final void loadAffiliateUrl(Intent intent, boolean afterOnCreate) {
        fromNotification = afterOnCreate;
        affiliateInfo = intent.getStringExtra("affiliateInfo");

        String simState = ((CommonApplication)getApplicationContext()).simState;

        String loadUrl;
        if (TextUtils.isEmpty(affiliateInfo)) {
            if (!TextUtils.isEmpty(simState)) {
                // simState is consumed: for example, simState "abc" loads BASE_URL + "abc", and
                // the next call falls through to HOME_URL because the field was emptied.
                loadUrl = UrlConstants.BASE_URL + ((CommonApplication)getApplicationContext()).simState;
                ((CommonApplication)getApplicationContext()).simState = "";
            } else {
                loadUrl = UrlConstants.HOME_URL;
            }
            webView.loadUrl(loadUrl);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(affiliateInfo);
                String reqAct = ConfigEntry.optTrimmedString("reqAct", jsonObject);

                String ptrSvcSn = ConfigEntry.optTrimmedString("ptrSvcSn", jsonObject);
                if ("03".equals(reqAct) || "09".equals(reqAct)) {
                    // From onCreate the query carries actionForSucc=exit and actionPushYn=Y; from
                    // onNewIntent it carries only actionPushYn=Y.
                    if(!TextUtils.isEmpty(affiliateInfo) && afterOnCreate) {
                        Bundle bundle = new Bundle();

                        if ("03".equals(reqAct) || "09".equals(reqAct)) {
                            bundle.putString("actionForSucc", "exit");
                        }

                        bundle.putString("actionPushYn", "Y");

                        String query = FileUtils.toQueryString(bundle);

                        loadUrl = UrlConstants.ADD_SITE_ACCOUNT_URL + ptrSvcSn + "?" + query;

                        webView.loadUrl(loadUrl);

                    } else {
                        Bundle bundle = new Bundle();
                        if(TextUtils.isEmpty(affiliateInfo)) {
                            bundle.putString("actionPushYn", "N");

                            String query = FileUtils.toQueryString(bundle);
                            loadUrl = UrlConstants.ADD_SITE_ACCOUNT_URL + ptrSvcSn + "?" + query;

                            webView.loadUrl(loadUrl);

                        } else {
                            bundle.putString("actionPushYn", "Y");

                            String query = FileUtils.toQueryString(bundle);
                            loadUrl = UrlConstants.ADD_SITE_ACCOUNT_URL + ptrSvcSn + "?" + query;

                            webView.loadUrl(loadUrl);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void prepareLayout() {

    }

    @Override
    public final void onPageResumed() {

    }

    @Override
    public final void onPagePaused() {

    }

    @Override
    public final boolean isPageLocked() {
        return false;
    }

    @Override
    public final void onBackPressed() {
        // A null URL matches neither suffix and falls through to the last branch.
        String currUrl = webView.getUrl();
        if (currUrl != null && currUrl.endsWith(UrlConstants.HOME_URL)) {
            exitOnDoubleBack();
        } else if (currUrl != null && currUrl.endsWith(UrlConstants.ALT_URL)) {
            webView.loadUrl(UrlConstants.HOME_URL);
        } else {
            String screenType = jsBridge.screenType;
            // If the bridge has not flagged the screen as "close", back simply moves one step
            // through the WebView history when there is one.
            if (TextUtils.isEmpty(screenType) || !"close".equals(screenType)) {
                String reqAct = null;
                if ("10".equals(reqAct)) {
                    webView.loadUrl(UrlConstants.HOME_URL);
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            } else {
                // The flag is reset first, so the next back press behaves normally.
                jsBridge.screenType = "";

                try {
                    // With no affiliateInfo, the empty string fails to parse, so no request is
                    // sent and only the flag and affiliateInfo are reset.
                    JSONObject jsonObject = new JSONObject(affiliateInfo == null ? "" : affiliateInfo);

                    Bundle bundle = new Bundle();

                    bundle.putString("reqAct", "07");
                    bundle.putString("ptrSvcSn",
                            jsonObject.optString("ptrSvcSn"));
                    bundle.putString("tid", jsonObject.optString("tid"));

                    // A fresh random challenge is generated for each cancel request.
                    bundle.putString("chlng", ConfigEntry.generateRandomNumberString());

                    bundle.putString("genTp", "");
                    bundle.putString("ptrAuthData", "");
                    bundle.putString("appAuthData", "");

                    Bundle parameters = new Bundle();
                    parameters.putString("loginType", "loginCancel");

                    String data = FileUtils.toQueryString(bundle);

                    // The loginType parameter "loginCancel" is what restoreState checks before it
                    // skips the registration toast.
                    submitPage("S000092&QAction=auth_login",
                            data, parameters);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                affiliateInfo = "";
            }
        }
    }

    @Override
    public final void onCreate( final Bundle bundle ) {
        super.onCreate(bundle);
        setContentView(R.layout.hybrid_webview);

        webView = (WebView) findViewById(R.id.webview);
        // Cookies are synced before any load so that the first request already carries JSESSIONID.
        syncCookies();

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);

        // The bridge and client are attached before loadAffiliateUrl runs, so the first page can
        // already call NativeCall.
        jsBridge = new NativeBridge(this, webView);
        webView.addJavascriptInterface(jsBridge, "NativeCall");
        webView.setWebViewClient(new PageWebViewClient(this));

        final Intent intent = getIntent();
        loadAffiliateUrl(intent, true);

        // for activity result
        loginResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new PasswordInputCallback(this, 0));
        secondResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new PasswordInputCallback(this, 1));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reuses the existing WebView; passing false marks later affiliate flows as not coming
        // from the creating intent.
        loadAffiliateUrl(intent, false);
    }

    @Override
    public final void showPageFragment(String replySn, String subReplySn) {

    }

    /**
     * Acts only when the bundle reports a response: it takes the cached reply for packet_id and
     * branches on the header's packetId. Any exception, including a null cached reply or a missing
     * header or body, is swallowed and nothing happens.
     */
    @Override
    public final void restoreState(Bundle bundle) {
        if (!bundle.getBoolean("has_response")) {
            return;
        }

        String packetkey = bundle.getString("packet_id");
        JSONObject jsonObject = ((CommonApplication) getApplicationContext()).getCachedJson(packetkey);
        try {
            JSONObject header = jsonObject.getJSONObject("header");
            String packetId = ConfigEntry.optTrimmedString("packetId", header);

            String callbackId = bundle.getString("callbackId");
            // The page callback succeeds with an empty result, then an alert is shown whose OK
            // listener is DialogClickListener5 with code 6.
            if (packetId.equals("auth_svcDel_app")) {
                jsBridge.postSuccess(callbackId, "");

                String msg = getString(R.string.alert_safe_connect_cancel);
                String okButton = getString(R.string.confirm);

                showAlert(msg, okButton, new DialogClickListener5(6, this));
            } else {
                // The new session id is stored and pushed into the cookie before the callback is
                // answered, so later page requests carry it.
                if (packetId.equals("hweb/applogin")) {
                    JSONObject body = jsonObject.getJSONObject("body");
                    String loginKey = ConfigEntry.optTrimmedString("jsessionid", body);

                    ((CommonApplication) getApplicationContext()).phoneNumber = loginKey;
                    syncCookies();
                    jsBridge.postSuccess(callbackId, "");
                } else if ("auth_login".equals(packetId)) {
                    boolean loginCancel = bundle.getBoolean("popupCancelReq", false);
                    String loginType = bundle.getString("loginType");

                    affiliateInfo = "";

                    if (!loginCancel) {
                        "login".equals(loginType);
                    }
                    if (webView.canGoBack()) {
                        if (fromNotification) {
                            exitApp();
                            return;
                        }
                        if (!"loginCancel".equals(loginType)) {
                            Toast.makeText(this,
                                    getString(R.string.account_reg_server),
                                    Toast.LENGTH_SHORT).show();
                        }
                        webView.goBack();
                    } else {
                        exitApp();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void addPageFragment(PageFragment pageFragment, String tag) {

    }

    @Override
    public final void onNetworkError() {

    }
}
