package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.VeltaVio.safecon.ui.app.Intro;

/**
 * The start's notice and update buttons. Kinds 0 and 1 remember the notice (its uid) so that it is
 * not shown again, then 0 goes on with the start; kind 2 opens the update of a required update and
 * closes the app; kind 3 opens the update of an optional one.
 */
public final class IntroListener implements DialogInterface.OnClickListener {
    public final Intro intro;
    public final String value;
    public final int kind;

    public IntroListener(Intro intro, String value, int kind) {
        this.intro = intro;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                PreferenceStore.init(intro);
                PreferenceStore.instance.putString("popupNotiUid", value);
                intro.executor.execute(new IntroTask(intro, 4));
                return;
            case 1:
                PreferenceStore.init(intro);
                PreferenceStore.instance.putString("popupNotiUid", value);
                return;
            default:
                if (value != null && value.length() > 0) {
                    intro.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
                }
                if (kind == 2) {
                    intro.exitApp();
                }
        }
    }
}
