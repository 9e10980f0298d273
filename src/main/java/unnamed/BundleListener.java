package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives one result bundle, in this process or across a binder. */
public interface BundleListener {
    void onResult(Bundle bundle) throws RemoteException;
}
