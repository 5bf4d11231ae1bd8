/*
 * Tests the person form, both search forms and their result lists by driving real dialogs. The
 * helpers start an activity with extras, tap a row to open an AlertDialog, pick an item or set
 * date wheels, confirm, and idle the main looper so the callbacks run. One search flow runs
 * against both form/list pairs. Expected hours come from the lunar library and from direct chart
 * computations, never from the search code, and are compared with what the form hands its list
 * screen. Results arrive asynchronously, so they are awaited by polling.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.astro.apisdk.AstroApiSdk;
import com.nlf.calendar.Solar;
import com.zy.android.qm.R;
import com.zy.android.qm.model.DateInfo;
import com.zy.android.qm.model.FortuneResult;
import com.zy.android.qm.model.ItemList;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.QmPalace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * The chart date is fixed at 2024-5-6, hour 8; every other field keeps PersonInfo's defaults.
     */
    static PersonInfo person() {
        PersonInfo p = new PersonInfo();
        p.dateInfo.year = 2024;
        p.dateInfo.month = 5;
        p.dateInfo.day = 6;
        p.dateInfo.hour = 8;
        return p;
    }

    /**
     * Builds an explicit intent for c and merges extras into it, so the component stays c. The
     * activity is then run through create, start and resume.
     */
    static <T extends Activity> T start(Class<T> c, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns only the most recently shown alert dialog, so call it right after the click that
     * opens one.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a row, picks item n of the choice dialog that opens and confirms it. */
    static void choose(Activity a, int rowId, int n) {
        a.findViewById(rowId).performClick();
        AlertDialog d = dialog();
        // n is zero-based. Selecting the item does not change the form; the positive button
        // applies it.
        shadowOf(d).clickOnItem(n);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted to the main looper before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, sets the date wheels of the dialog that opens and confirms it. */
    static void pickDate(Activity a, int rowId, int year, int month, int day) {
        a.findViewById(rowId).performClick();
        // The wheels take zero-based indexes and the year wheel begins at 1901. For example,
        // 1980-1-15 becomes indexes 79, 0 and 14.
        AlertDialog d = dialog();
        ((WheelView) d.findViewById(R.id.wheel_year)).setCurrentItem(year - 1901);
        ((WheelView) d.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        ((WheelView) d.findViewById(R.id.wheel_day)).setCurrentItem(day - 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void peoInfoChecksNameTakesBirthAndStartsChartOfThePerson() {
        Intent extras = new Intent().putExtra("qmparam", person());
        PeoInfo info = start(PeoInfo.class, extras);
        assertEquals("2024-5-6", text(info, R.id.txt_new_birth)); // birth defaults to the chart date
        View start = info.findViewById(R.id.btn_title_right);
        start.performClick();
        // Without a name, the start button only shows a message dialog and starts nothing.
        assertEquals("请输入姓名", shadowOf(dialog()).getMessage());
        assertNull(shadowOf(info).getNextStartedActivity());

        choose(info, R.id.linear_sex, 1);
        assertEquals("女", text(info, R.id.txt_sex));
        // Choosing a birth ganzhi clears the solar birth date, and a later date pick clears the
        // ganzhi again, so only one of the two is kept.
        choose(info, R.id.linear_birthgz, 1);
        assertEquals("乙丑", text(info, R.id.txt_birthgz));
        assertEquals("", text(info, R.id.txt_new_birth));
        pickDate(info, R.id.linear_nlbirth, 1980, 1, 15); // lunar 1980 正月十五
        // The lunar pick lands in txt_new_birth as its solar date, while txt_old_birth restates it
        // in lunar form.
        assertEquals("1980-3-1", text(info, R.id.txt_new_birth));
        assertEquals("农历:庚申年正月十五", text(info, R.id.txt_old_birth));
        assertEquals("", text(info, R.id.txt_birthgz));
        pickDate(info, R.id.linear_birth, 2025, 8, 1); // 乙巳年闰六月初八
        // Confirming the lunar picker unchanged must leave the solar date exactly as it was.
        info.findViewById(R.id.linear_nlbirth).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // shown as 六月, kept as the leap
        assertEquals("2025-8-1", text(info, R.id.txt_new_birth));
        // 29 February of a leap year is accepted as given.
        pickDate(info, R.id.linear_birth, 1984, 2, 29);
        assertEquals("1984-2-29", text(info, R.id.txt_new_birth));
        ((EditText) info.findViewById(R.id.txt_hoster_name)).setText("一二三四五六七八");
        // The name is eight characters long, but the person sent on carries only the first seven.
        start.performClick();

        Intent chart = shadowOf(info).getNextStartedActivity();
        assertTrue(info.isFinishing());
        // The chart screen gets the person under the same "qmparam" key the form received.
        PersonInfo sent = (PersonInfo) chart.getSerializableExtra("qmparam");
        assertEquals("一二三四五六七", sent.name);
        assertEquals("女", sent.sex);
        assertEquals(1984, sent.birthYear);
        assertEquals(29, sent.birthDate.day);
        // The chart is drawn for the chart date (day 6), not the birth date, while it carries the
        // person's name.
        QiMen qiMen = Robolectric.buildActivity(QiMen.class, chart).setup().get();
        assertEquals("一二三四五六七", qiMen.qmResult.name);
        assertEquals(6, qiMen.qmResult.dateInfo.day);

        // The same extras open a fresh form, and its left title button just finishes it.
        PeoInfo other = start(PeoInfo.class, extras);
        other.findViewById(R.id.btn_title_left).performClick();
        assertTrue(other.isFinishing());
    }

    /** Expected hits: the even hours of the day whose hour pillar has the stem 甲. */
    static List<Integer> jiaHours(Calendar day) {
        List<Integer> hours = new ArrayList<Integer>();
        // Walks the twelve even hours 0, 2, …, 22 and asks the lunar library for each hour stem.
        // The result is ascending and holds at most 12 entries, in the order the search must
        // report them.
        for (int h = 0; h < 24; h += 2) {
            if (Solar.fromYmdHms(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), h, 0, 0).getLunar().getTimeGan().equals("甲")) {
                hours.add(h);
            }
        }
        return hours;
    }

    static Intent searchAndWait(Activity form) throws InterruptedException {
        // Drains the intents queued by earlier taps so that the one read below is this search's
        // result.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // drop what the chart screens started
        }
        form.findViewById(R.id.btn_title_right).performClick();
        // Polls up to 600 times, 50 ms apart (about 30 s). Each round idles the main looper so a
        // result posted from elsewhere can start the list screen.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(form).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // Reached only when nothing was started within the polling budget.
        throw new AssertionError("search did not finish");
    }

    /**
     * Lists the hours of the "searresult" items in list order, so comparisons also check ordering.
     */
    static List<Integer> hoursOf(Intent result) {
        List<Integer> hours = new ArrayList<Integer>();
        for (Object d : ((ItemList) result.getSerializableExtra("searresult")).items) {
            hours.add(((DateInfo) d).hour);
        }
        return hours;
    }

    /**
     * Search over one day for 时干 甲 (custom search; with 天盘神 直符 too, which stands in some
     * palace of every chart), then 查看 of the first hit, a fresh search and a 九遁 search.
     */
    void searchOneDayForJiaHours(Class<? extends Activity> formClass, Class<?> listClass,
            boolean withSpirit) throws InterruptedException {
        // The end date is set to today, and the assertion below shows the begin date already
        // matches, so the search spans a single day.
        Calendar today = Calendar.getInstance();
        Activity form = start(formClass, new Intent().putExtra("qmparam", new PersonInfo()));
        assertEquals("搜索", text(form, R.id.btn_title_right));
        // The begin date is shown together with its lunar restatement.
        assertTrue(text(form, R.id.txt_begindate_nl).startsWith("农历:"));
        pickDate(form, R.id.linear_enddate, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        assertEquals(text(form, R.id.txt_begindate), text(form, R.id.txt_enddate));
        // Item 1 of the search type is the custom search, which shows its panel and hides the 九遁
        // panel.
        choose(form, R.id.linear_seartype, 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.panel_searcustom).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.panel_seardun).getVisibility());
        // Item 1 of the 时干 list must be 甲, since the hits are compared with jiaHours.
        choose(form, R.id.linear_hourtg, 1);
        if (withSpirit) {
            choose(form, R.id.linear_tpshen, 1);
        }

        Intent result = searchAndWait(form);
        assertEquals(listClass.getName(), result.getComponent().getClassName());
        List<Integer> expected = jiaHours(today);
        assertEquals(expected, hoursOf(result));
        // The form stays open after a search so it can be searched again below.
        assertFalse(form.isFinishing());

        // The list is opened from the result intent itself, as the form's start would do.
        Activity list = Robolectric.buildActivity(listClass.asSubclass(Activity.class), result)
                .setup().get();
        assertEquals("共搜索到" + expected.size() + "条满足条件的记录", text(list, R.id.tvsearresult));
        TableLayout table = list.findViewById(R.id.TableLayout01);
        assertEquals(expected.size(), table.getChildCount());
        ((TableRow) table.getChildAt(0)).getChildAt(2).performClick();
        // The third cell of the first row started a chart, and that chart opens at the first hit's
        // hour.
        Intent chart = shadowOf(list).getNextStartedActivity();
        QiMen qiMen = Robolectric.buildActivity(QiMen.class, chart).setup().get();
        assertEquals((int) expected.get(0), qiMen.qmResult.dateInfo.hour);

        // A second search starts afresh: 时干 back to 不限 finds every hour.
        choose(form, R.id.linear_hourtg, 0);
        // Twelve hits means every even hour of the day, as the unfiltered search yields.
        assertEquals(12, hoursOf(searchAndWait(form)).size());

        // 九遁 over 2024-5-12: exactly the hours whose chart names 神遁 in some palace.
        choose(form, R.id.linear_seartype, 0);
        // Item 3 of the 九遁 list is the one matched below by 神遁 in a palace's dun text.
        choose(form, R.id.linear_dun, 3);
        pickDate(form, R.id.linear_begindate, 2024, 5, 12);
        pickDate(form, R.id.linear_enddate, 2024, 5, 12);
        List<Integer> dunHours = new ArrayList<Integer>();
        for (int h = 0; h < 24; h += 2) {
            PersonInfo p = person();
            p.dateInfo.day = 12;
            p.dateInfo.hour = h;
            FortuneResult r = new FortuneResult();
            // Each hour's chart comes straight from the SDK with the person's JSON, so the
            // expected hours are independent of the search code.
            r.fromJson(new AstroApiSdk("AstroApiSdk").InvokeNormal(9004, p.toJson().toString()));
            for (Object palace : r.resultList) {
                // An hour is added once even when several palaces match, which keeps the list
                // ascending and free of duplicates.
                if (((QmPalace) palace).dun.contains("神遁") && !dunHours.contains(h)) {
                    dunHours.add(h);
                }
            }
        }
        // Keeps the comparison below from passing with two empty lists.
        assertFalse(dunHours.isEmpty());
        assertEquals(dunHours, hoursOf(searchAndWait(form)));
    }

    @Test
    public void hosterProInfoSearchListsExactlyTheMatchingHours() throws InterruptedException {
        searchOneDayForJiaHours(HosterProInfo.class, HosterTabInfo.class, false);
    }

    @Test
    public void qmSearchSearchListsExactlyTheMatchingHours() throws InterruptedException {
        searchOneDayForJiaHours(QmSearch.class, QmSearchResult.class, true);
    }

    @Test
    public void resultListBackKeyAsksAndPreStepReturns() {
        // A single hit at 2024-5-6 14:00 is enough to fill one table row.
        ItemList items = new ItemList();
        DateInfo d = new DateInfo();
        d.year = 2024;
        d.month = 5;
        d.day = 6;
        d.hour = 14;
        items.items.add(d);
        Intent extras = new Intent().putExtra("searresult", items).putExtra("qmparam", person());
        // Both list screens must handle the back key in the same way.
        for (Class<? extends Activity> c : new Class[] {HosterTabInfo.class, QmSearchResult.class}) {
            Activity list = start(c, extras);
            TableRow row = (TableRow) ((TableLayout) list.findViewById(R.id.TableLayout01)).getChildAt(0);
            // The second cell shows the hit without zero padding, so 14:00 reads as 14:0.
            assertEquals("2024-5-6 14:0", ((TextView) row.getChildAt(1)).getText().toString());
            // onKeyDown returns true because back is consumed by a confirmation dialog instead of
            // closing the screen.
            assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK)));
            assertEquals("确定要退出吗？", shadowOf(dialog()).getMessage());
            // The negative button dismisses the question and leaves the list open.
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertFalse(list.isFinishing());
        }
        QmSearchResult list = start(QmSearchResult.class, extras);
        // Only QmSearchResult is checked for the 上一步 button, which finishes the screen.
        assertEquals("上一步", text(list, R.id.btn_title_left));
        list.findViewById(R.id.btn_title_left).performClick();
        assertTrue(list.isFinishing());
    }
}
