/*
 * Holds app-wide settings as public static fields: command name strings, an API key field, the tip
 * list file name, four page sizes from 10 to 45, two retry counts, and two eleven-entry string
 * tables of result key names and room explanation labels. None is final, so any class can reassign
 * them at runtime and every later reader sees the new value.
 */
package com.zy.android.qm.util;

public final class AppConstants
{
	public static String cmdGetFsResult="getfsresult";
	public static String cmdAstroCommand="astrocommand";
	public static String cmdLogin="login";
	public static String cmdGetVerInfo="getverinfo";
	/**
	 * api密钥
	 */
	public static String apiKey="YOUR_API_KEY";
	/**
	 * 提示列表文件
	 */
	public static String tipListFile="tiplist.xml";
	public static int pageSizeSmall=10;
	public static int pageSizeMedium=20;
	public static int pageSizeLarge=40;
	public static int pageSizeXLarge=45;
	public static int retryCount=6;
	public static int maxRetries=11;
	/**
	 * 结果的键名
	 */
	public static String[] resultNames={
		"sSkResult",
		"sWsResult",
		"sSfResult",
		"sWsjResult",
		"sKtResult",
		"sCfResult",
		"OtherWs0",
		"OtherWs1",
		"OtherWs2",
		"OtherWs3",
		"OtherWs4"
	};
	
	/**
	 * 房间的解释
	 */
	public static String[] roomExplanations={
		"大门解释",	//0
		"卧室解释",	//1
		"书房解释",	//2
		"卫生间解释",//3
		"客厅解释",	//4
		"厨房解释",	//5
		"次卧1解释",//6
		"次卧2解释",//7
		"次卧3解释",//8
		"次卧4解释",//9
		"次卧5解释" //10
	};
}
