/*
 * Reacts to a button press in one of the Intro screen's dialogs, and the action depends on the
 * type code given at construction. Depending on that code, it opens a named package through
 * StringUtil.openPackage, exits or finishes the app, runs an IntroTask on the Intro's executor, or
 * records a dismissal flag and time in the preferences before showing the next notice popup. Any
 * code not listed exits the app.
 */
package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.ui.app.Intro;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Intro intro;

    public DialogClickListener(Intro intro, int type) {
        this.type = type;
        this.intro = intro;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Types 18, 19, 23, 24 and 26 do not dismiss the dialog themselves. Type 23 passes the
        // Intro activity as the context, while the other open-package cases pass intro.context.
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                StringUtil.openPackage(this.intro.context, "com.kt.ollehusimmanager");
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
                dialogInterface.dismiss();
                this.intro.exitApp();
                return;
            case 9:
                dialogInterface.dismiss();
                StringUtil.openPackage(this.intro.context, "com.priralio.tsmproxy");
                return;
            case 11:
                dialogInterface.dismiss();
                StringUtil.openPackage(this.intro.context, "com.kt.ollehusimmanager");
                return;
            case 12:
                dialogInterface.dismiss();
                StringUtil.openPackage(this.intro.context, "com.priralio.tsmproxy");
                return;
            case 17:
                dialogInterface.dismiss();
                this.intro.finish();
                return;
            case 18:
                this.intro.exitApp();
                return;
            case 19:
                // The task is created with code 4 and runs on the Intro's executor, not on the
                // click thread.
                IntroTask task = new IntroTask(this.intro, 4);
                this.intro.executor.execute(task);
                return;
            case 20:
                // The flag and the current time are saved before the dialog closes, so the choice
                // is kept even though showPopupNoticeTel runs next.
                this.intro.prefs.putBoolean("updateNoti", true);
                this.intro.prefs.putString("updateNotiCloseTime", TimeUtils.now());
                dialogInterface.dismiss();
                this.intro.showPopupNoticeTel();
                return;
            case 21:
                this.intro.prefs.putBoolean("updateSel", true);
                this.intro.prefs.putString("updateSelCloseTime", TimeUtils.now());
                dialogInterface.dismiss();
                this.intro.showPopupNoticeTel();
                return;
            case 22:
                dialogInterface.dismiss();
                Intro intro3 = this.intro;
                // The task is moved to the back before exitApp runs.
                intro3.moveTaskToBack(true);
                intro3.exitApp();
                return;
            case 23:
                StringUtil.openPackage(this.intro, "com.kt.ollehusimmanager");
                return;
            case 24:
                this.intro.exitApp();
                return;
            case 25:
                dialogInterface.dismiss();
                this.intro.exitApp();
                return;
            case 26:
                StringUtil.openPackage(this.intro.context, "com.kt.ollehusimmanager");
                return;
            default:
                this.intro.exitApp();
                return;
        }
    }
}
