/*
 * Tests the number keypad's new-PIN, confirmation, sign-in and PIN-change screens, typing by
 * touching digits wherever the randomised keypad placed them. Type 8 takes a new PIN and, once the
 * cert engine judges it suitable, starts type 9 for the confirmation, which must match. Type 1
 * signs in against the shadowed USIM, whose tries count drops on a wrong PIN and returns to its
 * maximum on the right one. The static helpers open, type, alertText, signIn and waitFor are also
 * used by FingerprintTest and other test classes.
 */
package com.VeltaVio.safecon.ui.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.app.HybridWebView;
import com.veltavio.secure.keypad.type.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.Phone;

/** A new PIN typed twice on the number keypad: the native cert engine checks that it is suitable and that both match. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class NumberKeypadTest {
    /**
     * setup() runs create, start and resume, so the keypad is laid out and touchable on return.
     */
    static NumberKeypadActivity open(int inputType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberKeypadActivity.class).putExtra("INPUT_TYPE", inputType);
        return Robolectric.buildActivity(NumberKeypadActivity.class, intent).setup().get();
    }

    /** Touches each digit where the keypad placed it this time. */
    public static void type(NumberKeypadActivity activity, String digits) {
        View pad = activity.findViewById(R.id.number_keypad);
        for (char digit : digits.toCharArray()) {
            // The pad is 4 rows by 3 columns, positions numbered row by row; a digit not found
            // among the 12 keys is skipped without a touch.
            for (int position = 0; position < 12; position++) {
                Key key = activity.keypad.GetKey(position);
                if (key.GetKey() == digit) {
                    // Touches the centre of the key's cell: position 7 is column 1, row 2, so x =
                    // 1.5 × width / 3 and y = 2.5 × height / 4.
                    float x = (position % 3 + 0.5f) * pad.getWidth() / 3;
                    float y = (position / 3 + 0.5f) * pad.getHeight() / 4;
                    long now = SystemClock.uptimeMillis();
                    // Down and up at the same point and time make one tap.
                    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
            }
        }
        // Idling after all digits lets the keypad's end-of-input handling run.
        ShadowLooper.idleMainLooper();
    }

    /** The message of the dialog shown last. */
    public static String alertText() {
        // Needs a dialog to be showing; with none the chained call throws a NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unsuitablePinIsRefusedAndASuitableOneIsAskedAgain() {
        NumberKeypadActivity first = open(8);
        // A PIN of one repeated digit is refused.
        type(first, "111111");
        assertEquals(first.getString(R.string.pin_not_suitable), alertText());
        // A refused PIN starts no confirmation screen.
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());

        first = open(8);
        type(first, "135246");
        Intent confirm = Shadows.shadowOf(first).getNextStartedActivity();
        // Type 9 is the confirmation step.
        assertEquals(9, confirm.getIntExtra("INPUT_TYPE", 0));
        // The application keeps the enciphered new PIN as sessionKey, and the cert engine still
        // judges that kept value suitable.
        String kept = ((CommonApplication) RuntimeEnvironment.getApplication()).sessionKey;
        assertEquals("true", first.getCertUtil().cert.execute("sccore.isSuitablePin", kept));
    }

    @Test
    public void signInTakesTheRightPinToTheWebScreenAfterAWrongOne() throws Exception {
        // Only the tests that sign in need the server; try/finally stops it so the port is free
        // for the next test.
        backend.AppServer server = new backend.AppServer();
        server.start(18443);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        try {
            ShadowLooper.idleMainLooper();
            Phone.usim.pin = "135246";
            NumberKeypadActivity keypad = open(1);
            // One digit off the USIM's PIN.
            type(keypad, "135247");
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            // A wrong PIN costs exactly one try.
            assertEquals(Phone.usim.MAX_TRIES - 1, Phone.usim.triesLeft);

            // Clears the error dialog the wrong PIN left.
            ShadowDialog.reset();
            type(keypad, "135246");
            waitFor(() -> Shadows.shadowOf(keypad).peekNextStartedActivity() != null);
            assertEquals(com.VeltaVio.safecon.ui.app.HybridWebView.class.getName(),
                    Shadows.shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
            // The right PIN restores the tries to their maximum.
            assertEquals(Phone.usim.MAX_TRIES, Phone.usim.triesLeft);
            // The application holds the value of the server's first web session as the phone
            // number.
            assertEquals(server.webSessions.values().iterator().next(),
                    ((CommonApplication) RuntimeEnvironment.getApplication()).phoneNumber);
        } finally {
            server.stop();
        }
    }

    @Test
    public void pinChangeAskedByTheWebVerifiesTheOldPinThenTakesTheNewOneTwice() throws Exception {
        backend.AppServer server = new backend.AppServer();
        server.start(18443);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        try {
            ShadowLooper.idleMainLooper();
            Phone.usim.pin = "135246";
            CommonApplication app = (CommonApplication) RuntimeEnvironment.getApplication();
            HybridWebView web = Robolectric.buildActivity(HybridWebView.class,
                    new Intent(app, HybridWebView.class).putExtra("affiliateInfo", "")).setup().get();
            // The bridge call "pinNumberChange" opens a keypad for the current PIN.
            web.jsBridge.exec("c1", "pinNumberChange", null);
            NumberKeypadActivity current = Robolectric.buildActivity(NumberKeypadActivity.class,
                    Shadows.shadowOf(web).getNextStartedActivity()).setup().get();
            // Sets the web screen as caller, as startActivityForResult would, so the keypad has
            // somewhere to return its result.
            Shadows.shadowOf(current).setCallingActivity(web.getComponentName());
            type(current, "135246");
            waitFor(() -> Shadows.shadowOf(current).peekNextStartedActivity() != null);
            NumberKeypadActivity newPin = Robolectric.buildActivity(NumberKeypadActivity.class,
                    Shadows.shadowOf(current).getNextStartedActivity()).setup().get();
            // Once the old PIN is verified, the next keypad is type 8 for the new one.
            assertEquals(8, newPin.inputType);
            type(newPin, "802468");
            NumberKeypadActivity again = Robolectric.buildActivity(NumberKeypadActivity.class,
                    Shadows.shadowOf(newPin).getNextStartedActivity()).setup().get();
            type(again, "802468");
            // The confirmation keypad finishes once the change is done.
            waitFor(again::isFinishing);

            // The shadowed USIM now holds the new PIN.
            assertEquals("802468", Phone.usim.pin);
            assertEquals(false, app.dialogShown);
            // The cert engine compares the kept PIN with the digits as CardCommandsTest.typed
            // produces them for this application.
            assertTrue(again.getCertUtil().isEqualPin(app.language, unnamed.CardCommandsTest.typed(app, "802468")));
        } finally {
            server.stop();
        }
    }

    /** Signs in on the PIN keypad as the start opens it, and waits until it opens the web screen. */
    public static void signIn(String pin) throws InterruptedException {
        NumberKeypadActivity keypad = open(1);
        type(keypad, pin);
        waitFor(() -> Shadows.shadowOf(keypad).peekNextStartedActivity() != null);
    }

    /** Runs the main looper until the condition holds (up to 6 s); tells whether it does. */
    public static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 120 rounds of 50 ms, about 6 s; each round idles the looper and then sleeps so
        // background threads can progress.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Some callers ignore this result and rely on the assertions that follow.
        return done.getAsBoolean();
    }

    @Test
    public void confirmationThatDiffersIsRefused() {
        NumberKeypadActivity first = open(8);
        type(first, "135246");
        // Builds the type 9 confirmation screen from the intent the first keypad started.
        NumberKeypadActivity second = Robolectric.buildActivity(NumberKeypadActivity.class,
                Shadows.shadowOf(first).getNextStartedActivity()).setup().get();
        type(second, "135247");
        // A differing confirmation shows pin_error instead of finishing.
        assertEquals(second.getString(R.string.pin_error), alertText());
    }
}
