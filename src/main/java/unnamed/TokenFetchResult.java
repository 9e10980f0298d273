/*
 * Holds the messaging client and five other collaborators exactly as handed to its constructor;
 * all six fields are final and there is no other logic.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** What TokenFetchCallable builds: the messaging client with the token store it shares, as handed in. */
public final class TokenFetchResult {
    public final FirebaseMessaging messaging;
    public final InstanceMetadata metadata;
    public final TokenStore tokenStore;
    public final MessagingRpc rpc;
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;

    /**
     * Stores each argument without checks, so a null is kept and shows up only when a reader uses
     * that field.
     */
    public TokenFetchResult(FirebaseMessaging messaging, InstanceMetadata metadata, TokenStore tokenStore,
                            MessagingRpc rpc, Context context, ScheduledThreadPoolExecutor executor) {
        this.messaging = messaging;
        this.metadata = metadata;
        this.tokenStore = tokenStore;
        this.rpc = rpc;
        this.context = context;
        this.executor = executor;
    }
}
