package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A queue of tokens kept in one preference as text, each followed by the separator; writes are
 * saved on the executor (TaskRunnable kind 2).
 */
public final class TokenPreference {
    public final Object prefs;
    public final Object key;
    public final Object separator;
    public final Object tokens = new ArrayDeque<String>();
    private final Executor executor;

    private TokenPreference(SharedPreferences prefs, String key, String separator, Executor executor) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
        this.executor = executor;
    }

    public static TokenPreference create(SharedPreferences prefs, Executor executor) {
        TokenPreference preference = new TokenPreference(prefs, "topic_operation_queue", ",", executor);
        ArrayDeque<String> tokens = (ArrayDeque<String>) preference.tokens;
        synchronized (tokens) {
            for (String token : prefs.getString("topic_operation_queue", "").split(",", -1)) {
                if (!token.isEmpty()) {
                    tokens.add(token);
                }
            }
        }
        return preference;
    }

    /** The first token, or null when there is none. */
    public String read() {
        ArrayDeque<String> tokens = (ArrayDeque<String>) this.tokens;
        synchronized (tokens) {
            return tokens.peek();
        }
    }

    /** Keeps this token alone and saves the queue. */
    public void write(String token) {
        ArrayDeque<String> tokens = (ArrayDeque<String>) this.tokens;
        synchronized (tokens) {
            tokens.clear();
            tokens.add(token);
        }
        executor.execute(new TaskRunnable(2, this));
    }
}
