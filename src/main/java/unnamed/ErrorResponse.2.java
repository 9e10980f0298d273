package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorResponse extends ConfigEntry {
    public String errorMsg;
    public String errorNo;

    public ErrorResponse(String str) {
        this.errorMsg = str;
    }

    @Override
    public final ConfigEntry parseJson(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            this.errorNo = jSONObject.optString("errorNo");
            this.errorMsg = jSONObject.optString("errorMsg");
        } catch (JSONException unused) {
        }
        return this;
    }

    @Override
    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("errorNo", this.errorNo);
            jSONObject.put("errorMsg", this.errorMsg);
        } catch (JSONException unused) {
        }
        return jSONObject.length() == 0 ? null : jSONObject.toString();
    }
}
