package com.cysanix.smarttouch.sem.tools.common;

/**
 * SDK exception: the call cannot go on (see the message).
 */
public class STIllegarAidPermissionException extends Exception {
	private static final long serialVersionUID = 1L;

	public STIllegarAidPermissionException() {
	}

	public STIllegarAidPermissionException(String message) {
		super(message);
	}
}
