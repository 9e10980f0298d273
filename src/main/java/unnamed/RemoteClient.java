package unnamed;

import java.util.Set;

/**
 * A Play services API client; it hands failures to its failure listener, and asks for its
 * service with the scopes it needs.
 */
public abstract class RemoteClient implements ServiceClient {
    public ConnectionFailedCallback failedListener;

    public Set requiredScopes() {
        return getScopes();
    }

    public void requestService(BaseHolder accessor, Set scopes) {
        getRemoteServiceAsync(accessor, scopes);
    }
}
