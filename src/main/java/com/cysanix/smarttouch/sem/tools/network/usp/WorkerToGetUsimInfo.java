/*
 * When run, fetches USIM card information from USPManager using a shortened ICCID and hands the
 * resulting STUsimCardInfo, or null on failure, to the worker listener. USP exceptions carry their
 * error code into the result code. Any other exception yields ERROR_USP_INTERACTION_FAIL without a
 * message.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;

import unnamed.ErrorReporter;

/**
 * 유심정보요청 worker
 */
public class WorkerToGetUsimInfo extends AbstractWorker {
    private final APITypeCode typeCode = APITypeCode.MGR_USIM_GET_USIM_INFO;

    public WorkerToGetUsimInfo(
            Context context,
            String strStId, String strICCID, String strPkgName, String strCompId,
            OnWorkerListener listener) {

        super(context, strStId, strICCID, strPkgName, strCompId, listener);
    }

    @Override
    public void run() {
        APIResultCode code = APIResultCode.SUCCESS;
        STUsimCardInfo usimCardInfo = null;

        try {
            // substring(6, 11) keeps the five characters at indices 6 to 10, so
            // "0123456789012345678" gives "67890". A null ICCID, or one shorter than 11
            // characters, throws, and the generic catch reports ERROR_USP_INTERACTION_FAIL.
            String strShortIccid = m_strICCID.substring(6, 11);
            USPManager manager = USPManager.getInstance(m_oContext);
            // Only the shortened ICCID is sent, and getBody() is returned as the result object.
            usimCardInfo = manager.getUsimInfo(m_strStId, m_strPkgName, m_strCompId, strShortIccid).getBody();
        } catch (STUspProcException e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
            code.setMessage(e.getErrorCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
            code = APIResultCode.ERROR_USP_INTERACTION_FAIL;
        } finally {
            if (m_onListener != null) {
                m_onListener.onTerminateFromWorker(typeCode, code, usimCardInfo);
            }
        }
    }
}
