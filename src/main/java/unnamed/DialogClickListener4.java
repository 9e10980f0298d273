/*
 * One click listener that serves two dialogs, with mode choosing the branch. Each branch starts a
 * blocking app operation through the activity's appConfig.
 */
package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.common.CommonActivity;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    public final CommonActivity activity;
    public final DialogInterface.OnClickListener listener;
    public final int mode;

    public DialogClickListener4(CommonActivity c, DialogInterface.OnClickListener lis, int p) {
        this.mode = p;
        this.activity = c;
        this.listener = lis;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0:
                // Mode 0 runs "ptrSvcDelAll", sends its result to a MessageDispatcher with code
                // 11, and dismisses the dialog right away.
                this.activity.appConfig.runOperation(this.activity, "ptrSvcDelAll", null, new MessageDispatcher(11, this), CardAppletManager.FLAG_BLOCKING);
                dialog.dismiss();
                return;
            default:
                // Every other mode runs "initialIssue" and hands the dialog to the callback
                // instead of dismissing it here.
                this.activity.appConfig.runOperation(this.activity, "initialIssue", null, new DialogCommandCallback(0, this, dialog), CardAppletManager.FLAG_BLOCKING);
                return;
        }
    }
}
