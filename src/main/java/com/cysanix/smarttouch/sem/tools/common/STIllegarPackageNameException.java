package com.cysanix.smarttouch.sem.tools.common;

/**
 * SDK exception: the call cannot go on (see the message).
 */
public class STIllegarPackageNameException extends Exception {
	private static final long serialVersionUID = 1L;

	public STIllegarPackageNameException() {
	}

	public STIllegarPackageNameException(String message) {
		super(message);
	}
}
