package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * A button of NoticeDialog: it hands the dialog to its negativeListener, or closes it when there is none.
 */
public final class ExitListener implements View.OnClickListener {
    public final NoticeDialog dialog;

    public ExitListener(NoticeDialog dialog) {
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
