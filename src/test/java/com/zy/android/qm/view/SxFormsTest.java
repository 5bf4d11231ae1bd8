/*
 * Robolectric tests drive the 山向 form (SxQmInfo) and the house-owner form (BaseInfo) the way a
 * user would. A row click opens an AlertDialog, a list item or wheel turn changes it, and the
 * positive button followed by an idle main looper commits it. The helpers chain in that order:
 * open, then choose or PickersTest.turn, then ok. They always take the newest dialog, so each row
 * must be opened just before it is changed. Results are read back from the row TextViews and from
 * the Intent the title buttons start, whose PersonInfo extra carries the ju and sector indexes on
 * to QiMen.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.util.DirectionType;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SxFormsTest {
    /**
     * Read once when the class loads. The deltas in pick2000 are measured from this date, so they
     * only land on 2000-01-01 while the pickers open on the same calendar day.
     */
    private static final Calendar TODAY = Calendar.getInstance();

    private static SxQmInfo sxQmInfo(float degree) {
        // The degree travels as a float extra; setup() runs the activity through create, start and
        // resume, so the rows already show what was derived from it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SxQmInfo.class).putExtra("loupan_degree", degree);
        return Robolectric.buildActivity(SxQmInfo.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog open(Activity a, int rowId) {
        // The click must show its dialog synchronously, because the next line takes whichever
        // AlertDialog was shown last.
        a.findViewById(rowId).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main thread, so the caller reads the rows
        // only after the choice has been applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Activity a, int rowId, int item) {
        AlertDialog dialog = open(a, rowId);
        shadowOf(dialog).clickOnItem(item);
        ok(dialog);
    }

    /** Turns the date wheels from today to 2000-01-01 and confirms. */
    private static void pick2000(Activity a, int rowId) {
        AlertDialog dialog = open(a, rowId);
        // Deltas from today, for example on 2025-06-18: year 2000-2025 = -25; month -5
        // (Calendar.MONTH is zero-based, June is 5, so this reaches January); day 1-18 = -17.
        PickersTest.turn(dialog, R.id.wheel_year, 2000 - TODAY.get(Calendar.YEAR));
        PickersTest.turn(dialog, R.id.wheel_month, -TODAY.get(Calendar.MONTH));
        PickersTest.turn(dialog, R.id.wheel_day, 1 - TODAY.get(Calendar.DAY_OF_MONTH));
        ok(dialog);
    }

    private static Intent start(SxQmInfo info) {
        info.findViewById(R.id.btn_title_right).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call sees
        // only the start made by this click.
        Intent qm = shadowOf(info).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), qm.getComponent().getClassName());
        return qm;
    }

    /** The degree gives 山向, the 24-sector indexes and the ju, counted from 337.5 and wrapped at 360. */
    @Test
    public void degreeGivesShanXiangSectorsAndJu() {
        // Each row holds degree, 山向 text, ju text, hwS and hwX. Sectors are 15 degrees wide: 185
        // gives (185-337.5+360)/15 = 13.8, so sector 13; 0 gives 22.5/15, so 1; 337 gives
        // 359.5/15, so 23. hwX is always hwS+12 modulo 24.
        Object[][] cases = {
                {337.5f, "壬山丙向", "1局", 0, 12},
                {0f, "子山午向", "8局", 1, 13},
                {185f, "午山子向", "5局", 13, 1},
                {337f, "亥山巳向", "1局", 23, 11}};
        for (Object[] c : cases) {
            SxQmInfo info = sxQmInfo((Float) c[0]);
            assertEquals(c[1], text(info, R.id.txt_sxinfo));
            assertEquals(c[2], text(info, R.id.txt_qmju));
            PersonInfo pi = (PersonInfo) start(info).getSerializableExtra("sxqmparam");
            // Takes only the first character of the ju text, which works for single-digit ju such
            // as "8局" → 8.
            assertEquals(Integer.parseInt(((String) c[2]).substring(0, 1)), pi.sdJuNum);
            assertEquals(c[3], pi.hwS);
            assertEquals(c[4], pi.hwX);
        }
    }

    /** 山向 form: pickers fill the rows, a future birth date is refused, 开始排盘 charts them, 上一步 goes back. */
    @Test
    public void shanXiangFormStartsChart() {
        SxQmInfo info = sxQmInfo(185f);
        assertEquals("男", text(info, R.id.txt_sex));
        assertEquals("2017", text(info, R.id.txt_zpyear));
        // Item 7 of the 24 mountains counted from 壬 (壬子癸丑艮寅甲卯) is 卯, hence 卯山酉向.
        choose(info, R.id.linear_sxinfo, 7);
        assertEquals("卯山酉向", text(info, R.id.txt_sxinfo));
        // The ju list starts at 1局, so item 2 is 3局.
        choose(info, R.id.linear_qmju, 2);
        assertEquals("3局", text(info, R.id.txt_qmju));
        pick2000(info, R.id.linear_birth);
        assertEquals("2000-1-1", text(info, R.id.txt_new_birth));
        assertEquals("农历:己卯年冬月廿五", text(info, R.id.txt_old_birth));
        AlertDialog date = open(info, R.id.linear_birth); // reopened: the dismissed picker was cleared
        // Turning 49 years from 2000 reaches 2049, a future date: a toast is expected and the
        // birth row must keep 2000-1-1.
        PickersTest.turn(date, R.id.wheel_year, 2049 - 2000);
        ok(date);
        assertEquals(info.getString(R.string.txt_date), ShadowToast.getTextOfLatestToast());
        assertEquals("2000-1-1", text(info, R.id.txt_new_birth));
        AlertDialog year = open(info, R.id.linear_zpyear);
        // Three steps back from the preset 2017 gives 2014.
        PickersTest.turn(year, R.id.wheel_year, -3);
        ok(year);
        assertEquals("2014", text(info, R.id.txt_zpyear));

        QiMen chart = Robolectric.buildActivity(QiMen.class, start(info)).setup().get(); // no second picker
        assertEquals("山向：卯山酉向，入住年份：2014", text(chart, R.id.time_info));
        assertEquals("时家: 阳遁三局", text(chart, R.id.txt_jq));
        assertEquals("己卯　丙子　戊午　壬子", text(chart, R.id.txt_gz)); // 2000-1-1, 0 时

        info.findViewById(R.id.btn_title_left).performClick();
        // The back button does not simply close: it starts Direction with the SX_QM tag and
        // finishes this form.
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(Direction.class.getName(), back.getComponent().getClassName());
        assertEquals(DirectionType.SX_QM, back.getIntExtra("DIRECTION_TAG", -1));
        assertTrue(info.isFinishing());
    }

    /** House-owner form: gender, facing and birth pickers, floor without leading zeros, back closes. */
    @Test
    public void houseOwnerForm() {
        // Started without extras, so the rows show their defaults.
        BaseInfo info = Robolectric.buildActivity(BaseInfo.class).setup().get();
        assertEquals("男", text(info, R.id.txt_gender));
        assertEquals("坐南朝北", text(info, R.id.txt_house_build));
        AlertDialog first = open(info, R.id.linear_gender);
        assertEquals("请选择", shadowOf(first).getTitle().toString());
        shadowOf(first).clickOnItem(1);
        ok(first);
        assertEquals("女", text(info, R.id.txt_gender));
        AlertDialog again = open(info, R.id.linear_gender);
        // Each click builds a new dialog instead of showing the first one again.
        assertNotSame(first, again);
        // Dismissed without confirming before the facing row is opened, so the next choose takes
        // the dialog it opens.
        again.dismiss();
        choose(info, R.id.linear_build, 0);
        assertEquals("坐北朝南", text(info, R.id.txt_house_build));
        pick2000(info, R.id.linear_birth);
        assertEquals("2000-1-1", text(info, R.id.txt_new_birth));
        assertEquals("农历:己卯年冬月廿五", text(info, R.id.txt_old_birth));

        EditText floor = info.findViewById(R.id.Edit_floor);
        // The field rewrites its text as it is set: leading zeros and trailing spaces go, "007"
        // becomes "7", and an all-zero "00" becomes empty rather than "0".
        floor.setText("007");
        assertEquals("7", floor.getText().toString());
        floor.setText("00");
        assertEquals("", floor.getText().toString());
        floor.setText("05 ");
        assertEquals("5", floor.getText().toString());

        info.findViewById(R.id.btn_title_left).performClick();
        assertTrue(info.isFinishing());
    }
}
