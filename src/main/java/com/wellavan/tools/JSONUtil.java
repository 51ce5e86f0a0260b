/*
 * Wraps JSONObject.put so callers avoid the checked JSONException. A failure, such as a null key
 * or a non-finite number, is rethrown unchecked.
 */
package com.wellavan.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static JSONObject createJSON(String key, Object value) {
		JSONObject ret = new JSONObject();
		try {
			ret.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return ret;
	}
	
	public static void add(JSONObject obj, String key, Object value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
