/*
 * Click listener that finishes the owning activity.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {

  final Activity owner;

  FinishClickListener(Activity owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.finish();
  }
}
