/*
 * Loads and saves a two-part token through a TokenPreference built from SharedPreferences and an
 * executor, and caches the messaging auto-init setting. reloadStorage must run before loadToken or
 * saveToken, since both use storage. ensureReady needs connectionManager to be set. All public
 * methods are synchronized on the instance.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class TokenStore {

  public static WeakReference sInstance;

  public final SharedPreferences preferences;

  public final ScheduledThreadPoolExecutor executor;

  public TokenPreference storage;

  /** Auto-init: the messaging client, its pending event-bus subscription and the setting. */
  public com.google.firebase.messaging.FirebaseMessaging connectionManager;

  public ComponentHolder pendingSubscription;

  public Object eventBus;

  public Boolean autoInitEnabled;

  public TokenStore(SharedPreferences preferences, ScheduledThreadPoolExecutor executor) {
    this.executor = executor;
    this.preferences = preferences;
  }

  public final synchronized AuthToken loadToken() {
    String stringToken = storage.read();
    Pattern pattern = AuthToken.NAME_PATTERN;
    AuthToken token = null;
    if (!TextUtils.isEmpty(stringToken)) {
      // Stored as two parts separated by '!'
      String[] parts = stringToken.split("!", -1);
      if (parts.length == 2) {
        token = new AuthToken(parts[0], parts[1]);
      }
    }
    return token;
  }

  /** Reads the auto-init setting once (default on). */
  public final synchronized void ensureReady() {
    // Cached after the first read, so later calls keep that value.
    if (autoInitEnabled == null) {
      autoInitEnabled = connectionManager.connection.applicationContext
          .getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", true);
    }
  }

  public final synchronized void reloadStorage() {
    this.storage = TokenPreference.create(preferences, executor);
  }

  public final synchronized void saveToken(AuthToken authToken) {
    String stringToken = authToken.serialized;

    this.storage.write(stringToken);
  }
}
