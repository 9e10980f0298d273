/*
 * Stand-in for the carrier's UCP SDK (com.skt.usp, not served): the callbacks through which the
 * SDK's components report that they are connected ("UCP_AUTH", "UCP_TELEPHONY"), disconnected,
 * or have a result.
 */
package com.skt.usp;

import com.skt.usp.tools.dao.UCPResultData;

public abstract class UCPManagerConnection {
    public abstract void onResultAPI(UCPResultData data);

    public abstract void onServiceConnected(String service);

    public abstract void onServiceDisconnected(String service, int code);
}
