/*
 * Collects the settings for a search over a date range and hands them on through searchParam.
 * onCreate reads the PersonInfo passed in under "qmparam", sets defaults (today to one month
 * later, 九遁搜索, 天遁) and registers this activity as the click listener of every row. Tapping a row
 * opens a date wheel or a ChoiceDialog, and its positive button returns to
 * onClick(DialogInterface, int), which writes the chosen value into that row's TextView. Those
 * TextViews are the only record of the choices; fillSearchParam reads them back into searchParam.
 */
package com.zy.android.qm.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.SearchParam;
import com.zy.android.qm.util.ChoiceDialog;

import java.util.Calendar;

/**
 * 奇门搜索视图
 */
public class QmSearch extends AbsActivity implements DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Each 搜索 fills a fresh SearchParam (SearchClickListener); fields whose choice is 不限 are
	 * not written there, so they stay unconstrained.
	 */
	SearchParam searchParam;

	private TextView titleLeftText;
	private LinearLayout seartypeLayout;
	private TextView seartypeText;
	private RelativeLayout beginDateLayout;
	private RelativeLayout endDateLayout;

	private TextView beginDateText;//公历
	private TextView beginLunarText;//农历
	private TextView endDateText;
	private TextView endLunarText;
	// 遁搜索参数
	private RelativeLayout dunPanel;

	private LinearLayout dunLayout;
	TextView dunText;

	// 传入排盘表单对象
	PersonInfo qmParam;

	private LinearLayout hourtgLayout;
	private LinearLayout tpgLayout;
	private LinearLayout dpgLayout;
	private LinearLayout mpLayout;
	private LinearLayout starLayout;
	private LinearLayout tpshenLayout;
	private LinearLayout dpshenLayout;
	private LinearLayout gongLayout;
	private RelativeLayout customPanel;

	TextView hourtgText;
	TextView tpgText;
	TextView dpgText;
	TextView mpText;
	TextView starText;
	TextView tpshenText;
	TextView dpshenText;
	TextView gongText;

	/**
	 * Months here are one-based (1 to 12), unlike Calendar's zero-based months.
	 */
	DateInfo beginDate;
	DateInfo endDate;

	ProgressDialog progressDialog;

	/**
	 * Each picker field is non-null only while its dialog is open: the row's click handler creates
	 * it and its dismiss listener clears it, so a second tap on a row whose dialog is showing
	 * opens nothing.
	 */
	DateWheelDialog beginDatePicker;
	DateWheelDialog endDatePicker;
	ChoiceDialog dunPicker;
	ChoiceDialog seartypePicker;
	ChoiceDialog hourtgPicker;
	ChoiceDialog tpgPicker;
	ChoiceDialog dpgPicker;
	ChoiceDialog mpPicker;
	ChoiceDialog starPicker;
	ChoiceDialog tpshenPicker;
	ChoiceDialog dpshenPicker;
	ChoiceDialog gongPicker;
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * Handles only the positive button. The branches work out which picker owns the dialog, so
	 * each picker must be tested through isOwnDialog() rather than by identity with a field.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DateInfo temp = new DateInfo();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (beginDatePicker != null && beginDatePicker.isOwnDialog(dialog)) {
				int y = beginDatePicker.getYear();
				int m = beginDatePicker.getMonth();
				int d = beginDatePicker.getDay();
				// The picker's month is treated as one-based here. Calendar.set is lenient by
				// default, so an out-of-range day rolls over: 2023, 2, 30 becomes March 2, 2023.
				// The normalised fields are then read back, with the month made one-based again.
				Calendar calender = Calendar.getInstance();
				calender.set(y, m - 1, d);
				temp.year = calender.get(Calendar.YEAR);
				temp.month = calender.get(Calendar.MONTH) + 1;
				temp.day = calender.get(Calendar.DATE);
				setBeginDate(temp);
			} else if (endDatePicker != null && endDatePicker.isOwnDialog(dialog)) {
				int y = endDatePicker.getYear();
				int m = endDatePicker.getMonth();
				int d = endDatePicker.getDay();
				// Same normalisation as for the begin date.
				Calendar calender = Calendar.getInstance();
				calender.set(y, m - 1, d);
				temp.year = calender.get(Calendar.YEAR);
				temp.month = calender.get(Calendar.MONTH) + 1;
				temp.day = calender.get(Calendar.DATE);
				setEndDate(temp);
			} else if (seartypePicker != null && seartypePicker.isOwnDialog(dialog)) {
				seartypeText.setText(seartypePicker.getSelectedItem());
				// The chosen type decides which criteria panel is visible: 九遁搜索 shows the dun
				// panel only, and any other type shows the custom criteria panel. fillSearchParam
				// tests the same text to pick searchType.
				if (seartypeText.getText().equals("九遁搜索")) {
					dunPanel.setVisibility(View.VISIBLE);
					customPanel.setVisibility(View.GONE);
				} else {
					dunPanel.setVisibility(View.GONE);
					customPanel.setVisibility(View.VISIBLE);
				}
			} else if (dunPicker != null && dunPicker.isOwnDialog(dialog)) {
				// The remaining branches only copy the selected label into the row's text.
				// fillSearchParam later reads these labels, so the label strings themselves are
				// the values passed on.
				dunText.setText(dunPicker.getSelectedItem());
			} else if (hourtgPicker != null && hourtgPicker.isOwnDialog(dialog)) {
				hourtgText.setText(hourtgPicker.getSelectedItem());
			} else if (tpgPicker != null && tpgPicker.isOwnDialog(dialog)) {
				tpgText.setText(tpgPicker.getSelectedItem());
			} else if (dpgPicker != null && dpgPicker.isOwnDialog(dialog)) {
				dpgText.setText(dpgPicker.getSelectedItem());
			} else if (mpPicker != null && mpPicker.isOwnDialog(dialog)) {
				mpText.setText(mpPicker.getSelectedItem());
			} else if (starPicker != null && starPicker.isOwnDialog(dialog)) {
				starText.setText(starPicker.getSelectedItem());
			} else if (tpshenPicker != null && tpshenPicker.isOwnDialog(dialog)) {
				tpshenText.setText(tpshenPicker.getSelectedItem());
			} else if (dpshenPicker != null && dpshenPicker.isOwnDialog(dialog)) {
				dpshenText.setText(dpshenPicker.getSelectedItem());
			} else if (gongPicker != null && gongPicker.isOwnDialog(dialog)) {
				gongText.setText(gongPicker.getSelectedItem());
			}
		}
	}

	/**
	 * Turns a displayed date such as "2023-12-31" into {2023, 11, 31}, with the month made
	 * zero-based as Calendar uses. Returns null for a null view or for text with fewer than three
	 * dash-separated parts. A non-numeric part makes Integer.parseInt throw NumberFormatException.
	 */
	private static int[] parseDateText(TextView text) {

		if (text != null) {
			String s = text.getText().toString();
			String[] ss = TextUtils.split(s, "-");
			if (ss.length >= 3) {
				return new int[] { Integer.parseInt(ss[0]),
						Integer.parseInt(ss[1]) - 1, Integer.parseInt(ss[2]) };
			}
		}
		return null;
	}

	/**
	 * 设置开始日期，显示农历和公历
	 */
	private void setBeginDate(DateInfo date) {
		// Copies fields into the existing beginDate instead of keeping date. searchParam may hold
		// the beginDate reference, and onCreate passes one DateInfo object for both dates.
		LunarDate lunarDate = new LunarDate(date);
		// The lunar text is built from the incoming date, so the lunar and solar rows describe the
		// same day.
		String sLunar = "农历:" + lunarDate.toLunarString();
		int y = date.year;
		int m = date.month;
		int d = date.day;
		beginDate.year = y;
		beginDate.month = m;
		beginDate.day = d;
		setBeginDateText(sLunar, y, m, d);
	}

	private void setBeginDateText(String sLunar, int y, int m, int d) {
		beginLunarText.setText(sLunar);

		// Written without zero padding, e.g. 2024-3-5. parseDateText reads this exact y-m-d form
		// back when the picker reopens.
		beginDateText.setText(y + "-" + m + "-" + d);
	}

	/**
	 * Mirror of setBeginDate for the end row: copies the fields into the existing endDate and
	 * refreshes both end-date texts.
	 */
	private void setEndDate(DateInfo date) {
		LunarDate lunarDate = new LunarDate(date);
		String sLunar = "农历:" + lunarDate.toLunarString();
		int y = date.year;
		int m = date.month;
		int d = date.day;
		endDate.year = y;
		endDate.month = m;
		endDate.day = d;
		setEndDateText(sLunar, y, m, d);
	}

	private void setEndDateText(String sLunar, int y, int m, int d) {
		endLunarText.setText(sLunar);

		endDateText.setText(y + "-" + m + "-" + d);
	}

	// 根据界面选择填充搜索参数
	boolean fillSearchParam() {
		// Paipan mode, rule and option are taken unchanged from the PersonInfo passed in, so the
		// search follows the same charting settings as the form.
		searchParam.paipanMode = qmParam.pdType;
		searchParam.paipanRule = qmParam.qgType;
		searchParam.paipanOption = qmParam.sjRjFlag;
		// These are the activity's own DateInfo objects, not copies, so the range is whatever the
		// date rows show when searchParam is read.
		searchParam.beginDate = beginDate;
		searchParam.endDate = endDate;
		// 九遁搜索 sends searchType 0 with only the dun name. Every other type sends 1 with the custom
		// criteria. The criteria of the mode not in use are not written.
		if (seartypeText.getText().equals("九遁搜索")) {
			searchParam.searchType = 0;
			searchParam.dun = dunText.getText().toString();
		} else {
			searchParam.searchType = 1;
			// A field left at 不限 is skipped, leaving whatever searchParam already holds for it.
			if (!hourtgText.getText().equals("不限")) {
				searchParam.hourtg = hourtgText.getText().toString();
			}
			if (!tpgText.getText().equals("不限")) {
				searchParam.tpg = tpgText.getText().toString();
			}
			if (!dpgText.getText().equals("不限")) {
				// Ground stem and door are appended to lists rather than assigned, so each call
				// adds one entry.
				searchParam.dpgList.add(dpgText.getText().toString());
			}
			if (!mpText.getText().equals("不限")) {
				searchParam.mpList.add(mpText.getText().toString());
			}
			if (!starText.getText().equals("不限")) {
				searchParam.star = starText.getText().toString();
			}
			if (!tpshenText.getText().equals("不限")) {
				searchParam.tpshen = tpshenText.getText().toString();
			}
			if (!dpshenText.getText().equals("不限")) {
				searchParam.dpshen = dpshenText.getText().toString();
			}
			if (!gongText.getText().equals("不限")) {
				// Palace labels map to their numbers 1 to 9; for example 兑七 gives 7. A label
				// matching none of them leaves gong untouched.
				if (gongText.getText().equals("坎一")) {
					searchParam.gong = 1;
				} else if (gongText.getText().equals("坤二")) {
					searchParam.gong = 2;
				} else if (gongText.getText().equals("震三")) {
					searchParam.gong = 3;
				} else if (gongText.getText().equals("巽四")) {
					searchParam.gong = 4;
				} else if (gongText.getText().equals("中五")) {
					searchParam.gong = 5;
				} else if (gongText.getText().equals("乾六")) {
					searchParam.gong = 6;
				} else if (gongText.getText().equals("兑七")) {
					searchParam.gong = 7;
				} else if (gongText.getText().equals("艮八")) {
					searchParam.gong = 8;
				} else if (gongText.getText().equals("离九")) {
					searchParam.gong = 9;
				}
			}
		}
		// Returns true on every path, so no selection is rejected here.
		return true;
	}

	@Override
	public void onClick(View src) {
		int id = src.getId();
		InputMethodManager manager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden before any dialog opens. The window token of beginDateText serves
		// for the whole window.
		manager.hideSoftInputFromWindow(beginDateText.getWindowToken(), 0);
		switch (id) {
		case R.id.linear_begindate:
			if (beginDatePicker == null) {
				// The wheel starts from the date currently displayed, so reopening it resumes the
				// last pick.
				int[] ymd = parseDateText(beginDateText);
				beginDatePicker = new DateWheelDialog().showWheels(activity, "请设置日期",
						ymd[0], ymd[1], ymd[2], 1, 1, this);
				Dialog dialog = beginDatePicker.getDialog();
				// Clearing the field on dismiss, whichever way the dialog closes, lets the next
				// tap build a new dialog.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						beginDatePicker = null;
					}
				});
			}
			break;
		case R.id.linear_enddate:
			if (endDatePicker == null) {
				int[] ymd = parseDateText(endDateText);
				endDatePicker = new DateWheelDialog().showWheels(activity, "请设置日期",
						ymd[0], ymd[1], ymd[2], 1, 1, this);
				Dialog dialog = endDatePicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						endDatePicker = null;
					}
				});
			}
			break;
		case R.id.linear_seartype:
			if (seartypePicker == null) {
				// Each ChoiceDialog is given the row's current text and reports back to this
				// activity's onClick(DialogInterface, int).
				seartypePicker = new ChoiceDialog().show(activity, "请选择搜索方式",
						R.array.searchtype, seartypeText.getText().toString(),
						this);

				Dialog dialog = seartypePicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						seartypePicker = null;
					}
				});
			}
			break;
		case R.id.linear_hourtg:
			if (hourtgPicker == null) {
				hourtgPicker = new ChoiceDialog().show(activity, "请选择时干",
						R.array.hourtg, hourtgText.getText().toString(), this);

				Dialog dialog = hourtgPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						hourtgPicker = null;
					}
				});
			}
			break;
		case R.id.linear_tpg:
			if (tpgPicker == null) {
				// The heaven and earth stem pickers share the R.array.tpdpg list, and the two shen
				// pickers below share R.array.shen.
				tpgPicker = new ChoiceDialog().show(activity, "请选择天盘干", R.array.tpdpg,
						tpgText.getText().toString(), this);

				Dialog dialog = tpgPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						tpgPicker = null;
					}
				});
			}
			break;
		case R.id.linear_dpg:
			if (dpgPicker == null) {
				dpgPicker = new ChoiceDialog().show(activity, "请选择地盘干", R.array.tpdpg,
						dpgText.getText().toString(), this);

				Dialog dialog = dpgPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						dpgPicker = null;
					}
				});
			}
			break;
		case R.id.linear_mp:
			if (mpPicker == null) {
				mpPicker = new ChoiceDialog().show(activity, "请选择门盘", R.array.mp,
						mpText.getText().toString(), this);

				Dialog dialog = mpPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						mpPicker = null;
					}
				});
			}
			break;
		case R.id.linear_star:
			if (starPicker == null) {
				starPicker = new ChoiceDialog().show(activity, "请选择九星", R.array.star,
						starText.getText().toString(), this);

				Dialog dialog = starPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						starPicker = null;
					}
				});
			}
			break;
		case R.id.linear_tpshen:
			if (tpshenPicker == null) {
				tpshenPicker = new ChoiceDialog().show(activity, "请选择神盘", R.array.shen,
						tpshenText.getText().toString(), this);

				Dialog dialog = tpshenPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						tpshenPicker = null;
					}
				});
			}
			break;
		case R.id.linear_dpshen:
			if (dpshenPicker == null) {
				dpshenPicker = new ChoiceDialog().show(activity, "请选择神盘", R.array.shen,
						dpshenText.getText().toString(), this);

				Dialog dialog = dpshenPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						dpshenPicker = null;
					}
				});
			}
			break;
		case R.id.linear_gong:
			if (gongPicker == null) {
				gongPicker = new ChoiceDialog().show(activity, "请选择宫位", R.array.gong,
						gongText.getText().toString(), this);

				Dialog dialog = gongPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						gongPicker = null;
					}
				});
			}
			break;
		case R.id.linear_dun:
			if (dunPicker == null) {
				dunPicker = new ChoiceDialog().show(activity, "请选择九遁",
						R.array.searchdun, dunText.getText().toString(), this);

				Dialog dialog = dunPicker.getDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						dunPicker = null;
					}
				});
			}
			break;
		// Ids without a picker are ignored.
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hoster_base_info);

		// 解析传入表单对象
		Bundle extras = getIntent().getExtras();
		// getExtras() must be non-null and carry the PersonInfo, because fillSearchParam reads
		// qmParam without a check.
		qmParam = (PersonInfo) extras.getSerializable("qmparam");

		// Created before setBeginDate and setEndDate run below, since both write into these
		// objects.
		beginDate = new DateInfo();
		endDate = new DateInfo();
		Log.v("QmSearch", "oncreate");
		setTitleText(getString(R.string.title_infos));
		setLeftButton(getString(R.string.pre_step), R.drawable.btn_back);
		// 标题栏返回监听器
		setLeftButtonListener(new FinishClickListener(this));
		// 标题栏右侧按钮
		setRightButton(getString(R.string.start_paipan), R.drawable.button_edge);
		setRightButtonListener(new SearchClickListener(this));
		titleLeftText = findViewById(R.id.btn_title_left);
		setTitleText("搜索奇门局");
		setRightButton("搜索", R.drawable.button_edge);
		// 初始化view
		beginDateLayout = findViewById(R.id.linear_begindate);
		endDateLayout = findViewById(R.id.linear_enddate);
		beginDateText = beginDateLayout
				.findViewById(R.id.txt_begindate);
		beginLunarText = beginDateLayout
				.findViewById(R.id.txt_begindate_nl);
		endDateText = endDateLayout.findViewById(R.id.txt_enddate);
		endLunarText = endDateLayout
				.findViewById(R.id.txt_enddate_nl);
		seartypeLayout = findViewById(R.id.linear_seartype);
		seartypeText = seartypeLayout
				.findViewById(R.id.txt_seartype);
		// Default search type. It must match the 九遁搜索 text tested in onClick and fillSearchParam.
		seartypeText.setText("九遁搜索");
		seartypeLayout.setOnClickListener(this);
		// 遁选择
		dunPanel = findViewById(R.id.panel_seardun);
		dunLayout = findViewById(R.id.linear_dun);
		dunText = dunLayout.findViewById(R.id.txt_dun);
		dunText.setText("天遁");
		dunLayout.setOnClickListener(this);

		customPanel = findViewById(R.id.panel_searcustom);
		hourtgLayout = findViewById(R.id.linear_hourtg);
		tpgLayout = findViewById(R.id.linear_tpg);
		dpgLayout = findViewById(R.id.linear_dpg);
		mpLayout = findViewById(R.id.linear_mp);
		starLayout = findViewById(R.id.linear_star);
		tpshenLayout = findViewById(R.id.linear_tpshen);
		dpshenLayout = findViewById(R.id.linear_dpshen);
		gongLayout = findViewById(R.id.linear_gong);

		hourtgText = hourtgLayout.findViewById(R.id.txt_hourtg);
		tpgText = tpgLayout.findViewById(R.id.txt_tpg);
		dpgText = dpgLayout.findViewById(R.id.txt_dpg);
		mpText = mpLayout.findViewById(R.id.txt_mp);
		starText = starLayout.findViewById(R.id.txt_star);
		tpshenText = tpshenLayout.findViewById(R.id.txt_tpshen);
		dpshenText = dpshenLayout.findViewById(R.id.txt_dpshen);
		gongText = gongLayout.findViewById(R.id.txt_gong);

		hourtgLayout.setOnClickListener(this);
		tpgLayout.setOnClickListener(this);
		dpgLayout.setOnClickListener(this);
		mpLayout.setOnClickListener(this);
		starLayout.setOnClickListener(this);
		tpshenLayout.setOnClickListener(this);
		dpshenLayout.setOnClickListener(this);
		gongLayout.setOnClickListener(this);

		// Hidden to match the default 九遁搜索 type; dunPanel keeps the visibility set in the layout.
		customPanel.setVisibility(View.GONE);

		beginDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		searchParam = new SearchParam();

		Calendar calendar = Calendar.getInstance();
		DateInfo defaultDate = new DateInfo();
		defaultDate.year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 to match DateInfo.
		defaultDate.month = calendar.get(Calendar.MONTH) + 1;
		defaultDate.day = calendar.get(Calendar.DAY_OF_MONTH);
		setBeginDate(defaultDate);
		// End date defaults to one month later. add() clamps the day (day 31 becomes 30 when the
		// next month has 30 days) and carries month 12 into the next year. Reusing defaultDate is
		// possible only because setBeginDate copies its fields.
		calendar.add(Calendar.MONTH, 1);

		defaultDate.year = calendar.get(Calendar.YEAR);
		defaultDate.month = calendar.get(Calendar.MONTH) + 1;
		defaultDate.day = calendar.get(Calendar.DAY_OF_MONTH);
		setEndDate(defaultDate);
	}

}
