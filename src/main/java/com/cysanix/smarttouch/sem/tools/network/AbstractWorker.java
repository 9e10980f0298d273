package com.cysanix.smarttouch.sem.tools.network;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/**
 * A piece of SDK work run by WorkerPoolExecutor for a component: it reports its progress and its
 * end to the component's OnWorkerListener.
 */
public abstract class AbstractWorker implements Runnable {
	/** What a component hears from its workers. */
	public interface OnWorkerListener {
		void onDispatchFromWorker(APITypeCode apiType, String status, String message);

		void onTerminateFromWorker(APITypeCode apiType, APIResultCode resultCode, Object data);
	}

	/** Keeps the transaction id that the OTA service gives a worker's request. */
	public static class TidListener {
		private volatile String tid;

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getTidFromListener() {
			return tid;
		}
	}

	protected final TidListener m_tidListener = new TidListener();
	protected final Context m_oContext;
	protected final String m_strStId;
	protected final String m_strICCID;
	protected final String m_strPkgName;
	protected final String m_strCompId;
	protected final OnWorkerListener m_onListener;

	protected AbstractWorker(Context context, String stId, String iccid, String pkgName, String compId, OnWorkerListener listener) {
		m_oContext = context;
		m_strStId = stId;
		m_strICCID = iccid;
		m_strPkgName = pkgName;
		m_strCompId = compId;
		m_onListener = listener;
	}
}
