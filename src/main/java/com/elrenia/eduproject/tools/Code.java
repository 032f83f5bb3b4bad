package com.elrenia.eduproject.tools;

import java.util.Random;

/**
 * Makes the verification codes that the app sends with its code requests and then compares with
 * what the user types.
 */
public class Code {
	private static final int LENGTH = 4;
	private static Code instance;
	private final Random random = new Random();

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	// 生成随机数字验证码
	public String createCode() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}
}
