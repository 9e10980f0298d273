package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Worker that asks the OTA service to issue a mobile credit card applet of the given version
 */
public class WorkerToRequestIssueMobileCard extends WorkerToRequestIssueApplet {

    public WorkerToRequestIssueMobileCard(Context context, AbstractSmartcard smartcard, String strStId, String strICCID, String strPkgName,
            String strCompId, String aid, String version, OnWorkerListener listener) {
        super(APITypeCode.STD_CRD_REQUEST_ISSUE_MOBILE_CARD, "requestIssueMobileCard", context, smartcard, strStId, strICCID, strPkgName, strCompId,
                aid, version, listener);
    }
}
