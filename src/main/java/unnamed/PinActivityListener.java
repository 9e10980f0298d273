/*
 * Callback object for the PIN-setting screen whose failure handling depends on mode. It also
 * handles an ICCID error, an incoming push token, and success. On success and on a push token it
 * stores a string in the application's apiUrl field and then calls the activity's next step.
 */
package unnamed;

import android.content.IntentFilter;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.SetPinActivity;

public final class PinActivityListener implements PhoneCallback, SuccessCallback {
    public final SetPinActivity activity;
    public final int mode;

    public PinActivityListener(SetPinActivity activity, int p) {
        this.mode = p;
        this.activity = activity;
    }

    @Override // unnamed.PhoneCallback
    public final void onFailure() {
        // Both branches show the same "초기화 실패" alert. Mode 0 uses the exit label with
        // DialogClickListener5 code 18, and any other mode uses the close label with code 19.
        switch(this.mode) {
            case 0: // 종료하기 선택
                String errMsg = this.activity.getString(R.string.exit);
                this.activity.showAlert("초기화 실패", errMsg, new DialogClickListener5(18, this));
                return;
            default: // 닫기 선택
                String errMsg2 = this.activity.getString(R.string.close);
                this.activity.showAlert("초기화 실패", errMsg2, new DialogClickListener5(19, this));
                return;

        }

    }

    public void onIccidError(TaskResult result) {
        // The result's payload must be a ResultHandler, or the cast throws before complete is
        // called.
        ErrorReporter.log("getICCID");
        ((ResultHandler) result.payload).complete();
    }

    public void onPushTokenReceived(String token) {
        int index = SetPinActivity.index;
        ((CommonApplication)this.activity.activity.getApplicationContext()).apiUrl = token;
        this.activity.afterPushTokenSaved();
        SetPinActivity activity = this.activity;
        // A new receiver for the push-token action is created and registered. A failed
        // registration is swallowed, and afterReceiverRegistered still runs.
        activity.pushTokenReceiver = activity.new PushTokenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.VeltaVio.safecon.push_token");

        try {
            activity.registerReceiver(activity.pushTokenReceiver, intentFilter);
        } catch(Exception exception) {

        }

        activity.afterReceiverRegistered();
    }

    public void onSuccess() {
        // The device id is stored as apiUrl before afterApiUrlLoaded is called.
        String apiURL = Preconditions.getDeviceId(this.activity.getApplicationContext());
        int index = SetPinActivity.index;
        ((CommonApplication)this.activity.getApplicationContext()).apiUrl = apiURL;
        this.activity.afterApiUrlLoaded();
    }
}
