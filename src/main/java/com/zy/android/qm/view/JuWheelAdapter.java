package com.zy.android.qm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The simple Array wheel adapter
 *
 */
public final class JuWheelAdapter extends kankan.wheel.widget.a.c {
    final JuPickerDialog owner;

    private int initialIndex = 0;

    /**
     * Constructor
     *
     * @param context
     * @param modelList
     *            the items
     */
    public JuWheelAdapter(JuPickerDialog dateTimePickerDialog, Context context,
                          String[] modelList) {
        super(context, modelList);

        // Set once here; nothing in this class reads it.
        owner = dateTimePickerDialog;
        initialIndex = 0;

        a(20);
    }

    @Override
    public final View a(int index, View cachedView,
                        ViewGroup parentW) {
        // Both overrides only call the superclass, so rendering matches the superclass exactly.
        View view = super.a(index, cachedView,
                parentW);

        return view;
    }

    @Override
    protected final void a(TextView view) {
        super.a(view);
    }
}
