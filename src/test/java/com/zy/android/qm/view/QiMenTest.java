/*
 * Exercises the main chart screen. It covers opening at now or at a given time, stepping by hours
 * and days, and keeping the viewed time through rotation and an options save. It also covers
 * palace selection, the menus that relaunch the screen with another method, the options dialog and
 * the exit flow on back. ParamConfig is static and the engine persists it, so each test starts
 * from defaults and the options test puts them back. A small provider serves the media image table
 * for the screenshot path, and a SecurityManager turns System.exit into an exception the test can
 * catch.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.QmPalace;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QiMenTest {

    @Before
    public void freshOptions() {
        QiMen.qmOption = new ParamConfig(); // static, shared by all instances
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static QiMen open(Intent intent) {
        return Robolectric.buildActivity(QiMen.class, intent).setup().get();
    }

    /**
     * qgType is fixed at 0, and the five date fields are set from the arguments.
     */
    private static QiMen openAt(int y, int mo, int d, int h, int mi) {
        PersonInfo p = new PersonInfo();
        p.qgType = 0;
        p.dateInfo.year = y; p.dateInfo.month = mo; p.dateInfo.day = d; p.dateInfo.hour = h; p.dateInfo.minute = mi;
        return open(new Intent().putExtra("qmparam", p));
    }

    private static String text(QiMen q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    /**
     * Palaces are numbered 0 to 8 row by row in the 3×3 table. Index i is row i/3 and column i%3,
     * so 4 is the centre and 2 is top right.
     */
    private static View cell(QiMen q, int i) {
        return ((TableRow) q.infoTable.getChildAt(i / 3)).getChildAt(i % 3);
    }

    private static long millis(DateInfo di) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so two equal DateInfos give equal millis.
        // DateInfo months start at 1 and Calendar months at 0, hence month - 1.
        c.clear();
        c.set(di.year, di.month - 1, di.day, di.hour, di.minute);
        return c.getTimeInMillis();
    }

    /** Relaunch through a popup entry: the next QiMen gets the "qmparam" the entry wrote. */
    private static QiMen relaunch(QiMen q) {
        // Takes the intent the popup entry started and requires the old screen to be finishing.
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), next.getComponent().getClassName());
        assertTrue(q.isFinishing());
        return open(next);
    }

    @Test
    public void opensChartForNow() {
        long now = System.currentTimeMillis();
        QiMen q = open(new Intent());
        // With no extras, the chart is within two minutes of the test clock.
        assertTrue(Math.abs(millis(q.qmResult.dateInfo) - now) < 120_000);
        assertTrue(text(q, R.id.time_info).startsWith("公元：" + q.qmResult.dateInfo.year + "年"));
        assertEquals(q.qmResult.gzInfo, text(q, R.id.txt_gz));
        // The ganzhi text holds four pillars separated by ASCII or full-width spaces.
        assertEquals(4, q.qmResult.gzInfo.trim().split("[\\s　]+").length);
        assertEquals(q.qmResult.zhiFu + "落" + q.qmResult.zfWz + "宫", text(q, R.id.txt_zf));
        assertEquals("飞盘", text(q, R.id.btn_title_left));
        assertEquals("拆补", text(q, R.id.btn_title_center));
        assertEquals("时家", text(q, R.id.btn_title_right));
        assertEquals(3, q.infoTable.getChildCount());
        for (int i = 0; i < 9; i++) {
            TextView star = cell(q, i).findViewById(R.id.txt_xp);
            assertEquals(q.qmResult.tpList.get(i), star.getText().toString());
            // The star equal to zhiFu gets one colour and every other star the other.
            assertEquals(star.getText().toString().equals(q.qmResult.zhiFu) ? 0xFFFF0000 : 0xFF000000,
                    star.getCurrentTextColor());
            assertEquals(q.qmResult.mpList.get(i), ((TextView) cell(q, i).findViewById(R.id.txt_mp)).getText().toString());
        }
    }

    @Test
    public void stepButtonsRedrawForShiftedTime() {
        // 23:30 on the last day of the year makes the first step cross into the next year.
        QiMen q = openAt(2024, 12, 31, 23, 30);
        long start = millis(q.qmResult.dateInfo);
        assertEquals(2024, q.qmResult.dateInfo.year);
        String gz = text(q, R.id.txt_gz);
        // btn_downhour moves forward two hours, so 2024-12-31 23:30 becomes 2025-1-1 1:30.
        q.findViewById(R.id.btn_downhour).performClick();
        assertEquals(start + 2 * 3600_000L, millis(q.qmResult.dateInfo));
        assertTrue(text(q, R.id.time_info).startsWith("公元：2025年1月1日1时30分"));
        assertNotEquals(gz, text(q, R.id.txt_gz));
        q.findViewById(R.id.btn_upday).performClick();
        // btn_upday goes back one day from the shifted time: +2 h − 24 h = −22 h relative to the
        // start.
        assertEquals(start - 22 * 3600_000L, millis(q.qmResult.dateInfo));
        q.findViewById(R.id.btn_downday).performClick();
        q.findViewById(R.id.btn_uphour).performClick();
        // One day forward and one two-hour step back undo both earlier steps.
        assertEquals(start, millis(q.qmResult.dateInfo));
        q.findViewById(R.id.btn_now).performClick();
        assertTrue(Math.abs(millis(q.qmResult.dateInfo) - System.currentTimeMillis()) < 120_000);
    }

    @Test
    public void viewedTimeSurvivesRotationAndOptionsSave() {
        ActivityController<QiMen> c = Robolectric.buildActivity(QiMen.class, new Intent()).setup();
        c.get().findViewById(R.id.btn_upday).performClick();
        long viewed = millis(c.get().qmResult.dateInfo);
        // The current configuration is copied and only its orientation changed, which makes the
        // controller recreate the activity.
        Configuration turned = new Configuration(c.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The recreated instance must show the day it was moved to, not the current time.
        QiMen q = c.configurationChange(turned).get();
        assertEquals(viewed, millis(q.qmResult.dateInfo));
        q.findViewById(R.id.btn_selthink).performClick();
        // Saving options redraws the chart but keeps the viewed time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_saveopt).performClick();
        assertEquals(viewed, millis(q.qmResult.dateInfo));
    }

    @Test
    public void palaceTapShowsDetailAndSecondTapHides() {
        QiMen q = open(new Intent());
        // Tapping palace 2 shows its detail views and colours its top panel.
        cell(q, 2).performClick();
        QmPalace p = (QmPalace) q.qmResult.resultList.get(2);
        assertEquals(View.VISIBLE, q.qmDjView.getVisibility());
        // The detail text is palace 2's djList entry followed by a newline.
        assertEquals(q.qmResult.djList.get(2) + "\n", q.qmDjView.getText().toString());
        assertEquals(View.VISIBLE, q.sgKyView.getVisibility());
        assertEquals(p.sgKy, q.sgKyView.getText().toString());
        assertEquals(p.mpWs, q.menWzView.getText().toString());
        assertEquals(View.VISIBLE, q.titleStarWsView.getVisibility());
        assertEquals(0xFFF0E4CA, ((ColorDrawable) cell(q, 2).findViewById(R.id.toppanel).getBackground()).getColor());
        cell(q, 2).performClick();
        assertEquals(View.GONE, q.qmDjView.getVisibility());
        assertEquals(View.GONE, q.sgKyView.getVisibility());
        // A second tap on the same palace clears the selection, which is recorded as -1.
        assertEquals(-1, q.selectedPalaceIndex);
    }

    @Test
    public void leftMenuRelaunchesWithPanTypeAndGuardsBianPan() {
        QiMen q = open(new Intent());
        View left = q.findViewById(R.id.btn_title_left);
        cell(q, 4).performClick(); // the centre cannot be 变盘's palace
        left.performClick();
        q.findViewById(R.id.tvBp).performClick();
        // 变盘 with the centre selected is refused by a toast and starts nothing.
        assertEquals("请先选中要变盘的宫位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(q).getNextStartedActivity());

        // With both bpStar and bpMen at 0, 变盘 is refused even for a valid palace.
        QiMen.qmOption.bpStar = 0;
        QiMen.qmOption.bpMen = 0;
        cell(q, 0).performClick();
        left.performClick(); // the menu that hid itself is gone: this tap opens it again
        q.findViewById(R.id.tvBp).performClick();
        assertEquals("要变盘的星或门不能同时为空", ShadowToast.getTextOfLatestToast());

        left.performClick();
        q.findViewById(R.id.tvZp).performClick();
        // The 转盘 relaunch keeps the viewed time.
        QiMen zp = relaunch(q);
        assertEquals("转盘", text(zp, R.id.btn_title_left));
        assertEquals(millis(q.qmResult.dateInfo), millis(zp.qmResult.dateInfo));
    }

    @Test
    public void titleTabsRelaunchWithMethod() {
        QiMen q = open(new Intent());
        q.findViewById(R.id.btn_title_center).performClick();
        // tvJk is hidden in the centre menu.
        assertEquals(View.GONE, q.findViewById(R.id.tvJk).getVisibility());
        q.findViewById(R.id.tvZr).performClick();
        QiMen zr = relaunch(q);
        assertEquals("置闰", text(zr, R.id.btn_title_center));
        zr.findViewById(R.id.btn_title_center).performClick();
        zr.findViewById(R.id.tvWfn).performClick();
        // The relaunched screen's own menu relaunches again, so method choices chain from screen
        // to screen.
        assertEquals("道家阴盘", text(relaunch(zr), R.id.btn_title_center));
    }

    @Test
    public void rightTabsRelaunchWithTimeType() {
        QiMen q = open(new Intent());
        q.findViewById(R.id.btn_title_right).performClick();
        q.findViewById(R.id.tvRj).performClick();
        QiMen rj = relaunch(q);
        assertEquals("日家", text(rj, R.id.btn_title_right));
        // The 节气 text begins with sjRjFlag followed by ": ".
        assertTrue(text(rj, R.id.txt_jq).startsWith(rj.qmResult.sjRjFlag + ": "));
    }

    @Test
    public void optionsDialogSavesCancelsAndOpensAbout() {
        QiMen q = open(new Intent());
        try {
            saveCancelAbout(q);
        } finally { // the engine keeps saved options in its database file: put the defaults back
            QiMen.qmOption = new ParamConfig();
            q.loadModelParam();
        }
    }

    private static void saveCancelAbout(QiMen q) {
        q.findViewById(R.id.btn_selthink).performClick();
        SetMain dlg = (SetMain) ShadowDialog.getLatestDialog();
        // With default options, the fly-pan radio is checked.
        assertTrue(((RadioButton) dlg.findViewById(R.id.panfly)).isChecked());
        ((RadioButton) dlg.findViewById(R.id.panzhuan)).setChecked(true);
        ((RadioButton) dlg.findViewById(R.id.guyp)).setChecked(true);
        // Save closes the dialog, sets flyPan to 0 and relabels both title buttons.
        dlg.findViewById(R.id.btn_saveopt).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(0, QiMen.qmOption.flyPan);
        assertEquals("转盘", text(q, R.id.btn_title_left));
        assertEquals("道家阴盘", text(q, R.id.btn_title_center));

        q.findViewById(R.id.btn_selthink).performClick();
        dlg = (SetMain) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dlg.findViewById(R.id.panzhuan)).isChecked());
        ((RadioButton) dlg.findViewById(R.id.panfly)).setChecked(true);
        // Cancel drops the radio change, so zhuanPan is still 1.
        dlg.findViewById(R.id.btn_cancelopt).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(1, QiMen.qmOption.zhuanPan);

        q.findViewById(R.id.btn_selthink).performClick();
        dlg = (SetMain) ShadowDialog.getLatestDialog();
        // About closes the dialog and starts the About screen.
        dlg.findViewById(R.id.btn_abountopt).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(About.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
    }

    /** The media store's image table, holding one picture in dir. */
    public static class Images extends ContentProvider {
        /**
         * The test sets dir before registering the provider.
         */
        static File dir;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_id", "bucket_display_name", "count"});
            // Every query returns this single row whatever its arguments, so the screenshot ends
            // up in dir, as the exit test checks.
            c.addRow(new Object[] {1, dir + "/a.jpg", 7, "Camera", 1});
            return c;
        }
        /**
         * Writes are not supported here; they return null or 0.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void pressBackAndExit(QiMen q, int button) {
        assertTrue(q.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", shadowOf(d).getMessage().toString());
        // The replacement allows every permission but throws on exit, so the click ends in a
        // SecurityException that carries the status.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            d.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if the button did not call exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager whether or not the exit happened.
            System.setSecurityManager(old);
        }
        assertTrue(q.isFinishing()); // ActivityTracker.finishAll
    }

    @Test
    public void backKeyExitsDirectlyOrAfterScreenshot() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The negative button exits without saving a screenshot.
        pressBackAndExit(open(new Intent()), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(about.isFinishing()); // every tracked screen, not only the chart

        Images.dir = Files.createTempDirectory("DCIM").toFile();
        // Registers Images under the authority "media" so media-store queries reach it.
        Robolectric.buildContentProvider(Images.class).create("media");
        // The positive button saves a screenshot before exiting.
        pressBackAndExit(open(new Intent()), DialogInterface.BUTTON_POSITIVE);
        File shot = new File(Images.dir, "奇门截图.jpg");
        // The screenshot file exists in dir and is not empty.
        assertTrue(shot.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath())); // the gallery learns of it
    }
}
