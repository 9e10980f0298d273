package com.cysanix.seio;

import java.util.Arrays;

/**
 * Stand-in for the phone's USIM as the carrier's smartcard service reaches it: its ICCID and ATR,
 * and the app's applet, which answers from its own state: SELECT (90 00 when installed, else
 * 6A 82), GET DATA 00 CA 00 01 (version) and 00 CA 00 02 (state); any other instruction is refused
 * with 6D 00.
 */
public final class SimCard {
    public static final byte[] OK = {(byte) 0x90, 0x00};
    public static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
    public static final byte[] INS_NOT_SUPPORTED = {0x6D, 0x00};

    public final String iccid;
    public final byte[] atr = {0x3B, (byte) 0x9F, (byte) 0x96, (byte) 0x80, 0x1F, (byte) 0xC7};
    public boolean appletInstalled = true;
    public byte[] version = {0x01, 0x00};
    public byte state;
    private boolean selected;

    public SimCard(String iccid) {
        this.iccid = iccid;
    }

    public synchronized byte[] transmit(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            return new byte[] {0x67, 0x00};
        }
        int ins = apdu[1] & 0xFF;
        if (ins == 0xA4) {
            selected = appletInstalled;
            return selected ? OK : NOT_FOUND;
        }
        if (!selected) {
            return new byte[] {0x69, (byte) 0x85};
        }
        if (ins == 0xCA && apdu[3] == 0x01) {
            return concat(version, OK);
        }
        if (ins == 0xCA && apdu[3] == 0x02) {
            return concat(new byte[] {state}, OK);
        }
        return INS_NOT_SUPPORTED;
    }

    static byte[] concat(byte[] data, byte[] sw) {
        byte[] out = Arrays.copyOf(data, data.length + sw.length);
        System.arraycopy(sw, 0, out, data.length, sw.length);
        return out;
    }
}
