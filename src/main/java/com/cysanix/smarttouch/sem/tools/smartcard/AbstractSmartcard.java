package com.cysanix.smarttouch.sem.tools.smartcard;

import java.util.Arrays;

/**
 * A logical channel to the USIM: open it (connect gives its number, above 0, or 0 or less when
 * none could be opened), exchange APDUs (each response ends with its status word; null when
 * nothing answered), close it. Also the USIM's ATR and ICCID.
 */
public abstract class AbstractSmartcard {
	public static final byte[] RESULT_SUCCESS = {(byte) 0x90, 0x00};
	public static final byte[] ERROR_LENGTH = {0x67, 0x00};
	public static final byte[] ERROR_P1P2 = {0x6B, 0x00};
	public static final byte[] ERROR_NOT_FOUND_AID = {0x6A, (byte) 0x82};

	public abstract int connect();

	public abstract int disconnect();

	public abstract byte[] transmit(byte[] apdu);

	/** The open channel's number, or -1. */
	public abstract int getChannel();

	public abstract byte[] getATR();

	public abstract String getICCID();

	public boolean isResponseSuccess(byte[] response) {
		return response != null && response.length >= 2
				&& Arrays.equals(Arrays.copyOfRange(response, response.length - 2, response.length), RESULT_SUCCESS);
	}

	/** SELECT by AID (00 A4 04 00). */
	public byte[] cmdSELECT(byte[] aid) {
		byte[] apdu = new byte[5 + aid.length];
		apdu[1] = (byte) 0xA4;
		apdu[2] = 0x04;
		apdu[4] = (byte) aid.length;
		System.arraycopy(aid, 0, apdu, 5, aid.length);
		return transmit(apdu);
	}

	/** SELECT by AID for a component. */
	public byte[] cmdSELECT(String compId, byte[] aid) {
		return cmdSELECT(aid);
	}
}
