package com.zy.android.qm.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zy.android.qm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /** Drags a wheel by the given number of rows, as a finger would (up = positive). */
    static void turn(AlertDialog dialog, int wheelId, int rows) {
        View wheel = dialog.findViewById(wheelId);
        int rowHeight = Math.max(1, ((android.view.ViewGroup) wheel).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        float y0 = 5000, y1 = y0 - rows * rowHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, (y0 + y1) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y1, 0));
    }

    @Test
    public void dayWheelFollowsMonthAndLeapYears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateWheelDialog picker = new DateWheelDialog().show4(activity, "t", 2023, 0, 31, -1, -1, null);
        AlertDialog dialog = picker.getDialog();
        assertEquals(31, picker.getDay());
        turn(dialog, R.id.wheel_month, 1); // February 2023
        assertEquals(2, picker.getMonth());
        assertEquals(28, picker.getDay());
        turn(dialog, R.id.wheel_year, 1); // 2024 is a leap year
        turn(dialog, R.id.wheel_day, 5);
        assertEquals(29, picker.getDay());
        turn(dialog, R.id.wheel_year, -124); // 1900 is out of range: 1901, not a leap year
        assertEquals(1901, picker.getYear());
        assertEquals(28, picker.getDay());
        turn(dialog, R.id.wheel_year, 99); // 2000 is a leap year
        turn(dialog, R.id.wheel_day, 1);
        assertEquals(29, picker.getDay());
        turn(dialog, R.id.wheel_month, 2); // April
        turn(dialog, R.id.wheel_day, 9);
        assertEquals(30, picker.getDay());
        assertEquals(-1, picker.getHour()); // hidden wheels
        assertEquals(-1, picker.getMinute());
    }
}
