/*
 * Robolectric test of About's title bar: it checks the title and the left button's text, then
 * clicks that button and expects the activity to finish.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zy.android.qm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void backButtonClosesAbout() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.txt_tab_title)).getText().toString());
        TextView back = about.findViewById(R.id.btn_title_left);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        // isFinishing turns true once finish has been called, before destruction.
        assertTrue(about.isFinishing());
    }
}
