package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Keeps the device's push token in the app's preferences; the first read issues one. */
public final class MessagingStore {
    private final SharedPreferences preferences;

    public MessagingStore(Context context) {
        this.preferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
    }

    public synchronized String getToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
