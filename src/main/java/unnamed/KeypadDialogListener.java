/*
 * Dialog button handler that dismisses the dialog and then acts on owner.target, which must be a
 * NumberKeypadActivity. Actions 0 and 1 both rebuild the keypad through setupKeypad and log any
 * KeypadException. Any other action starts the initialIssue operation through the activity's
 * appConfig with FLAG_BLOCKING, and its result returns through MessageDispatcher code 19.
 */
package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.veltavio.secure.keypad.exception.KeypadException;

public final class KeypadDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MessageDispatcher owner;

    public KeypadDialogListener(MessageDispatcher owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Dismissing first means the dialog closes even when setupKeypad throws.
                dialogInterface.dismiss();
                try {
                    ((NumberKeypadActivity) this.owner.target).setupKeypad();
                    return;
                } catch (KeypadException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                dialogInterface.dismiss();
                try {
                    ((NumberKeypadActivity) this.owner.target).setupKeypad();
                    return;
                } catch (KeypadException e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                dialogInterface.dismiss();
                CommonActivity numberKeypadActivity = (NumberKeypadActivity) this.owner.target;
                numberKeypadActivity.appConfig.runOperation(numberKeypadActivity, "initialIssue", null, new MessageDispatcher(19, this), CardAppletManager.FLAG_BLOCKING);
                return;
        }
    }
}
