/*
 * Turns text into a JSONObject, returning null instead of throwing for null, whitespace-only or
 * malformed input; parse errors are printed to standard error.
 */
package com.zy.android.qm.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public final static JSONObject parse(String text) {
		JSONObject json = null;
		if (text!=null && text.trim().length()!=0) {
			try {
				json = new JSONObject(text);				
			} catch (JSONException e) {
				e.printStackTrace(System.err);
			}
		}
		return json;
	}
}
