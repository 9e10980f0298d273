package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;

/**
 * A binding to a messenger service with the requests sent over it. States: 0 unbound, 1 binding,
 * 2 bound, 3 unbinding, 4 failed.
 */
public final class IpcConnection implements ServiceConnection {
    public final IpcClient client;
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();
    public int state;
    public BinderWrapper messenger;

    public IpcConnection(IpcClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.executor.execute(new TaskRunnable2(binder, this, 23, false));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        failConnection("Service disconnected");
    }

    /** Fails every waiting request and unbinds. */
    public synchronized void failConnection(String reason) {
        state = 4;
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(new IpcException(reason, null));
        }
        pendingRequests.clear();
        unbind();
    }

    /** Unbinds once no request waits. */
    public synchronized void releaseIfIdle() {
        if (state == 2 && pendingRequests.size() == 0) {
            state = 3;
            unbind();
        }
    }

    private void unbind() {
        try {
            client.context.unbindService(this);
        } catch (IllegalArgumentException ignored) {
            // never bound
        }
    }
}
