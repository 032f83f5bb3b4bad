package com.elrenia.eduproject.component.wheel;

/**
 * An interface that handles the scroll event on the wheel
 */
public interface OnWheelScrollListener {

    // Called when the wheel starts scrolling
    void onScrollingStarted(WheelView wheel);

    // Called when the wheel finishes scrolling
    void onScrollingFinished(WheelView wheel);

}
