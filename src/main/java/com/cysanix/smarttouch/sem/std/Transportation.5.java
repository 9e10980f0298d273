package com.cysanix.smarttouch.sem.std;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarPackageNameException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.ConfigDFParamData;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableAppletForTrans;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestSetConfigDF;

import unnamed.StringUtil;
import unnamed.ErrorReporter;

/**
 * Transportation
 * Transportation(교통카드)를 관리하는 클래스
 */
public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	/**
	 * 교통카드 applet 활성화 요청에 전달하는 값 (type 1 / type 2)
	 */
	private final static byte[] balanceCmdTmoney = new byte[]{(byte)0xD4, 0x10, 0x00, 0x00, 0x03, 0x00, 0x01};
	private final static byte[] balanceCmdCashbee = new byte[]{(byte)0xD4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01};

	private final String cashbeePackage;
	
	
	private static Transportation instance = null;
	
	
    


	/**
	 * STD_TRP 패키지의 config DF 설정을 요청하는 API<br>
	 * <br>
	 * 오류가 발생하면 결과를 handler를 통해 전달한다.<br>
	 * 
	 * @param configData ConfigDFParamData
	 */
	public void requestSetConfigDF(ConfigDFParamData configData) {
		ErrorReporter.log(">> requestSetConfigDF()");
		
		// Stays SUCCESS only if no catch block runs. The finally block uses this to decide whether
		// to post an error.
		APIResultCode apiResultCode = APIResultCode.SUCCESS;
		try {
			
			// A null configData is reported as ERROR_INVALID_PARAM.
			if(configData == null ) throw new IllegalArgumentException("***** aid is invalid !!");
			
			// An empty or null stId is rejected before any connection attempt.
			if( m_strStId == null || m_strStId.length() < 1 ) throw new STIllegarStIdException("***** invalid stId");
			

			String strAid = configData.getADFAID();
			ErrorReporter.log("++ aid : [%s]" , strAid);

			
			// Runs before a worker is queued, so an exception from here leaves nothing queued and
			// is mapped to a code below.
			ensureConnected();
			
			
			// If getAppInfo returns null, the NullPointerException on getPkgName is caught below
			// as ERROR_UNKNOWN.
			SEMAppInfo compInfo = m_oGlobalRepository.getAppInfo("STD_TRP");
			WorkerToRequestSetConfigDF apiWorker = new WorkerToRequestSetConfigDF(m_oContext, m_oSmartcard, m_strStId, generateIccid(), compInfo.getPkgName(), "STD_TRP", strAid, "", configData, this);
			WorkerPoolExecutor.getInstance().execute(apiWorker);
			
			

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
			// Only failures are posted from here. On success the queued worker reports back
			// through this listener, so the caller gets exactly one result either way.
			if (!APIResultCode.SUCCESS.equals(apiResultCode)) {
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_SET_CONFIGDF, apiResultCode, null);
				// Posting through m_oHandler makes the error callback run on the handler's thread,
				// not the caller's, and after this method has returned.
				m_oHandler.post(new Runnable() {
					public void run() {
						getConnectionK(Transportation.this).onResultAPI(result);
					}
				});
			}
		}
	}

    


	/**
	 * 교통카드 applet 활성화를 요청하는 API<br>
	 * 오류가 발생하면 결과를 handler를 통해 전달한다.<br>
	 * 
	 * @param idx applet type (1 또는 2)
	 */
	public void requestTransportationEnable(int idx) {
		APIResultCode apiResultCode = APIResultCode.SUCCESS;
		try {

			// Any other type value is rejected here, so the worker never sees it.
			if( idx != 1 && idx != 2 ) throw new IllegalArgumentException("***** invalid type");


			if( m_strStId == null || m_strStId.length() < 1 ) throw new STIllegarStIdException("***** invalid stId");

			
			ensureConnected();
			
			
			// Smartcard가 작업중에는 예외 처리 한다.
			if( WorkerPoolExecutor.getInstance().isWorking() ) throw new Exception("***** smartcard is working");

			// The busy check above throws a plain Exception, so a busy smartcard ends as
			// ERROR_UNKNOWN, not as a smartcard error.
			SEMAppInfo compInfo = m_oGlobalRepository.getAppInfo("STD_TRP");
			// idx is already limited to 1 or 2, so 1 sends balanceCmdTmoney and 2 sends
			// balanceCmdCashbee, passed to the worker as a hex string.
			WorkerPoolExecutor.getInstance().execute( new WorkerToRequestEnableAppletForTrans(m_oContext, m_oSmartcard, m_strStId, generateIccid(), compInfo.getPkgName(), "STD_TRP", ( idx == 1 ? StringUtil.toHexString(balanceCmdTmoney) : StringUtil.toHexString(balanceCmdCashbee) ), this) );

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
		} catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			if (!APIResultCode.SUCCESS.equals(apiResultCode)) {
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE, apiResultCode, null);
				m_oHandler.post(new Runnable() {
					public void run() {
						getConnectionC(Transportation.this).onResultAPI(result);
					}
				});
			}
		}
	}

    


}
