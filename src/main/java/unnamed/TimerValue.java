package unnamed;

import android.os.CountDownTimer;

import java.util.Locale;

/** The SMS code's countdown: shows the time left as mm:ss on the page, 00:00 when it ran out. */
public final class TimerValue extends CountDownTimer {
    public final SmsVerifyFragment fragment;

    public TimerValue(SmsVerifyFragment fragment, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.fragment = fragment;
    }

    private void show(long millis) {
        if (fragment.timerText != null) {
            long seconds = millis / 1000;
            fragment.timerText.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        show(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        show(0);
    }
}
