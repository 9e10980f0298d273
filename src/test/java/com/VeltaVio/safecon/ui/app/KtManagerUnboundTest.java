/*
 * Runs one start on the KT path with a USIM manager that can't be bound, chosen through the
 * safecon.carrier and safecon.ktManager system properties, and checks that the last dialog shown
 * contains the number in the assertion while Intro stays open.
 */
package com.VeltaVio.safecon.ui.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import start.Phone;
import unnamed.CardAppletManager;
import unnamed.CardIssuer;

/** KT with a USIM manager that is installed but can't be bound: the app asks for its download (code 7000). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class KtManagerUnboundTest {
    @BeforeClass
    public static void onKtWithoutManagerService() {
        // System properties are JVM-wide, so they are set before the start reads them and removed
        // in back().
        System.setProperty("safecon.carrier", "KT");
        System.setProperty("safecon.ktManager", "unbindable");
    }

    /** Later tests start as a new process would. */
    @AfterClass
    public static void back() {
        System.clearProperty("safecon.carrier");
        System.clearProperty("safecon.ktManager");
        // -2L is also the value KtPathTest resets lastResult to between its tests.
        CardIssuer.session.bound = false;
        CardIssuer.lastResult = -2L;
        CardAppletManager.INSTANCE.appContext = null;
    }

    @Test
    public void unboundManagerAsksForItsDownload() throws Exception {
        // Reuses IntroStartTest.start, which also answers the permission guide and waits for a
        // dialog or finish.
        Intro intro = IntroStartTest.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));

        // The last of all dialogs shown in this test is the one checked.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        TextView message = shown.get(shown.size() - 1).findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("1600-0000"));
        assertFalse(intro.isFinishing());
    }
}
