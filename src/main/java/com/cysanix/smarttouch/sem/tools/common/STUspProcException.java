package com.cysanix.smarttouch.sem.tools.common;

/**
 * USIM 명령 처리 시 USIM 으로 부터 받은 내용을 기반으로 상세한 Internal Error Code 를 부여하기 위한 용도의 클래스<br><br><br>
 *
 */
public class STUspProcException extends Exception {

	private static final long serialVersionUID = 5168371464280083468L;

	/**
	 * Stays "unknown" unless a non-null code is passed to the two-argument constructor.
	 */
	private String errorCode = "unknown";

	public STUspProcException() {
		/*
		 * Ignore!
		 */
	}
	public String getErrorCode() {
		return errorCode;
	}

	public STUspProcException(String message) {
		super(message);
	}

	/**
	 * A null errorCode is ignored, so getErrorCode never returns null.
	 */
	public STUspProcException(String message, String errorCode) {
		super(message);
		if(errorCode != null) {
			this.errorCode = errorCode;
		}
	}
}
