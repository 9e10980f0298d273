/*
 * Coordinates user-storage sync work: status checks go to a UserStore, and sync jobs run as
 * SyncCallable tasks on the given executor only once the device user is unlocked.
 */
package unnamed;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

import java.util.Set;
import java.util.concurrent.Executor;

public final class UserStorageSyncer implements UserSyncer, UserSyncListener {
    public final LazyProvider storeProvider;
    public final Set listeners;
    public final Executor executor;
    public final ValueProvider storeFactory;
    public final Context context;

    public UserStorageSyncer(Context context, String src, Set listeners, ValueProvider storeFactory, Executor executor) {
        // A kind 1 LazyProvider, so each get in checkStatus builds a fresh UserStore for this
        // context and key.
        this.storeProvider = new LazyProvider(1, context, src);
        this.listeners = listeners;
        this.executor = executor;
        this.storeFactory = storeFactory;
        this.context = context;
    }

    public final synchronized int checkStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        UserStore store = (UserStore) this.storeProvider.get();

        // Returns 3 when the store is stale at the current time and has just been refreshed, and 1
        // otherwise.
        if (store.isStale(currentTimeMillis)) {
            store.refresh();
            return 3;
        }

        return 1;
    }

    public final Key2 fetchWhenUnlocked() {
        // Before the user unlocks, a completed result holding an empty string is returned and no
        // task runs.
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return ErrorReporter.completed("");
        }

        return ErrorReporter.submit(this.executor, new SyncCallable(this, 0));
    }

    public final void triggerSyncIfNeeded() {
        // With no listeners or a locked user, nothing is submitted.
        if (this.listeners.size() <= 0) {
            ErrorReporter.completed(null);
            return;
        }

        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            ErrorReporter.completed(null);
            return;
        }

        ErrorReporter.submit(this.executor, new SyncCallable(this, 1));
    }
}
