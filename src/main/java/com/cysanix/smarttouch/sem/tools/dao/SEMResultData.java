/*
 * Holds the outcome of one SDK call as a mutable set of three fields, filled either piece by piece
 * through the setters after the empty factory or all at once through the three-argument factory.
 */
package com.cysanix.smarttouch.sem.tools.dao;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/**
 * What an SDK call ended with: the call, its result code and its data.
 */
public class SEMResultData {
	private APITypeCode type;
	private APIResultCode resultCode;
	private Object data;

	/**
	 * Every field starts null, so a caller that reads getResultCode before any setResultCode gets
	 * null, not SUCCESS.
	 */
	public static SEMResultData getInstance() {
		return new SEMResultData();
	}

	public static SEMResultData getInstance(APITypeCode type, APIResultCode resultCode, Object data) {
		SEMResultData result = new SEMResultData();
		result.type = type;
		result.resultCode = resultCode;
		result.data = data;
		return result;
	}

	public APITypeCode getType() {
		return type;
	}

	public void setType(APITypeCode type) {
		this.type = type;
	}

	public APIResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(APIResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
