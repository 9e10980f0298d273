package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Worker that asks the OTA service to lock the T-money applet; command is its balance command, as hex
 */
public class WorkerToRequestLockAppletForTmoney extends WorkerToRequestIssueApplet {

    public WorkerToRequestLockAppletForTmoney(Context context, AbstractSmartcard smartcard, String strStId, String strICCID, String strPkgName,
            String strCompId, String command, OnWorkerListener listener) {
        super(APITypeCode.STD_TRP_REQUEST_LOCK_TMONEY, "requestLockTmoney", context, smartcard, strStId, strICCID, strPkgName, strCompId,
                null, command, listener);
    }
}
