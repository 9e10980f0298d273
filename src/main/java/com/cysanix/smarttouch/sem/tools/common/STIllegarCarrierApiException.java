/*
 * A checked exception that carries an optional string code next to its message; the code stays
 * null unless the two-argument constructor or setCode sets it.
 */
package com.cysanix.smarttouch.sem.tools.common;

/**
 * UspSDK Internal Exception<br><br><br>
 *
 */
public class STIllegarCarrierApiException extends Exception {

	private static final long serialVersionUID = -5386690308937765255L;

	String code = null;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public STIllegarCarrierApiException() {

	}

	public STIllegarCarrierApiException(String message) {
		super(message);

	}

	/**
	 * The code comes first and the message second.
	 */
	public STIllegarCarrierApiException(String code, String message) {
		super(message);
		this.code = code;
	}
}
