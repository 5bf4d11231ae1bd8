package com.zy.android.qm.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

  final BaseInfo info;

  FinishClickListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    info.finish();
  }
}
