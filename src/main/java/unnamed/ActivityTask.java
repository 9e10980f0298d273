package unnamed;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * UI work of a screen around a page request: kind 1 shows its progress when the request starts.
 */
public final class ActivityTask implements Runnable {
    public final CommonActivity activity;
    public final int kind;

    public ActivityTask(CommonActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.prepareLayout();
        }
    }
}
