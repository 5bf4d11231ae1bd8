/*
 * Robolectric tests that drive the record screens (QmRecordSave, QmRecordList, QmRecordFilt and
 * Browse) through their own views and dialogs, then check what landed in the database by calling
 * DbManager directly. Each test first grants storage permissions and afterwards closes the
 * DbManager instance for the application. Helpers build a chart PersonInfo, start a screen with it
 * under "qmparam" plus one string extra, and confirm dialogs while idling the main looper so
 * posted work has run before anything is asserted. Records are always saved before a list or
 * filter screen is started, since the row counts checked are those shown once the screen has
 * started.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.db.DbManager;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.PeoRecord;
import com.zy.android.qm.model.PersonInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Set before every test and used both as the DbManager context and as the package for every
     * started intent.
     */
    private Application app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so that the export and import in the Browse test
        // can read and write files under the external storage directory.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeDb() {
        // Closes the DbManager instance held for this application after every test, so no test
        // leaves its connection open for the next.
        DbManager.getInstance(app).close();
    }

    /**
     * Builds a chart for the given cast date with a fixed 10:30 time, birth year 1990 and pdType
     * 2; the tests later expect exactly these values back, e.g. "10:30", "1990" and chartOption3
     * or pdType 2.
     */
    static PersonInfo chart(int y, int m, int d) {
        PersonInfo p = new PersonInfo();
        p.dateInfo.year = y;
        p.dateInfo.month = m;
        p.dateInfo.day = d;
        p.dateInfo.hour = 10;
        p.dateInfo.minute = 30;
        p.birthYear = 1990;
        p.pdType = 2;
        return p;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass retargets the intent, so an intent captured from one screen's startActivity can
        // be replayed here; setup() carries the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    private <T extends Activity> T start(Class<T> cls, PersonInfo p, String key, String value) {
        // The extra names the screen's mode or input: "think" seeds QmRecordSave's description,
        // "qjinfo" is sent to the list and filter screens, and "inoutflag" picks export or import
        // in Browse.
        return start(cls, new Intent().putExtra("qmparam", p).putExtra(key, value));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets whatever the positive click posted run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills and saves a new record through QmRecordSave. */
    private QmRecordSave save(PersonInfo p, String name, boolean female, String desc) {
        QmRecordSave s = start(QmRecordSave.class, p, "think", desc);
        ((EditText) s.findViewById(R.id.txt_hoster_name)).setText(name);
        if (female) {
            // Without this pick the record keeps the default sex, which the first test shows to be
            // 男; item 1 of the sex list gives 女.
            s.findViewById(R.id.linear_sex).performClick();
            shadowOf(dialog()).clickOnItem(1);
            ok(dialog());
        }
        // The right title button is the save action; the record is in the database once this click
        // returns.
        s.findViewById(R.id.btn_title_right).performClick();
        return s;
    }

    private ArrayList<PeoRecord> records(PeoRecord filter) {
        ArrayList<PeoRecord> list = new ArrayList<PeoRecord>();
        // A null filter returns every record, in the order they were saved, as the get(0) and
        // get(1) checks below rely on.
        DbManager.getInstance(app).queryRecords(list, filter);
        return list;
    }

    private static int rows(QmRecordList list) {
        // Child 0 of the table is the header, so record rows start at child 1.
        return list.tableLayout.getChildCount() - 1; // less the header row
    }

    @Test
    public void saveScreenStoresFormChartDateAndOptions() {
        QmRecordSave s = start(QmRecordSave.class, chart(2024, 3, 5), "think", "问财");
        assertEquals("1990", text(s, R.id.txt_birthyear));
        // Birth year 1990 is shown with its stem-branch year 庚午; turning the year wheel by one
        // below gives 1991 and 辛未.
        assertEquals("庚午", text(s, R.id.txt_yeargz));
        s.findViewById(R.id.txt_birthyear).performClick();
        PickersTest.turn(dialog(), R.id.wheel_year, 1);
        ok(dialog());
        assertEquals("辛未", text(s, R.id.txt_yeargz));
        s.findViewById(R.id.linear_nldate).performClick(); // starts on 正月廿五, the lunar 2024-3-5
        // Moving the lunar day wheel one step from 正月廿五 to 廿六 shifts the solar date to 2024-3-6
        // while keeping the 10:30 time.
        PickersTest.turn(dialog(), R.id.wheel_day, 1);
        ok(dialog());
        assertEquals("农历:甲辰年正月廿六", text(s, R.id.txt_old_date));
        assertEquals("2024-3-6 10:30", text(s, R.id.txt_new_date));
        ((EditText) s.findViewById(R.id.txt_hoster_name)).setText("王五");
        ((EditText) s.findViewById(R.id.txt_ycjg)).setText("可成");
        ((EditText) s.findViewById(R.id.txt_result)).setText("已成");
        s.findViewById(R.id.btn_title_right).performClick();

        ArrayList<PeoRecord> all = records(null);
        assertEquals(1, all.size());
        PeoRecord r = all.get(0);
        assertEquals("王五|男|1991|辛未|问财|可成|已成", r.name + "|" + r.sex + "|" + r.birthYear + "|" + r.yearGz
                + "|" + r.desc + "|" + r.ycjg + "|" + r.result);
        // chartOption3 holds the chart's pdType, 2 here.
        assertEquals("2024-3-6 10:30 2", r.castYear + "-" + r.castMonth + "-" + r.castDay + " " + r.castHour + ":"
                + r.castMinute + " " + r.chartOption3);

        // Started with no chart and no "think" extra, the screen still saves, using the date it
        // shows.
        s = start(QmRecordSave.class, new Intent()); // add mode with no chart: today's shown date is saved
        s.findViewById(R.id.btn_title_right).performClick();
        r = records(null).get(1);
        // The shown date and the stored fields are compared unpadded, e.g. "2024-3-6 10:30".
        assertEquals(text(s, R.id.txt_new_date), r.castYear + "-" + r.castMonth + "-" + r.castDay + " " + r.castHour + ":" + r.castMinute);

        s = start(QmRecordSave.class, chart(2025, 8, 1), "think", ""); // 乙巳年闰六月初八
        s.findViewById(R.id.linear_nldate).performClick();
        // 2025-8-1 falls on 乙巳年闰六月初八; confirming the lunar picker without turning a wheel must not
        // move the date to the ordinary sixth month.
        ok(dialog()); // the picker shows it as 六月; kept, it stays the leap month
        assertEquals("2025-8-1 10:30", text(s, R.id.txt_new_date));
    }

    @Test
    public void listOpensChartEditsInPlaceAndDeletes() {
        save(chart(2024, 3, 5), "张三", false, "问财");
        save(chart(2023, 7, 8), "李四", true, "问病");
        QmRecordList list = start(QmRecordList.class, chart(2020, 1, 1), "qjinfo", "");
        assertEquals(2, rows(list));
        // Rows follow save order, so child 2 is the second record, 李四, and the list pads its date
        // as 2023-07-08.
        assertEquals("2023-07-08 10:30", ((TextView) list.tableLayout.getChildAt(2).findViewById(R.id.dateinfo)).getText().toString());

        list.tableLayout.getChildAt(2).findViewById(R.id.but_option).performClick();
        // Item 0 of the row's option menu starts QiMen with a PersonInfo carrying the record's
        // name, sex and pdType.
        shadowOf(dialog()).clickOnItem(0); // 查看排盘
        Intent chartIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), chartIntent.getComponent().getClassName());
        PersonInfo p = (PersonInfo) chartIntent.getSerializableExtra("qmparam");
        assertEquals("李四 女 2", p.name + " " + p.sex + " " + p.pdType);
        // Replaying that intent into QiMen shows the record's cast time, not the 2020-1-1 chart
        // the list was started with.
        DateInfo d = start(QiMen.class, chartIntent).qmResult.dateInfo;
        assertEquals("2023-7-8 10:30", d.year + "-" + d.month + "-" + d.day + " " + d.hour + ":" + d.minute);

        // A new list screen is started for each step so its rows come from the database as it now
        // stands.
        list = start(QmRecordList.class, chart(2020, 1, 1), "qjinfo", "");
        list.tableLayout.getChildAt(1).findViewById(R.id.but_option).performClick();
        shadowOf(dialog()).clickOnItem(1); // 编辑
        QmRecordSave edit = start(QmRecordSave.class, shadowOf(list).getNextStartedActivity());
        assertEquals("问财", text(edit, R.id.txt_desc));
        ((EditText) edit.findViewById(R.id.txt_desc)).setText("问官");
        edit.findViewById(R.id.btn_title_right).performClick();
        // The count staying at 2 shows the edit updated the first record in place rather than
        // saving a new one.
        assertEquals(2, records(null).size());
        assertEquals("问官", records(null).get(0).desc);

        list = start(QmRecordList.class, chart(2020, 1, 1), "qjinfo", "");
        list.tableLayout.getChildAt(1).findViewById(R.id.but_option).performClick();
        shadowOf(dialog()).clickOnItem(2); // 删除
        ok(dialog()); // 确定要删除此记录吗？
        // After the delete is confirmed the open list drops the row at once, and the remaining
        // record is 李四.
        assertEquals(1, rows(list));
        assertEquals("李四", records(null).get(0).name);
    }

    @Test
    public void filterScreenNarrowsTheList() {
        Calendar now = Calendar.getInstance();
        PersonInfo today = chart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // Making the birth year this year lets the birth year picker, which starts on the current
        // year, match these two records when confirmed unchanged.
        today.birthYear = now.get(Calendar.YEAR);
        save(today, "张三", true, "问财");
        save(today, "李四", true, "问财");
        // 张三丰 also contains 张, but its 2001 date and 1990 birth year keep it out of the result.
        save(chart(2001, 5, 6), "张三丰", true, "问财");
        QmRecordFilt filt = start(QmRecordFilt.class, chart(2020, 1, 1), "qjinfo", "");
        ((EditText) filt.findViewById(R.id.txt_hoster_name)).setText("张");
        filt.findViewById(R.id.linear_date).performClick(); // 求测日期, starting today
        ok(dialog());
        filt.findViewById(R.id.txt_birthyear).performClick(); // starting this year
        ok(dialog());
        filt.findViewById(R.id.btn_title_right).performClick(); // 查询
        Intent query = shadowOf(filt).getNextStartedActivity();
        // The filter's picked birth year is not written into the chart passed on; the chart keeps
        // 1990.
        assertEquals(1990, ((PersonInfo) query.getSerializableExtra("qmparam")).birthYear); // the chart's, not the filter's
        QmRecordList list = start(QmRecordList.class, query);
        // Of the three saved, only 张三 contains 张 and has today's date and this year's birth year.
        assertEquals(1, rows(list));
        assertEquals("张三", ((TextView) list.tableLayout.getChildAt(1).findViewById(R.id.peoname)).getText().toString());
    }

    @Test
    public void filterConditionsCombine() {
        DbManager db = DbManager.getInstance(app);
        String[][] rows = { { "甲", "男", "1990", "2020-01-05", "问财" }, { "乙", "女", "1985", "2020-02-10", "问病" },
                { "丙", "男", "1990", "2020-03-15", "问病" } };
        for (String[] row : rows) {
            PeoRecord r = new PeoRecord();
            r.name = row[0];
            r.sex = row[1];
            r.birthYear = Integer.parseInt(row[2]);
            r.castYear = 2020;
            // The date column is split by position: characters 5 to 6 give the month and
            // everything after index 8 the day, e.g. "2020-02-10" gives 2 and 10; the year is
            // always 2020.
            r.castMonth = Integer.parseInt(row[3].substring(5, 7));
            r.castDay = Integer.parseInt(row[3].substring(8));
            r.desc = row[4];
            db.save(r, null);
        }
        // Empty strings and a birth year of 0 add no condition, so only the sex narrows this
        // query.
        assertEquals("甲丙", names(filter("", "男", 0, null, "")));
        // A "<" date bound includes its own day: 乙 on 2020-02-10 is returned.
        assertEquals("甲乙", names(filter("", "", 0, "<2020-02-10", "")));
        // "from|to" is a range whose upper end is included, so 丙 on 2020-03-15 is returned.
        assertEquals("乙丙", names(filter("", "", 0, "2020-02-01|2020-03-15", "")));
        // Conditions combine: 甲 has 1990 but asks about 问财, and 乙 contains 病 but was born in 1985,
        // leaving 丙.
        assertEquals("丙", names(filter("", "", 1990, null, "病")));
        assertEquals("", names(filter("丁", "", 0, null, "")));
    }

    /**
     * Builds a PeoRecord used only as the query filter, setting just the five fields these tests
     * vary.
     */
    private ArrayList<PeoRecord> filter(String name, String sex, int birthYear, String dateFilter, String desc) {
        PeoRecord f = new PeoRecord();
        f.name = name;
        f.sex = sex;
        f.birthYear = birthYear;
        f.dateFilter = dateFilter;
        f.desc = desc;
        return records(f);
    }

    /**
     * Joins the names in query order, giving "" for an empty list so a no-match case compares
     * plainly.
     */
    private static String names(ArrayList<PeoRecord> list) {
        String s = "";
        for (PeoRecord r : list) {
            s += r.name;
        }
        return s;
    }

    @Test
    public void browseExportsAndImportsRecordFiles() throws Exception {
        save(chart(2024, 3, 5), "张三", false, "问财");
        save(chart(2023, 7, 8), "李四", true, "问病");
        File root = Environment.getExternalStorageDirectory();
        Browse out = start(Browse.class, chart(2024, 3, 5), "inoutflag", "out");
        // With no folder chosen the file goes to the storage root, named with 20240305, the date
        // of the chart passed in.
        out.findViewById(R.id.btn_title_ok).performClick(); // no folder chosen: the storage root
        File exported = new File(root, "正易奇门记录20240305.zyqm");
        assertEquals("己导出文件到:" + exported.getPath(), ShadowToast.getTextOfLatestToast());
        File folder = new File(root, "Backup");
        folder.mkdirs();
        // The copy is moved under an upper-case extension in a subfolder; the import below still
        // lists and opens it there.
        assertTrue(exported.renameTo(new File(folder, "Records.ZYQM")));
        String local = root + "/zhengyi/qmrecord.db";
        // Pointing DbManager at a new database file leaves no records, so any found afterwards
        // came from the import.
        DbManager.getInstance(app).resetDatabase(local);
        assertEquals(0, records(null).size());

        Browse in = start(Browse.class, chart(2024, 3, 5), "inoutflag", "in");
        tap(in, folder);
        // Back inside a folder climbs to its parent instead of leaving the screen.
        in.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(root, in.currentDir);
        tap(in, folder);
        tap(in, new File(folder, "Records.ZYQM"));
        // The negative button appends the file's records to the database.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 追加导入
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导入文件成功 ", ShadowToast.getTextOfLatestToast());
        // After a successful import Browse starts the record list, which shows the two imported
        // rows.
        assertEquals(2, rows(start(QmRecordList.class, shadowOf(in).getNextStartedActivity())));
        assertEquals("张三李四", names(records(null)));

        in = start(Browse.class, chart(2024, 3, 5), "inoutflag", "in");
        tap(in, folder);
        tap(in, new File(folder, "Records.ZYQM"));
        // The positive button replaces the database with the file, so the count stays at two
        // instead of doubling.
        ok(dialog()); // 覆盖导入
        assertEquals("张三李四", names(records(null)));

        out = start(Browse.class, chart(2024, 3, 5), "inoutflag", "out");
        tap(out, folder);
        out.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Having entered the folder and pressed back, the export goes to the directory now shown,
        // i.e. the root again.
        out.findViewById(R.id.btn_title_ok).performClick(); // into the folder shown, not the one left
        assertEquals("己导出文件到:" + exported.getPath(), ShadowToast.getTextOfLatestToast());
        // Exporting a second time the same way overwrites the file, so it holds two rows rather
        // than four.
        out.findViewById(R.id.btn_title_ok).performClick(); // again that day: replaced, not added to
        SQLiteDatabase file = SQLiteDatabase.openDatabase(exported.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, DatabaseUtils.queryNumEntries(file, "qmrecord"));
        file.close();
    }

    /**
     * Uses the file's index in browse.files as the list position, so the entry must be listed in
     * the directory being shown.
     */
    private static void tap(Browse browse, File file) {
        int i = browse.files.indexOf(file);
        ListView list = browse.findViewById(R.id.mylist);
        list.performItemClick(null, i, i);
    }
}
