/*
 * Drives the manifest's launcher activity through Robolectric and plays the part of the system
 * around it. Each pass of run() idles the main looper, grants pending permission requests, opens
 * activities started for a result, taps a child screen's button when it has exactly one, waits for
 * the child to finish and hands its result back, then opens activities started on the application.
 * start() repeats passes until nothing moves and prints the requests the AppServer recorded. It
 * then shows each screen that is still open. All opened activities go into screens, and show()
 * numbers its screenshots through shots.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import backend.AppServer;

/**
 * Runs the app as Android would, on the phone of Phone (settings safecon.carrier, safecon.sim),
 * with the server stand-in on safecon.host: the application and the launcher come from the
 * manifest; activities the app starts are started, results go back to their callers, permission
 * requests are granted, and the user taps the button of a screen that has only one. Each screen is
 * printed (texts, dialogs, toasts) and saved as target/start-N-Screen.png. Run it with
 * mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Holds every activity opened, in opening order, and keeps finished ones too; the final
     * listing skips those that are finishing.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Identity-based, so each PermissionsRequest object is answered once even though
     * getLastRequestedPermission keeps returning the same object on later passes.
     */
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Incremented before use in show(), so the first screenshot is numbered 1.
     */
    private int shots;

    private static final AppServer server = new AppServer();

    /** The server is up before the phone starts the app (its application asks it at once on LGT). */
    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        // The port is the text after the colon of safecon.host, e.g. "localhost:18443" gives
        // 18443; a value without a colon fails here with an index error.
        server.start(Integer.parseInt(System.getProperty("safecon.host", "localhost:18443").split(":")[1]));
        // HTTPS connections opened afterwards through HttpsURLConnection use the socket factory
        // the server hands out.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        ((HttpsURLConnection) new java.net.URL("https://" + System.getProperty("safecon.host", "localhost:18443") + "/").openConnection()).getResponseCode();
    }

    @Test
    public void start() throws Exception {
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent is resolved from the manifest's launcher entry, so the first
            // screen is whatever the app declares.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launcher, null);
            // Each round sleeps 50 ms, so 200 rounds cap the wait near 10 seconds of sleep; the
            // loop ends sooner once run() reports that nothing moved.
            for (int round = 0; round < 200 && run(); round++) {
                Thread.sleep(50);
            }
            for (AppServer.Request request : server.requests) {
                System.out.println("  server: " + request.action + " " + request.params);
            }
            System.out.println("-- now");
            for (Activity screen : screens) {
                // Only screens not yet finishing are shown, so the listing after "-- now" is what
                // the user would still see.
                if (!screen.isFinishing()) {
                    show(screen);
                }
            }
        } finally {
            // The server is stopped even when the walk throws, so the port is freed for later
            // tests.
            server.stop();
        }
    }

    private Activity open(Intent intent, Activity caller) throws Exception {
        // The intent must name a component; asSubclass throws if the named class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(activity);
        System.out.println("> " + type.getSimpleName() + (caller == null ? "" : " (from " + caller.getClass().getSimpleName() + ")")
                + " " + intent.getExtras());
        // Runs work posted during startup before the screen is printed, so texts set from posted
        // callbacks appear.
        ShadowLooper.idleMainLooper();
        show(activity);
        return activity;
    }

    /** One pass of the host over the open screens; false once nothing moves any more. */
    private boolean run() throws Exception {
        ShadowLooper.idleMainLooper();
        boolean moved = false;
        // Iterates over a copy because open() adds to screens while the loop runs; iterating the
        // live list would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(screens)) {
            ShadowActivity shadow = Shadows.shadowOf(activity);
            ShadowActivity.PermissionsRequest permissions = shadow.getLastRequestedPermission();
            // Permissions take priority: a screen that asked for them is answered and skipped for
            // this pass, and its started activities wait for a later pass.
            if (permissions != null && answered.add(permissions)) {
                // Drops the starts already queued on this screen, so they are not opened on a
                // later pass.
                shadow.clearNextStartedActivities();
                Shadows.shadowOf(activity.getApplication()).grantPermissions(permissions.requestedPermissions);
                // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                int[] granted = new int[permissions.requestedPermissions.length];
                activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, granted);
                System.out.println("  permissions granted to " + activity.getClass().getSimpleName());
                moved = true;
                continue;
            }
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            // A negative request code is how a plain startActivity appears; no result is owed to
            // the caller, so no child is run for it here.
            if (forResult != null && forResult.requestCode >= 0) {
                Intent intent = forResult.intent;
                // Requests made through the androidx permission contract arrive as a for-result
                // intent rather than through requestPermissions; they are granted and answered
                // with RESULT_OK and an all-granted result array.
                if ("androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    String[] names = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                    Shadows.shadowOf(activity.getApplication()).grantPermissions(names);
                    Intent data = new Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", names)
                            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[names.length]);
                    shadow.receiveResult(intent, Activity.RESULT_OK, data);
                    System.out.println("  permissions granted to " + activity.getClass().getSimpleName());
                } else if (intent.getComponent() != null) {
                    // The child is driven by up to 20 nested passes until it finishes; its result
                    // code and intent are then handed to the caller whether or not it finished.
                    Activity child = open(intent, activity);
                    tapOnlyButton(child);
                    for (int i = 0; i < 20 && !child.isFinishing(); i++) {
                        run();
                    }
                    ShadowActivity childShadow = Shadows.shadowOf(child);
                    shadow.receiveResult(intent, childShadow.getResultCode(), childShadow.getResultIntent());
                }
                moved = true;
                continue;
            }
        }
        // Starts that no screen reads for a result come from the application-wide queue, one per
        // pass.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            open(started, null);
            moved = true;
        }
        // A pass also counts as moving while an unfinished screen named Intro exists, so the outer
        // loop keeps polling for as long as that screen stays open.
        return moved || screens.stream().anyMatch(a -> !a.isFinishing() && a.getClass().getSimpleName().equals("Intro"));
    }

    private static void tapOnlyButton(Activity activity) {
        List<Button> buttons = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), buttons);
        // Only an unambiguous screen is tapped; with zero or several visible buttons nothing is
        // clicked.
        if (buttons.size() == 1) {
            System.out.println("  tap \"" + buttons.get(0).getText() + "\"");
            buttons.get(0).performClick();
        }
    }

    private static void collect(View view, List<Button> buttons) {
        // isShown() requires the view and all its ancestors to be visible, so buttons inside
        // hidden containers are not counted.
        if (view instanceof Button && view.isShown()) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  [dialog]");
                printTexts(dialog.getWindow().getDecorView(), "    ");
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out window still gets a
        // 1×1 image.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && window.getWidth() > 0) {
                canvas.save();
                // Centers each dialog on the screen image: a 1080-wide screen with a 900-wide
                // dialog shifts it by (1080 − 900) / 2 = 90 pixels.
                canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // Written into target, which must already exist; the name carries the running count and
        // the activity's simple name.
        File file = new File("target", "start-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getPath());
    }

    private static void printTexts(View view, String indent) {
        // A hidden view stops the descent, so nothing below it is printed.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts are printed; buttons are TextViews, so their labels appear too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
