/*
 * Handles the tabs that choose the chart method. Each click hides the panel, logs a Flurry event
 * named after the method and writes the method code into the panel's shared param. It then stores
 * param in a fresh Bundle under "qmparam" and launches QiMen through QiMenTitleBar.launch. The
 * codes are tvCb 0, tvZr 1, tvMs 2, tvWfn 3, tvYuNi 4, tvSx 5 and tvJk 6.
 */
package com.zy.android.qm.view;

import android.os.Bundle;
import android.view.View;

import com.zy.android.qm.R;

final class QiMenTabListener implements View.OnClickListener {

  final QiMenTitleBar panel;

  QiMenTabListener(QiMenTitleBar panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    // Runs before the switch, so a click from an unmatched view still hides the panel.
    panel.setVisibility(View.GONE);
    switch (v.getId()) {
    case R.id.tvCb:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][拆补]");
      panel.bundle = new Bundle();
      // panel.param itself is changed, so the chosen qgType stays on it after the launch and into
      // later clicks.
      panel.param.qgType = 0;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    case R.id.tvZr:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][置润]");
      panel.bundle = new Bundle();
      panel.param.qgType = 1;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    case R.id.tvMs:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][茅山法]");
      panel.bundle = new Bundle();
      panel.param.qgType = 2;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    case R.id.tvWfn:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][道家阴盘]");
      panel.bundle = new Bundle();
      panel.param.qgType = 3;
      // Only this method also resets sdJuNum to 0 before launching.
      panel.param.sdJuNum = 0;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    case R.id.tvYuNi:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][宋氏奇门]");
      panel.bundle = new Bundle();
      panel.param.qgType = 4;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    case R.id.tvSx:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][山向奇门]");
      panel.bundle = new Bundle();
      panel.param.qgType = 5;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    case R.id.tvJk:
      com.flurry.android.FlurryAgent.logEvent("[起局方式][金口奇门]");
      panel.bundle = new Bundle();
      panel.param.qgType = 6;
      panel.bundle.putSerializable("qmparam", panel.param);
      QiMenTitleBar.launch(panel.activity, QiMen.class, panel.bundle);
      break;
    default:
      break;

    }

  }

}
