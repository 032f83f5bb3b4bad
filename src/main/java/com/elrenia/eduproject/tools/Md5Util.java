/*
 * Static MD5 hashing; MD5 and UTF-8 must exist on every Java platform, so their checked exceptions
 * are rethrown unchecked.
 */
package com.elrenia.eduproject.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	// 字符串的 32 位小写 MD5
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// OR-ing 0x100 forces three hex digits and substring drops the leading 1, so byte
				// 0x0a becomes "0a", not "a".
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
