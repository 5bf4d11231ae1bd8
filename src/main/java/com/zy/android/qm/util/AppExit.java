/*
 * Shuts the app down in a fixed order: clears both caches and the two model singletons, drops the
 * sector grid, closes the database singleton, asks the activity tracker to finish its activities,
 * and ends the process with status 0.
 */
package com.zy.android.qm.util;

import android.util.Log;

import com.zy.android.qm.db.FengShuiDbHelper;
import com.zy.android.qm.model.ExtraParams;
import com.zy.android.qm.model.ProfessInfo;

/**
 * 退出当前应用
 *
 */
public final class AppExit
{
    public static void exitApp()
    {
    	AppCache.resultCache.clear();
        AppCache.pageCache.clear();
        if(ExtraParams.instance != null){
        	ExtraParams.clearInstance();
        	Log.e("AppExit ", " ExtraParams.instance != null");
        }
        if(ProfessInfo.instance != null){
        	ProfessInfo.clearInstance();
        	Log.e("AppExit ", " ProfessInfo.instance != null");
        }
        Log.e("AppExit ", " 退出程序");
        	//退出当前程序(相关资源在此释放)
        	AppCache.sectorGrid = null;
    		// getInstance builds the helper if none exists yet, so this close can run on a freshly
    		// created instance.
    		FengShuiDbHelper.getInstance().close();
        	ActivityTracker.finishAll();
        	System.exit(0);
    }
}
