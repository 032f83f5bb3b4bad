package com.elrenia.eduproject.component.wheel;

/**
 * Listener for a change in a wheel's selected index. Both dialogs here tell wheels apart by view
 * id.
 */
public interface OnWheelChangedListener {
    // Called when the current item of the wheel changes from oldValue to newValue.
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
