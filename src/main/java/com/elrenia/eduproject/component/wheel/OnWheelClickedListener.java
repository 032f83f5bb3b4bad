package com.elrenia.eduproject.component.wheel;

/**
 * An interface that handles the event when we click a certain wheel
 */
public interface OnWheelClickedListener {

    // Call the function when we click on the wheel at the specified index
    void onItemClicked(WheelView wheel, int itemIndex);

}
