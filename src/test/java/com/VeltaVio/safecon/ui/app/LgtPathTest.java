package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;
import unnamed.CardAppletManager;
import unnamed.CardCommandsTest;

/** The LGT path: agent version check on the server, then the TSM agent (bound service, requests answered on a listener, APDUs). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class LgtPathTest {
    /** Up before each test's app starts: on LGT the application checks the agent's version at once. */
    private static final AppServer server = new AppServer();
    private final CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void onLgt() throws Exception {
        System.setProperty("safecon.carrier", "LGT");
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        ((HttpsURLConnection) new java.net.URL("https://localhost:18443/").openConnection()).getResponseCode();
    }

    @AfterClass
    public static void back() {
        System.clearProperty("safecon.carrier");
        server.stop();
    }

    /** The next test starts as a new process would: the card manager has no application yet. */
    @After
    public void reset() {
        server.tsmAgentVersion = "1.2.0";
        CardAppletManager.INSTANCE.appContext = null;
    }

    private static Intro start() throws Exception {
        return IntroStartTest.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void currentAgentPassesItsAppletStatusIsReadAndTheStartOpensHome() throws Exception {
        // The application's own session first finds the agent ready and asks for the applet status. Intro's session
        // then binds a second client: had it come between the first client's binding and that client's "ready", the
        // first client's ready would ask the second, not yet connected, for its state (the app's own race).
        assertTrue(NumberKeypadTest.waitFor(() -> ((unnamed.PlayerOwner) app.mainService.cardBackend).ready
                && !Phone.tsmAgent.requests.isEmpty()));
        Intro intro = start();

        assertEquals(0, app.initCount);
        assertEquals("appletStatus", Phone.tsmAgent.requests.get(0).getString("reqType"));
        assertEquals("S000002", IntroStartTest.lastStarted(intro).getStringExtra("page_id"));
    }

    @Test
    public void olderAgentIsReportedWithItsCode() throws Exception {
        server.tsmAgentVersion = "2.0.0";
        Intro intro = start();

        assertEquals(1002, app.initCount);
        // The user leaves on the notice and the start's card work, still waiting for the agent, ends with the
        // process; here the card manager outlives the test, so the work is stopped.
        ((java.util.concurrent.ExecutorService) intro.executor).shutdownNow();
    }

    @Test
    public void wrongPinCostsATryOnTheCardBehindTheAgent() throws Exception {
        Phone.usim.pin = "135246";
        Bundle wrong = new Bundle();
        wrong.putString("strPin", CardCommandsTest.typed(app, "135247"));
        Message verified = KtPathTest.onWorker(() -> app.mainService.runOperation(app, "verifyPin", wrong, null, CardAppletManager.FLAG_BLOCKING));

        assertEquals(-2, verified.arg1);
        assertEquals(Phone.usim.MAX_TRIES - 1, Phone.usim.triesLeft);
    }

    @Test
    public void appletIsDeletedAndIssuedThroughTheAgentsRequests() throws Exception {
        Phone.usim.pin = "135246";
        KtPathTest.onWorker(() -> app.mainService.runOperation(app, "requestDeleteApplet", new Bundle(), null, CardAppletManager.FLAG_BLOCKING));
        assertEquals("appletStatus", Phone.tsmAgent.requests.get(0).getString("reqType"));
        assertFalse(Phone.usim.appletInstalled);

        KtPathTest.onWorker(() -> {
            app.mainService.issueApplet();
            return null;
        });
        assertTrue(Phone.usim.appletInstalled);
        assertNull(Phone.usim.pin);
        assertEquals("issueApplet", Phone.tsmAgent.requests.get(Phone.tsmAgent.requests.size() - 1).getString("reqType"));
    }

    @Test
    public void partnerLoginIsStoredAndReadBehindTheAgent() throws Exception {
        assertEquals("kim01", KtPathTest.storeAndReadPartnerLogin());
    }
}
