package com.cysanix.smarttouch.sem.tools.dao;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/**
 * A progress report of an SDK call under way: the call, its status and a message.
 */
public class SEMDispatchData {
	private APITypeCode type;
	private String status;
	private String message;

	public static SEMDispatchData getInstance() {
		return new SEMDispatchData();
	}

	public APITypeCode getType() {
		return type;
	}

	public void setType(APITypeCode type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
