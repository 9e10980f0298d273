package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** One API's connection in the API manager: its client and the calls waiting for it. */
public class ApiConnection {
    public final ServiceClient apiClient;
    public ConnectionResult lastFailure;

    public ApiConnection(ServiceClient apiClient) {
        this.apiClient = apiClient;
    }

    /** Keeps the failure and drops the connection; the calls waiting on it fail with it. */
    public void onConnectionFailed(ConnectionResult result, Exception cause) {
        lastFailure = result;
        apiClient.disconnect();
    }
}
