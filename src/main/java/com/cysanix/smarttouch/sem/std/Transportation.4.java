package com.cysanix.smarttouch.sem.std;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarPackageNameException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockAppletForTmoney;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestLockTransporatation;

import unnamed.ErrorReporter;
import unnamed.StringUtil;

/**
 * Both lock requests hand work to WorkerPoolExecutor with this object as the OnWorkerListener.
 * Failures raised before that hand-off are posted through m_oHandler instead.
 */
public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener{
	
	private static Transportation instance = null;
	
	/**
	 * Handed to the Tmoney lock worker as text through StringUtil.toText.
	 */
	private static final byte[] balanceCmdTmoney = {(byte)0xd4, 0x10, 0x00, 0x00, 0x03, 0x00, 0x01};
	private static final byte[] balanceCmdCashbee = {(byte)0xd4, 0x10, 0x00, 0x00, 0x14, 0x00, 0x01};
	
	private String aid;
	
	public void requestLockTmoney() {
		ErrorReporter.log(">> requestLockTmoney()");

		APIResultCode errorCode = APIResultCode.SUCCESS;

		try {
			// A null or empty stId is rejected before any connection attempt and reported as
			// ERROR_INVALID_STID.
			if(m_strStId == null || m_strStId.length() < 1){
				throw new STIllegarStIdException("***** invalid stId");
			}
			ensureConnectedForTmoney();

			// Only one worker may run at a time. A busy executor throws a plain Exception, so the
			// caller gets ERROR_UNKNOWN.
			if(WorkerPoolExecutor.getInstance().isWorking()){
				throw new Exception("***** smartcard is working");
			}

			// A null appInfo would throw NullPointerException on getPkgName(), which also ends up
			// as ERROR_UNKNOWN.
			SEMAppInfo appInfo = m_oGlobalRepository
					.getAppInfo("STD_TRP");

			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestLockAppletForTmoney(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), "STD_TRP", StringUtil.toHexString(balanceCmdTmoney), this));
		}catch(STIllegarStIdException e){
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_PACKAGE;
		}catch (Exception e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_UNKNOWN;
		} finally{
			// Deliver the failure result on the handler's thread
			if (! APIResultCode.SUCCESS.equals(errorCode)) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_LOCK_TMONEY, errorCode, null);
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Transportation.getLockTmoneyConnection(Transportation.this).onResultAPI(resultData);
					}
				});	
			}
		}

	}

	public void requestLockTransportation(String aid) {
		ErrorReporter.log(">> requestLockTransportation()");
		ErrorReporter.log("++ aid : [%s]", aid);

		APIResultCode errorCode = APIResultCode.SUCCESS;

		try {
			// Same checks, in the same order, as requestLockTmoney, but this path uses
			// ensureConnected().
			if(m_strStId == null || m_strStId.length() < 1){
				throw new STIllegarStIdException("***** invalid stId");
			}
			
			ensureConnected ();

			if(WorkerPoolExecutor.getInstance().isWorking()){
				throw new Exception("***** smartcard is working");
			}
			
			SEMAppInfo appInfo = m_oGlobalRepository
					.getAppInfo("STD_TRP");
			
			// The aid parameter is passed to the worker as given, without any check.
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestLockTransporatation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), "STD_TRP", aid, this));
		}catch(STIllegarStIdException e){
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_INVALID_PACKAGE;
		}catch (Exception e) {
			ErrorReporter.report(e);
			errorCode = APIResultCode.ERROR_UNKNOWN;
		} finally{
			// Deliver the failure result on the handler's thread
			if (! APIResultCode.SUCCESS.equals(errorCode)) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_LOCK_TRANSPORTATION, errorCode, null);
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Transportation.getLockTransportationConnection(Transportation.this).onResultAPI(resultData);
					}
				});	
			}
		}

	}

}
