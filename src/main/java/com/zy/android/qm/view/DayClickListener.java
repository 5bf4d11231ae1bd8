/*
 * One instance serves both the day cells and the 时辰 cells it registers itself on, telling them
 * apart by tag type; it writes WnlMain's selected day and hour indexes and repaints the marks from
 * them.
 */
package com.zy.android.qm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.DayInfo;

/**
 * Taps on the calendar's middle page. A day cell (tagged with a DayTag) becomes the selected day:
 * it is marked, its twelve 时辰 fill the hour table with the current one marked, and the
 * description and the 年/月/日/时 buttons show. A 时辰 cell (tagged with its index) becomes the
 * selected hour; tapping the marked one again clears the choice.
 */
final class DayClickListener implements View.OnClickListener {
    final WnlMain owner;

    DayClickListener(WnlMain wnlMain) {
        owner = wnlMain;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DayTag) {
            // The index read from the tag selects the DayInfo in the month's day list.
            owner.m_selectedDayIndex = ((DayTag) v.getTag()).m_dayIndex;
            DayInfo day = (DayInfo) owner.m_calendarData.days.get(owner.m_selectedDayIndex);
            // Rows 1 to 6 of the day table hold the 42 cells and row 0 is skipped; every cell is
            // repainted, so the previous selection loses its mark.
            for (int row = 1; row <= 6; row++) {
                ViewGroup tableRow = (ViewGroup) owner.m_dayTable.getChildAt(row);
                for (int col = 0; col < 7; col++) {
                    View cell = tableRow.getChildAt(col);
                    cell.findViewById(R.id.toppanel).setBackgroundColor(owner.getResources()
                            .getColor(cell == v ? R.color.tool_back : R.color.table_back));
                }
            }
            String[] hours = WnlMain.getHourGanZhi(day.dayStem);
            for (int i = 0; i < 12; i++) {
                TextView cell = hourCell(i);
                cell.setText(hours[i]);
                // An Integer tag, unlike a DayTag, sends later taps on this cell to the else
                // branch below.
                cell.setTag(Integer.valueOf(i));
                cell.setOnClickListener(this);
            }
            // Choosing a day resets the hour choice to the initial hour, which the loop at the end
            // then marks.
            owner.m_selectedHourIndex = owner.m_initialHourIndex;
            owner.m_holidayTitle.setText(String.format("%d年%d月%d日", day.date.year,
                    day.date.month, day.date.day));
            // trim only removes blanks at the ends, such as the one left by an empty holiday; an
            // empty solar term still leaves two inner spaces.
            owner.m_holidayText.setText((day.lunarDay + " " + day.dayStem + day.dayBranch + "日 "
                    + day.solarTerm + " " + day.holiday).trim());
            owner.m_hourPanel.setVisibility(View.VISIBLE);
            owner.m_hourTable.setVisibility(View.VISIBLE);
            owner.m_buttonPanel.setVisibility(View.VISIBLE);
            owner.m_descPanel.setVisibility(View.VISIBLE);
        } else {
            int index = ((Integer) v.getTag()).intValue();
            // Toggle: with 3 marked, tapping 3 gives -1, which matches no cell, so the loop below
            // unmarks all of them.
            owner.m_selectedHourIndex = owner.m_selectedHourIndex == index ? -1 : index;
        }
        for (int i = 0; i < 12; i++) {
            hourCell(i).setBackgroundColor(owner.getResources().getColor(
                    i == owner.m_selectedHourIndex ? R.color.tool_back : R.color.table_back));
        }
    }

    /** The hour table holds two rows of six 时辰, 子 first. */
    private TextView hourCell(int index) {
        // Example: index 7 is row 7 / 6 = 1, column 7 % 6 = 1.
        return (TextView) ((ViewGroup) owner.m_hourTable.getChildAt(index / 6)).getChildAt(index % 6);
    }
}
