/*
 * Edits and saves one QiMen record for a person. onCreate takes a PersonInfo chart setup and
 * optional record texts from the Intent extras, then fills in the name, sex, birth year with its
 * 干支, the solar and lunar chart dates and the note boxes, and picks "add" or a passed save mode.
 * Three dialogs change the sex, the birth year and the lunar date. Each is held in a field only
 * while it is open, and the shared onClick(DialogInterface) tells them apart and writes the choice
 * back into the views and qmParam. The save button builds a PeoRecord from the views plus
 * qmParam's chart date and options and hands it to DbManager, and the back button sends qmParam to
 * QiMen and finishes.
 */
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
import com.nlf.calendar.Lunar;
import com.zy.android.qm.db.DbManager;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.FortuneResult;
import com.zy.android.qm.model.PeoRecord;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.QmSummary;
import com.zy.android.qm.util.ChoiceDialog;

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
	PersonInfo qmParam;
	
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

	/**
	 * Application context set in onCreate, used only to get the DbManager instance when saving.
	 */
	private Context appContext;
	

	/**
	 * Each picker field is non-null only while its dialog is open: onClick(View) assigns it when
	 * showing and its dismiss listener clears it. This blocks a second copy from opening and lets
	 * onClick(DialogInterface) find which dialog fired.
	 */
	DateWheelDialog yearPicker; // 年份选择器
	DateWheelDialog lunarPicker;// 农历日期选择器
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
	/**
	 * Texts read from the Intent extras in onCreate and copied once into the edit boxes; saving
	 * reads the boxes, not these fields.
	 */
	private String qjInfo;
	private String thinkText;
	private String ycjgText;
	private String resultText;
	private TextView ganzhiText;//干支年份
	private QmSummary qmSummary = new QmSummary();
	
	// Current system date & time
	private final Calendar calendar = Calendar.getInstance();
	
	private EditText descEdit;
	private EditText ycjgEdit;
	private EditText resultEdit;
	private EditText qminfoEdit;
	
	private LinearLayout peoHeadLayout;
	
	private LayoutInflater inflater;
	
	
	private FortuneResult qmResult = new FortuneResult();
	

	/**
	 * Runs the SDK query for qmParam against qmdb.db in the app's data directory and keeps any
	 * JSON answer in qmResult. It then shows qmParam.birthYear and the 干支 of that lunar year,
	 * taken from the first day of its first lunar month.
	 */
	private void showBirthYear(){
		AstroApiSdk sdk = new AstroApiSdk("AstroApiSdk");
		// File joins the parent and child paths, so the path here is data/data/<package>/qmdb.db.
		String dbPath = new File("data/data/" + this.getApplicationContext().getPackageName(), "/qmdb.db").getPath();
		sdk.SetDbAbsPath(12, dbPath);
		String resultJson = sdk.InvokeNormal(9004, qmParam.toJson().toString());
		// An empty result skips parsing. The year and its 干支 are shown either way.
		if(!resultJson.equalsIgnoreCase("")){
			qmResult.fromJson(resultJson);
		}
		birthYearText.setText(String.valueOf(qmParam.birthYear));
		// For example, a birthYear of 2024 shows 2024 and 甲辰.
		ganzhiText.setText(Lunar.fromYmd(qmParam.birthYear, 1, 1).getYearInGanZhi());
		
	}
	
	
	/**
	 * 显示农历日期
	 * @param chartDate
	 */
	private void showLunarDate(DateInfo chartDate){
		 LunarDate lunarDate = new LunarDate(chartDate);
		 // The lunar text goes to oldDateText, and the solar fields of chartDate go to newDateText.
		 showDateText("农历:" + lunarDate.toLunarString(), chartDate.year,chartDate.month,chartDate.day,chartDate.hour,chartDate.minute);
	}
	
	/**
	 * 显示记录中的姓名和性别
	 */
	void showRecord(){
		nameEdit.setText(qmRecord.name);
		sexText.setText(qmRecord.sex);
	}
	
	/**
	 * The solar text is joined without zero padding, so 5 March 2024 09:07 shows as 2024-3-5 9:7.
	 * The yyyy-MM-dd HH:mm parse in onClick(View) still reads it, because the numeric fields are
	 * split by separators.
	 */
	private void showDateText(String oldDate, int year,int month,int day,int hour,int minute){
	
		oldDateText.setText(oldDate);
		newDateText.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
	}
	


	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts. Each picker's isOwnDialog is asked in turn, sex first,
		// then year, then lunar, and the first match wins.
		if(which == DialogInterface.BUTTON_POSITIVE){
			// The chosen sex is only written to sexText. Saving reads it back from there, and
			// qmParam.sex is not changed.
			if( sexPicker != null && sexPicker.isOwnDialog(dialog)){
				sexText.setText(sexPicker.getSelectedItem());
			}
			else if( yearPicker != null && yearPicker.isOwnDialog(dialog)){
				// A new ganzhi year reruns the SDK query, and both year fields refresh.
				qmParam.birthYear =yearPicker.getYear();
				showBirthYear();
			}
			else if( lunarPicker != null && lunarPicker.isOwnDialog(dialog)){
				// The wheel month is 0-based, as built from pickerDate in onClick(View).
				// pickedMonth turns it back into the month that lunarToSolar takes.
				int y = lunarPicker.getYear();
				int m = lunarPicker.getMonth();
				int d = lunarPicker.getDay();
				int h = lunarPicker.getHour();
				int mi = lunarPicker.getMinute();
				m = new LunarDate(qmParam.dateInfo).pickedMonth(y, m);
				int[] sdArray= LunarDate.lunarToSolar(y,m,d);
				int year = sdArray[0];
				int month = sdArray[1];
				int day = sdArray[2];
				// lunarToSolar returns year, month and day in that order. Hour and minute need no
				// conversion, so they pass straight from the wheels.
				DateInfo chartDate = new DateInfo();
				chartDate.year = year;
				chartDate.month = month;
				chartDate.day = day;
				chartDate.hour = h;
				chartDate.minute = mi;
				this.showLunarDate(chartDate);
				// The picked date becomes the chart date that is saved.
				qmParam.dateInfo = chartDate;
			}
		}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The soft keyboard is hidden on every click before the switch, using nameEdit's window
		// token.
		InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		switch (viewId) {
		case R.id.btn_title_left:
			// qmParam carries any year or lunar-date change made by the pickers back to QiMen.
			Bundle info = new Bundle();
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
              // The dialog opens with the current sexText as its selection, and show returns the
              // instance that is then stored in sexPicker.
              if (sexPicker == null) {
            	  sexPicker = new ChoiceDialog();
            	  sexPicker = sexPicker.show(this, getString(R.string.txt_choice), R.array.sex, sexText.getText().toString(), this);
            	  sexPicker.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            		  public void onDismiss(DialogInterface dialog) { sexPicker = null; }
            	  });
              }
              break;
		  case R.id.txt_birthyear:
              if (yearPicker == null) {
            	  yearPicker = new DateWheelDialog();
            	  // Only the year carries a value into the wheel dialog; the other four arguments
            	  // are -1.
            	  yearPicker = yearPicker.showWheels(this, "请选择干支年份时间", qmParam.birthYear, -1, -1, -1, -1, this);
            	  yearPicker.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            		  public void onDismiss(DialogInterface dialog) { yearPicker = null; }
            	  });
              }	                	 
              break;
		  case R.id.linear_nldate:
				   if (lunarPicker == null) {
					   int[] pickerDate =null;
				       if(newDateText!=null){
				           
				    	   // The wheel is seeded from the solar text on screen, which showDateText
				    	   // last wrote, not from qmParam directly.
				    	   String dateString = newDateText.getText().toString();
				           
				           SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");   
				           Date date = sdf.parse(dateString, new ParsePosition(0));  
				           DateInfo chartDate = new DateInfo();
				           // The Date getters count years from 1900 and months from 0. For
				           // example, 2024-03-05 09:07 gives getYear 124, so 2024, and getMonth 2,
				           // so 3.
				           chartDate.year = date.getYear() + 1900;
				           chartDate.month = date.getMonth() + 1;
				           chartDate.day  = date.getDate();
				           chartDate.hour =date.getHours();
				           chartDate.minute = date.getMinutes();
				           LunarDate lunarDate = new LunarDate(chartDate);
				           // The picker gets the lunar month one lower (0-based; a leap month, which is
				           // negative, as its plain month); hour and minute pass through.
				           pickerDate = new int[]{lunarDate.year,Math.abs(lunarDate.month) -1,lunarDate.day, chartDate.hour,chartDate.minute };
				           
				       }
				       else{
				    	   pickerDate = null;
				       }
				       
				       lunarPicker = new DateWheelDialog();
				       lunarPicker = lunarPicker.showWheels(this, "请输入农历时间", pickerDate[0], pickerDate[1], pickerDate[2], pickerDate[3], pickerDate[4], this);
					   lunarPicker.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
						   public void onDismiss(DialogInterface dialog) { lunarPicker = null; }
					   });
					    
		            }
		            break;
		  case R.id.txt_desc:
			  // A tapped note box is made focusable in touch mode and given focus, after the
			  // keyboard was hidden above.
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
			  // A fresh PeoRecord is filled from the views and qmParam. autoId is -1 in add mode,
			  // or the id passed with saveoption.
			  PeoRecord record =new PeoRecord();
			record.autoId = autoId;
			record.name = nameEdit.getText().toString();
			record.sex =sexText.getText().toString();
			record.desc = descEdit.getText().toString();
			record.qjInfo = qminfoEdit.getText().toString();
			// birthYearText always holds String.valueOf of an int, written by showBirthYear or
			// onCreate, so it parses back to that year.
			record.birthYear = Integer.valueOf( birthYearText.getText().toString());
			record.yearGz = ganzhiText.getText().toString();
			record.ycjg = ycjgEdit.getText().toString();
			record.result = resultEdit.getText().toString();
			// The chart date and the options QmRecordList hands back to QiMen.
			record.castYear = this.qmParam.dateInfo.year;
			record.castMonth = this.qmParam.dateInfo.month;
			record.castDay =  this.qmParam.dateInfo.day;
			record.castHour = this.qmParam.dateInfo.hour;
			record.castMinute = this.qmParam.dateInfo.minute;
			record.chartOption1 = this.qmParam.qgType;
			record.chartOption2 = this.qmParam.sdJuNum;
			record.chartOption3 = this.qmParam.pdType;
			record.chartOption4 = this.qmParam.flayMode;
			record.chartOption5 = this.qmParam.sjRjFlag;
			record.chartOption6 = this.qmParam.hwS;
			record.chartOption7 = this.qmParam.hwX;
			record.chartOption8 = this.qmParam.lYear;
			record.chartOption9 = this.qmParam.bpStar;
			record.chartOption10 = this.qmParam.bpMen;
			
			// The record goes to the shared DbManager with saveMode, which is "add" or the passed
			// saveoption. The activity stays open after saving.
			DbManager manager= DbManager.getInstance(appContext);
			manager.save(record, this.saveMode);
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The window feature must be requested before setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.peo_edit);
		appContext  = this.getApplicationContext();
		qmParam = new PersonInfo();
		android.os.Bundle extras = this.getIntent().getExtras();
		this.hasQmParam = false;
		if(extras!=null){
			if(extras.containsKey("qmparam")){
				
				qmParam = (PersonInfo)extras.getSerializable("qmparam");
				qjInfo =extras.getString("qjinfo");
				thinkText =extras.getString("think");
				this.hasQmParam = true;
			}
			// This branch runs after the qmparam one, so sjdesc replaces the think text when both
			// are present.
			if(extras.containsKey("saveoption")){
				this.saveMode = extras.getString("saveoption");
				this.autoId = extras.getInt("autoid");
				thinkText =extras.getString("sjdesc");
				resultText =extras.getString("sresult");
				ycjgText =extras.getString("sycjg");
			}
			else{
				// Without a saveoption extra, the screen saves a new record with id -1.
				this.saveMode ="add";
				this.autoId = -1;
			}
		}
		android.util.Log.v("QmRecordSave", "oncreate");
		
		
		
		setLeftButton("返回", R.drawable.button_edge);
		setRightButton(getString(R.string.save_txt), R.drawable.button_edge);
		findViewById(R.id.btn_title_left).setOnClickListener(this);
		findViewById(R.id.btn_title_right).setOnClickListener(this);
		
		
		 peoHeadLayout = findViewById(R.id.peohead);
		 peoHeadLayout.setVisibility(View.VISIBLE);
		 
		 nameLayout = findViewById(R.id.linear_name);
		 sexLayout = findViewById(R.id.linear_sex);
	     dateLayout = findViewById(R.id.linear_date);
	     nlDateLayout = findViewById(R.id.linear_nldate);
	     
	        sexText = sexLayout.findViewById(R.id.txt_sex);
	        // The first sex entry is only a default; qmParam.sex replaces it further down.
	        sexText.setText(getResources().getStringArray(R.array.sex)[0]);
	        newDateText = dateLayout.findViewById(R.id.txt_new_date);
	        oldDateText = nlDateLayout.findViewById(R.id.txt_old_date);
	        
	        birthYearText = findViewById(R.id.txt_birthyear);
	        ganzhiText = findViewById(R.id.txt_yeargz);
	        descEdit = findViewById(R.id.txt_desc);
	        descEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        descEdit.setGravity(Gravity.TOP);
	        descEdit.setSingleLine(false);
	        descEdit.setHorizontallyScrolling(false);
	        descEdit.setOnClickListener(this);
	        descEdit.setMinLines(5);
	        
	        ycjgEdit = findViewById(R.id.txt_ycjg);
	        ycjgEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        ycjgEdit.setGravity(Gravity.TOP);
	        ycjgEdit.setSingleLine(false);
	        ycjgEdit.setHorizontallyScrolling(false);
	        ycjgEdit.setOnClickListener(this);
	        ycjgEdit.setMinLines(5);
	        
	        resultEdit = findViewById(R.id.txt_result);
	        resultEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        resultEdit.setGravity(Gravity.TOP);
	        resultEdit.setSingleLine(false);
	        resultEdit.setHorizontallyScrolling(false);
	        resultEdit.setOnClickListener(this);
	        resultEdit.setMinLines(5);
	        
	        qminfoEdit = findViewById(R.id.txt_qminfo);
	        
	        sexLayout.setOnClickListener(this);
		    dateLayout.setOnClickListener(this);
		    nlDateLayout.setOnClickListener(this);
		    
	        nameEdit = findViewById(R.id.txt_hoster_name);
	        nameEdit.setHint("姓名不得超过7个字符");
	        // The length filter enforces the 7-character limit named in the hint.
	        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
	        birthYearText.setOnClickListener(this);
	        // 创建了一个LayoutInflater的实例
	        inflater = LayoutInflater.from(this);
	        
	        
	       // The SDK is queried only when a chart date is set.
	       if(this.qmParam.dateInfo.year>0){
	    	   this.showBirthYear();
	       }
	        
	        
	         sexText.setText(this.qmParam.sex);
	        
	        
	        // Zero padded, for example 2024-03-05 09:07. showLunarDate at the end of onCreate
	        // rewrites this text unpadded and also fills the lunar text cleared below.
	        String dateTime = String.format("%04d-%02d-%02d %02d:%02d",this.qmParam.dateInfo.year,this.qmParam.dateInfo.month,this.qmParam.dateInfo.day,
	        		this.qmParam.dateInfo.hour,this.qmParam.dateInfo.minute);
	        nameEdit.setText(this.qmParam.name);
	        newDateText.setText(dateTime);
	        oldDateText.setText("");
	        
	        // This runs after showBirthYear and reads the same field, so the year shown is the same
	        // either way.
	        birthYearText.setText(String.valueOf(this.qmParam.birthYear));
	        ganzhiText.setText(Lunar.fromYmd(this.qmParam.birthYear, 1, 1).getYearInGanZhi());
	        descEdit.setText(thinkText);
	        ycjgEdit.setText(ycjgText);
	        resultEdit.setText(resultText);
	        qminfoEdit.setText(qjInfo);
	        
	        // A chart date that is already set is copied. Otherwise the current time is used and
	        // stored into qmParam, so the date shown matches what gets saved.
	        DateInfo chartDate = new DateInfo();
	        if(this.qmParam.dateInfo.year>0){
	        	chartDate.year = this.qmParam.dateInfo.year;
		        chartDate.month = this.qmParam.dateInfo.month;
		        chartDate.day = this.qmParam.dateInfo.day;
		        chartDate.hour = this.qmParam.dateInfo.hour;
		        chartDate.minute = this.qmParam.dateInfo.minute;
	        }
	        else{
	        	// Calendar.MONTH is 0-based, hence the +1.
	        	Calendar cal = Calendar.getInstance();
	        	chartDate.year = cal.get(Calendar.YEAR);
		        chartDate.month = cal.get(Calendar.MONTH) + 1;
		        chartDate.day = cal.get(Calendar.DAY_OF_MONTH);
		        chartDate.hour=cal.get(Calendar.HOUR_OF_DAY);
		        chartDate.minute=cal.get(Calendar.MINUTE);
		        qmParam.dateInfo = chartDate; // the date shown is the chart date that is saved
	        }
	        
	        this.showLunarDate(chartDate);
	}
}
