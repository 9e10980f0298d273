/*
 * Runs PIN and partner-login commands through CommonApplication's mainService on the SKT path of
 * Phone, against an AppServer on port 18443. Each command string goes to runOperation with its
 * string parameters in a Bundle and the blocking flag, and the returned Message carries a status
 * in arg1 and any value in obj. typed() builds PINs and passwords as the secure keypad would send
 * them. The tests read the static Phone.usim card to check what the commands wrote.
 */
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
        // Uses a fixed port, so two tests of this class cannot run in parallel in one JVM.
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        app = (CommonApplication) RuntimeEnvironment.getApplication();
        // Lets the application's posted startup work run before any command is issued.
        ShadowLooper.idleMainLooper();
        // Phone.onCreate creates a new card each time the application starts, so every test begins
        // from this PIN.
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
        // OAEP padding is randomized, so typing the same PIN twice yields different ciphertexts;
        // the tests call typed() afresh for each command.
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        // The keypad key is the cert engine's extension data, Base64 of an X.509
        // SubjectPublicKeyInfo.
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(app.certUtil.cert.getExtData(), Base64.NO_WRAP))));
        return Base64.encodeToString(rsa.doFinal(pin.getBytes(StandardCharsets.US_ASCII)), Base64.NO_WRAP);
    }

    private Message run(String command, String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments come in key-value pairs; an odd count throws when the missing value is read.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // With FLAG_BLOCKING the result Message is returned directly rather than posted.
        return app.mainService.runOperation(app, command, bundle, null, CardAppletManager.FLAG_BLOCKING);
    }

    @Test
    public void wrongPinCostsATryAndTheRightOneRestoresThem() throws Exception {
        Message wrong = run("verifyPin", "strPin", typed("135247"));
        // A rejected PIN reports -2 in arg1 and raises the card's error count to 1.
        assertEquals(-2, wrong.arg1);
        assertEquals(1, run("getPinErrCount").obj);

        assertEquals(0, run("verifyPin", "strPin", typed("135246")).arg1);
        assertEquals(0, run("getPinErrCount").obj);
        // The PIN check is expected to have gone through a JSON app_apdu request to the server.
        assertTrue(server.requests.stream().anyMatch(r -> r.action.equals("app_apdu") && r.json));
    }

    @Test
    public void changedPinIsTheOneVerifiedAfterwards() throws Exception {
        // A wrong old PIN leaves the card's PIN untouched.
        assertEquals(-2, run("changePin", "strOldPin", typed("999999"), "strNewPin", typed("802468")).arg1);
        assertEquals("135246", Phone.usim.pin);

        assertEquals(0, run("changePin", "strOldPin", typed("135246"), "strNewPin", typed("802468")).arg1);
        assertEquals(0, run("verifyPin", "strPin", typed("802468")).arg1);
    }

    @Test
    public void unblockSetsANewPinOnABlockedCard() throws Exception {
        // With no tries left, even the right PIN is refused, so only unblockPin can recover the
        // card.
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

    /** A 2048-bit key goes in one command: its first byte in P2 and the other 255 as the data. */
    @Test
    public void keyOf256BytesIsPutWithItsFirstByteInP2() {
        byte[] modulus = new byte[256];
        // Seed 7 makes the modulus the same on every run.
        new java.util.Random(7).nextBytes(modulus);
        CardAppletManager card = app.mainService;
        // Connecting and selecting the applet must precede putKey, which talks to the selected
        // applet.
        card.connectCard();
        assertTrue(CardAppletManager.isSuccess(card.selectApplet(CardAppletManager.EMPTY_DATA)));

        assertTrue(CardAppletManager.isSuccess(card.putKey((byte) 1, modulus)));
        // Slot 1 holds bytes 1 to 255 of the modulus, 255 bytes, without the byte that went into
        // P2.
        assertTrue(java.util.Arrays.equals(java.util.Arrays.copyOfRange(modulus, 1, 256), Phone.usim.keys.get(1)));
    }

    /** A partner's public key as the server hands it to the app: its RSA modulus in Base64. */
    /** A partner's key pair, as a partner service holds it. */
    public static java.security.KeyPair newPartner() throws java.security.NoSuchAlgorithmException {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps generation quick in tests.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    public static String partnerKey(java.security.KeyPair partner) {
        // BigInteger.toByteArray is two's complement, so a 1024-bit modulus with its top bit set
        // encodes as 129 bytes with a leading zero; the public exponent is not sent.
        return Base64.encodeToString(((java.security.interfaces.RSAPublicKey) partner.getPublic()).getModulus().toByteArray(), Base64.NO_WRAP);
    }

    public static String opened(java.security.KeyPair partner, String sealed) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, partner.getPrivate());
        // Reverses the sealing: decrypts with the partner's private key under the same OAEP
        // scheme, then decodes UTF-8.
        return new String(rsa.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** A stored login goes to the partner sealed under its key, for a sign-in and in a parcel; the card signs the challenge. */
    @Test
    public void storedLoginIsSealedForThePartnerAndTheChallengeSigned() throws Exception {
        java.security.KeyPair partner = newPartner();
        assertEquals(0, run("setPtrLoginInfo", "strPin", typed("135246"), "tid", "", "chlng", "483920", "ptrSvcSn", "P-1",
                "ptrSvcPublickey", partnerKey(partner), "loginId", "kim01", "loginPw", typed("secret"), "loginFg", "N").arg1);

        String[] signIn = (String[]) run("getAuthLoginInfo", "strPin", typed("135246"), "tid", "T-9", "chlng", "550123",
                "loginId", "", "loginPw", "", "spId", "1", "ptrSvcPublickey", partnerKey(partner)).obj;
        // The sealed login is the id and password joined by a comma.
        assertEquals("kim01,secret", opened(partner, signIn[0]));
        assertTrue(signIn[1].length() > 0);

        Message signature = run("generateSignature", "strPin", typed("135246"), "chlng", "550124");
        assertEquals(0, signature.arg1);
        assertTrue(((String) signature.obj).length() > 0);

        // issuance puts the engine's phone key on the card; the parcel opens a phone session with it
        String deviceId = DeviceInfo.getDeviceId(app);
        // Slot 4 receives the phone key the cert engine derives from the device id, so the parcel
        // command can open its session.
        Phone.usim.keys.put(4, Base64.decode(app.certUtil.cert.execute("sccore.getKeyPhone", deviceId), Base64.NO_WRAP));
        Bundle parcel = new Bundle();
        parcel.putStringArray("parcelSpid", new String[] {"1"});
        parcel.putString("parcelPubKey", partnerKey(partner));
        // Called directly rather than through run(), because parcelSpid is a string array and
        // run() only puts strings.
        String[] sealed = (String[]) app.mainService.runOperation(app, "getParcelLoginInfo", parcel, null, CardAppletManager.FLAG_BLOCKING).obj;
        assertEquals("kim01,secret", opened(partner, sealed[0]));
    }

    /** A partner login as the web page's bridge hands it over: stored in the slot the server gives, read, changed, deleted. */
    @Test
    public void partnerLoginIsStoredReadChangedAndDeleted() throws Exception {
        String partnerKey = partnerKey(newPartner());

        Message set = run("setPtrLoginInfo", "strPin", typed("135246"), "tid", "", "chlng", "483920", "ptrSvcSn", "P-1",
                "ptrSvcPublickey", partnerKey, "loginId", "kim01", "loginPw", typed("secret"), "loginFg", "N");
        assertEquals(0, set.arg1);
        assertEquals("kim01", ((String[]) run("getPtrLoginInfo", "strPin", typed("135246"), "spId", "1").obj)[0]);
        // The password is stored on the card in plain ASCII under the slot the server assigned,
        // slot 1 here.
        assertEquals("secret", new String(Phone.usim.passwords.get(1), StandardCharsets.US_ASCII));

        Message change = run("changePtrLoginInfo", "strPin", typed("135246"), "chlng", "771202", "ptrSvcSn", "P-1",
                "ptrSvcPublickey", partnerKey, "loginId", "kim02", "loginPw", typed("secret2"), "spId", "1");
        assertEquals(0, change.arg1);
        assertEquals("kim02", ((String[]) run("getPtrLoginInfo", "strPin", typed("135246"), "spId", "1").obj)[0]);

        Message delete = run("delPtrLoginInfo", "strPin", typed("135246"), "chlng", "120934", "ptrSvcSn", "P-1",
                "ptrSvcPublickey", partnerKey, "spId", "1", "loginId", "", "loginPw", "");
        assertEquals(0, delete.arg1);
        // Deleting the login empties both the id and password maps of the card.
        assertTrue(Phone.usim.ids.isEmpty() && Phone.usim.passwords.isEmpty());

        // Gives the server one registered partner, so the delete-all command has something to
        // remove.
        server.partners.add(new org.json.JSONObject().put("ptrSvcSn", "P-1"));
        assertEquals(0, run("ptrSvcDelAll").arg1);
        assertTrue(server.partners.isEmpty());
    }
}
