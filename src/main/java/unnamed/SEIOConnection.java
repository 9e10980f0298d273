package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SEIO agent's connection callback (com.cysanix.seio.aidl.ISEIOConnection): the agent's
 * smartcard service connected, or gone.
 */
public interface SEIOConnection extends IInterface {
    void onConnectedToSEIO(IBinder seService) throws RemoteException;

    void onDisconnectedToSEIO() throws RemoteException;
}
