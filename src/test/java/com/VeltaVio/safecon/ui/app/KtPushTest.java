/*
 * Runs Intro's start as a member with join state Y on the KT path, chosen by the safecon.carrier
 * property for the whole class, with the shadow USIM at state 1 and, where a PIN is typed, PIN
 * 135246. Each test reaches the next screen with IntroStartTest.start and lastStarted, then drives
 * that screen itself: typing the PIN on a NumberKeypadActivity built from the started intent, or
 * pressing back on a HandMainActivity built the same way. Push starts are plain intents to Intro
 * with a msg extra of |-separated fields and push set to true; the matching auth request is put
 * into the server before the start.
 */
package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.HandMainActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;
import unnamed.CardIssuer;

/**
 * Starts of a member on KT (where the applet reads as issued): with nothing waiting the PIN keypad signs in, a pushed
 * sign-in request opens the PIN keypad, a request to cancel a service opens its page. A class of its own: the starts
 * they run leave card work behind that KtPathTest's card tests would meet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class KtPushTest {
    /**
     * Each test method gets its own server object, so join states and auth requests added in one
     * test belong to that object alone.
     */
    private final AppServer server = new AppServer();

    @BeforeClass
    public static void onKt() {
        // Set before any start reads it and cleared after the class.
        System.setProperty("safecon.carrier", "KT");
    }

    @AfterClass
    public static void back() {
        System.clearProperty("safecon.carrier");
    }

    @Before
    public void startServer() throws Exception {
        server.start(18443);
        // HTTPS connections opened afterwards use the socket factory the test server supplies.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void memberWithNothingWaitingSignsInOnTheKeypadToTheWebScreen() throws Exception {
        // Join state Y with USIM state 1 and a PIN set leads to the keypad titled pin_verify_edit.
        server.joinStates.put(Phone.NUMBER, "Y");
        Phone.usim.state = 1;
        Phone.usim.pin = "135246";
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intro intro = IntroStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent asked = IntroStartTest.lastStarted(intro);
        assertEquals(intro.getString(R.string.pin_verify_edit), asked.getStringExtra("title"));

        // Built from the exact intent Intro started, so its extras decide what the typed PIN does.
        NumberKeypadActivity keypad = Robolectric.buildActivity(NumberKeypadActivity.class, asked).setup().get();
        NumberKeypadTest.type(keypad, "135246");
        // peekNextStartedActivity leaves the intent queued for the next line to take.
        assertTrue(NumberKeypadTest.waitFor(() -> Shadows.shadowOf(keypad).peekNextStartedActivity() != null));
        assertEquals(HybridWebView.class.getName(), Shadows.shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
        // The first web session the server holds must map to the phone number the app stored.
        assertEquals(server.webSessions.values().iterator().next(), ((CommonApplication) app).phoneNumber);
    }

    @Test
    public void pushToAMemberWithAnIssuedAppletOpensTheKeypadForTheRequest() throws Exception {
        server.joinStates.put(Phone.NUMBER, "Y");
        // tid T-200 and ptrSvcSn P1 match the push msg, and its first field matches reqAct 02.
        server.authRequests.add(new JSONObject().put("phone", Phone.NUMBER).put("tid", "T-200").put("reqAct", "02")
                .put("vaildTime", 180).put("ptrSvcNm", "Partner Mall").put("ptrSvcSn", "P1"));
        Phone.usim.state = 1;
        Phone.usim.pin = "135246";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Intro.class)
                .putExtra("msg", "02|T-200|P1|Partner Mall asks to sign in").putExtra("push", true);
        Intro intro = IntroStartTest.start(push);

        assertEquals(0L, CardIssuer.lastResult);
        // The last request after the start must be auth_reqInfo_multi for the pushed tid.
        AppServer.Request asked = server.requests.get(server.requests.size() - 1);
        assertEquals("auth_reqInfo_multi", asked.action);
        assertEquals("T-200", asked.params.get("tid"));
        Intent keypad = IntroStartTest.lastStarted(intro);
        assertEquals(NumberKeypadActivity.class.getName(), keypad.getComponent().getClassName());
        // The keypad receives the request's partner details as a JSON string extra.
        assertEquals("Partner Mall", new JSONObject(keypad.getStringExtra("affiliateInfo")).getString("ptrSvcNm"));
    }

    @Test
    public void pushToCancelAServiceOpensItsPageWhoseBackStopsTheCancellation() throws Exception {
        server.joinStates.put(Phone.NUMBER, "Y");
        server.authRequests.add(new JSONObject().put("phone", Phone.NUMBER).put("tid", "T-400").put("reqAct", "04")
                .put("vaildTime", 180).put("ptrSvcNm", "Partner Mall").put("ptrSvcSn", "P1"));
        Phone.usim.state = 1;
        // No PIN is set for this push.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Intro.class)
                .putExtra("msg", "04|T-400|P1|Partner Mall asks to cancel the service").putExtra("push", true);
        Intro intro = IntroStartTest.start(push);
        HandMainActivity screen = Robolectric.buildActivity(HandMainActivity.class, IntroStartTest.lastStarted(intro)).setup().get();
        // NativePagesTest.shown is given this page's auth_time view id.
        NativePagesTest.shown(screen, R.id.auth_time);

        screen.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.cancel_stop),
                ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing can come after the server answers, so waitFor polls isFinishing.
        assertTrue(com.VeltaVio.safecon.ui.keypad.NumberKeypadTest.waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.partner_del_cancel_com), ShadowToast.getTextOfLatestToast());
        // The last request is auth_svcDel sent with reqAct 07, although the push carried 04; the
        // server's history for the number then starts with resultCd 01.
        AppServer.Request cancel = server.requests.get(server.requests.size() - 1);
        assertEquals("auth_svcDel", cancel.action);
        assertEquals("07", cancel.params.get("reqAct"));
        assertEquals("01", server.authHistory.get(Phone.NUMBER).get(0).getString("resultCd"));
    }
}
