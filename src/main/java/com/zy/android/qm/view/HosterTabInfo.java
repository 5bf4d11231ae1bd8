/*
 * Shows search results as a table. Each DateInfo in the serialized ItemList becomes a row holding
 * a 1-based index, its date and time, and a view button that shares the single ViewRecordListener.
 * The back key asks for confirmation and leaves the actual exit to ExitListener.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.ItemList;
import com.zy.android.qm.model.PersonInfo;

/** 显示搜索到的排盘记录列表 */
public class HosterTabInfo extends AbsActivity {
	/** 查询参数 */
	PersonInfo queryParam;
	/** 搜索结果 */
	ItemList searchResult;
	/** 结果表 */
	private TableLayout resultTable;
	TextView searchParamText;
	TextView resultCountText;

	String placeholder = "";

	/** 查看按钮监听 */
	private View.OnClickListener viewClickListener = new ViewRecordListener(this);

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		
		Bundle infoBundle = getIntent().getExtras();
		// Both extras are read by key; the table is built only when the result list is present.
		searchResult = (ItemList) infoBundle.getSerializable("searresult");
		queryParam = (PersonInfo) infoBundle.getSerializable("qmparam");

		resultTable = findViewById(R.id.TableLayout01);
		searchParamText = findViewById(R.id.tvsearchparam);
		searchParamText.setVisibility(View.GONE);
		resultCountText = findViewById(R.id.tvsearresult);
		resultCountText.setText("共搜索到"+ searchResult.items.size() +"条满足条件的记录");
 
		if (searchResult != null)
			buildResultTable();
		
	}

	/**
	 * Rows are added in list order; nothing is added when the table view is missing or the list is
	 * empty.
	 */
	private void buildResultTable() {
		if (resultTable == null)
			return;
		
		resultTable.setStretchAllColumns(true);
		int count = 0, i = 0;
		TableRow tr = null;
		TextView indexText, dateText;
		Button viewButtons[];
		// 数据
		DateInfo record = new DateInfo();
		if (searchResult.items.size() > 0) { 
			count = searchResult.items.size();
			viewButtons = new Button[count];
			for (i = 0; i < count; i++) {
				viewButtons[i] = new Button(this);
				viewButtons[i].setId(2000 + i);
				viewButtons[i].setText("查看");
			} 
			for (i = 0; i < count; i++) {
				tr = new TableRow(this);
				tr.setBackgroundColor(Color.rgb(222, 220, 210));
				indexText = new TextView(this);				
				indexText.setText(String.format("%d", (i + 1)));
				tr.addView(indexText);
				record = (DateInfo)(searchResult.items.get(i));
				String infoText = record.year + "-" + record.month
						+ "-" + record.day + " " + record.hour + ":" + record.minute;
				dateText = new TextView(this);
				dateText.setBackgroundResource(R.drawable.shapee); 
				
				dateText.setText(infoText);
				tr.addView(dateText);
				// Each row's button gets id 2000 + i and its index as tag, so the one shared click
				// listener can tell records apart; the third record, for example, shows index 3,
				// id 2002 and tag 2.
				viewButtons[i] = new Button(this);
				viewButtons[i].setId(2000 + i);
				viewButtons[i].setText("查看");
				viewButtons[i].setTag(Integer.valueOf(i));
				// 查看按钮监听
				viewButtons[i].setOnClickListener(viewClickListener);
				tr.addView(viewButtons[i]);
				// 添加到结果表
				resultTable.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Consumes the back key and shows a confirm dialog. Only the positive button hands control
		// to ExitListener, and cancel just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 是否真的要退出
			AlertDialog.Builder builder = new AlertDialog.Builder(HosterTabInfo.this);
			// 获得AlertDialog的Builder
			builder.setTitle("提示").setMessage("确定要退出吗？")
					.setPositiveButton("确定", new ExitListener(this));
			builder.setNegativeButton("取消", null);
			builder.show(); // 显示AlertDialog

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
}
