/*
 * Checks RegCodeDialog started with a default ParamConfig: it shows a machine code as two groups
 * of four hexadecimal digits, copies it to the clipboard with a toast, refuses an empty code and
 * refuses the machine code itself as a registration code. A refused code leaves fourYao at 0,
 * starts no screen and keeps the dialog open; only the left title button returns to QiMen and
 * finishes.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ParamConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegCodeDialogTest {
    @Test
    public void showsAndCopiesTheMachineCodeAndRefusesEveryCode() {
        Intent intent = new Intent().putExtra("qmoption", new ParamConfig());
        RegCodeDialog reg = Robolectric.buildActivity(RegCodeDialog.class, intent).setup().get();
        String machineCode = ((TextView) reg.findViewById(R.id.txt_userid)).getText().toString();
        assertTrue(machineCode.matches("[0-9A-F]{4}-[0-9A-F]{4}"));

        reg.findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) reg.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(machineCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("机器码己复制！", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.bt_regcode).performClick();
        assertEquals("注册码不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.txt_regcode)).setText(machineCode);
        reg.findViewById(R.id.bt_regcode).performClick();
        assertEquals("注册码无效，注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertEquals(0, reg.qmOption.fourYao);
        assertEquals(null, shadowOf(reg).getNextStartedActivity());

        // The left title button is the only way out shown here: it starts QiMen and finishes the
        // dialog.
        reg.findViewById(R.id.btn_title_left).performClick();
        assertEquals(QiMen.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }
}
