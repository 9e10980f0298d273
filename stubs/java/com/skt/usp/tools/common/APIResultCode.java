/* Stand-in for the carrier's UCP SDK (com.skt.usp, not served): a call's result code. */
package com.skt.usp.tools.common;

public enum APIResultCode {
    SUCCESS,
    ERROR_UNKNOWN
}
