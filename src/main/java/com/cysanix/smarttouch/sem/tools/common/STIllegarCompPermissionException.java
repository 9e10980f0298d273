package com.cysanix.smarttouch.sem.tools.common;

/**
 * SDK exception: the call cannot go on (see the message).
 */
public class STIllegarCompPermissionException extends Exception {
	private static final long serialVersionUID = 1L;

	public STIllegarCompPermissionException() {
	}

	public STIllegarCompPermissionException(String message) {
		super(message);
	}
}
