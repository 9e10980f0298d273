/*
 * Drives Intro under Robolectric against a local HTTPS AppServer and checks what the start does:
 * which requests reach the server, which dialog is shown and which activity opens next. Each test
 * sets up the server (join state, notice, refusal, newer version) or the shadowed telephony, then
 * calls start. start launches Intro, answers the permission guide, grants the phone permission and
 * pumps the main looper until Intro finishes or a dialog exists. lastStarted, home and tap then
 * read the outcome from the activity's started intents and the server's request log.
 */
package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.HandMainActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;

/** The start: the device check, the version request to the server, and where the app goes next. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class IntroStartTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppServer object
     * with its own settings and request log.
     */
    private final AppServer server = new AppServer();

    @Before
    public void startServer() throws Exception {
        // Fixed port 18443, also used by the KT test classes; stopServer must release it before
        // the next test binds it again.
        server.start(18443);
        // Replaces the JVM-wide default, so HTTPS connections opened afterwards use the socket
        // factory the test server supplies.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
    }

    @After
    public void stopServer() {
        // Runs even when a test has already stopped the server itself, as
        // serverDownShowsTheNetworkError does.
        server.stop();
    }

    /** Opens the app from its launcher, closes the permission guide and grants the phone permissions, then waits until Intro leaves. */
    private static Intro start() throws Exception {
        // The activity started is whatever the manifest declares as launcher; start(Intent) casts
        // it to Intro, so that must be Intro or a subclass.
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The same with the intent that opens Intro. */
    static Intro start(Intent launcher) throws Exception {
        // setup() runs create, start and resume; a component that is not an Intro fails the cast
        // with ClassCastException, and an intent without a component fails with
        // NullPointerException.
        Intro intro = (Intro) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The first activity Intro started for a result is taken as the permission guide and
        // answered RESULT_OK; if Intro started none, the shadow returns null and reading .intent
        // throws.
        Intent guide = Shadows.shadowOf(intro).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(intro).receiveResult(guide, Activity.RESULT_OK, null);
        // Delivered straight to the activity with request code 100 and one granted
        // READ_PHONE_STATE, in place of the system dialog's answer; the shadow's granted
        // permissions are not changed.
        intro.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Alternates draining the main looper with real 50 ms sleeps so results posted from other
        // threads get handled; stops on finishing, on any dialog, or after 100 rounds (about 5 s),
        // and never fails by itself. A dialog left from an earlier start would end the wait at
        // once, which is why tests call ShadowDialog.reset() before starting again.
        for (int i = 0; i < 100 && !intro.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more drain picks up work posted during the last sleep.
        ShadowLooper.idleMainLooper();
        return intro;
    }

    /**
     * Drains the shadow's queue of started activities, so a second call on the same activity sees
     * only activities started since. Intents with no component and the permission guide are
     * skipped; the last remaining one is returned, or null if none.
     */
    static Intent lastStarted(Intro intro) {
        Intent last = null;
        for (Intent next; (next = Shadows.shadowOf(intro).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && !next.getComponent().getClassName().endsWith("PermissionGuideActivity")) {
                last = next;
            }
        }
        return last;
    }

    @Test
    public void newUserIsAskedForTheVersionAndOpensHome() throws Exception {
        Intro intro = start();

        // The first request the server received must be app_version.
        assertEquals("app_version", server.requests.get(0).action);
        // authData is Base64 without line wrapping over UTF-8 text; only the leading number and
        // its comma are checked.
        String auth = new String(Base64.decode(server.requests.get(0).params.get("authData"), Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(auth.startsWith("01012345678,"));
        // The carrier code is read from the JSON header, not from the params.
        assertEquals("SKT", server.requests.get(0).header.getString("telCd"));
        Intent home = lastStarted(intro);
        assertEquals(HandMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("S000002", home.getStringExtra("page_id"));
        assertTrue(intro.isFinishing());
    }

    /** With the phone permission granted, the start reads the USIM's serial through the SKT agent's UCP service. */
    @Test
    public void skIdentityIsReadThroughTheCarriersUcpService() throws Exception {
        // Granted at app level too, because start only hands Intro the permission callback.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        // The serial can be stored after start returns, so this polls up to 100 times, 20 ms
        // apart, until the static DeviceInfo.simSerial equals the shadow USIM's iccid; the
        // assertion reports it if that never happens.
        for (int i = 0; i < 100 && !Phone.usim.iccid.equals(unnamed.DeviceInfo.simSerial); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Phone.usim.iccid, unnamed.DeviceInfo.simSerial);
    }

    @Test
    public void joiningUserOpensMain() throws Exception {
        // With join state "I" for the shadow's number, the start is expected to open page S000003
        // rather than S000002.
        server.joinStates.put(Phone.NUMBER, "I");
        Intro intro = start();

        Intent main = lastStarted(intro);
        assertEquals(HandMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("S000003", main.getStringExtra("page_id"));
    }

    @Test
    public void noticeIsShownUntilTheUserNeverWantsItAgain() throws Exception {
        // The notice the server hands out on this start; its title is what the dialog must show.
        server.notice = new org.json.JSONObject().put("ntcUid", "N-7").put("ntcTitle", "Maintenance")
                .put("ntcMsg", "Tonight 2-4 am").put("popupTp", "N");
        Intro intro = start();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance", ((TextView) notice.findViewById(R.id.text_noti_title)).getText().toString());
        // closed, it leads home without the popup notice, which is none
        notice.findViewById(R.id.btn_close).performClick();
        // home waits for Intro to finish and reads the page of the last activity it started.
        assertEquals("S000002", home(intro));
        // The notice is still the latest dialog, so closing it opened no second popup.
        assertEquals(notice, ShadowDialog.getLatestDialog());

        // Clears the latest dialog so the next start's wait does not end on the old one and
        // getLatestDialog reads the new one.
        ShadowDialog.reset();
        intro = start();
        notice = ShadowDialog.getLatestDialog();
        assertEquals(intro.getString(R.string.never_show),
                ((TextView) notice.findViewById(R.id.btn_never_show)).getText().toString());
        notice.findViewById(R.id.btn_never_show).performClick();
        assertEquals("S000002", home(intro));

        ShadowDialog.reset();
        // The server still returns the notice, but this third start shows no dialog and goes
        // straight home, so the never-show choice outlived the earlier starts.
        Intro again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("S000002", lastStarted(again).getStringExtra("page_id"));
    }

    @Test
    public void serverRefusalShowsItsMessageAndOkDoesWhatItsCodeSays() throws Exception {
        // resultCd 9001 with actCd 1002; the message carries a trailing space that the dialog must
        // show trimmed.
        server.refusals.put("app_version", new org.json.JSONObject().put("resultCd", "9001")
                .put("resultMsg", "Service closed for maintenance ").put("actCd", "1002"));
        Intro intro = start();

        // The cast requires the AndroidX AlertDialog; any other dialog type fails here.
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Service closed for maintenance",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work run before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(intro.isFinishing());

        // With actCd 1001, OK sends ptr_list; the request log keeps the first start's requests,
        // and tap counts only those after the click.
        server.refusals.put("app_version", new org.json.JSONObject().put("resultCd", "9002")
                .put("resultMsg", "Check your partners").put("actCd", "1001"));
        ShadowDialog.reset();
        start();
        assertEquals("ptr_list", tap(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void serverDownShowsTheNetworkError() throws Exception {
        // Stopping the server first makes the app_version request fail; start's wait then ends on
        // the error dialog.
        server.stop();
        Intro intro = start();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNull(lastStarted(intro));
    }

    @Test
    public void memberWithoutAppletSetsPinFirst() throws Exception {
        // Join state "Y" sends this start to the number keypad; getIntExtra's default 0 means a
        // missing INPUT_TYPE fails the check.
        server.joinStates.put(Phone.NUMBER, "Y");
        Intro intro = start();

        Intent keypad = lastStarted(intro);
        assertEquals(NumberKeypadActivity.class.getName(), keypad.getComponent().getClassName());
        assertEquals(8, keypad.getIntExtra("INPUT_TYPE", 0));
    }

    @Test
    public void phoneWithoutKoreanUsimIsBlockedBeforeAnyRequest() throws Exception {
        ShadowTelephonyManager telephony = Shadows.shadowOf(
                (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // With this operator code the start must show no_use and send nothing.
        telephony.setSimOperator("31026");
        assertBlocked(start());

        // a SIM that is not ready yet gives no operator code
        telephony.setSimOperator("");
        ShadowDialog.reset();
        assertBlocked(start());

        // The operator stays empty from the step before, and the SIM now reads as absent.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ShadowDialog.reset();
        assertBlocked(start());
    }

    /**
     * The request log is never cleared within a test, so an empty log on the second or third start
     * also proves the earlier starts sent nothing.
     */
    private void assertBlocked(Intro intro) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(intro.getString(R.string.no_use),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(server.requests.isEmpty());
        assertNull(lastStarted(intro));
    }

    /** 02: a notice whose button goes on with the start; 03: "later" goes on, "update" opens the store; 04: the store, and the app closes. */
    @Test
    public void newerAppVersionShowsTheUpdateNoticeOfItsType() throws Exception {
        // The server now reports version code 2, which the test expects to be newer than the
        // installed build; the first round uses the server's default update type.
        server.latestVersionCode = 2;
        Intro intro = start();
        // Only app_version was sent and nothing opened: the start waits on the update notice.
        assertEquals(1, server.requests.size());
        assertNull(lastStarted(intro));
        // In this round btn_exit goes on with the start, whose next request is
        // app_popup_notice_tel.
        assertEquals("app_popup_notice_tel", tap(R.id.btn_exit));
        assertEquals("S000002", home(intro));

        server.updateType = "03";
        ShadowDialog.reset();
        intro = start();
        assertNull(lastStarted(intro));
        tap(R.id.btn_close);
        // For type 03 the store intent carries updateUrl as its data, and Intro stays open.
        assertEquals(server.updateUrl, Shadows.shadowOf(intro).getNextStartedActivity().getDataString());
        assertTrue(!intro.isFinishing());
        // The notice stays up after the store opens, and btn_never_show then goes on with the
        // start.
        assertEquals("app_popup_notice_tel", tap(R.id.btn_never_show));
        assertEquals("S000002", home(intro));

        server.updateType = "04";
        ShadowDialog.reset();
        intro = start();
        assertNull(lastStarted(intro));
        // For type 04 btn_exit opens the store and Intro finishes.
        tap(R.id.btn_exit);
        assertEquals(server.updateUrl, Shadows.shadowOf(intro).getNextStartedActivity().getDataString());
        assertTrue(intro.isFinishing());
    }

    /** Waits until the start goes on to its next screen, and answers that screen's page. */
    private static String home(Intro intro) throws Exception {
        // Polls up to 100 times, 20 ms apart; if Intro never finishes, lastStarted may return null
        // and getStringExtra throws NullPointerException.
        for (int i = 0; i < 100 && !intro.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return lastStarted(intro).getStringExtra("page_id");
    }

    /** Taps a button of the dialog shown and answers the action of the next request it sends, if any. */
    private String tap(int button) throws Exception {
        // The request count before the click marks where the click's own requests begin.
        int before = server.requests.size();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog buttons are found by DialogInterface constant, other dialogs by view id, so
        // button means either one depending on the dialog shown.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            dialog.findViewById(button).performClick();
        }
        // Waits up to 100 rounds of 20 ms for a new request and returns null if none came, as with
        // the store buttons, whose result callers ignore.
        for (int i = 0; i < 100 && server.requests.size() == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return server.requests.size() > before ? server.requests.get(before).action : null;
    }
}
