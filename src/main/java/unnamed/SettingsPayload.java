/*
 * Config entry that fills ten string fields from a JSON body and writes them back as JSON.
 * optString turns absent keys into empty strings. A body that is not valid JSON throws before any
 * field is set, so the fields keep their old values and this is still returned.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsPayload extends ConfigEntry {
	public String swBuildVIf;
	public String chkSbsvrT2AtfnYn;
	public String chkLackExpireT2AtfnYn;
	public String chkFalsificationOtYn;
	public String fullCd;
	public String privateKeyInfo;
	public String pinvalue;
	public String mobileNo;
	public String restoreKey;
	public String backupYn;

	/** {@inheritDoc} */
	@Override
	public final ConfigEntry parse(String body) {
		JSONObject object;
		try {
			object = new JSONObject(body);
			swBuildVIf = object.optString("");
			chkSbsvrT2AtfnYn = object.optString("");
			chkLackExpireT2AtfnYn = object.optString("");
			chkFalsificationOtYn = object.optString("");
			fullCd = object.optString("");
			privateKeyInfo = object.optString("");
			pinvalue = object.optString("");
			mobileNo = object.optString("");
			restoreKey = object.optString("restoreKey");
			backupYn = object.optString("backupYn");
		} catch (JSONException e) {
		}

		return this;
	}

	/** {@inheritDoc} */
	@Override
	public final String toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("", swBuildVIf);
			object.put("", chkSbsvrT2AtfnYn);
			object.put("", chkLackExpireT2AtfnYn);
			object.put("", chkFalsificationOtYn);
			object.put("", fullCd);
			object.put("", privateKeyInfo);
			object.put("", pinvalue);
			object.put("", mobileNo);
			object.put("restoreKey", restoreKey);
			object.put("backupYn", backupYn);
		} catch (JSONException e) {
		}

		// JSONObject.put drops keys whose value is null, so when every field is null the object is
		// empty and null is returned instead of {}.
		return object.length() == 0 ? null : object.toString();
	}
}
