/*
 * Handles a dialog button by the action code fixed at construction, not by the button index that
 * onClick receives. Codes 0 and 1 dismiss the dialog and exit only on the Intro or keypad screen.
 * Code 2 restarts or exits, codes 3 and 4 start the "initialIssue" operation with different
 * dispatchers, and any other code finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.app.Intro;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int which;
    public final CommonActivity activity;

    public DialogClickListener2(CommonActivity openLink, int which) {
        super();
        this.which = which;
        this.activity = openLink;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0: {
                dialog.dismiss();
                // Compares the simple class name of the object in the activity's own activity
                // field, so on other screens the dialog just closes.
                if (this.activity.activity.getClass().getSimpleName().equals("Intro")
                        || this.activity.activity.getClass().getSimpleName().equals("NumberKeypadActivity")) {
                    this.activity.exitApp();
                }
                break;
            }
            case 1: {
                dialog.dismiss();
                if (this.activity.activity.getClass().getSimpleName().equals("Intro")
                        || this.activity.activity.getClass().getSimpleName().equals("NumberKeypadActivity")) {
                    this.activity.exitApp();
                }
                break;
            }
            case 2: {
                dialog.dismiss();
                // After a push launch, Intro is started with the combined flags and System.exit(0)
                // then ends the process; otherwise the app exits through exitApp.
                if (this.activity.launchedFromPush) {
                    Intent intent = new Intent(this.activity, Intro.class);
                    intent.setFlags(32768 | 67108864 | 268435456);
                    this.activity.startActivity(intent);
                    System.exit(0);
                } else {
                    this.activity.exitApp();
                }
                break;
            }
            case 3: {
                this.activity.appConfig.runOperation(this.activity, "initialIssue", null, new MessageDispatcher(9, this), CardAppletManager.FLAG_BLOCKING);
                break;
            }
            case 4: {
                this.activity.appConfig.runOperation(this.activity, "initialIssue", null, new MessageDispatcher(12, this), CardAppletManager.FLAG_BLOCKING);
                break;
            }
            default: {
                this.activity.finish();
            }
        }
    }
}
