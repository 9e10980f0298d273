/*
 * Finishes the activity it holds whenever the view it listens on is clicked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A close button: finishes its screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
