/* Stand-in for the carrier's UCP SDK (com.skt.usp, not served): which call a result answers. */
package com.skt.usp.tools.common;

public enum APITypeCode {
    UCP_AUTH_UCP_API_AVAILABLE_YN
}
