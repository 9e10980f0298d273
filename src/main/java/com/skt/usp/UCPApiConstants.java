/*
 * Holds the shared constants for the UCP API: minimum OS and agent version codes, the agent's
 * package and service class names, the ARAM timeout, a debug flag, an expiry date and two request
 * names.
 */
package com.skt.usp;

public class UCPApiConstants {
    public final static int UCP_API_MIN_OS_VERSION_CODE               = 28;//     28 : API level 28 // android 9.0.0

    public final static int UCP_API_MIN_SEIOAGENT_VERSION_CODE      = 14;
    public final static String SEIOAGENT_PKG_NM                       = "com.cysanix.seio";
    /**
     * The service class name sits inside the package named on the line above.
     */
    public final static String UCPSERVICE_CLASS_NM                    = "com.cysanix.seio.UCPService";

    public static final int ARAM_TIME_OUT = 60; // ARAM interface Timeout 값

    public static final Boolean REAL_SERVER_DEBUG_YN = true;
    public static final int[] EXPIRED_DATE = {2020, 11, 31};   // {XXXX년, XXXX월, XXXX일}
    public static final String ARAM_URL = "setAccessRuleAram";
    public static final String REQ_EFREFRESH_URL = "reqColdBootByEFRefresh";

}
