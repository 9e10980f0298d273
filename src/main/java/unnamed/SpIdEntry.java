package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** One partner service's entry in an spIdList: its spId (key) and its data (value). */
public final class SpIdEntry {
    public String key;
    public String value;

    /** Reads {"spId":..,"data":..}; malformed JSON leaves the entry as it was. */
    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            key = object.optString("spId");
            value = object.optString("data");
        } catch (JSONException ignored) {
        }
    }

    public void setFromJson(String json) {
        parse(json);
    }

    public String serialize() {
        JSONObject object = new JSONObject();
        try {
            object.put("spId", key);
            object.put("data", value);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    public String toJsonString() {
        return serialize();
    }
}
