/*
 * Click listener whose handler ignores the click.
 */
package com.zy.android.qm.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

  final BaseInfo info;

  NoOpClickListener(BaseInfo info) {
    this.info = info;
  }

  @Override
  public void onClick(View v) {

  }
}
