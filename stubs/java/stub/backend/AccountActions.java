// Part of the backend stand-in (see Backend): the account actions, over the state's "users" and
// "codes" (the verification code the server made and texted to each phone, which registering and
// resetting a password must bring back).
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class AccountActions {
	private static final Random RANDOM = new Random();

	private AccountActions() {
	}

	static void register(final Backend backend) {
		backend.register("appBiz.verificationCode#verificationCode", info -> {
			String tel = info.getString("tel");
			boolean exist = backend.find("users", "user_name", tel) != null;
			if ("2".equals(info.getString("type")) && !exist) {
				throw new IllegalArgumentException("该手机号尚未注册");
			}
			JSONObject code = new JSONObject(true);
			code.put("tel", tel);
			code.put("code", String.format("%04d", RANDOM.nextInt(10000)));
			backend.table("codes").remove(backend.find("codes", "tel", tel));
			backend.table("codes").add(code);
			JSONObject answer = new JSONObject(true);
			answer.put("exist", exist);
			return answer;
		});
		backend.register("appBiz.registUserInfo#registUserInfo", info -> {
			String name = required(info, "user_name");
			checkCode(backend, name, info.getString("code"));
			JSONObject answer = new JSONObject(true);
			if (backend.find("users", "user_name", name) != null) {
				answer.put("result_row", 0);
				answer.put("exist", true);
				return answer;
			}
			JSONObject user = new JSONObject(true);
			user.put("user_id", String.valueOf(backend.nextId("users", "user_id")));
			user.put("user_name", name);
			user.put("nick_name", info.getString("nick_name"));
			user.put("user_pwd", md5(required(info, "user_psw")));
			user.put("img_url", "");
			user.put("score", 0);
			user.put("sex", 0);
			backend.table("users").add(user);
			answer.put("result_row", 1);
			answer.put("exist", false);
			return answer;
		});
		backend.register("appBiz.loginUserInfo#courses_detail", info -> {
			JSONObject user = backend.find("users", "user_name", info.getString("user_name"));
			JSONObject answer = new JSONObject(true);
			if (user == null || !md5(info.getString("user_psw")).equals(user.getString("user_pwd"))) {
				answer.put("result", false);
				return answer;
			}
			answer.put("result", true);
			answer.put("ifqd", today().equals(user.getString("qd_date")));
			JSONObject shown = new JSONObject(true);
			for (String field : new String[] { "user_name", "user_id", "img_url", "score", "nick_name", "sex",
					"birthday", "salary", "signature", "profession", "address", "company", "user_pwd" }) {
				shown.put(field, user.get(field));
			}
			answer.put("user", shown);
			return answer;
		});
		backend.register("appBiz.updatePassword#updatePassword", info -> {
			JSONObject user = backend.find("users", "user_name", info.getString("user_name"));
			if (user == null) {
				throw new IllegalArgumentException("用户不存在");
			}
			if (info.containsKey("old_psw")) {
				if (!md5(info.getString("old_psw")).equals(user.getString("user_pwd"))) {
					throw new IllegalArgumentException("原密码有误");
				}
			} else {
				checkCode(backend, user.getString("user_name"), info.getString("code"));
			}
			user.put("user_pwd", md5(required(info, "user_psw")));
			JSONObject answer = new JSONObject(true);
			answer.put("result_row", 1);
			return answer;
		});
	}

	/** The code must be the one last texted to the phone; it is used up once it matches. */
	private static void checkCode(Backend backend, String tel, String code) {
		JSONObject texted = backend.find("codes", "tel", tel);
		if (texted == null || !texted.getString("code").equals(code)) {
			throw new IllegalArgumentException("验证码有误");
		}
		backend.table("codes").remove(texted);
	}

	static String required(JSONObject info, String field) {
		String value = info.getString(field);
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException(field + " is missing");
		}
		return value;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Passwords are kept as the hex MD5 of their text. */
	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
