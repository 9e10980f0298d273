package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed reply: whether it is an error, the server's error number and message. The JSON API
 * hands one back (ApiResult.response) when a request fails.
 */
public class ErrorResponse extends ConfigEntry {
    public boolean isError = false;
    public String errorMsg;
    public String errorNo;

    public ErrorResponse(String errorMsg) {
        isError = true;
        this.errorMsg = errorMsg;
    }
 
    public ErrorResponse() {
        isError = false;
    }

    /**
     * Malformed JSON is ignored and leaves the fields unchanged. Missing keys read as false and
     * an empty string.
     */
    @Override
    public final ConfigEntry parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            isError = object.optBoolean("isError");
            this.errorNo = object.optString("errorNo");
            errorMsg = object.optString("errorMsg");
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public final String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("isError", isError);
            object.put("errorNo", this.errorNo);
            // A null errorMsg leaves the key out.
            object.put("errorMsg", errorMsg);
        } catch (JSONException ignored) {
        }
        return object.length() == 0 ? null : object.toString();
    }
}
