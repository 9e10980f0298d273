/*
 * Runs the app on a phone with an enrolled fingerprint, checking both ways fingerprint sign-in
 * gets turned on and how the keypad uses it. The web bridge and the partner list page share one
 * offer flow: message, "Use" button, a biometric result driven through ShadowBiometricPrompt, then
 * a completion alert whose confirm sets fpLocalSetUse to "Y". A second request in the same test
 * shows no dialog. Each test serves AppServer on port 18443, and the preference store singleton is
 * dropped afterwards so each test reads fresh preferences.
 */
package com.VeltaVio.safecon.ui.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.app.HybridWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.AppServer;
import start.FingerprintPhone;
import start.Phone;
import unnamed.PreferenceStore;

import javax.net.ssl.HttpsURLConnection;

/** A phone with an enrolled fingerprint: the web page offers fingerprint sign-in, and the PIN keypad takes a fingerprint. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FingerprintPhone.class)
public class FingerprintTest {
    private final AppServer server = new AppServer();

    @Before
    public void serve() throws Exception {
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        // Runs anything already posted to the main looper before the test body begins.
        ShadowLooper.idleMainLooper();
    }

    /** The next test starts as a new process would, with the preferences of its own phone. */
    @After
    public void stop() {
        server.stop();
        // Clearing the singleton makes the next access build the store again instead of reusing
        // this test's values.
        PreferenceStore.instance = null;
    }

    /** Taps the dialog's button that reads label. */
    private static void press(String label) {
        // The cast assumes the latest dialog is an androidx AlertDialog; a label matching neither
        // the positive nor the negative button clicks nothing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // contentEquals compares against the button's CharSequence text without converting it
            // to String first.
            if (label.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
            }
        }
        // Idling lets the click's dismissal and its follow-up work run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The offer shown on screen: "Use", a recognised finger, and the OK of its "on" alert turn fingerprint sign-in on. */
    private static void acceptOfferWithAFingerprint(android.app.Activity screen) {
        assertEquals(screen.getString(R.string.fp_use_guid_msg), NumberKeypadTest.alertText());
        press(screen.getString(R.string.fp_btn_use));
        // The prompt's success callback is posted, so the looper is idled before the next alert is
        // read.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.fp_set_use_complete), NumberKeypadTest.alertText());
        press(screen.getString(R.string.confirm));
        // Reading with default "N" means an unset preference counts as off.
        assertEquals("Y", PreferenceStore.instance.getString("fpLocalSetUse", "N"));
    }

    @Test
    public void pageOffersFingerprintSignInOnceAndAFingerprintTurnsItOn() throws Exception {
        // An empty affiliateInfo extra is enough to set up the web screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class).putExtra("affiliateInfo", "");
        HybridWebView web = Robolectric.buildActivity(HybridWebView.class, intent).setup().get();
        // Calls the bridge method with callback id "f1" and no arguments, as the page's script
        // would.
        web.jsBridge.exec("f1", "showFingerPrintSettingPopup", null);
        ShadowLooper.idleMainLooper();
        acceptOfferWithAFingerprint(web);

        // Clearing the recorded dialog means a null below proves the second call showed nothing.
        ShadowDialog.reset();
        web.jsBridge.exec("f2", "showFingerPrintSettingPopup", null);
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void partnerListOffersFingerprintSignInOnceAndAFingerprintTurnsItOn() throws Exception {
        com.VeltaVio.safecon.ui.HandMainActivity screen = com.VeltaVio.safecon.ui.app.NativePagesTest.home();
        // The page loads asynchronously, so the test waits until the visible page is a qw before
        // looking for the offer.
        screen.postPage("S000035&QAction=ptr_list", "reqTp=01", null);
        assertTrue(NumberKeypadTest.waitFor(() -> screen.getVisiblePage() instanceof unnamed.qw));
        ShadowLooper.idleMainLooper();
        acceptOfferWithAFingerprint(screen);
        // The partner list also confirms success with a toast.
        assertEquals(screen.getString(R.string.fp_succeed_msg), ShadowToast.getTextOfLatestToast());

        ShadowDialog.reset();
        screen.postPage("S000035&QAction=ptr_list", "reqTp=01", null);
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void keypadSignsInWithTheFingerprintAfterOneThatIsNotRecognised() throws Exception {
        // The USIM's PIN is set to what the new PIN will be, so sign-in with it can later succeed.
        Phone.usim.pin = "135246";
        // Type 8 enters the new PIN; the screen it starts takes the confirmation.
        NumberKeypadActivity newPin = NumberKeypadTest.open(8);
        NumberKeypadTest.type(newPin, "135246");
        NumberKeypadActivity confirm = Robolectric.buildActivity(NumberKeypadActivity.class,
                Shadows.shadowOf(newPin).getNextStartedActivity()).setup().get();
        NumberKeypadTest.type(confirm, "135246");
        // Turns fingerprint sign-in on directly, skipping the offer flow.
        PreferenceStore.instance.putBoolean("fpLocalSetUse", true);

        // Type 1 is the sign-in keypad, which starts a fingerprint prompt when fingerprint sign-in
        // is on.
        NumberKeypadActivity keypad = NumberKeypadTest.open(1);
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowLooper.idleMainLooper();
        // The failure toast is the fp_failed_msg text with the try count 1 appended.
        assertEquals(keypad.getString(R.string.fp_failed_msg) + "(1\ud68c)", ShadowToast.getTextOfLatestToast());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Sign-in completes off the main thread, so the test polls for the started activity.
        NumberKeypadTest.waitFor(() -> Shadows.shadowOf(keypad).peekNextStartedActivity() != null);
        assertEquals(HybridWebView.class.getName(), Shadows.shadowOf(keypad).getNextStartedActivity().getComponent().getClassName());
        // A set phone number shows sign-in finished, not only that the web screen was started.
        assertTrue(((CommonApplication) RuntimeEnvironment.getApplication()).phoneNumber != null);
    }

    @Test
    public void settingsPageTurnsFingerprintSignInOnAndOffAndAsksThePinForAChange() throws Exception {
        com.VeltaVio.safecon.ui.HandMainActivity screen = com.VeltaVio.safecon.ui.app.NativePagesTest.home();
        // Posts the S000032 page with empty parameters.
        screen.postPage("S000032", "", null);
        android.widget.CheckBox use = com.VeltaVio.safecon.ui.app.NativePagesTest.shown(screen, R.id.fp_check);
        assertEquals(false, use.isChecked());
        // Each click toggles the check box and writes "Y" or "N" at once.
        use.performClick();
        assertEquals("Y", PreferenceStore.instance.getString("fpLocalSetUse", "N"));
        use.performClick();
        assertEquals("N", PreferenceStore.instance.getString("fpLocalSetUse", "N"));

        // Changing the PIN opens the type 1 keypad to check the current PIN and flags the request
        // on the application.
        screen.findViewById(R.id.layout_menu_change_pin).performClick();
        Intent keypad = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(1, keypad.getIntExtra("INPUT_TYPE", 0));
        assertTrue(((CommonApplication) RuntimeEnvironment.getApplication()).pinRequested);
    }
}
