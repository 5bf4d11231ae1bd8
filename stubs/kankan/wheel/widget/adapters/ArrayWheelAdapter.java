/*
 * Stand-in for the text adapter of an outside wheel widget (kankan wheel), with only the members the
 * app's pickers call or override: the items of a String[], each shown as a centred TextView row.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter {
    private final Context context;
    private final String[] items;
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /** Text of the item at index, or null outside the items. */
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    /** Text size of the rows, in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** The row for index (blank outside the items), reusing convertView when it is a TextView. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside the items gives a blank row here, where kankan wheel's adapter returns
        // null and the wheel supplies its own empty row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(0xFF202020);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setPadding(0, 4, 0, 4);
    }
}
