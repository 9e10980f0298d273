/*
 * Carries a USIM or server failure as an error key plus whatever details its constructor was
 * given, and turns that key into user-facing text through a shared static table. Each constructor
 * fixes the key: status-word bytes map to C004, C006, C011 or C000, an HTTP status to C008, a PIN
 * mismatch to C005, and callback, TSM or JSON response failures to C013, C014, C015 or C007.
 * buildMessage then joins the key, any saved status bytes and the looked-up text.
 */
package unnamed;

import android.os.Bundle;

import com.priralio.usimlib.TsmResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimException extends Exception {

    /**
     * Filled once in the static block; several keys share one text, and only C008 holds a %d slot
     * for the HTTP status.
     */
    public static final Bundle ERROR_MESSAGES = new Bundle();
    /**
     * Key into ERROR_MESSAGES; buildMessage falls back to the C000 text when the key has no entry.
     */
    public String errorKey;
    public String resultCode;
    public String detailMessage;
    public final JSONObject response;
    public final int httpStatus;
    public final int errorCode;
    /**
     * Copy of the last two bytes given to the byte-array constructor; null after every other
     * constructor.
     */
    public byte[] statusBytes;

    static {
        ERROR_MESSAGES.putString("C000", "USIM 에러가 발생하였습니다.");
        ERROR_MESSAGES.putString("C001", "USIM 초기화에 실패하였습니다.");
        ERROR_MESSAGES.putString("C002", "전화번호안심로그인 애플릿 연결 에러가 발생하였습니다.");
        ERROR_MESSAGES.putString("C003", "command 에러가 발생하였습니다.");
        ERROR_MESSAGES.putString("C004", "PIN번호 사용이 정지되었습니다. 전화번호안심로그인이 초기화 됩니다.");
        ERROR_MESSAGES.putString("C006", "존재하지 않는 제휴사 입니다.");
        ERROR_MESSAGES.putString("C007", "요청처리 도중 에러가 발생하였습니다. HTTP Error");
        ERROR_MESSAGES.putString("C008", "요청처리 도중 에러가 발생하였습니다. HTTP Error(%d)");
        ERROR_MESSAGES.putString("C009", "전화번호안심로그인 애플릿 연결에 실패하였습니다.");
        ERROR_MESSAGES.putString("C005", "PIN번호가 일치하지 않습니다.");
        ERROR_MESSAGES.putString("C010", "어플리케이션에 에러가 발생하였습니다. 앱을 지우고 다시 설치하시기 바랍니다.");
        ERROR_MESSAGES.putString("C011", "서버에 등록된 정보가 없습니다. 잠시 후 등록 절차가 진행됩니다.");
        ERROR_MESSAGES.putString("C012", "서버와 통신중 에러가 발생하였습니다. 잠시 후 다시 시도해 주십시오.");
        ERROR_MESSAGES.putString("C013", "현재 고객님의 USIM은 서비스를 이용하실 수 없습니다.\n부가서비스에 가입되어있는 경우, 전화번호 안심로그인 홈페이지 및 고객센터(1500-0000)를 통해 서비스를 즉시 해지하실 수 있습니다.");
        ERROR_MESSAGES.putString("C014", "현재 고객님의 USIM은 서비스를 이용하실 수 없습니다.\n부가서비스에 가입되어있는 경우, 전화번호 안심로그인 홈페이지 및 고객센터(1500-0000)를 통해 서비스를 즉시 해지하실 수 있습니다.");
        ERROR_MESSAGES.putString("C015", "현재 고객님의 USIM은 서비스를 이용하실 수 없습니다.\n부가서비스에 가입되어있는 경우, 전화번호 안심로그인 홈페이지 및 고객센터(1500-0000)를 통해 서비스를 즉시 해지하실 수 있습니다.");
    }

    public SimException(String message) {
        super(message);
        errorKey = "C000";
        resultCode = null;
        detailMessage = null;
        response = null;
        httpStatus = 0;
        errorCode = 0;
        statusBytes = null;
    }

    public SimException(String message, String errorKey) {
        super(message);
        this.errorKey = errorKey;
        resultCode = null;
        detailMessage = null;
        response = null;
        httpStatus = 0;
        errorCode = 0;
        statusBytes = null;
    }

    /**
     * bytes의 마지막 2byte: status code
     */
    public SimException(byte[] bytes) {
        // Needs at least two bytes, or indexing throws ArrayIndexOutOfBoundsException. %02x prints
        // a Byte unsigned, so trailing bytes 0x90, 0x00 give "status code: 9000".
        super(String.format("status code: %02x%02x",
                bytes[bytes.length - 2], bytes[bytes.length - 1]));

        // The key comes from comparing the last two bytes with the known status words. Any other pair
        // maps to C000.
        if (bytes[bytes.length - 2] == StatusWords.pinBlocked[0] && bytes[bytes.length - 1] == StatusWords.pinBlocked[1]) {
            errorKey = "C004";
        } else if (bytes[bytes.length - 2] == StatusWords.unknownPartner[0] && bytes[bytes.length - 1] == StatusWords.unknownPartner[1]) {
            errorKey = "C006";
        } else if (bytes[bytes.length - 2] == StatusWords.notRegistered[0] && bytes[bytes.length - 1] == StatusWords.notRegistered[1]) {
            errorKey = "C011";
        } else {
            errorKey = "C000";
        }
        resultCode = null;
        detailMessage = null;
        response = null;
        httpStatus = 0;
        errorCode = 0;

        int statusBytesLength = 2;
        // Only the trailing pair is kept, so buildMessage can reprint it without holding the whole
        // response.
        this.statusBytes = new byte[statusBytesLength];
        this.statusBytes[0] = bytes[bytes.length - 2];
        this.statusBytes[1] = bytes[bytes.length - 1];
    }

    public SimException(int i) {
        super("****** requestServerData http error");
        resultCode = null;
        detailMessage = null;
        response = null;
        // Kept for the %d in the C008 text: 404 yields a message ending "HTTP Error(404)".
        httpStatus = i;
        errorCode = 0;
        statusBytes = null;
        errorKey = "C008";
    }

    public SimException(String message, int errorCode) {
        super(message);
        errorKey = "C005";
        resultCode = null;
        detailMessage = null;
        response = null;
        httpStatus = 0;
        this.errorCode = errorCode;
        statusBytes = null;
    }

    public SimException(String s, SeManagerCallback callback) {
        super(s);
        errorKey = "C013";
        resultCode = null;
        detailMessage = null;
        response = null;
        httpStatus = 0;
        errorCode = 0;
        statusBytes = null;
        // Overwrites the null set above, so callback.resultData must be non-null here.
        resultCode = Integer.toString(callback.resultData.getResultCode().getCode());
        // If dispatchData exists and its type has a compId, the detail is the dispatch message, a
        // colon and the result code; otherwise it is the result code alone.
        detailMessage = ((callback.dispatchData == null) ? null : callback.dispatchData.getType().getCompId()) != null ? callback.dispatchData.getMessage() + ":" + callback.resultData.getResultCode().toString() : callback.resultData.getResultCode().toString();
    }

    public SimException(String s, String resultCode, String detailMessage) {
        super(s);
        errorKey = "C015";
        response = null;
        httpStatus = 0;
        errorCode = 0;
        statusBytes = null;
        this.resultCode = resultCode;
        this.detailMessage = detailMessage;
    }

    public SimException(String s, SessionUtil callback) {
        super(s);
        errorKey = "C014";
        resultCode = null;
        detailMessage = null;
        response = null;
        httpStatus = 0;
        errorCode = 0;
        statusBytes = null;
                resultCode = callback.response.getErrorCode();

        // Stays null when the response has no errorMsg or reading it throws JSONException, which
        // is swallowed.
        String errorMsg = null;
        TsmResponse tsmResponse = callback.response;
        try {
            if (tsmResponse.has("errorMsg")) {
                errorMsg = tsmResponse.getString("errorMsg");
            }
        } catch (JSONException ignored) { }
        detailMessage = errorMsg;
    }

    public SimException(JSONObject response) throws JSONException {
        // Throws JSONException before any field is set when header or resultMsg is missing.
        super(response.getJSONObject("header").getString("resultMsg"));
        errorKey = "C007";
        resultCode = null;
        detailMessage = null;
        httpStatus = 0;
        errorCode = 0;
        statusBytes = null;
        this.response = response;
    }

    public final String buildMessage() {

        StringBuffer sb = new StringBuffer();

        sb.append(String.format("[%s] ", errorKey));

        if (statusBytes != null) {
            sb.append(String.format("(status code: %02x%02x) ", statusBytes[0], statusBytes[1]));
        }

        // Bundle.getString returns null for an unknown key, which the fallback below handles.
        String nse = ERROR_MESSAGES.getString(errorKey);

        if (nse == null) {
            nse = ERROR_MESSAGES.getString("C000");
        } else if (errorKey.equals("C008")) {
            // Only C008 is formatted; every other text is appended as stored.
            nse = String.format(nse, httpStatus);
        }

        sb.append(nse);
        return sb.toString();
    }
}
