package com.cysanix.smarttouch.sem;

/**
 * SEM 전용 상수는 이 곳에서 따로 관리합니다.
 */
public class SEMConstants {

    /** SEM 작업 순서에 따른 초기화 단계 */
    public static final int EVENT_STATE_NONE = 0;
    /**
     * Progress states are non-negative and rise in step order (0, 50, 80). SEIO accepts only
     * exactly 50, not "50 or above".
     */
    public static final int EVENT_STATE_CONNECTED = 50;
    public static final int EVENT_STATE_NEED_REBOOT = 80;

    /** SEM 작업시 처리되는 에러들 */
    public static final int EVENT_STATE_HAS_NOT_CARRIER_PRIVILEGES = -81;      // 이용권이 없는 단말 == CarrierPrivileges 없음
    public static final int EVENT_STATE_UNSUPPORTED_OS_VERSION = -82;          // 지원하지 않는 OS 버전 단말
    public static final int EVENT_STATE_UNSUPPORTED_DEVICE = -83;              // 지원하지 않는 SEIOAgent/SmartcardService 설치 단말
    public static final int EVENT_STATE_UNSUPPORTED_SEIOAGENT_VERSION = -85;   // 지원하지 않는 SEIOAgent 버전
    public static final int EVENT_STATE_SET_ACCESS_RULE_FAIL_ERROR = -84;      // AccessRule 설정 과정에서 실패함
    public static final int EVENT_STATE_SET_ACCESS_RULE_RES_FAIL_ERROR = -86;  // AccessRule 에 대한 응답이 실패함
    public static final int EVENT_STATE_UNSUPPORTED_MULTI_UICC = -87;          // Multi-UICC 기능을 지원하지 않는 단말임

    /** 알 수 없는 에러 코드 */
    public static final int EVENT_STATE_UNKNOWN_ERROR = -99;

    /* Multi-UICC 단말의 SubScritoon Id 조회 오류 케이스 */
    public static final int EVENT_STATE_CHANGE_SUBSCRITOON_ID = -88;

    /**
     * Bind, permission and STID failures use a separate range (-2, -10 to -40) from the -8x setup
     * errors.
     */
    public static final int EVENT_STATE_GET_PERMISSION_ERROR = -10;
    public static final int EVENT_STATE_COMPONENT_PERMISSION_ERROR = -20;
    public static final int EVENT_STATE_SEIOAGENT_BIND_FAIL_ERROR = -30;
    public static final int EVENT_STATE_SEIO_BIND_FAIL_ERROR = -40;
    public static final int EVENT_STATE_INVAILD_STID_ERROR = -2;
}
