/*
 * Asks OTAManager to enable a blocked applet on the given smartcard and reports a transaction id
 * to the worker listener. The type code, listener and tid listener are registered on the
 * OTAManager instance before the call and cleared with nulls in finally. The tid comes only from
 * the tid listener. Any failure becomes ERROR_OTA_INTERACTION_FAIL.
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
 * 애플릿잠금해제요청 worker
 */
public class WorkerToRequestEnableApplet extends AbstractWorker {

    private final APITypeCode typeCode = APITypeCode.MGR_APPLET_REQUEST_ENABLE_APPLET;

    /**
     * Assigned only from the tid listener in finally, so it stays null when that listener returns
     * null.
     */
    private String tid = null;

    private AbstractSmartcard smartcard = null;

    private String aid = null;
    /**
     * Passed unchanged to enableApplet along with aid.
     */
    private String enableParam = null;

    public WorkerToRequestEnableApplet(Context context, AbstractSmartcard smartcard,
                                       String strStId, String strICCID, String strPkgName, String strCompId,
                                       String aid, String enableParam,
                                       OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);

        this.smartcard = smartcard;

        this.aid = aid;
        this.enableParam = enableParam;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        try {
            OTAManager manager = OTAManager.getInstance(m_oContext);
            // Registration precedes enableApplet so the manager holds the listeners during the
            // exchange.
            manager.setOnWorkerListener(typeCode, m_onListener, m_tidListener);
            OtaResult result = manager.enableApplet(smartcard, m_strICCID, m_strStId, m_strCompId, aid, enableParam);
            if (result.isFail()) {
                // Routed to the generic catch: ERROR_OTA_INTERACTION_FAIL with no message set.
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
            // manager is scoped to the try block, so the instance is fetched again to clear the
            // registration.
            OTAManager.getInstance(m_oContext).setOnWorkerListener(null, null, null);
            // The tid listener is the only source of tid in this worker.
            String temp = m_tidListener.getTidFromListener();
            if (temp != null) {
                tid = temp;
            }
        }
        // Called after finally, once the registration is cleared and tid is settled.
        if (m_onListener != null) {
            m_onListener.onTerminateFromWorker(typeCode, code, tid);
        }
    }
}
