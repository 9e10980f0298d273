/*
 * Reads and changes which stored payment card is the main card on a smartcard that
 * checkComponentState takes from the global repository. Each of getCreditCards, getMainCard and
 * setMainCard checks the stId, the component state and the worker pool, then connects the card,
 * sends its commands and disconnects in a finally block. After reporting an exception they return
 * null or false. getCreditCards selects the payment directory, reads a ten-slot status table into
 * paymentSysStatuses, then reads one AID per present slot into cardAids, setting mainCardAid on
 * the way. Worker callbacks are forwarded to the SEManagerConnection through m_oHandler.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

/**
 * As a worker listener, the class turns worker dispatch and terminate events into SEMDispatchData
 * and SEMResultData and posts them through m_oHandler.
 */
public class MoblieCredit extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	/**
	 * Passed as compId when getInstance creates the single instance.
	 */
	public static final String COMPONENT_ID = "STD_MCD";
	
	/**
	 * Created by the first getInstance call; nothing in this class resets it.
	 */
	private static MoblieCredit instance;
	
	
//	---------------------------------------------------------// 공통으로 사용될 내용들.
	
	private static final int maxCards = 10;
	
	/**
	 * Application identifier selected before the status table is read in getCreditCards, before
	 * the main card is read in getMainCard, and before the set command in setMainCard.
	 */
	private static final byte[] paymentDirectoryAid = {
		0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31
	};
	
	/**
	 * Values of the second byte of each slot pair: 0xFF marks the main card, 0x0F another present
	 * card and 0x00 an empty slot. Both 0xFF and 0x0F count as present.
	 */
	public static final byte BYTE_PAYMENT_SYS_MASTER = (byte)0xFF;		// 11111111
	public static final byte BYTE_PAYMENT_SYS_EXIST = (byte)0x0F;		// 00001111
	public static final byte BYTE_PAYMENT_SYS_NOEXIST = (byte)0x00;	// 00000000
	
	/**
	 * First response byte that readPaymentSysByIndex takes as a direct answer carrying the AID,
	 * with no length retry.
	 */
	public static final byte BYTE_TAG_FCI_TEMPLATE = (byte)0xA5;
	
	
//	---------------------------------------------------------// CreditCard 를 구현하기 위해 사용되는 멤버들...
	private String[] cardAids;
	/**
	 * Number of present slots from the last status read; it sets the size of cardAids.
	 */
	private int cardCount;
	/**
	 * One row per slot, holding the slot number byte and the status byte copied from the status
	 * response. Rows are reused across calls, and readPaymentSysByIndex compares them by
	 * reference.
	 */
	private byte[][] paymentSysStatuses = new byte[maxCards][2];
	/**
	 * Set by selectMainCardAid, or by readPaymentSysByIndex when it meets the 0xFF slot; cleared
	 * at the start of each read.
	 */
	private String mainCardAid;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private MoblieCredit(Context context, String compId) {
		super(context, compId);
		
		ErrorReporter.log(">> Credit()");
		ErrorReporter.log("++ context : [%s]", context);
		ErrorReporter.log("++ compId : [%s]", compId);
	}
	
	/**
	 * Both accessors return the same m_onSEManagerConnection; the posted runnables use them to
	 * reach the outer instance's listener.
	 */
	public static SEManagerConnection getResultConnection(MoblieCredit credit) {
		return credit.m_onSEManagerConnection;
	}
	
	public static SEManagerConnection getDispatchConnection(MoblieCredit credit) {
		return credit.m_onSEManagerConnection;
	}
	
	/**
	 * Builds the command as a header plus the AID: CLA 0x00, INS 0xDA, P1 and P2 zero, then the
	 * AID length as Lc. For a 7-byte AID the buffer is 12 bytes. Returns 0 only when the card
	 * answers with RESULT_SUCCESS; every other answer, including null, ends in -8.
	 */
	private int sendSetMainCard(byte[] aid) {
		
		ErrorReporter.log(">> cmdPUTDATAforSetMainCard()");
		ErrorReporter.log("++ aid : [%s]", StringUtil.toHexString(aid));
		
		int lenAID = aid.length;
		byte[] dataCarrier = new byte[5 + lenAID];
		
		dataCarrier[0] = 0x00;
		// INS - 1Byte
		dataCarrier[1] = (byte)0xDA;
		dataCarrier[2] = 0x00;
		dataCarrier[3] = 0x00;
		dataCarrier[4] = (byte)lenAID;
		
		for (int i = 0; i < lenAID; i++) {
			dataCarrier[5 + i] = aid[i];
		}
		
		// The checks below read bytes 0 and 1 of this response as the status word.
		byte[] systemResponse = m_oSmartcard.transmit(dataCarrier);
		
		if (systemResponse != null) {
			ErrorReporter.log("++ cmdPUTDATAforSetMainCard : [%s]", StringUtil.toHexString(systemResponse));
			
			if (systemResponse[0] == AbstractSmartcard.RESULT_SUCCESS[0] && 
					systemResponse[1] == AbstractSmartcard.RESULT_SUCCESS[1]) {
				return 0;
			} else if (systemResponse[0] == AbstractSmartcard.ERROR_LENGTH[0] &&
					systemResponse[1] == AbstractSmartcard.ERROR_LENGTH[1]) {
				return -8;
			} else if (systemResponse[0] == AbstractSmartcard.ERROR_P1P2[0] && 
					systemResponse[1] == AbstractSmartcard.ERROR_P1P2[1]) {
				return -8;
			} else if (systemResponse[0] == AbstractSmartcard.ERROR_NOT_FOUND_AID[0] &&
							systemResponse[1] == AbstractSmartcard.ERROR_NOT_FOUND_AID[1]) {
			}
		}
		
		return -8;
	}
	
	/**
	 * Creates the one instance with the first context given; contexts passed on later calls are
	 * only logged.
	 */
	public static MoblieCredit getInstance(Context context) {
		
		ErrorReporter.log(">> getInstance()");
		ErrorReporter.log("++ context : [%s]", context);
		
		if (instance == null) {
			instance = new MoblieCredit(context, COMPONENT_ID);
		}
		
		return instance;
	}
	
	@Override
	public void finalize() {
		ErrorReporter.log(">> finalize()");
		super.finalize();
	}
	
	// ---------------------------------------------------------// 공개할 메소드의 내용.
	public String[] getCreditCards() {
		ErrorReporter.log(">> getCreditCards()");
		
		// Both results are cleared first, so a call that fails before readPaymentSysStatus returns
		// null and no main card is left from an earlier call.
		cardAids = null;
		mainCardAid = null;
		
		boolean bCardUsed = false;
		try {
			if (m_strStId == null || m_strStId.length() < 1) 
				throw new STIllegarStIdException("***** invalid stId");
			
			checkComponentState();
			
			// Refuses to use the card while a pooled worker is running, so these synchronous
			// commands do not interleave with a worker's.
			if (WorkerPoolExecutor.getInstance().isWorking()) throw new Exception("***** smartcard is working");
			
			bCardUsed = true;
			if (m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}
			
			// If the directory select returns null, no exception is thrown and cardAids stays
			// null.
			if (m_oSmartcard.cmdSELECT(paymentDirectoryAid) != null) {
				
				if (!readPaymentSysStatus()) throw new Exception("[ readPaymentSysStatus() failed ]");
				
				// Every slot is visited, and readPaymentSysByIndex returns at once for empty
				// slots. Its return value is ignored, so an unreadable slot leaves a null entry in
				// cardAids while the other slots are still read.
				for (int i = 0; i < maxCards; i++) {
					readPaymentSysByIndex(paymentSysStatuses[i]);
				}
			}
		} catch (Exception oException) {
			ErrorReporter.report(oException);
			cardAids = null;
		} finally {
			// The disconnect runs once connect was tried, also when it failed, but not after a
			// rejected state check or a busy worker pool, whose card it would close.
			if (bCardUsed && m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		
		return cardAids;
	}
	
	/**
	 * Selects the payment directory and reads the main card AID from the select response instead
	 * of walking the slot table.
	 */
	public String getMainCard() {
		ErrorReporter.log(">> getMainCard()");
		
		mainCardAid = null;
		
		boolean bCardUsed = false;
		try {
			if (m_strStId == null || m_strStId.length() < 1) 
				throw new STIllegarStIdException("***** invalid stId");
			
			checkComponentState();
			
			if (WorkerPoolExecutor.getInstance().isWorking()) throw new Exception("***** smartcard is working");
			
			bCardUsed = true;
			if (m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}
			
			selectMainCardAid(paymentDirectoryAid);
			
		} catch (Exception oException) {
			ErrorReporter.report(oException);
			mainCardAid = null;
		} finally {
			if (bCardUsed && m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		
		return mainCardAid;
	}
	
	@Override
	public void onDispatchFromWorker(final APITypeCode api, 
			final String status, 
			final String message) {
		
		ErrorReporter.log(">> onDispatchFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ status : [%s]", status);
		ErrorReporter.log("++ message : [%s]", message);
		
		// Nothing is posted when no connection is registered; otherwise the listener is called
		// through m_oHandler rather than directly from the worker.
		if (m_onSEManagerConnection != null) {
			
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					SEMDispatchData oDispatchData = SEMDispatchData.getInstance();
					oDispatchData.setType(api);
					oDispatchData.setStatus(status);
					oDispatchData.setMessage(message);
					
					MoblieCredit.getDispatchConnection(MoblieCredit.this).onDispatchAPI(oDispatchData);
				}
			});
		}
	}
	
	@Override
	public void onTerminateFromWorker(final APITypeCode api, 
			final APIResultCode result, 
			final Object resultData) {
		
		ErrorReporter.log(">> onTerminateFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ result : [%s]", result);
		ErrorReporter.log("++ resultData : [%s]", resultData);
		
		// Same hand-off as onDispatchFromWorker, carrying the result code and data instead.
		if (m_onSEManagerConnection != null) {
			
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					SEMResultData oResultData = SEMResultData.getInstance();
					oResultData.setType(api);
					oResultData.setResultCode(result);
					oResultData.setData(resultData);
					
					MoblieCredit.getResultConnection(MoblieCredit.this).onResultAPI(oResultData);
				}
			});
		}
	}
	
	/**
	 * The aid string goes through StringUtil.hexToBytes before sending; the result is true only
	 * when sendSetMainCard returns 0.
	 */
	public boolean setMainCard(String aid) {
		ErrorReporter.log(">> setMainCard()");
		ErrorReporter.log("++ aid : [%s]", aid);
		
		boolean result = false;

		boolean bCardUsed = false;
		try {
			if (aid == null || aid.length() < 1) 
				throw new IllegalArgumentException("***** aid is invalid !!");
			
			if (m_strStId == null || m_strStId.length() < 1) 
				throw new STIllegarStIdException("***** invalid stId");
			
			checkComponentState();
			
			if (WorkerPoolExecutor.getInstance().isWorking()) throw new Exception("***** smartcard is working");
			
			bCardUsed = true;
			if (m_oSmartcard.connect() < 0) {
				throw new Exception("[ smartCard.connect() failed ]");
			}
			
			// The select response is not checked; the set command below reports failure through
			// its own status word.
			m_oSmartcard.cmdSELECT(paymentDirectoryAid);
			
			int returnCode = sendSetMainCard(StringUtil.hexToBytes(aid));
			if (returnCode == 0) result = true;
			else throw new Exception("[ CreditcardManager::setMainCard : FALSE!!!! ]");

		} catch (Exception oException) {
			ErrorReporter.report(oException);
			result = false;
		} finally {
			if (bCardUsed && m_oSmartcard != null) m_oSmartcard.disconnect();
		}
		
	    return result;
	}
	
//	--------------------------------------------------------//---------------------------------------------------------//---------------------------------------------------------//
	
	private void checkAppletPermission(String oSTID) throws Exception {
		// Runs the component state check, then the repository's applet permission check for the
		// given stId.
		ErrorReporter.log(">> beforeExecute()");
	
		checkComponentState();
		m_oGlobalRepository.checkPermissionApplets(oSTID);
	}
	
	/**
	 * Sends a 5-byte read command asking for 20 data bytes, two per slot for ten slots. Example:
	 * data 01 0F 02 FF 03 00 ... gives cardCount 2 and a two-element cardAids. Returns false,
	 * leaving cardCount unchanged, when isResponseSuccess rejects the response.
	 */
	private boolean readPaymentSysStatus() {
		
		ErrorReporter.log(">> cmdGETDATAforPaymentSysStatus()");

		byte[] systemResponse = m_oSmartcard.transmit(new byte[] { 0x00, (byte)0xCA, 0x01, 0x00, 0x14 });
		if (m_oSmartcard.isResponseSuccess(systemResponse) == false) {
			return false;
		}
		
		cardCount = 0;
		for (int i = 0; i < 10; i++) {
			byte b = systemResponse[2 * i + 1];
			if (b == BYTE_PAYMENT_SYS_EXIST || b == BYTE_PAYMENT_SYS_MASTER) {
				cardCount++;
			}
		}
		
		ErrorReporter.log("++ mCardCount : [%s]", cardCount);
		ErrorReporter.log("++ cmdGETDATAforPaymentSysStatus : [%s]", StringUtil.toHexString(systemResponse));

		// cardAids is sized here and filled later by readPaymentSysByIndex, so that method must
		// run only after this one succeeds.
		cardAids = new String[cardCount];
		for (int i = 0; i < maxCards; i++) {
			paymentSysStatuses[i][0] = systemResponse[2 * i];
			paymentSysStatuses[i][1] = systemResponse[2 * i + 1];
		}
		
		return true;
	}
	
	/**
	 * Called at the start of each card operation. It refreshes m_oSmartcard from the repository
	 * before the state check, so the null check below sees the current card. Any failed check
	 * throws, and the caller reports it.
	 */
	private void checkComponentState() throws Exception {
		ErrorReporter.log(">> beforeExecute()");
		
		if (m_oGlobalRepository == null) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		
		// 50 : connected state
		if (getState() != SEMConstants.EVENT_STATE_CONNECTED) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		
		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}
		
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}
	
	/**
	 * Relies on a fixed layout of the select response: byte 26 holds the AID length and the AID
	 * starts at byte 27. A response of 27 bytes or fewer leaves mainCardAid null.
	 */
	private boolean selectMainCardAid(byte[] aid) {
		ErrorReporter.log(">> cmdSELECTandGetMain()");
		ErrorReporter.log("++ aid : [%s]", StringUtil.toHexString(aid));
		
		byte[] systemResponse = m_oSmartcard.cmdSELECT(aid);
		
		if (systemResponse.length > 27) {
			mainCardAid = StringUtil.bytesToString(systemResponse, 27, systemResponse[26]);
			return true;
		}
		
		mainCardAid = null;
		return false;
	}
	
	/**
	 * Reads the AID of one slot, given that slot's row from paymentSysStatuses. A 0x6C reply
	 * triggers the retry below, and a reply starting with BYTE_TAG_FCI_TEMPLATE is parsed
	 * directly. Returns false for an empty slot, a null reply or a failed retry.
	 */
	private boolean readPaymentSysByIndex(byte[] status) {
		
		ErrorReporter.log(">> cmdGETDATAforPaymentSysByIndex()");
		ErrorReporter.log("++ status : [%s]", StringUtil.toHexString(status));
		
		if (status[1] == BYTE_PAYMENT_SYS_NOEXIST) return false;
		
		// status[0] is the card's one-based slot number. cardAids only has cardCount entries, so
		// each present card takes the next entry in the order of paymentSysStatuses.
		int aidIndex = 0;
		// Rows are compared by reference, so status must be the very row object held in
		// paymentSysStatuses. Example: slot statuses 0F, 00, FF give aidIndex 1 for the third row.
		for (int i = 0; paymentSysStatuses[i] != status; i++) {
			byte b = paymentSysStatuses[i][1];
			if (b == BYTE_PAYMENT_SYS_EXIST || b == BYTE_PAYMENT_SYS_MASTER) aidIndex++;
		}
		
		// Two 5-byte commands get the same header bytes, with the slot number as P2; only
		// arrayCarrirt later gets a length byte.
		byte[] systemResponse = new byte[5];
		byte[] arrayCarrirt = new byte[5];
		arrayCarrirt[1] = (byte)0xCA;
		arrayCarrirt[2] = 0x01;
		arrayCarrirt[3] = status[0];
		systemResponse[1] = (byte)0xCA;
		systemResponse[2] = 0x01;
		systemResponse[3] = status[0];
		
		byte[] tlvArray = m_oSmartcard.transmit(systemResponse);
		
		if (tlvArray == null) {
			return false;
		}
		
		// 0x6C : wrong length, resend with the length given by the card
		if (tlvArray[0] == (byte)0x6C) {
			// Masked to 0..255 so it can index the retried response, whose status word then sits
			// at lenRes and lenRes + 1.
			int lenRes = tlvArray[1] & 0xFF;
			arrayCarrirt[4] = (byte)lenRes;
			
			ErrorReporter.log("++ lenRes : [%s]", (int)lenRes);

			tlvArray = m_oSmartcard.transmit(arrayCarrirt);

			if (tlvArray == null) {
				return false;
			}

			if (tlvArray[lenRes] == AbstractSmartcard.RESULT_SUCCESS[0] && 
					tlvArray[lenRes + 1] == AbstractSmartcard.RESULT_SUCCESS[1]) {

				// In the returned data the AID length is at byte 8 and the AID starts at byte 9;
				// the FCI branch uses the same offsets.
				byte lenAID = tlvArray[8];
				
				ErrorReporter.log("++ lenAID : [%s]", (int)lenAID);
				ErrorReporter.log("++ aidIndex : [%s]", aidIndex);

				cardAids[aidIndex] = "";
				cardAids[aidIndex] = StringUtil.bytesToString(tlvArray, 9, lenAID);
				ErrorReporter.log("++ mCardAids[" + aidIndex + "] SUCCESS!!");

				// The main-card slot also sets mainCardAid, so getCreditCards reports the main
				// card without a separate select.
				if (status[1] == BYTE_PAYMENT_SYS_MASTER) {
					this.mainCardAid = cardAids[aidIndex];

					ErrorReporter.log("++ mCardAids[" + aidIndex + "] is MAINCARD!!");
				}
			} else {
				ErrorReporter.log("++ cmdGETDATAforPaymentSysByIndex-2\n" + StringUtil.bytesToString(tlvArray, 0, tlvArray.length));
				return false;
			}
			
		} else if (tlvArray[0] == BYTE_TAG_FCI_TEMPLATE) {

			byte lenAID = tlvArray[8];

			ErrorReporter.log("++ lenAID : [%s]", (int)lenAID);
			ErrorReporter.log("++ aidIndex : [%s]", aidIndex);

			cardAids[aidIndex] = "";
			cardAids[aidIndex] = StringUtil.bytesToString(tlvArray, 9, lenAID);
			ErrorReporter.log("++ mCardAids[" + aidIndex + "] SUCCESS!!");

			if (status[1] == BYTE_PAYMENT_SYS_MASTER) {
				this.mainCardAid = cardAids[aidIndex];

				ErrorReporter.log("++ mCardAids[" + aidIndex + "] is MAINCARD!!");
			}
		} else {
			// Any other first byte is only logged; the method still returns true and the slot's
			// cardAids entry stays null.
			ErrorReporter.log("++ cmdGETDATAforPaymentSysByIndex-1\n" + StringUtil.bytesToString(tlvArray, 0, tlvArray.length));
		}
		
		return true;
	}
	
}
