/*
 * Closes the shared MessageDialog when a view is tapped.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    /**
     * The dialog argument is not stored. onClick uses the static MessageDialog.dialog field
     * instead.
     */
    public DismissClickListener(MessageDialog messageDialog) {
    }

    @Override
    public void onClick(View v) {
        MessageDialog.dialog.dismiss();
    }
}
