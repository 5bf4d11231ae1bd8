/*
 * Tests the wheel pickers by dragging them with synthetic touch events instead of setting items.
 * This exercises scrolling and the listeners that keep the day valid. Each chart test opens QiMen
 * at a fixed time, opens a picker from a button, turns wheels, confirms and reads the redrawn
 * labels. The static options are reset before every test because all chart screens share them.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /** Drags a wheel by the given number of rows, as a finger would (up = positive). */
    static void turn(AlertDialog dialog, int wheelId, int rows) {
        // The wheel is cast to ViewGroup below, so it must have at least one child.
        View wheel = dialog.findViewById(wheelId);
        // Math.max keeps a zero child height from turning the drag into no movement.
        int rowHeight = Math.max(1, ((android.view.ViewGroup) wheel).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The finger moves up by rows × rowHeight; for example, 3 rows of height 40 go from 5000
        // to 4880. A negative rows drags downward.
        float y0 = 5000, y1 = y0 - rows * rowHeight;
        // Down, one midpoint move and up all share down time t, making a 20 ms gesture.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, (y0 + y1) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y1, 0));
    }

    @Before
    public void freshOptions() {
        QiMen.qmOption = new ParamConfig(); // static, shared by all instances
        // Grants the storage write permission up front, as if the user had allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static QiMen openAt(int y, int mo, int d, int h) {
        PersonInfo p = new PersonInfo();
        // qgType 0 and minute 5 are the same in every test; only year to hour vary.
        p.qgType = 0;
        p.dateInfo.year = y; p.dateInfo.month = mo; p.dateInfo.day = d; p.dateInfo.hour = h; p.dateInfo.minute = 5;
        return Robolectric.buildActivity(QiMen.class, new Intent().putExtra("qmparam", p)).setup().get();
    }

    /** Clicks a view and returns the dialog it opened. */
    private static AlertDialog open(QiMen q, int buttonId) {
        q.findViewById(buttonId).performClick();
        // The dialog must be showing as soon as the click returns; the cast fails if the latest
        // dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(QiMen q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    @Test
    public void pickTimeRedrawsChartForChosenTime() {
        QiMen q = openAt(2023, 1, 15, 10);
        AlertDialog dialog = open(q, R.id.btn_seldate);
        press(dialog, DialogInterface.BUTTON_NEGATIVE); // 取消 closes, the chart stays
        assertTrue(text(q, R.id.time_info).startsWith("公元：2023年1月15日10时5分"));
        AlertDialog again = open(q, R.id.btn_seldate);
        // Every open builds a new dialog object.
        assertNotSame(dialog, again);
        // Turning month +1, day +5 and hour +3 from 2023-1-15 10:05 gives 2023-2-20 13h, so the
        // day keeps its offset across the month change.
        turn(again, R.id.wheel_month, 1);
        turn(again, R.id.wheel_day, 5);
        turn(again, R.id.wheel_hour, 3);
        press(again, DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(q, R.id.time_info).startsWith("公元：2023年2月20日13时"));
        // The chart model follows the picked day, not only the label.
        assertEquals(20, q.qmResult.dateInfo.day);
        assertNotSame(again, open(q, R.id.btn_seldate)); // a fresh dialog after 确定
    }

    @Test
    public void pickJuDrawsChartForThatJu() {
        QiMen q = openAt(2023, 6, 1, 9);
        String time = text(q, R.id.time_info);
        // The ju picker opens with the wheel at a starting ju that the turns below are counted
        // from.
        AlertDialog dialog = open(q, R.id.btn_selju);
        turn(dialog, R.id.wheel_ju, 10); // 阴二局
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(q, R.id.txt_jq), text(q, R.id.txt_jq).endsWith("阴遁二局"));
        // Picking a ju changes only the ju; the time label is untouched.
        assertEquals(time, text(q, R.id.time_info));
        dialog = open(q, R.id.btn_selju);
        turn(dialog, R.id.wheel_ju, 8); // 阳九局
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(q, R.id.txt_jq).endsWith("阳遁九局"));
    }

    @Test
    public void shanXiangTabDrawsChartForMountainJuAndYear() {
        QiMen q = openAt(2023, 6, 1, 9);
        // The centre menu's 山向 entry starts another QiMen instead of redrawing this one.
        q.findViewById(R.id.btn_title_center).performClick();
        q.findViewById(R.id.tvSx).performClick();
        Intent next = shadowOf(q).getNextStartedActivity();
        // The 山向 picker is already showing when the new screen opens, so it is read before any
        // click.
        QiMen sx = Robolectric.buildActivity(QiMen.class, next).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        turn(dialog, R.id.wheel_sx, 13); // 午山子向
        turn(dialog, R.id.wheel_ju, 2); // 3局
        turn(dialog, R.id.wheel_lyear, 5); // 2013 + 5
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("山向：午山子向，入住年份：2018", text(sx, R.id.time_info));
        assertTrue(text(sx, R.id.txt_jq).endsWith("遁三局"));
        open(sx, R.id.btn_seldate); // blocked in 山向 mode
        assertEquals("山向奇门的时间请在山向奇门入口修改", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        open(sx, R.id.btn_title_left);
        assertEquals("选择山向奇门时，此菜单不可操作", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void dayWheelFollowsMonthAndLeapYears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker opens on the 31st; the hour and minute wheels stay hidden and later read back
        // as -1.
        DateWheelDialog picker = new DateWheelDialog().showWheels(activity, "t", 2023, 0, 31, -1, -1, null);
        AlertDialog dialog = picker.getDialog();
        assertEquals(31, picker.getDay());
        turn(dialog, R.id.wheel_month, 1); // February 2023
        assertEquals(2, picker.getMonth());
        // Day 31 is clamped to 28 when the month shrinks; it does not roll into the next month.
        assertEquals(28, picker.getDay());
        turn(dialog, R.id.wheel_year, 1); // 2024 is a leap year
        // Turning 28 by +5 stops at 29, the last day of February 2024, so the day wheel does not
        // wrap.
        turn(dialog, R.id.wheel_day, 5);
        assertEquals(29, picker.getDay());
        turn(dialog, R.id.wheel_year, -124); // 1900 is out of range: 1901, not a leap year
        assertEquals(1901, picker.getYear());
        assertEquals(28, picker.getDay());
        turn(dialog, R.id.wheel_year, 99); // 2000 is a leap year
        // The day was clamped to 28 in 1901, and +1 reaches 29 in 2000.
        turn(dialog, R.id.wheel_day, 1);
        assertEquals(29, picker.getDay());
        turn(dialog, R.id.wheel_month, 2); // April
        // Turning 29 by +9 would give 38, but April caps the day at 30.
        turn(dialog, R.id.wheel_day, 9);
        assertEquals(30, picker.getDay());
        assertEquals(-1, picker.getHour()); // hidden wheels
        assertEquals(-1, picker.getMinute());
    }
}
