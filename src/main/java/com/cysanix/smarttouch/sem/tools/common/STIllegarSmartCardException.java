package com.cysanix.smarttouch.sem.tools.common;

/**
 * SDK exception: the call cannot go on (see the message).
 */
public class STIllegarSmartCardException extends Exception {
	private static final long serialVersionUID = 1L;

	public STIllegarSmartCardException() {
	}

	public STIllegarSmartCardException(String message) {
		super(message);
	}
}
