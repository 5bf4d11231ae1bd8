/*
 * Forwards the tap to the static PeoInfo.startPaipan with its PeoInfo; the tapped view is not
 * read.
 */
package com.zy.android.qm.view;

import android.view.View;

/**
 * 开始排盘 on PeoInfo.
 */
final class StartClickListener implements View.OnClickListener {

  final PeoInfo info;

  StartClickListener(PeoInfo info) {
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    PeoInfo.startPaipan(info);
  }
}
