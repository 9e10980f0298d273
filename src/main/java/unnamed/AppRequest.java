package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-value body of app_version (mode 0: the signed device text) and app_svcUse (mode 1: the
 * use code), sent as {"value":..}; as a reply it carries nothing the app reads.
 */
public final class AppRequest extends ConfigEntry {
    public final int mode;
    public String value;

    public AppRequest(int mode) {
        this.mode = mode;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("value", value);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
