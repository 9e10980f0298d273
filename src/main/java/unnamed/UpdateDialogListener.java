package unnamed;

import android.content.DialogInterface;

import com.VeltaVio.safecon.common.CommonActivity;

/**
 * The KT USIM manager's update dialog: kind 0 (update) opens the manager's store page, kind 1
 * (cancel) closes the app, which cannot use the USIM without it.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final ServiceCallback owner;
    public final int kind;

    public UpdateDialogListener(ServiceCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonActivity activity = ((CardIssuer) owner.anyResult).appContext.currentActivity;
        if (activity == null) {
            return;
        }
        if (kind == 0) {
            DeviceInfo.openMarket(activity, "com.kt.ollehusimmanager");
        } else {
            activity.exitApp();
        }
    }
}
