package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class).putExtra("affiliateInfo", "");
        web = Robolectric.buildActivity(HybridWebView.class, intent).setup().get();
        view = web.findViewById(R.id.webview);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String lastScript() throws InterruptedException {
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
    public void pageKeepsAPreferenceAndReadsItBack() throws Exception {
        web.jsBridge.exec("cb1", "userPreferenceSetValue", "[\"{\\\"key\\\":\\\"theme\\\",\\\"value\\\":\\\"blue\\\"}\"]");
        assertEquals("javascript:window.nativeBridge.success('cb1','');", lastScript());
        web.jsBridge.exec("cb2", "userPreferenceGetValue", "[\"{\\\"key\\\":\\\"theme\\\"}\"]");
        assertEquals("javascript:window.nativeBridge.success('cb2','{\\\"value\\\":\\\"blue\\\"}');", lastScript());
    }

    @Test
    public void sessionUpdateTakesANewSessionFromTheServer() throws Exception {
        web.jsBridge.exec("cb3", "sessionUpdate", null);
        assertEquals("javascript:window.nativeBridge.success('cb3','');", lastScript());
        String renewed = server.webSessions.values().iterator().next();
        assertEquals(renewed, ((CommonApplication) RuntimeEnvironment.getApplication()).phoneNumber);
        assertEquals("JSESSIONID=" + renewed, CookieManager.getInstance().getCookie("https://localhost:18443"));
    }
}
