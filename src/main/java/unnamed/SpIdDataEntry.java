package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** One partner service's stored data in an spIdList reply: {"spId":..,"data":..}. */
public final class SpIdDataEntry {
    public String spId;
    public String data;

    public void parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            spId = object.optString("spId");
            data = object.optString("data");
        } catch (JSONException ignored) {
        }
    }
}
