/*
 * Edits chart settings held in a ParamConfig passed in by the launching screen, showing each
 * numeric option as a Chinese label and turning each label back into a number on save. onCreate
 * reads the "qmoption" extra and the optional "qmparam" extra, binds the views, and shows or hides
 * the advanced rows by fourYao. It then fills every label from its option and registers this
 * activity as the click listener for the labels and buttons. Tapping a label opens a ChoiceDialog
 * or CityPickerDialog, whose buttons call back into onClick(DialogInterface, int), which copies
 * the choice into the label. Save, cancel and the registration button put the option objects in a
 * bundle, start QiMen or RegCodeDialog, and finish this screen.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.util.ChoiceDialog;

/**
 * While the screen is open, the labels are the working copy of the settings. qmOption is written
 * only in the save branch, so cancel passes it on unchanged.
 */
public class SetQmOption extends AbsActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {
	
	private Context appContext;
	/**
	 * Holds the same object as this, set in onCreate. Pickers and the save and cancel navigation
	 * receive it as their Activity.
	 */
	private Activity activity;

	/**
	 * Person data from the "qmparam" extra. It may stay null, and then it is left out of every
	 * outgoing bundle.
	 */
	private PersonInfo qmParam;
	/**
	 * Options from the "qmoption" extra. The launching intent must carry this key, because
	 * onCreate reads fourYao from it without a null check.
	 */
	public ParamConfig qmOption;

	/**
	 * Separator lines that are hidden or shown together with the advanced rows, depending on
	 * fourYao.
	 */
	private View dpShenDivider;
	private View sixJiaDivider;
	private View kwDivider;
	private View jqDivider;

	private TextView titleUserTmDm;
	private CheckBox agzShowCheck;
	private CheckBox useTmDmCheck;
	private CheckBox showWfCheck;
	private TextView shenjiText;
	private TextView panSelText;
	private TextView jinSelText;
	private TextView jinSelTitle;
	private TextView juSelText;
	private TextView jgTypeText;
	private TextView ziShiFlagText;
	private TextView agFlagText;
	private TextView starWsText;
	private TextView flayStarText;
	private TextView flayMenText;
	private TextView noZmText;
	private TextView noTcText;
	private TextView dpShenText;
	private TextView dpShenTitle;
	private TextView sixJiaText;
	private TextView sixJiaTitle;
	private TextView threeQiText;
	private TextView threeQiTitle;
	private TextView zhangShengText;
	private TextView kwText;
	private TextView kwTitle;
	private TextView mxText;
	private TextView mxTitle;
	private TextView fourZhuText;
	private TextView fourZhuTitle;
	private TextView jqText;
	private TextView jqTitle;
	private TextView provText;
	private TextView areaText;
	private TextView cityText;
	private TextView shengPanFlayText;
	private TextView shengPanFlayTitle;
	private TextView sunTimeText;
    private CheckBox thingShowCheck;
    private TextView uiStyleText;
    private TextView sizeTypeText;
    /**
     * Legend labels with fixed text and styling set in onCreate. No option value affects them.
     */
    private TextView kongWangLegend;
    private TextView yiKongLegend;
    private TextView xingLegend;
    private TextView poLegend;
    private TextView muLegend;
    
    private Button saveButton;
    private Button cancelButton;
    private Button aboutButton;
    private Button regCodeButton;
    
	/**
	 * Each picker is built on the first tap of its label and kept in its field.
	 * onClick(DialogInterface, int) checks the incoming dialog against each non-null picker to
	 * find which label to update.
	 */
	ChoiceDialog shenjiPicker;
	ChoiceDialog panPicker;
	ChoiceDialog jinSelPicker;
	ChoiceDialog juSelPicker;
	ChoiceDialog jgTypePicker;
	ChoiceDialog ziShiFlagPicker;
	ChoiceDialog agFlagPicker;
	ChoiceDialog starWsPicker;
	ChoiceDialog flayStarPicker;
	ChoiceDialog flayMenPicker;
	ChoiceDialog noZmPicker;
	ChoiceDialog noTcPicker;
	ChoiceDialog dpShenPicker;
	ChoiceDialog sixJiaPicker;
	ChoiceDialog threeQiPicker;
	ChoiceDialog zhangShengPicker;
	ChoiceDialog kwPicker;
	ChoiceDialog mxPicker;
	ChoiceDialog fourZhuPicker;
	ChoiceDialog sunTimePicker;
	ChoiceDialog jqPicker;
    ChoiceDialog sizePicker;
    ChoiceDialog shengPanPicker;
    ChoiceDialog uiStylePicker;
    /**
     * Picks province, area and city together. Its positive button fills three labels, and any
     * other button opens the JwdInfo screen.
     */
    CityPickerDialog cityPicker;

	/**
	 * Starts dst with the bundle as its extras, then finishes src, so the options screen is not
	 * left on the back stack under the new screen.
	 */
	private static void startActivityWithBundle(Activity src, Class dst,
			Bundle bundle) {
		Intent intent = new Intent(src, dst);
		intent.putExtras(bundle);
		src.startActivity(intent);
		src.finish();
	}

	/**
	 * Receives button clicks from every picker built in onClick(View), since each one is created
	 * with this activity as its listener.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button copies a picker's
		// choice into its label. The first picker whose isOwnDialog matches wins, and a picker that
		// was never opened is still null and is skipped.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// 完成
			if (shenjiPicker != null && shenjiPicker.isOwnDialog(dialog)) {
				shenjiText.setText(shenjiPicker.getSelectedItem());
			} else if (panPicker != null && panPicker.isOwnDialog(dialog)) {
				panSelText.setText(panPicker.getSelectedItem());
			} else if (jinSelPicker != null && jinSelPicker.isOwnDialog(dialog)) {
				jinSelText.setText(jinSelPicker.getSelectedItem());
			} else if (juSelPicker != null && juSelPicker.isOwnDialog(dialog)) {
				juSelText.setText(juSelPicker.getSelectedItem());
			} else if (jgTypePicker != null && jgTypePicker.isOwnDialog(dialog)) {
				jgTypeText.setText(jgTypePicker.getSelectedItem());
			} else if (ziShiFlagPicker != null && ziShiFlagPicker.isOwnDialog(dialog)) {
				ziShiFlagText.setText(ziShiFlagPicker.getSelectedItem());
			} else if (agFlagPicker != null && agFlagPicker.isOwnDialog(dialog)) {
				agFlagText.setText(agFlagPicker.getSelectedItem());
			} else if (starWsPicker != null && starWsPicker.isOwnDialog(dialog)) {
				starWsText.setText(starWsPicker.getSelectedItem());
			} else if (flayStarPicker != null && flayStarPicker.isOwnDialog(dialog)) {
				flayStarText.setText(flayStarPicker.getSelectedItem());
			} else if (flayMenPicker != null && flayMenPicker.isOwnDialog(dialog)) {
				flayMenText.setText(flayMenPicker.getSelectedItem());
			} else if (noZmPicker != null && noZmPicker.isOwnDialog(dialog)) {
				noZmText.setText(noZmPicker.getSelectedItem());
			} else if (noTcPicker != null && noTcPicker.isOwnDialog(dialog)) {
				noTcText.setText(noTcPicker.getSelectedItem());
			} else if (dpShenPicker != null && dpShenPicker.isOwnDialog(dialog)) {
				dpShenText.setText(dpShenPicker.getSelectedItem());
			} else if (shengPanPicker != null && shengPanPicker.isOwnDialog(dialog)) {
				shengPanFlayText.setText(shengPanPicker.getSelectedItem());
			} else if (sixJiaPicker != null && sixJiaPicker.isOwnDialog(dialog)) {
				sixJiaText.setText(sixJiaPicker.getSelectedItem());
			} else if (threeQiPicker != null && threeQiPicker.isOwnDialog(dialog)) {
				threeQiText.setText(threeQiPicker.getSelectedItem());
			} else if (zhangShengPicker != null && zhangShengPicker.isOwnDialog(dialog)) {
				zhangShengText.setText(zhangShengPicker.getSelectedItem());
			} else if (kwPicker != null && kwPicker.isOwnDialog(dialog)) {
				kwText.setText(kwPicker.getSelectedItem());
			} else if (mxPicker != null && mxPicker.isOwnDialog(dialog)) {
				mxText.setText(mxPicker.getSelectedItem());
			} else if (fourZhuPicker != null && fourZhuPicker.isOwnDialog(dialog)) {
				fourZhuText.setText(fourZhuPicker.getSelectedItem());
			} else if (jqPicker != null && jqPicker.isOwnDialog(dialog)) {
				jqText.setText(jqPicker.getSelectedItem());
			} else if (sizePicker != null && sizePicker.isOwnDialog(dialog)) {
                sizeTypeText.setText(sizePicker.getSelectedItem());
            } else if (uiStylePicker != null && uiStylePicker.isOwnDialog(dialog)) {
                uiStyleText.setText(uiStylePicker.getSelectedItem());
            } else if (sunTimePicker != null && sunTimePicker.isOwnDialog(dialog)) {
				sunTimeText.setText(sunTimePicker.getSelectedItem());
			} else if (cityPicker != null && cityPicker.isDialog(dialog)) {
				provText.setText(cityPicker.getProvince());
				areaText.setText(cityPicker.getArea());
				cityText.setText(cityPicker.getCity());
			}
		} else {
			// 指定经纬度
			if (cityPicker != null && cityPicker.isDialog(dialog)) {
				// Any button other than positive on the city picker opens JwdInfo without
				// finishing this screen. Non-positive clicks from the other pickers change
				// nothing.
				startActivity(new Intent(this, JwdInfo.class));
			}
		}
	}

	/**
	 * Routes every label and button tap by view id. Label ids open their picker, and the btn_ ids
	 * save, cancel, open registration or open the about screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saveopt: {
			// Each check box saves 1 when checked and 0 otherwise. onCreate checks a box only for
			// a stored value of exactly 1, so any other stored value comes back as 0.
			qmOption.flyTg = agzShowCheck.isChecked() ? 1 : 0;
			qmOption.useTmDm = useTmDmCheck.isChecked() ? 1 : 0;
            qmOption.showWf = showWfCheck.isChecked() ? 1 : 0;
			// The label text decides each value, not the picker index. These strings must
			// therefore match the picker items and the onCreate labels exactly. For example,
			// "地私门一" gives 2, while "不显示" or any unexpected text gives 0.
			if (shenjiText.getText().toString().equals("传统六壬")) {
				qmOption.shenJi = 1;
			} else if (shenjiText.getText().toString().equals("地私门一")) {
				qmOption.shenJi = 2;
			} else if (shenjiText.getText().toString().equals("地私门二")) {
				qmOption.shenJi = 3;
			} else {
				qmOption.shenJi = 0;
			}
			// panType is preset to 1, so a label outside the listed names saves as 1. That is the
			// same code onCreate shows as "飞盘" for unknown values. For example, "星飞门转" gives 3 and
			// "括囊" gives 10.
			qmOption.panType = 1;
			if (panSelText.getText().toString().equals("转盘")) {
				qmOption.panType = 0;
			} else if (panSelText.getText().toString().equals("飞盘")) {
				qmOption.panType = 1;
			} else if (panSelText.getText().toString().equals("星飞门转")) {
				qmOption.panType = 3;
			} else if (panSelText.getText().toString().equals("张氏转盘")) {
				qmOption.panType = 6;
			} else if (panSelText.getText().toString().equals("括囊")) {
				qmOption.panType = 10;
			} else if (panSelText.getText().toString().equals("黄石公法")) {
				qmOption.panType = 11;
			} else if (panSelText.getText().toString().equals("奇门法窍")) {
				qmOption.panType = 12;
			} else if (panSelText.getText().toString().equals("神转飞盘")) {
				qmOption.panType = 14;
			} else if (panSelText.getText().toString().equals("阴派飞转盘")) {
                qmOption.panType = 15;
			}
			// The parsed value goes through setPanType, and onCreate reads it back through
			// getPanType rather than the field. A new pan type needs a label in this chain, in the
			// onCreate switch and in the picker list.
			qmOption.setPanType(qmOption.panType);
			// juType is preset to 0, so an unmatched label saves as 0, matching the "拆补" fallback
			// in onCreate. The codes are 0, 1, 2, 3 and 9; for example, "张氏定局" gives 9.
			qmOption.juType = 0;
			if (juSelText.getText().toString().equals("拆补")) {
				qmOption.juType = 0;
			} else if (juSelText.getText().toString().equals("置闰")) {
				qmOption.juType = 1;
			} else if (juSelText.getText().toString().equals("茅山")) {
				qmOption.juType = 2;
			} else if (juSelText.getText().toString().equals("阴盘")) {
				qmOption.juType = 3;
			} else if (juSelText.getText().toString().equals("张氏定局")) {
				qmOption.juType = 9;
			}
			qmOption.setJuType(qmOption.juType);
			// Unlike the other options, this chain has no final else: an unmatched label leaves
			// jgType at its previous value. Code 2 has no label, so this chain never produces it.
			if (jgTypeText.getText().toString().equals("寄坤二宫")) {
				qmOption.jgType = 0;
			} else if (jgTypeText.getText().toString().equals("八节寄宫")) {
				qmOption.jgType = 1;
			} else if (jgTypeText.getText().toString().equals("阳坤阴艮")) {
				qmOption.jgType = 3;
			} else if (jgTypeText.getText().toString().equals("阳艮阴坤")) {
				qmOption.jgType = 4;
			}
			// A two-way choice: only "默认" gives 0, and any other text, including "早晚子时", gives 1.
			if (ziShiFlagText.getText().toString().equals("默认")) {
				qmOption.ziShiFlag = 0;
			} else {
				qmOption.ziShiFlag = 1;
			}
			// Both the test for "鸣法" and the inner final else give 1, so that label and any
			// unknown text both save as 1. The other four labels give 2 to 5 in picker order.
			if (agFlagText.getText().toString().equals("鸣法")) {
				qmOption.agFlag = 1;
			} else {
				if (agFlagText.getText().toString().equals("阴盘")) {
					qmOption.agFlag = 2;
				} else if (agFlagText.getText().toString().equals("转盘1")) {
					qmOption.agFlag = 3;
				} else if (agFlagText.getText().toString().equals("转盘2")) {
					qmOption.agFlag = 4;
				} else if (agFlagText.getText().toString().equals("茅山")) {
					qmOption.agFlag = 5;
				} else {
					qmOption.agFlag = 1;
				}
			}
			// Both the first branch and the fallback give 0, so only "正五行旺衰" produces 1.
			if (starWsText.getText().toString().equals("古星门旺衰")) {
				qmOption.starWs = 0;
			} else if (starWsText.getText().toString().equals("正五行旺衰")) {
				qmOption.starWs = 1;
			} else {
				qmOption.starWs = 0;
			}
			// The three labels map to 0, 1 and 2 in picker order, and unknown text falls back to
			// 0.
			if (flayStarText.getText().toString().equals("顺飞")) {
				qmOption.flayStar = 0;
			} else if (flayStarText.getText().toString().equals("逆飞")) {
				qmOption.flayStar = 1;
			} else if (flayStarText.getText().toString().equals("阳顺阴逆")) {
				qmOption.flayStar = 2;
			} else {
				qmOption.flayStar = 0;
			}
			// The codes run opposite to the picker order: "全部顺飞" is 1 and "阳顺阴逆" is 0. Unknown
			// text falls back to 1, matching the default in onCreate.
			if (flayMenText.getText().toString().equals("全部顺飞")) {
				qmOption.flayMen = 1;
			} else if (flayMenText.getText().toString().equals("阳顺阴逆")) {
				qmOption.flayMen = 0;
			} else {
				qmOption.flayMen = 1;
			}
			// The four labels map to 0 to 3. Unless fourYao is 1, the picker offers only the first
			// two, but a stored 2 or 3 still shows and saves unchanged through its label.
			if (noZmText.getText().toString().equals("使用")) {
				qmOption.noZm = 0;
			} else if (noZmText.getText().toString().equals("中宫进一宫")) {
				qmOption.noZm = 1;
			} else if (noZmText.getText().toString().equals("中宫退一宫")) {
				qmOption.noZm = 2;
			} else if (noZmText.getText().toString().equals("中宫寄宫")) {
				qmOption.noZm = 3;
			} else {
				qmOption.noZm = 0;
			}
			// Only "弃用" gives 1; "使用" and unknown text give 0.
			if (noTcText.getText().toString().equals("使用")) {
				qmOption.noTc = 0;
			} else if (noTcText.getText().toString().equals("弃用")) {
				qmOption.noTc = 1;
			} else {
				qmOption.noTc = 0;
			}
			// The four labels map to 0 to 3 in picker order, and unknown text falls back to 0.
			if (jinSelText.getText().toString().equals("直使起建")) {
				qmOption.jinSel = 0;
			} else if (jinSelText.getText().toString().equals("时辰起建")) {
				qmOption.jinSel = 1;
			} else if (jinSelText.getText().toString().equals("地盘月支起建")) {
				qmOption.jinSel = 2;
			} else if (jinSelText.getText().toString().equals("天盘月建起建")) {
				qmOption.jinSel = 3;
			} else {
				qmOption.jinSel = 0;
			}
			// Only "与天盘同向" gives 0. The label is hidden when fourYao is 0, but it is still read
			// and saved here.
			if (dpShenText.getText().toString().equals("与天盘同向")) {
				qmOption.dpShen = 0;
			} else {
				qmOption.dpShen = 1;
			}
			// "飞排" gives 1 and "转排" gives 2. "默认" and any other text give 0.
			if (shengPanFlayText.getText().toString().equals("飞排")) {
				qmOption.shengPanFlay = 1;
			} else if (shengPanFlayText.getText().toString().equals("转排")) {
				qmOption.shengPanFlay = 2;
			} else {
				qmOption.shengPanFlay = 0;
			}
			// "寄六仪" has no branch of its own and saves through the fallback 0.
			if (sixJiaText.getText().toString().equals("寄戊")) {
				qmOption.sixJia = 1;
			} else if (sixJiaText.getText().toString().equals("寄癸")) {
				qmOption.sixJia = 2;
			} else {
				qmOption.sixJia = 0;
			}
			// The following five options are two-way: the first picker item gives 0 and any other
			// text gives 1, mirroring the if/else pairs in onCreate.
			if (threeQiText.getText().toString().equals("丁丙乙")) {
				qmOption.threeQi = 0;
			} else {
				qmOption.threeQi = 1;
			}
			if (zhangShengText.getText().toString().equals("十干生旺死绝")) {
				qmOption.zhangSheng = 0;
			} else {
				qmOption.zhangSheng = 1;
			}
			if (kwText.getText().toString().equals("时柱")) {
				qmOption.kw = 0;
			} else {
				qmOption.kw = 1;
			}
			if (mxText.getText().toString().equals("时柱")) {
				qmOption.mx = 0;
			} else {
				qmOption.mx = 1;
			}
			if (fourZhuText.getText().toString().equals("真实四柱")) {
				qmOption.fourZhu = 0;
			} else {
				qmOption.fourZhu = 1;
			}
			if (jqText.getText().toString().equals("定气法")) {
				qmOption.jq = 0;
			} else {
				qmOption.jq = 1;
			}
            // "不显示" and unknown text give 0.
            if (uiStyleText.getText().toString().equals("刑墓文字显示")) {
                qmOption.uiStyle = 1;
            } else if (uiStyleText.getText().toString().equals("线框效果显示")) {
                qmOption.uiStyle = 2;
            } else {
                qmOption.uiStyle = 0;
            }
            // Only "大字体" gives 1.
            if (sizeTypeText.getText().toString().equals("大字体")) {
                qmOption.sizeType = 1;
            } else {
                qmOption.sizeType = 0;
            }
			// "北京时" and unknown text give 0.
			if (sunTimeText.getText().toString().equals("地方时")) {
				qmOption.sunTime = 1;
			} else if (sunTimeText.getText().toString().equals("真太阳时")) {
				qmOption.sunTime = 2;
			} else {
				qmOption.sunTime = 0;
			}

			// The city labels are saved exactly as shown. onCreate has already replaced empty
			// values with "北京", so an unchanged default saves as "北京", not as an empty string.
			qmOption.prov = provText.getText().toString();
			qmOption.area = areaText.getText().toString();
			qmOption.city = cityText.getText().toString();

			qmOption.thing = (thingShowCheck.isChecked() ? 1 : 0);			
			// A new bundle carries qmOption back to QiMen, plus qmParam when present.
			// startActivityWithBundle then finishes this screen, so QiMen receives the edited
			// options only through these extras.
			Bundle bundle = new Bundle();
			if (qmParam != null) bundle.putSerializable("qmparam", qmParam);
			bundle.putSerializable("qmoption", qmOption);
			startActivityWithBundle(activity, QiMen.class, bundle);
			break;
		}
		// Sends the same keys as save, but with qmOption as it arrived, because no code before the
		// save branch writes to it.
		case R.id.btn_cancelopt: {
			Bundle bundle = new Bundle();
			if (qmParam != null) bundle.putSerializable("qmparam", qmParam);
			bundle.putSerializable("qmoption", qmOption);
			startActivityWithBundle(activity, QiMen.class, bundle);
			break;
		}
		// Sends the same extras to RegCodeDialog. Like save and cancel, it finishes this screen,
		// unlike the about button.
		case R.id.btn_regcode: {
			Bundle bundle = new Bundle();
			bundle.putSerializable("qmoption", qmOption);			
			if (qmParam != null) bundle.putSerializable("qmparam", qmParam);
			startActivityWithBundle(this, RegCodeDialog.class, bundle);
			break;
		}
		// Every picker case below follows this pattern. It builds the item list, then shows a
		// ChoiceDialog with a title, the current label text and this activity as click listener.
		// Last, it attaches an OptionDismissListener. While the field is non-null, a tap opens
		// nothing new.
		case R.id.tvAgFlag: {
			if (agFlagPicker == null) {
				final String[] items = { "鸣法", "阴盘", "转盘1", "转盘2", "茅山" };
				agFlagPicker = new ChoiceDialog().show(activity, "暗干方式",
						agFlagText.getText().toString(), items, this);
				agFlagPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvShenji: {
			if (shenjiPicker == null) {
				// The item list depends on fourYao (the advanced mode) being exactly 1, and it is captured when
				// the picker is first built. A saved value missing from the basic list, such as
				// "地私门一", can still appear as the label and is still saved correctly.
				final String[] items = (qmOption.fourYao == 1 ? new String[] { "不显示",
						"传统六壬", "地私门一", "地私门二" } : new String[] { "不显示",
						"传统六壬" });
				shenjiPicker = new ChoiceDialog().show(activity, "六壬及地私选项",
						shenjiText.getText().toString(), items, this);
				shenjiPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvJinSel: {
			if (jinSelPicker == null) {
				final String[] items = new String[] { "直使起建", "时辰起建",
						"地盘月支起建", "天盘月建起建" };
				jinSelPicker = new ChoiceDialog().show(activity, "起建方式",
						jinSelText.getText().toString(), items, this);
				jinSelPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvPanSel: {
			if (panPicker == null) {
				// As with the shenji list, fourYao == 1 adds four more pan types. A stored value
				// outside the short list still shows and saves through its label.
				final String[] items = (qmOption.fourYao == 1 ? new String[] { "飞盘",
						"转盘", "星飞门转", "括囊", "张氏转盘", "黄石公法", "奇门法窍", "神转飞盘",
						"阴派飞转盘" } : new String[] { "飞盘", "转盘", "星飞门转", "括囊",
						"张氏转盘" });
				panPicker = new ChoiceDialog().show(activity, "默认盘",
						panSelText.getText().toString(), items, this);
				panPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvJuSel: {
			if (juSelPicker == null) {
				// The item order here differs from the juType codes. "阴盘" is listed third but
				// saves as 3, and "茅山" is listed fourth but saves as 2, because saving matches
				// text, not position.
				final String[] items = new String[] { "拆补", "置闰", "阴盘", "茅山",
						"张氏定局" };
				juSelPicker = new ChoiceDialog().show(activity, "默认局",
						juSelText.getText().toString(), items, this);
				juSelPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvJgType: {
			if (jgTypePicker == null) {
				final String[] items = new String[] { "寄坤二宫", "八节寄宫", "阳坤阴艮",
						"阳艮阴坤" };
				jgTypePicker = new ChoiceDialog().show(activity, "寄宫方式",
						jgTypeText.getText().toString(), items, this);
				jgTypePicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvZiShiFlag: {
			if (ziShiFlagPicker == null) {
				final String[] items = new String[] { "默认", "早晚子时" };
				ziShiFlagPicker = new ChoiceDialog().show(activity, "子时选项",
						ziShiFlagText.getText().toString(), items, this);
				ziShiFlagPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvStarWs: {
			if (starWsPicker == null) {
				final String[] items = new String[] { "古星门旺衰", "正五行旺衰" };
				starWsPicker = new ChoiceDialog().show(activity, "九星旺衰",
						starWsText.getText().toString(), items, this);
				starWsPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvZhangSheng: {
			if (zhangShengPicker == null) {
				final String[] items = new String[] { "十干生旺死绝", "五行长生" };
				zhangShengPicker = new ChoiceDialog().show(activity, "十二长生",
						zhangShengText.getText().toString(), items, this);
				zhangShengPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvFlayStar: {
			if (flayStarPicker == null) {
				final String[] items = new String[] { "顺飞", "逆飞", "阳顺阴逆" };
				flayStarPicker = new ChoiceDialog().show(activity, "九星顺逆",
						flayStarText.getText().toString(), items, this);
				flayStarPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvFlayMen: {
			if (flayMenPicker == null) {
				final String[] items = new String[] { "全部顺飞", "阳顺阴逆" };
				flayMenPicker = new ChoiceDialog().show(activity, "飞盘门序",
						flayMenText.getText().toString(), items, this);
				flayMenPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvNoZm: {
			if (noZmPicker == null) {
				final String[] items = (qmOption.fourYao == 1 ? new String[] { "使用",
						"中宫进一宫", "中宫退一宫", "中宫寄宫" } : new String[] { "使用", "中宫进一宫" });
				noZmPicker = new ChoiceDialog().show(activity, "飞盘中门",
						noZmText.getText().toString(), items, this);
				noZmPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvNoTc: {
			if (noTcPicker == null) {
				final String[] items = new String[] { "使用", "弃用" };
				noTcPicker = new ChoiceDialog().show(activity, "飞盘太常",
						noTcText.getText().toString(), items, this);
				noTcPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvDpShen: {
			if (dpShenPicker == null) {
				final String[] items = new String[] { "与天盘同向", "与天盘反向" };
				dpShenPicker = new ChoiceDialog().show(activity, "地盘八神",
						dpShenText.getText().toString(), items, this);
				dpShenPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvShengPanFlay: {
			if (shengPanPicker == null) {
				final String[] items = new String[] { "默认", "飞排", "转排" };
				shengPanPicker = new ChoiceDialog().show(activity, "神盘飞转",
						shengPanFlayText.getText().toString(), items, this);
				shengPanPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvSixJia: {
			if (sixJiaPicker == null) {
				final String[] items = new String[] { "寄六仪", "寄戊", "寄癸" };
				sixJiaPicker = new ChoiceDialog().show(activity, "六甲时直符落宫",
						sixJiaText.getText().toString(), items, this);
				sixJiaPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvThreeQi: {
			if (threeQiPicker == null) {
				final String[] items = new String[] { "丁丙乙", "乙丙丁" };
				threeQiPicker = new ChoiceDialog().show(activity, "三奇顺序",
						threeQiText.getText().toString(), items, this);
				threeQiPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvKw: {
			if (kwPicker == null) {
				final String[] items = new String[] { "时柱", "日柱" };
				kwPicker = new ChoiceDialog().show(activity, "空亡",
						kwText.getText().toString(), items, this);
				kwPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvMx: {
			if (mxPicker == null) {
				final String[] items = new String[] { "时柱", "日柱" };
				mxPicker = new ChoiceDialog().show(activity, "马星",
						mxText.getText().toString(), items, this);
				mxPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvSunTime: {
			if (sunTimePicker == null) {
				// The first item, "北京时", is also the label onCreate shows for sunTime 0 and for
				// unknown codes.
				final String[] items = new String[] { "北京时", "地方时", "真太阳时" };
				sunTimePicker = new ChoiceDialog().show(activity, "时间选项",
						sunTimeText.getText().toString(), items, this);
				sunTimePicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		// Each empty label is replaced by "北京" before the picker is built, the same fallback
		// onCreate applies. These are the starting values the city picker receives.
		case R.id.tvCity: {
			if (cityPicker == null) {
				String prov = (!provText.getText().toString().equals("") ? provText
						.getText().toString() : "北京");
				String area = (!areaText.getText().toString().equals("") ? areaText
						.getText().toString() : "北京");
				String city = (!cityText.getText().toString().equals("") ? cityText
						.getText().toString() : "北京");
				// CityPickerDialog is built with create rather than show. Its button clicks also
				// come back to onClick(DialogInterface, int).
				cityPicker = new CityPickerDialog().create(activity,
						"请选择太阳时城市", prov, area, city, this);
				cityPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvJq: {
			if (jqPicker == null) {
				final String[] items = new String[] { "定气法", "平气法" };
				jqPicker = new ChoiceDialog().show(activity, "历法选择",
						jqText.getText().toString(), items, this);
				jqPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tvFourZhu: {
			if (fourZhuPicker == null) {
				final String[] items = new String[] { "真实四柱", "虚拟四柱" };
				fourZhuPicker = new ChoiceDialog().show(activity, "四柱选局",
						fourZhuText.getText().toString(), items, this);
				fourZhuPicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.chkUiStyle: {
			if (uiStylePicker == null) {
				final String[] items = new String[] { "不显示", "刑墓文字显示", "线框效果显示" };
				uiStylePicker = new ChoiceDialog().show(activity, "刑墓显示选择",
						uiStyleText.getText().toString(), items, this);
				uiStylePicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
			}
			break;
		}
		case R.id.tv_sizetype: {
            if (sizePicker == null) {
                final String[] items = new String[] { "标准字体", "大字体" };
                sizePicker = new ChoiceDialog().show(activity, "字体大小选择",
                        sizeTypeText.getText().toString(), items, this);
                sizePicker.getDialog().setOnDismissListener(new OptionDismissListener(this));
            }
            break;
		}
		// About is started without finishing this screen, so the options screen stays under it on
		// the back stack.
		case R.id.btn_abountopt: {
            startActivity(new Intent(this, About.class));
			break;
		}
		}
	}
	
	/**
	 * The setup order matters. The window feature comes before the layout, and the extras are read
	 * before qmOption is first used. Views are looked up before their visibility and text are set,
	 * and listeners are registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qmoption_input);
		
		appContext = this.getApplicationContext();
		activity = this;
		
		// Either key may be absent. A missing "qmparam" only leaves qmParam null, but "qmoption"
		// must be present for the fourYao test below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.containsKey("qmoption"))
				qmOption = (ParamConfig) extras.getSerializable("qmoption");
			if(extras.containsKey("qmparam"))
				qmParam = (PersonInfo) extras.getSerializable("qmparam");
		}
		
		titleUserTmDm = findViewById(R.id.titleusertmdm);
		agzShowCheck = findViewById(R.id.chkAgzShow);
		useTmDmCheck = findViewById(R.id.chkUseTmDm);
        showWfCheck = findViewById(R.id.chkShowWf);
		shenjiText = findViewById(R.id.tvShenji);
		jinSelTitle = findViewById(R.id.titleJinSel);
		dpShenTitle = findViewById(R.id.titleDpShen);
		sixJiaTitle = findViewById(R.id.titlesixjia);
		threeQiTitle = findViewById(R.id.titlethreeqi);
		kwTitle = findViewById(R.id.titlekw);
		mxTitle = findViewById(R.id.titlemx);
		fourZhuTitle = findViewById(R.id.titlefourzhu);
		jqTitle = findViewById(R.id.titlejq);
		shengPanFlayTitle = findViewById(R.id.titleShengPanFlay);
		panSelText = findViewById(R.id.tvPanSel);
		jinSelText = findViewById(R.id.tvJinSel);
		juSelText = findViewById(R.id.tvJuSel);
		jgTypeText = findViewById(R.id.tvJgType);
		ziShiFlagText = findViewById(R.id.tvZiShiFlag);
		agFlagText = findViewById(R.id.tvAgFlag);
		starWsText = findViewById(R.id.tvStarWs);
		flayStarText = findViewById(R.id.tvFlayStar);
		flayMenText = findViewById(R.id.tvFlayMen);
		noZmText = findViewById(R.id.tvNoZm);
		noTcText = findViewById(R.id.tvNoTc);
		dpShenText = findViewById(R.id.tvDpShen);
		sixJiaText = findViewById(R.id.tvSixJia);
		threeQiText = findViewById(R.id.tvThreeQi);
		zhangShengText = findViewById(R.id.tvZhangSheng);
		kwText = findViewById(R.id.tvKw);
		mxText = findViewById(R.id.tvMx);
		fourZhuText = findViewById(R.id.tvFourZhu);
		jqText = findViewById(R.id.tvJq);
		shengPanFlayText = findViewById(R.id.tvShengPanFlay);
		sunTimeText = findViewById(R.id.tvSunTime);
		provText = findViewById(R.id.tvProv);
		areaText = findViewById(R.id.tvArea);
		cityText = findViewById(R.id.tvCity);
        kongWangLegend = findViewById(R.id.tv_tsfh1);
        yiKongLegend = findViewById(R.id.tv_tsfh2);
        xingLegend = findViewById(R.id.tv_tsfh3);
        poLegend = findViewById(R.id.tv_tsfh4);
        muLegend = findViewById(R.id.tv_tsfh5);
        sizeTypeText = findViewById(R.id.tv_sizetype);

		dpShenDivider = findViewById(R.id.line10);
		sixJiaDivider = findViewById(R.id.line11);
		kwDivider = findViewById(R.id.line12);		
		jqDivider = findViewById(R.id.line14);		
				
		// Only fourYao == 0 hides the advanced rows; any other value shows them. The picker lists,
		// by contrast, add their extra items only when fourYao is exactly 1.
		if(qmOption.fourYao == 0) {
			titleUserTmDm.setVisibility(View.GONE);
			useTmDmCheck.setVisibility(View.GONE);
			dpShenText.setVisibility(View.GONE);
			
			dpShenTitle.setVisibility(View.GONE);
			sixJiaTitle.setVisibility(View.GONE);
			threeQiTitle.setVisibility(View.GONE);
			kwTitle.setVisibility(View.GONE);
			mxTitle.setVisibility(View.GONE);
			fourZhuTitle.setVisibility(View.GONE);
			jqTitle.setVisibility(View.GONE);
			shengPanFlayTitle.setVisibility(View.GONE);

			sixJiaText.setVisibility(View.GONE);
			threeQiText.setVisibility(View.GONE);
			kwText.setVisibility(View.GONE);
			mxText.setVisibility(View.GONE);
			fourZhuText.setVisibility(View.GONE);
			jqText.setVisibility(View.GONE);
			shengPanFlayText.setVisibility(View.GONE);
			
			dpShenDivider.setVisibility(View.GONE);
			sixJiaDivider.setVisibility(View.GONE);
			kwDivider.setVisibility(View.GONE);		
			jqDivider.setVisibility(View.GONE);		
		} else {
			titleUserTmDm.setVisibility(View.VISIBLE);
			useTmDmCheck.setVisibility(View.VISIBLE);
			dpShenText.setVisibility(View.VISIBLE);
			
			jinSelTitle.setVisibility(View.VISIBLE);
			jinSelText.setVisibility(View.VISIBLE);

			dpShenTitle.setVisibility(View.VISIBLE);
			sixJiaTitle.setVisibility(View.VISIBLE);
			threeQiTitle.setVisibility(View.VISIBLE);
			fourZhuTitle.setVisibility(View.VISIBLE);
			jqTitle.setVisibility(View.VISIBLE);
			shengPanFlayTitle.setVisibility(View.VISIBLE);

			sixJiaText.setVisibility(View.VISIBLE);
			threeQiText.setVisibility(View.VISIBLE);
			zhangShengText.setVisibility(View.VISIBLE);
			kwText.setVisibility(View.VISIBLE);
			mxText.setVisibility(View.VISIBLE);
			fourZhuText.setVisibility(View.VISIBLE);
			jqText.setVisibility(View.VISIBLE);
			shengPanFlayText.setVisibility(View.VISIBLE);
			
			dpShenDivider.setVisibility(View.VISIBLE);
			sixJiaDivider.setVisibility(View.VISIBLE);
			kwDivider.setVisibility(View.VISIBLE);		
			jqDivider.setVisibility(View.VISIBLE);		
		}
        // The legend labels use fixed text, and only their styling tells the marks apart.
        kongWangLegend.setText("空亡〇");
        yiKongLegend.setText("仪空◇");
        xingLegend.setText("刑");
        //设置删除线
        xingLegend.getPaint().setFlags(xingLegend.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        poLegend.setText("迫");
        //设置下划线
        poLegend.getPaint().setFlags(poLegend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        muLegend.setText("墓");
        //设置背景
        final Drawable background = this.getResources().getDrawable(R.drawable.text_background);
        muLegend.setBackground(background);

		// These two views are looked up after the legends but before their first use in the label
		// filling and listener registration below.
		thingShowCheck = findViewById(R.id.chkThingShow);
        uiStyleText = findViewById(R.id.chkUiStyle);
		
		// A box is checked only for a stored value of exactly 1.
		agzShowCheck.setChecked((qmOption.flyTg == 1 ? true : false));
		useTmDmCheck.setChecked((qmOption.useTmDm == 1 ? true : false));
        showWfCheck.setChecked((qmOption.showWf == 1 ? true : false));
		
		// This switch has no default, so an unknown shenJi leaves the layout's text in place.
		// On save, any unmatched label becomes 0.
		switch (qmOption.shenJi) {
		case 0:
			shenjiText.setText("不显示");
			break;
		case 1:
			shenjiText.setText("传统六壬");
			break;
		case 2:
			shenjiText.setText("地私门一");
			break;
		case 3:
			shenjiText.setText("地私门二");
			break;
		}
	
		// Reads through getPanType, the counterpart of the setPanType call on save. Codes 0, 1, 3,
		// 6, 10, 11, 12, 14 and 15 have labels, and any other value shows "飞盘", which saves back
		// as 1.
		switch (qmOption.getPanType()) {
		case 0:
			panSelText.setText("转盘");
			break;
		case 1:
			panSelText.setText("飞盘");
			break;
		case 3:
			panSelText.setText("星飞门转");
			break;
		case 6:
			panSelText.setText("张氏转盘");
			break;
		case 10:
			panSelText.setText("括囊");
			break;
		case 11:
			panSelText.setText("黄石公法");
			break;
		case 12:
			panSelText.setText("奇门法窍");
			break;
		case 14:
			panSelText.setText("神转飞盘");
			break;
        case 15:
            panSelText.setText("阴派飞转盘");
            break;
		default:
			panSelText.setText("飞盘");
			break;
		}
	
		// Any juType without a label, such as 4, shows "拆补" and saves as 0.
		switch (qmOption.getJuType()) {
		case 0:
			juSelText.setText("拆补");
			break;
		case 1:
			juSelText.setText("置闰");
			break;
		case 2:
			juSelText.setText("茅山");
			break;
		case 3:
			juSelText.setText("阴盘");
			break;
		case 9:
			juSelText.setText("张氏定局");
			break;
		default:
			juSelText.setText("拆补");
			break;
		}
	
		switch (qmOption.jinSel) {
		case 0:
			jinSelText.setText("直使起建");
			break;
		case 1:
			jinSelText.setText("时辰起建");
			break;
		case 2:
			jinSelText.setText("地盘月支起建");
			break;
		case 3:
			jinSelText.setText("天盘月建起建");
			break;
		default:
			jinSelText.setText("直使起建");
			break;
		}
	
		// Code 2 and any unknown code show "寄坤二宫", so saving turns them into 0.
		switch (qmOption.jgType) {
		case 0:
			jgTypeText.setText("寄坤二宫");
			break;
		case 1:
			jgTypeText.setText("八节寄宫");
			break;
		case 3:
			jgTypeText.setText("阳坤阴艮");
			break;
		case 4:
			jgTypeText.setText("阳艮阴坤");
			break;
		default:
			jgTypeText.setText("寄坤二宫");
			break;
		}
	
		if (qmOption.ziShiFlag == 0) {
			ziShiFlagText.setText("默认");
		} else {
			ziShiFlagText.setText("早晚子时");
		}
	
		// agFlag codes start at 1. A 0 or any other unknown value shows "鸣法" and saves as 1.
		switch (qmOption.agFlag) {
		case 1:
			agFlagText.setText("鸣法");
			break;
		case 2:
			agFlagText.setText("阴盘");
			break;
		case 3:
			agFlagText.setText("转盘1");
			break;
		case 4:
			agFlagText.setText("转盘2");
			break;
		case 5:
			agFlagText.setText("茅山");
			break;
		default:
			agFlagText.setText("鸣法");
			break;
		}
	
		switch (qmOption.starWs) {
		case 0:
			starWsText.setText("古星门旺衰");
			break;
		case 1:
			starWsText.setText("正五行旺衰");
			break;
		default:
			starWsText.setText("古星门旺衰");
			break;
		}
	
		switch (qmOption.flayStar) {
		case 0:
			flayStarText.setText("顺飞");
			break;
		case 1:
			flayStarText.setText("逆飞");
			break;
		case 2:
			flayStarText.setText("阳顺阴逆");
			break;
		default:
			flayStarText.setText("顺飞");
			break;
		}
	
		// The mapping runs opposite to the picker order: 0 shows "阳顺阴逆", while 1 and unknown
		// values show "全部顺飞".
		switch (qmOption.flayMen) {
		case 0:
			flayMenText.setText("阳顺阴逆");
			break;
		case 1:
			flayMenText.setText("全部顺飞");
			break;
		default:
			flayMenText.setText("全部顺飞");
			break;
		}
	
		switch (qmOption.noZm) {
		case 0:
			noZmText.setText("使用");
			break;
		case 1:
			noZmText.setText("中宫进一宫");
			break;
		case 2:
			noZmText.setText("中宫退一宫");
			break;
		case 3:
			noZmText.setText("中宫寄宫");
			break;
		default:
			noZmText.setText("使用");
			break;
		}
	
		switch (qmOption.noTc) {
		case 0:
			noTcText.setText("使用");
			break;
		case 1:
			noTcText.setText("弃用");
			break;
		default:
			noTcText.setText("使用");
			break;
		}
	
		// Any nonzero value shows "与天盘反向", so a stored 2 saves back as 1.
		if (qmOption.dpShen == 0) {
			dpShenText.setText("与天盘同向");
		} else {
			dpShenText.setText("与天盘反向");
		}
	
		// 0 and unknown values show "默认", which saves as 0.
		switch (qmOption.shengPanFlay) {
		case 1:
			shengPanFlayText.setText("飞排");
			break;
		case 2:
			shengPanFlayText.setText("转排");
			break;
		default:
			shengPanFlayText.setText("默认");
			break;
		}
	
		// 0 and unknown values show "寄六仪", which saves as 0.
		switch (qmOption.sixJia) {
		case 1:
			sixJiaText.setText("寄戊");
			break;
		case 2:
			sixJiaText.setText("寄癸");
			break;
		default:
			sixJiaText.setText("寄六仪");
			break;
		}
	
		// Each two-way option below shows its second label for any nonzero value. A stored 5, for
		// example, saves back as 1.
		if (qmOption.threeQi == 0) {
			threeQiText.setText("丁丙乙");
		} else {
			threeQiText.setText("乙丙丁");
		}
	
		if (qmOption.zhangSheng == 0) {
			zhangShengText.setText("十干生旺死绝");
		} else {
			zhangShengText.setText("五行长生");
		}
	
		if (qmOption.kw == 0) {
			kwText.setText("时柱");
		} else {
			kwText.setText("日柱");
		}
	
		if (qmOption.mx == 0) {
			mxText.setText("时柱");
		} else {
			mxText.setText("日柱");
		}
	
		if (qmOption.fourZhu == 0) {
			fourZhuText.setText("真实四柱");
		} else {
			fourZhuText.setText("虚拟四柱");
		}
	
		if (qmOption.jq == 0) {
			jqText.setText("定气法");
		} else {
			jqText.setText("平气法");
		}

        switch (qmOption.uiStyle) {
        case 1:
            uiStyleText.setText("刑墓文字显示");
            break;
        case 2:
            uiStyleText.setText("线框效果显示");
            break;
        default:
            uiStyleText.setText("不显示");
            break;

        }

        if (qmOption.sizeType == 1) {
            sizeTypeText.setText("大字体");
        } else {
            sizeTypeText.setText("标准字体");
        }

		// 0 and unknown values show "北京时", which saves as 0.
		switch (qmOption.sunTime) {
		case 1:
			sunTimeText.setText("地方时");
			break;
		case 2:
			sunTimeText.setText("真太阳时");
			break;
		default:
			sunTimeText.setText("北京时");
			break;
		}
	
		// prov, area and city must be non-null, since equals is called on them. An empty value
		// shows "北京" and saves as "北京" if the user leaves it.
		if (qmOption.prov.equals("")) {
			provText.setText("北京");
		} else {
			provText.setText(qmOption.prov);		
		}
		if (qmOption.area.equals("")) {
			areaText.setText("北京");
		} else {
			areaText.setText(qmOption.area);
		}
		if (qmOption.city.equals("")) {
			cityText.setText("北京");
		} else {
			cityText.setText(qmOption.city);		
		}
	
		// Checked only when thing is exactly 1.
		thingShowCheck.setChecked((qmOption.thing == 1 ? true : false));
		
		// The buttons are looked up here, just before they get their listener.
		saveButton = findViewById(R.id.btn_saveopt);
		cancelButton = findViewById(R.id.btn_cancelopt);
        aboutButton = findViewById(R.id.btn_abountopt);
		regCodeButton = findViewById(R.id.btn_regcode);
		
		// Every label and button shares this activity as its listener, and onClick(View) routes
		// them by id. The titles, dividers and legends get no listener.
		shenjiText.setOnClickListener(this);
		panSelText.setOnClickListener(this);
		jinSelText.setOnClickListener(this);
		juSelText.setOnClickListener(this);
		jgTypeText.setOnClickListener(this);
		ziShiFlagText.setOnClickListener(this);
		agFlagText.setOnClickListener(this);
		starWsText.setOnClickListener(this);
		flayStarText.setOnClickListener(this);
		flayMenText.setOnClickListener(this);
		noZmText.setOnClickListener(this);
		noTcText.setOnClickListener(this);
		dpShenText.setOnClickListener(this);
		sixJiaText.setOnClickListener(this);
		threeQiText.setOnClickListener(this);
		zhangShengText.setOnClickListener(this);
		kwText.setOnClickListener(this);
		mxText.setOnClickListener(this);
		fourZhuText.setOnClickListener(this);
		jqText.setOnClickListener(this);
        sizeTypeText.setOnClickListener(this);
		shengPanFlayText.setOnClickListener(this);
		sunTimeText.setOnClickListener(this);
		cityText.setOnClickListener(this);
        uiStyleText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
		regCodeButton.setOnClickListener(this);
		
	}
	
}
