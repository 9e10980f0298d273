package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the start learnt from the server for the rest of the session (shared(): the partner
 * service serial and free-use code of the app_version reply, and the init type of the user, "03"
 * once the terms are to be recorded); and a JSON API reply (kind 21): the envelope's header as
 * value (srk, resultCd, resultMsg) and the body bound to its packet's protocol entry as response.
 * Kind 25 carries the stream and buffer that an image decoder reads.
 */
public final class ApiResult {
    private static final ApiResult SESSION = new ApiResult(0, false);

    public final int kind;
    public String freeYnCd;
    public String ptrSvcSn;
    public Object value;
    public Object response;
    public Object stream;
    public Object buffer;

    public ApiResult(int kind, boolean unused) {
        this.kind = kind;
    }

    public ApiResult(int kind, Object stream, Object buffer) {
        this.kind = kind;
        this.stream = stream;
        this.buffer = buffer;
    }

    /** Reads a reply {"header":{resultCd, resultMsg, packetId, srk}, "body":{...}}. */
    public void parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        JSONObject header = json.getJSONObject("header");
        ValueType header2 = new ValueType(kind);
        header2.cert = header.optString("srk");
        header2.resultCode = header.optString("resultCd");
        header2.resultMessage = header.optString("resultMsg");
        value = header2;
        JSONObject body = json.optJSONObject("body");
        // Null where createFromKey has no entry for the packet (ptr_svcReg, ptr_svcDel): the header
        // is the whole answer.
        response = ConfigEntry.createFromKey(header.optString("packetId"), body == null ? "{}" : body.toString());
    }

    /** The failure's text when the response is an error. */
    public String getErrorMessage() {
        return response instanceof ErrorResponse ? ((ErrorResponse) response).errorMsg : null;
    }

    public static ApiResult shared() {
        return SESSION;
    }

    public static ApiResult create() {
        return SESSION;
    }
}
