package com.zy.android.qm.view;

import android.content.DialogInterface;

final class BaseInfoDismissOneListener implements DialogInterface.OnDismissListener {

  final BaseInfo info;

  BaseInfoDismissOneListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    info.genderDialog = null;
  }
}
