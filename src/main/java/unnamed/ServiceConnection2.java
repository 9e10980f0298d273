package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The KT client's connection to the USIM manager: once bound it asks the manager's IVerify to
 * verify this app (the client's card id, the app's package, the busy flag), giving it the binder
 * on which the manager answers with its IUsimManager and Messenger; a lost connection clears them.
 */
public final class ServiceConnection2 implements ServiceConnection {
    public final KtServiceClient client;

    public ServiceConnection2(KtServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        VerifyServiceProxy verifier = new VerifyServiceProxy(binder);
        client.verifier = verifier;
        try {
            verifier.verify(client.cardId, client.context.getPackageName(), client.busy, client.deathRecipient);
        } catch (RemoteException e) {
            client.listener.onFailure("7005");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        client.serviceMessenger = null;
        client.verifier = null;
    }
}
