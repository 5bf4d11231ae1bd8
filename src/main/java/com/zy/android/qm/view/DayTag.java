/*
 * Set as a day cell's tag; DayClickListener checks for this type.
 */
package com.zy.android.qm.view;

/**
 * Tag of a day cell on the calendar's middle page: its index 0..41 into the month's days.
 */
final class DayTag {
    int m_dayIndex;
}
