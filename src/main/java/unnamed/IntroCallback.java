package unnamed;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.app.Intro;

/**
 * Intro's waits and the start's notices. Made with Intro: kind 0 waits for the push token and then
 * asks the server again (fetchAuthInfo); kind 1 receives the USIM serial that the carrier's
 * identity provider read. Made with the start's IntroTask and run on the UI thread: with a PIN
 * error count it tells the user the PIN is locked and offers to reset the card data; with an
 * Exception the card could not be read and the start stops.
 */
public final class IntroCallback implements PhoneCallback, SuccessCallback, Runnable {
    public final Intro intro;
    public final int kind;
    public final IntroTask task;
    public final Object payload;
    public Object handler;

    public IntroCallback(Intro intro, int kind) {
        this.intro = intro;
        this.kind = kind;
        this.task = null;
        this.payload = null;
    }

    public IntroCallback(IntroTask task, Object payload, int kind) {
        this.intro = task.intro;
        this.kind = kind;
        this.task = task;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (payload instanceof Exception) {
            intro.showBlockingDialog(((Exception) payload).getMessage(), intro.getString(R.string.confirm));
        } else if (payload != null) {
            intro.showAlert(intro.getString(R.string.pin_error) + " (" + payload + ")", intro.getString(R.string.init),
                    new DialogClickListener5(7, this));
        }
    }

    @Override
    public void onSuccess() {
        intro.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intro.fetchAuthInfo();
            }
        });
    }

    @Override
    public void onSuccess(String value) {
        DeviceInfo.simSerial = value;
    }

    @Override
    public void onFailure() {
        DeviceInfo.logTrace();
    }

    @Override
    public void attach(Object handler) {
        this.handler = handler;
    }
}
