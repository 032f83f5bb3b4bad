/*
 * Checks that a text is a real date written exactly in a given SimpleDateFormat pattern, by
 * parsing it strictly and then formatting it back.
 */
package com.elrenia.eduproject.activity.mine.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	// 判断文本是否为该格式的日期（严格校验，如 2015-02-30 不是日期）
	public static boolean isDate(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			// Formatting back catches texts the parser accepts only loosely: for yyyy-MM-dd,
			// "2015-1-5" comes back as "2015-01-05" and fails the check.
			return format.format(format.parse(text)).equals(text);
		} catch (ParseException e) {
			return false;
		}
	}
}
