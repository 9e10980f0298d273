package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The app_version reply of the JSON API: statusYn "Y" when an update is out. */
public final class AppVersionResponse extends ConfigEntry {
    public String statusYn;

    @Override
    public ConfigEntry fromJson(String json) {
        try {
            statusYn = new JSONObject(json).optString("statusYn");
        } catch (JSONException | NullPointerException ignored) {
        }
        return this;
    }
}
