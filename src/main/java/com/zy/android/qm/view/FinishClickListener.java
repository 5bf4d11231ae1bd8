package com.zy.android.qm.view;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {

  final Activity info;

  FinishClickListener(Activity info) {
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    info.finish();
  }
}
