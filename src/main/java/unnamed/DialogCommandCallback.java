package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.VeltaVio.safecon.R;

/**
 * The card's answer to the command a dialog's button started (arg1 0 done, -2 failed with the
 * exception in obj): once done the dialog closes and the button's own listener runs; a failure
 * is shown over the open dialog.
 */
public final class DialogCommandCallback extends Handler {
    public final int kind;
    public final DialogClickListener4 owner;
    public final DialogInterface dialog;

    public DialogCommandCallback(int kind, DialogClickListener4 owner, DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.activity.hideProgress();
        if (msg.arg1 == -2) {
            owner.activity.showError((Exception) msg.obj);
            return;
        }
        dialog.dismiss();
        if (owner.listener != null) {
            owner.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
