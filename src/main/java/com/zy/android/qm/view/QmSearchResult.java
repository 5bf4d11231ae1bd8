/*
 * Shows the results of a search. onCreate takes the ItemList under "searresult" and the PersonInfo
 * under "qmparam" from the intent, writes the match count and fills the table with one row per
 * record. Each row holds a one-based index, the record's date and time, and a 查看 button whose tag
 * is the record's position, handled by the shared itemClickListener. The back key asks for
 * confirmation instead of closing at once.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.ItemList;
import com.zy.android.qm.model.PersonInfo;

public class QmSearchResult extends AbsActivity {

	TextView paramText;
	TextView resultText;
	// 搜索结果对象
	ItemList searchResult;
	// 排盘表单对象
	PersonInfo qmParam;

	Context context;

	String hint = "";
	
	private TableLayout resultTable;
	
	private void buildResultRows() {
		TableRow row;
		TextView label;

		// Building is skipped when the layout has no TableLayout01.
		if (resultTable == null) {
			return;
		}

		resultTable.setStretchAllColumns(true);
		DateInfo record = new DateInfo();
		if (searchResult.items.size() > 0) {
			int len = searchResult.items.size();
			Button[] btns = new Button[len];
			for (int i = 0; i < len; i++) {
				btns[i] = new Button(this);
				btns[i].setId(2000+i);
				btns[i].setText("查看");
			}
			for (int i = 0; i < len; i++) {
				row = new TableRow(this);
				row.setBackgroundColor(Color.rgb(222, 220, 210));
				label = new TextView(this);
				label.setText(String.format("%d", i + 1));
				row.addView(label);

				// Every record must be a DateInfo, or the cast throws ClassCastException.
				record = (DateInfo) searchResult.items.get(i);
				// No zero padding: year 2024, month 3, day 5, hour 9, minute 5 shows as 2024-3-5
				// 9:5.
				String date = record.year + "-" + record.month + "-"
						+ record.day + " " + record.hour + ":" + record.minute;
				label = new TextView(this);
				label.setBackgroundResource(R.drawable.shapee);
				label.setText(date);
				row.addView(label);

				btns[i] = new Button(this);
				btns[i].setId(2000 + i);
				btns[i].setText("查看");
				// The tag carries the position in searchResult.items, so one listener serves every
				// button and can tell which record was chosen. Ids run 2000, 2001 and so on.
				btns[i].setTag(i);//参数标识
				btns[i].setOnClickListener(itemClickListener);
				row.addView(btns[i]);

				resultTable.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);

		setLeftButton(getString(R.string.pre_step), R.drawable.btn_back);
		setLeftButtonListener(new FinishClickListener(this));

		Bundle bundle = getIntent().getExtras();
		searchResult = (ItemList) bundle.getSerializable("searresult");
		// 奇门表单对象
		qmParam = (PersonInfo) bundle.getSerializable("qmparam");

		resultTable = findViewById(R.id.TableLayout01);
		paramText = findViewById(R.id.tvsearchparam);
		paramText.setVisibility(View.GONE);
		resultText = findViewById(R.id.tvsearresult);
		resultText.setText("共搜索到" + searchResult.items.size() + "条满足条件的记录");
		if (searchResult != null) {
			buildResultRows();
		}
	}

	Handler handler = new Handler();

	/**
	 * Set when the activity is constructed, before onCreate runs, so it is already in place when
	 * buildResultRows attaches it.
	 */
	private View.OnClickListener itemClickListener = new ResultItemClickListener(this);

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so back alone does not close the activity. 确定
		// hands over to ExitListener, and 取消, having a null listener, just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("确定要退出吗？")
					.setPositiveButton("确定", new ExitListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
