package com.cysanix.smarttouch.sem;

import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;

/**
 * What an app hears from an SDK component: connected, disconnected (with the state code), the
 * result of a call, and its progress reports.
 */
public abstract class SEManagerConnection {
	public abstract void onServiceConnected(String compId);

	public abstract void onServiceDisconnected(String compId, int state);

	public abstract void onResultAPI(SEMResultData result);

	public abstract void onDispatchAPI(SEMDispatchData dispatch);
}
