/*
 * Sends each request waiting on a bound connection as a Message, with the request id in arg1 and
 * the request bundle as its data, all while holding the connection's lock.
 */
package unnamed;

import android.os.Message;
import android.os.RemoteException;

/** Kind 1: sends the waiting requests over the bound messenger. */
public final class IpcTask implements Runnable {
    public final IpcConnection connection;
    public final int kind;

    public IpcTask(IpcConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (connection) {
            // Only state 2 (bound) has a messenger to send over; in any other state the requests
            // stay waiting.
            if (connection.state != 2) {
                return;
            }
            for (int i = 0; i < connection.pendingRequests.size(); i++) {
                IpcRequest request = connection.pendingRequests.valueAt(i);
                Message message = Message.obtain();
                message.arg1 = request.requestId;
                message.setData(request.data);
                try {
                    connection.messenger.messenger.send(message);
                } catch (RemoteException e) {
                    // failConnection fails every waiting request, clears the array and unbinds, so
                    // the loop must stop here instead of reading the emptied array.
                    connection.failConnection(e.getMessage());
                    return;
                }
            }
        }
    }
}
