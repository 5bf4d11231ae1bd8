/*
 * Stand-in for the change listener of an outside wheel widget (kankan wheel), under the name the
 * app's pickers use: told after the current item of a WheelView has changed.
 */
package kankan.wheel.widget;

/**
 * Takes no arguments here, unlike kankan wheel, whose onChanged is passed the wheel and the old
 * and new index.
 */
public interface OnWheelChangedListener {
    void onChanged();
}
