/*
 * Checks the splash screen's delay with the paused main looper. After 150 ms nothing has started
 * and the screen is open; after 60 ms more it has started QiMen and is finishing, so the delay
 * lies above 150 ms and at most 210 ms.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @Test
    public void opensChartScreenAfterDelay() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        // Moves the looper clock forward and runs only the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(QiMen.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }
}
