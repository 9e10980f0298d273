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
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableTransportation;
import unnamed.ErrorReporter;

public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	private static final byte[]		balanceCmdCashbee		= new byte[]{ (byte) 0xD4, (byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) 0x14, (byte) 0x00, (byte) 0x01 };
	
	private static Transportation instance;
	
	public void requestEnableTransportation(final String aid) {
		ErrorReporter.log(">> requestEnableTransportation()");
		ErrorReporter.log("++ aid : [%s]", aid);

		APIResultCode resultCode = APIResultCode.SUCCESS;

		try {
			// The stId is checked before connecting, so a missing or empty stId never triggers a
			// connection attempt.
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			this.ensureConnected();

			// Only one smartcard job may run at a time. A call made while a worker is busy fails
			// with ERROR_UNKNOWN.
			if( WorkerPoolExecutor.getInstance().isWorking() ) {
				throw new Exception("***** smartcard is working");
			}
			
			// If no app info is found for "STD_TRP", the resulting NullPointerException falls to
			// the generic catch and becomes ERROR_UNKNOWN.
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo("STD_TRP");
			WorkerPoolExecutor.getInstance().execute(new WorkerToRequestEnableTransportation(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(), "STD_TRP", aid, this));		// SmartCard에 Enable Transportation 수행을 요청한다.
		} catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_PARAM;
		} catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_STID;
		} catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		} catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		} catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		} catch (STIllegarPackageNameException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_PACKAGE;
		} catch (Exception e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		} finally {
			// Only failures are reported from here. On success the result comes back later through
			// this object's worker listener, so posting here as well would deliver two results for
			// one request.
			if (!APIResultCode.SUCCESS.equals(resultCode)) {
				final SEMResultData result = SEMResultData.getInstance(APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION, resultCode, null);
				// The result goes through the handler rather than being passed directly, so the
				// connection callback runs on the handler's thread.
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						getConnectionH(Transportation.this).onResultAPI(result);
					}
				});
			}
		}
	}
}
