package com.cysanix.smarttouch.sem.tools.common;

import android.content.Context;
import android.telephony.SubscriptionManager;

/**
 * The phone's SIM subscriptions, for the SDK's multi-USIM handling.
 */
public class USPSubscriptionManager {
	private final Context context;

	public USPSubscriptionManager(Context context) {
		this.context = context;
	}

	/** True when more than one SIM subscription is active. */
	public boolean checkActiveCnt() {
		try {
			SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			return manager != null && manager.getActiveSubscriptionInfoCount() > 1;
		} catch (SecurityException e) {
			return false;
		}
	}

	public int getGetDefaultSubscriptionId() {
		return SubscriptionManager.getDefaultSubscriptionId();
	}
}
