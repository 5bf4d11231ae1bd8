/*
 * Tests the Direction compass screen in SX_QM mode by feeding orientation sensor events and touch
 * events. The orientation sensor is added to the SensorManager shadow before the activity starts,
 * so the screen can register for it. Heading turns the dial and names the 山向, pitch and roll move
 * the level bubble, a drag turns the dial by hand and then springs back, the lock stops the sensor
 * and refuses drags, and back clears AppCache and replaces the ExtraParams instance. The drag test
 * polls real time because the spring-back is awaited by watching compassView.isRotating.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ExtraParams;
import com.zy.android.qm.util.AppCache;
import com.zy.android.qm.util.DirectionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SxDirectionTest {
    private SensorManager sm;
    private Sensor orientation;
    private Direction d;

    @Before
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor must be added before the activity is built, or the screen would find no
        // orientation sensor to listen to.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(orientation);
        Intent i = new Intent(app, Direction.class).putExtra("DIRECTION_TAG", DirectionType.SX_QM);
        d = Robolectric.buildActivity(Direction.class, i).setup().get();
    }

    private void sense(float heading, float pitch, float roll) {
        // Values are sent in the order heading, pitch, roll, stamped with the current elapsed
        // time.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {heading, pitch, roll}).build());
    }

    private void touch(int action, float x, float y) {
        // Coordinates are in compassView's own space; both event times are 0 because only position
        // and action matter.
        d.compassView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the middle of the lock, where its word lies over the icon, as a finger would. */
    private void tapLock(ImageView lock) {
        int[] at = new int[2];
        lock.getLocationInWindow(at);
        float x = at[0] + lock.getWidth() / 2f, y = at[1] + lock.getHeight() / 2f;
        // Dispatching through the decor view lets hit-testing pick whichever view lies on top at
        // that point, as it would for a real tap.
        d.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        d.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The dial follows the heading past 2°, the bubble follows pitch and roll, the line names 山向. */
    @Test
    public void sensorTurnsDialMovesBubbleAndNamesShanXiang() {
        assertEquals("罗盘", ((TextView) d.findViewById(R.id.txt_tab_title)).getText().toString());
        assertTrue(shadowOf(sm).hasListener(d));
        sense(1.5f, -15, 15);
        // A heading of 1.5° is under the 2° step, so the dial does not turn yet, while the text
        // already reads 1°.
        assertEquals(0f, d.compassView.rotation, 0f);
        assertEquals("正北1° ,子山午向", ((TextView) d.findViewById(R.id.detail)).getText().toString());
        // plate 120, ball 24: half travel 48, so ±15° of 30 moves it 24 px
        assertEquals(72, d.gradienter.offsetX);
        assertEquals(24, d.gradienter.offsetY);
        sense(3f, 0, 0);
        // The dial turns against the heading, so 3° gives a rotation of -3.
        assertEquals(-3f, d.compassView.rotation, 0f);
        // 185° falls in the 午 sector, so the line reads 午山子向.
        sense(185f, 0, 45);
        assertEquals("正南185° ,午山子向", ((TextView) d.findViewById(R.id.detail)).getText().toString());
        assertEquals(0, d.gradienter.offsetX); // tilted past the limit: snapped to the edge
        assertEquals(48, d.gradienter.offsetY);

        d.findViewById(R.id.btn_title_right).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(SxQmInfo.class.getName(), next.getComponent().getClassName());
        // The last heading received is handed to SxQmInfo as loupan_degree.
        assertEquals(185f, next.getFloatExtra("loupan_degree", -1), 0f);
        assertTrue(d.isFinishing());
    }

    /** A drag turns the dial, then it springs back and the sensor resumes; dragging meanwhile is refused. */
    @Test
    public void dragTurnsDialThenSpringsBack() throws Exception {
        // Touching the dial unregisters the sensor so the drag alone turns it.
        touch(MotionEvent.ACTION_DOWN, 220, 120);
        assertFalse(shadowOf(sm).hasListener(d));
        touch(MotionEvent.ACTION_MOVE, 120, 220); // right of the centre to below it: a quarter turn
        assertEquals(90f, d.compassView.rotation, 0.01f);
        touch(MotionEvent.ACTION_UP, 120, 220);
        // One 30 second deadline bounds both waits below.
        long until = System.currentTimeMillis() + 30000;
        // Waits until the spring-back after release has begun.
        while (!d.compassView.isRotating && System.currentTimeMillis() < until) {
            Thread.sleep(1);
        }
        // A new touch while the dial is still springing back is refused with this message.
        touch(MotionEvent.ACTION_DOWN, 220, 120);
        assertEquals("请罗盘稳定后再转动！", lastMessage());
        // Tapping the lock while the dial is moving only shows the txt_lock message.
        d.lockImage.performClick();
        assertEquals(d.getString(R.string.txt_lock), lastMessage());
        // Waits until the spring-back has ended and the sensor listener is registered again.
        while ((d.compassView.isRotating || !shadowOf(sm).hasListener(d)) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, d.compassView.rotation, 0f);
        assertTrue(shadowOf(sm).hasListener(d));
    }

    /** Lock stops the sensor and refuses drags; unlock restarts it; back clears the shared state. */
    @Test
    public void lockTogglesSensorAndBackClears() {
        ImageView lock = d.findViewById(R.id.lock);
        tapLock(lock);
        assertFalse(shadowOf(sm).hasListener(d));
        // The lock icon switches to lock_2 while locked and back to lock_1 when unlocked.
        assertEquals(R.drawable.lock_2, shadowOf(lock.getDrawable()).getCreatedFromResId());
        touch(MotionEvent.ACTION_DOWN, 220, 120);
        assertEquals("请解锁后再转动！", lastMessage());
        tapLock(lock);
        assertTrue(shadowOf(sm).hasListener(d));
        assertEquals(R.drawable.lock_1, shadowOf(lock.getDrawable()).getCreatedFromResId());

        ExtraParams before = ExtraParams.getInstance();
        AppCache.resultCache.put("k", "v");
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppCache.resultCache.isEmpty());
        // Compared by identity: back replaces the ExtraParams instance rather than just clearing
        // its fields.
        assertTrue(before != ExtraParams.getInstance());
        assertTrue(d.isFinishing());
    }
}
