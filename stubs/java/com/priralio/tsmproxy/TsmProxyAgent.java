package com.priralio.tsmproxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cysanix.seio.SimCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LGT TSM proxy app (com.priralio.tsmproxy) as its TsmClientService answers a
 * bound app, over the USIM stand-in SimCard. ITsmClientService transactions in the order of the
 * interface that the app calls: 1 getVersion (the service status, 2000 = ready), 2 setOption,
 * 4 unregister, 5 send(clientId, nullable TsmRequest), 8 process (the card's answer to an APDU, on
 * a channel to the app's applet), 9 setValue, 10 registerListener (the client id; the listener
 * then hears 1, ready), 11 release, 12 notify. Each request sent is answered on the listener with 3 and
 * a TsmResponse (nullable parcel: int flag, then the JSON text): errorCode "0000", and for
 * appletStatus the applet's lifecycle (NONE, INSTALLED or PERSONALIZED); issueApplet installs the
 * applet (a fresh one, without PIN), deleteApplet removes it. A status other than 2000 can be set.
 */
public final class TsmProxyAgent extends Binder {
    static final String SERVICE = "com.priralio.tsmproxy.ITsmClientService";
    static final String LISTENER = "com.priralio.tsmproxy.ITsmClientServiceListener";

    static final byte[] SELECT_APPLET = {0x00, (byte) 0xA4, 0x04, 0x00, 0x10, (byte) 0xA0, 0x00, 0x00, 0x05, (byte) 0x82,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x12};

    public final SimCard card;
    /** What getVersion answers: 2000 when the agent is ready. */
    public int status = 2000;
    /** The JSON of each request received, last one last. */
    public final java.util.List<JSONObject> requests = new java.util.ArrayList<>();
    /** Each client's listener, by its id. */
    private final java.util.Map<Integer, IBinder> listeners = new java.util.HashMap<>();

    public TsmProxyAgent(SimCard card) {
        this.card = card;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(SERVICE);
            return true;
        }
        data.enforceInterface(SERVICE);
        JSONObject request = null;
        int client = 0;
        switch (code) {
            case 1:
                reply.writeNoException();
                reply.writeInt(status);
                return true;
            case 5:
                client = data.readInt();
                if (data.readInt() != 0) {
                    try {
                        request = new JSONObject(data.readString());
                    } catch (JSONException e) {
                        request = new JSONObject();
                    }
                }
                reply.writeNoException();
                break;
            case 8: {
                byte[] apdu = data.createByteArray();
                reply.writeNoException();
                // The agent's channel is open on the app's applet.
                card.transmit(SELECT_APPLET);
                reply.writeByteArray(card.transmit(apdu));
                return true;
            }
            case 10: {
                int id = listeners.size() + 1;
                listeners.put(id, data.readStrongBinder());
                reply.writeNoException();
                reply.writeInt(id);
                call(id, 1, null);
                return true;
            }
            case 2: case 4: case 9: case 11: case 12:
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        if (request != null) {
            requests.add(request);
            call(client, 3, answer(request));
        }
        return true;
    }

    private JSONObject answer(JSONObject request) {
        JSONObject response = new JSONObject();
        try {
            String type = request.optString("reqType");
            synchronized (card) {
                if ("issueApplet".equals(type)) {
                    card.appletInstalled = true;
                    card.state = 0;
                    card.pin = null;
                } else if ("deleteApplet".equals(type)) {
                    card.appletInstalled = false;
                } else if ("appletStatus".equals(type)) {
                    response.put("lifecycle", !card.appletInstalled ? "NONE" : card.state == 1 ? "PERSONALIZED" : "INSTALLED");
                }
            }
            response.put("reqType", type);
            response.put("errorCode", "0000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    /** Calls a client's listener: code 1 (no payload) or 3 (a response). */
    private void call(int client, int code, JSONObject response) throws RemoteException {
        IBinder listener = listeners.get(client);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(LISTENER);
            if (code == 3) {
                data.writeInt(1);
                data.writeString(response.toString());
            }
            listener.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
