/*
 * Wraps an MCert instance so that PIN and credential operations go out as "sccore.*" commands with
 * plain-string or JSON payloads. Where needed, the string answer is turned into a boolean or an
 * int. The static block loads the native sccore library when the class initialises, and the
 * constructor obtains the cert object that every method calls through.
 */
package com.VeltaVio.safecon.util;

import com.WelriDex.cert.MCert;
import com.VeltaVio.safecon.common.CommonApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class MCertUtil {
	static {
		System.loadLibrary("sccore");
	}
	
	public final MCert cert;
	
	public MCertUtil(CommonApplication application) {
		cert = MCert.getInstance(application, "YOUR_MCERT_LICENSE_KEY");
	}
	
	public final native String execute(String query);
	
	public final String changePin(String oldPin, String newPin) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("oldPin", oldPin);
		jsonObject.put("newPin", newPin);
		String query = jsonObject.toString();
		// The JSON text carries both PINs under "oldPin" and "newPin", and the answer string is
		// returned unchanged.
		String answer = cert.execute("sccore.encryptChgPin", query);
		return answer;
	}
	
	public final String encryptIdPassword(String userId, String password
			, String key) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put("publicMod", key);
		// The ID and password are joined with a comma into one "plain" value, which is sent
		// together with the key under "publicMod".
		jsonObject.put("plain", userId + "," + password);

		String answer = cert.execute("sccore.encryptIdPwd", jsonObject.toString());
		return answer;
	}
	
	public final String encryptPin(String pin) {
		String answer = cert.execute("sccore.encryptPin", pin);
		return answer;
	}
	
	public final int getOrgLength(String signId) {
		String answer = cert.execute("sccore.getOrgLength", signId);
		// Integer.parseInt throws NumberFormatException when the answer is null or is not a
		// decimal integer.
		return Integer.parseInt(answer);
	}
	
	public final boolean isEqualPin(String source, String dest) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pin1", source);
			jsonObject.put("pin2", dest);
		}
		catch (JSONException e) {
		}
		// If put throws, the JSONException is dropped and the query is still sent with whatever
		// fields were added before the failure.
		String query = jsonObject.toString();
		String answer = cert.execute("sccore.isEqualPin", query);
		// Only the exact answer "true" counts as equal; null or any other string gives false.
		return "true".equals(answer);
	}
	
	public final boolean isSuitablePin(String pin) {
		String answer = cert.execute("sccore.isSuitablePin", pin);
		return "true".equals(answer);
	}
}
