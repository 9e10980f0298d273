/*
 * Talks to a separate card-service app, either through direct AIDL calls on service or through
 * Messages sent to serviceMessenger. No code here assigns service or serviceMessenger; they are
 * only cleared in unbind. Results are numeric status codes: 7007 when there is no service or
 * messenger, 7005 on a remote failure, 7004 when the service version is too old, 7008 on other
 * runtime failures, and 7000 when binding fails. Requests sent as Messages carry an increasing id,
 * and their callbacks are kept in pendingCallbacks under that id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

public final class KtServiceClient {
    public Messenger serviceMessenger;
    public VerifierStub verifier;
    /**
     * Incremented before each message is sent and stored in arg2, so the first request carries 1.
     */
    public int requestId;
    public String cardId;
    public ICardService service;
    public Context context;
    public Handler handler;
    public Bundle extras;
    public BaseCardHandler listener;
    /**
     * True only after bindService has succeeded and before unbind runs.
     */
    public boolean bound;

    public boolean busy;
    public final MessageSender responseCallback;

    public final ServiceConnection2 connection = new ServiceConnection2(this);
    public final ServiceStub deathRecipient = new ServiceStub(this);
    public final Messenger replyMessenger = new Messenger(new MessageDispatcher(0, this));
    /**
     * Maps a request id, the boxed arg2, to its MessageSender. An entry is added only after its
     * message is sent successfully.
     */
    public final HashMap pendingCallbacks = new HashMap();

    public KtServiceClient() {
        this.responseCallback = new MessageSender(this);
    }

    public final long transmit(byte channel, byte[] apdu) {
        try {
            // Reading the field into a local once means the null check and the call see the same
            // reference.
            ICardService service = this.service;
            if (service == null) {
                return 7007;
            }
            // The service's own result is returned unchanged; any exception, not just a
            // RemoteException, becomes 7005.
            return service.transmitApdu(channel, apdu);
        } catch (Exception e) {
            return 7005;
        }
    }

    /**
     * Clears service and serviceMessenger first, so later calls report 7007. It then sends
     * deathRecipient to the verifier with transaction 3 and unbinds the connection if it was
     * bound.
     */
    public final void unbind() {
        VerifierStub verifier = this.verifier;
        if (verifier != null) {
            ServiceStub deathRecipient = this.deathRecipient;
            try {
                IBinder iBinder = null;
                this.service = null;
                this.serviceMessenger = null;
                VerifyServiceProxy verifyServiceProxy = (VerifyServiceProxy) verifier;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.kt.ollehusimmanager.aidl.IVerify");
                    if (deathRecipient != null) {
                        iBinder = deathRecipient;
                    }
                    data.writeStrongBinder(iBinder);
                    verifyServiceProxy.remote.transact(3, data, reply, 0);
                    reply.readException();
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    throw th;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (this.bound) {
            this.context.unbindService(this.connection);
        }
        // bound is cleared even when no binding existed.
        this.bound = false;
    }

    /**
     * Appends the version text reported by the service to sb, then returns 7004 if that version is
     * below 2.1.5 and the getVersion result otherwise. A non-numeric part throws
     * NumberFormatException and yields 7008, after the text has already been appended.
     */
    public final long checkVersion(StringBuilder sb) {
        long result = 7007;
        try {
            ICardService service = this.service;
            if (service == null) {
                return result;
            }

            com.kt.ollehusimmanager.wallet.data.g versionInfo = new com.kt.ollehusimmanager.wallet.data.g();
            result = service.getVersion(versionInfo, new int[1]);
            sb.append(versionInfo.a);
            // Numeric comparison, part by part, against "2.1.5".
            if (isOlderThan(versionInfo.a, "2.1.5")) {
                return 7004;
            }
            return result;
        } catch (RemoteException e) {
            return 7005;
        } catch (RuntimeException e2) {
            return 7008;
        }
    }

    /**
     * Compares dotted versions numerically, part by part, padding the shorter one with zeros. For
     * "2.1" against "2.1.5", index 2 compares 0 with 5 and returns true. Equal versions return
     * false. A non-numeric part, or one beyond the int range, throws NumberFormatException.
     */
    private static boolean isOlderThan(String version, String required) {
        String[] parts = version.split("\\.");
        String[] requiredParts = required.split("\\.");
        for (int i = 0; i < Math.max(parts.length, requiredParts.length); i++) {
            int a = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int b = i < requiredParts.length ? Integer.parseInt(requiredParts[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /**
     * Stores the context, card id, flag and listener on every call, even when already bound; only
     * a call made while unbound starts a new binding.
     */
    public final void bind(Context context, String cardId, boolean busy, BaseCardHandler listener) {
        this.context = context;
        this.cardId = cardId;
        this.busy = busy;
        this.listener = listener;
        if (!this.bound) {
            Intent intent = new Intent();
            intent.setClassName("com.kt.ollehusimmanager", "com.kt.ollehusimmanager.KTClientService");
            ServiceConnection2 serviceConnection = this.connection;
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            this.bound = context.bindService(intent, serviceConnection, 1);
            if (!this.bound) {
                context.unbindService(serviceConnection);
                // A failed bind is reported to the listener as the string "7000".
                listener.onFailure("7000");
            }
        }
    }

    /**
     * When the service version passes, sends request 1025 with the handle and fixed card fields
     * and stores handler for the reply. Otherwise it posts message 300 to the handler with the
     * code as text: 7004 for too old, 7005 for a remote failure, and 7008 for a runtime failure,
     * which includes a null service.
     */
    public final void requestCardInfo(byte[] handle, MessageHandler handler) {
        long result = 7008;
        try {
            if (isVersionSupported()) {
                this.handler = handler;
                Bundle bundle = new Bundle();
                bundle.putByteArray("handle", handle);
                bundle.putString("cardID", "ST");
                bundle.putString("cardCo", "0147");
                bundle.putString("otaType", "I");
                send(1025, bundle, this.responseCallback);
                return;
            }
            result = 7004;
        } catch (RemoteException e) {
            result = 7005;
        } catch (RuntimeException ignored) {
        }
        handler.sendMessage(Message.obtain(null, 300, String.valueOf(result)));
    }

    /**
     * Synchronized, so each call to send gets its own requestId and registers its callback without
     * interleaving with other senders.
     */
    public final synchronized void send(int i, Bundle bundle, MessageSender callback) {
        try {
            // With no messenger, the callback gets 7007 and nothing is sent.
            if (serviceMessenger == null) {
                callback.sendToHandler("7007");
                return;
            }
            Message message = Message.obtain(null, i, bundle);
            // replyTo tells the service which messenger to answer on.
            message.replyTo = this.replyMessenger;
            this.requestId++;
            message.arg2 = this.requestId;
            this.serviceMessenger.send(message);
            // The callback is registered only after send succeeds, so a failed send leaves no
            // pending entry.
            this.pendingCallbacks.put(message.arg2, callback);
        } catch (RemoteException e) {
            Log.e("UFinIFCard", "", e);
            callback.sendToHandler("7005");
        }
    }

    /**
     * Needs service to be set. A null service, or a non-numeric part reached by the comparison, throws.
     */
    public final boolean isVersionSupported() throws RemoteException {
        // The lowest service version accepted for card-info requests.
        String serverVersion = "2.2.1";

        com.kt.ollehusimmanager.wallet.data.g versionInfo = new com.kt.ollehusimmanager.wallet.data.g();
        // Only a getVersion result of 0 leads to the comparison; any other code returns false.
        if (service.getVersion(versionInfo, new int[1]) == 0) {
            // Missing parts count as 0. Against "2.2.1": "2.2" gives false, "2.3" and "2.2.1" give
            // true.
            return !isOlderThan(versionInfo.a, serverVersion);
        }
        return false;
    }
}
