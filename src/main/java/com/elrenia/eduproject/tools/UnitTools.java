/*
 * Static pixel conversions taken from the display metrics of the context's resources.
 */
package com.elrenia.eduproject.tools;

import android.content.Context;

public class UnitTools {

	// dp 转 px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}

	// 屏幕宽度（像素）
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
