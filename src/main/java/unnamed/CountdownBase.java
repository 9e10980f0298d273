/*
 * Base page fragment that keeps at most one ScheduledTimer, held in timer and shown through
 * timerText; subclasses must supply onTimeout. startTimer cancels any running timer before
 * replacing it, and onDestroy cancels the current one.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public abstract class CountdownBase extends PageFragment {
  public TextView timerText;
  public ScheduledTimer timer;

  public abstract void onTimeout();

  @Override
  public void onCreateContent(Bundle savedInstanceState) {
  }

  /** Starts a countdown of the given number of seconds, shown in textView. */
  public final void startTimer(TextView textView, String text, boolean saveTime) {
    int intLocalInitialTime;

    // Null or empty text counts as zero seconds; non-numeric text makes parseInt throw
    // NumberFormatException.
    if (TextUtils.isEmpty(text)) {
      intLocalInitialTime = 0;
    } else {
      intLocalInitialTime = Integer.parseInt(text);
    }

    if (timer != null) {
      timer.cancel();
    }

    timerText = textView;
    // Seconds become milliseconds, e.g. text "30" gives 30000.
    timer = new ScheduledTimer(this, intLocalInitialTime * 1000, saveTime);
    timer.start();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (timer != null) {
      timer.cancel();
    }
  }
}
