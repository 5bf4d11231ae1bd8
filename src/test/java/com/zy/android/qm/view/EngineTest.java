/*
 * Each test launches QiMen through Robolectric with a hand-built intent and reads its views or the
 * static qmOption; noDatabase deletes the file and resets static state around every test, so each
 * test begins as a first launch in a new process.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;

/** The engine's commands as QiMen sends them: charts, options, the database version. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /** QiMen's own relative path: under the working directory here, as under "/" on a device. */
    private static final File DB = new File("data/data/com.zy.android.qm", "/qmdb.db");

    /**
     * Runs both before and after, so a test neither sees nor leaves a database file in the shared
     * working directory.
     */
    @Before
    @After
    public void noDatabase() throws Exception {
        // delete returns false when there is no file, which is ignored.
        DB.delete();
        newProcess();
    }

    /** What a new process starts with: QiMen's once-per-process setup not done, no options. */
    private static void newProcess() throws Exception {
        // The flag is private, so it is reached by reflection; setBoolean takes null because the
        // field is static.
        Field done = QiMen.class.getDeclaredField("dbInitialized");
        done.setAccessible(true);
        done.setBoolean(null, false);
        QiMen.qmOption = null;
    }

    private static QiMen start(PersonInfo param, ParamConfig option) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiMen.class);
        // Extras are only added when given, so start(null, null) is a launch with no parameters.
        if (param != null)
            intent.putExtra("qmparam", param);
        if (option != null)
            intent.putExtra("qmoption", option);
        // setup drives the activity through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(QiMen.class, intent).setup().get();
    }

    private static PersonInfo at(int year, int month, int day, int hour, int minute) {
        PersonInfo p = new PersonInfo();
        p.qgType = 0; // 拆补: the ju follows the solar term in force at that time
        p.dateInfo.year = year;
        p.dateInfo.month = month;
        p.dateInfo.day = day;
        p.dateInfo.hour = hour;
        p.dateInfo.minute = minute;
        return p;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chartHeaderFollowsTheAskedTime() {
        // Reference: the Chinese calendar (cn.6tail lunar); 立夏 fell on 2024-05-05 08:10.
        QiMen a = start(at(2024, 5, 6, 7, 8), null);
        // Year, month, day and hour ganzhi, separated by full-width spaces.
        assertEquals("甲辰　己巳　庚午　庚辰", text(a, R.id.txt_gz));
        assertEquals("寅卯　戌亥　戌亥　申酉", text(a, R.id.txt_xk));
        // The first assertTrue argument is the message, so a failure prints the actual text.
        assertTrue(text(a, R.id.txt_jq), text(a, R.id.txt_jq).startsWith("时家: 立夏"));
        assertTrue(text(a, R.id.time_info), text(a, R.id.time_info).contains("2024年5月6日7时8分 农历甲辰年三月廿八 星期一"));
        // The three chart texts are joined only to show that the second time gives a different
        // chart.
        String chartA = text(a, R.id.txt_zf) + text(a, R.id.txt_zs) + text(a, R.id.txt_xs);

        // 23:30 is already the next day's 子 hour (戊午日 壬子时); 冬至 fell on 2023-12-22.
        QiMen b = start(at(2023, 12, 25, 23, 30), null);
        assertEquals("癸卯　甲子　戊午　壬子", text(b, R.id.txt_gz));
        assertEquals("辰巳　戌亥　子丑　寅卯", text(b, R.id.txt_xk));
        assertTrue(text(b, R.id.txt_jq).startsWith("时家: 冬至"));
        assertTrue(text(b, R.id.time_info).contains("农历癸卯年冬月十三"));
        assertNotEquals(chartA, text(b, R.id.txt_zf) + text(b, R.id.txt_zs) + text(b, R.id.txt_xs));
    }

    @Test
    public void savedOptionsComeBackAfterANewStart() throws Exception {
        start(null, null); // the first start copies qmdb.db
        assertTrue(DB.exists());
        ParamConfig option = new ParamConfig();
        option.shenJi = 1;
        option.jgType = 1;
        option.flyPan = 0;
        option.xfmzPan = 1;
        start(null, option); // the options arrive with the intent and are saved (9101)

        // Static state is cleared, so the options checked below can only come from the database.
        newProcess();
        QiMen a = start(null, null); // loaded again (9100)
        assertEquals(1, QiMen.qmOption.shenJi);
        assertEquals(1, QiMen.qmOption.jgType);
        // With flyPan 0 and xfmzPan 1 saved, the left title button reads 星飞门转.
        assertEquals("星飞门转", text(a, R.id.btn_title_left));
        assertNotNull("神机 shows the twelve 贵神 around the palaces", a.findViewById(R.id.lrguishen1));
    }

    @Test
    public void anOlderDatabaseIsReplaced() throws Exception {
        // A qmdb.db below version 18, holding saved options with 神机 on.
        DB.getParentFile().mkdirs();
        // Builds by hand only what the check needs: dbinfo holding version 17, and qmoption with
        // one integer row per option key.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB.getAbsolutePath(), null);
        db.execSQL("create table dbinfo(idbvercode int)");
        db.execSQL("insert into dbinfo values(?)", new Object[] {17});
        db.execSQL("create table qmoption(skey varchar(20) primary key, ivalue int)");
        ParamConfig old = new ParamConfig();
        old.shenJi = 1;
        JSONObject json = old.toJson();
        // Each JSON key becomes a row; getInt throws if a value is not a number.
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            db.execSQL("insert into qmoption values(?, ?)", new Object[] {key, json.getInt(key)});
        }
        db.close();

        // QiMen sees version 17, below 18, and replaces the file, so the 神机 option saved there is
        // lost.
        QiMen a = start(null, null);
        assertEquals("the options went with the old file", 0, QiMen.qmOption.shenJi);
        assertNull(a.findViewById(R.id.lrguishen1));
        // Reopened read-only after QiMen to read the version of the replacing file.
        db = SQLiteDatabase.openDatabase(DB.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select idbvercode from dbinfo", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(18, c.getInt(0));
        } finally {
            db.close();
        }
    }

}
