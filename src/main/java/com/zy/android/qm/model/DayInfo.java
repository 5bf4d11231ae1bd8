/*
 * Plain holder for one calendar cell, filled from a vecDays entry; its strings start empty and
 * date starts as a new DateInfo.
 */
package com.zy.android.qm.model;

/**
 * One day of the month calendar (engine 9110). weekday runs from 1 (Monday) to 7 (Sunday);
 * inMonth is 1 for a day of the shown month and 0 for the months beside it.
 */
public final class DayInfo {

	public DateInfo date = new DateInfo();
	public String solarTerm = "";
	public String dayStem = "";
	public String dayBranch = "";
	public String holiday = "";
	public String lunarDay = "";
	public int inMonth;
	public int weekday;
}
