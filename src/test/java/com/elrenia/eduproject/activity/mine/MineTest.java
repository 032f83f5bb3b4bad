/*
 * Tests the mine tab and the screens it reaches: login state and daily sign-in, avatar crop and
 * upload, profile editing, VIP purchases, course history, the personal home page, messages, help,
 * settings and the update download. Each test resets the local backend and often seeds state,
 * either through App.loggedIn or through raw backend.handle calls written in the app's JSON action
 * format. It then opens a screen, drives its views and waits on UI text or backend tables. Pager
 * pages are read by child index through listOf, except on the home page, where pageWith finds the
 * collections list by its adapter type.
 */
package com.elrenia.eduproject.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrenia.eduproject.App;
import com.elrenia.eduproject.MainActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.Waits;
import com.elrenia.eduproject.adapter.mine.HomePageCollectorAdapter;
import com.elrenia.eduproject.share.SharePupWindow;
import com.elrenia.eduproject.zhifu.zhifubao.AccountCourseActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.reset();
	}

	/**
	 * Package-private so AccountTest can reuse it. The wait ends once the logged-out block exists,
	 * which only shows the tab's layout is inflated; callers check which block is visible.
	 */
	static MainActivity mineTab() {
		MainActivity main = App.open(MainActivity.class);
		main.findViewById(R.id.main_radio_mine).performClick();
		Waits.until(() -> main.findViewById(R.id.activity_mine_nologin) != null);
		return main;
	}

	/**
	 * Takes the pager child at this index; ViewGroup.getChildAt gives null if no child sits there.
	 */
	private static View listOf(ViewPager pager, int page) {
		return pager.getChildAt(page);
	}

	/** The list on one of the pager's pages whose rows come from the given adapter, or null. */
	private static View pageWith(ViewPager pager, Class<?> adapter) {
		// Searches every child instead of trusting an index, because after the pager moves to page
		// 2 the child order no longer says which page is which; callers wait until this finds the
		// list.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.fragment_homepage_listview);
			// The adapter check looks through HeaderViewListAdapter, the wrapper ListView puts
			// around an adapter when headers or footers exist; an unwrapped list is skipped.
			if (list.getAdapter() instanceof HeaderViewListAdapter
					&& adapter.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())) {
				return list;
			}
		}
		return null;
	}

	@Test
	public void mineTabShowsTheUserAndSignsInOnceADay() {
		MainActivity loggedOut = mineTab();
		assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.activity_mine_nologin).getVisibility());
		loggedOut.findViewById(R.id.activity_mine_btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		// The login is seeded after the first tab opens, so a fresh MainActivity is opened to read
		// the new state.
		App.loggedIn("1", "13800000001", "123456");
		MainActivity main = mineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_mine_logined).getVisibility());
		assertEquals("小珍", App.text(main, R.id.logined_nickName));
		main.findViewById(R.id.activity_mine_btn_qiandao).performClick();
		// The button text changes only after the server answers the sign-in, and the score label
		// then shows 15.
		Waits.until(() -> App.text(main, R.id.activity_mine_btn_qiandao).equals("已签到"));
		assertEquals("积分:15", App.text(main, R.id.logined_jifen));
		main.findViewById(R.id.activity_mine_btn_qiandao).performClick();
		// A second tap on the same day leads to a dialog; once it closes, the stored score is
		// still 15, so no points were added twice.
		Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(15, backend.find("users", "user_id", "1").getIntValue("score"));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() {
		App.loggedIn("1", "13800000001", "123456");
		MainActivity main = mineTab();
		main.findViewById(R.id.mine_circleimg).performClick();
		// The first result request is the gallery pick; answering it with a content URI leads to a
		// crop request next.
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// A directory is placed where the crop output file goes, so handling the first crop result
		// cannot write the image; after it is deleted, the same result is delivered again and must
		// upload.
		File unwritable = new File(main.getCacheDir(), "crop1.jpg");
		assertTrue(unwritable.mkdirs());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(unwritable.delete());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The stored image name begins with head once the upload is done, and it must match the
		// backend's img_url.
		Waits.until(() -> App.edu().getString("imgUrl", "").startsWith("head"));
		assertEquals(App.edu().getString("imgUrl", ""), backend.find("users", "user_id", "1").getString("img_url"));
	}

	@Test
	public void profileIsEditedWithItsWheelsListsAndSaved() {
		App.loggedIn("1", "13800000001", "123456");
		MyInfoActivity info = App.open(MyInfoActivity.class);
		info.findViewById(R.id.info_birth_layout).performClick();
		Dialog birthday = App.dialogWith(R.id.month);
		com.elrenia.eduproject.activity.mine.wheelview.WheelView month = (com.elrenia.eduproject.activity.mine.wheelview.WheelView) birthday
				.findViewById(R.id.month);
		// Index 1 is the second month, so the birth text must read as year-02-day.
		month.setCurrentItem(1);
		birthday.findViewById(R.id.btn_pos).performClick();
		assertTrue(App.text(info, R.id.mine_info_birth).matches("\\d{4}-02-\\d{2}"));

		info.findViewById(R.id.info_adrs_layout).performClick();
		// Setting the province wheel to index 3 and the city wheel to 0 updates the address with
		// no confirm tap; the assertion accepts either of two cities.
		Dialog city = App.dialogWith(R.id.first);
		((com.elrenia.eduproject.component.wheel.WheelView) city.findViewById(R.id.first)).setCurrentItem(3);
		((com.elrenia.eduproject.component.wheel.WheelView) city.findViewById(R.id.second)).setCurrentItem(0);
		String address = App.text(info, R.id.mine_info_address);
		assertTrue(address, address.startsWith("广东省") && (address.contains("广州市") || address.contains("深圳市")));

		info.findViewById(R.id.info_prfs_layout).performClick();
		ProfessionActivity professions = App.follow(info, ProfessionActivity.class);
		App.tapItem(professions.findViewById(R.id.profession_listview), 3);
		// Robolectric does not hand the child screen's setResult back by itself, so its code and
		// intent are passed to the info screen by hand.
		shadowOf(info).receiveResult(new Intent(info, ProfessionActivity.class), shadowOf(professions).getResultCode(),
				shadowOf(professions).getResultIntent());
		assertEquals("珠宝设计师", App.text(info, R.id.mine_info_occupation));

		info.findViewById(R.id.info_saly_layout).performClick();
		// The income picker is a PopupWindow, found through the application shadow; tapping row 2
		// picks the third range.
		PopupWindow incomes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		App.tapItem(incomes.getContentView().findViewById(R.id.pop_listview), 2);
		assertEquals("3000~4000元", App.text(info, R.id.mine_info_income));

		((EditText) info.findViewById(R.id.info_nickname)).setText("小珍珍");
		((EditText) info.findViewById(R.id.mine_info_signature)).setText("爱珠宝");
		// The title bar's right view saves, and the screen finishes only after the backend accepts
		// the save.
		info.getViewRight().performClick();
		Waits.until(info::isFinishing);
		assertEquals("小珍珍", backend.find("users", "user_id", "1").getString("nick_name"));
		assertEquals("珠宝设计师", App.edu().getString("profession", ""));
	}

	@Test
	public void profileSaveKeepsTheStoredSex() {
		App.loggedIn("1", "13800000001", "123456");
		// Sex is stored as an int preference; the save has to send it back unchanged even though
		// the screen's sex field is never touched here.
		App.edu().edit().putInt("sex", 1).putString("signature", "爱珠宝").commit();
		MyInfoActivity info = App.open(MyInfoActivity.class);
		((EditText) info.findViewById(R.id.info_nickname)).setText("小珍珍");
		info.getViewRight().performClick();
		Waits.until(info::isFinishing);
		assertEquals(1, backend.find("users", "user_id", "1").getIntValue("sex"));
	}

	@Test
	public void profileLimitsNicknameAndIntroduction() {
		App.loggedIn("1", "13800000001", "123456");
		MyInfoActivity info = App.open(MyInfoActivity.class);
		((EditText) info.findViewById(R.id.info_nickname)).setText("一二三四五六七八九十一二三四五六");
		info.getViewRight().performClick();
		assertEquals("昵称最长只能为15位(英文字母数字均算为一位)！", App.toast());
		((EditText) info.findViewById(R.id.info_nickname)).setText("小珍");
		((EditText) info.findViewById(R.id.mine_info_signature)).setText(new String(new char[51]).replace('\0', '珠'));
		info.getViewRight().performClick();
		assertEquals("个人介绍最长不超过50位", App.toast());
		// Neither failed check may close the screen.
		assertFalse(info.isFinishing());
	}

	@Test
	public void vipPageListsPurchasesAndRecommendsCoursesToBuy() {
		App.loggedIn("1", "13800000001", "123456");
		// Seeds a purchase of course 4 straight through the backend's action handler, with no
		// payment step.
		backend.handle("{'ACTION_NAME':'appBiz.buyCourse#buyCourse','ACTION_INFO':{'user_id':'1','cou_id':'4'}}");
		VipActivity vip = App.open(VipActivity.class);
		ViewPager pages = (ViewPager) vip.findViewById(R.id.vip_viewpager);
		Adapter bought = App.adapterOf(listOf(pages, 0).findViewById(R.id.buyed_listview), 3);
		assertEquals("钻石切工进阶", App.text(App.row(bought, 1), R.id.buyed_title));
		Adapter recommended = App.adapterOf(listOf(pages, 1).findViewById(R.id.tuid_video_list), 3);
		assertEquals("VIP会员权益", App.text(listOf(pages, 1), R.id.quany_txt));
		// Tapping buy on a recommended row opens the settlement screen, with that row's course id,
		// 8 here, passed as a string extra.
		App.row(recommended, 2).findViewById(R.id.recomed_buyed_btn).performClick();
		AccountCourseActivity account = App.follow(vip, AccountCourseActivity.class);
		assertEquals("钻石分级实操", App.text(account, R.id.zf_sp_name));
		assertEquals("8", account.getIntent().getStringExtra("Cou_Id"));
	}

	@Test
	public void myCoursesListWatchedAndCollectedCourses() {
		App.loggedIn("1", "13800000001", "123456");
		// Two seeded actions of different action_type for courses 3 and 6; the first must show in
		// the watched list and the second in the collected list.
		backend.handle("{'ACTION_NAME':'appBiz.saveORDelUserAction#saveORDelUserAction','ACTION_INFO':{'user_id':'1','obj_id':'3','action_type':'3'}}");
		backend.handle("{'ACTION_NAME':'appBiz.saveORDelUserAction#saveORDelUserAction','ACTION_INFO':{'user_id':'1','obj_id':'6','action_type':'2'}}");
		MyCourseActivity courses = App.open(MyCourseActivity.class);
		ViewPager pages = (ViewPager) courses.findViewById(R.id.mycourse_viewpager);
		Adapter watched = App.adapterOf(listOf(pages, 0).findViewById(R.id.record_listview), 3);
		assertEquals("黄金首饰销售话术", App.text(App.row(watched, 1), R.id.gk_title));
		Adapter collected = App.adapterOf(listOf(pages, 1).findViewById(R.id.colletion_listview), 3);
		assertEquals("翡翠雕工赏析", App.text(App.row(collected, 1), R.id.course_title));
	}

	@Test
	public void homePageListsQuestionsAnswersAndCollectionsWithDeleteAndRemove() {
		App.loggedIn("2", "13800000002", "123456");
		backend.handle("{'ACTION_NAME':'appBiz.saveORDelUserAction#saveORDelUserAction','ACTION_INFO':{'user_id':'2','obj_id':'2','action_type':'1'}}");
		MyHomePageActivity home = App.open(MyHomePageActivity.class);
		ViewPager pages = (ViewPager) home.findViewById(R.id.homepage_viewpager);
		Adapter questions = App.adapterOf(listOf(pages, 0).findViewById(R.id.fragment_homepage_listview), 3);
		assertEquals("黄金首饰日常如何保养？", App.text(App.row(questions, 1), R.id.wt_name));
		Adapter answers = App.adapterOf(listOf(pages, 1).findViewById(R.id.fragment_homepage_listview), 4);
		// Two of the adapter's rows are not answers, so the count minus two must leave this user's
		// two answers.
		assertEquals(2, answers.getCount() - 2);
		App.row(answers, 1).findViewById(R.id.hd_cancle).performClick();
		// Deleting an answer must reach the server, leaving two rows in the answers table.
		Waits.until(() -> backend.table("answers").size() == 2);
		pages.setCurrentItem(2);
		// Page 2 is built only after the pager moves there, so the test waits until some child
		// carries the collections adapter.
		Waits.until(() -> pageWith(pages, HomePageCollectorAdapter.class) != null);
		Adapter collected = App.adapterOf(pageWith(pages, HomePageCollectorAdapter.class), 3);
		assertEquals("怎么向顾客解释翡翠的种水？", App.text(App.row(collected, 1), R.id.colltion_name));
		App.row(collected, 1).findViewById(R.id.colltion_cancle).performClick();
		// Removing the one seeded collection must empty userActions on the server.
		Waits.until(() -> backend.table("userActions").isEmpty());
	}

	@Test
	public void messagesOpenTheirDetails() {
		App.loggedIn("1", "13800000001", "123456");
		MessageNoticeAtivity messages = App.open(MessageNoticeAtivity.class);
		Adapter rows = App.adapterOf(messages.findViewById(R.id.message_listview), 4);
		App.row(rows, 2).performClick();
		MessageDetailsActivity details = App.follow(messages, MessageDetailsActivity.class);
		Waits.until(() -> App.text(details, R.id.deatil_txt).length() > 0);
		assertEquals("您关注的问题有了新回答。", App.text(details, R.id.deatil_txt));
		// Layout must run before ListView.getChildAt returns row views; this second path taps the
		// row's details link instead of the row, and it has to open the same details.
		App.layOut(messages);
		ListView list = (ListView) messages.findViewById(R.id.message_listview);
		list.getChildAt(2).findViewById(R.id.details).performClick();
		MessageDetailsActivity linked = App.follow(messages, MessageDetailsActivity.class);
		Waits.until(() -> App.text(linked, R.id.deatil_txt).length() > 0);
		assertEquals("您关注的问题有了新回答。", App.text(linked, R.id.deatil_txt));
	}

	@Test
	public void helpCentreOpensAnEntry() {
		HelpCenterActivity help = App.open(HelpCenterActivity.class);
		Adapter rows = App.adapterOf(help.findViewById(R.id.help_listview), 4);
		App.row(rows, 1).performClick();
		BuyVipActivity entry = App.follow(help, BuyVipActivity.class);
		assertEquals("如何成为VIP会员？", App.text(entry, R.id.help_title));
	}

	@Test
	public void settingsSendFeedbackShareAboutClearAndLogOut() {
		App.loggedIn("1", "13800000001", "123456");
		SetUpActivity settings = App.open(SetUpActivity.class);
		settings.findViewById(R.id.set_chg_layout).performClick();
		// Only the start intent is checked; the change screen itself is not opened.
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		settings.findViewById(R.id.set_adc_layout).performClick();
		AdviceFeedbackActivity feedback = App.follow(settings, AdviceFeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.advice_content)).setText("希望增加更多翡翠课程");
		feedback.findViewById(R.id.advice_commit).performClick();
		Waits.until(() -> "您的意见已经提交成功".equals(App.toast()));
		// The stored feedback row must carry the logged-in user's id.
		assertEquals("1", backend.table("feedback").getJSONObject(0).getString("user_id"));

		settings.findViewById(R.id.set_shr_layout).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePupWindow);
		settings.findViewById(R.id.set_us_layout).performClick();
		assertEquals("关于我们", ((TextView) App.dialogWith(R.id.txt_title).findViewById(R.id.txt_title)).getText().toString());
		settings.findViewById(R.id.set_clear_layout).performClick();
		// Clearing the cache sets the size label to 0KB with no wait.
		assertEquals("0KB", App.text(settings, R.id.clean_leicun));

		settings.findViewById(R.id.set_exit_layout).performClick();
		// Logging out clears the user id, and a fresh main screen then shows the logged-out block
		// again.
		assertEquals("", App.edu().getString("userId", ""));
		MainActivity main = mineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_mine_nologin).getVisibility());
	}

	@Test
	public void updateIsConfirmedAndDownloadedWithProgress() {
		SetUpActivity settings = App.open(SetUpActivity.class);
		settings.findViewById(R.id.set_upd_layout).performClick();
		// Two confirmation steps, each found again by the button id through dialogWith before it
		// is tapped.
		App.dialogWith(R.id.confirm_txt_enter).findViewById(R.id.confirm_txt_enter).performClick();
		App.dialogWith(R.id.confirm_txt_enter).findViewById(R.id.confirm_txt_enter).performClick();
		NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		// Progress is posted as a notification, so the wait holds out for the finished title; the
		// test then checks that progress is 100 and that a tap action is set.
		Waits.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty()
				&& "下载完成".equals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
		Notification done = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
		assertNotNull(done.contentIntent);
	}
}
