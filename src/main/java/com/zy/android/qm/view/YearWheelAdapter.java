package com.zy.android.qm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 年份选择的数字轮适配器，范围1901到2099
 *
 */
public final class YearWheelAdapter extends kankan.wheel.widget.a.d {
    final SxQmPickerDialog owner;

    // 最近一次取得的条目索引
    int currentYear;

    int initialIndex = 0;

    /**
     * Constructor
     *
     * @param context
     */
    public YearWheelAdapter(SxQmPickerDialog sxQmPickerDialog, Context context) {
        // The bounds 1901 and 2099 are passed straight to the superclass.
        super(context, 1901, 2099);
        owner = sxQmPickerDialog;
        a(25);
    }

    @Override
    public final View a(int index, View cachedView,
                        ViewGroup parentW) {
        // Stores the index argument of the latest call, not a year value.
        currentYear = index;
        return super.a(index, cachedView,
                parentW);
    }

    @Override
    protected final void a(TextView view) {
        super.a(view);
    }
}
