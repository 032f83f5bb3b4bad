/*
 * Shows the given text as a short Toast in the given context.
 */
package com.elrenia.eduproject.view;

import android.content.Context;
import android.widget.Toast;

public class CustomerToast {

	// 显示一条短提示
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
