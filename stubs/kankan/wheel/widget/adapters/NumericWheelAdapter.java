/*
 * Stand-in for the numeric adapter of an outside wheel widget (kankan wheel): the numbers
 * min..max, each item's text a plain decimal.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends ArrayWheelAdapter {
    public NumericWheelAdapter(Context context, int min, int max) {
        super(context, numbers(min, max));
    }

    private static String[] numbers(int min, int max) {
        // All texts are built up front here, where kankan wheel's numeric adapter formats each one
        // on request.
        String[] items = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = Integer.toString(min + i);
        }
        return items;
    }
}
