/*
 * Exercises the video player screen: free playback, the chapter directory, collecting, sharing,
 * playback errors and buying a locked course. Setup logs user 1 in and registers fake media for
 * the eight course videos with ShadowMediaPlayer, so the player can prepare them with no network.
 * play() opens the screen with the course id, video path and vip flag, waits for the title, and
 * advances the main looper two seconds so preparation and timers run. buyAndReplay walks through
 * the purchase screens and reopens the player, and the Cashier installed at that point decides
 * whether payment goes through.
 */
package com.elrenia.eduproject.activity.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elrenia.eduproject.App;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.Waits;
import com.elrenia.eduproject.activity.video.BuyCourseActivity;
import com.elrenia.eduproject.share.SharePupWindow;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.zhifu.zhifubao.AccountCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stub.backend.Backend;
import stub.payment.Cashier;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.reset();
		App.loggedIn("1", "13800000001", "123456");
		for (int course = 1; course <= 8; course++) {
			// MediaInfo takes a duration of 100000 ms and a preparation delay of 10 ms; 100000 ms
			// is 100 s, which the length label shows as 01:40.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Globals.VIDEO_HOST + "upload/video/" + course + ".mp4"),
					new ShadowMediaPlayer.MediaInfo(100000, 10));
		}
	}

	private static PlayerActivity play(String course, int vip) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra("Cou_Id", course).putExtra("video_url", "upload/video/" + course + ".mp4").putExtra("vip_Flg", vip);
		PlayerActivity player = App.open(PlayerActivity.class, intent);
		// The title is filled in from the backend, so the wait ensures course data has arrived
		// before the clock is moved.
		Waits.until(() -> App.text(player, R.id.title).length() > 0);
		// Moves the paused main looper's clock forward two seconds so the 10 ms preparation and
		// any delayed start fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return player;
	}

	/**
	 * The lock image is visible exactly when the player refuses to play the course.
	 */
	private static boolean locked(PlayerActivity player) {
		return player.findViewById(R.id.activity_edumedia_img_lock).getVisibility() == View.VISIBLE;
	}

	@Test
	public void freeCoursePlaysWithItsPagesAndIsRecordedAndCollected() {
		PlayerActivity player = play("1", 0);
		assertFalse(locked(player));
		assertEquals("01:40", App.text(player, R.id.activity_edumedia_text_length));
		assertEquals("钻石4C标准入门", App.text(player, R.id.title));
		// Opening a course records one user action asynchronously.
		Waits.until(() -> backend.table("userActions").size() == 1);
		assertEquals("3", backend.table("userActions").getJSONObject(0).getString("action_type"));

		player.findViewById(R.id.mediaplayer_radiobtn3).performClick();
		Waits.until(() -> player.findViewById(R.id.media_view3_listview) != null);
		assertEquals(1, App.adapterOf(player.findViewById(R.id.media_view3_listview), 1).getCount());
		ListView directory = (ListView) ((android.view.ViewGroup) player.findViewById(R.id.mediaplayer_viewpager))
				.getChildAt(1).findViewById(R.id.view2_dir);
		assertEquals(3, directory.getAdapter().getCount());
		// A one-element array serves as the counter because the anonymous observer can only
		// capture effectively final locals.
		int[] redraws = { 0 };
		directory.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		// Builds every row view once; none of them may notify the adapter, or the redraw count
		// below would rise.
		for (int row = 0; row < 3; row++) {
			App.row(directory.getAdapter(), row);
		}
		assertEquals(0, redraws[0]);
		// Row 1 is a paid course opened without vip, so the title changes and the lock appears.
		App.row(directory.getAdapter(), 1).performClick();
		assertEquals("钻石切工进阶", App.text(player, R.id.title));
		assertTrue(locked(player));

		player.findViewById(R.id.video_collection).performClick();
		Waits.until(() -> "收藏成功".equals(App.toast()));
		// A second tap on the same button undoes the collect, which the cancel toast confirms.
		player.findViewById(R.id.video_collection).performClick();
		Waits.until(() -> "取消收藏".equals(App.toast()));
	}

	@Test
	public void playbackErrorIsShown() {
		ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(100000, 10);
		// The error fires at 500 ms into playback; the extra two-second idle lets it occur after
		// play() has already idled.
		broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Globals.VIDEO_HOST + "upload/video/2.mp4"), broken);
		PlayerActivity player = play("2", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("播放出错，请重试", App.text(player, R.id.activity_edumedia_text_tips));
	}

	@Test
	public void shareOpensTheShareTargets() {
		PlayerActivity player = play("1", 0);
		player.findViewById(R.id.video_share).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePupWindow);
	}

	/** Buys the locked course through the settlement screen; answers whether it played afterwards. */
	private boolean buyAndReplay() {
		PlayerActivity player = play("8", 1);
		assertTrue(locked(player));
		player.findViewById(R.id.buy_course).performClick();
		BuyCourseActivity buy = App.follow(player, BuyCourseActivity.class);
		buy.findViewById(R.id.buy_btn).performClick();
		AccountCourseActivity account = App.follow(buy, AccountCourseActivity.class);
		assertEquals("钻石分级实操", App.text(account, R.id.zf_sp_name));
		account.findViewById(R.id.pay).performClick();
		// Payment either finishes the settlement screen or shows the unfinished-payment total;
		// either outcome ends the wait.
		Waits.until(() -> account.isFinishing() || App.text(account, R.id.zf_sp_total).startsWith("支付未完成"));
		// Opens a new player for the same course, and only its lock state is reported.
		return !locked(play("8", 1));
	}

	@Test
	public void lockedCourseStaysLockedWhilePaymentAnswersUnpaid() {
		// With the Cashier set up by default, payment is refused, so the course stays locked and
		// no purchase is stored.
		assertFalse(buyAndReplay());
		assertTrue(backend.table("purchases").isEmpty());
	}

	@Test
	public void paidCourseIsStoredAndPlays() {
		// Kept so that finally can put it back; install is a static call, so a paying cashier left
		// in place would reach later tests.
		Cashier unpaid = Cashier.get();
		PaidCashier.install();
		try {
			assertTrue(buyAndReplay());
			assertEquals("8", backend.table("purchases").getJSONObject(0).getString("cou_id"));
		} finally {
			PaidCashier.restore(unpaid);
		}
	}

	/** A payment service that takes every payment: only tests put it in place. */
	static class PaidCashier extends Cashier {
		static void install() {
			Cashier.install(new PaidCashier());
		}

		static void restore(Cashier previous) {
			Cashier.install(previous);
		}

		/**
		 * Approves every payment without looking at the order number, subject or price.
		 */
		@Override
		public boolean pay(String orderNo, String subject, String price) {
			return true;
		}
	}
}
