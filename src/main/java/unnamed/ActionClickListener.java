package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.common.CommonActivity;

/** The exit button of the "this USIM can't use the service" alert of a setup step (kinds 0-2): closes the app. */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final MessageHandler handler;
    public final int kind;

    public ActionClickListener(MessageHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((CommonActivity) handler.target).exitApp();
    }
}
