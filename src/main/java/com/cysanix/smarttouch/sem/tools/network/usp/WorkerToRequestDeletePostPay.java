/*
 * Asks OTAManager to delete a post-pay applet from the given smartcard and reports the transaction
 * id to the worker listener. It uses the same requestDeleteApplet call as the applet delete
 * worker, but tags callbacks with STD_TRP_REQUEST_DELETE_POST_PAY. Listeners are registered on the
 * manager before the call and cleared in finally. Any failure yields ERROR_OTA_INTERACTION_FAIL.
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
 * 후불 삭제요청 worker
 */
public class WorkerToRequestDeletePostPay extends AbstractWorker {
    /**
     * This type code, not the applet delete one, is what the listener sees.
     */
    private final APITypeCode typeCode = APITypeCode.STD_TRP_REQUEST_DELETE_POST_PAY;

    /**
     * Filled from the OtaResult and replaced by any non-null tid from the tid listener.
     */
    private String tid = null;

    private AbstractSmartcard smartcard = null;

    private String aid = null;
    private String deleteParam = null;

    public WorkerToRequestDeletePostPay(
            Context context,
            AbstractSmartcard smartcard,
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
            // Registration comes before the request so the manager holds these listeners during
            // the exchange.
            manager.setOnWorkerListener(typeCode, m_onListener, m_tidListener);
            OtaResult result = manager.requestDeleteApplet(smartcard, m_strICCID, m_strStId, m_strCompId, aid, deleteParam);
            // Read before isFail so a failed result still yields its tid.
            tid = result.getTid();
            if (result.isFail()) {
                // Caught by the generic handler, giving ERROR_OTA_INTERACTION_FAIL without a
                // message.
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
            // The instance is fetched again because manager lives only inside the try block; nulls
            // clear this worker's registration.
            OTAManager.getInstance(m_oContext).setOnWorkerListener(null, null, null);
            // A non-null listener tid wins, so result tid "A" with listener tid "B" reports "B".
            String temp = m_tidListener.getTidFromListener();
            if (temp != null) {
                tid = temp;
            }
        }
        // Called after finally, so the listener sees the cleared registration and the final tid.
        if (m_onListener != null) {
            m_onListener.onTerminateFromWorker(typeCode, code, tid);
        }
    }
}
