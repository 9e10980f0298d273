package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.ui.app.Intro;

/**
 * When the start's popup notice closes, Intro goes on to the page it was heading for.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Intro intro;

    public DismissListener(Intro intro) {
        this.intro = intro;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        intro.finishWithNotice();
    }
}
