/*
 * Collects the person, date and chart options for a request and writes them as one JSON object.
 * The constructor fills sample values, and toJson maps each field to its own key, nesting
 * DateInfo.toJson under sDateInfo. birthDate and birthGanZhi are held here but are not written by
 * toJson.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersonInfo implements Serializable {

	public String name;
	public String sex;
	public int birthYear;
	public String occupation;
	public DateInfo dateInfo;
	public int qgType;
	public int sdJuNum;
	public int pdType;
	public int flayMode;
	public int sjRjFlag;
	public int hwS;
	public int hwX;
	public int lYear;
	public int bpStar;
	public int bpMen;
	public int bpShen;
	public int bpGong;
	public int jgType;
	public int bpJump;
	public int agFlag;
	public int starWs;
	// PeoInfo录入的出生日期与出生干支
	public DateInfo birthDate = new DateInfo();
	public String birthGanZhi = "";
	
	public PersonInfo() {
		this.name = "张三";
		this.sex = "男";
		this.birthYear = 1980;
		this.occupation = "占事";
		this.dateInfo = new DateInfo();
		this.qgType = 1;
		this.sdJuNum = 0;
		this.pdType = 1;
		this.flayMode = 0;
		this.sjRjFlag = 0;
		this.hwS = 0;
		this.hwX = 12;
		this.lYear = 2013;
		this.bpStar = 0;
		this.bpMen = 0;
		this.bpShen = 0;
		this.bpGong = 0;
		this.jgType = 0;
		this.bpJump = 1;
		this.agFlag = 0;
		this.starWs = 0;
	}
	
	/**
	 * Keys carry a type prefix: i for integers and s for strings or the nested date, with pepName
	 * and sjDesc as the string keys.
	 */
	public final JSONObject toJson(){
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("pepName", this.name);
			json.put("sSex", this.sex);
			json.put("iBirthYear", this.birthYear);
			json.put("sjDesc", this.occupation);
			// If DateInfo.toJson returned null, put with a null value removes sDateInfo instead of
			// storing it, so the output simply lacks that key.
			json.put("sDateInfo", this.dateInfo.toJson());
			json.put("iQgType", this.qgType);
			json.put("iSdJuNum", this.sdJuNum);
			json.put("iPdType", this.pdType);
			json.put("iFlayMode", this.flayMode);
			json.put("iSjRjFlag", this.sjRjFlag);
			json.put("iHwS", this.hwS);
			json.put("iHwX", this.hwX);
			json.put("iLyear", this.lYear);
			json.put("iBpStar", this.bpStar);
			json.put("iBpMen", this.bpMen);
			json.put("iBpShen", this.bpShen);
			json.put("iBpGong", this.bpGong);
			json.put("iJgType", this.jgType);
			json.put("iBpJump", this.bpJump);
			json.put("iAgFlag", this.agFlag);
			json.put("iStarWs", this.starWs);
		} catch (JSONException e) {
			e.printStackTrace();
			// Null is returned rather than a partly filled object, so callers must check the
			// result.
			json = null;
		}
		return json;
	}
	
}
