/*
 * Holds a date and time plus a boolean isRunYue flag, and converts it to and from JSON. toJson
 * writes six keys and parseJson reads the same keys back through JsonUtils.parse. PersonInfo nests
 * the toJson result under sDateInfo.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DateInfo implements Serializable {

	public int year = 0;
	public int month = 0;
	public int day = 0;
	public int hour = 0;
	public int minute = 0; 
	public boolean isRunYue = false;
	
	public final JSONObject toJson(){
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("year", this.year);
			json.put("month", this.month);
			json.put("day", this.day);
			json.put("hour", this.hour);
			json.put("minute", this.minute);
			json.put("isRunYue", this.isRunYue);
		} catch (JSONException e) {
			// Callers get null rather than a partly filled object, so they must check the result.
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * Reads back the keys toJson writes. Fields whose key is missing keep their values.
	 */
	public final void parseJson(String text) {
		JSONObject json = JsonUtils.parse(text);
		// Null, blank or unparsable text leaves every field unchanged.
		if (json == null)
			return;
		this.year = json.optInt("year", this.year);
		this.month = json.optInt("month", this.month);
		this.day = json.optInt("day", this.day);
		this.hour = json.optInt("hour", this.hour);
		this.minute = json.optInt("minute", this.minute);
		this.isRunYue = json.optBoolean("isRunYue", this.isRunYue);
	}
	
}
