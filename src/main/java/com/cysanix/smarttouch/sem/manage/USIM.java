/*
 * Provides a single shared component that asks background workers for USIM card details or the
 * full applet list and passes their progress and results to one registered connection listener.
 * Each request method first checks the stId, then the connection state, the smartcard and the
 * component permission, and only then submits a worker to the shared pool with this object as its
 * listener. A failed check becomes an error result code, which is handed to the listener through
 * the handler. A successful submission leaves all reporting to the two worker callbacks, and both
 * of them post to the handler before they call the listener.
 */
package com.cysanix.smarttouch.sem.manage;

import android.content.Context;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToAppletListByAll;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetUsimInfo;

import java.util.List;

import unnamed.ErrorReporter;

/**
* 
* USIM SEM extended abstract class <br>
*
*/
public class USIM extends AbstractSEM implements AbstractWorker.OnWorkerListener{
	/**
	 * COMPONENT_ID : COMPONENT TYPE ID<br>
	 */
	public static final String COMPONENT_ID = "MGR_USIM";

	/**
	 * instance : USIM SEM instance<br>
	 */
	private static USIM instance = null;

	/**
	 * Constructor<br>
	 * @param p_oContext
	 * @param p_strCompID
	 */
	private USIM(Context p_oContext, String p_strCompID) {
		// The base class receives the fixed component id, which is later used through getCompID()
		// to look up app info and check permissions.
		super(p_oContext, p_strCompID);
		ErrorReporter.log(">> USIM()");
		ErrorReporter.log("++ context : [%s]", p_oContext);
		ErrorReporter.log("++ compId : [%s]", p_strCompID);
	}

	/**
	* static instance generate<br>
	* 
	* @param context Context(application)
	* @return com.cysanix.smarttouch.sem.manage.USIM
	*/
	public static USIM getInstance(Context context) {
		ErrorReporter.log(">> getInstance()");
		ErrorReporter.log("++ context : [%s]", context);
		// The instance is created lazily on the first call, so the context given on any later call
		// is ignored and the first context stays in use.
		if (null == instance)
			instance = new USIM(context, COMPONENT_ID);
		return (USIM) instance;
	}

	/* (non-Javadoc)
	 * @see com.cysanix.smarttouch.sem.AbstractSEM#finalize()
	 */
	@Override
	public void finalize() {
		ErrorReporter.log(">> finalize()");
		
		super.finalize();
	}
	
	/**
	 * this api is to get USIM information.<br>
	 * <b>call onResultAPI(SEMResultData)</b> <br>
	 */
	public void getUsimInfo() {
		ErrorReporter.log(">> getUsimInfo()");
	
		APIResultCode resultCode = APIResultCode.SUCCESS;
		final APITypeCode api = APITypeCode.MGR_USIM_GET_USIM_INFO;
	
		// The checks run in a fixed order: the stId first, then verifyConnectionState, then the
		// app-info lookup. The first failure picks the result code, so an empty stId reports
		// ERROR_INVALID_STID even when the component is also disconnected.
		try {
			if (null == m_strStId || m_strStId.length() < 1)
				throw new STIllegarStIdException("***** invalid stId");
	
			verifyConnectionState();
	
			SEMAppInfo appinfo = m_oGlobalRepository.getAppInfo(getCompID());
			// On success this method reports nothing itself, and the result arrives later through
			// onTerminateFromWorker. If getAppInfo returns null, the call to getPkgName throws and
			// the generic catch maps it to ERROR_UNKNOWN.
			WorkerPoolExecutor.getInstance().execute(new WorkerToGetUsimInfo(m_oContext, m_strStId, generateIccid(), appinfo.getPkgName(), COMPONENT_ID, this));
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
			// An error is posted only when a check failed and a listener is registered. With no
			// listener the failure is only logged through ErrorReporter and the caller gets no
			// callback.
			if (!APIResultCode.SUCCESS.equals(resultCode) && null != m_onSEManagerConnection) {
				final SEMResultData data = SEMResultData.getInstance(api, resultCode, null);
				// The error callback is posted rather than called directly, so the listener gets
				// it on the handler's thread after this method has returned, just like results
				// coming from a worker.
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						getUsimInfoConnection(USIM.this).onResultAPI(data);
					}
				});
			}
		}
	}
	
	/**
	 * this api is to get list of applet information from USIM.<br>
	 * <b>call onResultAPI(SEMResultData)</b> <br>
	 */
	public void getAppletListByAll() {
		ErrorReporter.log(">> getAppletListByAll()");
	
		APIResultCode resultCode = APIResultCode.SUCCESS;
		final APITypeCode api = APITypeCode.MGR_USIM_GET_APPLET_LIST_BY_ALL;
	
		// This uses the same validation order and result-code mapping as getUsimInfo, with the
		// applet-list API code and worker instead.
		try {
			if (null == m_strStId || m_strStId.length() < 1)
				throw new STIllegarStIdException("***** invalid stId");
	
			verifyConnectionState();
	
			SEMAppInfo appinfo = m_oGlobalRepository.getAppInfo(getCompID());
			WorkerPoolExecutor.getInstance().execute(new WorkerToAppletListByAll(m_oContext, m_strStId, generateIccid(), appinfo.getPkgName(), COMPONENT_ID, this));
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
			if (!APIResultCode.SUCCESS.equals(resultCode) && null != m_onSEManagerConnection) {
				final SEMResultData data = SEMResultData.getInstance(api, resultCode, null);
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						getAppletListConnection(USIM.this).onResultAPI(data);
					}
				});
			}
		}
	}

	@Override
	public void onDispatchFromWorker(final APITypeCode api, final String status, final String message) {
		ErrorReporter.log(">> onDispatchFromWorker()");
		ErrorReporter.log("++ api : [%s]", api);
		ErrorReporter.log("++ status : [%s]", status);
		ErrorReporter.log("++ message : [%s]", message);
	
		if (null != m_onSEManagerConnection) {
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					SEMDispatchData dispatchData = SEMDispatchData.getInstance();
					dispatchData.setType(api);
					dispatchData.setStatus(status);
					dispatchData.setMessage(message);
					getDispatchConnection(USIM.this).onDispatchAPI(dispatchData);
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
	
		// The casts here serve only the log lines. If resultData has an unexpected type, the
		// ClassCastException is reported but the finally block still forwards the original object.
		try {
			if (APITypeCode.MGR_USIM_GET_USIM_INFO.equals(api)) {
				STUsimCardInfo usimCardInfo = (STUsimCardInfo)resultData;
				ErrorReporter.log("++ usimCardInfo : [%s]", usimCardInfo);
			}
			else if (APITypeCode.MGR_USIM_GET_APPLET_LIST_BY_ALL.equals(api)) {
				List listAppletInfos = (List)resultData;
				ErrorReporter.log("++ listAppletInfos : [%s]", listAppletInfos);
			}
		}
		catch (Exception e) {
			ErrorReporter.report(e);
		}
		finally {
			// Every completion is forwarded with the worker's own result code and data, whether it
			// succeeded or failed, as long as a listener is registered.
			if (null != m_onSEManagerConnection) {
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						SEMResultData resultDate = SEMResultData.getInstance();
						resultDate.setType(api);
						resultDate.setResultCode(result);
						resultDate.setData(resultData);
						getResultConnection(USIM.this).onResultAPI(resultDate);
					}
				});
			}
		}
	}
	
	/**
	 * getDispatchConnection : dispatch event interface Generator<br>
	 * 
	 * @param usim USIM SEM
	 * @return SEManagerConnection
	 */
	public static SEManagerConnection getDispatchConnection(USIM usim) {
		// This accessor and the other three static connection accessors all return the same
		// m_onSEManagerConnection field.
		return usim.m_onSEManagerConnection;
	}

	/**
	 * getResultConnection : result Data interface Generator<br>
	 * 
	 * @param usim USIM SEM
	 * @return SEManagerConnection
	 */
	public static SEManagerConnection getResultConnection(USIM usim) {
		return usim.m_onSEManagerConnection;
	}

	/**
	 * verifyConnectionState : State verify for this SEM<br>
	 * 
	 * @throws Exception
	 */
	private void verifyConnectionState() throws Exception {
		// Every check that fails throws, so a normal return means the request may be submitted.
		// Any exception raised by checkPermissionComponents goes up to the caller's catch blocks.
		ErrorReporter.log(">> beforeExecute()");
	
		if (null == m_oGlobalRepository) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		// The smartcard reference is refreshed from the repository before the state check, so
		// m_oSmartcard is updated even when the state check then fails.
		m_oSmartcard = m_oGlobalRepository.getISmartcard();
		// 50 is the connected component state
		if (50 != getState()) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}
		// The smartcard check comes after the state check, so a disconnected component reports a
		// state error even if no smartcard is present.
		if (null == m_oSmartcard) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}
		m_oGlobalRepository.checkPermissionComponents(getCompID());
	}
	
	/**
	 * getUsimInfoConnection : result Data interface Generator<br>
	 * 
	 * @param usim USIM SEM
	 * @return SEManagerConnection
	 */
	public static SEManagerConnection getUsimInfoConnection(USIM usim) {
		// The result of a failed getUsimInfo is sent to the listener through this accessor.
		return usim.m_onSEManagerConnection;
	}
	
	/**
	 * getAppletListConnection : result Data interface Generator<br>
	 * 
	 * @param usim USIM SEM
	 * @return SEManagerConnection
	 */
	public static SEManagerConnection getAppletListConnection(USIM usim) {
		// The result of a failed getAppletListByAll is sent to the listener through this accessor.
		return usim.m_onSEManagerConnection;
	}
}
