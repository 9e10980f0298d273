package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.veltavio.secure.keypad.exception.KeypadException;

/**
 * The number keypad's alert buttons. Kind 1 (an unsuitable first PIN, or a confirmation that does
 * not match) lets the user type again: the confirming screen closes back to the first entry, any
 * other screen resets its keypad. Kinds 0 and 5 (the same in a PIN change) start the change over.
 * Kind 4 confirms cancelling a sign-in request, which is sent. Kinds 2 (PIN locked) and 3 (the
 * sign-in was answered) leave the screen as back does.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final NumberKeypadActivity activity;
    public final int kind;

    public DialogActionListener(NumberKeypadActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
            case 5:
                activity.restartForPinChange();
                return;
            case 1:
                if (activity.inputType == 9) {
                    activity.finish();
                    return;
                }
                try {
                    activity.setupKeypad();
                } catch (KeypadException e) {
                    activity.showError(e);
                }
                return;
            case 4:
                activity.cancelAskShown = false;
                activity.sendLoginCancel();
                return;
            default:
                activity.handleBackNavigation();
        }
    }
}
