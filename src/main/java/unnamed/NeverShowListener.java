package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * A button of NoticeDialog: it hands the dialog to its positiveListener, or closes it when there is none.
 */
public final class NeverShowListener implements View.OnClickListener {
    public final NoticeDialog dialog;

    public NeverShowListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            dialog.dismiss();
        }
    }
}
