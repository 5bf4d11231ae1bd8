package com.zy.android.qm.view;

import android.content.DialogInterface;

final class BaseInfoDismissTwoListener implements DialogInterface.OnDismissListener {

  final BaseInfo info;

  BaseInfoDismissTwoListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    info.buildDialog = null;
  }
}
