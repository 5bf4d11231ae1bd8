/*
 * Drives the place-list screen from start to finish. It fills the editors and saves to add a row.
 * It then taps that row to load it back, edits and saves to update the same row, and finally
 * deletes it. Every assertion counts rows from the number present at launch, so places stored
 * earlier do not matter. The row under test is always the one appended at index rows.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.android.qm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JwdInfoTest {
    /**
     * Reads the text of the TextView with this id inside v; the cast fails if the id names some
     * other kind of view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void addEditAndDeleteAPlace() {
        JwdInfo jwd = Robolectric.buildActivity(JwdInfo.class).setup().get();
        // The rows are children of lay_jwdlist's first child, not of lay_jwdlist itself.
        ViewGroup list = (ViewGroup) ((ViewGroup) jwd.findViewById(R.id.lay_jwdlist)).getChildAt(0);
        int rows = list.getChildCount();
        View screen = jwd.getWindow().getDecorView();
        ((EditText) jwd.findViewById(R.id.txt_prov)).setText("广东");
        ((EditText) jwd.findViewById(R.id.txt_area)).setText("广州");
        ((EditText) jwd.findViewById(R.id.txt_city)).setText("越秀");
        ((EditText) jwd.findViewById(R.id.txt_jd)).setText("113.25");
        ((EditText) jwd.findViewById(R.id.txt_wd)).setText("2x3");
        // The flag is checked before saving so the load step can read it back as checked.
        jwd.findViewById(R.id.xjflag).performClick();
        jwd.findViewById(R.id.btn_saveopt).performClick();
        assertEquals(rows + 1, list.getChildCount());
        View row = list.getChildAt(rows);
        assertEquals("广东广州越秀", text(row, R.id.prov) + text(row, R.id.area) + text(row, R.id.city));
        // The id is kept so the update below can be shown to reuse it on the same row.
        String id = text(row, R.id.autoid);

        // Tapping the row loads it; the bad latitude was saved as 0, the west flag as 1.
        row.performClick();
        assertEquals("113.25", text(screen, R.id.txt_jd));
        assertEquals("0.0", text(screen, R.id.txt_wd));
        assertTrue(((android.widget.RadioButton) jwd.findViewById(R.id.xjflag)).isChecked());
        ((EditText) jwd.findViewById(R.id.txt_city)).setText("天河");
        jwd.findViewById(R.id.btn_saveopt).performClick();
        // The count is still rows + 1 because saving a loaded row updates it in place instead of
        // appending.
        assertEquals(rows + 1, list.getChildCount());
        row = list.getChildAt(rows);
        assertEquals(id + "天河", text(row, R.id.autoid) + text(row, R.id.city));

        row.findViewById(R.id.but_del).performClick();
        assertEquals(rows, list.getChildCount());
        // The next save (an add, 越秀 is still in the editors) reloads the table: 天河 is gone.
        ((EditText) jwd.findViewById(R.id.txt_city)).setText("越秀");
        jwd.findViewById(R.id.btn_saveopt).performClick();
        assertEquals(rows + 1, list.getChildCount());
        assertEquals("越秀", text(list.getChildAt(rows), R.id.city));
    }
}
