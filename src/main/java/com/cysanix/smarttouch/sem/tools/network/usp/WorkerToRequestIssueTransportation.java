/*
 * Runs the OTA operation requestIssueTransportation through the parent's run, which reports to the
 * listener under STD_TRP_REQUEST_ISSUE_TRANSPORTATION together with the transaction id.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Worker that asks the OTA service to issue the transportation applet
 */
public class WorkerToRequestIssueTransportation extends WorkerToRequestIssueApplet {

    public WorkerToRequestIssueTransportation(Context context, AbstractSmartcard smartcard, String strStId, String strICCID, String strPkgName,
            String strCompId, String aid, String param, OnWorkerListener listener) {
        // param takes the parent's version slot, so OTAManager.run receives it where an applet
        // issue would receive the applet version.
        super(APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION, "requestIssueTransportation", context, smartcard, strStId, strICCID, strPkgName, strCompId,
                aid, param, listener);
    }
}
