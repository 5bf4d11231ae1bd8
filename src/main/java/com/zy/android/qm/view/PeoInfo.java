/*
 * Collects a person's name, sex and birth data, then starts the QiMen activity with them. onCreate
 * reads a PersonInfo from the "qmparam" extra, takes dateInfo as the birth date when the birth
 * year is below 1900, and shows the solar and lunar birth text. Tapping a row opens one of four
 * dialogs; each is held in a field while open and cleared on dismiss, so a second tap cannot open
 * a duplicate. Positive-button results come back through onClick(DialogInterface, int): a date
 * choice fills both date texts and clears the gan-zhi, while a gan-zhi choice clears both dates.
 * startPaipan then uses the gan-zhi when one is set, and otherwise parses the solar date text.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.util.ChoiceDialog;
import com.zy.android.qm.util.MessageDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PeoInfo extends AbsActivity implements OnClickListener,
		android.content.DialogInterface.OnClickListener {

	/**
	 * Name input, limited to 7 characters in onCreate; an empty name stops startPaipan.
	 */
	EditText hosterName;

	/**
	 * Received in the extras, filled in by startPaipan and passed on to QiMen.
	 */
	PersonInfo qmParam;

	private LinearLayout sexLayout;
	TextView sexText;

	private RelativeLayout birthLayout;
	TextView birthText;
	private RelativeLayout lunarBirthLayout;
	private TextView lunarBirthText;
	private RelativeLayout ganZhiLayout;
	TextView ganZhiText;

	private TextView birthLabel;

	/**
	 * Each picker field is non-null only while its dialog is open; its dismiss listener sets it
	 * back to null.
	 */
	ChoiceDialog sexPicker;
	// 新历日期
	DateWheelDialog birthPicker;
	// 旧历日期
	DateWheelDialog lunarPicker;
	/** The lunar date the 农历 picker opened on, or null when it opened on the default. */
	private LunarDate lunarShown;

	private DateWheelDialog timePicker;

	ChoiceDialog ganZhiPicker;
	MessageDialog alertDialog;

	private Context appContext;

	private final Calendar calendar = Calendar.getInstance();

	Activity activity;

	/**
	 * Starts clazz with the bundle as extras and finishes the caller, so Back does not return to
	 * it.
	 */
	public static void startActivityAndFinish(Activity activity,
			Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Writes the lunar text from LunarDate and the solar text as year-month-day without zero
	 * padding.
	 */
	private void showLunarBirth(DateInfo birth) {
		LunarDate ldate = new LunarDate(birth);
		String lunarDescription = "农历:" + ldate.toLunarString();
		setBirthText(lunarDescription, birth.year, birth.month, birth.day);
	}

	private void setBirthText(String lunarDescription, int year, int month,
			int day) {
		lunarBirthText.setText(lunarDescription);

		StringBuilder stringBuilder = new StringBuilder();
		// For example, 1980, 3, 1 gives "1980-3-1", which the "yyyy-MM-dd" parsers in this class
		// still read as 1 March 1980.
		stringBuilder.append(year).append("-").append(month).append("-")
				.append(day);
		birthText.setText(stringBuilder);
	}

	/**
	 * 检查输入并开始排盘，成功返回true
	 */
	static boolean startPaipan(PeoInfo info) {
		// Returns false and shows a message when the name is empty; otherwise it fills qmParam,
		// starts QiMen and returns true.
		boolean started = false;
		if (info.hosterName.getText().toString().equals("")) {
			info.alertDialog = MessageDialog.showMessage(info.alertDialog,
					info.activity, info.getString(R.string.txt_check_info));
		} else {
			info.qmParam.name = info.hosterName.getText().toString();
			info.qmParam.sex = info.sexText.getText().toString();
			String ganZhi = info.ganZhiText.getText().toString();
			// A chosen gan-zhi takes priority, and the birth date fields are then left unchanged.
			if (!ganZhi.equals("")) {
				info.qmParam.birthGanZhi = ganZhi;
			} else {
				String dateText = info.birthText.getText().toString();
				Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(dateText,
						new ParsePosition(0));
				Calendar birthCalendar = Calendar.getInstance();
				birthCalendar.setTime(birthday);
				info.qmParam.birthDate.year = birthCalendar.get(Calendar.YEAR);
				// Calendar.MONTH is 0-based, hence the +1; hour and minute of birthDate are not
				// touched.
				info.qmParam.birthDate.month = birthCalendar.get(Calendar.MONTH) + 1;
				info.qmParam.birthDate.day = birthCalendar.get(Calendar.DAY_OF_MONTH);
				info.qmParam.birthYear = info.qmParam.birthDate.year;
				info.qmParam.birthGanZhi = "";
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("qmparam", info.qmParam);
			Intent intent = new Intent(info, QiMen.class);
			intent.putExtras(bundle);
			info.startActivity(intent);
			// Finishing here means leaving QiMen does not come back to this form.
			info.finish();
			started = true;
		}
		return started;
	}

	/**
	 * Called from the dismiss listeners so the next tap builds a new dialog.
	 */
	static void clearSexPicker(PeoInfo info) {
		info.sexPicker = null;
	}

	static void clearBirthPicker(PeoInfo info) {
		info.birthPicker = null;
	}

	static void clearLunarPicker(PeoInfo info) {
		info.lunarPicker = null;
	}

	static void clearGanZhiPicker(PeoInfo info) {
		info.ganZhiPicker = null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int year;
		int month;
		int day;
		// Only year, month and day are set on this object before it is shown.
		DateInfo birth = new DateInfo();

		// Only the positive button is handled. Each picker recognises its own dialog through
		// isOwnDialog.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (sexPicker != null && sexPicker.isOwnDialog(dialog)) {
				sexText.setText(sexPicker.getSelectedItem());
			} else if (birthPicker != null && birthPicker.isOwnDialog(dialog)) {

				year = birthPicker.getYear();
				month = birthPicker.getMonth();
				day = birthPicker.getDay();
				Calendar enteredCalendar = Calendar.getInstance();
				// The picker month is treated as 1-based here, and the lenient Calendar normalises
				// it: 2001, 2, 30 becomes 2 March 2001.
				enteredCalendar.set(year, month - 1, day, 0, 0);
				birth.year = enteredCalendar.get(Calendar.YEAR);
				birth.month = enteredCalendar.get(Calendar.MONTH) + 1;
				birth.day = enteredCalendar.get(Calendar.DAY_OF_MONTH);
				showLunarBirth(birth);
				// Clearing the gan-zhi makes startPaipan use this date.
				ganZhiText.setText("");
			} else if (timePicker != null && timePicker.isOwnDialog(dialog)) {
				timePicker.getYear();
				timePicker.getMonth();
				timePicker.getDay();
				timePicker.getHour();
				timePicker.getMinute();
			} else if (ganZhiPicker != null && ganZhiPicker.isOwnDialog(dialog)) {
				ganZhiText.setText(ganZhiPicker.getSelectedItem());
				// Clearing both date texts leaves the gan-zhi as the only birth value.
				birthText.setText("");
				lunarBirthText.setText("");
			} else if (lunarPicker != null && lunarPicker.isOwnDialog(dialog)) {

				year = lunarPicker.getYear();
				month = lunarPicker.getMonth();
				day = lunarPicker.getDay();
				
				// lunarShown is set only when the picker opened on an existing birth date; on the
				// default start date, the picked month goes straight to the conversion.
				if (lunarShown != null)
					month = lunarShown.pickedMonth(year, month);
				// lunarToSolar returns the solar year, a 1-based month and the day, in that order,
				// because the month is reduced by 1 below.
				int[] solarDate = LunarDate.lunarToSolar(year, month, day);
				
				year=solarDate[0];
				month=solarDate[1];
				day=solarDate[2];

				Calendar enteredCalendar = Calendar.getInstance();
				// The same normalisation as the solar branch, applied to the converted solar date.
				enteredCalendar.set(year, month - 1, day, 0, 0);
				birth.year = enteredCalendar.get(Calendar.YEAR);
				birth.month = enteredCalendar.get(Calendar.MONTH) + 1;
				birth.day = enteredCalendar.get(Calendar.DAY_OF_MONTH);
				showLunarBirth(birth);
				ganZhiText.setText("");
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int[] date = null;
		int[] lunarYmd = null;
		// The keyboard is hidden on every tap so it does not cover the dialog about to open.
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(hosterName.getWindowToken(), 0);
		switch (id) {
		case R.id.linear_sex:
			if (sexPicker == null) {
				// The current text is passed as the preselected choice.
				sexPicker = new ChoiceDialog().show(
						activity, getString(R.string.txt_choice),
						R.array.sex, sexText.getText().toString(), this);
				DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						clearSexPicker(PeoInfo.this);
					}
				};
				sexPicker.getDialog().setOnDismissListener(onDismissListener);
			}

			break;
		case R.id.linear_birth:

			if (birthPicker == null) {
				if (birthText == null) {
					date = null;
				} else {
					String nDate = birthText.getText().toString();
					String dateText = birthText.getText().toString();
					if (nDate.equals("")) {
						date = null;
					} else {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date birthday = simpleDateFormat.parse(dateText,
								new ParsePosition(0));
						Calendar birthCalendar = Calendar.getInstance();
						birthCalendar.setTime(birthday);
						date = new int[] { birthCalendar.get(Calendar.YEAR),
								birthCalendar.get(Calendar.MONTH) + 1,
								birthCalendar.get(Calendar.DAY_OF_MONTH) };
					}
				}
				// Falls back to 1 March 1980 when there is no date text.
				if (date == null) {
					date = new int[] { 1980, 3, 1 };
				}
				// The picker is given a 0-based month, so March is passed as 2.
				birthPicker = new DateWheelDialog().showWheels(activity, "请输入出生时间",
						date[0], date[1] - 1, date[2], -1, -1, this);
				DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						clearBirthPicker(PeoInfo.this);
					}
				};
				birthPicker.getDialog().setOnDismissListener(onDismissListener);
			}

			break;
		case R.id.linear_nlbirth:

			if (lunarPicker == null) {
				// Reset on each opening, so a date from an earlier opening cannot affect
				// pickedMonth.
				lunarShown = null;
				if (birthText == null) {
					lunarYmd = null;
				} else {
					String nDate = birthText.getText().toString();
					String dateText = birthText.getText().toString();
					if (nDate.equals("")) {
						lunarYmd = null;
					} else {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date birthday = simpleDateFormat.parse(dateText,
								new ParsePosition(0));
						DateInfo birth=new DateInfo();
						// The parsed Date uses the legacy fields: year is offset from 1900 and
						// month is 0-based; the pattern has no time part, so hour and minute are
						// 0.
						birth.year = birthday.getYear()+1900;
						birth.month =  birthday.getMonth()+1;
						birth.day = birthday.getDate();
						birth.hour = birthday.getHours();
						birth.minute = birthday.getMinutes();
						
			            LunarDate ldate = new LunarDate(birth);
			            
			            lunarShown = ldate;
			            lunarYmd=new int[5];
			            lunarYmd[0]=ldate.year;
			            // Here the month is lowered when stored, so it is passed to the picker
			            // without further adjustment. The default below is stored 0-based too.
			            // A leap month is negative and is offered as its plain month.
			            lunarYmd[1]=Math.abs(ldate.month)-1;
			            lunarYmd[2]=ldate.day;
			            

					}
				}
				if (lunarYmd == null) {
					// The default is lunar year 1980, month index 0 (the first month), day 15.
					lunarYmd = new int[] { 1980, 0, 15 };
				}
				lunarPicker = new DateWheelDialog().showWheels(activity, "请输入农历时间",
						lunarYmd[0], lunarYmd[1], lunarYmd[2], -1, -1,
						this);
				DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						clearLunarPicker(PeoInfo.this);
					}
				};
				lunarPicker.getDialog().setOnDismissListener(onDismissListener);
			}

			break;
		case R.id.linear_birthgz:
			if (ganZhiPicker == null) {
				// The 60 names of the sexagenary cycle in order, starting at 甲子.
				String[] values = new String[] { "甲子", "乙丑", "丙寅", "丁卯", "戊辰",
						"己巳", "庚午", "辛未", "壬申", "癸酉", "甲戌", "乙亥", "丙子", "丁丑",
						"戊寅", "己卯", "庚辰", "辛巳", "壬午", "癸未", "甲申", "乙酉", "丙戌",
						"丁亥", "戊子", "己丑", "庚寅", "辛卯", "壬辰", "癸巳", "甲午", "乙未",
						"丙申", "丁酉", "戊戌", "己亥", "庚子", "辛丑", "壬寅", "癸卯", "甲辰",
						"乙巳", "丙午", "丁未", "戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑",
						"甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌",
						"癸亥" };
				ganZhiPicker = new ChoiceDialog().show(activity, "显示顺序", ganZhiText
						.getText().toString(), values, this);
				DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						clearGanZhiPicker(PeoInfo.this);
					}
				};
				ganZhiPicker.getDialog().setOnDismissListener(
						onDismissListener);
			}
			break;
		default:

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so dialogs and startPaipan can use the activity as their owner.
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.peoinfo_input);
		appContext = getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		// qmParam stays null when the extra is missing.
		if (bundle != null && bundle.containsKey("qmparam")) {
			qmParam = (PersonInfo) bundle.getSerializable("qmparam");
		}

		Log.v("PeoInfo", "oncreate");

		setTitleText(getString(R.string.title_infos));
		setLeftButton("关闭", R.drawable.btn_back);
		setLeftButtonListener(new FinishClickListener(this));
		setRightButton(getString(R.string.start_paipan),R.drawable.button_edge);

		// The start listener is given this activity, so it can call startPaipan.
		setRightButtonListener(new StartClickListener(this));

		sexLayout = findViewById(R.id.linear_sex);
		birthLayout = findViewById(R.id.linear_birth);
		lunarBirthLayout = findViewById(R.id.linear_nlbirth);

		sexText = sexLayout.findViewById(R.id.txt_sex);
		// The first entry of the sex array is the default until qmParam.sex replaces it below.
		sexText.setText(getResources().getStringArray(R.array.sex)[0]);

		birthText = birthLayout.findViewById(R.id.txt_new_birth);
		lunarBirthText = lunarBirthLayout
				.findViewById(R.id.txt_old_birth);

		birthLabel = findViewById(R.id.txt_birth);
		birthLabel.setText("出生时间");

		ganZhiLayout = findViewById(R.id.linear_birthgz);
		ganZhiText = ganZhiLayout.findViewById(R.id.txt_birthgz);

		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		lunarBirthLayout.setOnClickListener(this);
		lunarBirthLayout.setOnClickListener(this);
		ganZhiLayout.setOnClickListener(this);

		hosterName = findViewById(R.id.txt_hoster_name);
		hosterName.setHint("姓名不得超过7个字符");
		// The length filter enforces the 7-character limit stated in the hint.
		hosterName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				7) });

		// 出生年份无效时使用保存的出生时间
		if (qmParam.birthDate.year<1900){
			// All five fields are copied, so the shown birth date is then dateInfo's date.
			qmParam.birthDate.year=qmParam.dateInfo.year;
			qmParam.birthDate.month=qmParam.dateInfo.month;
			qmParam.birthDate.day=qmParam.dateInfo.day;
			qmParam.birthDate.hour=qmParam.dateInfo.hour;
			qmParam.birthDate.minute=qmParam.dateInfo.minute;
		}
		// Fills both date texts at start-up, so startPaipan has a parseable solar date even if no
		// picker is opened.
		showLunarBirth(qmParam.birthDate);

		// The sex passed in replaces the default set above.
		sexText.setText(qmParam.sex);

	}
}
