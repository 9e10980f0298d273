/*
 * When run, requests the credit card applet list from USPManager and passes the list of
 * STAppletInfo to the worker listener. On any exception it passes null with
 * ERROR_USP_INTERACTION_FAIL instead. USP exceptions also attach their error code to the result
 * code.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.STAppletInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

import java.util.List;

import unnamed.ErrorReporter;

/**
 * 신용카드 앱리스트 worker
 */
public class WorkerToRequestCreditCardList extends AbstractWorker {

    /**
     * Sent with the callback so the listener can identify this request.
     */
    private final APITypeCode typeCode = APITypeCode.STD_CRD_GET_CREDIT_CARD_LIST;

    public WorkerToRequestCreditCardList(
            Context context,
            String strStId, String strICCID, String strPkgName, String strCompId,
            OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        List<STAppletInfo> list = null;

        try {
            USPManager manager = USPManager.getInstance(m_oContext);
            // A null response or body throws here and is handled by the generic catch, leaving
            // list null.
            list = manager.getCreditCardList(m_strStId, m_strICCID, m_strPkgName, m_strCompId).getBody().getList();
        } catch(STUspProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            // The USP error code travels to the listener on the result code object.
            code.setMessage(e.getErrorCode());
        } catch(Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
        } finally {
            // In finally, so the listener is notified on success and after either caught failure.
            if(m_onListener != null) {
                m_onListener.onTerminateFromWorker(typeCode, code, list);
            }
        }
    }
}
