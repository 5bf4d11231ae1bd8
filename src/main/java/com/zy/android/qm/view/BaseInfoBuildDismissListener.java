/*
 * Sets BaseInfo's buildDialog back to null whenever that dialog is dismissed, so a closed build
 * dialog is no longer referenced.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class BaseInfoBuildDismissListener implements DialogInterface.OnDismissListener {

  final BaseInfo info;

  BaseInfoBuildDismissListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    info.buildDialog = null;
  }
}
