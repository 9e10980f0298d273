package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/**
 * Worker that asks the USP server for the applets installed on the USIM, for the transportation list
 */
public class WorkerToRequestTransportationList extends WorkerToAppletListByAll {

    public WorkerToRequestTransportationList(Context context, String strStId, String strICCID, String strPkgName,
                                             String strCompId, OnWorkerListener listener) {
        super(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_LIST, context, strStId, strICCID, strPkgName, strCompId, listener);
    }
}
