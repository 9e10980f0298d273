/*
 * Asks OTAManager to block an applet on the given smartcard and reports a transaction id to the
 * worker listener. run() registers the type code, listener and tid listener on the OTAManager
 * instance before the call and clears them in finally. The reported tid is the one in the
 * OtaResult, unless the tid listener holds a non-null one, which wins. Any failure becomes
 * ERROR_OTA_INTERACTION_FAIL.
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
 * 애플릿잠금요청 worker
 */
public class WorkerToRequestBlockingApplet extends AbstractWorker {
    private final APITypeCode typeCode = APITypeCode.MGR_APPLET_REQUEST_BLOCKING_APPLET;

    /**
     * Set from the OtaResult, then possibly replaced by the tid listener; it stays null if neither
     * supplies one.
     */
    private String tid = null;

    private AbstractSmartcard smartcard = null;

    private String aid = null;
    private String loadParam = null;

    public WorkerToRequestBlockingApplet(Context context, AbstractSmartcard smartcard,
                                         String strStId, String strICCID, String strPkgName, String strCompId,
                                         String aid, String loadParam,
                                         OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);

        this.smartcard = smartcard;

        this.aid = aid;
        this.loadParam = loadParam;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        // Declared outside the try so finally can tell whether getInstance succeeded; if it threw,
        // manager stays null and the clearing is skipped.
        OTAManager manager = null;
        try {
            manager = OTAManager.getInstance(m_oContext);
            // Registration comes before blockingApplet so the manager holds these listeners during
            // the exchange.
            manager.setOnWorkerListener(typeCode, m_onListener, m_tidListener);
            OtaResult result = manager.blockingApplet(smartcard, m_strICCID, m_strStId, m_strCompId, aid, loadParam);
            // Read before the isFail check so a failed exchange still reports its tid.
            tid = result.getTid();
            if (result.isFail()) {
                // Goes to the generic catch, which sets ERROR_OTA_INTERACTION_FAIL without a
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
            if (manager != null) {
                // Nulls remove this worker's registration so it does not remain on the manager
                // after run ends.
                manager.setOnWorkerListener(null, null, null);
            }
            // A non-null tid from the listener overrides the result's: result tid "A" with
            // listener tid "B" reports "B".
            String temp = m_tidListener.getTidFromListener();
            if (temp != null) {
                tid = temp;
            }
        }
        // Called after finally, so the registration is already cleared and tid is final when the
        // listener runs.
        if (m_onListener != null) {
            m_onListener.onTerminateFromWorker(typeCode, code, tid);
        }
    }
}
