/*
 * Reads a return code and description from a JSON reply. A missing key is logged and leaves the
 * fields not yet read unchanged, while text that fails to parse makes getInt throw
 * NullPointerException, which is not caught.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetResult implements Serializable {
	public int retCode = 0;
	public String retDesc = "";
	public RetResult() {
		
	}
	
	public final void parseResult(String json) {
		try {
			JSONObject jObj = JsonUtils.parse(json);
			retCode = jObj.getInt("iRetCode");
			retDesc = jObj.getString("sRetDesc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
