/*
 * Converts between JSON text of the form {"spIdList": [...]} and a list of entries whose type
 * depends on mode. Modes 0 and 2 hold SpIdEntry objects, mode 1 holds NameValue pairs of spId and
 * ptrSvcId, and any other mode holds SpIdDataEntry pairs of spId and data. fromJson fills items
 * and returns this same object, and toJson writes items back. Both methods decide the element type
 * from mode, so items must hold the type its mode expects, or toJson throws ClassCastException.
 * Parse errors are swallowed rather than reported.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpIdListPayload extends ConfigEntry {
    /**
     * Null until fromJson sees a non-empty spIdList; an empty or missing list leaves the previous
     * contents in place.
     */
    public ArrayList items;
    /**
     * Set once at construction; it selects the element type for both fromJson and toJson.
     */
    public final int mode;

    public SpIdListPayload(int i) {
        this.mode = i;
    }

    @Override // unnamed.ConfigEntry
    public final ConfigEntry fromJson(String str) {
        // Each case replaces items with a fresh list only for a non-empty array. Text that is not
        // a JSON object, or that lacks spIdList, throws into the catch and leaves items as it was.
        switch (this.mode) {
            case 0:
                try {
                    JSONArray jSONArray = new JSONObject(str).getJSONArray("spIdList");
                    if (jSONArray != null && jSONArray.length() > 0) {
                        this.items = new ArrayList();
                        int length = jSONArray.length();
                        for (int i = 0; i < length; i++) {
                            // optString returns an object element as its JSON text, which is what
                            // parse receives.
                            String optString2 = jSONArray.optString(i);
                            SpIdEntry spIdEntry = new SpIdEntry();
                            spIdEntry.parse(optString2);
                            this.items.add(spIdEntry);
                        }
                    }
                } catch (JSONException unused) {
                }
                return this;
            case 1:
                try {
                    JSONArray jSONArray2 = new JSONObject(str).getJSONArray("spIdList");
                    if (jSONArray2 != null && jSONArray2.length() > 0) {
                        this.items = new ArrayList();
                        int length2 = jSONArray2.length();
                        for (int i2 = 0; i2 < length2; i2++) {
                            String optString3 = jSONArray2.optString(i2);
                            NameValue nameValue = new NameValue();
                            // Each element has its own try, so an element that is not an object is
                            // still added, with its fields left as constructed. Missing keys give
                            // empty strings from optString.
                            try {
                                JSONObject jSONObject2 = new JSONObject(optString3);
                                nameValue.name = jSONObject2.optString("spId");
                                nameValue.value = jSONObject2.optString("ptrSvcId");
                            } catch (JSONException unused2) {
                            }
                            this.items.add(nameValue);
                        }
                    }
                } catch (JSONException unused3) {
                }
                return this;
            case 2:
                try {
                    JSONArray jSONArray3 = new JSONObject(str).getJSONArray("spIdList");
                    if (jSONArray3 != null && jSONArray3.length() > 0) {
                        this.items = new ArrayList();
                        int length3 = jSONArray3.length();
                        for (int i3 = 0; i3 < length3; i3++) {
                            String optString4 = jSONArray3.optString(i3);
                            SpIdEntry spIdEntry2 = new SpIdEntry();
                            spIdEntry2.parse(optString4);
                            this.items.add(spIdEntry2);
                        }
                    }
                } catch (JSONException unused4) {
                }
                return this;
            default:
                try {
                    JSONArray jSONArray4 = new JSONObject(str).getJSONArray("spIdList");
                    if (jSONArray4 != null && jSONArray4.length() > 0) {
                        this.items = new ArrayList();
                        int length4 = jSONArray4.length();
                        for (int i4 = 0; i4 < length4; i4++) {
                            String optString5 = jSONArray4.optString(i4);
                            SpIdDataEntry spIdDataEntry = new SpIdDataEntry();
                            spIdDataEntry.parse(optString5);
                            // When the element is a JSON object, these two assignments replace
                            // whatever parse set for spId and data.
                            try {
                                JSONObject jSONObject3 = new JSONObject(optString5);
                                spIdDataEntry.spId = jSONObject3.optString("spId");
                                spIdDataEntry.data = jSONObject3.optString("data");
                            } catch (JSONException unused5) {
                            }
                            this.items.add(spIdDataEntry);
                        }
                    }
                } catch (JSONException unused6) {
                }
                return this;
        }
    }

    @Override // unnamed.ConfigEntry
    public final String toJson() {
        String optString;
        switch (this.mode) {
            case 0:
                JSONObject jSONObject = new JSONObject();
                try {
                    // A null or empty items list adds no key, so length() is 0 and null is
                    // returned instead of "{}".
                    if (this.items != null && this.items.size() > 0) {
                        JSONArray jSONArray = new JSONArray();
                        int size = this.items.size();
                        for (int i = 0; i < size; i++) {
                            // serialize must return JSON object text; otherwise the JSONException
                            // skips the put of spIdList, the object stays empty, and null is
                            // returned.
                            jSONArray.put(new JSONObject(((SpIdEntry) this.items.get(i)).serialize()));
                        }
                        jSONObject.put("spIdList", jSONArray);
                    }
                } catch (JSONException unused) {
                }
                if (jSONObject.length() == 0) {
                    return null;
                }
                return jSONObject.toString();
            case 1:
                JSONObject jSONObject2 = new JSONObject();
                String str = null;
                try {
                    ArrayList arrayList = this.items;
                    if (arrayList != null && arrayList.size() > 0) {
                        JSONArray jSONArray2 = new JSONArray();
                        int size2 = this.items.size();
                        for (int i2 = 0; i2 < size2; i2++) {
                            NameValue nameValue = (NameValue) this.items.get(i2);
                            nameValue.getClass();
                            // A NameValue with name "a" and value "b" becomes
                            // {"spId":"a","ptrSvcId":"b"}, the same shape that mode 1 of fromJson
                            // reads.
                            JSONObject jSONObject3 = new JSONObject();
                            try {
                                jSONObject3.put("spId", nameValue.name);
                                jSONObject3.put("ptrSvcId", nameValue.value);
                            } catch (JSONException unused2) {
                            }
                            optString = jSONObject3.toString();
                            jSONArray2.put(new JSONObject(optString));
                        }
                        jSONObject2.put("spIdList", jSONArray2);
                    }
                } catch (JSONException unused3) {
                }
                if (jSONObject2.length() != 0) {
                    str = jSONObject2.toString();
                }
                return str;
            case 2:
                JSONObject jSONObject4 = new JSONObject();
                try {
                    ArrayList arrayList2 = this.items;
                    if (arrayList2 != null && arrayList2.size() > 0) {
                        JSONArray jSONArray3 = new JSONArray();
                        int size3 = this.items.size();
                        for (int i3 = 0; i3 < size3; i3++) {
                            // As in mode 0, a JSONException from any entry's serialize drops the
                            // whole list and yields null.
                            jSONArray3.put(new JSONObject(((SpIdEntry) this.items.get(i3)).serialize()));
                        }
                        jSONObject4.put("spIdList", jSONArray3);
                    }
                } catch (JSONException unused4) {
                }
                if (jSONObject4.length() == 0) {
                    return null;
                }
                return jSONObject4.toString();
            default:
                JSONObject jSONObject5 = new JSONObject();
                try {
                    ArrayList arrayList3 = this.items;
                    if (arrayList3 != null && arrayList3.size() > 0) {
                        JSONArray jSONArray4 = new JSONArray();
                        int size4 = this.items.size();
                        for (int i4 = 0; i4 < size4; i4++) {
                            // An item of another type throws ClassCastException here, which the
                            // JSONException catch does not stop.
                            SpIdDataEntry spIdDataEntry = (SpIdDataEntry) this.items.get(i4);
                            spIdDataEntry.getClass();
                            JSONObject jSONObject6 = new JSONObject();
                            try {
                                jSONObject6.put("spId", spIdDataEntry.spId);
                                // The pair is written under the same keys fromJson reads, so a
                                // round trip keeps spId and data.
                                jSONObject6.put("data", spIdDataEntry.data);
                            } catch (JSONException unused5) {
                            }
                            jSONArray4.put(new JSONObject(jSONObject6.toString()));
                        }
                        jSONObject5.put("spIdList", jSONArray4);
                    }
                } catch (JSONException unused6) {
                }
                if (jSONObject5.length() == 0) {
                    return null;
                }
                return jSONObject5.toString();
        }
    }
}
