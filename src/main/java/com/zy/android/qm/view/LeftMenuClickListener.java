/*
 * Handles taps on the chart-mode side menu. It hides the menu, tells the host QiMen about it, and
 * then picks a mode from the tapped view's id. The mode is written as pdType into the menu's
 * shared PersonInfo, packed into a fresh Bundle under "qmparam" and passed to
 * LeftMenuView.launchQiMen, which starts a new QiMen and finishes the current one.
 */
package com.zy.android.qm.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zy.android.qm.R;

final class LeftMenuClickListener implements View.OnClickListener {
    final LeftMenuView leftMenu;

    LeftMenuClickListener(LeftMenuView leftMenuView) {
        leftMenu = leftMenuView;
    }

    public final void onClick(View view) {
        // The menu is hidden first, so it disappears even when the change-chart checks below
        // refuse to launch. The cast on the next line needs setHostActivity to have been called
        // with a QiMen.
        leftMenu.setVisibility(View.GONE);
        ((QiMen) leftMenu.hostActivity).onClick(leftMenu); // QiMen drops the popup and clears its flag
        switch (view.getId()) {
            case R.id.tvFp:
                com.flurry.android.FlurryAgent.logEvent("[排盘方式][飞盘]");
                leftMenu.launchBundle = new Bundle();
                // LeftMenuView's constructor reads pdType to choose its highlighted entry, using
                // the same numbers as these cases: fp 1, zp 0, xfmz 3, bp 2, kr 10.
                leftMenu.qmParams.pdType = 1;
                leftMenu.launchBundle.putSerializable("qmparam", leftMenu.qmParams);
                LeftMenuView.launchQiMen(leftMenu.hostActivity, QiMen.class, leftMenu.launchBundle);
                break;
            case R.id.tvZp:
                com.flurry.android.FlurryAgent.logEvent("[排盘方式][转盘]");
                leftMenu.launchBundle = new Bundle();
                leftMenu.qmParams.pdType = 0;
                leftMenu.launchBundle.putSerializable("qmparam", leftMenu.qmParams);
                LeftMenuView.launchQiMen(leftMenu.hostActivity, QiMen.class, leftMenu.launchBundle);
                break;
            case R.id.tvXfMz:
                com.flurry.android.FlurryAgent.logEvent("[排盘方式][星飞门转]");
                leftMenu.launchBundle = new Bundle();
                leftMenu.qmParams.pdType = 3;
                leftMenu.launchBundle.putSerializable("qmparam", leftMenu.qmParams);
                LeftMenuView.launchQiMen(leftMenu.hostActivity, QiMen.class, leftMenu.launchBundle);
                break;
            case R.id.tvBp:
                // Change-chart needs a palace picked first. A negative bpGong means none is
                // chosen, so only a toast is shown and nothing launches.
                if (leftMenu.qmParams.bpGong < 0) {
                    Toast.makeText(leftMenu.hostActivity, "请先选中要变盘的宫位", Toast.LENGTH_LONG).show();
                    break;
                }
                // A star or a door must also be set. With both at 0 the tap again only shows a
                // toast. Unlike the other entries, this path logs no analytics event.
                if ((leftMenu.qmParams.bpStar == 0) && (leftMenu.qmParams.bpMen == 0)) {
                    Toast.makeText(leftMenu.hostActivity, "要变盘的星或门不能同时为空", Toast.LENGTH_LONG).show();
                    break;
                }
                leftMenu.launchBundle = new Bundle();
                leftMenu.qmParams.pdType = 2;
                leftMenu.launchBundle.putSerializable("qmparam", leftMenu.qmParams);
                LeftMenuView.launchQiMen(leftMenu.hostActivity, QiMen.class, leftMenu.launchBundle);
                break;
            case R.id.tvKr:
                com.flurry.android.FlurryAgent.logEvent("[起局方式][括囊]");
                leftMenu.launchBundle = new Bundle();
                leftMenu.qmParams.pdType = 10;
                leftMenu.launchBundle.putSerializable("qmparam", leftMenu.qmParams);
                LeftMenuView.launchQiMen(leftMenu.hostActivity, QiMen.class, leftMenu.launchBundle);
                break;
            default:
                break;
        }
    }
}
