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

	/**
	 * SetQmOption's options with no field above. They are not sent to the engine. prov, area and
	 * city (the 太阳时 city) are never null.
	 */
	public int useTmDm, showWf, ziShiFlag, flayStar, flayMen = 1, noZm, noTc, jinSel, dpShen,
			shengPanFlay, sixJia, threeQi, zhangSheng, kw, mx, fourZhu, jq, sizeType, sunTime;
	public String prov = "", area = "", city = "";
	/**
	 * SetQmOption's 默认盘 and 默认局 codes. setPanType/setJuType also set the one-hot flags above
	 * that QiMen reads; the getters read those flags first.
	 */
	public int panType = 1, juType = 0;
	
	public ParamConfig() {
	}

	/** 0 转盘, 1 飞盘, 3 星飞门转, 10 括囊; other codes (6, 11, 12, 14, 15) have no flag. */
	public final void setPanType(int code) {
		panType = code;
		zhuanPan = code == 0 ? 1 : 0;
		flyPan = code == 1 ? 1 : 0;
		xfmzPan = code == 3 ? 1 : 0;
		kuoRang = code == 10 ? 1 : 0;
	}

	public final int getPanType() {
		return kuoRang == 1 ? 10 : xfmzPan == 1 ? 3 : flyPan == 1 ? 1 : zhuanPan == 1 ? 0 : panType;
	}

	/** 0 拆补, 1 置闰, 3 阴盘; other codes (2 茅山, 9 张氏定局) have no flag. */
	public final void setJuType(int code) {
		juType = code;
		chaiBu = code == 0 ? 1 : 0;
		zhiRun = code == 1 ? 1 : 0;
		yinPan = code == 3 ? 1 : 0;
	}

	public final int getJuType() {
		return yinPan == 1 ? 3 : zhiRun == 1 ? 1 : chaiBu == 1 ? 0 : juType;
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
