/*
 * Describes a chart search and runs it. search charts every two-hour step of the date range
 * through the engine and keeps each time whose parsed FortuneResult passes matches. searchType
 * chooses between a dun text match in any palace and a set of field conditions that must all hold
 * in one cell.
 */
package com.zy.android.qm.model;

import com.astro.apisdk.AstroApiSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * 奇门局搜索条件（HosterProInfo、QmSearch共用）。null或空列表表示不限。
 */
public final class SearchParam {

	/** palace number 1..9 → cell of the chart lists (row-major 巽4 离9 坤2 / 震3 中5 兑7 / 艮8 坎1 乾6) */
	private static final int[] PALACE_CELL = { -1, 7, 2, 3, 0, 4, 8, 5, 6, 1 };

	public int paipanMode;
	public int paipanRule;
	public int paipanOption;
	public DateInfo beginDate;
	public DateInfo endDate;
	/** 0 九遁, 1 custom conditions */
	public int searchType;
	public String dun;
	public String hourtg;
	public String tpg;
	public List<String> dpgList = new ArrayList<String>();
	public List<String> mpList = new ArrayList<String>();
	public String star;
	public String tpshen;
	public String dpshen;
	/** 0 any palace, else 1..9 */
	public int gong;

	/**
	 * Charts every 时辰 (even hours) from beginDate 0:00 to endDate 22:00 with the same 9004 call
	 * QiMen makes, and returns the times (DateInfo) whose chart meets every condition.
	 */
	public ItemList search(String dbPath) {
		ItemList found = new ItemList();
		AstroApiSdk sdk = new AstroApiSdk("AstroApiSdk");
		sdk.SetDbAbsPath(12, dbPath);
		PersonInfo request = new PersonInfo();
		request.pdType = paipanMode;
		request.qgType = paipanRule;
		request.sjRjFlag = paipanOption;
		Calendar time = Calendar.getInstance();
		// clear() drops the current minutes and seconds, so each step lands exactly on an even
		// hour.
		time.clear();
		time.set(beginDate.year, beginDate.month - 1, beginDate.day, 0, 0);
		Calendar end = Calendar.getInstance();
		end.clear();
		end.set(endDate.year, endDate.month - 1, endDate.day, 22, 0);
		// The end is inclusive: when begin and end are the same day, the loop charts 0:00, 2:00 up
		// to 22:00, twelve times.
		for (; !time.after(end); time.add(Calendar.HOUR_OF_DAY, 2)) {
			// A new DateInfo is made each step because the object is stored in found.
			DateInfo date = new DateInfo();
			date.year = time.get(Calendar.YEAR);
			date.month = time.get(Calendar.MONTH) + 1;
			date.day = time.get(Calendar.DAY_OF_MONTH);
			date.hour = time.get(Calendar.HOUR_OF_DAY);
			request.dateInfo = date;
			String reply = sdk.InvokeNormal(9004, request.toJson().toString());
			// A time whose engine reply is empty is left out of the results.
			if (reply.equals("")) {
				continue;
			}
			FortuneResult chart = new FortuneResult();
			chart.fromJson(reply);
			if (matches(chart)) {
				found.items.add(date);
			}
		}
		return found;
	}

	boolean matches(FortuneResult chart) {
		if (searchType == 0) {
			for (Object palace : chart.resultList) {
				if (((QmPalace) palace).dun.contains(dun)) {
					return true;
				}
			}
			return false;
		}
		// A null hourtg accepts any hour stem.
		if (hourtg != null && !hourtg.equals(chart.hourStem)) {
			return false;
		}
		for (int cell = 0; cell < 9; cell++) {
			// Every condition must hold in the same cell, and a non-zero gong limits the check to
			// that single cell.
			if ((gong == 0 || PALACE_CELL[gong] == cell) && is(tpg, chart.tgList, cell)
					&& is(star, chart.tpList, cell) && is(tpshen, chart.spList, cell)
					&& is(dpshen, chart.spFlayList, cell) && in(dpgList, chart.dpList, cell)
					&& in(mpList, chart.mpList, cell)) {
				return true;
			}
		}
		return false;
	}

	private static boolean is(String wanted, Vector list, int cell) {
		return wanted == null || wanted.equals(list.get(cell));
	}

	private static boolean in(List<String> wanted, Vector list, int cell) {
		// An empty list accepts any value; otherwise the cell's value must be one of its entries.
		return wanted.isEmpty() || wanted.contains(list.get(cell));
	}
}
