package unnamed;

import android.content.Intent;
import android.util.Log;

/** Hands on what a messaging intent reports off the main thread (TaskRunnable kind 1): here, to the log. */
public final class IntentDispatcher {
    private IntentDispatcher() {
    }

    public static void dispatch(Intent intent) {
        Log.d("FirebaseMessaging", "Messaging event: " + intent.getAction());
    }
}
