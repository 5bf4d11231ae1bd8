/*
 * Handles a tap on one of the sidebar's four chart-family tabs: hides the sidebar, records a
 * Flurry event, writes the family number 0 to 3 into the shared param, and reopens QiMen with it
 * under "qmparam" while finishing the current activity.
 */
package com.zy.android.qm.view;

import android.os.Bundle;
import android.view.View;

import com.zy.android.qm.R;

//定义右边的每个tab的点击事件处理对象
final class RightTabClickListener implements View.OnClickListener {
    final QiMenRightTabs rightTabs;

    RightTabClickListener(QiMenRightTabs tabs) {
    	rightTabs = tabs;
    }

	@Override
	public final void onClick(View v) {
		// Hidden first, so even an unrecognised id closes the sidebar.
		rightTabs.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.tvSj:
			com.flurry.android.FlurryAgent.logEvent("[奇门类型][时家]") ;
			rightTabs.bundle = new Bundle();
			// param is changed in place, so the sidebar's PersonInfo object carries the new flag
			// too.
			rightTabs.param.sjRjFlag = 0;//按时家排布奇门遁甲
			rightTabs.bundle.putSerializable("qmparam", rightTabs.param);
			// rightTabs.activity must have been set through setActivity, since launch builds the
			// Intent from it and then finishes it.
			QiMenRightTabs.launch(rightTabs.activity, QiMen.class, rightTabs.bundle);
			break;
		case R.id.tvRj:
			com.flurry.android.FlurryAgent.logEvent("[奇门类型][日家]") ;
			rightTabs.bundle = new Bundle();
			rightTabs.param.sjRjFlag = 1;//按日家排布奇门遁甲
			rightTabs.bundle.putSerializable("qmparam", rightTabs.param);
			QiMenRightTabs.launch(rightTabs.activity, QiMen.class, rightTabs.bundle);
			break;
		case R.id.tvYj:
			com.flurry.android.FlurryAgent.logEvent("[奇门类型][月家]") ;
			rightTabs.bundle = new Bundle();
			rightTabs.param.sjRjFlag = 2;//按月家排布奇门遁甲
			rightTabs.bundle.putSerializable("qmparam", rightTabs.param);
			QiMenRightTabs.launch(rightTabs.activity, QiMen.class, rightTabs.bundle);
			break;
		case R.id.tvNj:
			com.flurry.android.FlurryAgent.logEvent("[奇门类型][年家]") ;
			rightTabs.bundle = new Bundle();
			rightTabs.param.sjRjFlag = 3;//按年家排布奇门遁甲
			rightTabs.bundle.putSerializable("qmparam", rightTabs.param);
			QiMenRightTabs.launch(rightTabs.activity, QiMen.class, rightTabs.bundle);
			break;
		default:
			break;
		}
	}
}
