package com.zy.android.qm.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astro.apisdk.AstroApiSdk;
import com.zy.android.qm.R;
import com.zy.android.qm.a.BirthDate;
import com.zy.android.qm.a.ListState;
import com.zy.android.qm.a.PeoRecord;
import com.zy.android.qm.a.QmParam;
import com.zy.android.qm.a.QmResult;
import com.zy.android.qm.a.QmSummary;
import com.zy.android.qm.b.ChoiceDialog;
import com.zy.android.qm.c.DbManager;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 奇门信息信息编辑
 */
public class QmRecordSave extends AbsActivity  implements DialogInterface.OnClickListener, View.OnClickListener {


	/**
	 * 奇门盘模
	 */
	QmParam qmParam;
	
	/**
	 * 是否有奇门盘模参数
	 */
	private boolean hasQmParam;

	/**
	 * 保存模式
	 */
	private String saveMode;
	
	/**
	 * 记录编号
	 */
	private int autoId;

	/**
	 * 记录
	 */
	PeoRecord qmRecord = new PeoRecord();

	private Context appContext;
	

	YearPickerDialog yearPicker; // 年份选择器
	DatePickerDialog lunarPicker;// 农历日期选择器
	ChoiceDialog sexPicker;
	
	EditText nameEdit;//姓名
	private LinearLayout nameLayout;//被测人姓名
	private LinearLayout sexLayout;//被测人性别
	private RelativeLayout dateLayout;//新历日期区域
	private RelativeLayout nlDateLayout;//农历日期区域
	
	
	TextView sexText;
	private TextView newDateText;//新历日期
	private TextView oldDateText;//旧历日期
	private TextView birthYearText;//干支年份
	private String qjInfo;
	private String thinkText;
	private String ycjgText;
	private String resultText;
	private TextView ganzhiText;//干支年份
	private ListState qmSetting = new ListState();
	private QmSummary qmSummary = new QmSummary();
	
	// Current system date & time
	private final Calendar calendar = Calendar.getInstance();
	
	private EditText descEdit;
	private EditText ycjgEdit;
	private EditText resultEdit;
	private EditText qminfoEdit;
	
	private LinearLayout peoHeadLayout;
	
	private LayoutInflater inflater;
	
	
	private QmResult qmResult = new QmResult();
	

	private void loadRecord(){
		AstroApiSdk asdk = new AstroApiSdk("AstroApiSdk");
		// The database file sits under the app's own data directory, located by package name.
		String dbPath = new File("data/data/" + this.getApplicationContext().getPackageName(), "/qmdb.db").getPath();
		asdk.SetDbAbsPath(12, dbPath);
		String QimenResult = asdk.InvokeNormal(9004, qmParam.toJson().toString());
		// An empty result skips parsing, leaving qmResult and both year fields as they were.
		if(!QimenResult.equalsIgnoreCase("")){
			qmResult.parseJson(QimenResult);
			birthYearText.setText(String.valueOf(qmParam.ganZhiDate.year));
			ganzhiText.setText(qmResult.yearGanZhi);
		}
		
	}
	
	
	/**
	 * 显示农历日期
	 * @param birth
	 */
	private void showLunarDate(BirthDate birth){
		 LunarConverter lunarDate = new LunarConverter(birth);
		 // The lunar text goes to oldDateText, and the solar fields of birth go to newDateText.
		 showDateText("农历:" + lunarDate.format(), birth.year,birth.month,birth.day,birth.hour,birth.minute);
	}
	
	/**
	 * 显示记录中的姓名和性别
	 */
	void showRecord(){
		nameEdit.setText(qmRecord.name);
		sexText.setText(qmRecord.sex);
	}
	
	private void showDateText(String oldDate, int year,int month,int day,int hour,int minute){
	
		oldDateText.setText(oldDate);
		// Fields are written unpadded, e.g. 2001-3-5 8:7, unlike the padded text set in onCreate.
		newDateText.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
	}
	

	private View.OnClickListener titleClickListener = new TitleClickListener(this);
	private View.OnClickListener focusClickListener = new FocusClickListener(this);

	private TextWatcher hosterNameWatcher = new HosterNameWatcher(this);

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts. Each picker's handleResult is asked in turn, sex first,
		// then year, then lunar, and the first match wins.
		if(which == DialogInterface.BUTTON_POSITIVE){
			if( sexPicker != null && sexPicker.handleResult(dialog)){
				sexText.setText(sexPicker.getSelected());
			}
			else if( yearPicker != null && yearPicker.handleResult(dialog)){
				// A new ganzhi year also sets yearType and yearMode, then loadRecord reruns the
				// SDK query so both year fields refresh.
				qmParam.ganZhiDate.year =yearPicker.getSelectedYear();
				qmParam.ganZhiDate.yearType = 3;
				qmParam.ganZhiDate.yearMode = 1;
				loadRecord();
			}
			else if( lunarPicker != null && lunarPicker.handleResult(dialog)){
				int y = lunarPicker.getYear();
				int m = lunarPicker.getMonth();
				int d = lunarPicker.getDay();
				int h = lunarPicker.getHour();
				int mi = lunarPicker.getMinute();
				// Only the first three entries (year, month, day) are read; hour and minute come
				// straight from the picker and are not converted.
				int[] sdArray= CalendarUtil.lunarToSolar(y,m,d);
				int year = sdArray[0];
				int month = sdArray[1];
				int day = sdArray[2];
				BirthDate birth = new BirthDate();
				birth.year = year;
				birth.month = month;
				birth.day = day;
				birth.hour = h;
				birth.minute = mi;
				this.showLunarDate(birth);
			}
		}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		InputMethodManager mInputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden on every click, before any dialog opens or focus moves.
		mInputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		switch (viewId) {
		case R.id.btn_title_left:
			Bundle info = new Bundle();
			// Sent back under "qmparam", the same key onCreate reads.
			info.putSerializable("qmparam", qmParam);
			Intent intent = null;
			if(QmRecordSave.this.hasQmParam){
				intent = new Intent(QmRecordSave.this, QiMen.class);
			}
			else{
				intent = new Intent(QmRecordSave.this, QiMen.class);
			}
			
			intent.putExtras(info);
			startActivity(intent);
			finish();
			finish();
			break;
		  case R.id.linear_sex:
              // The dialog is built only on the first click; while sexPicker is non-null, later
              // clicks here do nothing.
              if (sexPicker == null) {
            	  sexPicker = new ChoiceDialog();
            	  sexPicker = sexPicker.build(context, getString(R.string.txt_choice), R.array.sex, sexText.getText().toString(), this);
            	  sexPicker.getDialog().setOnDismissListener(new SexDismissListener(this));
              }
              break;
		  case R.id.txt_birthyear:
              // Built once; later clicks do nothing while yearPicker is non-null.
              if (yearPicker == null) {
            	  yearPicker = new YearPickerDialog();
            	  yearPicker = yearPicker.build(context, "请选择干支年份时间", this);
            	  yearPicker.getDialog().setOnDismissListener(new YearDismissListener(this));
              }	                	 
              break;
		  case R.id.linear_nlbirth:
				   // Built once; the lunar starting date is taken from the new-date text at that
				   // moment only.
				   if (lunarPicker == null) {
					   int[] solarDate =null;
				       if(newDateText!=null){
				           String dateText = newDateText.getText().toString();
				           
				    	   String dateString = newDateText.getText().toString();
				           
				           SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");   
				           Date date = sdf.parse(dateString, new ParsePosition(0));  
				           BirthDate birth = new BirthDate();
				           // Date.getYear counts from 1900 and getMonth starts at 0, e.g.
				           // "2001-03-05 08:07" gives 101 and 2, stored as 2001 and 3.
				           birth.year = date.getYear() + 1900;
				           birth.month = date.getMonth() + 1;
				           birth.day  = date.getDate();
				           birth.hour =date.getHours();
				           birth.minute = date.getMinutes();
				           LunarConverter lunarConventer = new LunarConverter(birth);
				           // The picker gets the lunar month one lower than lunarConventer.month;
				           // hour and minute pass through from the parsed solar date.
				           solarDate = new int[]{lunarConventer.year,lunarConventer.month -1,lunarConventer.day, birth.hour,birth.minute };
				           
				       }
				       else{
				    	   solarDate = null;
				       }
				       
				       lunarPicker = new DatePickerDialog();
				       lunarPicker = lunarPicker.build(context, "请输入农历时间", solarDate[0], solarDate[1], solarDate[2], solarDate[3], solarDate[4], this);
					   lunarPicker.getDialog().setOnDismissListener(new LunarDismissListener(this));
					    
		            }
		            break;
		  case R.id.txt_desc:
			  // Focus is granted on click so typing goes to this field.
			  descEdit.setFocusable(true);
			  descEdit.setFocusableInTouchMode(true);
			  descEdit.requestFocus();
			  break;
		  case R.id.txt_ycjg:
			  ycjgEdit.setFocusable(true);
			  ycjgEdit.setFocusableInTouchMode(true);
			  ycjgEdit.requestFocus();
			  break;
		  case R.id.txt_result:
			  resultEdit.setFocusable(true);
			  resultEdit.setFocusableInTouchMode(true);
			  resultEdit.requestFocus();
			  break;
		  case R.id.btn_title_right:
			  PeoRecord record =new PeoRecord();
			// autoId is -1 in add mode; DbManager receives saveMode with the record.
			record.id = autoId;
			record.name = nameEdit.getText().toString();
			record.sex =sexText.getText().toString();
			record.desc = descEdit.getText().toString();
			record.qmInfo = qminfoEdit.getText().toString();
			record.birthYear = Integer.valueOf( birthYearText.getText().toString());
			record.ganZhiYear = ganzhiText.getText().toString();
			record.ycjg = ycjgEdit.getText().toString();
			record.result = resultEdit.getText().toString();
			record.year = this.qmParam.birthDate.year;
			record.month = this.qmParam.birthDate.month;
			record.day =  this.qmParam.birthDate.day;
			record.hour = this.qmParam.birthDate.hour;
			record.minute = this.qmParam.birthDate.minute;
			record.lunarDate = this.qmParam.lunarDate;
			record.xunKong = this.qmParam.xunKong;
			record.yueLing = this.qmParam.yueLing;
			record.tianPan = this.qmParam.tianPan;
			record.diPan = this.qmParam.diPan;
			record.renPan = this.qmParam.diPan;
			record.xiangHex = this.qmParam.xiangHex;
			record.shiChen = this.qmParam.shiChen;
			record.hourGz = this.qmParam.hourGz;
			record.dayGz = this.qmParam.dayGz;
			
			DbManager manager= DbManager.getInstance(appContext);
			// Saving does not close the screen; only the back button finishes it.
			manager.save(record, this.saveMode);
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // A window feature must be requested before setContentView, so this call stays first.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.peo_edit);
		appContext  = this.getApplicationContext();
		qmParam = new QmParam();
		android.os.Bundle extras = this.getIntent().getExtras();
		this.hasQmParam = false;
		if(extras!=null){
			if(extras.containsKey("qmparam")){
				
				// qjInfo and thinkText are read only together with "qmparam".
				qmParam = (QmParam)extras.getSerializable("qmparam");
				qjInfo =extras.getString("qjinfo");
				thinkText =extras.getString("think");
				this.hasQmParam = true;
			}
			// A "saveoption" extra means an existing record is edited: its id and texts come from
			// the extras, and "sjdesc" replaces the "think" text read above. Without extras
			// neither branch runs, so saveMode stays null and autoId stays 0 rather than "add" and
			// -1.
			if(extras.containsKey("saveoption")){
				this.saveMode = extras.getString("saveoption");
				this.autoId = extras.getInt("autoid");
				thinkText =extras.getString("sjdesc");
				resultText =extras.getString("sresult");
				ycjgText =extras.getString("sycjg");
			}
			else{
				this.saveMode ="add";
				this.autoId = -1;
			}
		}
		android.util.Log.v("HosterProInfo", "oncreate");
		
		
		
		setLeftTitle("返回");
		setRightTitle(getString(R.string.save_txt), R.drawable.button_edge);
		((TextView) findViewById(R.id.btn_title_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_title_right)).setOnClickListener(this);
		
		
		 peoHeadLayout = (LinearLayout) findViewById(R.id.peohead);
		 peoHeadLayout.setVisibility(View.VISIBLE);
		 
		 nameLayout = (LinearLayout) findViewById(R.id.linear_name);
		 sexLayout = (LinearLayout) findViewById(R.id.linear_sex);
	     dateLayout = (RelativeLayout) findViewById(R.id.linear_date);
	     nlDateLayout = (RelativeLayout) findViewById(R.id.linear_nldate);
	     
	        sexText = (TextView) sexLayout.findViewById(R.id.txt_sex);
	        sexText.setText(getResources().getStringArray(R.array.sex)[0]);
	        newDateText = (TextView) dateLayout.findViewById(R.id.txt_new_date);
	        oldDateText = (TextView) nlDateLayout.findViewById(R.id.txt_old_date);
	        
	        birthYearText = (TextView) findViewById(R.id.txt_birthyear);
	        ganzhiText = (TextView) findViewById(R.id.txt_yeargz);
	        descEdit = (EditText)findViewById(R.id.txt_desc);
	        descEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        descEdit.setGravity(Gravity.TOP);
	        descEdit.setSingleLine(false);
	        descEdit.setHorizontallyScrolling(false);
	        descEdit.setOnClickListener(this);
	        descEdit.setMinLines(5);
	        
	        ycjgEdit = (EditText)findViewById(R.id.txt_ycjg);
	        ycjgEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        ycjgEdit.setGravity(Gravity.TOP);
	        ycjgEdit.setSingleLine(false);
	        ycjgEdit.setHorizontallyScrolling(false);
	        ycjgEdit.setOnClickListener(this);
	        ycjgEdit.setMinLines(5);
	        
	        resultEdit = (EditText)findViewById(R.id.txt_result);
	        resultEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        resultEdit.setGravity(Gravity.TOP);
	        resultEdit.setSingleLine(false);
	        resultEdit.setHorizontallyScrolling(false);
	        resultEdit.setOnClickListener(this);
	        resultEdit.setMinLines(5);
	        
	        qminfoEdit = (EditText)findViewById(R.id.txt_qminfo);
	        
	        sexLayout.setOnClickListener(this);
		    dateLayout.setOnClickListener(this);
		    nlDateLayout.setOnClickListener(this);
		    
	        nameEdit = (EditText) findViewById(R.id.txt_hoster_name);
	        nameEdit.setHint("姓名不得超过7个字符");
	        // The length filter enforces the same 7-character limit the hint states.
	        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
	        birthYearText.setOnClickListener(this);
	        // 创建了一个LayoutInflater的实例
	        inflater = LayoutInflater.from(this);
	        
	        
	       // The SDK is queried only when a birth year is set.
	       if(this.qmParam.birthDate.year>0){
	    	   this.loadRecord();
	       }
	        
	        
	         // Replaces the first R.array.sex entry set as the default above with the sex carried
	         // in qmParam.
	         sexText.setText(this.qmParam.sex);
	        
	        
	        // Zero padding gives the "yyyy-MM-dd HH:mm" shape the lunar picker parses back, e.g.
	        // 2001-03-05 08:07.
	        String dateTime = String.format("%04d-%02d-%02d %02d:%02d",this.qmParam.birthDate.year,this.qmParam.birthDate.month,this.qmParam.birthDate.day,
	        		this.qmParam.birthDate.hour,this.qmParam.birthDate.minute);
	        nameEdit.setText(this.qmParam.name);
	        newDateText.setText(dateTime);
	        oldDateText.setText("");
	        
	        // This runs after loadRecord and reads the same field, so the year shown is the same
	        // either way.
	        birthYearText.setText(String.valueOf(this.qmParam.ganZhiDate.year));
	        // yearGanZhi is filled only when loadRecord ran and the SDK returned text.
	        ganzhiText.setText(qmResult.yearGanZhi);
	        descEdit.setText(thinkText);
	        ycjgEdit.setText(ycjgText);
	        resultEdit.setText(resultText);
	        qminfoEdit.setText(qjInfo);
	        
	        BirthDate bd = new BirthDate();
	        if(this.qmParam.birthDate.year>0){
	        	bd.year = this.qmParam.birthDate.year;
		        bd.month = this.qmParam.birthDate.month;
		        bd.day = this.qmParam.birthDate.day;
		        bd.hour = this.qmParam.birthDate.hour;
		        bd.minute = this.qmParam.birthDate.minute;
	        }
	        else{
	        	// Calendar.MONTH starts at 0, hence the +1: March reads 2 and is stored as 3.
	        	Calendar cal = Calendar.getInstance();
	        	bd.year = cal.get(cal.YEAR);
		        bd.month = cal.get(cal.MONTH) + 1;
		        bd.day = cal.get(cal.DAY_OF_MONTH);
		        bd.hour=cal.get(cal.HOUR_OF_DAY);
		        bd.minute=cal.get(cal.MINUTE);
	        }
	        
	        this.showLunarDate(bd);
	}
}
