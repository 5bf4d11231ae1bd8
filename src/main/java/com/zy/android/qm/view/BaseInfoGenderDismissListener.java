/*
 * Sets BaseInfo's genderDialog back to null whenever that dialog is dismissed, so a closed gender
 * dialog is no longer referenced.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

final class BaseInfoGenderDismissListener implements DialogInterface.OnDismissListener {

  final BaseInfo info;

  BaseInfoGenderDismissListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    info.genderDialog = null;
  }
}
