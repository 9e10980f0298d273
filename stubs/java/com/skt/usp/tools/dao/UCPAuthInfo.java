/* Stand-in for the carrier's UCP SDK (com.skt.usp, not served): whether this app may use the UCP API. */
package com.skt.usp.tools.dao;

public class UCPAuthInfo {
    private final boolean authResult;

    public UCPAuthInfo(boolean authResult) {
        this.authResult = authResult;
    }

    public boolean isAuthResult() {
        return authResult;
    }
}
