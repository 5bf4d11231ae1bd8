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
}
