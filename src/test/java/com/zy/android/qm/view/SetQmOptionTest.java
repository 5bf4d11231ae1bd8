/*
 * Drives SetQmOption with a chosen ParamConfig and optional PersonInfo, taps its labels to open
 * list or spinner pickers, confirms them and checks both the labels and the options sent on to
 * QiMen. Saving passes the edited options, cancelling passes the originals plus the chart, and
 * About opens without closing the screen. The city picker fills the province, area and city
 * labels, remembers its last choice and leads to JwdInfo, whose saved places appear in the picker
 * afterwards.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;
import com.zy.android.qm.model.PersonInfo;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetQmOptionTest {
    private static SetQmOption open(ParamConfig option, PersonInfo param) {
        Intent intent = new Intent().putExtra("qmoption", option);
        // The chart is only added when given, so a test can check that saving without one forwards
        // no "qmparam".
        if (param != null)
            intent.putExtra("qmparam", param);
        return Robolectric.buildActivity(SetQmOption.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the label, picks item index in its picker and confirms. */
    private static AlertDialog pick(SetQmOption screen, int label, int index) {
        screen.findViewById(label).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // performItemClick takes the row's view, built here from the dialog's adapter at the same
        // position.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsPicksAndSavesOptionCodesForQiMen() throws Exception {
        ParamConfig option = new ParamConfig();
        // agFlag 3 is shown as 转盘1 and juType 1 as 置闰; the pan label shows 飞盘 for a default
        // ParamConfig, and the province label shows 北京 beside the given city.
        option.agFlag = 3;
        option.setJuType(1);
        option.city = "广州";
        SetQmOption screen = open(option, null);
        assertEquals("转盘1", text(screen, R.id.tvAgFlag));
        assertEquals("置闰", text(screen, R.id.tvJuSel));
        assertEquals("飞盘", text(screen, R.id.tvPanSel));
        assertEquals("北京广州", text(screen, R.id.tvProv) + text(screen, R.id.tvCity));
        assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.chkAgzShow)).isChecked());

        // Basic mode offers 飞盘 转盘 星飞门转 括囊 张氏转盘; the picker opens anew after each close.
        AlertDialog first = pick(screen, R.id.tvPanSel, 1);
        assertEquals("转盘", text(screen, R.id.tvPanSel));
        // Each label tap builds a new dialog, so the second picker is a different object from the
        // first.
        assertNotSame(first, pick(screen, R.id.tvJuSel, 2));
        assertEquals("阴盘", text(screen, R.id.tvJuSel));

        screen.findViewById(R.id.btn_saveopt).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getExtras().containsKey("qmparam"));
        ParamConfig saved = (ParamConfig) next.getSerializableExtra("qmoption");
        // Picking 转盘 sets zhuanPan to 1 and clears flyPan, giving panType 0; picking 阴盘 sets
        // yinPan and clears zhiRun.
        assertEquals(0, saved.getPanType());
        assertEquals(1, saved.zhuanPan);
        assertEquals(0, saved.flyPan);
        assertEquals(1, saved.yinPan);
        assertEquals(0, saved.zhiRun);
        assertEquals(3, saved.agFlag);
        assertEquals("广州", saved.city);
        assertTrue(screen.isFinishing());

        // QiMen's first start in a process takes its pan and method from these options.
        Field once = QiMen.class.getDeclaredField("dbInitialized");
        once.setAccessible(true);
        once.setBoolean(null, false);
        try {
            QiMen chart = Robolectric.buildActivity(QiMen.class, next).setup().get();
            assertEquals("转盘", text(chart, R.id.btn_title_left));
            assertEquals("道家阴盘", text(chart, R.id.btn_title_center));
        } finally {
            // Deletes this database file whether or not the checks passed.
            new File("data/data/com.zy.android.qm/qmdb.db").delete();
        }
    }

    @Test
    public void cancelKeepsTheOptionsAndAboutOpensAbout() {
        PersonInfo param = new PersonInfo();
        SetQmOption screen = open(new ParamConfig(), param);
        // This pick is discarded by the cancel below, which still forwards flyPan 1.
        pick(screen, R.id.tvPanSel, 1);
        screen.findViewById(R.id.btn_abountopt).performClick();
        assertEquals(About.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // About is opened on top; the option screen stays open.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btn_cancelopt).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((ParamConfig) next.getSerializableExtra("qmoption")).flyPan);
        assertEquals(param.pdType, ((PersonInfo) next.getSerializableExtra("qmparam")).pdType);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cityPickerFillsTheLabelsAndOpensCustomPlaces() {
        SetQmOption screen = open(new ParamConfig(), null);
        screen.findViewById(R.id.tvCity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner prov = dialog.findViewById(R.id.sp_prov);
        Spinner area = dialog.findViewById(R.id.sp_area);
        Spinner city = dialog.findViewById(R.id.sp_city);
        assertEquals("北京", prov.getSelectedItem());
        // Position 10 is 江苏; idling after each spinner change lets the dependent area and city
        // lists refill.
        prov.setSelection(10); // 江苏
        shadowOf(Looper.getMainLooper()).idle();
        area.setSelection(1); // 苏州
        shadowOf(Looper.getMainLooper()).idle();
        // With 苏州 chosen the city spinner offers two places, and position 1 is 昆山.
        assertEquals(2, city.getCount());
        city.setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("江苏苏州昆山",
                text(screen, R.id.tvProv) + text(screen, R.id.tvArea) + text(screen, R.id.tvCity));

        screen.findViewById(R.id.tvCity).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker reopens on the place chosen last time.
        assertEquals("昆山", ((Spinner) dialog.findViewById(R.id.sp_city)).getSelectedItem());
        // The neutral button leaves the picker for JwdInfo, where a custom place is entered.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent custom = shadowOf(screen).getNextStartedActivity();
        assertEquals(JwdInfo.class.getName(), custom.getComponent().getClassName());

        // A place added there is offered by the picker next time.
        JwdInfo jwd = Robolectric.buildActivity(JwdInfo.class, custom).setup().get();
        ((EditText) jwd.findViewById(R.id.txt_prov)).setText("自定省");
        jwd.findViewById(R.id.btn_saveopt).performClick();
        screen.findViewById(R.id.tvCity).performClick();
        prov = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sp_prov);
        // The province saved in JwdInfo is offered last in the province spinner.
        assertEquals("自定省", prov.getItemAtPosition(prov.getCount() - 1));
    }
}
