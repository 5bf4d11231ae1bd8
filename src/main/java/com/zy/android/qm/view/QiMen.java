/*
 * Charts a 奇门 pan for a chosen time and shows it as a header plus a grid of palace cells.
 * refreshForDate copies the pan, method, time and ju fields and the shared static ParamConfig
 * options into qmParam, sends it as JSON through AstroApiSdk.InvokeNormal against qmdb.db, and
 * parses the reply into qmResult. showMainLayout and the picker branches of
 * onClick(DialogInterface) inflate a table layout chosen by methodType, panType and lrMode and
 * store it in infoTable. bindResultViews then fills the title, header and buttons and ends with
 * fillChartCells, so a refresh must come first. onCreate reads intent extras and, once per
 * process, checks the database and loads the stored options.
 */
package com.zy.android.qm.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.astro.apisdk.AstroApiSdk;

import com.zy.android.qm.R;
import com.zy.android.qm.model.BaseInfo;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.DbVersionInfo;
import com.zy.android.qm.model.FortuneResult;
import com.zy.android.qm.model.JsonUtils;
import com.zy.android.qm.model.ModelParam;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.ProfessInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QiMen extends AbsActivity implements DialogInterface.OnClickListener, View.OnClickListener
{
	/**
	 * Static, so once one instance finishes the database check and option load in onCreate, later
	 * instances in the same process skip that block.
	 */
	private static boolean dbInitialized = false;
	/**
	 * Shared by every instance. It is set from the "qmoption" extra or created in onCreate, and
	 * refreshForDate, bindResultViews, fillChartCells and the popups all read it.
	 */
	static ParamConfig qmOption = null;
	//  开启写入sd卡权限
	private static  String[] PERMISSION_STORAGE= {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Passed to requestPermissions; onRequestPermissionsResult does not compare it against the
	 * request code it receives.
	 */
	private static int REQUEST_PERMISSION_CODE=1;
	
	private TextView zhiFuView; // 值符
	private TextView titleZhiShiView; // 标题: 值使/阳使
	private TextView zhiShiView; //值使
	private TextView titleZhiShiYangView; // 值使的阳干
	private TextView zhiShiYangView; // 值使的阳干字
	private TextView titleJiXiDayView; // 标题:日吉神
	private TextView jiXiDayView; // 日吉神
	private TextView titleJiXiHourView; // 标题: 时吉神
	private TextView jiXiHourView; // 时吉神
	private TextView titleJiXiDunView; // 标题: 遁吉神
	private TextView jiXiDunView; // 遁吉神
	private TextView titleThinkView; // 标题: 起析
	private TextView thinkView; // 起析
	
	TextView qmDjView;
	TextView tgXyView;
	TextView tgXy2View;
	TextView dzXyView;
	TextView dzXy2View;
	TextView zsXyView;
	TextView zsXy2View;
	TextView flyTgXyView;
	TextView flyDzXyView;
	TextView ryXyView;
	TextView dunView;
	TextView sgKyView;
	TextView sgKy2View;
	TextView sgZyView;
	TextView sgZy2View;
	TextView gwWsView;
	TextView starDzView;
	TextView starGwView;
	TextView menWzView;
	TextView xmGuaView;
	TextView mgGuaView;
	
	TextView titleQmDjView;
	TextView titleTgXyView;
	TextView titleDzXyView;
	TextView titleZsXyView;
	TextView titleRyXyView;
	TextView titleDunView;
	TextView titleSgKyView;
	TextView titleSgZyView;
	TextView titleGwWsView;
	TextView titleStarWsView;
	TextView titleMenWsView;
	TextView titleXmGuaView;

	private TextView titleThink2View; // 标题2：起析
	private TextView headKrssView;

	private Button nowButton;   // 此时
	private Button selDateButton;  // 选时
	private Button selJuButton;   // 选局
	private Button selThinkButton;   // 选析
	
	private TextView upHourView;  //前(后)时
	private TextView downHourView; // 后(前)时
	private TextView upDayView;  // 前(后)日
	private TextView downDayView; // 后(前)日
	private View viewLine;
	
	private BaseInfo professBase;
	
	DateWheelDialog dateSelectDialog;
	JuPickerDialog juSelectDialog;
	SxQmPickerDialog mountainSelectDialog;

	private LayoutInflater inflater;
	private ScrollView mainScrollView;
	private LinearLayout backplaneLayout;
	private LinearLayout headInfoLayout;
	private AssetManager assetManager;
	private Typeface boldTypeface;
	private Typeface xinweiTypeface;

	private boolean dialogShowing = false;
	/**
	 * Each of these three flags is set true when its popup is added to rootLayout. onClick(View)
	 * tests them in order and closes only the first one that is set.
	 */
	private Boolean leftPopupShowing = false;
	private Boolean centerPopupShowing = false;
	private Boolean rightPopupShowing = false;
	private QiMenTitleBar centerPopup = null;
	private LeftMenuView leftPopup = null;
	private QiMenRightTabs rightPopup = null;
	private QiMenFrameLayout topPopup = null;
	private RelativeLayout rootLayout = null;

	/**
	 * Request object for the engine. After each refresh its dateInfo holds the time charted last,
	 * which hour and day stepping, 选时 and the ju picker start from.
	 */
	private PersonInfo qmParam = null;
	/**
	 * Filled by fromJson in refreshForDate. An empty engine reply leaves the previous result in
	 * place.
	 */
	FortuneResult qmResult = null;
	private ModelParam modelParam = null;
	
	/**
	 * Labels in bindResultViews: 0 转盘, 1 飞盘, 2 变盘, 3 星飞门转, 10 括囊.
	 */
	int panType = 1; // 飞盘
	/**
	 * 0 拆补, 1 置闰, 2 茅山法, 3 道家阴盘, 5 山向奇门. 6 selects the 金口 table, 7 shows 阳使 and the seven-line
	 * row, and the ju picker sets 99 for a single refresh.
	 */
	int methodType = 0; // 拆补
	/**
	 * Holds methodType while the ju picker has replaced it with 99. refreshForDate and onCreate
	 * restore it from here.
	 */
	private int savedMethodType = 0;
	/**
	 * 0 时家, 1 日家, 2 月家, 3 年家, as labelled on the right title button.
	 */
	private int timeType = 0; // 时家
	/**
	 * Sent to the engine as sdJuNum. The ju and 山向 pickers remap it before charting.
	 */
	private int juIndex = 0;
	/**
	 * Cell index of the selected palace, or -1. The left title button maps it to qmParam.bpGong.
	 */
	int selectedPalaceIndex = -1;

	/**
	 * True when qmOption.shenJi is 1. It selects the _lr table layouts and makes fillChartCells
	 * fill the outer ring of twelve 贵神 cells.
	 */
	boolean lrMode = false;
	/**
	 * When non-null, showMainLayout charts this time instead of the current clock time.
	 */
	private DateInfo initDate = null;
	
	Context appContext;
	/**
	 * One listener shared by all chart cells. Each cell is told apart by the QiMenHolder tag that
	 * fillChartCells sets on it.
	 */
	private View.OnClickListener cellClickListener = new CellClickListener(this);

	/**
	 * Handed to the three title popups through setHandler.
	 */
	Handler messageHandler = new QiMenHandler(this);

	ProfessInfo professInfo;
	private TextView titleLeftView;
	private TextView titleCenterView;
	private TextView titleRightView;
	private RelativeLayout headLayout;
	TableLayout infoTable;
	private LinearLayout sevenLineLayout;
	private TextView timeInfoView;
	private TextView lrMiniInfoView;
	private TextView titleGanZhiView;
	private TextView ganZhiView;
	private TextView titleXunKongView;
	private TextView xunKongView;
	private TextView titleJieQiView;
	private TextView jieQiView;
	private TextView titleXingSuView;
	private TextView xingSuView;
	private TextView titleZhiFuView;

	String professText = "";

	// Dismiss hooks of the picker dialogs: each clears its dialog field so the next tap opens a new one.
	static void mountainPickerDismiss(QiMen qiMen) { qiMen.mountainSelectDialog = null; }
	final void datePickerDismiss() { dateSelectDialog = null; }
	final void juPickerDismiss() { juSelectDialog = null; }

	/**
	 * 取最近修改的图片所在的目录
	 */
	static String findLatestImageDir(QiMen qiMen) {
		// Groups the external image table by album and reads the rows sorted by date_modified.
		// Each row overwrites path, so path ends as the _data value of the last row returned.
		ContentResolver resolver = qiMen.getContentResolver();
		String[] projection = { "_id", "_data", "bucket_id", "bucket_display_name", "COUNT(1) AS count" };
		// 借 selection 拼出 GROUP BY，按相册分组
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"0==0) GROUP BY (bucket_id", null, "date_modified");
		String path;
		if (cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex("_id");
			int dataIndex = cursor.getColumnIndex("_data");
			int bucketIdIndex = cursor.getColumnIndex("bucket_id");
			int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
			int countIndex = cursor.getColumnIndex("count");
			do {
				cursor.getInt(idIndex);
				path = cursor.getString(dataIndex);
				cursor.getInt(bucketIdIndex);
				cursor.getString(bucketNameIndex);
				cursor.getInt(countIndex);
			} while (cursor.moveToNext());
		} else {
			// With no images the path stays empty; both lastIndexOf calls then give -1 and "" is
			// returned.
			path = "";
		}
		cursor.close();
		// Strips the file name only when the path has both a slash and a dot. For example,
		// "/sdcard/DCIM/Camera/a.jpg" becomes "/sdcard/DCIM/Camera", and a path lacking either
		// character comes back unchanged.
		int slashPos = path.lastIndexOf("/");
		int dotPos = path.lastIndexOf(".");
		if (slashPos != -1 && dotPos != -1)
			return path.substring(0, slashPos);
		return path;
	}

	/**
	 * 按日期信息加减若干小时
	 */
	private static Date toDateWithHours(DateInfo dateInfo, int hours) {
		// Returns null when the fields cannot be parsed. Otherwise it returns the DateInfo time,
		// with seconds set to 0, shifted by hours.
		Date d;
		d = null;
		// Fields are formatted and re-parsed in the default time zone. Calendar.add then carries
		// overflow across days and months: hour 23 on the last day of a month plus 2 gives 01:00
		// on the first of the next month.
		String srcDateStr = String.format("%04d-%02d-%02d %02d:%02d:%02d",
				dateInfo.year, dateInfo.month, dateInfo.day, dateInfo.hour,
				dateInfo.minute, 0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date result = null;
		try {
			result = formatter.parse(srcDateStr);
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		if (result != null) {
			Calendar cnd = Calendar.getInstance();
			cnd.setTime(result);
			cnd.add(Calendar.HOUR_OF_DAY, hours);
			d = cnd.getTime();
		}
		return d;
	}

	/**
	 * 把当前界面截图保存到指定目录
	 */
	static void saveScreenshot(QiMen qiMen, String dirPath) {
		// Captures the window's decor view and writes it as a JPEG to dirPath/奇门截图.jpg,
		// overwriting any earlier capture, then has the media scanner index it.
		Display display = qiMen.getWindowManager().getDefaultDisplay();
		Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
		View decorView = qiMen.getWindow().getDecorView();
		// The drawing cache must be enabled before getDrawingCache can return a bitmap of the
		// current frame.
		decorView.setDrawingCacheEnabled(true);
		Bitmap screen = decorView.getDrawingCache();
		try {
			File dir = new File(dirPath);
			String filePath = dirPath + "/奇门截图.jpg";
			File file = new File(filePath);
			// mkdirs also creates any missing parent directories of dirPath.
			if (!dir.exists())
				dir.mkdirs();
			if (!file.exists())
				file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			// The finally block closes the stream even when compress or flush throws.
			try {
				screen.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			// Scanning the file makes it appear in the gallery without waiting for a full media
			// rescan.
			MediaScannerConnection.scanFile(qiMen, new String[] { filePath }, null, null);
			Toast.makeText(qiMen.appContext, "截屏文件已保存至相册目录下", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按指定时间排盘，结果存入 qmResult
	 * 
	 * @param d
	 */
	private void refreshForDate(Date d) {
		// Each call builds a fresh AstroApiSdk and points it at the database before invoking it.
		// It copies the current pan, method, ju and time-type fields plus four option values into
		// qmParam, sends that as JSON with request code 9004, and parses a non-empty reply into
		// qmResult.
		String jsonDat;
		String dbPath = "";
		AstroApiSdk jniHelper = null;

		jniHelper = new AstroApiSdk("AstroApiSdk");

		// The same file that onCreate copies from R.raw.qmdb and version-checks.
		File dbFile = new File("data/data/"+ getApplicationContext().getPackageName(), "/qmdb.db");
		dbPath = dbFile.getPath();
		jniHelper.SetDbAbsPath(12, dbPath);

		qmParam.pdType = panType ;
		qmParam.qgType = methodType;
		qmParam.sdJuNum = juIndex;
		qmParam.sjRjFlag = timeType;
		// flayMode is always sent as 0 from here, whatever the options say.
		qmParam.flayMode = 0;

		// Date.getYear counts from 1900 and getMonth is 0-based, so a getMonth() of 0 is stored as
		// month 1.
		qmParam.dateInfo.year = d.getYear() + 1900;
		qmParam.dateInfo.month = d.getMonth() + 1;
		qmParam.dateInfo.day = d.getDate();
		qmParam.dateInfo.hour = d.getHours();
		qmParam.dateInfo.minute = d.getMinutes();
		qmParam.jgType = qmOption.jgType;
		qmParam.bpJump = qmOption.bpJump;
		qmParam.agFlag = qmOption.agFlag;
		qmParam.starWs = qmOption.starWs;
		
		// The JSON is built before the 99 check. A ju-picker refresh therefore sends qgType 99 to
		// the engine, and methodType goes back to its saved value right afterwards.
		jsonDat = qmParam.toJson().toString();

		if (methodType == 99)
			methodType = savedMethodType;

		jsonDat = jniHelper.InvokeNormal(9004, jsonDat);

		// An empty reply skips parsing, and the header and cells then show the previous result.
		if (!jsonDat.equalsIgnoreCase("")) {
			qmResult.fromJson(jsonDat);
		}
		initDate = qmParam.dateInfo; // a redraw after 选析's 保存 keeps the time charted last
	}

	/**
	 * 显示当前的主综合窗口
	 */
	final void showMainLayout() {
		// Builds a fresh qimen_main view, charts initDate (or now if it is null), attaches the
		// table layout chosen for the method and pan, installs the view, and binds the result to
		// it.
		View mainView;
		View infoView;

		mainView = inflater.inflate(R.layout.qimen_main, null);

		Date d = new Date(System.currentTimeMillis());
		if (initDate != null){
			d.setDate(1); // so that setYear/setMonth on a 29th-31st does not roll into the next month
			d.setYear(initDate.year - 1900);
			d.setMonth(initDate.month - 1);
			d.setDate(initDate.day);
			d.setHours(initDate.hour);
			d.setMinutes(initDate.minute);
		}
			
		// Recomputed on every call so that a changed shenJi option picks the _lr layouts.
		lrMode = qmOption.shenJi == 1;
		refreshForDate(d); // 根据自选时辰正确排盘

		RelativeLayout mainViewLayout = mainView
				.findViewById(R.id.lay_qmpang);
		// Layout precedence: method 6 always gets the 金口 table, even in lrMode. Otherwise pan 10
		// picks the 括囊 table and everything else the standard one, each in an _lr variant when
		// lrMode is set.
		if (methodType == 6) { // 金口
			infoView = inflater.inflate(R.layout.table_info_jk, null);
		} else if (panType == 10) { // 括囊
			if (lrMode)
				infoView = inflater.inflate(R.layout.table_info_kr_lr, null);
			else
				infoView = inflater.inflate(R.layout.table_info_kr, null);

		}
		else { // 其它所有
			if (lrMode)
				infoView = inflater.inflate(R.layout.table_info_lr, null);
			else
				infoView = inflater.inflate(R.layout.table_info, null);
		}
		mainViewLayout.addView(infoView);
		// The inflated root must be a TableLayout, because fillChartCells reads its rows from
		// infoTable.
		infoTable = (TableLayout) infoView;
		setContentView(mainView);

		bindResultViews();
	}

	/**
	 * 把排盘结果填入标题、页头及各按钮
	 */
	private void bindResultViews() {

		setTitleText(getString(R.string.title_infos));

		// A panType with no case leaves the left button as the layout defines it.
		switch (panType) {
		case 0:
			setLeftButton("转盘", R.drawable.btn_title);
			break;
		case 1:
			setLeftButton("飞盘", R.drawable.btn_title);
			break;
		case 2:
			setLeftButton("变盘", R.drawable.btn_title);
			break;
		case 3:
			setLeftButton("星飞门转", R.drawable.btn_title);
			break;
		case 10:
			setLeftButton("括囊", R.drawable.btn_title);
			break;
		}
		switch (timeType) {
		case 0:
			setRightButton("时家");
			break;
		case 1:
			setRightButton("日家");
			break;
		case 2:
			setRightButton("月家");
			break;
		case 3:
			setRightButton("年家");
			break;
		}

		// Any method value without its own case, such as 4, 6 or 7, is labelled 未开发. The 99 marker
		// never reaches this switch, because refreshForDate restores methodType first.
		switch (methodType) {
		case 0:
			setSubtitle("拆补");
			break;
		case 1:
			setSubtitle("置闰");
			break;
		case 2:
			setSubtitle("茅山法");
			break;
		case 3:
			setSubtitle("道家阴盘");
			break;
		case 5:
			setSubtitle("山向奇门");
			break;
		default:
			setSubtitle("未开发");
		}
		backplaneLayout = findViewById(R.id.layout_backplane);
		headInfoLayout = findViewById(R.id.headinfo);
		// Only uiStyle 1 changes the backgrounds to white; other values keep the layout's colors.
		if (qmOption.uiStyle == 1) {
			backplaneLayout.setBackgroundColor(Color.WHITE);
			headInfoLayout.setBackgroundColor(Color.WHITE);

		}

		rootLayout = findViewById(R.id.llRoot);
		rootLayout.setOnClickListener(this);

		titleLeftView = findViewById(R.id.btn_title_left);
		titleLeftView.setOnClickListener(this);
		titleCenterView = findViewById(R.id.btn_title_center);
		titleCenterView.setOnClickListener(this);
		titleRightView = findViewById(R.id.btn_title_right);
		titleRightView.setOnClickListener(this);

		mainScrollView = findViewById(R.id.mainscroll);
		timeInfoView = findViewById(R.id.time_info);
		// 山向奇门 shows the 山, 向 and 入住年份 instead of the Gregorian, lunar and weekday line.
		if (methodType == 5)
			timeInfoView.setText("山向：" + qmResult.hwS + "山" + qmResult.hwX + "向"
					+ "，入住年份：" + qmResult.lYear);

		else
			timeInfoView.setText("公元：" + qmResult.dateInfo.year + "年"
					+ qmResult.dateInfo.month + "月" + qmResult.dateInfo.day
					+ "日" + qmResult.dateInfo.hour + "时" + qmResult.dateInfo.minute
					+ "分 " + qmResult.lunarDate + " " + qmResult.weekDay);

		lrMiniInfoView = findViewById(R.id.lrmini_info);
		
		headLayout = findViewById(R.id.layout_head);
		titleGanZhiView = headLayout.findViewById(R.id.title_gz);
		ganZhiView = headLayout.findViewById(R.id.txt_gz);
		titleXunKongView = headLayout.findViewById(R.id.title_xk);
		xunKongView = headLayout.findViewById(R.id.txt_xk);
		titleJieQiView = headLayout.findViewById(R.id.title_jq);
		jieQiView = headLayout.findViewById(R.id.txt_jq);
		titleXingSuView = headLayout.findViewById(R.id.title_xs);
		xingSuView = headLayout.findViewById(R.id.txt_xs);
		titleZhiFuView = headLayout.findViewById(R.id.title_zf);
		zhiFuView = headLayout.findViewById(R.id.txt_zf);
		titleZhiShiView = headLayout.findViewById(R.id.title_zs); 
		zhiShiView = headLayout.findViewById(R.id.txt_zs);
		titleZhiShiYangView = headLayout.findViewById(R.id.title_zsyp);
		zhiShiYangView = headLayout.findViewById(R.id.txt_zsyp);
		titleJiXiDayView = headLayout.findViewById(R.id.title_jxday);
		jiXiDayView = headLayout.findViewById(R.id.txt_jxday);
		titleJiXiHourView = headLayout.findViewById(R.id.title_jxhour);
		jiXiHourView = headLayout.findViewById(R.id.txt_jxhour);
		titleJiXiDunView = headLayout.findViewById(R.id.title_jxdun);
		jiXiDunView = headLayout.findViewById(R.id.txt_jxdun);

		titleThinkView = headLayout.findViewById(R.id.title_think);
		thinkView = headLayout.findViewById(R.id.txt_think);

		ganZhiView.setText(qmResult.gzInfo);
		xunKongView.setText(qmResult.xkInfo);
		// For 山向奇门 the 节气 and 元 parts are left out and only the ju number follows the flag.
		if (methodType == 5)
			jieQiView.setText(qmResult.sjRjFlag + ": " + qmResult.juNum);
		else
			jieQiView.setText(qmResult.sjRjFlag + ": " + qmResult.jieQiInfo + qmResult.yuan
					+ qmResult.juNum);
		// Method 7 relabels 值使 as 阳使 and shows the 阳干 title and text; every other method hides
		// that pair.
		if (methodType == 7){
			titleZhiShiView.setText("　阳使: ");
			titleZhiShiYangView.setVisibility(View.VISIBLE);
			
			zhiShiYangView.setText(qmResult.zhiShiYp);
			zhiShiYangView.setVisibility(View.VISIBLE);
		}  else { 
			titleZhiShiView.setText("　值使: ");
			titleZhiShiYangView.setVisibility(View.GONE);
			zhiShiYangView.setVisibility(View.GONE);
		}
		xingSuView.setText(qmResult.xunInfo);
		zhiFuView.setText(qmResult.zhiFu + "落" + qmResult.zfWz + "宫");
		zhiShiView.setText(qmResult.zhiShi + "落" + qmResult.zsWz + "宫");
		// Set on every call, but only visible when method 7 made the pair visible above.
		zhiShiYangView.setText(qmResult.zhiShiYp + "落" + qmResult.zsWzYp + "宫");
		jiXiDayView.setText(qmResult.jxDayResult);
		jiXiHourView.setText(qmResult.jxHourResult);
		
		// An empty 吉神 result hides both its title and its text, so no empty label row appears.
		if (qmResult.jxDayResult.equals(""))
		{
			titleJiXiDayView.setVisibility(View.GONE);
			jiXiDayView.setVisibility(View.GONE);
		}
		else
		{
			titleJiXiDayView.setVisibility(View.VISIBLE);
			jiXiDayView.setVisibility(View.VISIBLE);		
		}
		
		if (qmResult.jxHourResult.equals(""))
		{
			titleJiXiHourView.setVisibility(View.GONE);
			jiXiHourView.setVisibility(View.GONE);
		}
		else
		{
			titleJiXiHourView.setVisibility(View.VISIBLE);
			jiXiHourView.setVisibility(View.VISIBLE);			
		}
		// The 遁 text is set only when non-empty; otherwise the row is hidden and keeps its old
		// text.
		if (qmResult.jxDunResult.equals(""))
		{
			titleJiXiDunView.setVisibility(View.GONE);
			jiXiDunView.setVisibility(View.GONE);
		}
		else
		{
			titleJiXiDunView.setVisibility(View.VISIBLE);
			jiXiDunView.setVisibility(View.VISIBLE);			
			jiXiDunView.setText(qmResult.jxDunResult);
		}
		// 起析

		titleThink2View = findViewById(R.id.title_think2);


		// The 起析 rows, including the second title found outside the header, follow qmOption.thing,
		// and only the value 1 shows them.
		if (qmOption.thing == 1) {
			titleThinkView.setVisibility(View.VISIBLE);
			thinkView.setVisibility(View.VISIBLE);
			titleThink2View.setVisibility(View.VISIBLE);
		} else {
			titleThinkView.setVisibility(View.GONE);
			thinkView.setVisibility(View.GONE);			
			titleThink2View.setVisibility(View.GONE);
		}

		
		sevenLineLayout = findViewById(R.id.sevenline);
		headKrssView = findViewById(R.id.head_krss);
		// The seven-line 括囊神煞 row shows only for method 7.
		if (methodType == 7) {
			sevenLineLayout.setVisibility(View.VISIBLE);
			
			headKrssView.setText(qmResult.krSheSha);
		} else
			sevenLineLayout.setVisibility(View.GONE);

		titleLeftView.getBackground().setLevel(1);

		headLayout.setVisibility(View.VISIBLE);

		qmDjView = findViewById(R.id.tvqmdj);
		tgXyView = findViewById(R.id.tvtgxy);
		tgXy2View = findViewById(R.id.tvtgxy2);
		dzXyView = findViewById(R.id.tvdzxy);
		dzXy2View = findViewById(R.id.tvdzxy2);
		zsXyView = findViewById(R.id.tvzsxy);
		zsXy2View = findViewById(R.id.tvzsxy2);
		flyTgXyView = findViewById(R.id.tvflytgxy);
		flyDzXyView = findViewById(R.id.tvflydzxy);
		ryXyView = findViewById(R.id.tvryxy);
		dunView = findViewById(R.id.tvdun);
		sgKyView = findViewById(R.id.tvsgky);
		sgKy2View = findViewById(R.id.tvsgky2);
		sgZyView = findViewById(R.id.tvsgzy);
		sgZy2View = findViewById(R.id.tvsgzy2);
		gwWsView = findViewById(R.id.tvgwws);
		starDzView = findViewById(R.id.tvstardz);
		starGwView = findViewById(R.id.tvstargw);
		menWzView = findViewById(R.id.tvmenwz);
		xmGuaView = findViewById(R.id.tvxmgua);
		mgGuaView = findViewById(R.id.tvmggua);
		
		titleQmDjView = findViewById(R.id.titleqmdj);
		titleTgXyView = findViewById(R.id.titletgxy);
		titleDzXyView = findViewById(R.id.titledzxy);
		titleZsXyView = findViewById(R.id.titlezsxy);
		titleRyXyView = findViewById(R.id.titleryxy);
		titleDunView = findViewById(R.id.titledun);
		titleSgKyView = findViewById(R.id.titlesgky);
		titleSgZyView = findViewById(R.id.titlesgzy);
		titleGwWsView = findViewById(R.id.titlegwws);
		titleStarWsView = findViewById(R.id.titlestarws);
		titleMenWsView = findViewById(R.id.titlemenws);
		titleXmGuaView = findViewById(R.id.titlexmgua);
		
		// Every redraw starts with all these detail rows and their titles set to GONE.
		qmDjView.setVisibility(View.GONE);
		tgXyView.setVisibility(View.GONE);
		tgXy2View.setVisibility(View.GONE);
		dzXyView.setVisibility(View.GONE);
		dzXy2View.setVisibility(View.GONE);
		zsXyView.setVisibility(View.GONE);
		zsXy2View.setVisibility(View.GONE);
		flyTgXyView.setVisibility(View.GONE);
		flyDzXyView.setVisibility(View.GONE);
		ryXyView.setVisibility(View.GONE);
		dunView.setVisibility(View.GONE);
		sgKyView.setVisibility(View.GONE);
		sgKy2View.setVisibility(View.GONE);
		sgZyView.setVisibility(View.GONE);
		sgZy2View.setVisibility(View.GONE);
		gwWsView.setVisibility(View.GONE);
		starDzView.setVisibility(View.GONE);
		starGwView.setVisibility(View.GONE);
		menWzView.setVisibility(View.GONE);
		xmGuaView.setVisibility(View.GONE);
		mgGuaView.setVisibility(View.GONE);
		
		titleQmDjView.setVisibility(View.GONE);
		titleTgXyView.setVisibility(View.GONE);
		titleDzXyView.setVisibility(View.GONE);
		titleZsXyView.setVisibility(View.GONE);
		titleRyXyView.setVisibility(View.GONE);
		titleDunView.setVisibility(View.GONE);
		titleSgKyView.setVisibility(View.GONE);
		titleSgZyView.setVisibility(View.GONE);
		titleGwWsView.setVisibility(View.GONE);
		titleStarWsView.setVisibility(View.GONE);
		titleMenWsView.setVisibility(View.GONE);
		titleXmGuaView.setVisibility(View.GONE);
		// Returns the scroll view to the top so that the header of the new chart is in view.
		mainScrollView.scrollTo(0, 0);

		nowButton = findViewById(R.id.btn_now); // 此时
		nowButton.setOnClickListener(this);
		selDateButton = findViewById(R.id.btn_seldate); // 选时
		selDateButton.setOnClickListener(this);
		viewLine = findViewById(R.id.btn_view_line);

		selJuButton = findViewById(R.id.btn_selju); // 选局
		selJuButton.setOnClickListener(this);
		selThinkButton = findViewById(R.id.btn_selthink); // 选析
		selThinkButton.setOnClickListener(this);
		
		upHourView = findViewById(R.id.btn_uphour);  //前(后)时
		upHourView.setOnClickListener(this);
		downHourView = findViewById(R.id.btn_downhour);  // 后(前)时
		downHourView.setOnClickListener(this);
		upDayView = findViewById(R.id.btn_upday);  // 前(后)日
		upDayView .setOnClickListener(this);
		downDayView = findViewById(R.id.btn_downday);  //后(前)日
		downDayView.setOnClickListener(this);
		


		// Runs last because it reads infoTable, which the caller installed, and the fields set
		// above.
		fillChartCells();
	}

	 /**
	  * 填充九宫格各宫的内容
	  */
	 private void fillChartCells() { 
		 
		 TableLayout chartTable = infoTable;
		 if (chartTable != null) {
			 int left = 0;
			 int top = 0;
			 int right = chartTable.getChildCount() - 1;
			 int bottom = chartTable.getChildCount() - 1; 
			 
			 if (lrMode) { 
				 // 流年盘外围一圈是十二月贵神，九宫在内
				 right = bottom = chartTable.getChildCount() - 2;
				 left = top = 1; 
				 View[] views = { 
						 chartTable.findViewById(R.id.lrguishen1), 
						 chartTable.findViewById(R.id.lrguishen2), 
						 chartTable.findViewById(R.id.lrguishen3), 
						 chartTable.findViewById(R.id.lrguishen4), 
						 chartTable.findViewById(R.id.lrguishen5), 
						 chartTable.findViewById(R.id.lrguishen6), 
						 chartTable.findViewById(R.id.lrguishen7), 
						 chartTable.findViewById(R.id.lrguishen8), 
						 chartTable.findViewById(R.id.lrguishen9), 
						 chartTable.findViewById(R.id.lrguishen10), 
						 chartTable.findViewById(R.id.lrguishen11), 
						 chartTable.findViewById(R.id.lrguishen12) };
				 
				 // Each of lrMonthList, lrGuiShenList and lrJingcList must hold at least 12
				 // entries, one per ring view in the order of the ids above.
				 for (int lriKey = 0; lriKey < 12; ++lriKey) { 
					 TextView monthTv = views[lriKey].findViewById(R.id.monthj); 
					 TextView guishenTv = views[lriKey].findViewById(R.id.guishen); 
					 TextView jingcTv = views[lriKey].findViewById(R.id.jingc); 
					 monthTv.setText(qmResult.lrMonthList.get(lriKey).toString()); 
					 guishenTv.setText(qmResult.lrGuiShenList.get(lriKey).toString());
					 jingcTv.setText(qmResult.lrJingcList.get(lriKey).toString());
				}
			 }
			 
			 // key counts cells in row-major order, so cellIndex is the index into every per-cell result
			 // list. Each list must hold at least as many entries as there are cells visited.
			 int key = 0;
			 for (int row = top; row <= bottom; ++row) { 
				 TableRow tr = (TableRow) chartTable.getChildAt(row); 
				 
				 for (int column = left; column <= right; ++column) { 
					 final View cellView = tr.getChildAt(column); 
					 
					 int cellIndex = key++; 
					 // value carries the cell number, so the shared cellClickListener can tell
					 // which palace was tapped.
					 QiMenHolder qmViewHolder = new QiMenHolder(this);
					 qmViewHolder.value = cellIndex; 
					 if (qmOption.uiStyle == 1) {
						 cellView.findViewById(R.id.toppanel).setBackgroundColor(Color.WHITE);

					 } 
					 
					 cellView.setTag(qmViewHolder); 
					 cellView.setOnClickListener(cellClickListener);
					 // Slots in order: 0 ag, 1 az, 2 sp, 3 tp, 4 mp, 5 mpYp, 6 spFlay, 7 kg, 8 tg,
					 // 9 dp, 10 mx, 11 csSes, 12 jgXing, 13 jgTg, 14 ykTp, 15 ykDp, 16 allYup, 17
					 // allNip, 18 allXup, 19 allScp. All twenty lists are read for every cell,
					 // whichever branch runs.
					 String[] cellInfo = {
							 qmResult.agList.get(cellIndex).toString(), 
							 qmResult.azList.get(cellIndex).toString(), 
							 qmResult.spList.get(cellIndex).toString(), 
							 qmResult.tpList.get(cellIndex).toString(), 
							 qmResult.mpList.get(cellIndex).toString(), 
							 qmResult.mpYpList.get(cellIndex).toString(), 
							 qmResult.spFlayList.get(cellIndex).toString(), 
							 qmResult.kgList.get(cellIndex).toString(), 
							 qmResult.tgList.get(cellIndex).toString(), 
							 qmResult.dpList.get(cellIndex).toString(), 
							 qmResult.mxList.get(cellIndex).toString(), 
							 qmResult.csSesList.get(cellIndex).toString(),
							 qmResult.jgXingList.get(cellIndex).toString(),
							 qmResult.jgTgList.get(cellIndex).toString(),
							 qmResult.ykTpList.get(cellIndex).toString(),
							 qmResult.ykDpList.get(cellIndex).toString(),
							 qmResult.allYupList.get(cellIndex).toString(),
							 qmResult.allNipList.get(cellIndex).toString(),
							 qmResult.allXupList.get(cellIndex).toString(),
							 qmResult.allScpList.get(cellIndex).toString()
					 }; 
					 
					 TextView agView = cellView.findViewById(R.id.txt_ag); 
					 TextView azView = cellView.findViewById(R.id.txt_az);
					 TextView spView = cellView.findViewById(R.id.txt_sp); 
					 TextView xpView = cellView.findViewById(R.id.txt_xp); 
					 TextView mpView = cellView.findViewById(R.id.txt_mp); 
					 TextView spFlayView = cellView.findViewById(R.id.txt_spflay); 
					 TextView kgView = cellView.findViewById(R.id.txt_kg); 
					 TextView tpgView = cellView.findViewById(R.id.txt_tpg); 
					 TextView dpgView = cellView.findViewById(R.id.txt_dpg); 
					 TextView mxView = cellView.findViewById(R.id.txt_mx); 
					 TextView cssesView = cellView.findViewById(R.id.txt_csses); 
					 TextView nu1View = cellView.findViewById(R.id.txt_nu1);
					 TextView nu2View = cellView.findViewById(R.id.txt_nu2); 
					 TextView sxView = cellView.findViewById(R.id.txt_sx);
					 xpView.setTypeface(xinweiTypeface); 
					 tpgView.setTypeface(xinweiTypeface); 
					 dpgView.setTypeface(boldTypeface); 
					 mxView.setText(cellInfo[10]);
					 cssesView.setText(cellInfo[11]); 

					 // For qgType 4, four "|"-separated records replace the spFlay, mp, xp and sp
					 // texts with their fields 1, 4, 6 and 10, so each record needs at least 11
					 // fields. The other branch's texts and colors are not touched.
					 if (qmParam.qgType == 4) {
						 String [] yupItems = cellInfo[16].split("\\|");
						 spFlayView.setText(yupItems[1] + " " + yupItems[4] + " " + yupItems[6] + " " + yupItems[10]);
						 spFlayView.setTextSize(16);
						 String [] nipItems = cellInfo[17].split("\\|");
						 mpView.setText(nipItems[1] + " " + nipItems[4] + " " + nipItems[6] + " " + nipItems[10]);
						 String [] xupItems = cellInfo[18].split("\\|");
						 xpView.setText(xupItems[1] + " " + xupItems[4] + " " + xupItems[6] + " " + xupItems[10]);
						 String [] scpItems = cellInfo[19].split("\\|");
						 spView.setText(scpItems[1] + " " + scpItems[4] + " " + scpItems[6] + " " + scpItems[10]);
					 }
					 else {
						 agView.setText(cellInfo[0]);
						 
						 // For qgType 5 a non-empty az string is split: its first character goes
						 // to az and its second to sx, both in orange. This needs at least two
						 // characters, and an empty value leaves both views as they were.
						 if (qmParam.qgType == 5) {
							 if (!cellInfo[1].equals("")) { 
								 azView.setText(cellInfo[1].substring(0, 1)); 
								 azView.setTextColor(Color.argb(255, 250, 114, 0)); 
								 sxView.setText(cellInfo[1].substring(1, 2)); 
								 sxView.setTextColor(Color.argb(255, 250, 114, 0));
							 } 
						 } 
						 else { 
							 azView.setText(cellInfo[1]); 
							 azView.setTextColor(Color.argb(255, 94, 47, 17));
							 sxView.setText(""); 
						}
					 
						// Only pan 10 writes the txt_mpyp view; it turns blue when it matches the
						// 值使 阳干.
						if (qmParam.pdType == 10) { 
							TextView mpypView = cellView.findViewById(R.id.txt_mpyp); 
				  			mpypView.setText(cellInfo[5]);
				  			
				  			if (cellInfo[5].equals(qmResult.zhiShiYp))
				  				mpypView.setTextColor(Color.argb(255, 0, 0, 255));
				  			else
				  				mpypView.setTextColor(Color.argb(255, 136, 136, 136));
						} 
						
						spView.setText(cellInfo[2]);
						
						xpView.setText(cellInfo[3]);
						
						// The star equal to the 值符 is drawn red, and likewise the door equal to
						// the 值使 below.
						if (cellInfo[3].equals(qmResult.zhiFu)) 
							xpView.setTextColor(Color.RED); 
						else 
							xpView.setTextColor(Color.BLACK);
						
						mpView.setText(cellInfo[4]); 
						if (cellInfo[4].equals(qmResult.zhiShi)) 
							mpView.setTextColor(Color.RED); 
						else
							mpView.setTextColor(Color.BLACK); 
						
						spFlayView.setText(cellInfo[6]); 
						// Compares against the literal "直符" rather than qmResult.zhiFu.
						if (cellInfo[6].equals("直符")) 
							spFlayView.setTextColor(Color.RED); 
						else 
							spFlayView.setTextColor(Color.BLACK);
						
						kgView.setText(cellInfo[7]); 
						tpgView.setText(cellInfo[8]); 
						
						// A 天盘 stem matching either the day stem or the hour stem is drawn red.
						if (cellInfo[8].equals(qmResult.dayStem) || cellInfo[8].equals(qmResult.hourStem)) 
							tpgView.setTextColor(Color.RED); 
						else
							tpgView.setTextColor(Color.BLACK);
						
						dpgView.setText(cellInfo[9]);
						
						// Pan 0 shows the jgXing and jgTg pair in the two number slots; every
						// other pan shows the ykTp and ykDp pair.
						if (qmParam.pdType == 0) { 
							nu1View.setText(cellInfo[12]); 
							nu2View.setText(cellInfo[13]); 
						} else {
							nu1View.setText(cellInfo[14]);
							nu2View.setText(cellInfo[15]); 
						}
						
						// flyTg 0 blanks the 暗干 and 暗支 with a full-width space, so the cell keeps
						// its width.
						if (qmOption.flyTg == 0) { 
							agView.setText("　"); 
							azView.setText("　"); 
						} 
						
						// Cell 4 is the centre of the 3 by 3 grid. Its 神煞 text is shown except for
						// pans 0 and 3, and other cells keep the layout's visibility.
						if (cellIndex == 4) 
							if (!(panType == 0 || panType == 3))
								cssesView.setVisibility(View.VISIBLE);
							else 
								cssesView.setVisibility(View.GONE);
					 }
				 }
			}
		}
	 } 
	 
	/**
	 * 载入模式参数
	 */
	public final void loadModelParam(){
		String jsonDat;
		String dbPath = "";
		AstroApiSdk jniHelper = null;
		
		jniHelper = new AstroApiSdk("AstroApiSdk");
		
		File dbFile = new File("data/data/"+ getApplicationContext().getPackageName(), "/qmdb.db");
		dbPath = dbFile.getPath();
		jniHelper.SetDbAbsPath(12, dbPath);
		
		jsonDat = qmOption.toJson().toString();

		jsonDat = jniHelper.InvokeNormal(9101, jsonDat);
		
		if (!jsonDat.equalsIgnoreCase(""))
		{
			try {
				// A missing key or bad JSON is only printed, and modelParam keeps its previous
				// value.
				modelParam.modelParam = JsonUtils.parse(jsonDat).getInt("iModelParam");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}					
	}

	/**
	 * Results from started activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) { // 确定
			Date d;
			if ((dateSelectDialog != null) && dateSelectDialog.isOwnDialog(dialog)) {
				d = new Date(System.currentTimeMillis());
				d.setDate(1); // so that setMonth on a 29th-31st does not roll into the next month
				d.setYear(dateSelectDialog.getYear()-1900);
				d.setMonth(dateSelectDialog.getMonth()-1);
				d.setDate(dateSelectDialog.getDay());
				d.setHours(dateSelectDialog.getHour());
				d.setMinutes(dateSelectDialog.getMinute());

				// The date branch keeps the current table layout and only re-charts and rebinds.
				refreshForDate(d); // 根据自选时辰正确排盘
				bindResultViews();

			}
			if ((juSelectDialog != null)
					&& juSelectDialog.isOwnDialog(dialog)) {
				d = new Date(System.currentTimeMillis());
				d.setDate(1); // so that setMonth on a 29th-31st does not roll into the next month
				d.setYear(qmParam.dateInfo.year-1900);
				d.setMonth(qmParam.dateInfo.month-1);
				d.setDate(qmParam.dateInfo.day);
				d.setHours(qmParam.dateInfo.hour);
				d.setMinutes(qmParam.dateInfo.minute);

				// Unless 山向奇门 is active, methodType is parked in savedMethodType and replaced by
				// 99 for this one refresh, which sends qgType 99 to the engine.
				savedMethodType = methodType;
				if (! (methodType == 5) )
					methodType = 99;
				
				// Picker positions below 9 become 1 to 9 (0 gives 1, 8 gives 9). Positions of 9
				// and above become negative (9 gives -1, 17 gives -9).
				juIndex = juSelectDialog.readJu();
				if (juIndex >= 9)
					juIndex = 8 - juIndex;
				else
					juIndex = juIndex + 1;
				
				// In 山向奇门 the ju is pushed 100 further from zero, so 3 becomes 103 and -2 becomes
				// -102.
				if (methodType == 5) {
					if (juIndex > 0)
						juIndex += 100;
					else
						juIndex -= 100;
				}

				refreshForDate(d); // 根据自选局正确排盘
				
				// The layout is rebuilt after the refresh using the same choice as showMainLayout,
				// so the table matches the restored method and pan.
				lrMode = qmOption.shenJi == 1;

				View mainView = inflater.inflate(R.layout.qimen_main, null);
				
		
				RelativeLayout mainViewLayout = mainView
						.findViewById(R.id.lay_qmpang);

				
				View infoView;
				if (methodType == 6)  // 金口
					infoView = inflater.inflate(R.layout.table_info_jk, null);

				else if (panType == 10) { // 括囊
					if (lrMode) 
						infoView = inflater.inflate(R.layout.table_info_kr_lr, null); 
					else infoView = inflater.inflate(R.layout.table_info_kr, null);
					
				} else { 
					if (lrMode) 
						infoView = inflater.inflate(R.layout.table_info_lr, null); 
					else
						infoView = inflater.inflate(R.layout.table_info, null);
				}

				mainViewLayout.addView(infoView);
				infoTable = (TableLayout) infoView;
				setContentView(mainView);

				bindResultViews();
			}
			if ((mountainSelectDialog != null)
					&& mountainSelectDialog.isOwnDialog(dialog)) {
				d = new Date(System.currentTimeMillis());
				
				// 山与向相对，二十四山中相差 12
				qmParam.hwS = mountainSelectDialog.readSx();
				// The 向 lies 12 places from the 山 among the 24 mountains, wrapping at 24. For
				// example, a 山 of 15 gives 27, which wraps to a 向 of 3.
				qmParam.hwX = qmParam.hwS + 12;
				if (qmParam.hwX >= 24)
					qmParam.hwX -= 24;
				// The picker's ju position is 0-based and the engine gets it 1-based.
				juIndex = mountainSelectDialog.readJu() + 1;
				qmParam.lYear = mountainSelectDialog.readYear();
				

				View mainView = inflater.inflate(R.layout.qimen_main, null);


				RelativeLayout mainViewLayout = mainView
						.findViewById(R.id.lay_qmpang);

				// The 山向 branch always uses the plain table, whatever lrMode or pan is set.
				View infoView = inflater.inflate(R.layout.table_info, null);

				mainViewLayout.addView(infoView);
				infoTable = (TableLayout) infoView;
				setContentView(mainView);

				// Charts the current clock time with the 山向, ju and year just stored in qmParam.
				refreshForDate(d); // 根据自选局正确排盘
				bindResultViews();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (leftPopupShowing) {
			leftPopup.setVisibility(View.GONE);
			rootLayout.removeView(leftPopup);
			leftPopupShowing = false;
			return;
		} else if (centerPopupShowing) {
			centerPopup.setVisibility(View.GONE);
			rootLayout.removeView(centerPopup);
			centerPopupShowing = false;
			return;
		} else if (rightPopupShowing) {
			rightPopup.setVisibility(View.GONE);
			rootLayout.removeView(rightPopup);
			rightPopupShowing = false;
			return;
		}

		switch (v.getId()) {
		case R.id.btn_title_left: { // 排盘类型
			// The pan-type and time-type menus are refused while 山向奇门 is active.
			if (methodType == 5){
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("选择山向奇门时，此菜单不可操作")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
					}

				})
				.create().show();
				return;
			}
			else {
			// Translates the selected cell number into the engine's palace number. For example,
			// cell 0 gives 3 and the centre cell 4 gives -1, while -1 or any other value leaves
			// bpGong unchanged.
			switch (selectedPalaceIndex) {
			case 0:
				qmParam.bpGong = 3;
				break;
			case 1:
				qmParam.bpGong = 8;
				break;
			case 2:
				qmParam.bpGong = 1;
				break;
			case 3:
				qmParam.bpGong = 2;
				break;
			case 4:
				qmParam.bpGong = -1;
				break;
			case 5:
				qmParam.bpGong = 6;
				break;
			case 6:
				qmParam.bpGong = 7;
				break;
			case 7:
				qmParam.bpGong = 0;
				break;
			case 8:
				qmParam.bpGong = 5;
				break;

			default:
				break;
			}

			// The popup receives qmParam with the current options copied in and bpShen fixed at 1.
			qmParam.bpMen = qmOption.bpMen;
			qmParam.bpShen = 1;
			qmParam.bpStar = qmOption.bpStar;
			qmParam.jgType = qmOption.jgType;
			qmParam.bpJump = qmOption.bpJump;
			qmParam.agFlag = qmOption.agFlag;
			qmParam.starWs = qmOption.starWs;
			
			leftPopup = new LeftMenuView(this, qmParam);
			leftPopup.setHandler(messageHandler);
			leftPopup.setHostActivity(this);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Places the popup with its bottom edge aligned to the left title button.
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_title_left);
			rootLayout.addView(leftPopup, lp);
			leftPopupShowing = true;
			break;
			}
		}

		case R.id.btn_title_center: {
			centerPopup = new QiMenTitleBar(this, qmParam);
			centerPopup.setHandler(messageHandler);
			centerPopup.setActivity(this);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_title_center);
			
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rootLayout.addView(centerPopup, lp);
			centerPopupShowing = true;
			break;
		}

		case R.id.btn_title_right: {
			if (methodType == 5){
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("选择山向奇门时，此菜单不可操作")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
					}

				})
				.create().show();
				return;
			}
			else {
							
			rightPopup = new QiMenRightTabs(this, qmParam);
			rightPopup.setHandler(messageHandler);
			rightPopup.setActivity(this);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_title_right);
			// RelativeLayout treats any non-zero value for this rule as true, so 40 aligns the
			// popup to the parent's right edge.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 40);
			rootLayout.addView(rightPopup, lp);
			rightPopupShowing = true;
			break;
			}
		}

		// Hour and day stepping start from the last charted time in qmParam, not from the clock,
		// so repeated taps keep moving in the same direction.
		case R.id.btn_uphour: { // 前2时
			Date d = toDateWithHours(qmParam.dateInfo, -2);
			refreshForDate(d); // 根据刚读入的时间，计算字段
			bindResultViews();

			break;
		}
		
		case R.id.btn_downhour: { // 后2时
			Date d = toDateWithHours(qmParam.dateInfo, 2);
			refreshForDate(d); // 根据刚读入的时间，计算字段
			bindResultViews();

			break;
		}
		
		case R.id.btn_upday: { // 前24时
			Date d = toDateWithHours(qmParam.dateInfo, -24);
			refreshForDate(d); // 根据刚读入的时间，计算字段
			bindResultViews();

			break;
		}
		
		case R.id.btn_downday: { // 后24时
			Date d = toDateWithHours(qmParam.dateInfo, 24);
			refreshForDate(d); // 根据刚读入的时间，计算字段
			bindResultViews();

			break;
		}

		// Returns to the current time. If 山向奇门 was active, it first switches back to 拆补, 飞盘 and
		// 时家.
		case R.id.btn_now: { // 此时
			com.flurry.android.FlurryAgent.logEvent("[菜单按钮][此时]");
			Date d = new Date(System.currentTimeMillis());
			if (methodType == 5) {
				methodType = 0;
				panType = 1;
				timeType = 0;
			}
			refreshForDate(d);
			bindResultViews();

			break;
		}

		case R.id.btn_seldate: { // 选时
			
			// In 山向奇门 the time comes from the 山向 entry, so 选时 only shows a notice.
			if (methodType == 5){
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("山向奇门的时间请在山向奇门入口修改")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
					}

				})
				.create().show();
				return;
			}
			com.flurry.android.FlurryAgent.logEvent("[菜单按钮][选时]");

			// A second tap while the picker is open does nothing; the dismiss listener clears the
			// field so that the next tap opens a new dialog.
			if (dateSelectDialog == null) {
				String msgCont = "请选择时间";

				// The wheels start at the charted date and hour, but the minute comes from the
				// clock.
				Time t = new Time();
				t.setToNow();
				if (qmParam != null) {
					t.year = qmParam.dateInfo.year;
					t.month = qmParam.dateInfo.month - 1;
					t.monthDay = qmParam.dateInfo.day;
					t.hour = qmParam.dateInfo.hour;
				}
				dateSelectDialog = new DateWheelDialog()
						.showWheels(activity, msgCont, t.year, t.month, t.monthDay,
								t.hour, t.minute, this);
				dateSelectDialog.getDialog().setOnDismissListener(
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								dateSelectDialog = null;
							}
						});
			}
			break;
		}

		case R.id.btn_selju: { // 选局
			com.flurry.android.FlurryAgent.logEvent("[菜单按钮][选局]");
			// As with 选时, only one ju picker exists at a time, and its dismiss listener clears the
			// field.
			if (juSelectDialog == null) {
				String msgCont = "请选择局数";
				juSelectDialog = new JuPickerDialog()
						.show(activity, msgCont, this);
				juSelectDialog.getDialog().setOnDismissListener(
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								juSelectDialog = null;
							}
						});
			}
			break;
		}

		case R.id.btn_selthink: { // 选析
			// The settings dialog edits the shared qmOption. Its save, cancel and about actions
			// are handled by separate listener classes that get this activity and the dialog.
			SetMain setDlg = new SetMain(QiMen.this,
					R.style.Dialog, qmOption);

			setDlg.setSaveListener(new SetMainConfirmListener(this, setDlg));
			setDlg.setCancelListener(new MenuDismissListener(this, setDlg));
			setDlg.setAboutListener(new AboutMenuListener(this, setDlg));

			setDlg.show();
			break;
		}

		default:
			break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any setContentView call, which happens later in showMainLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = LayoutInflater.from(this);

		if (savedInstanceState != null) {
			// Assumes the saved state holds a non-null "professInfo"; later it is replaced anyway
			// by ProfessInfo.getInstance.
			professInfo = (ProfessInfo) savedInstanceState.getSerializable("professInfo");
			professBase = professInfo.getBase();
			professText = professInfo.remark;
		}

		// android 6.0 以后，动态加入写内存卡权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						PERMISSION_STORAGE,
						REQUEST_PERMISSION_CODE);
			}
		}

		appContext = getApplicationContext();
		assetManager = getAssets();
		boldTypeface = Typeface
				.createFromAsset(assetManager, "fonts/msyhbd.ttf");
		xinweiTypeface = Typeface
				.createFromAsset(assetManager, "fonts/STXINWEI.ttf");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// loadModelParam needs both qmOption and modelParam, so both are set before the call.
			if (bundle.containsKey("qmoption")) {
				qmOption = (ParamConfig) bundle.getSerializable("qmoption");
				modelParam = new ModelParam();
				loadModelParam();
			}
			if (bundle.containsKey("qmparam")) {

				qmParam = (PersonInfo) bundle.getSerializable("qmparam");
				// 新建的排盘参数
				panType = qmParam.pdType;
				methodType = qmParam.qgType;
				timeType = qmParam.sjRjFlag;
				juIndex = qmParam.sdJuNum;
				initDate = qmParam.dateInfo;
				
				// 山向奇门 from the extras opens the 山向 picker and returns before showMainLayout, so
				// nothing is charted until the picker's positive button runs
				// onClick(DialogInterface).
				if (methodType == 5){ // 山向奇门
					panType = 0;
					if (mountainSelectDialog== null){

						String msgCont = "请选择山向局数入住年份";
						mountainSelectDialog = new SxQmPickerDialog()
								.show(activity, msgCont, this);
						mountainSelectDialog.getDialog().setOnDismissListener(
								new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										mountainSelectDialog= null;
									}
								});
					}							

					if (qmParam == null) {
						qmParam = new PersonInfo();
					}
					if (qmOption == null)
						qmOption = new ParamConfig();
					// Created here so that the picker branch's refresh has a result object to
					// fill.
					qmResult = new FortuneResult();
					return;
				}
				
			}
		}

		professInfo = ProfessInfo.getInstance();
		
			
		if (qmParam == null)
			qmParam = new PersonInfo();
		if (qmOption == null)
			qmOption = new ParamConfig();
		if (modelParam == null)
			modelParam = new ModelParam();
				
		// Runs once per process: it makes sure qmdb.db exists, re-copies it when the stored
		// version is too old, and loads the saved options into qmOption.
		if (!dbInitialized) {
			String jsonDat;
			
			String dbPath = "";
			AstroApiSdk jniHelper = null;
			try {
				jniHelper = new AstroApiSdk("AstroApiSdk");

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			File dbFile = new File("data/data/"+ getApplicationContext().getPackageName(), "/qmdb.db");
			
			AstroApiSdk versionHelper = new AstroApiSdk("AstroApiSdk");
			File checkedDbFile = new File("data/data/"+ getApplicationContext().getPackageName(), "/qmdb.db");
			// An existing database is used in place; otherwise the bundled copy in R.raw.qmdb is
			// written out first.
			if (checkedDbFile.exists())
			{
				dbPath = checkedDbFile.getPath();
				versionHelper.SetDbAbsPath(12, dbPath);
			}
			else{
				if (RawFileUtil.copyRawToFile(appContext, R.raw.qmdb, checkedDbFile))
				{
					dbPath = checkedDbFile.getPath();
					versionHelper.SetDbAbsPath(12, dbPath);
				}
			}
			versionHelper.SetDbAbsPath(12, dbPath);


			boolean dbRecopied = false;
			int dbVerCode = 0;
					
			DbVersionInfo dbInfo = new DbVersionInfo();
			DbVersionInfo result = new DbVersionInfo();
			dbInfo.dbVerCode = 0;
			// Asks for the stored database version with request code 9102 and reads iDbVerCode
			// from the reply.
			jsonDat = versionHelper.InvokeNormal(9102, dbInfo.toJson().toString());
			
			if (!jsonDat.equalsIgnoreCase(""))
			{
				try {
					result.dbVerCode = JsonUtils.parse(jsonDat).getInt("iDbVerCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// 库版本低于 18 时重新复制数据库
			dbVerCode = result.dbVerCode;
			if (dbVerCode < 18) {
				boolean copied = false;
				copied = RawFileUtil.copyRawToFile(appContext, R.raw.qmdb, dbFile);
				if (copied) dbRecopied = true;
				if (dbRecopied)
					jniHelper.SetDbAbsPath(12, dbFile.getPath());
			}

			// Request code 9100 with modelParam 0 returns the saved options as a JSON object with
			// one int per option.
			modelParam.modelParam = 0;
			jsonDat = modelParam.toJson().toString();


			if (methodType == 99)
				methodType = savedMethodType;

			jsonDat = jniHelper.InvokeNormal(9100, jsonDat);
			
			if (!jsonDat.equalsIgnoreCase(""))
			{
				try {
					JSONObject json = JsonUtils.parse(jsonDat);
					// Every key except iSpecVer is required. A missing one throws, which skips it
					// and all keys after it, and those options keep their values.
					qmOption.flyTg = json.getInt("iFlytg");
					qmOption.shenJi = json.getInt("iShenji");
					qmOption.flyPan = json.getInt("iFlypan");
					qmOption.zhuanPan = json.getInt("iZhuanpan");
					qmOption.xfmzPan  = json.getInt("iXfmzpan");
					qmOption.bfgPan = json.getInt("iBfgpan");
					qmOption.chaiBu = json.getInt("iChaibu");
					qmOption.zhiRun = json.getInt("iZhirun");
					qmOption.yinPan = json.getInt("iYinpan");
					qmOption.kuoRang = json.getInt("iKuorang");
					qmOption.bpStar = json.getInt("iBpStar");
					qmOption.bpMen = json.getInt("iBpMen");
					qmOption.jgType = json.getInt("iJgType");
					qmOption.bpJump = json.getInt("iBpJump");
					qmOption.agFlag = json.getInt("iAgFlag");
					qmOption.thing = json.getInt("iThing");
					qmOption.starWs = json.getInt("iStarWs");
					qmOption.uiStyle = json.getInt("iUiStyle");
					qmOption.fourYao = json.getInt("iFourYao");
					if (json.has("iSpecVer"))
					qmOption.specVer = json.getInt("iSpecVer");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Derives the pan and method from the options: flyPan sets the pan, xfmzPan 1
			// overrides it with 3, and kuoRang 1 overrides both with 10. yinPan 1 sets method 3
			// only when kuoRang is not 1. For example, flyPan 1, xfmzPan 1 and kuoRang 1 give pan
			// 10.
			panType = qmOption.flyPan;
			if (qmOption.xfmzPan == 1)
				panType = 3; // 星飞门转, as SetMainConfirmListener applies it

			methodType = qmOption.zhiRun;

			if (qmOption.kuoRang == 1)
				panType = 10; // 括囊
			else if (qmOption.yinPan == 1)
				methodType = 3; // 道家阴盘

			lrMode = qmOption.shenJi == 1;

			dbInitialized = true;
		}

		// The 山向 form (SxQmStartListener) charts its own 山向, ju, 入住年份 and date, without the
		// 山向 picker.
		if (bundle != null && bundle.containsKey("sxqmparam")) {
			qmParam = (PersonInfo) bundle.getSerializable("sxqmparam");
			panType = 0;
			methodType = 5;
			timeType = 0;
			juIndex = qmParam.sdJuNum;
			initDate = qmParam.dateInfo;
		}

		// A fresh result each time, so a new activity never shows a chart left over from an
		// earlier one.
		qmResult = new FortuneResult();

		showMainLayout();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setTitle("提示").setMessage("确定要退出吗？")
					.setPositiveButton("保存截图退出", new ScreenshotExitListener(this));
			build.setNegativeButton("直接退出", new ExitListener(this));
			build.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// android 6.0 以后，动态加入写内存卡请求结果处理
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Counts the permissions that were not granted and shows one toast if there was any;
		// nothing else changes.
		if (grantResults.length > 0) {
			int denied = 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					denied++;
				}
			}
			if (denied != 0) {
				Toast.makeText(QiMen.this,
						"没有授权，无法进行设置选项的读写操作",
						Toast.LENGTH_LONG)
						.show();
			}
		}
		return;
	}

}
