package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** Hears that a connection to a Play services API failed; some callers name it onFailure. */
public interface ConnectionFailedCallback {
    void onConnectionFailed(ConnectionResult result);

    default void onFailure(ConnectionResult result) {
        onConnectionFailed(result);
    }
}
