/*
 * Connects a TsmClient to its remote service. On connect it stores the service interface on the
 * client and registers the client's handler; on disconnect it clears that field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.priralio.tsmproxy.ITsmClientService;

public final class TsmServiceConnection implements ServiceConnection {
    public final TsmClient owner;

    public TsmServiceConnection(TsmClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ITsmClientService service = null;

        if (binder != null) {
            // A binder from the same process yields its local object; otherwise calls go through a
            // TsmServiceProxy over the raw binder.
            IInterface iInterface = binder.queryLocalInterface("com.priralio.tsmproxy.ITsmClientService");

            if (iInterface != null && iInterface instanceof ITsmClientService) {
                service = (ITsmClientService) iInterface;
            } else {
                service = new TsmServiceProxy(binder);
            }
        }

        TsmClient client = this.owner;
        client.service = service;

        // A RemoteException skips the remaining registration steps and leaves clientId at its
        // earlier value.
        try {
            int regId;
            // The id returned by registerListener is stored and then passed to setOption together
            // with the client's pending count.
            client.clientId = regId = client.service.registerListener(client.serviceHandler);
            client.service.setOption(regId, client.pendingCount);
            StringUtil.log(3, "UsimLib", "mRegId: " + client.clientId);
        } catch (RemoteException remoteException) {
            // ignore
        }

        StringUtil.log(3, "UsimLib", "service onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
        StringUtil.log(3, "UsimLib", "service onServiceDisconnected");
    }
}
