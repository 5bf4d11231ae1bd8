/*
 * Array-backed wheel adapter shared by the mountain-facing and ju wheels of SxQmPickerDialog;
 * besides fixing the text size it leaves item views and styling to ArrayWheelAdapter.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The simple Array wheel adapter
 *
 */
public final class SxQmWheelAdapter extends ArrayWheelAdapter {
    final SxQmPickerDialog owner;

    private int initialIndex = 0;

    /**
     * Constructor
     *
     * @param context
     * @param modelList
     *            the items
     */
    public SxQmWheelAdapter(SxQmPickerDialog sxQmPickerDialog, Context context,
                            String[] modelList) {
        super(context, modelList);

        owner = sxQmPickerDialog;
        initialIndex = 0;

        // Applied by the base adapter whenever it styles an item's TextView.
        setTextSize(20);
    }

    @Override
    public final View getItem(int index, View cachedView,
                        ViewGroup parentW) {
        // Delegates unchanged, as does configureTextView.
        return super.getItem(index, cachedView,
                parentW);
    }

    @Override
    protected final void configureTextView(TextView view) {
        super.configureTextView(view);
    }
}
