/*
 * Drives one OTA operation for an applet. It posts the request to the server and receives a script
 * of hex commands. It sends them to the card one by one over a single connection, then posts the
 * collected answers back to the same operation path plus "/result". One application-wide instance
 * holds the listeners of whichever worker set them last, so setOnWorkerListener must come before
 * run for progress and the transaction id to reach that worker. The three public operations differ
 * only in the path segment appended to the base URL.
 */
package com.cysanix.smarttouch.sem.tools.network.ota;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.common.STOtaProcException;
import com.cysanix.smarttouch.sem.tools.dao.protocol.ota.OtaResult;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's client of the OTA server, which manages applets on the USIM. An operation asks the
 * server for its script ({"tid", "apdus": [hex, …]}), sends each command to the card, and reports
 * the card's answers ({"tid", "responses": [hex, …]}); the server's "result" ("success" or not)
 * ends it. Progress and the transaction id go to the listeners set for the worker.
 */
public class OTAManager {
	private static OTAManager instance;
	private final Context context;
	/**
	 * Type, listener and tid listener are replaced together by setOnWorkerListener; run reads
	 * whatever was set last, and a null listener only silences progress or the tid.
	 */
	private APITypeCode type;
	private AbstractWorker.OnWorkerListener listener;
	private AbstractWorker.TidListener tidListener;

	private OTAManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized OTAManager getInstance(Context context) {
		if (instance == null) {
			instance = new OTAManager(context);
		}
		return instance;
	}

	public synchronized void setOnWorkerListener(APITypeCode type, AbstractWorker.OnWorkerListener listener,
			AbstractWorker.TidListener tidListener) {
		this.type = type;
		this.listener = listener;
		this.tidListener = tidListener;
	}

	public OtaResult requestDeleteApplet(AbstractSmartcard card, String iccid, String stId, String compId, String aid,
			String param) throws STOtaProcException {
		return run("requestDeleteApplet", card, iccid, stId, compId, aid, param);
	}

	public OtaResult blockingApplet(AbstractSmartcard card, String iccid, String stId, String compId, String aid,
			String param) throws STOtaProcException {
		return run("requestBlockingApplet", card, iccid, stId, compId, aid, param);
	}

	public OtaResult enableApplet(AbstractSmartcard card, String iccid, String stId, String compId, String aid,
			String param) throws STOtaProcException {
		return run("requestEnableApplet", card, iccid, stId, compId, aid, param);
	}

	private String baseUrl() {
		return LibraryFeatures.isREAL_SERVER() ? "https://ota.usp.example/api/ota/" : "https://ota-test.usp.example/api/ota/";
	}

	/** Runs one OTA operation (its script from the server, sent to the card) for the applet aid. */
	public OtaResult run(String operation, AbstractSmartcard card, String iccid, String stId, String compId,
			String aid, String param) throws STOtaProcException {
		try {
			JSONObject request = new JSONObject().put("stId", stId).put("iccid", iccid).put("compId", compId)
					.put("aid", aid).put("param", param == null ? "" : param).put("pkgName", context.getPackageName());
			JSONObject script = post(baseUrl() + operation, request);
			// A reply without "tid" gives null here, and org.json then leaves the key out of the
			// result request below, since put with a null value removes the mapping.
			String tid = script.optString("tid", null);
			if (tidListener != null) {
				tidListener.setTid(tid);
			}
			JSONArray apdus = script.optJSONArray("apdus");
			JSONArray responses = new JSONArray();
			// The card stays connected for the whole script. The finally disconnects it even when
			// a transmit throws, before that exception is wrapped below.
			card.connect();
			try {
				for (int i = 0; apdus != null && i < apdus.length(); i++) {
					byte[] answer = card.transmit(hex(apdus.getString(i)));
					responses.put(hex(answer));
					if (listener != null) {
						// Progress is commands done over the total: with three commands the
						// listener hears "1"/"3", "2"/"3", then "3"/"3".
						listener.onDispatchFromWorker(type, String.valueOf(i + 1), String.valueOf(apdus.length()));
					}
				}
			} finally {
				card.disconnect();
			}
			JSONObject result = post(baseUrl() + operation + "/result",
					new JSONObject().put("tid", tid).put("responses", responses));
			// Any result other than exactly "success" marks the operation failed, including a
			// missing one, which optString reads as empty.
			return new OtaResult(tid, !"success".equals(result.optString("result")));
		} catch (STOtaProcException e) {
			// An STOtaProcException from post keeps its server code. Any other failure, such as
			// unparsable JSON or a transport error, is wrapped with its message, which reads
			// "null" when there is none.
			throw e;
		} catch (Exception e) {
			throw new STOtaProcException(String.valueOf(e.getMessage()));
		}
	}

	private static JSONObject post(String url, JSONObject body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		int status = connection.getResponseCode();
		// A status other than 200 fails before the body is read, with the status as the error
		// code.
		if (status != HttpURLConnection.HTTP_OK) {
			throw new STOtaProcException("OTA server answered " + status, String.valueOf(status));
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			reply.write(buffer, 0, n);
		}
		in.close();
		JSONObject json = new JSONObject(reply.toString("UTF-8"));
		// Even a 200 reply fails when it carries "error_code", whose value becomes the exception's
		// code.
		if (json.has("error_code")) {
			throw new STOtaProcException(json.optString("error_msg"), json.getString("error_code"));
		}
		return json;
	}

	/**
	 * Reads two characters per byte; for example "00A4" gives 0x00 then 0xA4.
	 */
	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * Writes each byte as two upper-case digits, so the byte -96 becomes "A0"; a null answer
	 * becomes an empty string.
	 */
	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				text.append(String.format("%02X", b));
			}
		}
		return text.toString();
	}
}
