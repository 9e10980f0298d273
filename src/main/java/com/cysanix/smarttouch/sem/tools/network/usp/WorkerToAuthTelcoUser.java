/*
 * Runs one carrier-user authentication call against the USP server and reports the outcome to the
 * listener. run asks the USPManager singleton for the answer and wraps its auth flag, transaction
 * id and message in an STAuthInfo. It then hands typeCode, the result code and that info to
 * onTerminateFromWorker from the finally block, so the listener hears back whether the call
 * returned or threw.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.STAuthInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.profile.IAuthTelcoUser;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

import unnamed.ErrorReporter;

/**
 * Worker that asks the USP server to authenticate the carrier's user
 */
public class WorkerToAuthTelcoUser extends AbstractWorker {

    private final APITypeCode typeCode = APITypeCode.TELCO_AUTH_AUTH_TELCO_USER;

    private final String jumin;

    public WorkerToAuthTelcoUser(Context context, String strStId, String strICCID, String strPkgName, String strCompId,
                                 String jumin, OnWorkerListener listener) {
        super(context, strStId, strICCID, strPkgName, strCompId, listener);
        this.jumin = jumin;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        // Stays null on any failure, so a listener given an error code also gets null info.
        STAuthInfo authInfo = null;
        try {
            IAuthTelcoUser.Response response = USPManager.getInstance(m_oContext)
                    .authTelcoUser(m_strStId, m_strICCID, m_strPkgName, m_strCompId, jumin);
            authInfo = new STAuthInfo(response.isAuthResult(), response.getTid(), response.getAuthResult_msg());
        } catch (STUspProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            // A USP processing failure also carries its error code as the code's message; the
            // generic catch below sets no message.
            code.setMessage(e.getErrorCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
        } finally {
            // The listener is optional; without one the outcome is dropped.
            if (m_onListener != null) {
                m_onListener.onTerminateFromWorker(typeCode, code, authInfo);
            }
        }
    }
}
