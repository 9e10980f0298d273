package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Worker that asks the OTA service to register the credit card applet in the payment system directory (PPSE)
 */
public class WorkerToRequestSetPPSE extends WorkerToRequestIssueApplet {

    public WorkerToRequestSetPPSE(Context context, AbstractSmartcard smartcard, String strStId, String strICCID, String strPkgName,
            String strCompId, String aid, String version, OnWorkerListener listener) {
        super(APITypeCode.STD_CRD_REQUEST_SET_PPSE, "requestSetPPSE", context, smartcard, strStId, strICCID, strPkgName, strCompId,
                aid, version, listener);
    }
}
