/*
 * Asks OTAManager to delete an applet from the given smartcard and reports the transaction id to
 * the worker listener. The type code, listener and tid listener are registered on the OTAManager
 * instance before the call and cleared in finally. A non-null tid from the tid listener replaces
 * the one in the OtaResult. Any failure becomes ERROR_OTA_INTERACTION_FAIL.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import unnamed.ErrorReporter;

/**
 * 애플릿삭제요청 worker
 */
public class WorkerToRequestDeleteApplet extends AbstractWorker {

    private final APITypeCode typeCode = APITypeCode.APPLET_PERSO_REQUEST_DELETE_APPLET;

    /**
     * Taken from the OtaResult and overridden by the tid listener when that returns non-null.
     */
    private String tid = null;

    private AbstractSmartcard smartcard = null;

    private String aid = null;
    /**
     * Passed unchanged to requestDeleteApplet with aid.
     */
    private String deleteParam = null;

    public WorkerToRequestDeleteApplet(Context context, AbstractSmartcard smartcard,
                                       String strStId, String strICCID, String strPkgName, String strCompId,
                                       String aid, String deleteParam,
                                       OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);

        this.smartcard = smartcard;

        this.aid = aid;
        this.deleteParam = deleteParam;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        try {
            OTAManager manager = OTAManager.getInstance(m_oContext);
            // Registration precedes the delete request so the manager has these listeners while
            // the exchange runs.
            manager.setOnWorkerListener(typeCode, m_onListener, m_tidListener);
            OtaResult result = manager.requestDeleteApplet(smartcard, m_strICCID, m_strStId, m_strCompId, aid, deleteParam);
            // Captured before the isFail check, so a failed exchange still reports its tid.
            tid = result.getTid();
            if (result.isFail()) {
                // Handled by the generic catch: ERROR_OTA_INTERACTION_FAIL with no message.
                throw new Exception("***** ota interaction fail !!");
            }
        } catch (STOtaProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
            code.setMessage(e.getErrorCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_OTA_INTERACTION_FAIL;
        } finally {
            // manager is scoped to the try block, so the instance is fetched again here to clear
            // the registration.
            OTAManager.getInstance(m_oContext).setOnWorkerListener(null, null, null);
            // Listener tid "B" replaces result tid "A"; a null listener tid keeps "A".
            String temp = m_tidListener.getTidFromListener();
            if (temp != null) {
                tid = temp;
            }
        }
        // Runs after finally, when the registration is gone and tid is settled.
        if (m_onListener != null) {
            m_onListener.onTerminateFromWorker(typeCode, code, tid);
        }
    }
}
