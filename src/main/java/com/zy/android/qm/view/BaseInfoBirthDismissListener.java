/*
 * Sets BaseInfo's birthDialog back to null whenever that dialog is dismissed, so a closed birth
 * dialog is no longer referenced.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class BaseInfoBirthDismissListener implements DialogInterface.OnDismissListener {

  final BaseInfo info;

  BaseInfoBirthDismissListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
   info.birthDialog = null;
  }
}
