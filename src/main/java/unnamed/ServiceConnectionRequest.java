package unnamed;

import java.util.Set;

/** A client's request for its remote service once Play services answered (TaskRunnable2 kind 11). */
public final class ServiceConnectionRequest {
    public final ServiceClient client;
    public final ApiManager apiManager;
    public final Object apiKey;
    public boolean connected;
    public AccountAccessor accountAccessor;
    public Set scopes;

    public ServiceConnectionRequest(ApiManager apiManager, ServiceClient client, Object apiKey) {
        this.apiManager = apiManager;
        this.client = client;
        this.apiKey = apiKey;
    }
}
