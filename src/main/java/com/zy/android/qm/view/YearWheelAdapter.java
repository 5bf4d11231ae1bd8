/*
 * Numeric wheel adapter for years 1901 to 2099 with text size 25; getItem records the index it was
 * last asked to render before delegating to NumericWheelAdapter.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 年份选择的数字轮适配器，范围1901到2099
 *
 */
public final class YearWheelAdapter extends NumericWheelAdapter {
    final SxQmPickerDialog owner;

    // 最近一次取得的条目索引
    int lastItemIndex;

    int initialIndex = 0;

    /**
     * Constructor
     *
     * @param context
     */
    public YearWheelAdapter(SxQmPickerDialog sxQmPickerDialog, Context context) {
        super(context, 1901, 2099);
        owner = sxQmPickerDialog;
        setTextSize(25);
    }

    @Override
    public final View getItem(int index, View cachedView,
                        ViewGroup parentW) {
        // The wheel may render several rows in turn, so this need not be the selected item;
        // readYear uses the wheel's current item instead.
        lastItemIndex = index;
        return super.getItem(index, cachedView,
                parentW);
    }

    @Override
    protected final void configureTextView(TextView view) {
        super.configureTextView(view);
    }
}
