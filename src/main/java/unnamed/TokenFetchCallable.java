/*
 * call returns a TokenFetchResult built from the constructor's arguments plus a TokenStore shared
 * across the process. The store lives behind a weak reference in TokenStore.sInstance. The first
 * caller, or the first caller after the store has been garbage-collected, creates it from the
 * shared preferences file, reloads it and publishes it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class TokenFetchCallable implements Callable {
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final FirebaseMessaging messaging;
    public final InstanceMetadata tokenStore;
    public final MessagingRpc config;

    public TokenFetchCallable(Context context, ScheduledThreadPoolExecutor executor, FirebaseMessaging messaging, InstanceMetadata metadata, MessagingRpc privateKey) {
        this.context = context;
        this.executor = executor;
        this.messaging = messaging;
        this.tokenStore = metadata;
        this.config = privateKey;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        ScheduledThreadPoolExecutor executor = this.executor;
        FirebaseMessaging messaging = this.messaging;
        InstanceMetadata metadata = this.tokenStore;
        MessagingRpc privateKey = this.config;
        TokenStore tokenStore;
        // Locking on the class makes check-and-create atomic, so two concurrent calls cannot each
        // build a separate store.
        synchronized (TokenStore.class) {
            Reference reference = TokenStore.sInstance;
            // get() returns null once the store has been collected, which also leads to it being
            // recreated.
            tokenStore = reference != null ? (TokenStore) reference.get() : null;
            if (tokenStore == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                tokenStore = new TokenStore(sharedPreferences, executor);
                // The store loads its saved values before it is published, so no other caller can
                // obtain it unloaded.
                tokenStore.reloadStorage();
                // A weak reference lets the store be collected when nothing else holds it, instead
                // of keeping it for the whole process.
                WeakReference<TokenStore> weakReference = new WeakReference<>(tokenStore);
                TokenStore.sInstance = weakReference;
            }
        }
        return new TokenFetchResult(messaging, metadata, tokenStore, privateKey, context, executor);
    }
}
