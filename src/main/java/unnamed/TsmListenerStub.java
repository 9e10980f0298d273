/*
 * Receives incoming Binder calls for the TSM client listener interface and turns each one into a
 * message on the client's timeoutHandler. onTransact checks the interface token and reads the
 * call's arguments from the parcel. It wraps them as a string, an integer, a response object or a
 * small JSON object, then posts a message whose what value equals the transaction code, 1 to 12.
 * Each handled call then writes an empty no-exception reply, so the remote side sees success
 * however the message is processed later. Only the handler of the client passed to the constructor
 * is used here.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.priralio.tsmproxy.ITsmClientServiceListener;
import com.priralio.usimlib.TsmResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder stub that forwards TSM listener callbacks to the client's handler as messages.
 */
public final class TsmListenerStub extends Binder implements ITsmClientServiceListener {
    /**
     * Owner of the handler that receives every forwarded callback; fixed at construction.
     */
    public final TsmClient client;

    @Override
    public IBinder asBinder() {
        // The stub is its own Binder, so passing it to the remote service hands over this object
        // directly.
        return this;
    }

    public TsmListenerStub(TsmClient tsmClient) {
        this.client = tsmClient;
        // Registering the descriptor lets queryLocalInterface return this stub, and it is the
        // token that enforceInterface checks below.
        attachInterface(this, "com.priralio.tsmproxy.ITsmClientServiceListener");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Object response;
        String message;
        String thirdString;
        String secondString;
        JSONObject errorJson;
        String firstString;
        switch (code) {
            case 1:
                // Throws SecurityException if the caller's token is not this interface, before any
                // argument is read.
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                // Code 1 carries no arguments, so message 1 has no obj.
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(1));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                // Two strings in this order: progress, then msg.
                final String progress = data.readString();
                final String msg = data.readString();
                StringUtil.log(3, "UsimLib", "onProgressChanged");
                try {
                    JSONObject progressJson = new JSONObject();
                    progressJson.put("progress", progress);
                    progressJson.put("msg", msg);
                    // Posted as message 2 with keys "progress" and "msg"; if put throws, the stack
                    // trace is printed and no message is sent, yet the reply still reports
                    // success.
                    client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(2, progressJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                // A leading int of 0 means the caller wrote no TsmResponse, so obj of message 3 is
                // null; any other value means the parcelable follows.
                if (data.readInt() != 0) {
                    response = TsmResponse.CREATOR.createFromParcel(data);
                } else {
                    response = null;
                }
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(3, response));
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                int readInt = data.readInt();
                // The int is boxed because Message.obj holds an Object.
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(4, Integer.valueOf(readInt)));
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                final String progressText = data.readString();
                final String progressMsg = data.readString();
                try {
                    // Same layout as code 2 but posted as message 5 and without logging; if put
                    // throws, no message is sent and nothing is reported.
                    JSONObject stepJson = new JSONObject();
                    stepJson.put("progress", progressText);
                    stepJson.put("msg", progressMsg);
                    client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(5, stepJson));
                } catch (Exception e) {
                }
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                // Codes 6 to 11 each carry one string, posted unchanged as obj of a message with
                // the same number; a null string stays null.
                message = data.readString();
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(6, message));
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                thirdString = data.readString();
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(7, thirdString));
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                String readString = data.readString();
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(8, readString));
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                secondString = data.readString();
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(9, secondString));
                reply.writeNoException();
                return true;
            case 10:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                String value = data.readString();
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(10, value));
                reply.writeNoException();
                return true;
            case 11:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                firstString = data.readString();
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(11, firstString));
                reply.writeNoException();
                return true;
            case 12:
                data.enforceInterface("com.priralio.tsmproxy.ITsmClientServiceListener");
                // Three strings in order: error code, error message, request type.
                firstString = data.readString();
                secondString = data.readString();
                thirdString = data.readString();
                // Built before the try, so message 12 is still sent if a put fails; a null value
                // leaves its key absent, as JSONObject.put with null removes the key.
                errorJson = new JSONObject();
                try {
                    errorJson.put("errorCode", firstString);
                    errorJson.put("errorMsg", secondString);
                    errorJson.put("reqType", thirdString);
                } catch (Exception e) {
                }
                client.timeoutHandler.sendMessage(client.timeoutHandler.obtainMessage(12, errorJson));
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION answers a descriptor query with no token check and no
            // exception header.
            case 1598968902:
                reply.writeString("com.priralio.tsmproxy.ITsmClientServiceListener");
                return true;
            default:
                // Other codes go to Binder's default handling, which returns false for codes it
                // does not know.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
