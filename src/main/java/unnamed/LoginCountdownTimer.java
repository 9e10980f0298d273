/*
 * Counts down the login validity time on the keypad screen, rewriting a text view each second as
 * mm:ss. When time runs out it shows 00:00, cancels the activity's login timer and raises an
 * alert. The alert's confirm button is handled by a listener built with this timer.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

import java.util.Locale;

public final class LoginCountdownTimer extends CountDownTimer {
    public final NumberKeypadActivity activity;
    public final TextView timeView;

    public LoginCountdownTimer(NumberKeypadActivity activity, long durationMs, TextView timeView) {
        // Ticks every 1000 ms, matching the whole-second resolution that onTick displays.
        super(durationMs, 1000L);
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public final void onFinish() {
        String text = activity.getString(R.string.login_valid_time, new Object[]{"00:00"});
        timeView.setText(text);

        // The activity's login timer may be null, so it is cancelled only when set.
        CountDownTimer loginTimer = activity.loginTimer;
        if (loginTimer != null) {
            loginTimer.cancel();
        }

        String title = activity.getString(R.string.auth_time_end);
        String btnText = activity.getString(R.string.confirm);
        DialogClickListener5 positiveClickListener = new DialogClickListener5(10, this);
        activity.showAlert(title, btnText, positiveClickListener);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops partial seconds: 125400 ms gives 125 s, which is 2 minutes and 5
        // seconds, shown as 02:05.
        long totalSeconds = millisUntilFinished / 1000;
        int minutes = (int) (totalSeconds / 60);
        int seconds = (int) (totalSeconds - (minutes * 60));

        // Formats the remaining time as mm:ss
        Locale locale = LocaleHolder.locale;
        Object[] args = {Strings.concat(String.format(locale, "%02d", Integer.valueOf(minutes)), ":",
                String.format(locale, "%02d", Integer.valueOf(seconds)))};

        String text = activity.getString(R.string.login_valid_time, args);
        timeView.setText(text);
    }
}
