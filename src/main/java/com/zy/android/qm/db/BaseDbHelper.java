/*
 * Base for database helpers that hold an open-helper, a database handle and a file path; close
 * shuts the helper only if one was set, then drops the handle and path references in every case.
 */
package com.zy.android.qm.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作基类
 */
public abstract class BaseDbHelper implements DbConnection{
	/**日志tag**/
	protected String tag="BaseDBHelper";
	/**
	 * 数据库帮助
	 */
	protected DatabaseHelper helper = null; 
	/**
	 * 数据库连接对象
	 */
	protected SQLiteDatabase database = null; 
	/**
	 * 数据库文件路径
	 */
	protected String path = null; 
	
	@Override
	public final void close() {
		if(helper != null){
			helper.close();
		}
		path = null;
		database = null;
	}
}
