/*
 * Shows a picker with three wheels, for mountain-facing pair, ju and year, and returns the chosen
 * values on request. show fills the wheels, resets their selections and builds an AlertDialog with
 * the caller's OK listener and SxQmPickerCancelListener. onChanged does nothing, so the index
 * fields hold only the start values until readSx, readJu or readYear pulls the wheel's current
 * item.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zy.android.qm.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public final class SxQmPickerDialog implements OnWheelChangedListener {

    private Context context;

    private AlertDialog dialog;


    private WheelView sxWheel;


    //当前选择的山向
    private int sxIndex;


    private WheelView juWheel;
    //当前选择的局数
    int juIndex;

    private WheelView yearWheel;
    //当前选择的年份索引
    private int yearIndex;

    public final SxQmPickerDialog show(Context c, String hint,
                                        DialogInterface.OnClickListener yesButtonListener) {
        context = c;

        View v = LayoutInflater.from(context).inflate(R.layout.sxqmwheel, null);
        sxWheel = v.findViewById(R.id.wheel_sx);
        juWheel = v.findViewById(R.id.wheel_ju);
        yearWheel = v.findViewById(R.id.wheel_lyear);
        //山向名称的数组，一共24个山向
        String[] sxList = {"壬山丙向", "子山午向", "癸山丁向", "丑山未向", "艮山坤向", "寅山申向",
                "甲山庚向", "卯山酉向", "乙山辛向", "辰山戌向", "巽山乾向", "巳山亥向", "丙山壬向", "午山子向", "丁山癸向", "未山丑向", "坤山艮向", "申山寅向",
                "庚山甲向", "酉山卯向", "辛山乙向", "戌山辰向", "乾山巽向", "亥山巳向"};

        // The list pairs each entry i with its reverse at i + 12, e.g. index 0 "壬山丙向" and index 12
        // "丙山壬向".
        sxIndex = 0;
        sxWheel.setViewAdapter(new SxQmWheelAdapter(this, context, sxList));
        sxWheel.setCurrentItem(sxIndex);
        sxWheel.addChangingListener(this);
        sxWheel.setVisibleItems(6);

        //取得一个局的名字的数组，一共9个局
        String[] juList = {"1局", "2局", "3局", "4局", "5局", "6局", "7局", "8局", "9局"};

        // The index is one less than the label, e.g. "3局" is index 2; readJu returns this index.
        juIndex = 0;
        juWheel.setViewAdapter(new SxQmWheelAdapter(this, context, juList));
        juWheel.setCurrentItem(juIndex);
        juWheel.addChangingListener(this);
        juWheel.setVisibleItems(6);

        // 年份从1901到2099，默认选中索引112
        yearIndex = 112;

        // Item index 0 shows 1901 and index 198 shows 2099, so the index is the year minus 1901.
        yearWheel.setViewAdapter(new YearWheelAdapter(this, context));
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.addChangingListener(this);
        yearWheel.setVisibleItems(5);


        AlertDialog.Builder builder =
                new AlertDialog.Builder(context).setTitle(hint).setView(v)
                        .setPositiveButton("确定", yesButtonListener);
        builder.setNegativeButton("取消", new SxQmPickerCancelListener(this));
        dialog = builder.show();

        return this;
    }

    public final boolean isOwnDialog(DialogInterface dlg) {
        // Identity check against the AlertDialog from the latest show.
        return dialog != null && dialog == dlg;
    }

    public final AlertDialog getDialog() {
        return dialog;
    }

    /**
     * All read methods require show first, because the wheels are null until then.
     */
    public final int readSx() {
        sxIndex = sxWheel.getCurrentItem();
        return sxIndex;
    }

    public final int readJu() {
        juIndex = juWheel.getCurrentItem();
        return juIndex;
    }

    /**
     * yearIndex is updated, but the returned value is the year parsed from the item text, e.g.
     * index 0 returns 1901.
     */
    public final int readYear() {
        yearIndex = yearWheel.getCurrentItem();
        String yearS = (String) yearWheel.getViewAdapter().getItemText(yearWheel.getCurrentItem());
        return Integer.parseInt(yearS);
    }

    @Override
    public final void onChanged() {
    }
}
