/*
 * Both public constructors feed solar year, month and day to the private one, which converts them
 * once and keeps the Lunar for text; pickedMonth and lunarToSolar carry picker input back to solar
 * dates.
 */
package com.zy.android.qm.view;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.zy.android.qm.model.DateInfo;

import java.util.Calendar;

/**
 * 公历日期对应的农历日期，以及农历转公历。
 * month是1起的农历月，闰月为负数（如闰四月为-4）。
 */
final class LunarDate
{
	public final int year;
	public final int month;
	public final int day;
	private final Lunar lunar;

	LunarDate(Calendar date)
	{
		// Calendar months are 0-based, so May (4) becomes 5.
		this(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
	}

	LunarDate(DateInfo date)
	{
		this(date.year, date.month, date.day);
	}

	private LunarDate(int solarYear, int solarMonth, int solarDay)
	{
		lunar = Solar.fromYmd(solarYear, solarMonth, solarDay).getLunar();
		year = lunar.getYear();
		month = lunar.getMonth();
		day = lunar.getDay();
	}

	/** 如“甲辰年闰四月初五” */
	public String toLunarString()
	{
		return lunar.getYearInGanZhi() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}

	/**
	 * The month a picker with no leap flag gives back, which shows this date's leap month as its
	 * plain month: that month kept in this year is taken as the leap month again.
	 */
	int pickedMonth(int pickedYear, int pickedMonth)
	{
		// Example: this date is in 闰四月 (month -4); a pick of 4 in the same year returns -4, and in
		// another year returns 4.
		return month < 0 && pickedYear == year && pickedMonth == -month ? month : pickedMonth;
	}

	/** 农历年月日转公历，返回{年, 1起的月, 日}；日超出该月天数时取月末 */
	public static int[] lunarToSolar(int year, int month, int day)
	{
		// Example: day 30 asked in a 29-day lunar month becomes 29.
		Solar solar = Lunar.fromYmd(year, month, Math.min(day, LunarMonth.fromYm(year, month).getDayCount())).getSolar();
		return new int[] { solar.getYear(), solar.getMonth(), solar.getDay() };
	}
}
