/*
 * Drives the web screen under Robolectric against the local AppServer. open starts the server,
 * sets the app's phone number, and builds the activity whose WebView the tests inspect. Page calls
 * go through jsBridge.exec with a callback id and a JSON array that holds one JSON string. The
 * bridge answers by loading a javascript:window.nativeBridge URL, which lastScript and answer wait
 * for by idling the main looper and polling the view's last loaded URL. lastRequest waits the same
 * way for a server request. Tests that use the card set its PIN and sign in with it first.
 */
package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadTest;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;

/** The web screen: its page with the session cookie, and the page's calls answered through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class HybridWebViewTest {
    private final AppServer server = new AppServer();
    private HybridWebView web;
    private WebView view;

    @Before
    public void open() throws Exception {
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        ShadowLooper.idleMainLooper();
        ((CommonApplication) RuntimeEnvironment.getApplication()).phoneNumber = "5e55101";
        // An empty affiliateInfo carries no partner request, so the home page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class).putExtra("affiliateInfo", "");
        web = Robolectric.buildActivity(HybridWebView.class, intent).setup().get();
        view = web.findViewById(R.id.webview);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String lastScript() throws InterruptedException {
        // Polls up to 100 times at 50 ms intervals, about five seconds; on timeout it returns the
        // last URL, so the failed assertion shows what was actually loaded.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            String url = Shadows.shadowOf(view).getLastLoadedUrl();
            if (url.startsWith("javascript:")) {
                return url;
            }
            Thread.sleep(50);
        }
        return Shadows.shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void homePageOpensWithTheSessionCookie() {
        assertEquals("https://localhost:18443", Shadows.shadowOf(view).getLastLoadedUrl());
        assertEquals("JSESSIONID=5e55101", CookieManager.getInstance().getCookie("https://localhost:18443"));
    }

    @Test
    public void backOnTheHomePageExitsOnTheSecondPress() {
        // The first back on the home page only shows the no_back_pressed toast; the second one
        // finishes the activity.
        web.onBackPressed();
        assertEquals(web.getString(R.string.no_back_pressed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(web.isFinishing());
        web.onBackPressed();
        org.junit.Assert.assertTrue(web.isFinishing());
    }

    /** A partner request that loads no page of its own (02): back finds no address and stays. */
    @Test
    public void backOnAPartnerRequestWithoutAPageStays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class)
                .putExtra("affiliateInfo", "{\"reqAct\":\"02\",\"tid\":\"T-1\"}");
        HybridWebView request = Robolectric.buildActivity(HybridWebView.class, intent).setup().get();
        request.onBackPressed();
        org.junit.Assert.assertFalse(request.isFinishing());
    }

    @Test
    public void pageKeepsAPreferenceAndReadsItBack() throws Exception {
        // The argument is a JSON array whose one element is the params object written as a string,
        // hence the double escaping.
        web.jsBridge.exec("cb1", "userPreferenceSetValue", "[\"{\\\"key\\\":\\\"theme\\\",\\\"value\\\":\\\"blue\\\"}\"]");
        // A set answers success with an empty string, while the get below answers with
        // {"value":"blue"}, escaped inside the single-quoted script argument.
        assertEquals("javascript:window.nativeBridge.success('cb1','');", lastScript());
        web.jsBridge.exec("cb2", "userPreferenceGetValue", "[\"{\\\"key\\\":\\\"theme\\\"}\"]");
        assertEquals("javascript:window.nativeBridge.success('cb2','{\\\"value\\\":\\\"blue\\\"}');", lastScript());
    }

    @Test
    public void sessionUpdateTakesANewSessionFromTheServer() throws Exception {
        web.jsBridge.exec("cb3", "sessionUpdate", null);
        assertEquals("javascript:window.nativeBridge.success('cb3','');", lastScript());
        // The test takes the first session the server holds as the renewed one, and expects the
        // bridge to have copied it into phoneNumber and the cookie.
        String renewed = server.webSessions.values().iterator().next();
        assertEquals(renewed, ((CommonApplication) RuntimeEnvironment.getApplication()).phoneNumber);
        assertEquals("JSESSIONID=" + renewed, CookieManager.getInstance().getCookie("https://localhost:18443"));
    }

    /** Runs a page call and waits for the bridge's answer to it. */
    private String answer(String callbackId, String action, org.json.JSONObject params) throws Exception {
        // Null params send a null argument string, the same way pinNumberChange and appExit are
        // called.
        web.jsBridge.exec(callbackId, action, params == null ? null : new org.json.JSONArray().put(params.toString()).toString());
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            String url = Shadows.shadowOf(view).getLastLoadedUrl();
            // Matching the quoted callback id skips answers to earlier calls; the name between the
            // prefix and the first parenthesis, success or fail, is returned. For example,
            // javascript:window.nativeBridge.success('s1','') gives success. After about two
            // seconds the method returns null.
            if (url.contains("'" + callbackId + "'")) {
                return url.substring("javascript:window.nativeBridge.".length(), url.indexOf('('));
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The page saves a partner account on the card, reads it, updates it and deletes it, with the PIN of the sign-in. */
    @Test
    public void pageKeepsPartnerAccountsOnTheCard() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        Phone.usim.pin = "135246";
        NumberKeypadTest.signIn("135246");
        // The partner's public key comes from a new partner made by CardCommandsTest, and the
        // password is the value CardCommandsTest.typed returns for this app.
        org.json.JSONObject account = new org.json.JSONObject().put("ptrSvcSn", "P-1")
                .put("ptrSvcPublickey", unnamed.CardCommandsTest.partnerKey(unnamed.CardCommandsTest.newPartner()))
                .put("loginId", "kim01").put("loginPw", unnamed.CardCommandsTest.typed(app, "secret"));

        assertEquals("success", answer("s1", "accountInfoSave", account));
        // The save went to spId 1, so a select for spId 2 finds nothing and fails.
        assertEquals("fail", answer("s2", "accountInfoSelect", new org.json.JSONObject().put("spId", "2")));
        assertEquals("success", answer("s3", "accountInfoSelect", new org.json.JSONObject().put("spId", "1")));
        // The select answers with the login id in clear and the password masked as asterisks.
        assertEquals("javascript:window.nativeBridge.success('s3','{\\\"strId\\\":\\\"kim01\\\",\\\"strPwd\\\":\\\"**********************\\\"}');",
                Shadows.shadowOf(view).getLastLoadedUrl());

        account.put("loginId", "kim02").put("loginPw", unnamed.CardCommandsTest.typed(app, "secret2"));
        assertEquals("success", answer("s4", "accountInfoUpdate", account));
        // The update rewrites the id stored under spId 1, which is read back here as ASCII.
        assertEquals("kim02", new String(Phone.usim.ids.get(1), java.nio.charset.StandardCharsets.US_ASCII));
        assertEquals("success", answer("s5", "accountInfoDelete", account));
        org.junit.Assert.assertTrue(Phone.usim.ids.isEmpty());
    }

    /** The page's calls that open the app's own screens, the browser, a toast, or leave the app. */
    @Test
    public void pageOpensTheAppsScreensAndLeavesIt() throws Exception {
        web.jsBridge.exec("o1", "showToastMessage", "[\"{\\\"msg\\\":\\\"Saved\\\"}\"]");
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // externalBrowserCall starts an activity whose data string is the target URL.
        assertEquals("success", answer("o2", "externalBrowserCall", new org.json.JSONObject().put("targetUrl", "https://localhost:18443/terms")));
        assertEquals("https://localhost:18443/terms", Shadows.shadowOf(web).getNextStartedActivity().getDataString());

        web.jsBridge.exec("o3", "pinNumberChange", null);
        Intent keypad = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(NumberKeypadActivity.class.getName(), keypad.getComponent().getClassName());
        // pinNumberChange opens the number keypad with INPUT_TYPE 1, and showQwertyKeypad opens
        // the qwerty keypad with INPUT_TYPE 24.
        assertEquals(1, keypad.getIntExtra("INPUT_TYPE", 0));

        web.jsBridge.exec("o4", "showQwertyKeypad", null);
        Intent qwerty = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(QwertyKeypadActivity.class.getName(), qwerty.getComponent().getClassName());
        assertEquals(24, qwerty.getIntExtra("INPUT_TYPE", 0));

        assertEquals("success", answer("o5", "fingerprintAvailability", null));
        // Under Robolectric the fingerprint check answers success with the value N.
        org.junit.Assert.assertTrue(Shadows.shadowOf(view).getLastLoadedUrl().contains("{\\\"value\\\":\\\"N\\\"}"));

        web.jsBridge.exec("o6", "appExit", null);
        org.junit.Assert.assertTrue(web.isFinishing());
    }

    /** A partner's sign-in request: the page has the card sign its challenge for the server, or cancels the request. */
    @Test
    public void pageSignsInToThePartnerOrCancels() throws Exception {
        Phone.usim.pin = "135246";
        NumberKeypadTest.signIn("135246");
        String request = new org.json.JSONObject().put("tid", "T-7").put("ptrSvcSn", "P-1").toString();
        // The request is set again before each step, so every step starts from the same tid and
        // partner.
        web.affiliateInfo = request;

        web.jsBridge.exec("p1", "accountInfoSaveByServer", "[\"{}\"]");
        AppServer.Request login = lastRequest("auth_login");
        // A sign-in is an auth_login request with reqAct 08; the cancel below is the same action
        // with 07, and both carry the request's tid.
        assertEquals("08", login.params.get("reqAct"));
        assertEquals("T-7", login.params.get("tid"));
        org.junit.Assert.assertTrue(login.params.get("appAuthData").length() > 0);

        web.affiliateInfo = request;
        web.jsBridge.exec("p2", "loginCancel", "[\"{\\\"ptrSvcSn\\\":\\\"P-1\\\"}\"]");
        AppServer.Request cancel = lastRequest("auth_login");
        assertEquals("07", cancel.params.get("reqAct"));
        assertEquals("T-7", cancel.params.get("tid"));

        // a page that registered itself as "close" cancels the request on back
        web.affiliateInfo = request;
        web.jsBridge.exec("p3", "regScreenType", "[\"{\\\"screenType\\\":\\\"close\\\"}\"]");
        // Back is pressed while the view is on a partner page rather than the home page.
        view.loadUrl("https://localhost:18443/partner/login");
        web.onBackPressed();
        assertEquals("07", lastRequest("auth_login").params.get("reqAct"));
    }

    /** Waits for the next request with this action, and answers it. */
    private AppServer.Request lastRequest(String action) throws InterruptedException {
        // Scans only the requests recorded after this call starts, so earlier requests with the
        // same action are skipped.
        int from = server.requests.size();
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            // Locks the list while scanning, because the server may add to it at the same time.
            synchronized (server.requests) {
                for (AppServer.Request request : server.requests.subList(from, server.requests.size())) {
                    if (request.action.equals(action)) {
                        return request;
                    }
                }
            }
            Thread.sleep(20);
        }
        // Fails after about three seconds (150 polls of 20 ms), naming the action that never
        // arrived.
        throw new AssertionError("no " + action);
    }
}
