package com.cysanix.smarttouch.sem.tools.dao;

/** One applet's details from the USP server: its life-cycle state. */
public class STAppletDetailInfo extends AbstractDao {
	protected String applet_life_cycle = null;

	public String getAppletLifeCycle() {
		return applet_life_cycle;
	}
}
