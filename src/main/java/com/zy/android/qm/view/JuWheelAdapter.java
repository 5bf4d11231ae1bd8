/*
 * Array-backed wheel adapter for the ju picker's item names that only fixes the text size; item
 * views and text styling are left to ArrayWheelAdapter.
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
public final class JuWheelAdapter extends ArrayWheelAdapter {
    final JuPickerDialog owner;

    private int initialIndex = 0;

    /**
     * Constructor
     *
     * @param context
     * @param modelList
     *            the items
     */
    public JuWheelAdapter(JuPickerDialog juPickerDialog, Context context,
                          String[] modelList) {
        super(context, modelList);

        owner = juPickerDialog;
        initialIndex = 0;

        // Size used when the base adapter styles each item's TextView.
        setTextSize(20);
    }

    @Override
    public final View getItem(int index, View cachedView,
                        ViewGroup parentW) {
        // Delegates unchanged, as configureTextView below does too.
        return super.getItem(index, cachedView,
                parentW);
    }

    @Override
    protected final void configureTextView(TextView view) {
        super.configureTextView(view);
    }
}
