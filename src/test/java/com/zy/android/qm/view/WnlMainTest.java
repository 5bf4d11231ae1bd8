/*
 * Robolectric tests open the calendar screen WnlMain with a PersonInfo and ParamConfig, as an
 * opener would. They check it against the 6tail lunar library (Solar, Lunar). The screen's
 * ViewPager keeps pages on either side of the current month; page() finds the middle one through
 * the activity's m_dayTable. cell() and hourCell() index the 42-day grid and the 12-hour grid
 * inside it. The tests also read activity fields directly (m_buttonPanel, m_hourPanel,
 * m_datePicker, m_selectedHourIndex), so those fields must stay reachable. Every chart tap is
 * verified by the next QiMen Intent it started, taken in order by chart().
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The calendar screen, started by its own Intent as an opener would, driven by taps and swipes. */
@RunWith(RobolectricTestRunner.class)
public class WnlMainTest {
    /**
     * Kept as fields so the back test can check with assertSame that these very objects are handed
     * back to QiMen.
     */
    private final PersonInfo param = new PersonInfo();
    private final ParamConfig option = new ParamConfig();
    private WnlMain a;

    private WnlMain open() {
        param.dateInfo.year = 2024; // the chart the opener shows: 2024-01-15 10:00
        param.dateInfo.month = 1;
        param.dateInfo.day = 15;
        param.dateInfo.hour = 10;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WnlMain.class)
                .putExtra("qmparam", param).putExtra("qmoption", option);
        // Stored in the field every helper reads, so a second open() switches all helpers to the
        // new activity.
        return a = Robolectric.buildActivity(WnlMain.class, i).setup().get();
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms, which runs delayed tasks such as
        // page-settling frames as well as pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View page() { // the middle page, the one on screen between swipes
        ViewPager vp = a.findViewById(R.id.viewPager);
        // The pager holds more than one page at a time; the shown one is the page whose table is
        // the activity's current m_dayTable.
        for (int i = 0; i < vp.getChildCount(); i++)
            if (vp.getChildAt(i).findViewById(R.id.wnltable) == a.m_dayTable)
                return vp.getChildAt(i);
        throw new AssertionError("no middle page");
    }

    private String title() {
        return ((TextView) page().findViewById(R.id.txt_tab_title)).getText().toString();
    }

    private View cell(int index) {
        // Seven cells per week row, starting from the table's second child: index 41 is child 6,
        // column 6.
        return ((ViewGroup) a.m_dayTable.getChildAt(index / 7 + 1)).getChildAt(index % 7);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private TextView hourCell(int index) {
        // Six 时辰 per row: index 3 is row 0, column 3, and index 11 is row 1, column 5.
        return (TextView) ((ViewGroup) a.m_hourTable.getChildAt(index / 6)).getChildAt(index % 6);
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; it gives null if none
     * does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    private static int offset(int y, int m) { // cell of the 1st: weeks start on Monday
        // getWeek is 0 for Sunday to 6 for Saturday, and (w+6)%7 turns Monday into 0 and Sunday
        // into 6. For example, 2024-02-01 is a Thursday (4), so the 1st sits in cell 3.
        return (Solar.fromYmd(y, m, 1).getWeek() + 6) % 7;
    }

    private static Solar firstCell(int y, int m) {
        // Steps back by the offset to the Monday on or before the 1st, the date of cell 0.
        return Solar.fromYmd(y, m, 1).next(-offset(y, m));
    }

    /** Title and 42 cells against the lunar calendar: day, term or day 干支, lunar day or holiday. */
    private void checkMonth(int y, int m, int titleDay) {
        // titleDay picks which day's month 干支 the title must show; callers keep it at 28 or less
        // so the date exists in every month. The year 干支 changes at 立春.
        Lunar ref = Solar.fromYmd(y, m, titleDay).getLunar();
        assertEquals(y + "." + m + " " + ref.getYearInGanZhiByLiChun() + "年" + ref.getMonthInGanZhi() + "月",
                title());
        Solar s = firstCell(y, m);
        int marked = 0;
        for (int i = 0; i < 42; i++, s = s.next(1)) {
            Lunar l = s.getLunar();
            View c = cell(i);
            assertEquals(s.toYmd(), String.valueOf(s.getDay()), text(c, R.id.txt_glday));
            // A cell shows its solar term's name on a term day and the day's 干支 otherwise.
            String term = l.getJieQi().isEmpty() ? l.getDayGan() + l.getDayZhi() : l.getJieQi();
            assertEquals(s.toYmd(), term, text(c, R.id.txt_jqtime));
            String nl = text(c, R.id.txt_nlday);
            boolean festival = s.getFestivals().size() + l.getFestivals().size() > 0;
            // Festival cells are skipped because their lunar line shows the holiday; a lunar 1st
            // shows the month name instead of the day.
            if (!festival)
                assertEquals(s.toYmd(), l.getDay() == 1 ? l.getMonthInChinese() + "月" : l.getDayInChinese(), nl);
            int colour = ((TextView) c.findViewById(R.id.txt_glday)).getCurrentTextColor();
            boolean weekend = s.getWeek() == 0 || s.getWeek() == 6;
            // Only cells of the shown month are counted, so exactly one in-month cell carries the
            // selected background.
            if (s.getMonth() == m && background(c) == a.getResources().getColor(R.color.tool_back))
                marked++;
            // In-month cells are black, or red at weekends; cells of neighbouring months are gray,
            // or red_gray at weekends.
            if (s.getMonth() == m)
                assertEquals(s.toYmd(), weekend ? Color.RED : Color.BLACK, colour);
            else
                assertEquals(s.toYmd(), weekend ? a.getResources().getColor(R.color.red_gray) : Color.GRAY, colour);
        }
        assertEquals(1, marked); // the date the screen is on: today, its day after a swipe, the date jumped to
    }

    private int background(View c) {
        return ((ColorDrawable) c.findViewById(R.id.toppanel).getBackground()).getColor();
    }

    private void swipe(int dx) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        // A negative dx drags the content left and brings in the next month; a positive dx brings
        // in the previous one.
        vp.beginFakeDrag();
        vp.fakeDragBy(dx);
        vp.endFakeDrag();
        for (int i = 0; i < 3; i++) { // the frames that carry the settling page home
            idle();
            vp.computeScroll();
        }
        idle();
        assertEquals(1, vp.getCurrentItem()); // recentred, with a month on either side
    }

    private AlertDialog jumpPicker() {
        page().findViewById(R.id.btn_title_right).performClick();
        // The picker is reached through the activity's field, which holds the dialog while it is
        // open.
        AlertDialog d = a.m_datePicker.getDialog();
        assertEquals("请选择要跳转的日期", shadowOf(d).getTitle().toString());
        return d;
    }

    private void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void opensOnTodaysMonthWithTodayMarked() {
        open();
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        // Clamped to 28 as checkMonth requires.
        checkMonth(y, m, Math.min(d, 28));
        // The marked cell is the 1st's offset plus the day minus one: with the 1st in cell 2 and
        // today the 15th, cell 16.
        int today = offset(y, m) + d - 1;
        for (int i = 0; i < 42; i++)
            assertEquals(a.getResources().getColor(i == today ? R.color.tool_back : R.color.table_back),
                    background(cell(i)));
        // The 日家/时家 button panel stays hidden until a day cell is tapped.
        assertEquals(View.GONE, a.m_buttonPanel.getVisibility());
    }

    @Test
    public void swipesToTheNextAndPreviousMonth() {
        open();
        Calendar c = Calendar.getInstance();
        int day = Math.min(c.get(Calendar.DAY_OF_MONTH), 28);
        // With the day at 28 or less, adding months never changes the day, so the same day is
        // expected marked in every month reached.
        c.set(Calendar.DAY_OF_MONTH, day);
        c.add(Calendar.MONTH, 1);
        swipe(-200);
        checkMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
        // One month ahead minus two is last month: one swipe back returns to this month and a
        // second reaches the previous one.
        c.add(Calendar.MONTH, -2);
        swipe(200);
        swipe(200);
        checkMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    @Test
    public void jumpsToASolarOrLunarDate() {
        open();
        AlertDialog d = jumpPicker(); // on the opener's date, 2024-01-15
        // From 2024-01-15: month +1 gives February and day -5 gives 10, so 2024-02-10, the day of
        // 春节.
        PickersTest.turn(d, R.id.wheel_month, 1);
        PickersTest.turn(d, R.id.wheel_day, -5);
        ok(d);
        checkMonth(2024, 2, 10);
        int first = offset(2024, 2);
        // 2024-02-01 sits in cell 3, so cell first+3 is 02-04 (立春) and first+9 is 02-10 (春节).
        assertEquals("立春", text(cell(first + 3), R.id.txt_jqtime));
        assertEquals("春节", text(cell(first + 9), R.id.txt_nlday));
        assertNull(a.m_datePicker); // the picker opens again
        cell(first + 9).performClick();
        page().findViewById(R.id.btn_year).performClick(); // the picker's hidden hour is not -1 here
        // 年家 charts the tapped 2024-02-10 with hour 0.
        PersonInfo p = chart(3);
        assertEquals("2024-2-10 0", p.dateInfo.year + "-" + p.dateInfo.month + "-" + p.dateInfo.day + " "
                + p.dateInfo.hour);

        d = jumpPicker(); // now on 2024-02-10; lunar 2023 闰二月初一 is 2023-03-22
        // With the month wheel still on 2, year -1 and day 10-9 = 1 give 2023-2-1. Once 农历 and 闰月
        // are ticked this is read as lunar leap month 2, day 1.
        PickersTest.turn(d, R.id.wheel_year, -1);
        PickersTest.turn(d, R.id.wheel_day, -9);
        find(d.getWindow().getDecorView(), "农历").performClick();
        find(d.getWindow().getDecorView(), "闰月").performClick();
        ok(d);
        checkMonth(2023, 3, 22);
        assertEquals(View.GONE, a.m_buttonPanel.getVisibility()); // 日家/时家 would chart the old cell

        d = jumpPicker(); // lunar 2023 二月三十 is 2023-03-21
        // The picker opens on 2023-03-22: month -1 gives February, and day 22+10 stops at 28
        // because solar February 2023 has 28 days.
        PickersTest.turn(d, R.id.wheel_month, -1);
        PickersTest.turn(d, R.id.wheel_day, 10);
        assertEquals(28, a.m_datePicker.getDay()); // solar February 2023
        find(d.getWindow().getDecorView(), "农历").performClick();
        // In lunar mode the same +10 from 28 stops at 30, the length of lunar month 2 of 2023.
        PickersTest.turn(d, R.id.wheel_day, 10);
        assertEquals(30, a.m_datePicker.getDay());
        ok(d);
        checkMonth(2023, 3, 21);
        // Cell offset+20 is March 21, now the marked date.
        assertEquals(a.getResources().getColor(R.color.tool_back), background(cell(offset(2023, 3) + 20)));

        d = jumpPicker(); // 2024 has no leap month
        // Year +1 gives 2024, and ticking 闰月 asks for a leap month 2024 does not have. The toast
        // appears and the screen stays on 2023-3.
        PickersTest.turn(d, R.id.wheel_year, 1);
        find(d.getWindow().getDecorView(), "农历").performClick();
        find(d.getWindow().getDecorView(), "闰月").performClick();
        ok(d);
        assertEquals("所选月份无闰月", ShadowToast.getTextOfLatestToast());
        assertTrue(title().startsWith("2023.3 "));
    }

    @Test
    public void dayThenHourOpenTheCharts() {
        open();
        page().findViewById(R.id.btn_day).performClick();
        // Nothing is selected yet, so the day chart is refused with a toast.
        assertEquals("请先选中日期", ShadowToast.getTextOfLatestToast());

        Calendar now = Calendar.getInstance();
        // Cell 41 always holds a next-month day: the offset is at most 6 and a month at most 31
        // days, so the month ends by cell 36.
        Solar s = firstCell(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).next(41); // next month's
        cell(41).performClick();
        assertEquals(a.getResources().getColor(R.color.tool_back), background(cell(41)));
        assertEquals(a.getResources().getColor(R.color.table_back), background(cell(20)));
        assertEquals(View.VISIBLE, a.m_buttonPanel.getVisibility());
        assertEquals(View.VISIBLE, a.m_hourPanel.getVisibility());
        // Hour h spans from 2h-1 to 2h+1, so h*2:30 lies inside it; for example h=0 gives 00:30,
        // which is 子.
        for (int h = 0; h < 12; h++)
            assertEquals(Solar.fromYmdHms(s.getYear(), s.getMonth(), s.getDay(), h * 2, 30, 0).getLunar()
                    .getTimeInGanZhi(), hourCell(h).getText().toString());

        // m_selectedHourIndex points at the 时辰 marked when the day was tapped.
        hourCell(a.m_selectedHourIndex).performClick(); // tapping the marked 时辰 clears it
        page().findViewById(R.id.btn_hour).performClick();
        assertEquals("请先选中时辰", ShadowToast.getTextOfLatestToast());

        hourCell(3).performClick(); // 卯
        page().findViewById(R.id.btn_hour).performClick();
        PersonInfo p = chart(0);
        // Hour index 3 is sent as hour 3*2 = 6.
        assertEquals(s.getYear() + "-" + s.getMonth() + "-" + s.getDay() + " 6",
                p.dateInfo.year + "-" + p.dateInfo.month + "-" + p.dateInfo.day + " " + p.dateInfo.hour);
        page().findViewById(R.id.btn_day).performClick();
        p = chart(1);
        assertEquals(s.getYear() + "-" + s.getMonth() + "-" + s.getDay(),
                p.dateInfo.year + "-" + p.dateInfo.month + "-" + p.dateInfo.day);
        page().findViewById(R.id.btn_month).performClick();
        chart(2);
        page().findViewById(R.id.btn_year).performClick();
        chart(3);
        // Starting a chart also finishes the calendar.
        assertTrue(a.isFinishing());
    }

    /** The QiMen start that the last tap made, with its chart kind (0 时家 .. 3 年家). */
    private PersonInfo chart(int kind) {
        // Consumes the Intent, so consecutive calls check consecutive starts.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), i.getComponent().getClassName());
        PersonInfo p = (PersonInfo) i.getSerializableExtra("qmparam");
        assertEquals(kind, p.sjRjFlag);
        return p;
    }

    @Test
    public void drawerMethodAndBackReturnToQiMen() {
        open();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle();
        // The 置闰 entry restarts QiMen with qgType 1 and keeps the opener's chart kind.
        find(a.findViewById(R.id.left_drawer), "置闰").performClick();
        PersonInfo p = chart(param.sjRjFlag);
        assertEquals(1, p.qgType);
        assertTrue(a.isFinishing());

        // A fresh activity, stored in the field, for the back-button case.
        open();
        page().findViewById(R.id.btn_title_left).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), i.getComponent().getClassName());
        // Back passes the opener's own extras through unchanged.
        assertSame(param, i.getSerializableExtra("qmparam"));
        assertSame(option, i.getSerializableExtra("qmoption"));
        assertTrue(a.isFinishing());
    }
}
