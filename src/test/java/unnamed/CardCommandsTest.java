package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.VeltaVio.safecon.common.CommonApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;

/** PIN commands as the app runs them (runOperation, blocking) on the SKT path: server challenge, card session, PIN blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class CardCommandsTest {
    private final AppServer server = new AppServer();
    private CommonApplication app;

    @Before
    public void setUp() throws Exception {
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        app = (CommonApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Phone.usim.pin = "135246";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The PIN as the secure keypad hands it over: enciphered with the cert engine's keypad key. */
    private String typed(String pin) throws Exception {
        return typed(app, pin);
    }

    public static String typed(CommonApplication app, String pin) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(app.certUtil.cert.getExtData(), Base64.NO_WRAP))));
        return Base64.encodeToString(rsa.doFinal(pin.getBytes(StandardCharsets.US_ASCII)), Base64.NO_WRAP);
    }

    private Message run(String command, String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return app.mainService.runOperation(app, command, bundle, null, CardAppletManager.FLAG_BLOCKING);
    }

    @Test
    public void wrongPinCostsATryAndTheRightOneRestoresThem() throws Exception {
        Message wrong = run("verifyPin", "strPin", typed("135247"));
        assertEquals(-2, wrong.arg1);
        assertEquals(1, run("getPinErrCount").obj);

        assertEquals(0, run("verifyPin", "strPin", typed("135246")).arg1);
        assertEquals(0, run("getPinErrCount").obj);
        assertTrue(server.requests.stream().anyMatch(r -> r.action.equals("app_apdu") && r.json));
    }

    @Test
    public void changedPinIsTheOneVerifiedAfterwards() throws Exception {
        assertEquals(-2, run("changePin", "strOldPin", typed("999999"), "strNewPin", typed("802468")).arg1);
        assertEquals("135246", Phone.usim.pin);

        assertEquals(0, run("changePin", "strOldPin", typed("135246"), "strNewPin", typed("802468")).arg1);
        assertEquals(0, run("verifyPin", "strPin", typed("802468")).arg1);
    }

    @Test
    public void unblockSetsANewPinOnABlockedCard() throws Exception {
        Phone.usim.triesLeft = 0;
        assertEquals(-2, run("verifyPin", "strPin", typed("135246")).arg1);

        assertEquals(0, run("unblockPin", "unblockPin", typed("802468")).arg1);
        assertEquals(0, run("verifyPin", "strPin", typed("802468")).arg1);
    }

    @Test
    public void versionComesFromTheApplet() {
        Message version = run("getVersion");
        assertEquals(0, version.arg1);
        assertEquals("0100", version.obj);
    }
}
