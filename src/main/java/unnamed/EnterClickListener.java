/*
 * Click listener for the QWERTY keypad screen that asks the activity's keypad to perform its enter
 * action through DoEnter.
 */
package unnamed;

import android.view.View;

import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.veltavio.secure.keypad.exception.KeypadException;

public final class EnterClickListener implements View.OnClickListener {
    public final QwertyKeypadActivity activity;

    public EnterClickListener(QwertyKeypadActivity qwertyKeypadActivity) {
        this.activity = qwertyKeypadActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        QwertyKeypadActivity qwertyKeypadActivity = this.activity;
        int[] iArr = QwertyKeypadActivity.keyViewIds;
        try {
            // A KeypadException is only logged and is not passed on to the click dispatch.
            qwertyKeypadActivity.keypad.DoEnter();
        } catch (KeypadException e) {
            e.printStackTrace();
        }
    }
}
