/*
 * Process-wide static state: two untyped maps that AppExit clears, the current network type
 * (extranet by default), and a two-dimensional grid of sub-info records.
 */
package com.zy.android.qm.util;

import com.zy.android.qm.model.SubInfo;

import java.util.HashMap;

/**
 * 全局缓存对象
 */
public final class AppCache 
{
	public static HashMap pageCache=new HashMap();
	public static HashMap resultCache=new HashMap();
	public static NetType netType=NetType.ntExtranet;
	public static SubInfo[][] sectorGrid;
}
