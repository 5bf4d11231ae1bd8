/*
 * Collects a search over a date range with either a dun choice or a set of custom criteria.
 * onCreate reads qmparam, sets the begin date to today and the end date one month later, and opens
 * in dun mode with the custom panel hidden. Tapping a row opens one DateWheelDialog or
 * ChoiceDialog, kept in a field until dismissed. The shared positive-button handler finds which
 * picker owns the dialog and writes the choice into that row's text. fillSearchParam then turns
 * those texts, the two dates and qmParam's paipan settings into searchParam; the search button's
 * listener is built with this activity.
 */
package com.zy.android.qm.view;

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
 * 搜索奇门局：设置搜索的时间区间（同时显示对应的农历）和搜索条件。
 */
public class HosterProInfo extends AbsActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Created once in onCreate and filled by fillSearchParam; it keeps any list entries added
	 * earlier.
	 */
	SearchParam searchParam;
	/**
	 * Read from the qmparam extra; supplies the paipan mode, rule and option that are copied into
	 * searchParam.
	 */
	PersonInfo qmParam;
	/**
	 * Created once and then updated field by field, so the reference fillSearchParam hands to
	 * searchParam keeps following later date picks.
	 */
	DateInfo startDate;
	DateInfo endDate;
	// 进度条
	ProgressDialog progressDialog;
	/**
	 * Each picker field is non-null only while its dialog is open; the dismiss listener clears it,
	 * and the null test in onClick stops a second tap from opening a duplicate.
	 */
	DateWheelDialog beginDatePicker;
	DateWheelDialog endDatePicker;
	ChoiceDialog dunPicker;
	ChoiceDialog searchTypePicker;
	ChoiceDialog hourTgPicker;
	ChoiceDialog tpgPicker;
	ChoiceDialog dpgPicker;
	ChoiceDialog mpPicker;
	ChoiceDialog starPicker;
	ChoiceDialog tpShenPicker;
	ChoiceDialog gongPicker;

	private RelativeLayout beginDateLayout;
	private RelativeLayout endDateLayout;
	private TextView beginDateText;
	private TextView beginDateLunarText;
	private TextView endDateText;
	private TextView endDateLunarText;
	private LinearLayout searchTypeLayout;
	TextView searchTypeText;
	private RelativeLayout dunPanel;
	private LinearLayout dunLayout;
	TextView dunText;
	private RelativeLayout customPanel;
	private LinearLayout hourTgLayout;
	TextView hourTgText;
	private LinearLayout tpgLayout;
	TextView tpgText;
	private LinearLayout dpgLayout;
	TextView dpgText;
	private LinearLayout mpLayout;
	TextView mpText;
	private LinearLayout starLayout;
	TextView starText;
	private LinearLayout tpShenLayout;
	TextView tpShenText;
	private LinearLayout gongLayout;
	TextView gongText;
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * Copies the fields into startDate instead of keeping date, so the caller may reuse date
	 * afterwards; the month is 1-based here and shown unpadded, so month 3 day 9 reads as
	 * year-3-9.
	 */
	private void showBeginDate(DateInfo date) {
		String sDate = "农历:" + new LunarDate(date).toLunarString();
		final int year = date.year;
		final int m = date.month;
		final int day = date.day;
		this.startDate.year = year;
		this.startDate.month = m;
		this.startDate.day = day;
		setBeginDateText(sDate, year, m, day);
	}

	private void setBeginDateText(String lunarDateText, int year, int m, int day) {
		this.beginDateLunarText.setText(lunarDateText);
		this.beginDateText.setText(year + "-" + m + "-" + day);
	}

	// 解析 "年-月-日"，月份返回从 0 开始的值
	private static int[] parseDateText(TextView tv) {
		// Example: year-3-9 gives month 2; fewer than three parts gives null, and a part that is
		// not a number makes Integer.parseInt throw NumberFormatException.
		if (tv != null) {
			String[] text = TextUtils.split(tv.getText().toString(), "-");
			if (text.length >= 3) {
				return new int[] { Integer.parseInt(text[0]), Integer.parseInt(text[1]) - 1, Integer.parseInt(text[2]) };
			}
		}
		return null;
	}

	/**
	 * Same as showBeginDate, but writes into endDate and the end-date texts.
	 */
	private void showEndDate(DateInfo date) {
		String sDate = "农历:" + new LunarDate(date).toLunarString();
		final int year = date.year;
		final int m = date.month;
		final int day = date.day;
		this.endDate.year = year;
		this.endDate.month = m;
		this.endDate.day = day;
		setEndDateText(sDate, year, m, day);
	}

	private void setEndDateText(String lunarDateText, int year, int m, int day) {
		this.endDateLunarText.setText(lunarDateText);
		this.endDateText.setText(year + "-" + m + "-" + day);
	}

	// 将界面上选择的搜索条件写入 searchParam
	static boolean fillSearchParam(HosterProInfo info) {
		// The three paipan settings come straight from qmParam; both dates are handed over by
		// reference, not copied.
		info.searchParam.paipanMode = info.qmParam.pdType;
		info.searchParam.paipanRule = info.qmParam.qgType;
		info.searchParam.paipanOption = info.qmParam.sjRjFlag;
		info.searchParam.beginDate = info.startDate;
		info.searchParam.endDate = info.endDate;
		// Dun mode sets searchType 0 and only the dun text; any other mode sets 1 and reads the
		// custom rows.
		if (info.searchTypeText.getText().equals("九遁搜索")) {
			info.searchParam.searchType = 0;
			info.searchParam.dun = info.dunText.getText().toString();
		} else {
			info.searchParam.searchType = 1;
			// A row still showing 不限 leaves its searchParam field as it was, so that criterion is
			// not set here.
			if (!info.hourTgText.getText().equals("不限")) {
				info.searchParam.hourtg = info.hourTgText.getText().toString();
			}
			if (!info.tpgText.getText().equals("不限")) {
				info.searchParam.tpg = info.tpgText.getText().toString();
			}
			if (!info.dpgText.getText().equals("不限")) {
				// dpgList and mpList are appended to, so calling this again on the same
				// searchParam adds another entry.
				info.searchParam.dpgList.add(info.dpgText.getText().toString());
			}
			if (!info.mpText.getText().equals("不限")) {
				info.searchParam.mpList.add(info.mpText.getText().toString());
			}
			if (!info.starText.getText().equals("不限")) {
				info.searchParam.star = info.starText.getText().toString();
			}
			if (!info.tpShenText.getText().equals("不限")) {
				info.searchParam.tpshen = info.tpShenText.getText().toString();
			}
			// Palace names map to 1 through 9 in order, e.g. 中五 gives 5; text matching none of the
			// nine leaves gong unchanged.
			if (!info.gongText.getText().equals("不限")) {
				if (info.gongText.getText().equals("坎一")) {
					info.searchParam.gong = 1;
				} else if (info.gongText.getText().equals("坤二")) {
					info.searchParam.gong = 2;
				} else if (info.gongText.getText().equals("震三")) {
					info.searchParam.gong = 3;
				} else if (info.gongText.getText().equals("巽四")) {
					info.searchParam.gong = 4;
				} else if (info.gongText.getText().equals("中五")) {
					info.searchParam.gong = 5;
				} else if (info.gongText.getText().equals("乾六")) {
					info.searchParam.gong = 6;
				} else if (info.gongText.getText().equals("兑七")) {
					info.searchParam.gong = 7;
				} else if (info.gongText.getText().equals("艮八")) {
					info.searchParam.gong = 8;
				} else if (info.gongText.getText().equals("离九")) {
					info.searchParam.gong = 9;
				}
			}
		}
		// Always returns true; no branch reports failure.
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts; the picker that fired is found by asking each open picker
		// whether it owns dialog.
		DateInfo pickedDate = new DateInfo();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (beginDatePicker != null && beginDatePicker.isOwnDialog(dialog)) {
				int year = beginDatePicker.getYear();
				int m = beginDatePicker.getMonth();
				int day = beginDatePicker.getDay();
				Calendar cal = Calendar.getInstance();
				// The wheel month is treated as 1-based here, so 1 is subtracted; Calendar is
				// lenient by default, so month 4 day 31 rolls over and is read back as month 5 day
				// 1.
				cal.set(year, m - 1, day);
				pickedDate.year = cal.get(Calendar.YEAR);
				pickedDate.month = cal.get(Calendar.MONTH) + 1;
				pickedDate.day = cal.get(Calendar.DAY_OF_MONTH);
				showBeginDate(pickedDate);
			} else if (endDatePicker != null && endDatePicker.isOwnDialog(dialog)) {
				int year = endDatePicker.getYear();
				int m = endDatePicker.getMonth();
				int day = endDatePicker.getDay();
				Calendar cal = Calendar.getInstance();
				cal.set(year, m - 1, day);
				pickedDate.year = cal.get(Calendar.YEAR);
				pickedDate.month = cal.get(Calendar.MONTH) + 1;
				pickedDate.day = cal.get(Calendar.DAY_OF_MONTH);
				showEndDate(pickedDate);
			} else if (searchTypePicker != null && searchTypePicker.isOwnDialog(dialog)) {
				searchTypeText.setText(searchTypePicker.getSelectedItem());
				// Switching mode swaps which panel is visible; the hidden panel's texts keep their
				// values, but fillSearchParam reads only those for the chosen mode.
				if (searchTypeText.getText().equals("九遁搜索")) {
					dunPanel.setVisibility(View.VISIBLE);
					customPanel.setVisibility(View.GONE);
				} else {
					dunPanel.setVisibility(View.GONE);
					customPanel.setVisibility(View.VISIBLE);
				}
			} else if (dunPicker != null && dunPicker.isOwnDialog(dialog)) {
				// The remaining rows only copy the picked item into their text; fillSearchParam
				// reads it later.
				dunText.setText(dunPicker.getSelectedItem());
			} else if (hourTgPicker != null && hourTgPicker.isOwnDialog(dialog)) {
				hourTgText.setText(hourTgPicker.getSelectedItem());
			} else if (tpgPicker != null && tpgPicker.isOwnDialog(dialog)) {
				tpgText.setText(tpgPicker.getSelectedItem());
			} else if (dpgPicker != null && dpgPicker.isOwnDialog(dialog)) {
				dpgText.setText(dpgPicker.getSelectedItem());
			} else if (mpPicker != null && mpPicker.isOwnDialog(dialog)) {
				mpText.setText(mpPicker.getSelectedItem());
			} else if (starPicker != null && starPicker.isOwnDialog(dialog)) {
				starText.setText(starPicker.getSelectedItem());
			} else if (tpShenPicker != null && tpShenPicker.isOwnDialog(dialog)) {
				tpShenText.setText(tpShenPicker.getSelectedItem());
			} else if (gongPicker != null && gongPicker.isOwnDialog(dialog)) {
				gongText.setText(gongPicker.getSelectedItem());
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The keyboard is hidden with beginDateText's window token before any picker opens,
		// whichever row was tapped.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 关闭软键盘
		imm.hideSoftInputFromWindow(beginDateText
				.getWindowToken(), 0);
		int[] ymd = null;
		switch (id) {
		case R.id.linear_begindate:
			if (beginDatePicker == null) {
				// parseDateText reads the text last written by setBeginDateText, so the wheel
				// opens on the begin date shown.
				ymd = parseDateText(beginDateText);

				// ymd[1] is the 0-based month returned by parseDateText().
				beginDatePicker = new DateWheelDialog().showWheels(activity, "请设置日期", ymd[0],
						ymd[1], ymd[2], 1, 1, HosterProInfo.this);
				// Clearing the field on dismiss lets the row open a new dialog next time; every
				// row below follows the same pattern.
				beginDatePicker.getDialog().setOnDismissListener(

				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						beginDatePicker = null;
					}
				});
			}
			break;
		case R.id.linear_enddate:
			if (endDatePicker == null) {
				// Same as the begin row, but it opens on the end date shown.
				ymd = parseDateText(endDateText);

				endDatePicker = new DateWheelDialog().showWheels(activity, "请设置日期", ymd[0],
						ymd[1], ymd[2], 1, 1, HosterProInfo.this);
				endDatePicker.getDialog().setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								endDatePicker = null;
							}
						});
			}
			break;
		case R.id.linear_seartype:
			if (searchTypePicker == null) {
				// Each ChoiceDialog is given a string array resource and the row's current text.
				searchTypePicker = new ChoiceDialog().show(activity,
						"请选择搜索方式", R.array.searchtype,
						searchTypeText.getText().toString(),
						HosterProInfo.this);
				searchTypePicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								searchTypePicker = null;
							}
						});
			}
			break;
		case R.id.linear_hourtg:
			if (hourTgPicker == null) {
				hourTgPicker = new ChoiceDialog().show(activity,
						"请选择时干", R.array.hourtg, hourTgText
								.getText().toString(), HosterProInfo.this);
				hourTgPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								hourTgPicker = null;
							}
						});
			}
			break;
		case R.id.linear_tpg:
			if (tpgPicker == null) {
				// The tpg and dpg rows use the same tpdpg array.
				tpgPicker = new ChoiceDialog().show(activity,
						"请选择天盘干", R.array.tpdpg, tpgText
								.getText().toString(), HosterProInfo.this);
				tpgPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								tpgPicker = null;
							}
						});
			}
			break;
		case R.id.linear_dpg:
			if (dpgPicker == null) {
				dpgPicker = new ChoiceDialog().show(activity,
						"请选择地盘干", R.array.tpdpg, dpgText
								.getText().toString(), HosterProInfo.this);
				dpgPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								dpgPicker = null;
							}
						});
			}
			break;
		case R.id.linear_mp:
			if (mpPicker == null) {
				mpPicker = new ChoiceDialog().show(activity,
						"请选择门盘", R.array.mp, mpText
								.getText().toString(), HosterProInfo.this);
				mpPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mpPicker = null;
							}
						});
			}
			break;
		case R.id.linear_star:
			if (starPicker == null) {
				starPicker = new ChoiceDialog().show(activity,
						"请选择九星", R.array.star, starText
								.getText().toString(), HosterProInfo.this);
				starPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								starPicker = null;
							}
						});
			}
			break;
		case R.id.linear_tpshen:
			if (tpShenPicker == null) {
				tpShenPicker = new ChoiceDialog().show(activity,
						"请选择神盘", R.array.shen, tpShenText
								.getText().toString(), HosterProInfo.this);
				tpShenPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								tpShenPicker = null;
							}
						});
			}
			break;
		case R.id.linear_gong:
			if (gongPicker == null) {
				gongPicker = new ChoiceDialog().show(activity,
						"请选择宫位", R.array.gong, gongText
								.getText().toString(), HosterProInfo.this);
				gongPicker.getDialog()
						.setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								gongPicker = null;
							}
						});
			}
			break;
		case R.id.linear_dun:
			if (dunPicker == null) {
				dunPicker = new ChoiceDialog().show(activity, "请选择九遁",
						R.array.searchdun, dunText.getText()
								.toString(), HosterProInfo.this);
				dunPicker.getDialog().setOnDismissListener(
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								dunPicker = null;
							}
						});
			}
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the findViewById calls below, and startDate and endDate
		// must exist before showBeginDate and showEndDate write into them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hoster_base_info);

		Bundle bundle = this.getIntent().getExtras();
		qmParam = (PersonInfo) bundle.getSerializable("qmparam");
		startDate = new DateInfo();
		endDate = new DateInfo();
		Log.v("HosterProInfo", "oncreate");
		setTitleText(getString(R.string.title_infos));
		setLeftButton(getString(R.string.pre_step), R.drawable.btn_back);
		setLeftButtonListener(new FinishClickListener(this));

		setRightButton(getString(R.string.start_paipan), R.drawable.button_edge);
		setRightButtonListener(new StartSearchListener(this));
		// The left title button is looked up and hidden on this screen.
		leftButton = findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.GONE);
		// The title and right-button text are set again here with the search wording.
		setTitleText("搜索奇门局");
		setRightButton("搜索", R.drawable.button_edge);

		this.beginDateLayout = findViewById(R.id.linear_begindate);
		this.endDateLayout = findViewById(R.id.linear_enddate);
		this.beginDateText = beginDateLayout
				.findViewById(R.id.txt_begindate);
		this.beginDateLunarText = beginDateLayout
				.findViewById(R.id.txt_begindate_nl);
		this.endDateText = endDateLayout
				.findViewById(R.id.txt_enddate);
		this.endDateLunarText = endDateLayout
				.findViewById(R.id.txt_enddate_nl);
		this.searchTypeLayout = findViewById(R.id.linear_seartype);
		
		searchTypeText = searchTypeLayout
				.findViewById(R.id.txt_seartype);

		// Defaults are dun mode with 天遁 selected, matching the custom panel that is hidden below.
		searchTypeText.setText("九遁搜索");
		searchTypeLayout.setOnClickListener(this);

		dunPanel = findViewById(R.id.panel_seardun);

		this.dunLayout = findViewById(R.id.linear_dun);
		dunText = dunLayout.findViewById(R.id.txt_dun);
		dunText.setText("天遁");
		dunLayout.setOnClickListener(this);

		customPanel = findViewById(R.id.panel_searcustom);

		this.hourTgLayout = findViewById(R.id.linear_hourtg);
		this.tpgLayout = findViewById(R.id.linear_tpg);
		this.dpgLayout = findViewById(R.id.linear_dpg);
		this.mpLayout = findViewById(R.id.linear_mp);
		this.starLayout = findViewById(R.id.linear_star);
		this.tpShenLayout = findViewById(R.id.linear_tpshen);
		this.gongLayout = findViewById(R.id.linear_gong);
		
		hourTgText = hourTgLayout.findViewById(R.id.txt_hourtg);
		tpgText = tpgLayout.findViewById(R.id.txt_tpg);
		dpgText = dpgLayout.findViewById(R.id.txt_dpg);
		mpText = mpLayout.findViewById(R.id.txt_mp);
		starText = starLayout.findViewById(R.id.txt_star);
		tpShenText = tpShenLayout.findViewById(R.id.txt_tpshen);
		gongText = gongLayout.findViewById(R.id.txt_gong);
		hourTgLayout.setOnClickListener(this);
		tpgLayout.setOnClickListener(this);
		dpgLayout.setOnClickListener(this);
		mpLayout.setOnClickListener(this);
		starLayout.setOnClickListener(this);
		tpShenLayout.setOnClickListener(this);
		gongLayout.setOnClickListener(this);
		// The custom panel starts hidden; the search-type handler toggles it against dunPanel.
		this.customPanel.setVisibility(View.GONE);
		beginDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		searchParam = new SearchParam();
		Calendar cal = Calendar.getInstance();
		DateInfo cDate = new DateInfo();
		cDate.year = cal.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to match the 1-based month used in DateInfo.
		cDate.month = cal.get(Calendar.MONTH) + 1;
		cDate.day = cal.get(Calendar.DAY_OF_MONTH);

		// showBeginDate copies cDate's fields, so reusing cDate for the end date below leaves
		// startDate intact.
		showBeginDate(cDate);
		// 结束日期默认为一个月后
		cal.add(Calendar.MONTH, 1);
		// Calendar.add clamps the day to the new month's length, so day 31 before a 30-day month
		// becomes day 30.
		cDate.year = cal.get(Calendar.YEAR);
		cDate.month = cal.get(Calendar.MONTH) + 1;
		cDate.day = cal.get(Calendar.DAY_OF_MONTH);
		showEndDate(cDate);
	}
	/**
	 * Looked up in onCreate only to hide it.
	 */
	private TextView leftButton;
}
