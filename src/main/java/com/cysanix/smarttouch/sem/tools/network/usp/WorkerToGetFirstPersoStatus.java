/*
 * When run, asks USPManager for the lifecycle state of the applet named by appletAid and reports
 * the resulting string to the worker listener. The service id, ICCID, package name and company id
 * come from AbstractWorker. Any exception becomes ERROR_USP_INTERACTION_FAIL, and the listener
 * receives a null body.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

import unnamed.ErrorReporter;

/**
 * 현재 상태 확인 worker
 */
public class WorkerToGetFirstPersoStatus extends AbstractWorker {
    /**
     * Passed with every callback so the listener can tell which request finished.
     */
    private final APITypeCode typeCode = APITypeCode.APPLET_PERSO_GET_FIRST_PERSO_STATUS;

    private String appletAid = null;

    public WorkerToGetFirstPersoStatus(
            Context context,
            String strStId, String strICCID, String strPkgName, String strCompId,
            String appletAid,
            OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);

        this.appletAid = appletAid;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        String resultBody = null;

        try {
            USPManager manager = USPManager.getInstance(m_oContext);
            // A null response or body throws NullPointerException here; the generic catch then
            // reports ERROR_USP_INTERACTION_FAIL and resultBody stays null.
            resultBody = manager.getAppletLifeCycle(m_strStId, m_strICCID, m_strPkgName, m_strCompId, appletAid).getBody().getAppletLifeCycle();
        } catch (STUspProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            // The exception's error code is attached to the result code object that the listener
            // receives.
            code.setMessage(e.getErrorCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
        } finally {
            if (m_onListener != null) {
                m_onListener.onTerminateFromWorker(typeCode, code, resultBody);
            }
        }
    }
}
