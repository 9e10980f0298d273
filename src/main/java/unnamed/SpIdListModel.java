package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of spIds serialized as an array of objects, each with one "spId" key.
 */
public final class SpIdListModel extends ConfigEntry {

    /**
     * Holds the last id read by fromJson or written by toJson.
     */
    public String lastSpId;

    public ArrayList<String> spIdList;

    public SpIdListModel() {
        super();
    }

    @Override
    public ConfigEntry fromJson(String _json) {
        // On malformed JSON or a missing "spIdList", the error is logged. spIdList then keeps
        // its previous contents, or becomes empty if it was never set. The model is returned
        // either way.
        try {
            int length = 0;
            JSONObject obj = new JSONObject(_json);
            JSONArray body = obj.getJSONArray("spIdList");
            ArrayList<String> parsed = new ArrayList<String>();
            if (body != null && body.length() > 0) {
                length = body.length();

                for (int i = 0; i < length; i++) {
                    JSONObject temp = (JSONObject) body.getJSONObject(i);
                    // optString adds a missing spId as an empty string rather than skipping it.
                    lastSpId = temp.optString("spId");
                    parsed.add(lastSpId);
                }
            }
            spIdList = parsed;
        } catch (JSONException e) {
            e.printStackTrace();
            if (spIdList == null) {
                spIdList = new ArrayList<String>();
            }
        }
        return this;
    }

    /**
     * 파라미터가 spIdList >= [{spId:a11541},{spId:a11542}] 이런식으로 넘어가야됨
     */
    @Override
    public String toJson() {
        int i, size;
        JSONArray spIdList = new JSONArray();
        // spIdList must be non-null, as it is after any fromJson call, or this throws
        // NullPointerException.
        size = this.spIdList.size();
        for (i = 0; i < size; i++) {
            // ["a11541","a11542"] becomes {"spIdList":[{"spId":"a11541"},{"spId":"a11542"}]}.
            lastSpId = this.spIdList.get(i);
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("spId", lastSpId);
                spIdList.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("spIdList", spIdList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

}
