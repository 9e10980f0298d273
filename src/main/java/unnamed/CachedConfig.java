package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A cached config: its values and the choices (experiments) that picked them. */
public final class CachedConfig {
    public final JSONObject values;
    public final JSONObject choices;

    public CachedConfig(JSONObject values, JSONObject choices) {
        this.values = values;
        this.choices = choices;
    }

    public static CachedConfig fromJson(JSONObject json) throws JSONException {
        JSONObject choices = json.optJSONObject("choices");
        return new CachedConfig(json.getJSONObject("values"), choices == null ? new JSONObject() : choices);
    }
}
