/*
 * A click handler that makes a view act like the back button on the QWERTY keypad screen by
 * calling the activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;

public final class QwertyKeypadClickListener implements View.OnClickListener {

    public final QwertyKeypadActivity target;

    public QwertyKeypadClickListener(QwertyKeypadActivity activity) {
        this.target = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.target.onBackPressed();
    }
}
