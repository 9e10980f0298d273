package unnamed;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * A page's countdown: shows the time left as mm:ss each second and tells the page when it runs
 * out. With saveTime the time left is kept (remaining) for the page to read back.
 */
public final class ScheduledTimer extends CountDownTimer {
    public final CountdownBase page;
    public final boolean saveTime;
    public long remaining;

    public ScheduledTimer(CountdownBase page, int millis, boolean saveTime) {
        super(millis, 1000L);
        this.page = page;
        this.saveTime = saveTime;
        this.remaining = millis;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (saveTime) {
            remaining = millisUntilFinished;
        }
        long seconds = millisUntilFinished / 1000L;
        if (page.timerText != null) {
            page.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        remaining = 0;
        if (page.timerText != null) {
            page.timerText.setText("00:00");
        }
        page.onTimeout();
    }
}
