/*
 * Runs as one queued worker and fetches the applet list from the USP server. When a listener is
 * set, it reports exactly one termination to it, carrying a result code and the list.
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
 * Worker that asks the USP server for every applet installed on the USIM; the transportation list
 * reads the same list under its own type.
 */
public class WorkerToAppletListByAll extends AbstractWorker {

    /**
     * The type passed to the listener at the end; subclasses supply their own through the
     * protected constructor.
     */
    private final APITypeCode typeCode;

    public WorkerToAppletListByAll(Context context, String strStId, String strICCID, String strPkgName, String strCompId,
                                   OnWorkerListener listener) {
        this(APITypeCode.MGR_USIM_GET_APPLET_LIST_BY_ALL, context, strStId, strICCID, strPkgName, strCompId, listener);
    }

    protected WorkerToAppletListByAll(APITypeCode typeCode, Context context, String strStId, String strICCID,
                                      String strPkgName, String strCompId, OnWorkerListener listener) {
        super(context, strStId, strICCID, strPkgName, strCompId, listener);
        this.typeCode = typeCode;
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        List<STAppletInfo> list = null;
        try {
            // A blank reply, for which send returns null, makes this chain throw; the generic
            // catch then reports a USP failure with the constant's current message.
            list = USPManager.getInstance(m_oContext).getAppletList(m_strStId, m_strICCID, m_strPkgName, m_strCompId).getBody().getList();
        } catch (STUspProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            // The enum constant's message is replaced with the exception's error code before the
            // report goes out.
            code.setMessage(e.getErrorCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
        } finally {
            // Runs on success and on failure alike; on failure the list passed is null.
            if (m_onListener != null) {
                m_onListener.onTerminateFromWorker(typeCode, code, list);
            }
        }
    }
}
