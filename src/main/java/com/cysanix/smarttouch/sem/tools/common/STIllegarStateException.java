package com.cysanix.smarttouch.sem.tools.common;

/**
 * SDK exception: the call cannot go on (see the message).
 */
public class STIllegarStateException extends Exception {
	private static final long serialVersionUID = 1L;

	public STIllegarStateException() {
	}

	public STIllegarStateException(String message) {
		super(message);
	}
}
