package unnamed;

import android.os.Bundle;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's files path, and the conversions of request parameters: a Bundle to the form text of a
 * page request ("k=v&k2=v2", values URL-encoded) or to a JSON object, and a JSON object to a Bundle.
 * As an instance, the JSON binding's allocator of objects without a constructor call (UnsafeAllocator).
 */
public abstract class FileUtils {
    /** The app's files dir, ending in "/"; set by Intro.requestResources. */
    public static String filesPath;

    /** A new instance of rawType made without its constructor. */
    public abstract Object allocate(Class<?> rawType) throws Exception;

    public static String toQueryString(Bundle bundle) {
        StringBuilder query = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(key).append('=').append(URLEncoder.encode(value == null ? "" : String.valueOf(value)));
            }
        }
        return query.toString();
    }

    public static JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        }
        return json;
    }

    public static Bundle encodeJson(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
