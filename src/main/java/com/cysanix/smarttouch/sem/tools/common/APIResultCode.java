package com.cysanix.smarttouch.sem.tools.common;

/**
 * The result of an SDK call: a code (0 for success, negative for the failures) and a message,
 * which a worker may replace with the detail of its failure.
 */
public enum APIResultCode {
	SUCCESS(0, "success"),
	ERROR_INVALID_PARAM(-1, "invalid parameter"),
	ERROR_INVALID_STID(-2, "invalid service id"),
	ERROR_INVALID_COMPONENT_STATE(-3, "component is not ready"),
	ERROR_INVALID_SMARTCARD(-4, "smart card is not available"),
	ERROR_COMPONENT_PERMISSION_FAIL(-5, "component permission denied"),
	ERROR_AID_PERMISSION_FAIL(-6, "applet permission denied"),
	ERROR_INVALID_PACKAGE(-7, "invalid package"),
	ERROR_USP_INTERACTION_FAIL(-8, "USP server interaction failed"),
	ERROR_OTA_INTERACTION_FAIL(-9, "OTA interaction failed"),
	ERROR_UNKNOWN(-99, "unknown error");

	private final int code;
	private String message;

	APIResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
