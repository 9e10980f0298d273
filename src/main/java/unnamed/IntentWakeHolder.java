package unnamed;

import android.content.Intent;

/** An intent being handled while a wake lock is held, and the task its handling completes. */
public final class IntentWakeHolder {
    public final Intent intent;
    public final CompletableTask completer;

    public IntentWakeHolder(Intent intent, CompletableTask completer) {
        this.intent = intent;
        this.completer = completer;
    }
}
