/*
 * Runs telco user authentication through a single shared instance. authTelcoUser checks its input
 * and the component state, hands a WorkerToAuthTelcoUser to the shared worker pool, and returns at
 * once. The worker reports back through the OnWorkerListener callbacks. Auth passes each progress
 * message and final result to the registered SEManagerConnection by posting onto m_oHandler.
 * Failures found before the worker starts become an APIResultCode and go through the same
 * connection, so a registered caller gets them the same way as worker results.
 */
package com.cysanix.smarttouch.sem.telco;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEMConstants;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToAuthTelcoUser;

import unnamed.ErrorReporter;

public class Auth extends AbstractSEM implements AbstractWorker.OnWorkerListener {
	
	public static final String COMPONENT_ID = "TELCO_AUTH";

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static Auth instance = null;

	/**
	 * All three accessors return the same m_onSEManagerConnection field, read when called, so a
	 * posted Runnable sees the connection as it stands when it runs rather than when it was
	 * posted.
	 */
	public static SEManagerConnection getResultConnection(Auth obj) {
		return obj.m_onSEManagerConnection;
	}

	public static SEManagerConnection getDispatchConnection(Auth obj) {
		return obj.m_onSEManagerConnection;
	}

	public static SEManagerConnection getCallbackConnection(Auth obj) {
		return obj.m_onSEManagerConnection;
	}
	
	private Auth(Context context, String compId) {
		super(context, compId);
		ErrorReporter.log(">> USIM()");
		ErrorReporter.log("++ context : [%s]", context);
		ErrorReporter.log("++ compId : [%s]", compId);

	}

	/**
	 * The context is used only on the first call; once the instance exists, the argument is
	 * ignored and the same object is returned.
	 */
	public static Auth getInstance(Context context) {
		ErrorReporter.log(">> getInstance()");
		ErrorReporter.log("++ context : [%s]");
		
		if (instance == null)
			instance = new Auth(context, COMPONENT_ID);
		
		return instance;
	}
	
	/**
	 * 
	 * @param jumin
	 * 	    본인확인 정보 (주민등록번호 & 외국인등록번호)
	 */
	public void authTelcoUser(final String jumin) {
		ErrorReporter.log(">> authTelcoUser()");
		// the identity number itself is never written to the log
		ErrorReporter.log("++ jumin : [%s]", jumin == null ? null : "****");
		
		// Stays SUCCESS only if the worker is submitted without an exception; the finally block
		// uses it to decide whether to report a failure right away.
		APIResultCode resultCode = APIResultCode.SUCCESS;
		
		try {
			
			// Checks run in order: identity number, then stId, then component readiness, so an
			// empty jumin reports ERROR_INVALID_PARAM even when the component is not connected.
			if (jumin == null || jumin.length() < 1) {
				throw new IllegalArgumentException("***** invalid param");
			}
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}

			checkReadyToExecute();
			
			// If getAppInfo returns null, getPkgName throws a NullPointerException, which the
			// generic catch turns into ERROR_UNKNOWN.
			SEMAppInfo oApp = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			
			// Returns once the worker is queued; the real outcome arrives later through
			// onTerminateFromWorker, since this object is passed as the listener.
			WorkerPoolExecutor.getInstance().execute(
					new WorkerToAuthTelcoUser(m_oContext, m_strStId,
							generateIccid(), oApp.getPkgName(), COMPONENT_ID, jumin, this));
		}
		catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_PARAM;
		}
		catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_STID;
		}
		catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		}
		catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		}
		catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}
		catch (Exception e) {
			ErrorReporter.report(e);
			resultCode = APIResultCode.ERROR_UNKNOWN;
		}
		finally {
			// On success nothing is posted here, because the worker delivers the result; on
			// failure the code goes through the handler only when a connection is registered,
			// otherwise it is only logged.
			if (!APIResultCode.SUCCESS.equals(resultCode) && m_onSEManagerConnection != null) {
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.TELCO_AUTH_AUTH_TELCO_USER, resultCode, false);
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Auth.getCallbackConnection(Auth.this).onResultAPI(resultData);
					}
				});
			}
		}
	}
	
	@Override
	public void finalize() {
		ErrorReporter.log(">> finalize()");
		
		super.finalize();
	}

	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status,
			final String message) {
		ErrorReporter.log(">> onDispatchFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ status : [%s]", status);
		ErrorReporter.log("++ message : [%s]", message);
		
		// With no connection registered, the progress message is dropped after logging; otherwise
		// the dispatch data is built inside the Runnable on the handler's thread.
		if (m_onSEManagerConnection != null) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMDispatchData dispatchData = SEMDispatchData.getInstance();
					dispatchData.setType(api);
					dispatchData.setStatus(status);
					dispatchData.setMessage(message);

					Auth.getDispatchConnection(Auth.this).onDispatchAPI(
							dispatchData);
				}
			});
		}
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode api, final APIResultCode result, final Object resultData) {
		ErrorReporter.log(">> onTerminateFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ result : [%s]", result);
		ErrorReporter.log("++ resultData : [%s]", resultData);

		try {
			
			// Only the telco auth result is cast and dumped; a resultData of another type throws
			// here and is reported, and the finally block still delivers the result.
			if (APITypeCode.TELCO_AUTH_AUTH_TELCO_USER.equals(api)) {
				AbstractDao authInfo = (STAuthInfo) resultData;
				authInfo.dump(authInfo);
			}
		}
		catch (Exception e) {
			ErrorReporter.report(e);
		}
		finally {
			if (m_onSEManagerConnection != null) {

				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						SEMResultData resultApi = SEMResultData.getInstance();
						resultApi.setType(api);
						resultApi.setResultCode(result);
						resultApi.setData(resultData);

						Auth.getResultConnection(Auth.this).onResultAPI(
								resultApi);
					}
				});
			}
		}
	}
	
	/**
	 * Throws on the first unmet condition; the smartcard is read from the repository before the
	 * state check, so m_oSmartcard is refreshed even when the state check then fails.
	 */
	private void checkReadyToExecute() throws Exception {
		ErrorReporter.log(">> beforeExecute()");

		if (m_oGlobalRepository == null) {
			throw new STIllegarStateException(
					"***** component state is not connected !!");
		}

		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		
		if (getState() != SEMConstants.EVENT_STATE_CONNECTED) {
			throw new STIllegarStateException(
					"***** component state is not connected !!");
		}
		
		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException(
					"***** smartcard is not available !!");
		}

		// Runs last, after the state and smartcard checks pass; anything it throws reaches
		// authTelcoUser's catch blocks.
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}

}
