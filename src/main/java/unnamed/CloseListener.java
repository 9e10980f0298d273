package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * A close or exit button of NoticeDialog: it hands the dialog to its negativeListener, or closes it when there is none.
 */
public final class CloseListener implements View.OnClickListener {
    public final NoticeDialog dialog;

    public CloseListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dialog.dismiss();
        }
    }
}
