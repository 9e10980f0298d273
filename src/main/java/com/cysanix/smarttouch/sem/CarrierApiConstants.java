package com.cysanix.smarttouch.sem;

import java.util.Arrays;
import java.util.List;

/**
 * SKT CarrierSDK API 관련 정책을 관리하는 상수 클래스
 */
public class CarrierApiConstants {

    /** CarrierApi 지원하는 최소 OS 버전 */
    public static final int CARRIER_API_MIN_OS_VERSION_CODE = 23;

    /** CarrierApi 비 지원 단말 */
    @Deprecated
    public static final String CARRIER_API_UNSUPPORTED_NFC = "CarrierApi NFC 미지원 단말";

    /** CarrierApi 비 지원 OS */
    @Deprecated
    public static final String CARRIER_API_UNSUPPORTED_OS = "CarrierApi NFC 미지원 OS";

    /** CarrierApi UCP 지원하는 최소 OS 버전 */
    public static final int CARRIER_API_UCP_MIN_OS_VERSION_CODE = 29;

    /** CarrierApi UCP 비지원 SEIOAgent 버전 */
    @Deprecated
    public static final String UCP_API_UNSUPPORTED_SEIOAGENT_VERSION = "CarrierApi 미지원 SEIOAgent 버전";

    /** CarrierApi UCP 를 쓰기 위해 지원해야하는 최소 SEIOAgent 버전 */
    public static final int CARRIER_API_UCP_SEIOAGENT_MIN_VERSION_CODE = 14;

    /** SKT CarrierId List */
    public static final String[] SKT_CARRIER_NAME = {"SKTelecom"};
    /**
     * One carrier id per entry, alongside the single name in SKT_CARRIER_NAME; both arrays
     * currently hold one element.
     */
    public static final int[] SKT_CARRIER_ID = {1891};

    /** SEIOAgent 패키지명 */
    public static final String SEIOAGENT_PKG_NM = "com.cysanix.seio";
    /**
     * This floor of 5 sits below the UCP floor (14) and the Multi-UICC floor (18), so an agent
     * that meets either of those also meets this one.
     */
    public static final int SEIOAGENT_MIN_VERSION_CODE = 5;

    /** AIDL Descriptor */
    public static final String SMARTCARDSVC_DESCRIPTOR = "com.sktelecom.smartcard.ISmartcard";
    /**
     * Binder descriptors must match the service's AIDL interface name exactly, or transactions are
     * refused.
     */
    public static final String SESVC_DESCRIPTOR = "com.cysanix.seio.aidl.ISEService";

    /**
     * Error codes here are Strings, so compare them with equals, not as numbers.
     */
    public static final String ERR_CARD_DEVICES_RES_FAIL = "8";

    /* Multi-UICC 단말 지원 최소 버전 */
    public static final int MULTI_UICC_MIN_OS_VERSION_CODE = 29;
    /**
     * The OS floor of 29 equals CARRIER_API_UCP_MIN_OS_VERSION_CODE.
     */
    public static final int MULTI_UICC_MIN_SEIOAGENT_VERSION_CODE = 18;
    public static final int MULTI_UICC_MIN_SMARTCARDSVC_VERSION_CODE = 6;
    public static final String SMARTCARDSVC_PKG_NM = "com.sktelecom.smartcard.SmartcardService";

    /**
     * Negative and distinct from the platform's -1 invalid subscription id, so a default can be
     * told apart from an invalid one.
     */
    public static final int DEFAULT_SUB_ID = -9999;

    public static final String ARAM_URL = "setAccessRuleAram";
    public static final int ARAM_TIME_OUT = 120;
    /**
     * Arrays.asList is fixed-size: add or remove throws UnsupportedOperationException.
     */
    public static final List<String> SKIP_COMP_LIST = Arrays.asList("NFC_AUTH", "TELCO_AUTH");

    public static final String ERR_ACCESS_RULE_ALREADY_SET = "949";

    /**
     * Active card 유무 확인 시 사용하는 subscription 개수
     */
    public static final int CHECK_ACTIVE_SUB_NUM = 2;

    /**
     * CarrierSDK 내 실서버/개발서버를 변경하기 위한 flag 값
     */
    public static final Boolean REAL_SERVER_DEBUG_YN = false;

    /**
     * 이용권 만료일 확인용 값
     */
    public static final int[] EXPIRED_DATE = new int[]{9999, 11, 31};

}
