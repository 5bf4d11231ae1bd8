package com.zy.android.qm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * 本地记录数据库（外部存储 /zhengyi/qmrecord.db）的操作：排盘记录与自定义经纬度共用此库。
 */
public final class DbManager extends BaseDbHelper {
	private static DbManager instance;
	private final Context context;

	private DbManager(Context context) {
		tag = "DbManager";
		this.context = context.getApplicationContext();
	}

	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DbManager(context);
		}
		return instance;
	}

	/** 本地记录库的路径 */
	public static String getDbPath() {
		return Environment.getExternalStorageDirectory() + "/zhengyi/qmrecord.db";
	}

	/** 打开本地记录库；打开失败（如尚未授权）时返回null，下次再试 */
	SQLiteDatabase getDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}
		try {
			File file = new File(getDbPath());
			file.getParentFile().mkdirs();
			path = file.getPath();
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {
			e.printStackTrace();
			database = null;
		}
		return database;
	}

	// ---- jwdinfo methods (JwdInfo: query, execute, queryItems, deleteItem, saveItem) go below this line ----

	/**
	 * The database with its dbinfo table, made at version 0 when missing, so that JwdInfo's own
	 * upgrade (idbvercode < 3) creates jwdinfo.
	 */
	private SQLiteDatabase jwdDatabase() {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			db.execSQL("create table if not exists dbinfo(idbvercode int)");
			if (android.database.DatabaseUtils.queryNumEntries(db, "dbinfo") == 0)
				db.execSQL("insert into dbinfo(idbvercode) values(0)");
		}
		return db;
	}

	/** Column 0 of each row as a String; empty when the query fails. */
	public java.util.Vector query(String sql) {
		java.util.Vector result = new java.util.Vector();
		SQLiteDatabase db = jwdDatabase();
		if (db == null)
			return result;
		try {
			android.database.Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext())
				result.add(cursor.getString(0));
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** false when the statement fails (e.g. the table exists). */
	public boolean execute(String sql) {
		SQLiteDatabase db = jwdDatabase();
		if (db == null)
			return false;
		try {
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Adds every jwdinfo row to items, in autoid order. */
	public void queryItems(java.util.ArrayList<com.zy.android.qm.a.JwdItem> items) {
		SQLiteDatabase db = jwdDatabase();
		if (db == null)
			return;
		try {
			android.database.Cursor cursor = db.rawQuery("select autoid,sprov,sarea,scity,gps_jd,gps_wd,dxflag from jwdinfo order by autoid", null);
			while (cursor.moveToNext()) {
				com.zy.android.qm.a.JwdItem item = new com.zy.android.qm.a.JwdItem();
				item.id = cursor.getInt(0);
				item.province = cursor.getString(1);
				item.area = cursor.getString(2);
				item.city = cursor.getString(3);
				item.longitude = cursor.getFloat(4);
				item.latitude = cursor.getFloat(5);
				item.eastFlag = cursor.getInt(6);
				items.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteItem(com.zy.android.qm.a.JwdItem item) {
		runJwd("delete from jwdinfo where autoid=?", new Object[] { item.id });
	}

	/** mode "edit" updates the row item.id; any other mode inserts a new row. */
	public void saveItem(com.zy.android.qm.a.JwdItem item, String mode) {
		Object[] values = { item.province, item.area, item.city, item.longitude, item.latitude, item.eastFlag, item.id };
		if ("edit".equals(mode))
			runJwd("update jwdinfo set sprov=?,sarea=?,scity=?,gps_jd=?,gps_wd=?,dxflag=? where autoid=?", values);
		else
			runJwd("insert into jwdinfo(sprov,sarea,scity,gps_jd,gps_wd,dxflag) values(?,?,?,?,?,?)",
					java.util.Arrays.copyOf(values, 6));
	}

	private void runJwd(String sql, Object[] args) {
		SQLiteDatabase db = jwdDatabase();
		if (db == null)
			return;
		try {
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
