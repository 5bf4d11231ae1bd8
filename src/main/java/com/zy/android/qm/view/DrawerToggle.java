/*
 * Configures the support-library ActionBarDrawerToggle for the calendar's DrawerLayout and keeps
 * its WnlMain.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

import com.zy.android.qm.R;

/**
 * The calendar's drawer toggle. The screen has no action bar, so only the drawer's own
 * open and close state is followed.
 */
final class DrawerToggle extends ActionBarDrawerToggle {
    final WnlMain owner;

    DrawerToggle(WnlMain wnlMain, Activity activity, DrawerLayout drawerLayout) {
        // drawer_shadow is passed as the toggle image, and title_wnl serves as both the open and
        // the close description.
        super(activity, drawerLayout, R.drawable.drawer_shadow, R.string.title_wnl, R.string.title_wnl);
        owner = wnlMain;
    }
}
