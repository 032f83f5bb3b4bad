/*
 * Callback through which the wheel dialogs report their three current selections as strings.
 */
package com.elrenia.eduproject.component.wheel;

public interface WheelData {
	public void getData(String p, String c, String d);
}
