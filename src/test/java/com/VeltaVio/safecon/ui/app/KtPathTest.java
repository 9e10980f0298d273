package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;
import unnamed.CardIssuer;

/** The KT path: the app reaches its applet through the carrier's USIM manager (bound service, binder calls, Messenger). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class KtPathTest {
    private final AppServer server = new AppServer();

    @BeforeClass
    public static void onKt() {
        System.setProperty("safecon.carrier", "KT");
    }

    @AfterClass
    public static void back() {
        System.clearProperty("safecon.carrier");
    }

    @Before
    public void startServer() throws Exception {
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
    }

    /** The next test starts as a new process would: the card manager has no application and the KT session is not bound. */
    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        CardIssuer.session.bound = false;
        CardIssuer.session.service = null;
        CardIssuer.session.serviceMessenger = null;
        // A poll of this test's session still waiting for a result ends on -3 without a message.
        for (int i = 0; i < 3; i++) {
            CardIssuer.lastResult = -3L;
            Thread.sleep(400);
        }
        CardIssuer.lastResult = -2L;
        unnamed.CardAppletManager.INSTANCE.appContext = null;
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits until the app has bound the USIM manager, as it has by the time a user can type a PIN. */
    private static void managerBound() throws InterruptedException {
        for (int i = 0; i < 150 && CardIssuer.session.service == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void wrongPinCostsATryOnTheCardBehindTheManager() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        Phone.usim.pin = "135246";
        managerBound();
        android.os.Bundle wrong = new android.os.Bundle();
        wrong.putString("strPin", unnamed.CardCommandsTest.typed(app, "135247"));
        android.os.Message verified = onWorker(() -> app.mainService.runOperation(app, "verifyPin", wrong, null,
                unnamed.CardAppletManager.FLAG_BLOCKING));
        assertEquals(-2, verified.arg1);

        assertEquals(String.valueOf(verified.obj), Phone.usim.MAX_TRIES - 1, Phone.usim.triesLeft);
        assertEquals(0L, CardIssuer.lastResult);
    }

    @Test
    public void partnerLoginIsStoredAndReadBehindTheManager() throws Exception {
        managerBound();
        assertEquals("kim01", storeAndReadPartnerLogin());
        assertEquals(0L, CardIssuer.lastResult);
    }

    /** Stores a partner login in the slot the server gives and reads it back, as the web page's bridge asks. */
    static String storeAndReadPartnerLogin() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        Phone.usim.pin = "135246";
        android.os.Bundle set = new android.os.Bundle();
        set.putString("strPin", unnamed.CardCommandsTest.typed(app, "135246"));
        set.putString("tid", "");
        set.putString("chlng", "483920");
        set.putString("ptrSvcSn", "P-1");
        set.putString("ptrSvcPublickey", unnamed.CardCommandsTest.partnerKey(unnamed.CardCommandsTest.newPartner()));
        set.putString("loginId", "kim01");
        set.putString("loginPw", unnamed.CardCommandsTest.typed(app, "secret"));
        set.putString("loginFg", "N");
        assertEquals(0, onWorker(() -> app.mainService.runOperation(app, "setPtrLoginInfo", set, null,
                unnamed.CardAppletManager.FLAG_BLOCKING)).arg1);
        android.os.Bundle get = new android.os.Bundle();
        get.putString("strPin", unnamed.CardCommandsTest.typed(app, "135246"));
        get.putString("spId", "1");
        return ((String[]) onWorker(() -> app.mainService.runOperation(app, "getPtrLoginInfo", get, null,
                unnamed.CardAppletManager.FLAG_BLOCKING)).obj)[0];
    }

    /** Runs on a worker, as the app does, while the main thread carries the card back end's messages. */
    static <T> T onWorker(java.util.concurrent.Callable<T> job) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<T> done = worker.submit(job);
        while (!done.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        worker.shutdown();
        ShadowLooper.idleMainLooper();
        return done.get();
    }

    @Test
    public void appletIsDeletedAndIssuedThroughTheManagersOtaMessages() throws Exception {
        CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
        Phone.usim.pin = "135246";
        managerBound();
        // A card back end that an earlier session left behind may be collected meanwhile; that must not end this one.
        System.gc();
        System.runFinalization();
        android.os.Message deleted = onWorker(() -> app.mainService.runOperation(app, "requestDeleteApplet",
                new android.os.Bundle(), null, unnamed.CardAppletManager.FLAG_BLOCKING));
        assertEquals(0, deleted.arg1);
        assertFalse(Phone.usim.appletInstalled);

        onWorker(() -> {
            app.mainService.issueApplet();
            return null;
        });
        assertTrue(Phone.usim.appletInstalled);
        assertEquals(null, Phone.usim.pin);
    }

    private static String lastDialogText() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog dialog = shown.get(shown.size() - 1);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void oldUsimManagerAsksForItsUpdate() throws Exception {
        Phone.usimManager.version = "2.1.0";
        IntroStartTest.start(launcher());

        assertTrue(lastDialogText().contains("KT USIM"));
    }

    @Test
    public void usimManagerVersionIsComparedPartByPart() throws Exception {
        Phone.usimManager.version = "2.1.10";
        IntroStartTest.start(launcher());
        managerBound();

        assertEquals(0L, CardIssuer.lastResult);
    }
}
