package unnamed;

import com.google.android.gms.common.ConnectionResult;

/** Hears that a connection to a Play services API failed. */
public interface Listener {
    void onConnectionFailed(ConnectionResult result);
}
