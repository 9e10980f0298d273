/*
 * Names each callable operation and ties it to a pair of strings, a component id and a method
 * name, plus a flag for whether the call is asynchronous. The two-argument constructor makes a
 * constant asynchronous by default. Only constants that pass false, mostly the get-style queries
 * of the STD_ groups, are synchronous. Constants with the same component id form a group.
 * NFC_AUTH_CARRIER_API_YN and NFC_AUTH_CARRIER_API_NFC_YN carry identical strings, so only the
 * constant itself tells them apart.
 */
package com.cysanix.smarttouch.sem.tools.common;

public enum APITypeCode {
	/**Default Type - no mean*/
	NONE("NONE", "NONE"),
	/**NRMS*/
	NRMS_GET_PACKAGE_ALL_RIGHT("NRMS", "GetPackageAllRight"),
	/**Applet Info - rest*/
	APPLET_INFO_GET_APPLET_INFO("APPLET_INFO", "getAppletInfo"),
	/**
	 * Each APPLET_INFO constant uses the two-argument form, so all of them are asynchronous.
	 */
	APPLET_INFO_GET_APPLET_LIFE_CYCLE("APPLET_INFO", "getAppletLifeCycle"),
	APPLET_INFO_GET_APPLET_VERSION("APPLET_INFO", "getAppletVersion"),
	APPLET_INFO_GET_APPLET_CAP_VERSION("APPLET_INFO", "getAppletCapVersion"),
	/**
	 * APPLET_PERSO groups issue, delete and perso-status calls under one component id.
	 */
	APPLET_PERSO_GET_INSTALLABLE_YN("APPLET_PERSO", "getInstallableYn"),
	APPLET_PERSO_GET_FIRST_PERSO_STATUS("APPLET_PERSO", "getFirstPersoStatus"),
	APPLET_PERSO_REQUEST_ISSUE_APPLET("APPLET_PERSO", "requestIssueApplet"),
	APPLET_PERSO_REQUEST_DELETE_APPLET("APPLET_PERSO", "requestDeleteApplet"),
	APPLET_PERSO_POST_SECOND_PERSO_RESULT("APPLET_PERSO", "postSecondPersoResult"),
	/**
	 * MGR_APPLET constants share a component id and differ only in method name.
	 */
	MGR_APPLET_REQUEST_LOCK_APPLET("MGR_APPLET", "requestLockApplet"),
	MGR_APPLET_REQUEST_UNLOCK_APPLET("MGR_APPLET", "requestUnLockApplet"),
	@Deprecated
	MGR_APPLET_REQUEST_ENABLE_APPLET("MGR_APPLET", "requestEnableApplet"),
	MGR_APPLET_REQUEST_BLOCKING_APPLET("MGR_APPLET", "requestBlockingApplet"),
	MGR_USIM_GET_USIM_INFO("MGR_USIM", "getUsimInfo"),
	MGR_USIM_GET_APPLET_LIST_BY_ALL("MGR_USIM", "getAppletListByAll"),
	/**
	 * This component id differs from the MGR_USIM one above, although both deal with the USIM.
	 */
	MGR_CERTI_USIM_GET_ICCID("MGR_CERTI_USIM", "getICCID"),
	MGR_CERTI_USIM_GET_IMSI("MGR_CERTI_USIM", "getIMSI"),
	/**Std(Standard) CPN(Coupon)*/
	STD_CPN_REQUEST_DELETE_COUPON("STD_CPN", "requestDeleteCoupon"),
	STD_CPN_REQUEST_ISSUE_COUPON("STD_CPN", "requestIssueCoupon"),
	/**
	 * The trailing false makes this call synchronous, unlike the coupon issue and delete calls
	 * above it.
	 */
	STD_CPN_GET_COUPONS_INFO_BY_PARTNER("STD_CPN", "getCouponsInfoByPartner", false),
	STD_CPN_GET_COUPONS_INFO_BY_PARTNER_AFFILIATE("STD_CPN", "getCouponsInfoByPartnerAffiliate", false),
	/**Std(Standard) CRD(Credit-Card)*/
	STD_CRD_GET_CREDIT_CARDS("STD_CRD", "getCreditCards", false),
	STD_CRD_GET_MAIN_CARD("STD_CRD", "getMainCard", false),
	STD_CRD_SET_MAIN_CARD("STD_CRD", "setMainCard", false),
	/**
	 * This constant and the next share STD_CRD with the synchronous card queries above, but they
	 * are asynchronous.
	 */
	STD_CRD_REQUEST_SET_PPSE("STD_CRD", "requestSetPPSE"),
	STD_CRD_GET_CREDIT_CARD_LIST("STD_CRD", "getCreditCardList"),

	/**Std(Standard) MBT(Membership)*/
	STD_MBT_GET_MEMBERSHIP_BY_ALL("STD_MBT", "getMembershipByAll", false),

	/**
	 * This constant is grouped under STD_MBT, not STD_CPN, although it reads coupons.
	 */
	STD_MBT_GET_COUPON_BY_ALL("STD_MBT", "getCouponByAll", false),
	STD_MBT_GET_TICKET_BY_ALL("STD_MBT", "getTicketByAll", false),
	/**Std(Standard) RYT(Royalty)*/
	STD_RYT_REQUEST_ISSUE_ROYALTY("STD_RYT", "requestIssueRoyalty"),
	STD_RYT_REQUEST_DELETE_ROYALTY("STD_RYT", "requestDeleteRoyalty"),
	/**
	 * The method name string is used exactly as written, whatever the constant's name says.
	 */
	STD_RYT_GET_ROYALTY_BY_NUN("STD_RYT", "getRoyaltyByNum", false),
	/**Std(Standard) TKT(Ticket)*/
	STD_TKT_REQUEST_ISSUE_TICKET("STD_TKT", "requestIssueTicket"),
	STD_TKT_REQUEST_DELETE_TICKET("STD_TKT", "requestDeleteTicket"),
	STD_TKT_GET_TICKET("STD_TKT", "getTicket", false),
	/**-- Std(Standard) Mobile-Card*/
	STD_CRD_REQUEST_ISSUE_MOBILE_CARD("STD_CRD", "requestIssueMCard"),
	/**Std(Standard) TRP(Transportation)*/
	STD_TRP_GET_BALANCE("STD_TRP", "getBalance", false),
	/**
	 * Method name strings are passed as they stand, so their spelling must not be altered.
	 */
	STD_TRP_GET_TRANSITPASS_YN("STD_TRP", "getTranitpassYn", false),
	STD_TRP_REQUEST_TRANSPORTATION_ENABLE("STD_TRP", "reqeustTransportationEnable"),
	STD_TRP_REQUEST_LOCK_TMONEY("STD_TRP", "requestLockTmoney"),
	STD_TRP_REQUEST_LOCK_CASHBEE("STD_TRP", "requestLockCashbee"),
	STD_TRP_REQUEST_IS_TRANS_ISSUED("STD_TRP", "requestIsTransIssued"),
	STD_TRP_REQUEST_ISSUE_TRANSPORTATION("STD_TRP", "requestIssueTransportation"),
	STD_TRP_REQUEST_LOCK_TRANSPORTATION("STD_TRP", "requestLockTransportation"),
	STD_TRP_REQUEST_ENABLE_TRANSPORTATION("STD_TRP", "requestEnableTransportation"),
	STD_TRP_REQUEST_DELETE_POST_PAY("STD_TRP", "requestDeletePostPay"),
	STD_TRP_REQUEST_SET_CONFIGDF("STD_TRP", "requestSetConfigDF"),
	STD_TRP_REQUEST_TRANSPORTATION_LIST("STD_TRP", "requestTransportationList"),

	/**NFC-Auth - 사용자 폰에 NFC가 있는지 확인”한다.*/
	NFC_AUTH_AUTH_NFC_YN("NFC_AUTH", "authNfcYn"),
	/**NFC-Auth - 사용자 부가가 유효한지 확인”한다.*/
	NFC_AUTH_CARRIER_API_YN("NFC_AUTH", "checkCarrierApi"),
	/**NFC-Auth - 사용자 부가가 유효한지 확인”한다.*/
	NFC_AUTH_CARRIER_API_NFC_YN("NFC_AUTH", "checkCarrierApi"),
	/**TELCO-Auth*/
	TELCO_AUTH_AUTH_TELCO_USER("TELCO_AUTH", "authTelcoUser"),
	/**MGR PUSH APPLET - E-SIM Push에 대한 접근 권한 설정*/
	MGR_PUSH_APPLET_SET_ACCESS_RULE_ARAM("MGR_PUSH_APPLET","setAccessRuleAram")
	;

	/**
	 * Shared by every constant in one group, for example "STD_TRP" for all the transportation
	 * calls.
	 */
	private String compId;
	private String methodName;
	/**
	 * True unless the three-argument constructor is given false.
	 */
	private boolean async;

	/**
	 * Used by most constants, and it always marks the call as asynchronous.
	 */
	APITypeCode(String compId, String methodName) {
		this.compId = compId;
		this.methodName = methodName;
		this.async = true;
	}

	APITypeCode(String compId, String methodName, boolean async) {
		this.compId = compId;
		this.methodName = methodName;
		this.async = async;
	}

	public String getCompId() {
		return compId;
	}

	public String getMethodName() {
		return methodName;
	}

	public boolean isAsync() {
		return async;
	}
}
