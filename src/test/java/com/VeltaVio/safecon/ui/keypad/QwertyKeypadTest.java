/*
 * Types a password on the qwerty keypad by touching each character's cell, confirms it, and checks
 * the result the activity returns: RESULT_OK, extra INPUT_TEXT holding enciphered text that the
 * cert engine's decodeKeyPadValue turns back into the typed characters, and the caller's
 * INPUT_TYPE echoed back.
 */
package com.VeltaVio.safecon.ui.keypad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.VeltaVio.safecon.R;
import com.veltavio.secure.keypad.type.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import start.Phone;

/** A password typed on the qwerty keypad comes back to the caller enciphered; the cert engine reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.class)
public class QwertyKeypadTest {
    @Test
    public void passwordComesBackEnciphered() {
        // INPUT_TYPE 25 is sent only to check that the result returns it unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QwertyKeypadActivity.class).putExtra("INPUT_TYPE", 25);
        QwertyKeypadActivity activity = Robolectric.buildActivity(QwertyKeypadActivity.class, intent).setup().get();
        View pad = activity.findViewById(R.id.qwerty_keypad);
        for (char c : "pw2x".toCharArray()) {
            // The qwerty pad is 5 rows by 11 columns, 55 positions numbered row by row.
            for (int position = 0; position < 55; position++) {
                Key key = activity.keypad.GetKey(position);
                if (key.GetKey() == c) {
                    // Cell centre: position 13 is column 2, row 1, so x = 2.5 × width / 11 and y =
                    // 1.5 × height / 5.
                    float x = (position % 11 + 0.5f) * pad.getWidth() / 11;
                    float y = (position / 11 + 0.5f) * pad.getHeight() / 5;
                    long now = SystemClock.uptimeMillis();
                    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
            }
        }
        // Nothing is returned until confirm is clicked; idling lets the result be set.
        activity.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String text = shadow.getResultIntent().getStringExtra("INPUT_TEXT");
        // The activity's own cert engine reverses the enciphering.
        assertEquals("pw2x", activity.getCertUtil().cert.execute("sccore.decodeKeyPadValue", text));
        assertEquals(25, shadow.getResultIntent().getIntExtra("INPUT_TYPE", 0));
    }
}
