/*
 * Settings screen that shows the about layout under a title bar whose left back button is wired to
 * AboutCloseListener.
 */
package com.zy.android.qm.view;

import android.os.Bundle;
import android.view.Window;

import com.zy.android.qm.R;

/**
 * 设置--->关于
 * 
 */
public class About extends AbsActivity
{
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView or the platform throws; the base onCreate sets no
        // content, so calling super first is allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_setting);
        setTitleText(getString(R.string.about));
        setLeftButton(getString(R.string.nd_back), R.drawable.btn_back);
        setLeftButtonListener(new AboutCloseListener(this));
    }
}
