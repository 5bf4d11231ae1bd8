/*
 * Keeps a process-wide list of activities, maintained by addActivity and removeActivity, so that
 * finishAll can finish all of them at once.
 */
package com.zy.android.qm.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出时全部关闭
 *
 */
public final class ActivityTracker
{
	private static ActivityTracker instance;
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityTracker getInstance()
	{
		if(instance==null)
			instance=new ActivityTracker();
		return instance;
	}

	public static void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public static void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	public static void finishAll()
	{
		// Walks a copy, so a removeActivity call made during finish cannot change the list being
		// iterated.
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
		activities.clear();
	}
}
