/*
 * Exchanges data objects with the USP server by reflection. Each public call builds a request with
 * its header and body, and send posts it as JSON produced by toJson. fromJson then turns the reply
 * back into the response class. Both converters walk the declared instance fields of a class and
 * all its superclasses and use the field names as JSON keys, so the wire format follows the Java
 * field names. One application-wide instance is kept, holding only the application context used
 * for request headers.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.STUspProcException;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspRequest;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.profile.IAuthTelcoUser;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.profile.IUsimInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.usim.IAppletInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.usim.IApplets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's client of the USP server: each call sends its request object as JSON (fields by name)
 * to the request's URL and reads the reply into the response object. A failed exchange throws
 * STUspProcException.
 */
public class USPManager {
	private static USPManager instance;
	private final Context context;

	private USPManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized USPManager getInstance(Context context) {
		if (instance == null) {
			instance = new USPManager(context);
		}
		return instance;
	}

	public IAppletInfo.Response getAppletLifeCycle(String stId, String iccid, String pkgName, String compId, String aid)
			throws STUspProcException {
		IAppletInfo.Request request = appletInfoRequest(stId, pkgName, compId, aid);
		// The response's fields are filled from the reply by name; a blank reply makes this return
		// null.
		return (IAppletInfo.Response) send(request, request.generateUrl(), IAppletInfo.Response.class);
	}

	/**
	 * Shared by the life-cycle query and the second-personalisation report, so both send the same
	 * header and a body carrying only the aid.
	 */
	private IAppletInfo.Request appletInfoRequest(String stId, String pkgName, String compId, String aid) {
		IAppletInfo.Request request = new IAppletInfo.Request();
		request.setUspHeader(context, pkgName, compId, stId);
		IAppletInfo.BodyOfIAppletInfo body = new IAppletInfo.BodyOfIAppletInfo();
		body.setAid(aid);
		request.setBody(body);
		return request;
	}

	/** The USIM's card info, asked by the short ICCID (five of its digits). */
	public IUsimInfo.Response getUsimInfo(String stId, String pkgName, String compId, String shortIccid)
			throws STUspProcException {
		IUsimInfo.Request request = new IUsimInfo.Request();
		request.setUspHeader(context, pkgName, compId, stId);
		IUsimInfo.BodyOfIUsimInfo body = new IUsimInfo.BodyOfIUsimInfo();
		body.setCpf_id(shortIccid);
		request.setBody(body);
		return (IUsimInfo.Response) send(request, request.generateUrl(), IUsimInfo.Response.class);
	}

	/** Authenticates the carrier's user by the USIM's ICCID and the user's number. */
	public IAuthTelcoUser.Response authTelcoUser(String stId, String iccid, String pkgName, String compId, String jumin)
			throws STUspProcException {
		IAuthTelcoUser.Request request = new IAuthTelcoUser.Request();
		request.setUspHeader(context, pkgName, compId, stId);
		IAuthTelcoUser.BodyOfIAuthTelcoUser body = new IAuthTelcoUser.BodyOfIAuthTelcoUser();
		body.setIccid(iccid);
		body.setJumin(jumin);
		request.setBody(body);
		return (IAuthTelcoUser.Response) send(request, request.generateUrl(), IAuthTelcoUser.Response.class);
	}

	/** The credit-card applets installed on the USIM: the server's list of installed applets. */
	public IApplets.Response getCreditCardList(String stId, String iccid, String pkgName, String compId)
			throws STUspProcException {
		return getAppletList(stId, iccid, pkgName, compId);
	}

	/** The applets installed on the USIM. */
	public IApplets.Response getAppletList(String stId, String iccid, String pkgName, String compId)
			throws STUspProcException {
		IApplets.Request request = new IApplets.Request();
		request.setUspHeader(context, pkgName, compId, stId);
		IApplets.BodyOfIApplets body = new IApplets.BodyOfIApplets();
		body.setIccid(iccid);
		request.setBody(body);
		return (IApplets.Response) send(request, request.generateUrl(), IApplets.Response.class);
	}

	/** Reports the second personalisation of the applet; the server's reply, or null when it sent none. */
	public Object postSecondPersoResult(String stId, String iccid, String pkgName, String compId, String aid)
			throws STUspProcException {
		IAppletInfo.Request request = appletInfoRequest(stId, pkgName, compId, aid);
		// The report URL depends on the applet-info URL containing "/getAppletInfo";
		// String.replace leaves the URL unchanged when that segment is absent.
		String url = request.generateUrl().replace("/getAppletInfo", "/postSecondPersoResult");
		return send(request, url, IAppletInfo.Response.class);
	}

	/**
	 * Returns null for an empty or whitespace-only reply instead of parsing it. Every failure
	 * leaves as STUspProcException, and a non-200 status becomes its code.
	 */
	private AbstractDao send(AbstractUspRequest request, String url, Class<? extends AbstractDao> responseType)
			throws STUspProcException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(toJson(request).toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new STUspProcException("USP server answered " + status, String.valueOf(status));
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				reply.write(buffer, 0, n);
			}
			in.close();
			String text = reply.toString("UTF-8");
			return text.trim().isEmpty() ? null : (AbstractDao) fromJson(new JSONObject(text), responseType);
		} catch (STUspProcException e) {
			// A status failure thrown above keeps its code. Anything else, such as a JSON parse
			// error or a missing constructor, is wrapped with its message, which reads "null" when
			// there is none.
			throw e;
		} catch (Exception e) {
			throw new STUspProcException(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Collects the non-static fields from the class up through each superclass, subclass first,
	 * and makes them accessible so private and protected fields can be read and set. Object's own
	 * fields are never included.
	 */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * Null fields are left out. Nested data objects become nested JSON objects, and lists become
	 * arrays whose data-object items are converted too; other values go in as they are. For
	 * example, an authentication request whose body has iccid set and jumin null yields a "body"
	 * object holding only "iccid".
	 */
	static JSONObject toJson(Object dao) throws IllegalAccessException, JSONException {
		JSONObject json = new JSONObject();
		for (Field field : fields(dao.getClass())) {
			Object value = field.get(dao);
			if (value instanceof AbstractDao) {
				json.put(field.getName(), toJson(value));
			} else if (value instanceof List) {
				JSONArray array = new JSONArray();
				for (Object item : (List<?>) value) {
					array.put(item instanceof AbstractDao ? toJson(item) : item);
				}
				json.put(field.getName(), array);
			} else if (value != null) {
				json.put(field.getName(), value);
			}
		}
		return json;
	}

	/**
	 * Needs a no-argument constructor on the type and on each nested data-object type. A key that
	 * is absent from the reply or explicitly null leaves the field at the value the constructor
	 * gave it.
	 */
	static Object fromJson(JSONObject json, Class<?> type) throws ReflectiveOperationException, JSONException {
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object dao = constructor.newInstance();
		for (Field field : fields(type)) {
			if (!json.has(field.getName()) || json.isNull(field.getName())) {
				continue;
			}
			Class<?> fieldType = field.getType();
			if (AbstractDao.class.isAssignableFrom(fieldType)) {
				try {
					// getJSONObject throws when the key holds anything but an object, which fails
					// the whole send.
					field.set(dao, fromJson(json.getJSONObject(field.getName()), fieldType));
				} catch (NoSuchMethodException e) {
					// a part built only from the device (the header) is not read back
				}
			} else if (List.class.isAssignableFrom(fieldType)) {
				// The element type comes from the field's generic declaration, so a raw List field
				// fails here with a ClassCastException.
				Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				JSONArray array = json.getJSONArray(field.getName());
				List<Object> list = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					// Items become data objects when the element type is one; otherwise they are
					// stored as org.json returns them.
					list.add(AbstractDao.class.isAssignableFrom(itemType)
							? fromJson(array.getJSONObject(i), itemType) : array.get(i));
				}
				field.set(dao, list);
			} else if (fieldType == String.class) {
				// getString turns a non-string JSON value, such as a number, into its text form.
				field.set(dao, json.getString(field.getName()));
			}
		}
		return dao;
	}
}
