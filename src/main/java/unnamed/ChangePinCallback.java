package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

/**
 * The card's answer to changePin (arg1: 0 done, -1 the USIM can't be used, -2 failed with the
 * exception in obj). Once changed, the session PIN and a PIN kept for fingerprint sign-in become
 * the new one, the change flow ends and the screen closes.
 */
public final class ChangePinCallback extends Handler {
    public final int kind;
    public final NumberKeypadActivity activity;
    public final String newPin;

    public ChangePinCallback(int kind, NumberKeypadActivity activity, String newPin) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.activity = activity;
        this.newPin = newPin;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideProgress();
        if (msg.arg1 == -2) {
            activity.showError((Exception) msg.obj);
            return;
        }
        if (msg.arg1 != 0) {
            activity.showAlert(activity.getString(R.string.pin_error), activity.getString(R.string.close),
                    new DismissClickListener3(17));
            return;
        }
        PreferenceStore.init(activity);
        if (PreferenceStore.instance.getString("fpPinNum", null) != null) {
            PreferenceStore.instance.putString("fpPinNum", newPin);
        }
        CommonApplication application = (CommonApplication) activity.getApplicationContext();
        application.dialogShown = false;
        application.language = newPin;
        application.authKey = null;
        application.sessionKey = null;
        activity.showToast(activity.getString(R.string.pin_change_setting));
        activity.finish();
    }
}
