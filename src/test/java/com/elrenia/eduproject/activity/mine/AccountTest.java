/*
 * Drives the account screens under Robolectric against a local backend that is started and reset
 * before each test, covering registration with a texted code, login, password reset and password
 * change. Each test types into fields by view id and clicks buttons. Because requests answer
 * asynchronously, it then waits on backend rows, toasts or the activity finishing. The register
 * and login helpers only fill and click, and textedCode polls the backend's codes table, so it
 * must run after the code button is tapped. The users-table size checks expect the reset data to
 * hold two users.
 */
package com.elrenia.eduproject.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.elrenia.eduproject.App;
import com.elrenia.eduproject.MainActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Handle to the backend process; the tests read its tables to check what the app actually
	 * wrote.
	 */
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		// Start comes first because it hands back the instance to reset; resetting restores the
		// seeded tables that later count checks are measured against.
		backend.reset();
	}

	/**
	 * Sets the whole text at once instead of typing keys; the cast throws ClassCastException if
	 * the id names a view that is not an EditText.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The code the stand-in made and texted to the phone, as the user reads it from the message. */
	private String textedCode(String phone) {
		// The code row appears only after the app's asynchronous request reaches the backend, so
		// reading at once could find null and fail on getString.
		Waits.until(() -> backend.find("codes", "tel", phone) != null);
		return backend.find("codes", "tel", phone).getString("code");
	}

	/**
	 * Returns right after the click without waiting, so each caller waits for isFinishing or a
	 * toast itself.
	 */
	private static LoginActivity login(String name, String password) {
		LoginActivity login = App.open(LoginActivity.class);
		type(login, R.id.ursename, name);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** The register screen with the phone, a nickname and a password typed in, and the phone's code asked for. */
	private static ZhuCeActivity registerAs(String phone) {
		ZhuCeActivity register = App.open(ZhuCeActivity.class);
		type(register, R.id.ze_username, phone);
		// The code is asked for before nickname and password are typed, so the codes row already
		// exists by the time a test calls textedCode.
		register.findViewById(R.id.ze_verfication).performClick();
		type(register, R.id.ze_nickname, "新同学");
		type(register, R.id.ze_password, "abc123");
		return register;
	}

	@Test
	public void registerWithATextedCodeLogsIn() {
		ZhuCeActivity register = registerAs("13900000009");
		type(register, R.id.ze_code, textedCode("13900000009"));
		register.findViewById(R.id.ze_regist).performClick();
		// The screen finishes only after the server accepts the registration, so this wait covers
		// the round trip before the started activity and stored preferences are read.
		Waits.until(register::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals("新同学", App.edu().getString("nickName", ""));
		// The user id comes from the server, so only its presence is checked, not its value.
		assertTrue(App.edu().getString("userId", "").length() > 0);
	}

	@Test
	public void registerChecksItsFieldsAndATakenName() {
		ZhuCeActivity register = App.open(ZhuCeActivity.class);
		// With every field empty, register must stop at the phone check, and that toast appears
		// synchronously before any request.
		register.findViewById(R.id.ze_regist).performClick();
		assertEquals("请输入手机号!", App.toast());
		type(register, R.id.ze_username, "13800000001");
		register.findViewById(R.id.ze_verfication).performClick();
		String code = textedCode("13800000001");
		// The phone is already in the seed data, yet a code row is still written; the
		// already-registered toast arrives afterwards, so it is waited for rather than asserted.
		Waits.until(() -> "您的账号已经注册过了".equals(App.toast()));
		type(register, R.id.ze_nickname, "重名");
		type(register, R.id.ze_code, code);
		// A three-character password fails the local six-character minimum, so the toast is
		// asserted at once with nothing sent.
		type(register, R.id.ze_password, "abc");
		register.findViewById(R.id.ze_regist).performClick();
		assertEquals("密码不符合规范，长度最少为6位!", App.toast());
		type(register, R.id.ze_password, "abc123");
		register.findViewById(R.id.ze_regist).performClick();
		// With valid fields the server refuses the nickname, and the users table keeps only its
		// two seeded rows.
		Waits.until(() -> "该用户已经注册过了".equals(App.toast()));
		assertEquals(2, backend.table("users").size());
	}

	/** The code proves the phone it was texted to: a wrong code, or another phone's code, registers nothing. */
	@Test
	public void registerNeedsTheCodeTextedToThatPhone() {
		ZhuCeActivity register = registerAs("13900000009");
		String code = textedCode("13900000009");
		// Picks a code that cannot match by accident: if the texted code is 0000 it sends 1111,
		// otherwise it sends 0000.
		type(register, R.id.ze_code, code.equals("0000") ? "1111" : "0000");
		register.findViewById(R.id.ze_regist).performClick();
		Waits.until(() -> "注册失败".equals(App.toast()));
		// Clears recorded toasts so the next wait cannot be met by the failure toast from the
		// first attempt.
		ShadowToast.reset();
		// A phone that was never sent a code, paired with the first phone's valid code, must also
		// fail.
		type(register, R.id.ze_username, "13900000008");
		type(register, R.id.ze_code, code);
		register.findViewById(R.id.ze_regist).performClick();
		Waits.until(() -> "注册失败".equals(App.toast()));
		assertEquals(2, backend.table("users").size());
	}

	@Test
	public void codeButtonCanBeTappedAgainAfterTheEmptyPhoneMessage() {
		ZhuCeActivity register = App.open(ZhuCeActivity.class);
		register.findViewById(R.id.ze_verfication).performClick();
		assertEquals("请输入手机号!", App.toast());
		// After the empty-phone toast, the code button must still be clickable so the user can try
		// again once a number is typed.
		assertTrue(register.findViewById(R.id.ze_verfication).isClickable());
	}

	@Test
	public void loginStoresTheUserAndOpensMain() {
		LoginActivity login = login("13800000001", "123456");
		Waits.until(login::isFinishing);
		// No stored preference value may equal the plain password; only id and profile fields are
		// kept.
		assertFalse(App.edu().getAll().containsValue("123456"));
		assertEquals("1", App.edu().getString("userId", ""));
		assertEquals("小珍", App.edu().getString("nickName", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginFromTheMineTabShowsItsFieldsBelowTheTitleBar() {
		MainActivity main = MineTest.mineTab();
		main.findViewById(R.id.activity_mine_btn_login).performClick();
		LoginActivity login = App.follow(main, LoginActivity.class);
		App.layOut(login);
		View bar = login.findViewById(R.id.activity_base_titlebar);
		View content = login.findViewById(R.id.activity_base_content);
		// The title bar must be 48dp converted with the display density and rounded, for example
		// 72 px at density 1.5.
		assertEquals(Math.round(48 * login.getResources().getDisplayMetrics().density), bar.getHeight());
		// The content view takes the rest of the bar's parent height.
		assertEquals(((View) bar.getParent()).getHeight() - bar.getHeight(), content.getHeight());
		View phone = login.findViewById(R.id.ursename);
		int[] barAt = new int[2];
		int[] phoneAt = new int[2];
		bar.getLocationInWindow(barAt);
		phone.getLocationInWindow(phoneAt);
		assertTrue(phone.isShown() && phone.getHeight() > 0);
		// The phone field has to start below the bar's bottom edge and end within the first 800 px
		// of the window.
		assertTrue(phoneAt[1] >= barAt[1] + bar.getHeight() && phoneAt[1] + phone.getHeight() <= 800);
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = login("13800000001", "654321");
		Waits.until(() -> "你输入的账号或者密码不存在".equals(App.toast()));
		// The empty default shows that no user id was stored after the refusal.
		assertEquals("", App.edu().getString("userId", ""));
	}

	@Test
	public void qqSignInReportsItIsNotAvailable() {
		LoginActivity login = App.open(LoginActivity.class);
		login.findViewById(R.id.imge_qq).performClick();
		// showedToast searches every recorded toast for this text.
		assertTrue(ShadowToast.showedToast("授权失败"));
		login.findViewById(R.id.imge_weixin).performClick();
		assertEquals("暂未开放", App.toast());
	}

	@Test
	public void forgottenPasswordIsResetWithATextedCode() {
		LoginActivity login = App.open(LoginActivity.class);
		login.findViewById(R.id.activity_login_forget).performClick();
		ResetPasswordActivity reset = App.follow(login, ResetPasswordActivity.class);
		type(reset, R.id.reset_phonnumber, "13800000001");
		reset.findViewById(R.id.reset_btn).performClick();
		// The reset screen finishes once the server accepts the phone and sends a code, then hands
		// over to the screen that takes the code and the new password.
		Waits.until(reset::isFinishing);
		ForgetWordActivity forget = App.follow(reset, ForgetWordActivity.class);
		type(forget, R.id.yz_code, textedCode("13800000001"));
		type(forget, R.id.password, "newpass1");
		type(forget, R.id.newpassword, "newpass1");
		forget.findViewById(R.id.change_password).performClick();
		Waits.until(() -> "数据已经修改成功".equals(App.toast()));
		// Logging in with the new password and seeing the screen finish shows that the change
		// reached the backend.
		LoginActivity again = login("13800000001", "newpass1");
		Waits.until(again::isFinishing);
	}

	@Test
	public void unregisteredPhoneGetsNoResetCode() {
		ResetPasswordActivity reset = App.open(ResetPasswordActivity.class);
		type(reset, R.id.reset_phonnumber, "13000000000");
		reset.findViewById(R.id.reset_btn).performClick();
		Waits.until(() -> "该手机号未注册或验证码发送失败".equals(App.toast()));
	}

	@Test
	public void changePasswordNeedsTheOldOne() {
		// Seeds a local login that includes the current password; the wrong-old-password toast
		// below is asserted at once, so that check runs before any request.
		App.loggedIn("1", "13800000001", "123456");
		ChangePasswordActivity change = App.open(ChangePasswordActivity.class);
		type(change, R.id.chge_jm, "000000");
		type(change, R.id.chge_xm, "abcdef");
		type(change, R.id.chge_xmm, "abcdef");
		change.findViewById(R.id.chge_btn).performClick();
		assertEquals("你输入的密码有误", App.toast());
		type(change, R.id.chge_jm, "123456");
		change.findViewById(R.id.chge_btn).performClick();
		// Waits by peeking so the start intent is not consumed and the next line can still read
		// it.
		Waits.until(() -> shadowOf(change).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		LoginActivity again = login("13800000001", "abcdef");
		Waits.until(again::isFinishing);
	}
}
