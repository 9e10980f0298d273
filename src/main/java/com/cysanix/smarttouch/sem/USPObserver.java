package com.cysanix.smarttouch.sem;

/**
 * Hears the state of the connection to the carrier's SE agent: 50 when connected, a negative
 * SEMConstants code when it failed or was lost.
 */
public interface USPObserver {
	void update(int state);
}
