package com.cysanix.seio;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the carrier's SEIO agent app (com.cysanix.seio) with its smartcard service: the
 * ISEService binder the app's SDK binds, and the ISmartcard binder that carries APDUs to the USIM
 * (SimCard). Transactions as the SDK's GlobalRepository speaks them: ISEService 1 checkRight →
 * int (0 granted), 2 getSmartcard → binder, 3 getIccid → String, 4 checkApplet → int (0 allowed);
 * ISmartcard 1 openChannel → int, 2 closeChannel(int) → int, 3 transmit(int, byte[]) → byte[],
 * 4 getATR → byte[], 5 getICCID → String. Every component and applet has the right here.
 */
public final class SeioAgent extends Binder {
    static final String SE_SERVICE = "com.cysanix.seio.aidl.ISEService";
    static final String SMARTCARD = "com.sktelecom.smartcard.ISmartcard";

    public final SimCard card;
    private final Binder smartcard;
    private int openChannel;

    public SeioAgent(SimCard card) {
        this.card = card;
        this.smartcard = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(SMARTCARD);
                reply.writeNoException();
                switch (code) {
                    case 1:
                        openChannel = 1;
                        reply.writeInt(openChannel);
                        return true;
                    case 2:
                        reply.writeInt(data.readInt() == openChannel ? 0 : -1);
                        openChannel = 0;
                        return true;
                    case 3: {
                        int channel = data.readInt();
                        byte[] apdu = data.createByteArray();
                        reply.writeByteArray(channel == openChannel && channel > 0 ? card.transmit(apdu) : null);
                        return true;
                    }
                    case 4:
                        reply.writeByteArray(card.atr);
                        return true;
                    case 5:
                        reply.writeString(card.iccid);
                        return true;
                    default:
                        return false;
                }
            }
        };
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(SE_SERVICE);
        reply.writeNoException();
        switch (code) {
            case 1:
            case 4:
                reply.writeInt(0);
                return true;
            case 2:
                reply.writeStrongBinder(smartcard);
                return true;
            case 3:
                reply.writeString(card.iccid);
                return true;
            default:
                return false;
        }
    }

    public IBinder asSmartcard() {
        return smartcard;
    }
}
