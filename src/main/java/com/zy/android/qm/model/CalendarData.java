/*
 * Holds one month of the engine's calendar. parseJson reads the engine's JSON text through
 * JsonUtils.parse and builds one DayInfo per vecDays entry, keeping the array order.
 */
package com.zy.android.qm.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A month of the calendar as the engine answers command 9110: the month's year and month with
 * their 干支, and 42 days (six weeks from a Monday) in days.
 */
public final class CalendarData {

	public int year;
	public int month;
	public String yearGanZhi = "";
	public String monthGanZhi = "";
	public Vector<DayInfo> days = new Vector<DayInfo>();

	/**
	 * The same object is reused for every month, so days is emptied before it is refilled.
	 */
	public final void parseJson(String text) {
		days.clear();
		// Malformed text or a missing key stops parsing at that point: fields already set keep
		// their new values and days keeps the entries already added.
		try {
			JSONObject json = JsonUtils.parse(text);
			this.year = json.getInt("iYear");
			this.month = json.getInt("iMonth");
			this.yearGanZhi = json.getString("sYearGz");
			this.monthGanZhi = json.getString("sMonthGz");
			JSONArray vec = json.getJSONArray("vecDays");
			for (int i = 0; i < vec.length(); i++) {
				JSONObject d = vec.getJSONObject(i);
				DayInfo day = new DayInfo();
				// Each day carries its own date, which for days flagged inMonth 0 lies in a
				// neighbouring month.
				day.date.year = d.getInt("iYear");
				day.date.month = d.getInt("iMonth");
				day.date.day = d.getInt("iDay");
				day.solarTerm = d.getString("sJieQi");
				day.dayStem = d.getString("sDayGan");
				day.dayBranch = d.getString("sDayZhi");
				day.holiday = d.getString("sHoliday");
				day.lunarDay = d.getString("sNlDay");
				day.inMonth = d.getInt("iInMonth");
				day.weekday = d.getInt("iWeekDay");
				days.add(day);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
