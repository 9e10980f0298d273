/*
 * Runnable whose kind selects what run does with its single payload. Kind 0 triggers a carousel
 * update, 1 dispatches an intent, 2 saves a token queue to preferences, and 3 logs a processing
 * timeout and completes the holder's task. Any other kind enqueues a TaskWrapper on the executor's
 * scheduler. The payload is cast to the type its kind expects, so kind and payload must be paired
 * correctly at construction.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.constraintlayout.helper.widget.Carousel;

import java.util.ArrayDeque;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                runCarouselUpdate((Carousel) payload);
                return;
            case 1:
                IntentDispatcher.dispatch((Intent) payload);
                return;
            case 2:
                TokenPreference tokenPreference = (TokenPreference) payload;
                // Holding the deque's monitor keeps this walk from overlapping other code that
                // synchronizes on the same deque. Each token is followed by the separator, so
                // tokens a and b with a comma separator are saved as "a,b," with a trailing
                // separator.
                synchronized ((ArrayDeque) tokenPreference.tokens) {
                    SharedPreferences.Editor editor = ((SharedPreferences) tokenPreference.prefs).edit();
                    String key = (String) tokenPreference.key;
                    StringBuilder builder = new StringBuilder();
                    for (String token : (ArrayDeque<String>) tokenPreference.tokens) {
                        builder.append(token);
                        builder.append((String) tokenPreference.separator);
                    }
                    // commit blocks until the write is stored, unlike apply.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 3:
                IntentWakeHolder holder = (IntentWakeHolder) payload;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + holder.intent.getAction() + " Releasing WakeLock.");
                // After the warning, the holder's task is completed with a null result.
                holder.completer.trySetResult(null);
                return;
            default:
                TaskExecutor executor = (TaskExecutor) payload;
                Scheduler scheduler = executor.scheduler;
                TaskWrapper wrapper = new TaskWrapper(13, executor);
                ((TaskQueue) scheduler).enqueue(wrapper);
                return;
        }
    }

    /** Runs the carousel's pending update of its items (the library keeps that runnable package-private). */
    private static void runCarouselUpdate(Carousel carousel) {
        try {
            java.lang.reflect.Field update = Carousel.class.getDeclaredField("mUpdateRunnable");
            update.setAccessible(true);
            ((Runnable) update.get(carousel)).run();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access is rethrown unchecked, and a null runnable in the
            // field would throw NullPointerException on run.
            throw new IllegalStateException(e);
        }
    }

    public TaskRunnable(IntentDispatcher dispatcher, Intent intent) {
        this.kind = 1;
        this.payload = intent;
    }
}
