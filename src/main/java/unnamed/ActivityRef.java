package unnamed;

import android.app.Activity;

/**
 * The screen a dialog button closes.
 */
public final class ActivityRef {
    public final Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }
}
