/*
 * Dialog button handler whose kind picks the action. Kind 0 dismisses the dialog and routes a
 * CommonActivity by the string code in data. Any other kind dismisses the dialog and starts a
 * fingerprint prompt for a NativeBridge. Target and data are cast inside each branch, so the
 * constructor arguments must match the kind.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.ui.app.Intro;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final Object data;
    public final int kind;
    public final Object target;

    public DialogClickListener3(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                CommonActivity commonActivity = (CommonActivity) target;
                dialogInterface.dismiss();
                Toast toast = CommonActivity.toast;
                String code = (String) this.data;
                // The four known codes each map to a fixed action. Any other code exits the app
                // only when the current activity is Intro; otherwise the click just closes the
                // dialog.
                if (code.equals("1001")) {
                    Bundle bundle = BundleFactory.of("reqTp", "01");
                    commonActivity.postPage("S000035&QAction=ptr_list", FileUtils.toQueryString(bundle), bundle);
                    return;
                } else if (code.equals("1002")) {
                    commonActivity.exitApp();
                    return;
                } else if (code.equals("1003")) {
                    // Passing this listener into the MessageDispatcher lets the operation's
                    // callback reach back to it.
                    commonActivity.appConfig.runOperation(commonActivity, "initialIssue", null, new MessageDispatcher(8, this), CardAppletManager.FLAG_BLOCKING);
                    return;
                } else if (code.equals("1004")) {
                    commonActivity.postPage("", "", null);
                    return;
                } else if (commonActivity.activity.getClass() == Intro.class) {
                    commonActivity.exitApp();
                    return;
                } else {
                    return;
                }
            default:
                dialogInterface.dismiss();
                NativeBridge pdsBridge = (NativeBridge) target;
                FingerprintPrompt helper = new FingerprintPrompt(pdsBridge.hybridView);
                // The pending counter is cleared and the progress view hidden first, and then the
                // prompt is launched on the UI thread through BiometricAuthRunnable.
                pdsBridge.pendingCount = 0;
                pdsBridge.hybridView.hideProgress();
                pdsBridge.hybridView.runOnUiThread(new BiometricAuthRunnable(this, helper));
                return;
        }
    }
}
