/*
 * Keeps process-wide static settings for the library: a subscription id, release and real-server
 * flags, a multi-UICC flag and a fixed version string. The setters enforce links between them: a
 * real server forces release on, an SDK below 29 forces multi-UICC off, and an invalid id falls
 * back to -9999. setSemSubscriptionId reads the multi-UICC flag as last stored, so set that flag
 * before choosing an id.
 */
package com.cysanix.smarttouch.sem.tools;

/**
 * library 객체에 적용시킬 기능들을 구성하기 위한 객체 <br><br><br><br><br><br><br><br>
 *
 *
 */
public class LibraryFeatures {

	/**
	 * -9999 means no subscription is chosen, and setSemSubscriptionId falls back to it.
	 */
	private static int semSubscriptionId = -9999;

	private static boolean release = true; ;

	private static boolean realServer = true;

	private static boolean multiUiccAvailableYn = true;

	private static final String semVersion = "4.3";

	public static int getSemSubscriptionId() {
		return semSubscriptionId;
	}

	public static String getSemVersion() {
		return semVersion;
	}

	public static boolean isMultiUiccAvailableYn() {

		// This check also overwrites the stored flag, so it stays false afterwards.
		if(android.os.Build.VERSION.SDK_INT < 29) {
			multiUiccAvailableYn = false;
		}

		return multiUiccAvailableYn;
	}
	public static boolean isREAL_SERVER() {
		return realServer;
	}

	public static boolean isRELEASE() {
		return release;
	}

	public static void setMultiUiccAvailableYn(boolean multiUiccAvailableYn) {

		if(android.os.Build.VERSION.SDK_INT < 29) {
			LibraryFeatures.multiUiccAvailableYn = false;
		} else {
			LibraryFeatures.multiUiccAvailableYn = multiUiccAvailableYn;
		}
	}

	public static void setREAL_SERVER(boolean rEAL_SERVER) {
		realServer = rEAL_SERVER;

		// Release cannot be false while realServer is true; turning realServer off leaves release
		// as it was.
		if(realServer){
			release = true;
		}
	}

	public static void setRELEASE(boolean rELEASE) {

		release = rELEASE;

		// For example, setRELEASE(false) while realServer is true still leaves release true.
		if(realServer){
			release = true;
		}
	}

	public static void setSemSubscriptionId(int i) {

		// For example, -1 becomes -9999, and 2 is kept only while the multi-UICC flag is true.
		if((i < 0) || !multiUiccAvailableYn) {
			semSubscriptionId = -9999;
		} else {
			semSubscriptionId = i;
		}
	}

}
