/*
 * When run, posts the second personalisation result payload through USPManager. It reports a
 * boolean to the worker listener: true when the manager returned a non-null response, false on a
 * null response or any exception. On exceptions the code becomes ERROR_USP_INTERACTION_FAIL.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

import unnamed.ErrorReporter;

/**
 * 이차퍼스 결과 전달 worker
 */
public class WorkerToPostSecondPersoResult extends AbstractWorker {

    private final APITypeCode typeCode = APITypeCode.APPLET_PERSO_POST_SECOND_PERSO_RESULT;

    /**
     * Forwarded unchanged to postSecondPersoResult.
     */
    private String resultData = null;

    public WorkerToPostSecondPersoResult(
            Context context,
            String strStId, String strICCID, String strPkgName, String strCompId,
            String resultData,
            OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);

        this.resultData = resultData;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        // Every path overwrites this value before the callback reads it.
        boolean result = true;

        try {
            USPManager manager = USPManager.getInstance(m_oContext);
            // A null response maps to false while code stays SUCCESS, so listeners must check the
            // boolean as well as the code.
            result = ( manager.postSecondPersoResult(m_strStId, m_strICCID, m_strPkgName, m_strCompId, resultData) == null ) ? false : true;
        } catch (STUspProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            // Stores the USP error code on the result code object passed to the listener.
            code.setMessage(e.getErrorCode());
            result = false;
        } catch (Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            result = false;
        } finally {
            // Fires in finally, so the listener hears about every outcome of the try block.
            if (m_onListener != null) {
                m_onListener.onTerminateFromWorker(typeCode, code, result);
            }
        }
    }
}
