package com.cysanix.smarttouch.sem.tools.common;

/**
 * SDK exception: the call cannot go on (see the message).
 */
public class STIllegarStIdException extends Exception {
	private static final long serialVersionUID = 1L;

	public STIllegarStIdException() {
	}

	public STIllegarStIdException(String message) {
		super(message);
	}
}
