package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A partner app's yes/no reply: {"isError":failed,"errorMsg":errorMessage,"isOk":success}. */
public final class ResultHolder {
    public boolean success;
    public boolean failed;
    public String errorMessage;

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("isError", failed);
            // A null message leaves the key out.
            object.put("errorMsg", errorMessage);
            object.put("isOk", success);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
