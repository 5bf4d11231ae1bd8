/*
 * Plain record that DbManager maps to qmrecord columns in RECORD_COLUMNS order, and that
 * queryRecords also reads as a filter.
 */
package com.zy.android.qm.model;

import java.io.Serializable;

/**
 * 一条排盘记录（表qmrecord的一行）；作筛选条件时，空串与0表示不限。
 */
public final class PeoRecord implements Serializable {
	/**
	 * Primary key; save in edit mode and deleteRecord find the row by it.
	 */
	public int autoId;
	public String name;
	public String sex;
	public int birthYear;
	public String yearGz;
	public String desc;
	public String qjInfo;
	public String ycjg;
	public String result;
	/** 求测（排盘）日期 */
	public int castYear;
	public int castMonth;
	public int castDay;
	public int castHour;
	public int castMinute;
	/** 排盘选项，依次为PersonInfo的qgType, sdJuNum, pdType, flayMode, sjRjFlag, hwS, hwX, lYear, bpStar, bpMen */
	public int chartOption1;
	public int chartOption2;
	public int chartOption3;
	public int chartOption4;
	public int chartOption5;
	public int chartOption6;
	public int chartOption7;
	public int chartOption8;
	public int chartOption9;
	public int chartOption10;
	/** 仅筛选用："=yyyy-MM-dd"、"<yyyy-MM-dd"（截止）或"yyyy-MM-dd|yyyy-MM-dd" */
	public String dateFilter;
}
