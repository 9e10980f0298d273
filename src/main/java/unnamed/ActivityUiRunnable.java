package unnamed;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * A card command's progress on its screen: kind 0 shows it when the first command starts, kind 1
 * hides it when the command is done.
 */
public final class ActivityUiRunnable implements Runnable {
    public final CardAppletManager manager;
    public final CommonActivity activity;
    public final int kind;

    public ActivityUiRunnable(CardAppletManager manager, CommonActivity activity, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.setupViews();
        } else {
            activity.hideProgress();
        }
    }
}
