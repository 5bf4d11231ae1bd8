/*
 * Maps a compass angle in degrees to a Chinese direction label, either one of eight 45-degree
 * sectors or one of twenty-four 15-degree mountain sectors. Both methods are static, so the lazily
 * created singleton holds no state that they use.
 */
package com.zy.android.qm.util;

/**
 * 罗盘辅助类，用于返回正向和山向的名称
 * 
 */
public final class CompassHelper
{
	//单例对象
	private static CompassHelper instance;
	
	public static CompassHelper getInstance()
	{
		if(instance==null)
			instance=new CompassHelper();
		return instance;
	}

	//根据角度取得正向
    public static String getCardinalDirection(float angle)
    {
        String result = "";
        // Values above 337.5 or below 22.5, including negatives and angles past 360, all give 正北.
        // Exact boundaries such as 22.5 or 67.5 go to the diagonal sectors, whose bounds are
        // inclusive, while the cardinal sectors use strict bounds. NaN matches no branch and
        // returns the empty string.
        if (angle > 337.5 || angle < 22.5)
            result = "正北";
        else if (angle >= 22.5 && angle <= 67.5)
            result = "东北";
        else if (angle > 67.5 && angle < 112.5)
            result = "正东";
        else if (angle >= 112.5 && angle <= 157.5)
            result = "东南";
        else if (angle > 157.5 && angle < 202.5)
            result = "正南";
        else if (angle >= 202.5 && angle <= 247.5)
            result = "西南";
        else if (angle > 247.5 && angle < 292.5)
            result = "正西";
        else if (angle >= 292.5 && angle <= 337.5)
            result = "西北";
        return result;
    }

    //根据角度取得山向
    public static String getMountainName(float angle)
    {
        String result = "";
        // Each sector is 15 degrees wide with an inclusive lower bound and is centred on a
        // multiple of 15; 子 wraps through zero from 352.5 to 7.5. Example: 100 lies in 97.5 to
        // 112.5 and gives 乙. Angles of 352.5 and above (including those past 360) or below 7.5
        // (including negatives) give 子, and NaN returns the empty string.
        if (angle >= 352.5 || angle < 7.5)
            result = "子";
        else if (angle >= 7.5 && angle < 22.5)
            result = "癸";
        else if (angle >= 22.5 && angle < 37.5)
            result = "丑";
        else if (angle >= 37.5 && angle < 52.5)
            result = "艮";
        else if (angle >= 52.5 && angle < 67.5)
            result = "寅";
        else if (angle >= 67.5 && angle < 82.5)
            result = "甲";
        else if (angle >= 82.5 && angle < 97.5)
            result = "卯";
        else if (angle >= 97.5 && angle < 112.5)
            result = "乙";
        else if (angle >= 112.5 && angle < 127.5)
            result = "辰";
        else if (angle >= 127.5 && angle < 142.5)
            result = "巽";
        else if (angle >= 142.5 && angle < 157.5)
            result = "巳";
        else if (angle >= 157.5 && angle < 172.5)
            result = "丙";
        else if (angle >= 172.5 && angle < 187.5)
            result = "午";
        else if (angle >= 187.5 && angle < 202.5)
            result = "丁";
        else if (angle >= 202.5 && angle < 217.5)
            result = "未";
        else if (angle >= 217.5 && angle < 232.5)
            result = "坤";
        else if (angle >= 232.5 && angle < 247.5)
            result = "申";
        else if (angle >= 247.5 && angle < 262.5)
            result = "庚";
        else if (angle >= 262.5 && angle < 277.5)
            result = "酉";
        else if (angle >= 277.5 && angle < 292.5)
            result = "辛";
        else if (angle >= 292.5 && angle < 307.5)
            result = "戌";
        else if (angle >= 307.5 && angle < 322.5)
            result = "乾";
        else if (angle >= 322.5 && angle < 337.5)
            result = "亥";
        else if (angle >= 337.5 && angle < 352.5)
            result = "壬";
        return result;
    }
}
