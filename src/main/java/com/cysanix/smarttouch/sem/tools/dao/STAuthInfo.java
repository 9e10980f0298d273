package com.cysanix.smarttouch.sem.tools.dao;

/**
 * The answer of an authentication: whether it passed, its transaction id and its message.
 */
public class STAuthInfo extends AbstractDao {
	private final boolean authResult;
	private final String tid;
	private final String authResultMsg;

	public STAuthInfo(boolean authResult, String tid, String authResultMsg) {
		this.authResult = authResult;
		this.tid = tid;
		this.authResultMsg = authResultMsg;
	}

	public boolean isAuthResult() {
		return authResult;
	}

	public String getTid() {
		return tid;
	}

	public String getAuthResult_msg() {
		return authResultMsg;
	}

	@Override
	public String toString() {
		return "STAuthInfo[" + authResult + ";" + tid + ";" + authResultMsg + "]";
	}
}
