package unnamed;

/**
 * What the start learnt from the server for the rest of the session: the partner service serial
 * and free-use code of the app_version reply, and the init type of the user ("03" once the
 * terms are to be recorded).
 */
public final class ApiResult {
    private static final ApiResult SESSION = new ApiResult();

    public String freeYnCd;
    public String ptrSvcSn;
    public Object value;

    private ApiResult() {
    }

    public static ApiResult shared() {
        return SESSION;
    }

    public static ApiResult create() {
        return SESSION;
    }
}
