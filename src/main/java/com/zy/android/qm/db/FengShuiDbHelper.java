/*
 * Lazily creates one instance of the base helper and returns it only as the connection interface,
 * so callers can do nothing with it but close it.
 */
package com.zy.android.qm.db;

/**
 * 风水数据库操作
 */
public final class FengShuiDbHelper extends BaseDbHelper{
	private static DbConnection instance;
	
	private FengShuiDbHelper(){
		tag="FengShuiDBHelper";
	}
	
	public static DbConnection getInstance(){
		if(instance==null){
			instance=new FengShuiDbHelper();
		}
		return instance;
	}
}
