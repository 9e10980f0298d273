/*
 * Drives MCert and a NativeKeypad directly, with no activity: the keypad runs on a bare 300 × 400
 * view and enciphers each entry with the public key MCert exports from getExtData. The listener
 * stores the cipher bytes in Base64 as entered, or "cancel" on cancel, and the tests pass those
 * strings to cert.execute commands that check, compare, decode and re-encipher them without the
 * plain keys appearing in the test.
 */
package com.WelriDex.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.veltavio.secure.keypad.KeypadListener;
import com.veltavio.secure.keypad.impl.NativeKeypad;
import com.veltavio.secure.keypad.type.Key;
import com.veltavio.secure.keypad.type.KeyClass;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keys typed on the secure keypad reach the cert engine only enciphered, and the engine checks and re-enciphers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureInputTest {
    private MCert cert;
    private View pad;
    private NativeKeypad keypad;
    /**
     * Set only by the listener; reset to null before each entry so an earlier value is never
     * returned.
     */
    private String entered;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cert = MCert.getInstance(app, "YOUR_MCERT_LICENSE_KEY");
        // getExtData is a Base64 X.509 public key, decoded with flag 2 (Base64.NO_WRAP); the
        // keypad enciphers input with it.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(cert.getExtData(), 2)));
        pad = new View(app);
        // Giving the view a 300 × 400 size lets the keypad map touch points to cells.
        pad.layout(0, 0, 300, 400);
        keypad = new NativeKeypad();
        keypad.SetKeypadListener(pad, new KeypadListener() {
            public void OnPressedKey(int count, Key k, int position) { }
            // Stored with NO_WRAP so it matches the form cert.execute is given everywhere else.
            public void OnEndInput(byte[] data, int type) { entered = Base64.encodeToString(data, Base64.NO_WRAP); }
            public void OnCancel() { entered = "cancel"; }
        }, key);
    }

    /** A 4 x 3 keypad with keys in fixed places: 1 2 3 / 4 5 6 / 7 8 9 / CANCEL(x) 0 BACKSPACE(<). */
    private String typePin(String digits) throws Exception {
        // Each cell is 100 × 100 on the 300 × 400 view, so touches land at 50 + 100 × column and
        // 50 + 100 × row: '9' is position 8 at (250, 250), 'x' is 9 at (50, 350), '<' is 11 at
        // (250, 350).
        Key[] keys = new Key[12];
        for (int i = 0; i < 9; i++) keys[i] = new Key('1' + i, KeyClass.FIXED);
        keys[9] = new Key(Key.KEY_CANCEL, KeyClass.FIXED);
        keys[10] = new Key('0', KeyClass.FIXED);
        keys[11] = new Key(Key.KEY_BACKSPACE, KeyClass.FIXED);
        keypad.SetKeypad(keys, 4, 3);
        // Six digits with the true flag: typePin never calls DoEnter, yet entered is set once six
        // digits stand.
        keypad.SetPinLength(6, true);
        // Reset clears the previous entry before a new one is typed.
        keypad.Reset(true);
        entered = null;
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c == '<' ? 11 : c == 'x' ? 9 : c - '1';
            // touch sends only ACTION_DOWN, and the keypad acts on it.
            touch(50 + 100 * (position % 3), 50 + 100 * (position / 3));
        }
        return entered;
    }

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void pinFromTheNumberKeypadIsCheckedAndEnciphered() throws Exception {
        String pin = typePin("1359<246");     // a slip corrected with backspace: 135246
        // getOrgLength reports the 6 digits left after the backspace, not the 8 touches.
        assertEquals("6", cert.execute("sccore.getOrgLength", pin));
        assertEquals("true", cert.execute("sccore.isSuitablePin", pin));
        String again = typePin("135246");
        assertNotEquals(pin, again);          // the keypad's cipher text differs each time
        assertEquals("true", cert.execute("sccore.isEqualPin", new JSONObject().put("pin1", pin).put("pin2", again).toString()));
        // The two encipherments of the same PIN from encryptPin are equal; decoding and
        // re-encoding with NO_WRAP puts the first in the same form before comparing.
        assertEquals(Base64.encodeToString(Base64.decode(cert.execute("sccore.encryptPin", pin), 2), 2), cert.execute("sccore.encryptPin", again));
        // An enciphered PIN is 12 bytes, and a change carrying old and new PIN is 20 bytes.
        assertEquals(12, Base64.decode(cert.execute("sccore.encryptPin", pin), 2).length);
        assertEquals(20, Base64.decode(cert.execute("sccore.encryptChgPin", new JSONObject().put("oldPin", pin).put("newPin", again).toString()), 2).length);

        String other = typePin("802468");
        assertEquals("false", cert.execute("sccore.isEqualPin", new JSONObject().put("pin1", pin).put("pin2", other).toString()));
        assertEquals("false", cert.execute("sccore.isSuitablePin", typePin("111111")));
        // Sequential digits are refused as unsuitable, like repeated ones.
        assertEquals("false", cert.execute("sccore.isSuitablePin", typePin("123456")));
        // Input that did not come from the keypad yields null rather than an error.
        assertNull(cert.execute("sccore.encryptPin", "not a keypad value"));
        // Cancel ends the entry before six digits.
        assertEquals("cancel", typePin("12x"));
    }

    @Test
    public void idAndPasswordFromTheQwertyKeypadComeBackEncipheredForThePartner() throws Exception {
        Key[] keys = {new Key('p', KeyClass.FIXED), new Key('w', KeyClass.FIXED), new Key(Key.KEY_BACKSPACE, KeyClass.FIXED), new Key('!', KeyClass.FIXED)};
        // One row of four 75-pixel cells across the 300-pixel width; touching 75 × position + 30
        // lands inside each cell.
        keypad.SetKeypad(keys, 1, 4);
        // -1 with false sets no fixed length, so the entry ends only with DoEnter.
        keypad.SetPinLength(-1, false);
        keypad.Reset(false);
        entered = null;
        // Positions 0, 1, 1, 2, 3 type p, w, w, backspace, !, which leaves "pw!".
        for (int position : new int[] {0, 1, 1, 2, 3}) touch(75 * position + 30, 200);
        keypad.DoEnter();
        assertEquals("3", cert.execute("sccore.getOrgLength", entered));
        assertEquals("pw!", cert.execute("sccore.decodeKeyPadValue", entered));

        KeyPair partner = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] modulus = ((RSAPublicKey) partner.getPublic()).getModulus().toByteArray();
        // BigInteger.toByteArray adds a leading zero sign byte when the top bit is set; it is
        // stripped to give the unsigned modulus.
        if (modulus[0] == 0) modulus = Arrays.copyOfRange(modulus, 1, modulus.length);
        String sealed = cert.execute("sccore.encryptIdPwd", new JSONObject()
                .put("publicMod", Base64.encodeToString(modulus, 2)).put("plain", "user1," + entered).toString());
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, partner.getPrivate());
        // Decrypting with RSA OAEP SHA-1 and the partner's private key gives the id and the
        // decoded password.
        assertEquals("user1,pw!", new String(rsa.doFinal(Base64.decode(sealed, 2))));
    }
}
