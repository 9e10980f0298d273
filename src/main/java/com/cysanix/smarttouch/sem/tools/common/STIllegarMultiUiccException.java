/*
 * A checked exception that carries a message with either a string code or an int sub-code; the
 * code defaults to null and the sub-code to -1.
 */
package com.cysanix.smarttouch.sem.tools.common;

/**
 * MultiUICC Exception<br><br><br>
 *
 */
public class STIllegarMultiUiccException extends Exception {

	private static final long serialVersionUID = -5386690308937765255L;

	String code = null;
	int resultSubCode = -1;

	public String getCode() {
		return code;
	}

	public int getResultSubCode() {
		return resultSubCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setResultSubCode(int resultSubCode) {
		this.resultSubCode = resultSubCode;
	}

	public STIllegarMultiUiccException() {

	}

	public STIllegarMultiUiccException(String message) {
		super(message);

	}

	/**
	 * The overloads differ only by the type of the first parameter, and each one sets a single
	 * field.
	 */
	public STIllegarMultiUiccException(String code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * For example, new STIllegarMultiUiccException(5, "m") leaves the code null and the sub-code
	 * 5.
	 */
	public STIllegarMultiUiccException(int resultSubCode, String message) {
		super(message);
		this.resultSubCode = resultSubCode;
	}
}
