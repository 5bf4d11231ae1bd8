/*
 * Open-helper subclass whose create and upgrade hooks do nothing, so it performs no schema setup
 * or migration; its constructor passes null arguments and version 0 to the platform class.
 */
package com.zy.android.qm.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper{
	@Override
	public final void onCreate(SQLiteDatabase database) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}

	protected DatabaseHelper() {
		super(null, null, 0, null);
	}
}
