/*
 * Feeds the app's messaging service the intents the platform sends for a push, then checks what
 * follows against an in-process AppServer. In the foreground a message opens Intro at once; in the
 * background it posts notification 1, whose full-screen intent carries the same message to Intro.
 * Each test starts the server before it runs and stops it afterwards, and every HTTPS connection
 * in the process goes to that server. A new token delivered the same way becomes the deviceId
 * header of the next start's first request. A SIM_STATE_CHANGED broadcast raises a notice on the
 * home screen that its confirm button closes.
 */
package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.fcm.FCMIntentService;
import com.VeltaVio.safecon.ui.HandMainActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONObject;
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

import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;
import start.Phone;

/** Push messages as the platform delivers them to the app's messaging service, and the SIM swap broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class PushTest {
    /**
     * A new server for each test instance; startServer and stopServer bracket every test, so
     * queued state never carries over.
     */
    private final AppServer server = new AppServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Fixed port 18443; setDefaultSSLSocketFactory is process-wide, so every later
        // HttpsURLConnection the app opens trusts this server's certificate.
        server.start(18443);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        // The phone is on vibrate (it has no notification sound to play).
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Extra "msg" carries a message body and "token" a new push token, as the tests use them;
     * startCommand passes flags 0 and start id 1, and idling the main looper runs what the service
     * posted before any assertion looks.
     */
    private void deliver(String extra, String value) {
        Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(extra, value);
        Robolectric.buildService(FCMIntentService.class, event).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Replaces the process list with a single entry for this package at IMPORTANCE_CACHED, so code
     * that reads running processes sees the app as not in the foreground; the first test skips
     * this and the push opens Intro directly.
     */
    private void appInBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /**
     * Reads back the notification posted under id 1, the id both background tests expect.
     */
    private Notification posted() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** On this SIM the applet is not issued yet (its id is not in the sources), so the request goes with the user's first PIN. */
    @Test
    public void pushInTheForegroundOpensIntroThatAnswersTheRequestWhileSettingThePin() throws Exception {
        // Marks this number as "Y" in the server's join states, the state the class comment ties
        // to the first-PIN path.
        server.joinStates.put(Phone.NUMBER, "Y");
        // The queued request's tid matches the push, and the assertion below checks the app
        // drained this queue when Intro started.
        server.authRequests.add(new JSONObject().put("phone", Phone.NUMBER).put("tid", "T-100").put("reqAct", "02"));
        // Fields are separated by "|": the second is the tid that auth_login must send, the last
        // the text a notification shows.
        deliver("msg", "02|T-100|P1|Partner Mall asks to sign in");

        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intro.class.getName(), opened.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK on Android, so
        // its presence shows the service launched Intro itself.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intro intro = IntroStartTest.start(opened);

        // The newest request is the one Intro sent after the push.
        AppServer.Request asked = server.requests.get(server.requests.size() - 1);
        assertEquals("auth_login", asked.action);
        assertEquals("T-100", asked.params.get("tid"));
        assertTrue(server.authRequests.isEmpty());
        Intent keypad = IntroStartTest.lastStarted(intro);
        assertEquals(NumberKeypadActivity.class.getName(), keypad.getComponent().getClassName());
        // INPUT_TYPE 8 is the same type NumberKeypadTest opens for a new PIN.
        assertEquals(8, keypad.getIntExtra("INPUT_TYPE", 0));
    }

    @Test
    public void pushInTheBackgroundPostsAFullScreenNotificationForIntro() throws Exception {
        appInBackground();
        deliver("msg", "02|T-7|P1|Partner Mall asks to sign in");

        Notification notification = posted();
        // Only the last "|" field, the human-readable text, becomes the notification text.
        assertEquals("Partner Mall asks to sign in", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = Shadows.shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(Intro.class.getName(), opens.getComponent().getClassName());
        // The whole raw message travels as extra "msg", so Intro parses it again when the
        // notification is opened.
        assertEquals("02|T-7|P1|Partner Mall asks to sign in", opens.getStringExtra("msg"));
    }

    /** Opened, it signs in a member still setting the PIN with no tid, as it has none. */
    @Test
    public void shortMessageInTheBackgroundIsShownWhole() throws Exception {
        server.joinStates.put(Phone.NUMBER, "Y");
        appInBackground();
        // A body with no "|" separators at all.
        deliver("msg", "event/list");

        // With nothing to split, the full body is the notification text.
        assertEquals("event/list", posted().extras.getString(Notification.EXTRA_TEXT));
        IntroStartTest.start(Shadows.shadowOf(posted().fullScreenIntent).getSavedIntent());
        AppServer.Request asked = server.requests.get(server.requests.size() - 1);
        assertEquals("auth_login", asked.action);
        // The tid parameter is still sent, as an empty string.
        assertEquals("", asked.params.get("tid"));
    }

    @Test
    public void newTokenIsSentAsTheDeviceIdOfTheNextStart() throws Exception {
        deliver("token", "token-from-push-service");
        // The launcher intent from the package manager starts the app as a tap on its icon would.
        IntroStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // Request 0 is the first one of that fresh start, and its header carries the token.
        assertEquals("token-from-push-service", server.requests.get(0).header.getString("deviceId"));
    }

    @Test
    public void swappedUsimShowsTheNoticeOverTheScreenAndConfirmClosesIt() throws Exception {
        Intro intro = IntroStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The home screen is built from the last intent Intro started.
        HandMainActivity home = Robolectric.buildActivity(HandMainActivity.class, IntroStartTest.lastStarted(intro)).setup().get();

        // Extra "ss" = "LOADED" is the SIM state the receiver reacts to.
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED"));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's content holds one group: its child 0 is the notice text, child 1 the button
        // row.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.usim_hot_swap), ((TextView) content.getChildAt(0)).getText().toString());
        ViewGroup buttons = (ViewGroup) content.getChildAt(1);
        // Clicks the last button in the row, the confirm button by this test's name.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // Confirming finishes the home screen, not just the dialog.
        assertTrue(home.isFinishing());
    }
}
