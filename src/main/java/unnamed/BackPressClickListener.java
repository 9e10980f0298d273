/*
 * Turns a click on any view it is attached to into a call to the keypad activity's onBackPressed,
 * so that view acts like the back key.
 */
package unnamed;

import android.view.View;

import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final QwertyKeypadActivity activity;
    public BackPressClickListener(QwertyKeypadActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        QwertyKeypadActivity keypadActivity = this.activity;
        int[] keyIds = QwertyKeypadActivity.keyViewIds;
        keypadActivity.onBackPressed();
    }
}
