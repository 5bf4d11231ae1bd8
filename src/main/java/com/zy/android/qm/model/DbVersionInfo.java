/*
 * Holds one integer, dbVerCode, and writes it as JSON under the key iDbVerCode; toJson returns
 * null if building the object fails.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DbVersionInfo implements Serializable {

	public int dbVerCode = 0;
	
	public DbVersionInfo() {
	}
	
	public final JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("iDbVerCode", this.dbVerCode);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

}
