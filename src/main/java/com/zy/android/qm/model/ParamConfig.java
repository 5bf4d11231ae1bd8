package com.zy.android.qm.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chart options. The JSON keys differ from the field names (for example flyTg is written as
 * "iFlytg"), so keep the key spelling exact.
 */
public final class ParamConfig implements Serializable{

	/**
	 * Defaults: flyTg, flyPan, bpStar, bpMen and bpJump start at 1; every other option starts at
	 * 0.
	 */
	public int flyTg = 1;
	public int shenJi = 0;
	public int flyPan = 1;
	public int zhuanPan = 0;
	public int xfmzPan = 0;
	public int bfgPan = 0;
	public int chaiBu = 0;
	public int zhiRun = 0;
	public int yinPan = 0;
	public int kuoRang = 0;
	public int bpStar = 1;
	public int bpMen = 1;
	public int jgType = 0;
	public int bpJump = 1;
	public int agFlag = 0;
	public int thing = 0;
	public int starWs = 0;
	public int uiStyle = 0;
	public int fourYao = 0;
	public int specVer = 0;
	
	public ParamConfig() {
	}
	
	/**
	 * Writes all twenty options every time. Returns null if building the object fails.
	 */
	public final JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("iFlytg", this.flyTg);
			json.put("iShenji", this.shenJi);
			json.put("iFlypan", this.flyPan);
			json.put("iZhuanpan", this.zhuanPan);
			json.put("iXfmzpan", this.xfmzPan);
			json.put("iBfgpan", this.bfgPan);
			json.put("iChaibu", this.chaiBu);
			json.put("iZhirun", this.zhiRun);
			json.put("iYinpan", this.yinPan);
			json.put("iKuorang", this.kuoRang);
			json.put("iBpStar", this.bpStar);
			json.put("iBpMen", this.bpMen);
			json.put("iJgType", this.jgType);
			json.put("iBpJump", this.bpJump);
			json.put("iAgFlag", this.agFlag);
			json.put("iThing", this.thing);
			json.put("iStarWs", this.starWs);
			json.put("iUiStyle", this.uiStyle);
			json.put("iFourYao", this.fourYao);
			json.put("iSpecVer", this.specVer);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
}
