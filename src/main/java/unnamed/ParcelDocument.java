/*
 * Converts the exchange document between JSON text and its fields. parseJson fills isError,
 * errorMsg and a list of ParcelEntry from spIdList; toJson writes the same keys back, so a
 * document read and written again keeps its entries. entries is a raw list that toJson casts
 * element by element to ParcelEntry.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The document a partner app and this app exchange (encrypted) over the connector service:
 * {"spIdList":[{"spId","id","password","extra","data"}]}, or {"isError":true,"errorMsg":..}.
 * The server's spIdList replies read the same way, their "data" landing in raw.
 */
public final class ParcelDocument {
    public boolean isError;
    public String errorMsg;
    public ArrayList entries;

    public ParcelDocument() {
    }

    /**
     * A document built this way carries only the error flag and message, so toJson writes no
     * spIdList.
     */
    public ParcelDocument(String errorMsg) {
        this.isError = true;
        this.errorMsg = errorMsg;
    }

    /** Malformed JSON or no spIdList leaves entries null. */
    public void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            isError = object.optBoolean("isError");
            // Absent keys read as null rather than "", here and for each entry field.
            errorMsg = object.optString("errorMsg", null);
            JSONArray list = object.optJSONArray("spIdList");
            // The flags above are already set, so an error reply without a list still reports
            // isError and errorMsg.
            if (list == null) {
                return;
            }
            // A new list replaces any earlier one, so parsing into a used object drops its old
            // entries.
            entries = new ArrayList();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ParcelEntry entry = new ParcelEntry();
                entry.spid = item.optString("spId", null);
                entry.id = item.optString("id", null);
                entry.password = item.optString("password", null);
                entry.extra = item.optString("extra", null);
                entry.raw = item.optString("data", null);
                entries.add(entry);
            }
        } catch (JSONException | NullPointerException ignored) {
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("isError", isError);
            // Putting a null value removes the key, so a null errorMsg or entry field is left out
            // of the text.
            object.put("errorMsg", errorMsg);
            // With no entries no spIdList key is written, which parseJson reads back as entries
            // null.
            if (entries != null) {
                JSONArray list = new JSONArray();
                for (Object item : entries) {
                    // Elements that are not ParcelEntry throw ClassCastException, which the catch
                    // below does not cover.
                    ParcelEntry entry = (ParcelEntry) item;
                    JSONObject json = new JSONObject();
                    json.put("spId", entry.spid);
                    json.put("id", entry.id);
                    json.put("password", entry.password);
                    json.put("extra", entry.extra);
                    json.put("data", entry.raw);
                    list.put(json);
                }
                object.put("spIdList", list);
            }
        } catch (JSONException ignored) {
        }
        // The text is returned even when a put failed, holding the keys written before it.
        return object.toString();
    }
}
