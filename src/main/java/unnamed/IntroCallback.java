package unnamed;

import com.VeltaVio.safecon.ui.app.Intro;

/**
 * Intro's waits: kind 0 waits for the push token and then asks the server again (fetchAuthInfo);
 * kind 1 receives the USIM serial that the carrier's identity provider read.
 */
public final class IntroCallback implements PhoneCallback, SuccessCallback {
    public final Intro intro;
    public final int kind;
    public CompositeHandler handler;

    public IntroCallback(Intro intro, int kind) {
        this.intro = intro;
        this.kind = kind;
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
    public void attach(CompositeHandler handler) {
        this.handler = handler;
    }
}
