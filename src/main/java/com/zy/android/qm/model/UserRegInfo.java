/*
 * Holds a user id and a registration code, both empty by default, and writes them as JSON under
 * sUserId and sRegCode; toJson returns null if building the object fails.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserRegInfo implements Serializable {

	public String userId = "";
	public String regCode = "";
	
	public UserRegInfo() {
	}
	
	public final JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("sUserId", userId);
			json.put("sRegCode", regCode);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	
}
