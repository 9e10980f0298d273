package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.ConfigDFParamData;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

/**
 * Worker that asks the OTA service to set the transportation configuration file (DF) of the applet aid
 */
public class WorkerToRequestSetConfigDF extends WorkerToRequestIssueApplet {

    public WorkerToRequestSetConfigDF(Context context, AbstractSmartcard smartcard, String strStId, String strICCID, String strPkgName,
            String strCompId, String aid, String param, ConfigDFParamData configData, OnWorkerListener listener) {
        super(APITypeCode.STD_TRP_REQUEST_SET_CONFIGDF, "requestSetConfigDF", context, smartcard, strStId, strICCID, strPkgName, strCompId,
                aid, param, listener);
    }
}
