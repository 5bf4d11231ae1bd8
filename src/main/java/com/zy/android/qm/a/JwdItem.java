/*
 * Plain row holder for one custom location; DbManager.queryItems fills it and saveItem writes it
 * back.
 */
package com.zy.android.qm.a;

/**
 * 一个自定义经纬度地点：jwdinfo表的一行
 */
public final class JwdItem {
	/** autoid */
	public int id;
	public String province = "";
	public String area = "";
	public String city = "";
	/** 经度 */
	public float longitude;
	/** 纬度 */
	public float latitude;
	/** 东经=0；西经=1 */
	public int eastFlag;
}
