/*
 * Starts the device-identifier SDK as the application comes up. attachBaseContext calls
 * JLibrary.InitEntry before onCreate; onCreate then registers an IdCallback that wraps idListener
 * and keeps the SDK's return code and a tracking flag in static fields. initDone is cleared in
 * onCreate and only markInitDone sets it back to true.
 */
package com.zy.android.qm.view;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 类的介绍:主要用来初始化OAID
 */
public class MyApplication extends Application
{
    private static boolean limitedTracking = false;
    private static boolean initDone = false;
    private static int initResult = 0;
    
    /**
     * The listener is given this application and is wrapped by the callback built in onCreate.
     */
    private IdListener idListener = new IdListenerImpl(this);
    
    public static void markInitDone() {
        initDone = true;
    }
    
    static String oaid ;
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A failure here is only printed, and startup goes on to onCreate.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared before the SDK starts, so it reads true only after markInitDone is called during
        // this run.
        initDone = false;
        IdCallback callback = new IdCallback(idListener);
        //注册获取ID的方法
        int res = MdidSdkHelper.InitSdk(getApplicationContext(), true, callback);
        initResult = res;
        // Only a return value of 1008614 sets limitedTracking to true; the other listed codes set
        // it to false, and any unlisted code leaves it at its previous value, which starts false.
        if (res == 1008612) {
            limitedTracking = false;
        } else if (res == 1008613) {
            limitedTracking = false;
        } else if (res == 1008611) {
            limitedTracking = false;
        } else if (res == 1008614) {
            limitedTracking = true;
        } else if (res == 1008615) {
            limitedTracking = false;
        }
        Log.d(callback.getClass().getSimpleName(), "return value: " + String.valueOf(res));
    }
}
