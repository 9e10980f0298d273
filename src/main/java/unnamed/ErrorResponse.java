package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ErrorResponse {
    public boolean isError = false;
    public String errorMsg;

    public ErrorResponse(String errorMsg) {
        isError = true;
        this.errorMsg = errorMsg;
    }
 
    public ErrorResponse() {
        isError = false;
    }

    /**
     * Malformed JSON is ignored and leaves both fields unchanged. Missing keys read as false and
     * an empty string.
     */
    public final void fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            isError = object.optBoolean("isError");
            errorMsg = object.optString("errorMsg");
        } catch (JSONException ignored) {
        }
    }

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("isError", isError);
            // A null errorMsg leaves the key out.
            object.put("errorMsg", errorMsg);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
