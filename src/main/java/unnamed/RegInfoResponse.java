package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The ptr_regInfo reply: registeredYn "Y" when the user is registered. */
public final class RegInfoResponse extends ConfigEntry {
    public String registeredYn;

    @Override
    public ConfigEntry fromJson(String json) {
        try {
            registeredYn = new JSONObject(json).optString("registeredYn");
        } catch (JSONException | NullPointerException ignored) {
        }
        return this;
    }
}
