/*
 * Stand-in for an outside wheel widget (kankan wheel), with only the members the app's pickers
 * call: a column of rows built by its adapter; the middle row is the current item, and dragging
 * the column up or down turns it row by row. Change listeners are told only when the index changes.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private ArrayWheelAdapter adapter;
    private int current;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The adapter last set, or null. */
    public ArrayWheelAdapter getViewAdapter() {
        return adapter;
    }

    /** Index of the current item (0 while there is no adapter). */
    public int getCurrentItem() {
        return current;
    }

    /** Sets the items; the current index is kept, clamped to the new count. */
    public void setViewAdapter(ArrayWheelAdapter itemAdapter) {
        adapter = itemAdapter;
        current = clamp(current);
        fillRows();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The animated flag is ignored, so the wheel jumps at once, where kankan wheel scrolls to the
     * item when asked to animate.
     */
    public void setCurrentItem(int index, boolean animated) {
        // An index outside the items is clamped to the nearest end here, while kankan wheel leaves
        // a non-cyclic wheel's current item unchanged.
        index = clamp(index);
        if (index == current) {
            return;
        }
        current = index;
        fillRows();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
            listener.onChanged();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /** Number of rows shown. */
    public void setVisibleItems(int count) {
        visibleItems = count;
        fillRows();
    }

    private int clamp(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        return Math.max(0, Math.min(index, count - 1));
    }

    private void fillRows() {
        int first = current - visibleItems / 2;
        for (int r = 0; adapter != null && r < visibleItems; r++) {
            View old = r < getChildCount() ? getChildAt(r) : null;
            View row = adapter.getItem(first + r, old, this);
            if (row != old) {
                if (old != null) {
                    removeViewAt(r);
                }
                addView(row, r, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.setBackgroundColor(r == visibleItems / 2 ? 0x4000A050 : 0);
        }
        while (getChildCount() > (adapter == null ? 0 : visibleItems)) {
            removeViewAt(getChildCount() - 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || getChildCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = current;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int rowHeight = Math.max(1, getChildAt(0).getHeight());
                setCurrentItem(downItem + Math.round((downY - event.getY()) / rowHeight), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
