package com.cysanix.smarttouch.sem.std;

import com.cysanix.smarttouch.sem.AbstractSEM;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarSmartCardException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStIdException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarStateException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.WorkerPoolExecutor;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestIssueTransportation;
import unnamed.ErrorReporter;

public class Transportation extends AbstractSEM implements AbstractWorker.OnWorkerListener {
    private static Transportation instance = null;
    private static final byte[] PROPRIETARY_AID = {-44, 16, 0, 0, 20, 0, 1};
    private static final byte[] INTERNATIONAL_AID = {-96, 0, 0, 4, 82, 0, 1};

    /**
     * Never throws to the caller. A failure found here is posted through the handler, and success
     * is reported later by the worker callback.
     */
    public void requestIssueTransportation(String aid) {
        ErrorReporter.log(">> requestIssueMCard()");
        ErrorReporter.log("++ aid : [%s]", aid);

        APIResultCode resultCode = APIResultCode.SUCCESS;
        try {
            // A null or empty aid becomes ERROR_INVALID_PARAM. The check runs before the stId
            // check, so a call with both missing reports only the invalid parameter.
            if (aid == null || aid.length() < 1) {
                throw new IllegalArgumentException("***** aid is invalid !!");
            }

            if (m_strStId == null || m_strStId.length() < 1) {
                throw new STIllegarStIdException("***** invalid stId");
            }

            // Anything this throws is turned into a result code below rather than propagated.
            ensureConnected();

            SEMAppInfo appInfo = m_oGlobalRepository.getAppInfo("STD_TRP");

            WorkerPoolExecutor wpe = WorkerPoolExecutor.getInstance();
            // Passing this as the listener lets the worker's outcome reach onWorker callbacks. The
            // request then runs off the calling thread.
            wpe.execute(new WorkerToRequestIssueTransportation(m_oContext, m_oSmartcard, m_strStId,
                    generateIccid(), appInfo.getPkgName(), "STD_TRP", aid, "", this));

        } catch (IllegalArgumentException iae) {
            ErrorReporter.report(iae);
            resultCode = APIResultCode.ERROR_INVALID_PARAM;
        } catch (STIllegarStIdException se) {
            ErrorReporter.report(se);
            resultCode = APIResultCode.ERROR_INVALID_STID;
        } catch (STIllegarStateException stIllegarStateException) {
            ErrorReporter.report(stIllegarStateException);
            resultCode = APIResultCode.ERROR_INVALID_COMPONENT_STATE;
        } catch (STIllegarSmartCardException stIllegarSmartCardException) {
            ErrorReporter.report(stIllegarSmartCardException);
            resultCode = APIResultCode.ERROR_INVALID_SMARTCARD;
        } catch (STIllegarCompPermissionException stIllegarCompPermissionException) {
            ErrorReporter.report(stIllegarCompPermissionException);
            resultCode = APIResultCode.ERROR_COMPONENT_PERMISSION_FAIL;
        } catch (STIllegarAidPermissionException stIllegarAidPermissionException) {
            ErrorReporter.report(stIllegarAidPermissionException);
            resultCode = APIResultCode.ERROR_AID_PERMISSION_FAIL;
        } catch (Exception e) {
            ErrorReporter.report(e);
            resultCode = APIResultCode.ERROR_UNKNOWN;
        } finally {
            // failures are reported asynchronously; success is reported by the worker callback
            if (!resultCode.equals(APIResultCode.SUCCESS)) {
                final SEMResultData result = SEMResultData.getInstance(
                        APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION, resultCode, null);
                // The listener runs on the handler's thread after this method returns, even for
                // argument errors.
                m_oHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Transportation.resultConnection(Transportation.this).onResultAPI(result);
                    }
                });
            }
        }
    }
}
