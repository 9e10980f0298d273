/*
 * Credit-card component of the SE manager, kept as a single shared instance. Each public call
 * first checks the stId, the component state and permissions. The synchronous calls then talk to
 * the smart card directly to list payment AIDs, read the main card or set it. The request calls
 * hand the work to the shared WorkerPoolExecutor and return at once. getCreditCards fills shared
 * fields in a fixed order: the slot status table is read first, which sizes cardAids, and then
 * each slot's AID is read. Validation failures and all worker callbacks reach the registered
 * listener as Runnables posted to m_oHandler.
 */
package com.cysanix.smarttouch.sem.std;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestBlockingApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestCreditCardList;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueMobileCard;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestSetPPSE;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

/**
 * Passing this instance as the listener to every worker makes it the receiver of their progress
 * and final results, which it forwards to m_onSEManagerConnection.
 */
public class Credit extends AbstractSEM implements AbstractWorker.OnWorkerListener{

	/**
	 * Passed to the superclass as the component ID and to every worker. The issue, set-PPSE and
	 * blocking requests also use it as the key for looking up app info.
	 */
	public static final String COMPONENT_ID = "STD_CRD";

	@Override
	public void finalize() {
		ErrorReporter.log(">> finalize()");
		super.finalize();
	}

	/**
	 * Private, so getInstance is the only way to create the component.
	 */
	private Credit(Context context, String compID) {
		super(context, compID);
		ErrorReporter.log(">> Credit()");
		ErrorReporter.log("++ context : [%s]",context);
		ErrorReporter.log("++ compId : [%s]",compID);
	}

	/**
	 * 싱글톤 인스턴스를 반환하는 메서드.
	 */	
	public static Credit getInstance(Context context) {
		// After the first call the instance already exists, so the context passed on later calls
		// is only logged and never used.
		ErrorReporter.log(">> getInstance()");
		ErrorReporter.log("++ context : [%s]",context);

		if (instance == null) {
			instance = new Credit(context, COMPONENT_ID);
		}
		return instance;
	}

	// ------------------------------------------------------------[ QUERY
	// PPSE ]
	public static final byte BYTE_TAG_FCI_TEMPLATE = (byte) 0xA5;
	/**
	 * Status byte of a slot with no payment system; readPaymentSysByIndex returns early for such
	 * slots.
	 */
	public static final byte BYTE_PAYMENT_SYS_NOEXIST = (byte) 0x00;
	/**
	 * Status byte of a slot holding a registered payment system; readPaymentSysStatus counts it
	 * into cardCount.
	 */
	public static final byte BYTE_PAYMENT_SYS_EXIST = (byte) 0x0f;
	/**
	 * Status byte of the main card's slot; it is counted like 0x0f, and its AID is also copied
	 * into mainCardAid.
	 */
	public static final byte BYTE_PAYMENT_SYS_MASTER = (byte) 0xff;
	/**
	 * Number of status slots. The status response is read as 10 byte pairs, offsets 0 to 19, and
	 * paymentSysStatus has one row per slot.
	 */
	private static final int MAX_CARD_COUNT = 10;

	/**
	 * AID selected on the card before any status read or main-card write; it is passed as raw
	 * bytes to cmdSELECT.
	 */
	private static final byte PPSE_AID[] = { (byte) 0x32, (byte) 0x50,
			(byte) 0x41, (byte) 0x59, (byte) 0x2E, (byte) 0x53, (byte) 0x59,
			(byte) 0x53, (byte) 0x2E, (byte) 0x44, (byte) 0x44, (byte) 0x46,
			(byte) 0x30, (byte) 0x31 };

	/**
	 * Filled either by readPaymentSysByIndex for the 0xff slot or by selectMainCard;
	 * getCreditCards and getMainCard reset it to null first.
	 */
	private String mainCardAid;
	/**
	 * Allocated with cardCount entries by readPaymentSysStatus and filled in slot order by
	 * readPaymentSysByIndex.
	 */
	private String[] cardAids;
	/**
	 * Next free position in cardAids; getCreditCards resets it to 0 before reading slots.
	 */
	private int aidIndex;
	private int cardCount;
	/**
	 * One row per slot: [0] is copied into the fourth byte of that slot's request, and [1] is the
	 * status byte compared against the constants above.
	 */
	private byte [][] paymentSysStatus = new byte[MAX_CARD_COUNT][2]; 
	// ------------------------------------------------------------

	// /*******************************************************************
	//
	// 신용카드 목록 조회
	//
	// ********************************************************************/

	/**
	 * USP 서버에서 신용카드 목록을 조회하는 작업을 실행하는 메서드. <br>
	 * 요청에 실패하면 결과 코드를 onResultAPI(SEMResultData)로 전달한다.
	 */
	public void getCreditCardList() {
		ErrorReporter.log(">> getCreditCardList()");
		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {

			// The stId is checked before ensureConnected, so a missing stId is reported as
			// ERROR_INVALID_STID even when the component is not connected.
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			// Besides checking state, this refreshes m_oSmartcard from the repository and checks
			// component permission; each of its exceptions has its own catch below.
			ensureConnected();

			final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(getCompID());
			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();
			// Returns as soon as the worker is queued; the list itself arrives later through
			// onTerminateFromWorker.
			worker.execute(new WorkerToRequestCreditCardList(m_oContext, m_strStId, 
					generateIccid(), appInfo.getPkgName(), COMPONENT_ID, this));

		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			// Only failures are reported here, since a successful request is answered by the
			// worker callback; posting to m_oHandler runs the listener on that handler's thread.
			if (!apiResultCode.equals(APIResultCode.SUCCESS) && m_onSEManagerConnection != null) {
				final SEMResultData a = SEMResultData.getInstance(APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST,
						apiResultCode,
						null);

				m_oHandler.post(new Runnable() {

					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(a);
					}
				});
			}
		}
	}

	/**
	 * 단말에 등록된 Payment System AID 정보 얻는다.<br>
	 * - AID는 Ascii String 형태로 반환한다.<br>
	 * - 실패한 경우는 null 반환한다.<br>
	 * <br>
	 * - 결과: String[]
	 * @return - 결제 시스템 AID 배열 <br> 
	 */
	public String[] getCreditCards()
	{
		ErrorReporter.log(">> getCreditCards()");
		// Clearing the shared state first keeps AIDs left over from an earlier call from being
		// returned when this one fails.
		cardAids = null;
		mainCardAid = null;
		aidIndex = 0;

		boolean bCardUsed = false;
		try
		{
			// step 0. 파라미터 체킹 및 Smartcard connect()
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			ensureConnected();

			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();
			// The card is not touched while a worker is running, because the request workers are
			// given this same m_oSmartcard.
			if (worker.isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			// Set before connect() so the finally block disconnects even when connect fails.
			bCardUsed = true;
			int err = m_oSmartcard.connect();
			if(err < 0){
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// When SELECT returns null no exception is raised; cardAids stays null and null is
			// returned.
			if(m_oSmartcard.cmdSELECT(PPSE_AID) != null){

				if (!readPaymentSysStatus()) throw new Exception("[ readPaymentSysStatus() failed ]");
				int i;
				// Visits all 10 slots in order; the boolean result of each read is ignored, so a
				// failed slot simply leaves its entry unfilled.
				for(i=0;i<MAX_CARD_COUNT;i++){
					readPaymentSysByIndex(paymentSysStatus[i]);
				}
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
			// Any failure, including a partly filled array, makes the method return null.
			cardAids = null;
			aidIndex = 0;
		}
		finally
		{
			// step Z. Smartcard disconnect()
			if(bCardUsed && m_oSmartcard != null){
				m_oSmartcard.disconnect();
			}
		}

		return cardAids;
	}

	/**
	 * MainCard로 등록된 Payment System AID 정보 얻는 경우 사용.<br>
	 * - 결과: String<br>
	 * 
	 * @return - 결제 시스템 AID<br>
	 */
	public String getMainCard()
	{
		ErrorReporter.log(">> getMainCard()");
		// Reset so that a failure before selectMainCard runs yields null.
		mainCardAid = null;
		
		boolean bCardUsed = false;
		try
		{
			// step 0. 파라미터 체킹 및 Smartcard connect()
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			ensureConnected();

			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();
			if (worker.isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			bCardUsed = true;
			int err = m_oSmartcard.connect();
			if(err < 0){
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// The boolean result is not used; selectMainCard itself sets mainCardAid or clears it.
			selectMainCard(PPSE_AID);
			
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
			mainCardAid = null;
		}
		finally
		{
			// step Z. Smartcard disconnect()
			if(bCardUsed && m_oSmartcard != null){
				m_oSmartcard.disconnect();
			}
		}

		return mainCardAid;
	}

	/**
	 * Performs a full card read through getCreditCards. It returns true when that read fails
	 * (null) or yields fewer than 10 AIDs: 3 AIDs give true, 10 give false.
	 */
	public boolean isAvailableRecord() {
		ErrorReporter.log(">> isAvailableRecord()");
		String[] creditCards = getCreditCards();

		return (creditCards == null || creditCards.length < 10) ? true : false;
	}

	/**
	 * Forwards a worker's progress event to the listener on the handler thread, building a fresh
	 * SEMDispatchData inside the Runnable; nothing is posted when no listener is set.
	 */
	@Override
	public void onDispatchFromWorker(final APITypeCode api, 
			final String status, final String message) {
		ErrorReporter.log(">> onDispatchFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ status : [%s]", status);
		ErrorReporter.log("++ message : [%s]", message);

		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {    		
				@Override
				public void run() {
					SEMDispatchData dispatchData;

					dispatchData = SEMDispatchData.getInstance();
					dispatchData.setType(api);
					dispatchData.setStatus(status);
					dispatchData.setMessage(message);

					m_onSEManagerConnection.onDispatchAPI(dispatchData);
				}
			});
		}  
	}

	/**
	 * Final result of a worker. Four known API types only log their resultData. Because the
	 * forwarding sits in finally, a failing cast is reported, and the result is still delivered
	 * for those types and for any other type.
	 */
	@Override
	public void onTerminateFromWorker(final APITypeCode api, 
			final APIResultCode result, final Object resultData) {
		ErrorReporter.log(">> onTerminateFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ result : [%s]", result);
		ErrorReporter.log("++ resultData : [%s]", resultData);

		try {
			if (APITypeCode.STD_CRD_REQUEST_ISSUE_MOBILE_CARD.equals(api)) {
				ErrorReporter.log("++ tid : [%s]", (String) resultData);
			} else if (APITypeCode.MGR_APPLET_REQUEST_BLOCKING_APPLET.equals(api)) {
				ErrorReporter.log("++ tid : [%s]", (String) resultData);
			} else if (APITypeCode.STD_CRD_REQUEST_SET_PPSE.equals(api)) {
				ErrorReporter.log("++ tid : [%s]", (String) resultData);
			} else if (APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST.equals(api)) {
				ErrorReporter.log("++ tid : [%s]", resultData);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (m_onSEManagerConnection != null) {

				m_oHandler.post(new Runnable() {    		
					@Override
					public void run() {
						SEMResultData semResultData;

						semResultData = SEMResultData.getInstance();
						semResultData.setType(api);
						semResultData.setResultCode(result);
						semResultData.setData(resultData);

						m_onSEManagerConnection.onResultAPI(semResultData);
					}
				});
			}
		}
	}

	// /*******************************************************************
	//
	// 신용카드발급요청
	//
	// ********************************************************************/
	public void requestIssueMCard(final String aid, final String appletVersion) {
		// Both aid and appletVersion must be non-empty. The stId check runs before the permission
		// check, so ERROR_INVALID_STID takes precedence over permission errors.
		ErrorReporter.log(">> requestIssueMCard()");
		ErrorReporter.log("++ aid : [%s]", aid);
		ErrorReporter.log("++ appletVersion : [%s]", appletVersion);

		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			// step 0. 파라미터 체킹

			// AID Check!
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			// AppletVersion Check!
			if (appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			// Runs ensureConnected and then the aid permission check, so m_oSmartcard is current
			// before it is handed to the worker.
			checkAppletPermission(aid);

			final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID); 
			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();
			worker.execute(new WorkerToRequestIssueMobileCard(
					m_oContext, m_oSmartcard, m_strStId, 
					generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, appletVersion, this));
		} catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!apiResultCode.equals(APIResultCode.SUCCESS) && m_onSEManagerConnection != null) {
				final SEMResultData a = SEMResultData.getInstance(APITypeCode.STD_CRD_REQUEST_ISSUE_MOBILE_CARD,
						apiResultCode,
						null);

				m_oHandler.post(new Runnable() {

					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(a);
					}
				});
			}
		}
	}

	// /*******************************************************************
	//
	// Payment System AID 설정 요청
	//
	// ********************************************************************/
	public void requestSetPPSE(final String aid, final String appletVersion) {
		// Unlike the issue and blocking requests, only aid is validated here; appletVersion is
		// passed to the worker as given.
		ErrorReporter.log(">> requestSetPPSE()");
		ErrorReporter.log("++ aid : [%s]", aid);
		ErrorReporter.log("++ appletVersion : [%s]", appletVersion);

		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			// step 0. 파라미터 체킹

			// AID Check!
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkAppletPermission(aid);

			final SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();
			worker.execute(new WorkerToRequestSetPPSE(m_oContext, m_oSmartcard, 
					m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, appletVersion, this));
		} catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!apiResultCode.equals(APIResultCode.SUCCESS) && m_onSEManagerConnection != null) {
				final SEMResultData a = SEMResultData.getInstance(APITypeCode.STD_CRD_REQUEST_SET_PPSE,
						apiResultCode,
						null);

				m_oHandler.post(new Runnable() {

					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(a);
					}
				});
			}
		}
	}

	// /*******************************************************************
	//
	// Main Card 설정
	//
	// ********************************************************************/
	public boolean setMainCard(String aid) {
		// Synchronous: it connects, selects PPSE_AID, writes the main-card AID and returns true
		// only when putMainCardAid returns 0. Every failure, including validation, gives false.
		ErrorReporter.log(">> setMainCard()");
		ErrorReporter.log("++ aid : [%s]", aid);

		boolean bCardUsed = false;
		try
		{
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			// step 0. 파라미터 체킹

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			ensureConnected();

			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();
			// The card is not used while a worker holds it; this throws and the method returns
			// false.
			if (worker.isWorking()) {
				throw new Exception("***** smartcard is working");
			}

			bCardUsed = true;
			int err = m_oSmartcard.connect();
			if(err < 0){
				throw new Exception("[ smartCard.connect() failed ]");
			}

			// The SELECT response is not inspected; a failed SELECT shows up only as a non-zero
			// result from putMainCardAid.
			m_oSmartcard.cmdSELECT(PPSE_AID);
			
			// The caller passes the AID as text, and the converted byte length becomes the length
			// byte of the write command.
			byte aidb[] = StringUtil.hexToBytes(aid);
			
			int resultMain = putMainCardAid(aidb);

			if (resultMain != 0) {
				throw new Exception("[ CreditcardManager::setMainCard : FALSE!!!! ]");
			}

			return true;
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
			return false;
		}
		finally
		{
			if(bCardUsed && m_oSmartcard != null){
				m_oSmartcard.disconnect();
			}
		}
	}	

	// /*******************************************************************
	//
	// 애플릿 중지 요청
	//
	// ********************************************************************/
	public void requestBlockingApplet(final String aid, final String appletVersion) {
		// Same flow as requestIssueMCard, but its failures are reported under
		// MGR_APPLET_REQUEST_BLOCKING_APPLET.
		ErrorReporter.log(">> requestBlockingApplet()");
		ErrorReporter.log("++ aid : [%s]", aid);
		ErrorReporter.log("++ appletVersion : [%s]", appletVersion);

		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			// step 0. 파라미터 체킹

			// AID Check!
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			// AppletVersion Check!
			if (appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkAppletPermission(aid);

			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			final WorkerPoolExecutor worker = WorkerPoolExecutor.getInstance();

			worker.execute(new WorkerToRequestBlockingApplet(m_oContext, m_oSmartcard, 
					m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID, aid, appletVersion, this));
		} catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		} catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!apiResultCode.equals(APIResultCode.SUCCESS) && m_onSEManagerConnection != null) {
				final SEMResultData a = SEMResultData.getInstance(APITypeCode.MGR_APPLET_REQUEST_BLOCKING_APPLET,
						apiResultCode,
						null);

				m_oHandler.post(new Runnable() {

					@Override
					public void run() {
						m_onSEManagerConnection.onResultAPI(a);
					}
				});
			}
		}
	}   


	/**
	 * Component-level checks in ensureConnected run before the aid-level check, so state and
	 * component permission errors are reported first. The exceptions propagate to the caller's
	 * catch blocks.
	 */
	private void checkAppletPermission(String aid) throws Exception {
		ErrorReporter.log(">> beforeExecute()");

		ensureConnected();

		m_oGlobalRepository.checkPermissionApplets(aid);
	}

	// ===============================================================================================
	//
	// PRIVATE APIs.
	//
	// ===============================================================================================

	private boolean readPaymentSysStatus()
	{
		// Sends a fixed 5-byte request whose last byte, 0x14, asks for 20 bytes, two for each of
		// the 10 slots. Example: status bytes 0x0f, 0x00 and 0xff in the first three slots, with
		// 0x00 in the rest, give cardCount 2.
		ErrorReporter.log(">> cmdGETDATAforPaymentSysStatus()");
		
		byte bufTxSCard[] = {(byte)0x00, (byte)0xCA, (byte)0x01, (byte)0x00, (byte)0x14};
		
		byte[] bufRxSCard = m_oSmartcard.transmit(bufTxSCard);

		if( m_oSmartcard.isResponseSuccess(bufRxSCard) ){
			
			int i;
			cardCount = 0;
			for(i=0; i<MAX_CARD_COUNT; i++){
				// Status bytes sit at odd offsets 1, 3, …, 19, and the byte before each one is
				// that slot's index byte.
				if(bufRxSCard[2*i+1] == BYTE_PAYMENT_SYS_EXIST || bufRxSCard[2*i+1] == BYTE_PAYMENT_SYS_MASTER)
					cardCount++;
			}
			ErrorReporter.log("++ mCardCount : [%s]", cardCount);

			ErrorReporter.log("++ cmdGETDATAforPaymentSysStatus : [%s]", StringUtil.toHexString(bufRxSCard));
			// cardAids is allocated here, which is why readPaymentSysByIndex must only run after
			// this returns true.
			cardAids = new String[cardCount];

			// The raw pairs are stored even for empty slots; readPaymentSysByIndex filters on the
			// status byte.
			for(i=0; i<MAX_CARD_COUNT; i++){
				paymentSysStatus[i][0] = bufRxSCard[2*i]; 
				paymentSysStatus[i][1] = bufRxSCard[2*i+1];
			}

			return true;
		}else{
			return false;
		}
	}

	/**
	 * index is one row of paymentSysStatus. Returns false for an empty slot or a missing response,
	 * and true otherwise, even when the response was not recognised.
	 */
	private boolean readPaymentSysByIndex(byte[] index)
	{
		ErrorReporter.log(">> cmdGETDATAforPaymentSysByIndex()");
		ErrorReporter.log("++ status : [%s]", StringUtil.toHexString(index));
		
		if(index[1] == BYTE_PAYMENT_SYS_NOEXIST)
			return false;

		// Captured only for the main-card log line, before aidIndex is advanced.
		int aidIndex_temp = aidIndex;
		
		byte bufTxSCard[] = {(byte)0x00, (byte)0xCA, (byte)0x01, (byte)0x00, (byte)0x00};
		byte bufTxSCard2[] = {(byte)0x00, (byte)0xCA, (byte)0x01, (byte)0x00, (byte)0x00};
		// Both requests target the same slot; the first asks with a zero length byte, and the
		// second is used only when the card reports the exact length.
		bufTxSCard2[3] = bufTxSCard[3] = index[0];
		
		byte[] bufRxSCard = m_oSmartcard.transmit(bufTxSCard);

		if(bufRxSCard != null)
		{
			int tempLen = 0;
			int lenRes = 0;

			
			byte[] bufRxSCard2 = null;

			switch(bufRxSCard[0]){
			case 108: // 0x6C: 응답 길이를 지정하여 다시 요청
			{
				// The second response byte is the exact length, which is placed in the last byte
				// of the repeat request.
				lenRes = bufRxSCard[1] & 0xFF;
				bufTxSCard2[4] = (byte)lenRes;
				ErrorReporter.log("++ lenRes : [%s]", lenRes);

				bufRxSCard2 = m_oSmartcard.transmit(bufTxSCard2);
				if( bufRxSCard2 == null )
					return false;
				// The success status must follow the data directly: with lenRes 20 it is checked
				// at offsets 20 and 21.
				if( (bufRxSCard2[lenRes] != AbstractSmartcard.RESULT_SUCCESS[0]) ||
						(bufRxSCard2[lenRes+1] != AbstractSmartcard.RESULT_SUCCESS[1])) {
					ErrorReporter.log("++ cmdGETDATAforPaymentSysByIndex-2\n"+StringUtil.bytesToString(bufRxSCard2, 0, bufRxSCard2.length));
					return false;
				}

				// The byte at offset 8 is the AID length, and the AID starts at offset 9: a length
				// of 7 covers offsets 9 to 15.
				tempLen = bufRxSCard2[8];
				ErrorReporter.log("++ lenAID : [%s]", tempLen);
				// parse AID!
				ErrorReporter.log("++ aidIndex : [%s]", aidIndex);
				cardAids[aidIndex] = "";
				cardAids[aidIndex] = StringUtil.bytesToString(bufRxSCard2, 9, tempLen);

				ErrorReporter.log(StringUtil.join(aidIndex, "++ mCardAids[", "] SUCCESS!!"));

				if(index[1] == BYTE_PAYMENT_SYS_MASTER){
					mainCardAid = cardAids[aidIndex];
					ErrorReporter.log(StringUtil.join(aidIndex_temp, "++ mCardAids[", "] is MAINCARD!!"));
				}
				// aidIndex advances only after an AID is stored, so entries stay packed in slot
				// order.
				aidIndex++;
				break;
			}
			// The first response already carries the data, so the same offsets 8 and 9 are read
			// from it without a second request.
			case -91: // 0xA5: FCI Template
			{
				tempLen = bufRxSCard[8];
				ErrorReporter.log("++ lenAID : [%s]", tempLen);
				// parse AID!
				ErrorReporter.log("++ aidIndex : [%s]", aidIndex);
				cardAids[aidIndex] = "";
				cardAids[aidIndex] = StringUtil.bytesToString(bufRxSCard, 9, tempLen);

				ErrorReporter.log(StringUtil.join(aidIndex, "++ mCardAids[", "] SUCCESS!!"));

				if(index[1] == BYTE_PAYMENT_SYS_MASTER){
					mainCardAid = cardAids[aidIndex];
					ErrorReporter.log(StringUtil.join(aidIndex_temp, "++ mCardAids[", "] is MAINCARD!!"));
				}
				aidIndex++;
				break;
			}
			// The slot is skipped: nothing is stored, aidIndex is unchanged, and the method still
			// returns true.
			default:
				ErrorReporter.log("++ cmdGETDATAforPaymentSysByIndex-1\n"+StringUtil.bytesToString(bufRxSCard, 0, bufRxSCard.length));
				break;
			}
		}else{
			return false;
		}

		return true;			
	}

	/**
	 * Parses the main AID directly from the SELECT response. The byte at offset 26 is its length,
	 * and the AID starts at offset 27: a length byte of 7 covers offsets 27 to 33. Responses of 27
	 * bytes or fewer clear mainCardAid.
	 */
	private boolean selectMainCard(byte[] aid) {
		ErrorReporter.log(">> cmdSELECTandGetMain()");
		ErrorReporter.log("++ aid : [%s]", StringUtil.toHexString(aid));

		byte[] bufRx;
		int endIdx;
		
		bufRx = m_oSmartcard.cmdSELECT(aid);

		if(bufRx.length > 27){
			endIdx = bufRx[26];
			mainCardAid = StringUtil.bytesToString(bufRx, 27, endIdx);
			return true;
		}else{
			mainCardAid = null;
			return false;
		}
	}
	
	/**
	 * Returns 0 only for RESULT_SUCCESS; a null response and every other status, including the
	 * specific errors checked below, all return -8.
	 */
	private int putMainCardAid(byte aid[])
	{
		ErrorReporter.log(">> cmdPUTDATAforSetMainCard()");
		ErrorReporter.log("++ aid : [%s]", StringUtil.toHexString(aid));
		
		byte[] bufTxSCard = null;
		// Example: a 7-byte AID gives a 12-byte command with 7 in the length byte and the AID at
		// offsets 5 to 11.
		int lenTx = 5 + aid.length;
		// Header(5 byte) + AID 길이

		bufTxSCard = new byte[ lenTx ];
		bufTxSCard[0] = (byte)0x00;
		bufTxSCard[1] = (byte)0xDA;
		bufTxSCard[2] = (byte)0x00;
		bufTxSCard[3] = (byte)0x00;
		bufTxSCard[4] = (byte)aid.length;

		for (int i=0; i<aid.length; i++)
		{
			bufTxSCard[5+i] = aid[i];
		}

		byte[] bufRxSCard = m_oSmartcard.transmit(bufTxSCard);

		if (bufRxSCard == null) {
			return -8;
		}

		ErrorReporter.log("++ cmdPUTDATAforSetMainCard : [%s]", StringUtil.toHexString(bufRxSCard));

		if (bufRxSCard[0] == AbstractSmartcard.RESULT_SUCCESS[0]
				&& bufRxSCard[1] == AbstractSmartcard.RESULT_SUCCESS[1]) {

			return 0;

		}
		else if (bufRxSCard[0] == AbstractSmartcard.ERROR_LENGTH[0]
				&& bufRxSCard[1] == AbstractSmartcard.ERROR_LENGTH[1]) {

			return -8;
		}
		else if (bufRxSCard[0] == AbstractSmartcard.ERROR_P1P2[0]
				&& bufRxSCard[1] == AbstractSmartcard.ERROR_P1P2[1]) {

			return -8;
		}
		else if (bufRxSCard[0] == AbstractSmartcard.ERROR_NOT_FOUND_AID[0]
				&& bufRxSCard[1] == AbstractSmartcard.ERROR_NOT_FOUND_AID[1]) {

			return -8;

		}
		else {

			return -8;
		}
	}

	// ===============================================================================================
	//
	// Utilities.
	//
	// ===============================================================================================

	private void ensureConnected() throws Exception {
		// Checks run in order: repository present, then component state equal to
		// EVENT_STATE_CONNECTED, then smart card present, then component permission. The first
		// failure throws the matching exception type that callers map to result codes.
		ErrorReporter.log(">> beforeExecute()");

		if( m_oGlobalRepository == null){
			throw new STIllegarStateException("***** component state is not connected !!");
		}else{
			// The card is fetched again on each call, before the state check, so m_oSmartcard is
			// the repository's current card even when the state check then fails.
			m_oSmartcard = m_oGlobalRepository.getISmartcard();

			// 50: 컴포넌트 연결 상태
			if( getState() != SEMConstants.EVENT_STATE_CONNECTED )
				throw new STIllegarStateException("***** component state is not connected !!");
		}

		if( m_oSmartcard == null){
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}

		// 컴포넌트 권한 체크
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}

	// ===============================================================================================
	//
	// Static fields.
	//
	// ===============================================================================================

	private static Credit instance = null;
}
