/* Stand-in for the carrier's UCP SDK (com.skt.usp, not served): a telephony read that failed. */
package com.skt.usp.tools.common;

public class UCPException extends Exception {
    public UCPException(String message, Throwable cause) {
        super(message, cause);
    }
}
