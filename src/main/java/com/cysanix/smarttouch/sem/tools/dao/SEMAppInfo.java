package com.cysanix.smarttouch.sem.tools.dao;

/**
 * The app that uses an SDK component: its package name.
 */
public class SEMAppInfo {
	private final String pkgName;

	public SEMAppInfo(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPkgName() {
		return pkgName;
	}
}
