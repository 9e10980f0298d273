package com.kt.ollehusimmanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.cysanix.seio.SimCard;
import com.kt.ollehusimmanager.wallet.data.g;

import java.util.Arrays;

/**
 * Stand-in for the KT USIM-manager app (com.kt.ollehusimmanager) as its KTClientService answers a
 * bound app, over the USIM stand-in SimCard:
 * IVerify 1 verify(cardId, package, busy, callback) answers on the callback's IVerifyConnection
 * with 1 (IUsimManager binder, Messenger binder), or with 2 (code) when refuse is set; 3 forgets
 * the callback. IUsimManager 1-10 reply a long status (0 = OK) and then: 1 the version parcel,
 * 2 a 57-byte session handle, 3 an int, 4 the channel flag byte and an int, 5 the card's answer
 * (APDUs travel with BaseCardHandler's mask: each byte XOR (0x5A + index); the channel is added
 * to CLA), 6 nothing (closes the channel), 7 the SELECT answer and the channel, 8 the device key,
 * 9 the IMEI, 10 the ICCID. Calls with another handle answer 7007. The Messenger answers 258
 * (issue "I" or delete "D" the applet), 1025 (card info) and 1537 (ctn) with resultCode in the
 * reply's data, arg2 kept: "0000", or "7007" for another session's handle or an empty ctn.
 */
public final class UsimManagerAgent extends Binder {
    static final String VERIFY = "com.kt.ollehusimmanager.aidl.IVerify";
    static final String VERIFY_CONNECTION = "com.kt.ollehusimmanager.aidl.IVerifyConnection";
    static final String USIM_MANAGER = "com.kt.ollehusimmanager.aidl.IUsimManager";

    public final SimCard card;
    /** The manager's version as it reports it. */
    public String version = "2.3.0";
    /** A code the manager refuses each verify with (IVerifyConnection 2), or null. */
    public String refuse;
    public final String imei = "356938035643809";
    public final byte[] deviceKey = "kt-device-key-01".getBytes();
    private final byte[] handle = new byte[57];
    private byte channel;
    private final Binder usimManager = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(USIM_MANAGER);
            reply.writeNoException();
            return usimCall(code, data, reply);
        }
    };
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle request = (Bundle) msg.obj;
            // OTA and card-info requests must carry this session's handle; a ctn must be given.
            boolean valid = msg.what == 1537 ? request.getString("ctn", "").length() > 0
                    : Arrays.equals(handle, request.getByteArray("handle"));
            if (valid && msg.what == 258) {
                synchronized (card) {
                    card.appletInstalled = "I".equals(request.getString("otaType"));
                    card.state = 0;
                    card.pin = null;
                }
            }
            Message answer = Message.obtain(null, msg.what);
            answer.arg2 = msg.arg2;
            Bundle result = new Bundle();
            result.putString("resultCode", valid ? "0000" : "7007");
            answer.setData(result);
            try {
                msg.replyTo.send(answer);
            } catch (RemoteException e) {
                // the app is gone
            }
        }
    });

    public UsimManagerAgent(SimCard card) {
        this.card = card;
        new java.util.Random(card.iccid.hashCode()).nextBytes(handle);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(VERIFY);
        if (code == 1) {
            data.readString();
            data.readString();
            data.readInt();
            IBinder callback = data.readStrongBinder();
            Parcel call = Parcel.obtain();
            Parcel answer = Parcel.obtain();
            try {
                call.writeInterfaceToken(VERIFY_CONNECTION);
                if (refuse != null) {
                    call.writeString(refuse);
                } else {
                    call.writeStrongBinder(usimManager);
                    call.writeStrongBinder(messenger.getBinder());
                }
                callback.transact(refuse != null ? 2 : 1, call, answer, 0);
            } finally {
                answer.recycle();
                call.recycle();
            }
        } else if (code == 3) {
            data.readStrongBinder();
        } else {
            return false;
        }
        reply.writeNoException();
        return true;
    }

    private boolean usimCall(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1: {
                g info = new g();
                info.a = version;
                reply.writeLong(0);
                info.writeToParcel(reply, 0);
                return true;
            }
            case 2:
                reply.writeLong(0);
                reply.writeByteArray(handle);
                return true;
            case 8:
                reply.writeLong(0);
                reply.writeByteArray(deviceKey);
                return true;
            case 9:
                data.createByteArray();
                reply.writeLong(0);
                reply.writeString(imei);
                return true;
            default:
                break;
        }
        if (code == 6) {
            channel = data.readByte();
        }
        if (!Arrays.equals(handle, data.createByteArray())) {
            reply.writeLong(7007);
            return true;
        }
        switch (code) {
            case 3:
                reply.writeLong(0);
                reply.writeInt(card.appletInstalled ? 1 : 0);
                return true;
            case 4:
                reply.writeLong(0);
                reply.writeByte(channel);
                reply.writeInt(0);
                return true;
            case 5: {
                byte[] apdu = mask(data.createByteArray());
                apdu[0] = (byte) (apdu[0] - channel);
                reply.writeLong(0);
                reply.writeByteArray(mask(card.transmit(apdu)));
                return true;
            }
            case 6:
                channel = 0;
                reply.writeLong(0);
                return true;
            case 7: {
                byte[] aid = data.createByteArray();
                data.readString();
                byte[] select = new byte[5 + aid.length];
                select[1] = (byte) 0xA4;
                select[2] = 4;
                select[4] = (byte) aid.length;
                System.arraycopy(aid, 0, select, 5, aid.length);
                channel = 1;
                reply.writeLong(0);
                reply.writeByteArray(card.transmit(select));
                reply.writeByte(channel);
                return true;
            }
            case 10:
                reply.writeLong(0);
                reply.writeByteArray(card.iccid.getBytes());
                return true;
            default:
                return false;
        }
    }

    /** BaseCardHandler's transport mask (its own inverse). */
    private static byte[] mask(byte[] data) {
        byte[] out = data.clone();
        for (int i = 0; i < out.length; i++) {
            out[i] ^= (byte) (0x5A + i);
        }
        return out;
    }
}
