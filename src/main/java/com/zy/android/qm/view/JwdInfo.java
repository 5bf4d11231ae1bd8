/*
 * Shows and edits a list of custom place records with longitude and latitude, stored in a jwdinfo
 * database table. onCreate wires the views, creates that table when the stored database version is
 * below 3, then loadItems copies every record from DbManager into jwdList and refreshList rebuilds
 * one table row per record. Row clicks and delete buttons go through listener objects that hold
 * this activity; deleteRow removes one record and its row view. Save builds a JwdItem from the
 * editors, the id of itemData and the current editMode, then reloads the whole list and returns
 * editMode to "add". itemData and editMode are package-visible, and whatever they hold when Save
 * is pressed decides the id and mode passed to saveItem.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.a.JwdItem;
import com.zy.android.qm.a.JwdList;
import com.zy.android.qm.db.DbManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 自定义经纬度显示窗口类
 * 
 */
public class JwdInfo extends AbsActivity implements OnClickListener
{
	private Button saveButton;
	private Button cancelButton;
	private ScrollView scrollView;
	/**
	 * Passed to saveItem as the save mode; set to "add" in onCreate and again after every save.
	 */
	String editMode;
	/**
	 * Source for fillEditors and for the id copied into each saved item; starts as a fresh
	 * JwdItem.
	 */
	JwdItem itemData=new JwdItem();
	private Context appContext;
	private TableLayout listTable;
	private LayoutInflater inflater;
	/**
	 * In-memory copy of the records; loadItems keeps count equal to items.size(), and refreshList
	 * loops over count.
	 */
	private JwdList jwdList = new JwdList();

	/**
	 * Both listeners get this activity, so row and delete clicks can reach its fields and methods.
	 */
	private OnClickListener deleteListener = new DeleteClickListener(this);
	private OnClickListener itemListener = new ItemClickListener(this);

	EditText provinceEdit;
	EditText areaEdit;
	EditText cityEdit;
	EditText longitudeEdit;
	EditText latitudeEdit;
	RadioButton eastRadio;
	RadioButton westRadio;
    /**
     * Shared by both coordinate editors: the first argument false allows no sign, the second true
     * allows a decimal point, so west longitude is chosen with the radio buttons instead of a
     * minus sign.
     */
    KeyListener keyListener = DigitsKeyListener.getInstance(false, true);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jwdmain);
		appContext = getApplicationContext();
		
		Log.v("JwdInfo", "oncreate");
		// A freshly opened screen always starts in add mode.
		editMode="add";
		
		TextView title = findViewById(R.id.txt_tab_title);
		title.setText("自定义经纬度");
		TextView btnLeft = findViewById(R.id.btn_title_left);
		btnLeft.setText("返回");
		btnLeft.setVisibility(View.VISIBLE);
		
		scrollView=findViewById(R.id.jwdscroll);
		saveButton = findViewById(R.id.btn_saveopt);
		cancelButton = findViewById(R.id.btn_cancelopt);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		
		
		//获取edittext
		eastRadio = findViewById(R.id.djflag);
		westRadio = findViewById(R.id.xjflag);
		provinceEdit=findViewById(R.id.txt_prov);
		areaEdit=findViewById(R.id.txt_area);
		cityEdit=findViewById(R.id.txt_city);
		longitudeEdit=findViewById(R.id.txt_jd);
		latitudeEdit=findViewById(R.id.txt_wd);
		
		
		//设置输入类型
		longitudeEdit.setKeyListener(keyListener);
		latitudeEdit.setKeyListener(keyListener);
		
		inflater = LayoutInflater.from(this);
		RelativeLayout listPanel = findViewById(R.id.lay_jwdlist);
		// 加载包含列表的布局文件
		View view = inflater.inflate(R.layout.jwdinfo_list, null);
		// The inflated layout root is the TableLayout itself; refreshList treats its first child
		// as a fixed header row.
		listPanel.addView(view);
		listTable = (TableLayout) view;
		
		//判断是否升级，如果升级则创建表
		Vector verList = DbManager.getInstance(appContext).query(
				"select idbvercode from dbinfo");
		// An empty dbinfo result skips the upgrade; a version of 2 creates the table and then sets
		// the version to 3, and a version of 3 or more does nothing.
		if (verList.size() > 0
				&& Integer.valueOf(verList.get(0).toString()).intValue() < 3)
		{// 版本升级，创建表
			// The version is raised only when the create statement succeeds, so a failed create is
			// tried again on the next launch.
			if (DbManager
					.getInstance(appContext)
					.execute("Create TABLE jwdinfo(autoid integer PRIMARY KEY AUTOINCREMENT,"
							+ "sprov varchar(50),sarea varchar(50),scity varchar(50),"
							+ "gps_jd float,gps_wd float,dxflag int)"))
				DbManager.getInstance(appContext).execute(
						"update dbinfo set idbvercode=3");
		}
		

		//加载列表
		loadItems();
		// Must follow loadItems, because refreshList reads only jwdList and never the database.
		refreshList();
	}
	
	
    /**
	 * 调整列表
	 */
	private void refreshList()
	{
		// Rebuilds the rows from jwdList, keeping child 0 as the header.
		if (listTable == null)
			return;
		this.listTable.setStretchAllColumns(true);
		try
		{
			// rowCount is read once and index 1 is removed each time, so with 4 children three
			// removals leave only the header.
			int rowCount = this.listTable.getChildCount();
			for (int i = 1; i < rowCount; i++)
			{
				this.listTable.removeViewAt(1);
			}
			int count=this.jwdList.count;
			for (int i = 0; i < count; i++)
			{
				JwdItem item = this.jwdList.items.get(i);
				addRow(item);
			}

		} catch (Exception ev)
		{
			// Any failure stops the rebuild part-way and is only printed, so the table may show
			// fewer rows than jwdList.
			ev.printStackTrace();
		}
	}
	
	
	/**
	 * 增加一行
	 * @param item
	 */
	private void addRow(JwdItem item)
	{
		// Each call inflates a new row and appends it after the existing rows.
		if (listTable == null)
			return;
		this.listTable.setStretchAllColumns(true);
		try
		{
			View tableItem = this.inflater.inflate(R.layout.jwdinfo_item, null);
			// 设置附加数据
			ItemTag itemTag = new ItemTag();
			// The tag carries the record so a row click can tell which record was chosen.
			itemTag.item = item;
			tableItem.setTag(itemTag);
			tableItem.setOnClickListener(itemListener);

			// 生成行的所有列：序号、省、地区、城市
			TextView autoidView = tableItem.findViewById(R.id.autoid);
			autoidView.setText(String.valueOf(item.id));
			TextView provView = tableItem.findViewById(R.id.prov);
			provView.setText(item.province);
			
			TextView areaView = tableItem.findViewById(R.id.area);
			areaView.setText(item.area);

			TextView cityView = tableItem.findViewById(R.id.city);
			cityView.setText(item.city);

			
			// 删除按钮
			Button deleteButton = tableItem.findViewById(R.id.but_del);

			deleteButton.setText("删除");
			// The delete tag holds both the record and its row view, so deleteRow can delete the
			// record and remove exactly that view without a reload.
			DeleteTag deleteTag = new DeleteTag();
			deleteTag.item = item;
			deleteTag.row = tableItem;
			deleteButton.setTag(deleteTag);
			deleteButton.setOnClickListener(this.deleteListener);

			// 行加入到表中
			this.listTable.addView(tableItem);
		} catch (Exception ev)
		{
			ev.printStackTrace();
		}
	}

	/**
	 * 将当前选中项显示到编辑框
	 */
	static void fillEditors(JwdInfo info)
	{
		// Static and given the activity, so listener objects can call it; it copies itemData into
		// every editor.
		info.provinceEdit.setText(info.itemData.province);
		info.areaEdit.setText(info.itemData.area);
		info.cityEdit.setText(info.itemData.city);
		info.longitudeEdit.setText(String.valueOf(info.itemData.longitude));
		info.latitudeEdit.setText(String.valueOf(info.itemData.latitude));
		// eastFlag 0 checks east and 1 checks west; any other value leaves both unchecked.
		info.eastRadio.setChecked(info.itemData.eastFlag == 0);
		info.westRadio.setChecked(info.itemData.eastFlag == 1);
	}

	
	/**
	 * 加载列表
	 */
	private void loadItems()
	{
		// Replaces the list wholesale with a new ArrayList filled by the database query, rather
		// than merging with the old list.
		ArrayList<JwdItem> items = new ArrayList<JwdItem>();
		DbManager.getInstance(appContext).queryItems(items);

		this.jwdList.items = items;
		this.jwdList.count = items.size();

	}

	/**
	 * Returns 0 for empty or unparsable text: "12.5" gives 12.5, while "" or "." give 0.
	 */
	private static float parseFloatOrZero(String s)
	{
		float value = 0f;

		if (!TextUtils.isEmpty(s))
		{
			try
			{
				value = Float.parseFloat(s);
			} catch (Exception ev)
			{
			}
		}
		return value;
	}

	/**
	 * The guard reads jwdList, which is not changed here, so items and count still include the
	 * deleted record until the next loadItems.
	 */
	public final void deleteRow(DeleteTag deleteTag)
	{// 删除一行
		if (this.jwdList.items.size() > 0)
		{
			JwdItem selItem = deleteTag.item;
			DbManager.getInstance(appContext).deleteItem(selItem);
			this.listTable.removeView(deleteTag.row);
		}
	}
	
	
	/**
	 * The title back button and the cancel button both just finish the activity.
	 */
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.btn_title_left:
				//返回
				this.finish();
				break;
			case R.id.btn_saveopt:
            	JwdItem item=new JwdItem();
            	
            	item.province=provinceEdit.getText().toString();
            	item.area=areaEdit.getText().toString();
            	item.city=cityEdit.getText().toString();
            	// An empty or unparsable coordinate is saved as 0.
            	item.longitude=JwdInfo.parseFloatOrZero(longitudeEdit.getText().toString());
            	item.latitude=JwdInfo.parseFloatOrZero(latitudeEdit.getText().toString());
				//东经=0;西经=1
            	item.eastFlag=eastRadio.isChecked() ? 0 : 1;
            	// An edit updates the row that was loaded; an add ignores the id.
            	item.id=itemData.id;
            	
            	// After saving, the list is reloaded from the database instead of patched, so the
            	// table shows what was actually stored.
            	DbManager.getInstance(appContext).saveItem(item,this.editMode);
            	
				// 刷新重新加载
				loadItems();
				refreshList();
				// Back to add mode, so the next save is an add unless editMode is set again first.
				this.editMode="add";
				break;
			case R.id.btn_cancelopt :
			    this.finish();
				break;
			default:
				break;
		}

	}
	
	
}
