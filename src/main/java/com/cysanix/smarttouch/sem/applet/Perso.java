/*
 * Validates requests for applet personalization and hands each one to a network worker on a shared
 * pool. The four requests are first perso status, issue, delete and posting the second perso
 * result. Each public request method checks its arguments, the stored stId and the component
 * state, then submits a worker that is built with this object as its listener. Workers report
 * progress through onDispatchFromWorker and completion through onTerminateFromWorker, and both
 * repackage the values and post them to m_oHandler for the m_onSEManagerConnection listener. A
 * failure before submission is turned into an error result code and delivered through the same
 * handler path. checkConnection refreshes the shared m_oSmartcard field, which the issue and
 * delete workers receive, so it must run before those workers are built.
 */
package com.cysanix.smarttouch.sem.applet;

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
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetFirstPersoStatus;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToPostSecondPersoResult;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestDeleteApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueApplet;

import unnamed.ErrorReporter;

/**
 * The class is its own worker listener, so results from validation failures and from completed
 * workers both reach the same m_onSEManagerConnection through m_oHandler.
 */
public class Perso extends AbstractSEM implements AbstractWorker.OnWorkerListener {

	/**
	 * component identify<br>
	 */
	public static final String		COMPONENT_ID				= "APPLET_PERSO";

	/**
	 * instance<br>
	 */
	private static Perso			instance					= null;

	/**
	 * constructor<br>
	 * 
	 * @param context - application context
	 * @param component - component identify
	 */
	private Perso(final Context context, final String component) {
		// The superclass receives the fixed component id, so every instance registers under
		// COMPONENT_ID.
		super(context, component);

		ErrorReporter.log(">> Perso()");
		ErrorReporter.log("++ context : [%s]", (context));
		ErrorReporter.log("++ compId : [%s]", (component));
	}

	/**
	 * Retrieve the singleton instance of {@link Perso}.<br>
	 * 
	 * @param context - context
	 * 
	 * @return Instance of {@link Perso}
	 */
	public static Perso getInstance(final Context context) {
		ErrorReporter.log(">> getInstance()");
		ErrorReporter.log("++ context : [%s]");

		// Creation is lazy, so the context passed on the first call is the only one used; contexts
		// given on later calls are ignored.
		if (instance == null) {
			instance = new Perso(context, Perso.COMPONENT_ID);
		}

		return instance;
	}

	@Override
	public void finalize() {
		ErrorReporter.log(">> finalize()");

		// Only adds a log entry; all cleanup is left to the superclass.
		super.finalize();
	}

	@Override
	public void onDispatchFromWorker(APITypeCode apiType, String currState, String nextState) {
		ErrorReporter.log(">> onDispatchFromWorker()");
		ErrorReporter.log("++ api : [%s]", (apiType));
		ErrorReporter.log("++ status : [%s]", (currState));
		ErrorReporter.log("++ message : [%s]", (nextState));

		// The listener is checked before posting, so progress events that arrive while no listener
		// is set are dropped rather than queued.
		if (this.m_onSEManagerConnection != null) {
			this.m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					// The dispatch object is filled inside the runnable, so filling it and calling
					// onDispatchAPI both happen on the handler's thread.
					SEMDispatchData dispatch = SEMDispatchData.getInstance();
					dispatch.setType(apiType);
					dispatch.setStatus(currState);
					dispatch.setMessage(nextState);

					m_onSEManagerConnection.onDispatchAPI(dispatch);
				}
			});
		}
	}

	@Override
	public void onTerminateFromWorker(final APITypeCode apiType, final APIResultCode apiResultCode, final Object data) {
		ErrorReporter.log(">> onTerminateFromWorker()");
		ErrorReporter.log("++ api : [%s]", (apiType));
		ErrorReporter.log("++ result : [%s]", (apiResultCode));
		ErrorReporter.log("++ resultData : [%s]", (data));

		// The try block covers only the type-specific logging; if a worker passes non-String data,
		// the cast throws ClassCastException, which is reported and otherwise ignored.
		try {
			// result
			if (APITypeCode.APPLET_PERSO_GET_INSTALLABLE_YN.equals(apiType)) {
				ErrorReporter.log("++ installableYn : [%s]", ((String) data));
			}
			else if (APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS.equals(apiType)) {
				ErrorReporter.log("++ bResult : [%s]", ((String) data));
			}
			else if (APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET.equals(apiType)) {
				ErrorReporter.log("++ tid : [%s]", ((String) data));
			}
			else if (APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET.equals(apiType)) {
				ErrorReporter.log("++ tid : [%s]", ((String) data));
			}
			else if (APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT.equals(apiType)) {
				ErrorReporter.log("++ status : [%s]", ((String) data));
			}
		}
		catch (final Exception e) {
			ErrorReporter.report(e);
		}
		finally {
			// Because this runs in finally, the result is forwarded whatever happened while
			// logging. Like dispatch, it is dropped if no listener is set when the worker
			// finishes.
			if (this.m_onSEManagerConnection != null) {
				this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						SEMResultData resultData = SEMResultData.getInstance();
						resultData.setType(apiType);
						resultData.setResultCode(apiResultCode);
						resultData.setData(data);

						m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	/**
	 * Get Applet First Perso Status / 최초 Applet Perso 여부를 조회한다.<br>
	 * Result of this API will be notified via onResultAPI method of SEManagerConnection.<br>
	 * 
	 * @param aid
	 *            applet app id
	 */
	public void getFirstPersoStatus(String aid) {
		// The code stays SUCCESS only if the worker was submitted; that call's result then arrives
		// later through onTerminateFromWorker.
		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			ErrorReporter.log(">> getFirstPersoStatus()");
			ErrorReporter.log("++ aid : [%s]", (aid));

			// <-- PARAMETER VALIDATION
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			// The stId must already be present on the component; an empty or missing stId is
			// mapped to ERROR_INVALID_STID.
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			// PARAMETER VALIDATION -->

			checkConnection();

			// PROCESS
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			// Only the component-level checks in checkConnection run for this request; unlike the
			// three other requests, no per-aid permission check happens before submission. The
			// repository's app info supplies the package name, and a null app info would end in
			// ERROR_UNKNOWN.
			WorkerPoolExecutor executor = WorkerPoolExecutor.getInstance();
			executor.execute(new WorkerToGetFirstPersoStatus(m_oContext, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID,
					aid, this));
			// PROCESS
		}
		catch (IllegalArgumentException e) {
			// Each catch maps one validation failure to its own result code so the listener can
			// tell the causes apart.
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		}
		catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		}
		catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		}
		catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		}
		catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}
		catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		}
		catch (Exception e) {
			// Catches anything else, for example a runtime error from the repository or the
			// executor, and keeps the method from throwing to its caller.
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		}
		finally {
			// Only failures are posted here; on the success path nothing is sent until the worker
			// terminates.
			if (!APIResultCode.SUCCESS.equals(apiResultCode)) {
				// This request reports Boolean.FALSE as its failure data, while the other three
				// requests report null.
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS, apiResultCode,
						Boolean.FALSE);

				this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						// The listener is checked again when the runnable runs, so one cleared
						// after posting receives nothing.
						if (m_onSEManagerConnection != null)
							m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	/**
	 * Request Applet Issue / Applet Issue를 요청한다.<br>
	 * Result of this API will be notified via onResultAPI method of SEManagerConnection.<br>
	 * 
	 * @param aid
	 *            applet app id
	 * @param appletVersion
	 *            applet version
	 */
	public void requestIssueApplet(String aid, String appletVersion) {
		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			ErrorReporter.log(">> requestIssueApplet()");
			ErrorReporter.log("++ aid : [%s]", (aid));
			ErrorReporter.log("++ appletVersion : [%s]", (appletVersion));

			// <-- PARAMETER VALIDATION
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			// An empty version is treated the same as an empty aid and yields ERROR_INVALID_PARAM.
			if (appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			// The stId is checked after the arguments. For example, a call with aid "" and no stId
			// reports ERROR_INVALID_PARAM, not ERROR_INVALID_STID.
			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			// PARAMETER VALIDATION -->

			verifyApplet(aid);

			// PROCESS
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			WorkerPoolExecutor executor = WorkerPoolExecutor.getInstance();
			// m_oSmartcard was just refreshed by checkConnection inside verifyApplet, so the
			// worker gets the repository's current smartcard reference.
			executor.execute(new WorkerToRequestIssueApplet(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(),
					COMPONENT_ID, aid, appletVersion, this));
			// PROCESS
		}
		catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		}
		catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		}
		catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		}
		catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		}
		catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}
		catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		}
		catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		}
		finally {
			if (!APIResultCode.SUCCESS.equals(apiResultCode)) {
				// The failure result for issue carries null data.
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_ISSUE_APPLET, apiResultCode,
						null);

				this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null)
							m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	/**
	 * Request Applet Delete / Applet Delete 를 요청한다.<br>
	 * Result of this API will be notified via onResultAPI method of SEManagerConnection.<br>
	 * 
	 * @param aid
	 *            applet app id
	 * @param appletVersion
	 *            applet version
	 */
	public void requestDeleteApplet(String aid, String appletVersion) {
		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			ErrorReporter.log(">> requestDeleteApplet()");
			ErrorReporter.log("++ aid : [%s]", (aid));
			ErrorReporter.log("++ appletVersion : [%s]", (appletVersion));

			// <-- PARAMETER VALIDATION
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (appletVersion == null || appletVersion.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			// PARAMETER VALIDATION -->

			verifyApplet(aid);

			// PROCESS
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			WorkerPoolExecutor executor = WorkerPoolExecutor.getInstance();
			// Same order as issue: verifyApplet refreshes m_oSmartcard before it is passed to the
			// delete worker.
			executor.execute(new WorkerToRequestDeleteApplet(m_oContext, m_oSmartcard, m_strStId, generateIccid(), appInfo.getPkgName(),
					COMPONENT_ID, aid, appletVersion, this));
			// PROCESS
		}
		catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		}
		catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		}
		catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		}
		catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		}
		catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}
		catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		}
		catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		}
		finally {
			if (!APIResultCode.SUCCESS.equals(apiResultCode)) {
				// The failure result for delete carries null data.
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET, apiResultCode,
						null);

				this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null)
							m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	/**
	 * Post Second Perso Result<br>
	 * Result of this API will be notified via onResultAPI method of SEManagerConnection.<br>
	 * 
	 * @param aid
	 *            applet app id
	 */
	public void postSecondPersoResult(String aid) {
		APIResultCode apiResultCode = APIResultCode.SUCCESS;

		try {
			ErrorReporter.log(">> postSecondPersoResult()");
			ErrorReporter.log("++ aid : [%s]", (aid));

			// <-- PARAMETER VALIDATION
			if (aid == null || aid.length() < 1) {
				throw new IllegalArgumentException("***** aid is invalid !!");
			}

			if (m_strStId == null || m_strStId.length() < 1) {
				throw new STIllegarStIdException("***** invalid stId");
			}
			// PARAMETER VALIDATION -->

			verifyApplet(aid);

			// PROCESS
			SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo(COMPONENT_ID);
			WorkerPoolExecutor executor = WorkerPoolExecutor.getInstance();
			// Unlike issue and delete, this worker is not given the smartcard reference.
			executor.execute(new WorkerToPostSecondPersoResult(m_oContext, m_strStId, generateIccid(), appInfo.getPkgName(), COMPONENT_ID,
					aid, this));
			// PROCESS
		}
		catch (IllegalArgumentException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_PARAM;
		}
		catch (STIllegarStIdException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_STID;
		}
		catch (STIllegarStateException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
		}
		catch (STIllegarSmartCardException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
		}
		catch (STIllegarCompPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
		}
		catch (STIllegarAidPermissionException e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
		}
		catch (Exception e) {
			ErrorReporter.report(e);
			apiResultCode = APIResultCode.ERROR_UNKNOWN;
		}
		finally {
			if (!APIResultCode.SUCCESS.equals(apiResultCode)) {
				// The failure result for second perso carries null data.
				final SEMResultData resultData = SEMResultData.getInstance(APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT, apiResultCode,
						null);

				this.m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_onSEManagerConnection != null)
							m_onSEManagerConnection.onResultAPI(resultData);
					}
				});
			}
		}
	}

	/****************************************************** UTILS ****************************************************/

	/**
	 * Before execute<br>
	 * 
	 * @param aid
	 *            applet aid
	 * 
	 * @throws Exception
	 *             exception
	 */
	private void verifyApplet(final String aid) throws Exception {
		// Component checks run before the per-aid permission check, so an unconnected component is
		// reported as a state error even when the aid would also be refused. Any exception from
		// checkPermissionApplets reaches the caller's catch chain.
		ErrorReporter.log(">> beforeExecute()");

		checkConnection();

		m_oGlobalRepository.checkPermissionApplets(aid);
	}

	/**
	 * Before execute<br>
	 * 
	 * @throws Exception
	 *             exception
	 */
	private void checkConnection() throws Exception {
		ErrorReporter.log(">> beforeExecute()");

		// A missing repository is reported as the same not-connected state error as a wrong state
		// value.
		if (this.m_oGlobalRepository == null) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}

		// The smartcard field is overwritten on every check, before the state test, so it is
		// updated even when the checks that follow fail.
		m_oSmartcard = this.m_oGlobalRepository.getISmartcard();

		// Checking component state (50 = connected).
		if (getState() != SEMConstants.EVENT_STATE_CONNECTED) {
			throw new STIllegarStateException("***** component state is not connected !!");
		}

		// Runs after the state check, so a disconnected component with no smartcard reports
		// ERROR_INVALID_COMPONENT_STATE rather than ERROR_INVALID_SMARTCARD.
		if (m_oSmartcard == null) {
			throw new STIllegarSmartCardException("***** smartcard is not available !!");
		}

		// Checking permission
		this.m_oGlobalRepository.checkPermissionComponents(this.getCompID());
	}

}
