/*
 * Runs the OTA operation requestEnableTransportation through the parent's run, which reports to
 * the listener under STD_TRP_REQUEST_ENABLE_TRANSPORTATION together with the transaction id.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Worker that asks the OTA service to enable the transportation applet
 */
public class WorkerToRequestEnableTransportation extends WorkerToRequestIssueApplet {

    public WorkerToRequestEnableTransportation(Context context, AbstractSmartcard smartcard, String strStId, String strICCID, String strPkgName,
            String strCompId, String aid, OnWorkerListener listener) {
        // Fills the parent's aid slot with aid and its version slot with null, so OTAManager.run
        // receives no version for this operation.
        super(APITypeCode.STD_TRP_REQUEST_ENABLE_TRANSPORTATION, "requestEnableTransportation", context, smartcard, strStId, strICCID, strPkgName, strCompId,
                aid, null, listener);
    }
}
