/*
 * Builds and parses JSON for id-list requests in one of three shapes picked by mode: 0 uses siteId
 * entries, 1 uses an authData string plus SpIdEntry objects, and any other mode uses spId entries.
 * parse fills idList and currentId from a response and returns this, while toJson writes the same
 * fields back out. In mode 0 and the other modes, currentId also serves as a loop variable, so
 * after parse or toJson it holds the last id handled.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdListRequest extends ConfigEntry {
    /**
     * Holds Strings in mode 0 and the other modes, and SpIdEntry objects in mode 1; toJson expects
     * it to be non-null.
     */
    public ArrayList idList;
    public final int mode;
    /**
     * In mode 1 this carries authData; in the other modes it is the last id read or written.
     */
    public String currentId;
    
    public IdListRequest(int mode) {
    	this.mode = mode;
    }
    
    /** Mode 0's one site id. */
    public void setSiteId(String siteId) {
        this.idList = new ArrayList();
        this.idList.add(siteId);
    }

    public void parseSiteIds(String response) {
    	try {
			// If the response has no spIdList array or cannot be read, idList is left empty.
			JSONObject json = new JSONObject(response);
			
			JSONArray spIdList = json.getJSONArray("spIdList");
			this.idList = new ArrayList();
			if(spIdList  != null && spIdList.length() > 0) {
				for(int i = 0, j = spIdList.length(); i < j; i++) {
					// optString does not throw on a missing siteId, so such an entry still adds an
					// element.
					this.currentId = spIdList.getJSONObject(i).optString("siteId");
					this.idList.add(this.currentId);
				}
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			this.idList = new ArrayList();
		}
    }
    
    public void parseSpIds(String response) {
    	try {
			JSONObject json = new JSONObject(response);
			
			JSONArray spIdList = json.getJSONArray("spIdList");
			this.idList = new ArrayList();
			if(spIdList  != null && spIdList.length() > 0) {
				for(int i = 0, j = spIdList.length(); i < j; i++) {
					this.currentId = spIdList.getJSONObject(i).optString("spId");
					this.idList.add(this.currentId);
				}
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			this.idList = new ArrayList();
		}
    }
    
    @Override
    public final ConfigEntry parse(String response) {
		switch(this.mode) {
			case 0:
				parseSiteIds(response);
				break;
			case 1:
				try {
						JSONObject json = new JSONObject(response);
						
						this.currentId = json.optString("authData");
						JSONArray spIdList = json.getJSONArray("spIdList");
						// Unlike mode 0 and the other modes, idList is replaced only when the
						// array has entries; if the array is missing or fails to parse, the
						// previous list stays.
						if(spIdList  != null && spIdList.length() > 0) {
							this.idList = new ArrayList();
							for(int i = 0, j = spIdList.length(); i < j; i++) {
								String temp = spIdList.optString(i);
								SpIdEntry idEntry = new SpIdEntry();
								idEntry.setFromJson(temp);
								this.idList.add(idEntry);
							}
						}
						
					} catch (JSONException e1) {
						
					}
				
				break;
			default:
				parseSpIds(response);
				break;
		}
		
		return this;
	}
    
    @Override
    public final String toJson() {
		Object data = null;
		switch(this.mode) {
			case 0:
				JSONArray siteIdList = new JSONArray();
				data = new JSONObject();
				// For example, idList ["a","b"] yields
				// {"ptrSvcCdList":[{"siteId":"a"},{"siteId":"b"}]}.
				for(int i = 0, j = this.idList.size(); i < j; i++) {
					this.currentId = (String) this.idList.get(i);
					try {
						JSONObject each = new JSONObject();
						each.put("siteId", this.currentId);
						siteIdList.put(each);
					} catch (JSONException e1) {
						e1.printStackTrace();
	                }
				}
				
				try {
					((JSONObject) data).put("ptrSvcCdList", siteIdList);
				} catch (JSONException e1) {
					e1.printStackTrace();
	            }
				break;
			case 1:
				data = new JSONObject();
				
				// A null currentId leaves authData out, since JSONObject.put removes the key for a
				// null value.
				try {
					
					((JSONObject) data).put("authData", this.currentId);
					//sp id list
					if(this.idList.size() > 0) {
						JSONArray privacyAssetsList = new JSONArray();
						for(int i = 0, j = this.idList.size(); i < j; i++) {
							SpIdEntry idEntry = (SpIdEntry)this.idList.get(i);
							privacyAssetsList.put(new JSONObject(idEntry.toJsonString()));
						}
						
						((JSONObject) data).put("spIdList", privacyAssetsList);
					}
	                
				} catch (JSONException e) {
					
				}
				
				// Mode 1 returns null instead of "{}" when neither authData nor any entry was
				// written.
				return  ((JSONObject) data).length() == 0 ? null : ((JSONObject) data).toString();
			default:
				JSONArray pageIdList = new JSONArray();
				data = new JSONObject();
				for(int i = 0, j = this.idList.size(); i < j; i++) {
					this.currentId = (String) this.idList.get(i);
					try {
						JSONObject each = new JSONObject();
						each.put("spId", this.currentId);
						pageIdList.put(each);
					} catch (JSONException e1) {
						e1.printStackTrace();
	                }
				}
				
				// The other modes send the list under spIdList, the same key that parseSpIds
				// reads.
				try {
					((JSONObject) data).put("spIdList", pageIdList);
				} catch (JSONException e1) {
					e1.printStackTrace();
	            }
				break;
		}
		
		return ((JSONObject) data).toString();			
	}
}
