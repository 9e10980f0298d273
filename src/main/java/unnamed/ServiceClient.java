/*
 * Contract for a remote service client covering connection state, scopes, features, callbacks and
 * asynchronous service retrieval.
 */
package unnamed;

import com.google.android.gms.common.Feature;

import java.util.Set;

public interface ServiceClient {
    Set getScopes();

    void setTag(String tag);

    void setCallbacks(TaggedDelegate callbacks);

    int nextNotificationId();

    void disconnect();

    boolean isDisconnecting();

    Feature[] getAvailableFeatures();

    void clearState();

    void setRemoteCallback(Listener callback);

    String getEndpointPackageName();

    boolean isConnected();

    boolean requiresSignIn();

    void getRemoteServiceAsync(BaseHolder holder, Set scopes);

    /**
     * Defaults to the async call with the same holder and scopes.
     */
    default void getRemoteService(BaseHolder accessor, Set scopes) {
        getRemoteServiceAsync(accessor, scopes);
    }

    /**
     * Ignores the reason and calls disconnect().
     */
    default void disconnect(String reason) {
        disconnect();
    }
}
