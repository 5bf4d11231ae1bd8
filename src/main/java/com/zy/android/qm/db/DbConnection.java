package com.zy.android.qm.db;

/**
 * 数据库连接接口
 */
public interface DbConnection {
	/**
	 * 关闭当前连接
	 */
	public void close();
}
