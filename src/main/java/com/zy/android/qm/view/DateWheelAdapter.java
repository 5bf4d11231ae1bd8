package com.zy.android.qm.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class DateWheelAdapter extends kankan.wheel.widget.a.d {

  final DateWheelDialog picker;

  int currentItem;
  int defaultIndex;

  public DateWheelAdapter(final DateWheelDialog picker,
      Context context, int itemResource, int itemTextResource,
      int defaultIndex) {
    super(context, itemResource, itemTextResource);
    this.picker = picker;
    this.defaultIndex = defaultIndex;
    this.a(25);
  }

  @Override
  public View a(int index, View cachedView, ViewGroup parent) {
    currentItem = index;
    View view = super.a(index, cachedView, parent);
    return view;
  }

  @Override
  protected void a(TextView itemText) {
    super.a(itemText);
  }

}
