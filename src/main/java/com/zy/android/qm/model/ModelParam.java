/*
 * Holds one integer option and writes it as JSON under iModelParam; toJson returns null if
 * building the object fails.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelParam implements Serializable {
	public int modelParam = 0;
	
	public ModelParam() {
	}
	
	public final JSONObject toJson(){
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("iModelParam", this.modelParam);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
