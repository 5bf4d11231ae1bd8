/*
 * Shows a month calendar in a three-page ViewPager and hands a chosen year, month, day or two-hour
 * period to the QiMen activity. Month data comes from AstroApiSdk through loadCalendar into
 * m_calendarData, and refreshPage paints its 42 day entries into a page's 6×7 grid. Only the
 * middle page is live: a swipe onto page 0 or 2 moves m_selectedDate by one month, reloads and
 * paints that page, and once the pager settles it is snapped back to page 1, which is repainted
 * with the same data. The date picker and the swipes set m_selectedDate, the tapped cell sets
 * m_selectedDayIndex, and the year, month, day and hour buttons read these when starting QiMen.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.astro.apisdk.AstroApiSdk;
import com.zy.android.qm.R;
import com.zy.android.qm.model.CalendarData;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.DayInfo;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WnlMain extends AbsActivity implements DialogInterface.OnClickListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private DrawerLayout m_drawerLayout;
	private ActionBarDrawerToggle m_drawerToggle;
	private RelativeLayout m_leftDrawer;
	private LayoutInflater m_inflater;
	private QiMenTitleBar m_qmPanel = null;
	ViewPager m_viewPager;
	PagerAdapter m_pagerAdapter;
	private ArrayList<View> m_pageViews;
	private AstroApiSdk m_apiSdk;
	/**
	 * Reused request object; loadCalendar overwrites its year, month and day before every call, so
	 * it carries nothing from one load to the next.
	 */
	private DateInfo m_monthRequest;
	CalendarData m_calendarData;
	private int m_todayYear;
	/**
	 * Month and day that refreshPage highlights; kept equal to m_selectedDate's month and day
	 * after every picker confirm and every swipe.
	 */
	private int m_selectedMonth;
	private int m_selectedDay;
	/**
	 * Two-hour period used by the hour button, 0 to 11. It starts at m_initialHourIndex, and
	 * btn_hour turns it into hour index*2.
	 */
	int m_selectedHourIndex;
	private DateInfo m_selectedDate;
	/**
	 * Index into m_calendarData.days of the tapped cell, matching the DayTag indexes 0 to 41. It
	 * is -1 until a cell is tapped, and then the day and hour buttons only show a toast.
	 */
	int m_selectedDayIndex;
	private Context m_appContext;
	/**
	 * Set when a drag starts so that the next onPageScrolled records the direction once and then
	 * clears it.
	 */
	private boolean m_pageSettling = false;
	/**
	 * Stays false until onCreate has finished, so scroll callbacks during setup are ignored.
	 */
	private boolean m_initialized = false;
	private boolean m_scrolledForward = false;
	/**
	 * Net count of swipes: one less for each move to page 0, one more for each move to page 2.
	 */
	private int m_pageOffset = 0;
	PersonInfo m_qmParam;
	ParamConfig m_qmOption;

	/**
	 * The open picker, or null. A non-null value keeps the title button from opening a second
	 * picker, and clearDatePicker sets it back to null.
	 */
	DateWheelDialog m_datePicker;
	int m_initialHourIndex;

	/**
	 * These views belong to the middle page only, since initPages assigns them on page 1, so
	 * showing or hiding them affects just the live page.
	 */
	TableLayout m_dayTable;
	TableLayout m_hourTable;
	RelativeLayout m_hourPanel;
	LinearLayout m_buttonPanel;
	TextView m_holidayText;
	TextView m_holidayTitle;
	LinearLayout m_descPanel;

	/**
	 * Handed to the title bar in onCreate.
	 */
	Handler m_handler = new PageHandler(this);

	/**
	 * Builds data/data/<package>/qmdb.db; loadCalendar gives this path to the SDK before each
	 * request.
	 */
	private File getDbFile() {
		return new File(
				"data/data/" + this.getApplicationContext().getPackageName(),
				"/qmdb.db"); // 自己可操作权限的私有路径
	}

	/**
	 * Writes Monday-first weekday names into the header row. The row must have at most seven
	 * children, each holding a txt_weekday view, or the index runs past the names.
	 */
	private static void fillWeekdays(TableRow row) {
		String[] dayNames = { "一", "二", "三", "四", "五", "六", "日" };

		for (int col = 0; col < row.getChildCount(); col++) {
			View dayCell = row.getChildAt(col);
			TextView dayText = dayCell.findViewById(R.id.txt_weekday);
			dayText.setText(dayNames[col]);
		}
	}

	/**
	 * Loads one month: sets the SDK's database path, copies the date into m_monthRequest, sends it
	 * as JSON with request code 9110 and parses a non-empty reply into m_calendarData. On an empty
	 * reply the previous month's data stays, so the next refreshPage repaints that older month.
	 */
	private void loadCalendar(DateInfo monthDate) {
		String dbFilePath = getDbFile().getPath();
		m_apiSdk.SetDbAbsPath(12, dbFilePath);
		m_monthRequest.year = monthDate.year;
		m_monthRequest.month = monthDate.month;
		m_monthRequest.day = monthDate.day;
		String jsonParam = m_monthRequest.toJson().toString();
		String jsonResp = m_apiSdk.InvokeNormal(9110, jsonParam);
		if (!jsonResp.equalsIgnoreCase(""))
			m_calendarData.parseJson(jsonResp);
	}

	/**
	 * Inflates three alike pages, each with its own month grid and hour table, and sends every
	 * page's title buttons to onClick. Only page 1 gets clickable day cells and has its panels
	 * stored in fields, because each swipe ends with the pager snapped back to page 1.
	 */
	private void initPages() {
		m_inflater = LayoutInflater.from(this);
		m_viewPager = findViewById(R.id.viewPager);
		m_pageViews = new ArrayList<View>();

		for (int i = 0; i < 3; i++) {
			View wnlLayout = m_inflater.inflate(R.layout.wnlview, null);
			RelativeLayout titlePanel = wnlLayout.findViewById(R.id.title_bar);
			TextView btn_left = titlePanel.findViewById(R.id.btn_title_left);
			btn_left.setText("返回");
			btn_left.setBackgroundResource(R.drawable.button_edge);
			btn_left.setOnClickListener(this);
			TextView btn_right = titlePanel.findViewById(R.id.btn_title_right);
			btn_right.setOnClickListener(this);
			RelativeLayout wnlpanel = wnlLayout.findViewById(R.id.lay_wnlpang);
			RelativeLayout wnltimepanel = wnlLayout.findViewById(R.id.lay_timehourpang);
			TableLayout wnltable = (TableLayout) m_inflater.inflate(R.layout.table_info_wnl, null);
			TableLayout wnltimetable = (TableLayout) m_inflater.inflate(R.layout.table_info_timehour, null);

			// Row 0 of the grid is the weekday header; rows 1 to 6 hold the day cells.
			TableRow weekRow = (TableRow) wnltable.getChildAt(0);

			if (i == 1) {
				LinearLayout descpanel = wnlLayout.findViewById(R.id.wnldescpanel);
				TextView txtHoliday = wnlLayout.findViewById(R.id.tv_holiday);
				TextView txtTitle = wnlLayout.findViewById(R.id.title_holiday);
				LinearLayout buttonPanel = wnlLayout.findViewById(R.id.qmbutpanel);
				m_dayTable = wnltable;
				m_hourTable = wnltimetable;
				m_hourPanel = wnltimepanel;
				m_holidayText = txtHoliday;
				m_holidayTitle = txtTitle;
				m_buttonPanel = buttonPanel;
				m_descPanel = descpanel;

				// 设置菜单按钮事件
				buttonPanel.findViewById(R.id.btn_year)
						.setOnClickListener(this);
				buttonPanel.findViewById(R.id.btn_month)
						.setOnClickListener(this);
				buttonPanel.findViewById(R.id.btn_day)
						.setOnClickListener(this);
				buttonPanel.findViewById(R.id.btn_hour)
						.setOnClickListener(this);

				// Tags cells row by row, so row r (1 to 6), column c gets index (r-1)*7+c; for
				// example row 3, column 4 gets 18. refreshPage reads m_calendarData.days in this
				// same order, so a tag is an index into that list.
				int dayIndex = 0;
				for (int row = 1; row <= 6; row++) {
					TableRow tableRow = (TableRow) wnltable.getChildAt(row);
					for (int col = 0; col < 7; col++) {
						View dayCell = tableRow.getChildAt(col);
						DayTag tag = new DayTag();
						tag.m_dayIndex = dayIndex;
						dayCell.setTag(tag);
						dayCell.setOnClickListener(m_dayClickListener);
						dayIndex++;
					}
				}
			}

			// 填入星期名
			fillWeekdays(weekRow);

			wnlpanel.addView(wnltable);
			wnltimepanel.addView(wnltimetable);
			m_pageViews.add(wnlLayout);
		}
		
		// These fields are set only in the page 1 pass of the loop above. The hour, description
		// and button panels start hidden and are hidden again on every drag and every picker
		// confirm.
		m_hourPanel.setVisibility(View.GONE);
		m_hourTable.setVisibility(View.GONE);
		m_buttonPanel.setVisibility(View.GONE);
		m_descPanel.setVisibility(View.GONE);

		m_pagerAdapter = new WnlPagerAdapter(m_pageViews);
		m_viewPager.setAdapter(m_pagerAdapter);
		// Page 1 is selected before the listener is attached, so this does not reach
		// onPageSelected, and page 1 is painted directly instead.
		m_viewPager.setCurrentItem(1);
		refreshPage(1);
		m_viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Paints m_calendarData into the given page's title and 6×7 grid, reading days 0 to 41 in row
	 * order, so the data must hold at least 42 entries.
	 */
	private void refreshPage(int actualPage) {
		View wnlLayout = m_pageViews.get(actualPage);
		TextView txtTitle = wnlLayout
				.findViewById(R.id.txt_tab_title);
		txtTitle.setText(String.format("%d.%d %s年%s月", m_calendarData.year,
				m_calendarData.month, m_calendarData.yearGanZhi, m_calendarData.monthGanZhi));

		RelativeLayout wnlpanel = wnlLayout
				.findViewById(R.id.lay_wnlpang);
		TableLayout wnltable = wnlpanel
				.findViewById(R.id.wnltable);
		int dayIndex = 0;

		boolean highlightSet = false;
		for (int row = 1; row < 7; row++) {
			TableRow tableRow = (TableRow) wnltable.getChildAt(row);
			for (int col = 0; col < 7; col++) {
				View dayCell = tableRow.getChildAt(col);
				DayInfo dayInfo = (DayInfo) m_calendarData.days.get(dayIndex++);
				TextView txtGlDay = dayCell
						.findViewById(R.id.txt_glday);
				TextView txtJqDay = dayCell
						.findViewById(R.id.txt_jqtime);
				TextView txtNlDay = dayCell
						.findViewById(R.id.txt_nlday);

				txtGlDay.setText(String.valueOf(dayInfo.date.day));

				// The middle line shows the solar term if the day has one, and otherwise the day's
				// stem and branch.
				if (!"".equals(dayInfo.solarTerm)) {
					txtJqDay.setText(dayInfo.solarTerm);
				} else {
					txtJqDay.setText(String.valueOf(dayInfo.dayStem) + dayInfo.dayBranch);
				}

				// The bottom line shows the lunar day or the holiday name. Names of five or more
				// characters are cut to their first three, so a five-character name shows three.
				if ("".equals(dayInfo.holiday))
					txtNlDay.setText(dayInfo.lunarDay);
				else {
					if (dayInfo.holiday.length() < 5)
						txtNlDay.setText(dayInfo.holiday);
					else
						txtNlDay.setText(dayInfo.holiday.substring(0, 3));
				}

				// inMonth 0 marks cells from the months before and after, which get gray, red-gray
				// for weekday above 5, and blue-gray on the two lower lines for holidays. Cells in
				// the month get black, red and blue in the same order, so the weekend colour wins
				// over the holiday colour.
				if (dayInfo.inMonth == 0) {
					txtGlDay.setTextColor(Color.GRAY);
					txtJqDay.setTextColor(Color.GRAY);
					txtNlDay.setTextColor(Color.GRAY);

					if (dayInfo.weekday > 5) {
						txtGlDay.setTextColor(getResources().getColor(
								R.color.red_gray));
						txtJqDay.setTextColor(getResources().getColor(
								R.color.red_gray));
						txtNlDay.setTextColor(getResources().getColor(
								R.color.red_gray));
					} else if (!"".equals(dayInfo.holiday)) {
						txtJqDay.setTextColor(getResources().getColor(
								R.color.blue_gray));
						txtNlDay.setTextColor(getResources().getColor(
								R.color.blue_gray));
					}
				} else {
					txtGlDay.setTextColor(Color.BLACK);
					txtJqDay.setTextColor(Color.BLACK);
					txtNlDay.setTextColor(Color.BLACK);

					if (dayInfo.weekday > 5) {
						txtGlDay.setTextColor(Color.RED);
						txtJqDay.setTextColor(Color.RED);
						txtNlDay.setTextColor(Color.RED);
					} else if (!"".equals(dayInfo.holiday)) {
						txtJqDay.setTextColor(Color.BLUE);
						txtNlDay.setTextColor(Color.BLUE);
					}
				}

				LinearLayout toplayout = dayCell
						.findViewById(R.id.toppanel);
				// Matching on both day and month keeps a same-numbered day in a neighbouring month
				// from being highlighted; highlightSet limits the highlight to the first match.
				if (m_selectedDay == dayInfo.date.day
						&& m_selectedMonth == dayInfo.date.month) {
					if (!highlightSet) {
						toplayout.setBackgroundColor(getResources().getColor(
								R.color.tool_back));
						highlightSet = true;
					}
				} else {
					toplayout.setBackgroundColor(getResources().getColor(
							R.color.table_back));
				}
			}
		}
	}

	// 由日干推算十二时辰的干支
	static String[] getHourGanZhi(String dayGan) {
		String[] gans = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
		String[] zhis = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
		String[] hourGanZhi = new String[12];

		String startGan;
		if ("甲".equals(dayGan) || "己".equals(dayGan))
			startGan = "甲";
		else if ("乙".equals(dayGan) || "庚".equals(dayGan))
			startGan = "丙";
		else if ("丙".equals(dayGan) || "辛".equals(dayGan))
			startGan = "戊";
		else if ("丁".equals(dayGan) || "壬".equals(dayGan))
			startGan = "庚";
		else
			startGan = "壬";

		int ganIndex = 0;
		for (int n = 0; n < 10; n++) {
			if (startGan.equals(gans[n])) {
				ganIndex = n;
				break;
			}
		}

		for (int hour = 0; hour < 12; hour++) {
			hourGanZhi[hour] = gans[ganIndex] + zhis[hour];
			if (++ganIndex == 10)
				ganIndex = 0;
		}
		return hourGanZhi;
	}

	/**
	 * Clears the picker field so that the title button can open a new picker.
	 */
	static void clearDatePicker(WnlMain main) {
		main.m_datePicker = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏默认标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wnl_main);
		this.setTitleText(this.getString(R.string.title_wnl));

		m_appContext = this.getApplicationContext();

		// Extras are read before the title bar is built, since the bar receives m_qmParam. Either
		// key may be missing, which leaves that field null.
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			if (bundle.containsKey("qmparam"))
				m_qmParam = (PersonInfo) bundle.getSerializable("qmparam");
			if (bundle.containsKey("qmoption"))
				m_qmOption = (ParamConfig) bundle.getSerializable("qmoption");
		}
		

		m_apiSdk = new AstroApiSdk("AstroApiSdk");
		m_monthRequest = new DateInfo();
		m_calendarData = new CalendarData();

		m_drawerLayout = findViewById(R.id.drawer_layout);
		m_leftDrawer = findViewById(R.id.left_drawer);

		// The title bar goes into the left drawer, centred and aligned to the bottom of the centre
		// title button.
		m_qmPanel = new QiMenTitleBar(this, m_qmParam);
		m_qmPanel.setHandler(m_handler);
		m_qmPanel.setActivity(this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_title_center);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		m_leftDrawer.addView(m_qmPanel, param);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		m_drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.END);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		m_drawerToggle = new DrawerToggle(this, this, m_drawerLayout);

		m_drawerLayout.setDrawerListener(m_drawerToggle);

		// Starts on today: m_selectedDate gets the current date and time, with Calendar's 0-based
		// month turned into 1 to 12.
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);

		m_selectedDate = new DateInfo();
		m_selectedDate.year = calendar.get(Calendar.YEAR);
		m_selectedDate.month = calendar.get(Calendar.MONTH) + 1;
		m_selectedDate.day = calendar.get(Calendar.DAY_OF_MONTH);
		m_selectedDate.hour = calendar.get(Calendar.HOUR_OF_DAY);
		m_selectedDate.minute = calendar.get(Calendar.MINUTE);

		m_todayYear = m_selectedDate.year;
		m_selectedMonth = m_selectedDate.month;
		m_selectedDay = m_selectedDate.day;

		// Maps the hour to a two-hour period index: 23 wraps to 0, and any other hour gives
		// ceil(hour/2), so 0 gives 0, 1 and 2 give 1, and 13 gives 7.
		if (m_selectedDate.hour == 23)
			m_initialHourIndex = 0;
		else
			m_initialHourIndex = (int) Math.ceil(m_selectedDate.hour / 2.0);

		// Must come before initPages, because its refreshPage(1) reads m_calendarData.
		loadCalendar(m_selectedDate);

		initPages();

		// No cell is tapped yet, while the hour index already points at the current period.
		m_selectedDayIndex = -1;
		m_selectedHourIndex = m_initialHourIndex;

		m_initialized = true;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (m_drawerToggle != null)
			m_drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (m_drawerToggle != null)
			m_drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (m_drawerToggle != null && m_drawerToggle.onOptionsItemSelected(item))
			return true;

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts only on the positive button of this activity's own picker; other dialogs and
		// buttons are ignored.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (m_datePicker != null && m_datePicker.isOwnDialog(dialog)) {
				m_datePicker.update();
				// Calendar type 1 copies the wheel values straight into m_selectedDate. Any other
				// type sends them with the leap-month flag as JSON under request code 9107 and
				// takes the converted date from the reply.
				if (m_datePicker.getCalendarType() == 1) {
					m_selectedDate.year = m_datePicker.getYear();
					m_selectedDate.month = m_datePicker.getMonth();
					m_selectedDate.day = m_datePicker.getDay();
					m_selectedDate.hour = m_datePicker.getHour();
					m_selectedDate.minute = m_datePicker.getMinute();
				} else {
					// 闰月检查
					int year = m_datePicker.getYear();
					int month = m_datePicker.getMonth();
					int day = m_datePicker.getDay();
					int hour = m_datePicker.getHour();
					int minute = m_datePicker.getMinute();
					boolean isLeapMonth = m_datePicker.isLeapMonth();

					DateInfo pickedDate = new DateInfo();
					pickedDate.year = year;
					pickedDate.month = month;
					pickedDate.day = day;
					pickedDate.hour = hour;
					pickedDate.minute = minute;
					pickedDate.isRunYue = isLeapMonth;
					String jsonParam = pickedDate.toJson().toString();
					AstroApiSdk apiSdk = new AstroApiSdk("AstroApiSdk");
					String jsonResp = apiSdk.InvokeNormal(9107, jsonParam);
					// An empty reply is read as no leap month: a toast shows, and the selection,
					// calendar data and page stay as they were.
					if (jsonResp.equalsIgnoreCase("")) {
						Toast.makeText(m_appContext, "所选月份无闰月",
								Toast.LENGTH_LONG).show();
						return;
					} else {
						// A year of 0 with a leap month requested returns without reloading the
						// calendar or touching the selected date.
						pickedDate.parseJson(jsonResp);
						if (pickedDate.year == 0 && isLeapMonth) {
							Toast.makeText(m_appContext, "所选月份无闰月",
									Toast.LENGTH_LONG).show();
							return;
						}
						m_selectedDate.parseJson(jsonResp);
					}
				}

				// The picker hides its hour and minute wheels and gives -1 for them, which QiMen
				// would read as a time on the day before.
				m_selectedDate.hour = Math.max(m_selectedDate.hour, 0);
				m_selectedDate.minute = Math.max(m_selectedDate.minute, 0);
				// The highlight follows the newly chosen date.
				m_selectedMonth = m_selectedDate.month;
				m_selectedDay = m_selectedDate.day;
				// The tapped day's panels go with its month, as on a swipe.
				m_hourPanel.setVisibility(View.GONE);
				m_hourTable.setVisibility(View.GONE);
				m_descPanel.setVisibility(View.GONE);
				m_buttonPanel.setVisibility(View.GONE);
				// Reloads and repaints only page 1, the page the pager rests on after each swipe.
				loadCalendar(m_selectedDate);

				refreshPage(1);

			}

		}
	}

	/**
	 * Created along with the activity, before onCreate runs, so it already exists when initPages
	 * attaches it to the day cells.
	 */
	private View.OnClickListener m_dayClickListener = new DayClickListener(this);

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// A drag hides the middle page's hour, description and button panels, since the day they
		// belong to may change, and arms the direction check in onPageScrolled.
		case ViewPager.SCROLL_STATE_DRAGGING:
			m_pageSettling = true;
			m_hourPanel.setVisibility(View.GONE);
			m_hourTable.setVisibility(View.GONE);
			m_descPanel.setVisibility(View.GONE);
			m_buttonPanel.setVisibility(View.GONE);
			break;
		// When the pager settles, the private mFirstLayout flag of the support ViewPager is set,
		// so setCurrentItem(1, false) jumps to page 1 without scrolling. Moving from a side page
		// still calls onPageSelected(1), which repaints page 1 with the month just loaded. If
		// reflection fails, the stack trace is printed and the pager stays on the side page.
		case ViewPager.SCROLL_STATE_IDLE:
			try {
				Field innerField = ViewPager.class
						.getDeclaredField("mFirstLayout");
				innerField.setAccessible(true);
				innerField.set(m_viewPager, true);

				m_pagerAdapter.notifyDataSetChanged();
				m_viewPager.setCurrentItem(1, false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Only the first scroll callback after a drag starts counts; a position at or above
		// m_pageOffset marks the swipe as forward.
		if (m_initialized && m_pageSettling) {
			if (position >= m_pageOffset)
				m_scrolledForward = true;
			else
				m_scrolledForward = false;
			m_pageSettling = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 is one month back and page 2 one month forward. Page 1 is reached through the
		// snap-back in onPageScrollStateChanged and is only repainted, without a reload.
		switch (position) {
		case 0:
			m_pageOffset--;
			m_selectedDate.month--;
			break;
		case 1:
			refreshPage(position);
			return;
		case 2:
			m_pageOffset++;
			m_selectedDate.month++;
			break;
		}

		// Wraps the month across years: month 12 plus a forward swipe gives 13, which becomes
		// January of the next year, and 0 becomes December of the year before.
		if (m_selectedDate.month > 12) {
			m_selectedDate.month = 1;
			m_selectedDate.year++;
		} else if (m_selectedDate.month <= 0) {
			m_selectedDate.month = 12;
			m_selectedDate.year--;
		}
		// Clamps the day to the new month: a day above 28 becomes 28 in February, and a day above
		// 30 becomes 30 in April, June, September and November. The clamped day is kept, so 31
		// January moved forward becomes 28 February, and one more swipe gives 28 March.
		switch (m_selectedDate.month) {
		case (2): // 二月，只有28天
		{
			if (m_selectedDate.day > 28)
				m_selectedDate.day = 28;

			break;
		}
		case (4): // 4月，只有30天
		case (6): // 6月，只有30天
		case (9): // 9月，只有30天
		case (11): // 11月，只有30天
			if (m_selectedDate.day > 30)
				m_selectedDate.day = 30;

		default:
			break;
		}
		m_selectedMonth = m_selectedDate.month;
		m_selectedDay = m_selectedDate.day;

		// Loads the new month and paints the side page now in view; the snap-back then shows the
		// same month on page 1.
		loadCalendar(m_selectedDate);

		refreshPage(position);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		Intent intent;

		switch (v.getId()) {
		case R.id.btn_title_right:
			// Opens at most one picker at a time. It shows today, or the date in m_qmParam if one
			// was passed in, and gets -1 for hour and minute.
			if (m_datePicker == null) {
				Time time = new Time();
				time.setToNow();

				// 重置当前排盘日期与时间
				if (m_qmParam != null) {
					time.year = m_qmParam.dateInfo.year;
					// Time months run from 0 to 11, so the 1-based month is lowered by one.
					time.month = m_qmParam.dateInfo.month - 1;
					time.monthDay = m_qmParam.dateInfo.day;
					time.hour = m_qmParam.dateInfo.hour;
				}

				m_datePicker = new DateWheelDialog().show(activity,
						"请选择要跳转的日期", time.year, time.month, time.monthDay, -1, -1,
						this);
				m_datePicker.getDialog().setOnDismissListener(new PickerDismissListener(this));
			}
			break;
		// Goes back to QiMen with the parameters and options this activity was started with,
		// unchanged.
		case R.id.btn_title_left:
			finish();
			bundle = new Bundle();
			bundle.putSerializable("qmparam", m_qmParam);
			bundle.putSerializable("qmoption", m_qmOption);
			intent = new Intent(this, QiMen.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// The year and month buttons pass the m_selectedDate object itself as the date, with flag
		// 3 for year and 2 for month.
		case R.id.btn_year:
			finish();
			bundle = new Bundle();
			m_qmParam.dateInfo = m_selectedDate;
			m_qmParam.sjRjFlag = 3;
			bundle.putSerializable("qmparam", m_qmParam);
			intent = new Intent(this, QiMen.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_month:
			finish();
			bundle = new Bundle();
			m_qmParam.dateInfo = m_selectedDate;
			m_qmParam.sjRjFlag = 2;
			bundle.putSerializable("qmparam", m_qmParam);
			intent = new Intent(this, QiMen.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_day:
			if (m_selectedDayIndex < 0) {
				Toast.makeText(this, "请先选中日期", Toast.LENGTH_LONG).show();
			} else {
				finish();
				bundle = new Bundle();				
				m_qmParam.sjRjFlag = 1;
				// m_qmParam.dateInfo now refers to the same object as m_selectedDate, so the lines
				// below also change m_selectedDate. The tapped cell may lie in the month before or
				// after, so its whole date is taken.
				m_qmParam.dateInfo = m_selectedDate;
				m_qmParam.dateInfo.minute = m_selectedDate.minute < 0 ? 0 : m_selectedDate.minute;
				DateInfo cellDate = ((DayInfo) m_calendarData.days.get(m_selectedDayIndex)).date;
				m_qmParam.dateInfo.year = cellDate.year;
				m_qmParam.dateInfo.month = cellDate.month;
				m_qmParam.dateInfo.day = cellDate.day;
				bundle.putSerializable("qmparam", m_qmParam);
				intent = new Intent(this, QiMen.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// Needs both a tapped day and a period. The date passed on is the tapped cell's own date
		// object in m_calendarData, so setting its hour and minute also changes that entry. The
		// hour is index*2, so period 7 gives 14, and the flag is 0.
		case R.id.btn_hour:
			if (m_selectedDayIndex < 0) {
				Toast.makeText(this, "请先选中日期", Toast.LENGTH_LONG).show();
			} else if (m_selectedHourIndex < 0) {
				Toast.makeText(this, "请先选中时辰", Toast.LENGTH_LONG).show();
			} else {
				finish();
				bundle = new Bundle();				
				m_qmParam.dateInfo = ((DayInfo) m_calendarData.days.get(m_selectedDayIndex)).date;
				m_qmParam.dateInfo.hour = m_selectedHourIndex * 2;
				m_qmParam.dateInfo.minute = m_selectedDate.minute < 0 ? 0 : m_selectedDate.minute;
				m_qmParam.sjRjFlag = 0;
				bundle.putSerializable("qmparam", m_qmParam);
				intent = new Intent(this, QiMen.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
