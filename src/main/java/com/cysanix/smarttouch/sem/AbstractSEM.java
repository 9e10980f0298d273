/*
 * Base class for a secure-element component. initialize validates the service id, sets up a
 * subscription manager through the shared GlobalRepository, requests a rights check and, when
 * multi-UICC is enabled, watches for default-subscription changes. State arrives through update,
 * which posts a connected or disconnected callback to the SEManagerConnection on the handler's
 * thread. finalize and finalizeState release the repository and report disconnection. getTagInfo
 * parses one tag-length-value entry, and generateIccid reads the card identifier and caches it per
 * subscription.
 */
package com.cysanix.smarttouch.sem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.common.USPSubscriptionManager;
import com.cysanix.smarttouch.sem.tools.dao.TagInfo;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

@SuppressWarnings("unused")
public abstract class AbstractSEM implements USPObserver {
	/**
	 * Zero after construction, initialize and finalize. It is set by update, setState or an
	 * initialize failure, and read by the posted callback.
	 */
	private int state;
	private String compId;
	protected String m_strStId = null;
	protected Context m_oContext = null;
	protected SEManagerConnection m_onSEManagerConnection = null;
	protected GlobalRepository m_oGlobalRepository = null;
	protected AbstractSmartcard m_oSmartcard =  null;
	private String iccid = null;
	private int subscriptionId = -1;
	private USPSubscriptionManager subscriptionManager = null;
	/**
	 * The current subscription-change receiver, or null. unregisterSubscriptionReceiver clears it,
	 * so this object keeps at most one registered.
	 */
	BroadcastReceiver receiver;
	
	/**
	 * Created without a Looper, so it posts to the looper of the thread that constructs the
	 * object; construction throws on a thread without one.
	 */
	protected Handler m_oHandler = new Handler() {
	};
	
	public AbstractSEM(Context context, String compId) {
		m_oContext = context;
		state = 0;
		this.compId = compId;
		m_oGlobalRepository = GlobalRepository.getInstance(context);
	}
	
	@Deprecated
	public void initialize(String compId, String stId, SEManagerConnection connection) {
		initialize(stId, connection);
	}
	
	/** An invalid stId or a failed setup is reported through the connection. */
	public void initialize(String stId, SEManagerConnection connection) {
		ErrorReporter.log(">> initialize()");
		
		// logger setup
		ErrorReporter.tag = "SecureElementManager";
		ErrorReporter.release = LibraryFeatures.isRELEASE();
		
		ErrorReporter.log("++ stId : [%s]", stId);
		ErrorReporter.log("++ connection : [%s]", connection);
		try {
			// A null or empty stId is rejected before any field changes.
			if(stId == null || stId.length() < 1)
				throw new IllegalArgumentException("***** stId is invalid !!");

			m_strStId = stId;
			state = 0;
			// The connection is stored before requestRightCheck, because update returns early
			// while it is null and could not deliver a callback.
			m_onSEManagerConnection = connection;
			if(m_oGlobalRepository == null) {
				m_oGlobalRepository = GlobalRepository.getInstance(m_oContext);
			}
			
			subscriptionManager = m_oGlobalRepository.uspSubsManagerInitialize(m_oContext);
			m_oGlobalRepository.requestRightCheck(this, m_strStId, connection);
			actionDefaultSubscriptionChange2(this);
		} catch(IllegalArgumentException e) {
			ErrorReporter.report(e);
			// This branch is reached for an invalid stId and also for any IllegalArgumentException
			// from the repository calls. Only a null stId yields -2.
			if(stId == null) {
				state = -2;
			} else {
				state = SEMConstants.EVENT_STATE_UNKNOWN_ERROR;
			}
			// Uses the parameter, since m_onSEManagerConnection is still unset when validation
			// fails.
			connection.onServiceDisconnected(getCompID(), state);
		} catch(Exception e) {
			ErrorReporter.report(e);
			state = SEMConstants.EVENT_STATE_UNKNOWN_ERROR;
			connection.onServiceDisconnected(getCompID(), state);
		}
	}
	
	/**
	 * Default Subscription Change Action method 
	 * @param subject SEM component Class
	 * */
	private void actionDefaultSubscriptionChange2(final AbstractSEM subject) {
		ErrorReporter.log(">> actionDefaultSubscriptionChange ");
		// Dropping the previous receiver first keeps repeated initialize calls from registering
		// duplicates.
		unregisterSubscriptionReceiver();
		// 예외처리 : feature String 이 N 바로 리턴 
		if(!LibraryFeatures.isMultiUiccAvailableYn()) return;
		if(!subscriptionManager.checkActiveCnt()) return;
		ErrorReporter.log("++ action CompId :[%s]", subject.getCompID());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.telephony.action.DEFAULT_SUBSCRIPTION_CHANGED");
		// To Check SubscriptionID
		final int defaultSubId = subscriptionManager.getGetDefaultSubscriptionId();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				ErrorReporter.log("++ onReceive name :[%s]", action);
				if(action.equals("android.telephony.action.DEFAULT_SUBSCRIPTION_CHANGED")){
					if(m_oGlobalRepository == null) return;
					Bundle b = intent.getExtras();
					final int m_subId = b.getInt("android.telephony.extra.SUBSCRIPTION_INDEX");
					ErrorReporter.log("getExtras [%s], getDefaultSubscriptionId [%s] ", m_subId, defaultSubId);
					// Only a positive captured id can trigger finalization. With a captured 1, a
					// broadcast index of 2 finalizes a connected component, while index 1 does
					// nothing, and a captured 0 or -1 never finalizes.
					if(defaultSubId > 0) {
						// SubscriptionID Check 
						if(!(m_subId == defaultSubId)) { //SubscriptionID Not Same 
							// Only a component in EVENT_STATE_CONNECTED is finalized. The receiver
							// unregisters itself first, so the same change is handled once.
							if(subject != null && subject.getState() == SEMConstants.EVENT_STATE_CONNECTED) {
								ErrorReporter.log("++ finalize Comp :[%s]", subject.getCompID());
								unregisterSubscriptionReceiver();
								subject.finalizeState(SEMConstants.EVENT_STATE_CHANGE_SUBSCRITOON_ID);
							}
						}
					}
				}
			}
		};
		m_oContext.registerReceiver(receiver, intentFilter);
	}

	private void unregisterSubscriptionReceiver() {
		if(receiver != null) {
			m_oContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Reads state without the log line that getState writes; the posted runnable uses it.
	 */
	public static int stateOf(AbstractSEM self) {
		return self.state;
	}
	
	public int getState() {
		ErrorReporter.log(">> getState()");
		return state;
	}
	
	public void setState(int state) {
		ErrorReporter.log(StringUtil.join(state, ">> setState : ", ""));
		this.state = state;
	}
	
	public String getCompID() {
		ErrorReporter.log(">> getCompID()");
		return compId;
	}

	@Override
	public void update(int state) {
		ErrorReporter.log(">> update()");
		ErrorReporter.log("++ state : [%s]", state);
		// State is stored before the callback is posted, and the runnable reads it again when it
		// runs. An update that arrives before the runnable executes therefore changes what is
		// reported.
		this.state = state;
		if(m_oSmartcard == null) 
			m_oSmartcard = m_oGlobalRepository.getISmartcard();
		if(m_onSEManagerConnection == null) return;

			ErrorReporter.log("++ getMainLooper : [%s]", Looper.getMainLooper());
			ErrorReporter.log("++ myLooper : [%s]", Looper.myLooper());
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					// State 50 reports onServiceConnected; any other value is passed to
					// onServiceDisconnected.
					if(stateOf(AbstractSEM.this) == 50)
						m_onSEManagerConnection.onServiceConnected(getCompID());
					else {
						m_onSEManagerConnection.onServiceDisconnected(getCompID(), stateOf(AbstractSEM.this));
					}
				}
			});
	}
	
	@Override
	public void finalize() {
		ErrorReporter.log(">> finalize()");
		// Resetting state first means the disconnect callback below receives 0.
		state = 0;
		unregisterSubscriptionReceiver();
		// Once the repository has been released, a second finalize only resets state and the
		// receiver and sends no extra callback.
		if(m_oGlobalRepository != null) {
			try {
				m_oGlobalRepository.finalize(this);
				m_oGlobalRepository = null;
			} catch(Exception e) {
				ErrorReporter.report(e);
			}
			try {
				m_onSEManagerConnection.onServiceDisconnected(getCompID(), state);
			} catch(Exception e) {ErrorReporter.report(e);}
		}
	}
	
	/**
	 * Unlike finalize, this reports the given event code and leaves state and the subscription
	 * receiver as they are. It calls the connection even when the repository was already released.
	 */
	public void finalizeState(final int subisCnageEvent){
		ErrorReporter.log(">> finalizeState()");
		if(m_oGlobalRepository != null) {
			try {
				m_oGlobalRepository.finalize(this);
				m_oGlobalRepository = null;
				
			} catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
		try {
			m_onSEManagerConnection.onServiceDisconnected(getCompID(), subisCnageEvent);
		} catch(Exception e) {ErrorReporter.report(e);}
	}
	
	/**
	 * Parses one tag-length-value entry starting at nStartIdx and returns its tag, length and a
	 * copy of its value. Input shorter than the encoded length throws an index exception.
	 */
	public TagInfo getTagInfo(byte[] baRPDU, int nStartIdx){
		ErrorReporter.log(">> getTagInfo()");
		int nIdx = nStartIdx;
		byte nSubTag = 0;
		int nLen = 0x00;
		TagInfo tInfo = new TagInfo();
		
		ErrorReporter.log("offset[" + nIdx + "]");
		
		nSubTag = baRPDU[nIdx];
		
		ErrorReporter.log("tag1byte[" + StringUtil.toHexString(new byte[]{nSubTag}) + "]");
		
		byte []btag2byte = new byte[2];
		
		// Bit 0x20 of the first byte sets hasTag; for example, 0x5A leaves it false.
		if((nSubTag & 0xFF & 0x20) == 0x20){//constructed 
			nSubTag = (byte) (nSubTag & 0xFF & 0xFF);
			tInfo.setHasTag(true);
		}else{
			tInfo.setHasTag(false);
		}
		
		// When the low five bits are all set, the first byte and the next are stored together as a
		// two-byte tag; otherwise the single byte is stored.
		if((nSubTag & 0xFF & 0x1F) == 0x1F){//tagNum 5bit all 1일 경우 다음 바이트에 태그넘버 있음
			System.arraycopy(baRPDU, nIdx, btag2byte, 0, 2);
			nIdx += 2;
			tInfo.setTag2Byte(btag2byte);
		}else{
			nIdx += 1;
			tInfo.setTag1Byte(nSubTag);
		}

		// A length byte with bit 0x80 set is skipped and the single byte after it is taken as the
		// length, so 0x81 0x90 gives 144. Otherwise the byte itself is the length, so 0x0A gives
		// 10.
		if((baRPDU[nIdx] & 0xFF & 0x80) == 0x80){ //Len 2 Byte type 0x81
			tInfo.setSkipLen(true);
			
			nIdx++;
		}else{
			tInfo.setSkipLen(false);
		}
		
		nLen += (int)baRPDU[nIdx] & 0xFF;
		ErrorReporter.log(StringUtil.join(nLen, "dataLen[", "]"));
		
		int nDataStartIdx = nIdx + 1;
		byte[] baData = new byte[nLen];
		System.arraycopy(baRPDU, nDataStartIdx, baData, 0, nLen);
		StringUtil.dump("getTagInfo", baData, nLen);

		tInfo.setLen(nLen);
		tInfo.setBody(baData);
		ErrorReporter.log("getTagInfo");
		return tInfo;
	}	
	
	/**
	 * Returns the cached value when it is longer than five characters and was read for the current
	 * subscription id; otherwise the card is read again.
	 */
	public String generateIccid(){
		ErrorReporter.log(">> generateIccid()");
		ErrorReporter.log("++ m_chgsubId: [%s], now subId: [%s]", subscriptionId, LibraryFeatures.getSemSubscriptionId());
		
		if(iccid != null && iccid.length() > 5 && subscriptionId == LibraryFeatures.getSemSubscriptionId()){
			ErrorReporter.log("++ iccid(Stored) : [%s]", iccid);
			return iccid;
		}
		
		String strApdu = "00A4000C022FE2";
		byte[] baRPDU = null;
		try {
			// Cleared so that a failed read falls through to the repository fallback in finally.
			iccid = null;
			
			if(m_oSmartcard != null) {
				// A connect result of zero or less counts as failure.
				if( m_oSmartcard.connect() <= 0) {
					throw new Exception("[connect] failed");
				}
				
				baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes(strApdu));
				
				ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));
				if( ! m_oSmartcard.isResponseSuccess(baRPDU) ) {
					throw new Exception("***** File select failed");
				}
				strApdu = "00B000000A";
				baRPDU = m_oSmartcard.transmit(StringUtil.hexToBytes(strApdu));
				ErrorReporter.log("++ baRPDU : [%s]", StringUtil.toHexString(baRPDU));
				if( ! m_oSmartcard.isResponseSuccess(baRPDU) ) {
					throw new Exception("***** ICCID read faild");
				}
				// The last two response bytes are dropped before conversion.
				int baLen = baRPDU.length-2;
				byte[] tmpBaRPDU = new byte[baLen];
				System.arraycopy(baRPDU, 0, tmpBaRPDU,0,baLen);
					
				String strTmpApdu = StringUtil.toHexString(tmpBaRPDU);
				String[][] sTmpApdu = new String[strTmpApdu.length()/2][2];
				int idx = 0;
				
				// The hex text is split into two-character pairs and each pair is appended
				// reversed. For example, bytes 0x98 0x21 give "9821", then "89" and "12", so
				// "8912".
				for(int i=0; i<strTmpApdu.length()/2;i++){
					for(int j=0; j<2;j++){
						sTmpApdu[i][j] = String.format("%c",strTmpApdu.charAt(idx));
						idx++;
					}
				}
				
				iccid = "";
				
				for(int i=0; i<strTmpApdu.length()/2;i++){
					for(int j=1; j>=0;j--){//역순으로 붙여라
						iccid += sTmpApdu[i][j];
					}
				}
				ErrorReporter.log("++ tmpIccid : [%s]", strTmpApdu);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			// Runs on success and on failure. It disconnects, falls back to the repository's
			// availableIccid when nothing was read, records the subscription id used for the cache
			// check, and caps the result at 20 characters.
			if(m_oSmartcard != null)
				m_oSmartcard.disconnect();
			if((iccid == null || iccid.length() < 1) && m_oGlobalRepository != null) {
				iccid = m_oGlobalRepository.availableIccid();
			}
			subscriptionId = LibraryFeatures.getSemSubscriptionId();		
			if(iccid != null && iccid.length() > 20)
				iccid = iccid.substring(0, 20);
			ErrorReporter.log("-- return iccid : [%s]", iccid);
		}
		return iccid;
	}
}
