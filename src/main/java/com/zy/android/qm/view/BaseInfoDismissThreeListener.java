package com.zy.android.qm.view;

import android.content.DialogInterface;

final class BaseInfoDismissThreeListener implements DialogInterface.OnDismissListener {

  final BaseInfo info;

  BaseInfoDismissThreeListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
   info.birthDialog = null;
  }
}
