package com.elrenia.eduproject.activity.mine.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the screen an activity is shown on, in pixels.
 */
public class ScreenInfo {
	private final DisplayMetrics metrics;

	public ScreenInfo(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
