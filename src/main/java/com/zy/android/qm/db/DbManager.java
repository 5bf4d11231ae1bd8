/*
 * Gives the app one shared SQLite handle on a file in external storage that holds both chart
 * records (qmrecord) and custom locations (jwdinfo). Every operation first calls getDatabase,
 * which reuses an open handle or tries again to open one, copying the bundled template when the
 * file is missing. A null handle turns the operation into a no-op that returns false or leaves its
 * output empty. Record SQL is built from RECORD_COLUMNS, so that string, recordValues and the
 * cursor reads in queryRecords must list the columns in the same order. copyRecords and
 * resetDatabase open and close their own handle on a given path.
 */
package com.zy.android.qm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zy.android.qm.R;
import com.zy.android.qm.a.JwdItem;
import com.zy.android.qm.model.PeoRecord;
import com.zy.android.qm.view.RawFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * 本地记录数据库（外部存储 /zhengyi/qmrecord.db）的操作：排盘记录与自定义经纬度共用此库。
 */
public final class DbManager extends BaseDbHelper {
	private static DbManager instance;
	private final Context context;

	private DbManager(Context context) {
		tag = "DbManager";
		// Only the application context is kept, so this long-lived singleton does not hold on to a
		// caller's Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two first calls on different threads cannot build two instances; after the
	 * first call the context argument is ignored.
	 */
	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DbManager(context);
		}
		return instance;
	}

	/** 本地记录库的路径 */
	private static String getDbPath() {
		return Environment.getExternalStorageDirectory() + "/zhengyi/qmrecord.db";
	}

	/** 打开本地记录库，首次使用时由模板R.raw.qmrecord建立；打开失败（如尚未授权）时返回null，下次再试 */
	SQLiteDatabase getDatabase() {
		// An open handle is reused; a missing or closed one is opened again, so an earlier failure
		// is retried on every call.
		if (database != null && database.isOpen()) {
			return database;
		}
		try {
			File file = new File(getDbPath());
			// The template is copied only when no file exists, so it never overwrites saved
			// records.
			if (!file.exists()) {
				RawFileUtil.copyRawToFile(context, R.raw.qmrecord, file);
			}
			path = file.getPath();
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			e.printStackTrace();
			// Left null so callers skip their work and the next call tries to open the file again.
			database = null;
		}
		return database;
	}

	/** 表qmrecord中除autoid外的列，顺序同recordValues */
	private static final String RECORD_COLUMNS = "sname,ssex,ibirthyear,syeargz,sjdesc,sqjinfo,sycjg,sresult,"
			+ "icastyear,icastmonth,icastday,icasthour,icastminute,"
			+ "ioption1,ioption2,ioption3,ioption4,ioption5,ioption6,ioption7,ioption8,ioption9,ioption10";

	/**
	 * Returns the bind arguments in RECORD_COLUMNS order: the 23 record fields, then any extra
	 * values. save passes autoId as the extra so that it fills the trailing WHERE autoid=?
	 * placeholder, which gives 24 arguments.
	 */
	private static Object[] recordValues(PeoRecord r, Object... more) {
		Object[] values = { r.name, r.sex, r.birthYear, r.yearGz, r.desc, r.qjInfo, r.ycjg, r.result,
				r.castYear, r.castMonth, r.castDay, r.castHour, r.castMinute,
				r.chartOption1, r.chartOption2, r.chartOption3, r.chartOption4, r.chartOption5,
				r.chartOption6, r.chartOption7, r.chartOption8, r.chartOption9, r.chartOption10 };
		Object[] all = new Object[values.length + more.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		return all;
	}

	/** mode为"edit"时按autoId更新，否则（"add"或null）新增一条 */
	public boolean save(PeoRecord record, String mode) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return false;
		}
		try {
			// Putting the constant first lets mode be null, which falls through to an insert.
			if ("edit".equals(mode)) {
				// Replacing each comma with =?, turns the list into sname=?,ssex=?,...,ioption10,
				// and the appended =? completes the last column, which gives 23 SET placeholders
				// plus the one for autoid.
				db.execSQL("UPDATE qmrecord SET " + RECORD_COLUMNS.replace(",", "=?,") + "=? WHERE autoid=?",
						recordValues(record, record.autoId));
			} else {
				// The regex turns each column name into one ? and keeps the commas, so ioption10
				// becomes a single ? and VALUES gets exactly 23 placeholders; autoid is left out,
				// so the database assigns it.
				db.execSQL("INSERT INTO qmrecord(" + RECORD_COLUMNS + ") VALUES("
						+ RECORD_COLUMNS.replaceAll("\\w+", "?") + ")", recordValues(record));
			}
			// True only means no exception was thrown; an update whose autoid matches no row also
			// returns true.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 按筛选记录filter（null为全部）查询记录，按autoid顺序加入out */
	public void queryRecords(ArrayList<PeoRecord> out, PeoRecord filter) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		// 1=1 lets every condition start with AND, whether none or all of them are added.
		StringBuilder where = new StringBuilder(" WHERE 1=1");
		ArrayList<String> args = new ArrayList<String>();
		if (filter != null) {
			addCondition(where, args, " AND sname LIKE ?", filter.name, true);
			addCondition(where, args, " AND ssex=?", filter.sex, false);
			// A birth year of 0 or less adds no condition.
			addCondition(where, args, " AND ibirthyear=?", filter.birthYear > 0 ? String.valueOf(filter.birthYear) : null, false);
			addCondition(where, args, " AND syeargz=?", filter.yearGz, false);
			addCondition(where, args, " AND sjdesc LIKE ?", filter.desc, true);
			addCondition(where, args, " AND sycjg LIKE ?", filter.ycjg, true);
			addCondition(where, args, " AND sresult LIKE ?", filter.result, true);
			// Hyphens are removed so dates compare as yyyyMMdd numbers: =2020-03-05 becomes
			// =20200305.
			String dateFilter = filter.dateFilter == null ? "" : filter.dateFilter.replace("-", "");
			// The stored date is packed as year*10000+month*100+day, so 2020, 3, 5 gives 20200305.
			// CAST turns the bound string into an integer, so the comparison is numeric rather
			// than textual.
			String date = " AND icastyear*10000+icastmonth*100+icastday", day = "CAST(? AS INTEGER)";
			// A leading = matches one day, a leading < matches every day up to and including it,
			// and a | gives an inclusive range such as 20200101|20201231. Any other form adds no
			// date condition.
			if (dateFilter.startsWith("=")) {
				addCondition(where, args, date + "=" + day, dateFilter.substring(1), false);
			} else if (dateFilter.startsWith("<")) {
				addCondition(where, args, date + "<=" + day, dateFilter.substring(1), false);
			} else if (dateFilter.contains("|")) {
				// An empty side is skipped by addCondition, so |20201231 keeps only the upper
				// bound.
				addCondition(where, args, date + ">=" + day, dateFilter.substring(0, dateFilter.indexOf('|')), false);
				addCondition(where, args, date + "<=" + day, dateFilter.substring(dateFilter.indexOf('|') + 1), false);
			}
		}
		Cursor c = null;
		try {
			// Column 0 is autoid and columns 1 to 23 follow RECORD_COLUMNS, which fixes the
			// indexes read below.
			c = db.rawQuery("SELECT autoid," + RECORD_COLUMNS + " FROM qmrecord" + where + " ORDER BY autoid",
					args.toArray(new String[args.size()]));
			// Rows are appended to out, which is not cleared here; if a read fails partway, the
			// rows already added stay.
			while (c.moveToNext()) {
				PeoRecord r = new PeoRecord();
				r.autoId = c.getInt(0);
				r.name = c.getString(1);
				r.sex = c.getString(2);
				r.birthYear = c.getInt(3);
				r.yearGz = c.getString(4);
				r.desc = c.getString(5);
				r.qjInfo = c.getString(6);
				r.ycjg = c.getString(7);
				r.result = c.getString(8);
				r.castYear = c.getInt(9);
				r.castMonth = c.getInt(10);
				r.castDay = c.getInt(11);
				r.castHour = c.getInt(12);
				r.castMinute = c.getInt(13);
				r.chartOption1 = c.getInt(14);
				r.chartOption2 = c.getInt(15);
				r.chartOption3 = c.getInt(16);
				r.chartOption4 = c.getInt(17);
				r.chartOption5 = c.getInt(18);
				r.chartOption6 = c.getInt(19);
				r.chartOption7 = c.getInt(20);
				r.chartOption8 = c.getInt(21);
				r.chartOption9 = c.getInt(22);
				r.chartOption10 = c.getInt(23);
				out.add(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** 空值不作条件；like为true时按包含匹配 */
	private static void addCondition(StringBuilder where, ArrayList<String> args, String sql, String value, boolean like) {
		if (value != null && value.length() > 0) {
			where.append(sql);
			// LIKE values are wrapped for a contains match: ab becomes %ab%.
			args.add(like ? "%" + value + "%" : value);
		}
	}

	/**
	 * Deletes by autoId; nothing happens when the database cannot be opened, and unlike save this
	 * method does not catch an SQL failure.
	 */
	public void deleteRecord(PeoRecord record) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			db.execSQL("DELETE FROM qmrecord WHERE autoid=?", new Object[] { record.autoId });
		}
	}

	/** 把srcPath库中的全部记录追加到dstPath库（两者都有表qmrecord）；失败返回false */
	public boolean copyRecords(String srcPath, String dstPath) {
		SQLiteDatabase db = null;
		try {
			// Makes sure the local file exists from the template, in case either path names it.
			getDatabase(); // 本地记录库不存在时先建好
			// A separate handle, closed in finally, so the shared handle from getDatabase stays
			// open.
			db = SQLiteDatabase.openDatabase(dstPath, null, SQLiteDatabase.OPEN_READWRITE);
			// Attaching the source lets a single INSERT ... SELECT copy rows across files.
			db.execSQL("ATTACH DATABASE ? AS src", new Object[] { srcPath });
			// autoid is not copied, so the destination assigns new ids; running the copy twice
			// appends every row twice.
			db.execSQL("INSERT INTO qmrecord(" + RECORD_COLUMNS + ") SELECT " + RECORD_COLUMNS + " FROM src.qmrecord");
			db.execSQL("DETACH DATABASE src");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** 清空path库中的记录 */
	public boolean resetDatabase(String path) {
		SQLiteDatabase db = null;
		try {
			getDatabase();
			db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			// Removes every qmrecord row but keeps the table and jwdinfo; a missing file or table
			// makes the method return false.
			db.execSQL("DELETE FROM qmrecord");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** Column 0 of each row as a String; empty when the query fails. */
	public Vector query(String sql) {
		// Items are Strings in a raw Vector; an unopenable database also gives an empty result,
		// and rows read before a failure stay in it.
		Vector result = new Vector();
		SQLiteDatabase db = getDatabase();
		if (db == null)
			return result;
		try {
			Cursor cursor = db.rawQuery(sql, null);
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
		// Also false when the database cannot be opened; the statement runs with no bind
		// arguments.
		SQLiteDatabase db = getDatabase();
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
	public void queryItems(ArrayList<JwdItem> items) {
		SQLiteDatabase db = getDatabase();
		if (db == null)
			return;
		try {
			// The order of the select list fixes the reads below: gps_jd goes to longitude, gps_wd
			// to latitude and dxflag to eastFlag. Rows are appended to items, which is not
			// cleared.
			Cursor cursor = db.rawQuery("select autoid,sprov,sarea,scity,gps_jd,gps_wd,dxflag from jwdinfo order by autoid", null);
			while (cursor.moveToNext()) {
				JwdItem item = new JwdItem();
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

	public void deleteItem(JwdItem item) {
		runJwd("delete from jwdinfo where autoid=?", new Object[] { item.id });
	}

	/** mode "edit" updates the row item.id; any other mode inserts a new row. */
	public void saveItem(JwdItem item, String mode) {
		// item.id comes last, so the update's WHERE autoid=? takes it as the seventh argument; the
		// insert drops it with copyOf(values, 6) and the database assigns autoid.
		Object[] values = { item.province, item.area, item.city, item.longitude, item.latitude, item.eastFlag, item.id };
		if ("edit".equals(mode))
			runJwd("update jwdinfo set sprov=?,sarea=?,scity=?,gps_jd=?,gps_wd=?,dxflag=? where autoid=?", values);
		else
			runJwd("insert into jwdinfo(sprov,sarea,scity,gps_jd,gps_wd,dxflag) values(?,?,?,?,?,?)",
					Arrays.copyOf(values, 6));
	}

	/**
	 * Runs one write and returns nothing, so to the caller an unopenable database or a failing
	 * statement looks the same as success.
	 */
	private void runJwd(String sql, Object[] args) {
		SQLiteDatabase db = getDatabase();
		if (db == null)
			return;
		try {
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
