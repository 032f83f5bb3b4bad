/*
 * Checks the app's launch path and the main screen's frame. A first start goes from the splash
 * through the guide to the main screen, and a second start in the same test skips the guide. Tab
 * clicks change the title bar's buttons and text, and one back press does not exit. Activities are
 * built directly with Robolectric.buildActivity, and the next screen is judged by the intent each
 * one recorded.
 */
package com.elrenia.eduproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrenia.eduproject.activity.welcome.LoadActivity;
import com.elrenia.eduproject.activity.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startBackend() throws Exception {
		// The backend is reset before every test so each launch meets the same server data.
		Backend.start().reset();
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageOpensMain() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Waits.until(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());

		LoadActivity guide = Robolectric.buildActivity(LoadActivity.class, next).setup().get();
		View enter = guide.findViewById(R.id.guide_nextbutton);
		// The enter button stays hidden until the guide reaches page index 2.
		assertEquals(View.GONE, enter.getVisibility());
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// The splash is built a second time in the same test and goes straight to the main screen,
		// so the earlier pass through the guide was remembered.
		Activity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Waits.until(later::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenSwitchesTabsWithTheirTitleButtons() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A condition that is always true makes Waits.until idle the main looper exactly once and
		// then return.
		Waits.until(() -> true);
		assertEquals(View.VISIBLE, main.findViewById(R.id.imge_search).getVisibility());
		// On the first tab the title shows search but not add; the questions tab brings up add.
		assertEquals(View.GONE, main.findViewById(R.id.imge_add).getVisibility());

		main.findViewById(R.id.main_radio_queans).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.imge_add).getVisibility());
		assertEquals("问答", ((TextView) main.findViewById(R.id.txt_back)).getText().toString());

		main.findViewById(R.id.main_radio_mine).performClick();
		// The mine tab's content appears after the click, so the test waits until its logged-out
		// view exists before checking it.
		Waits.until(() -> main.findViewById(R.id.activity_mine_nologin) != null);
		assertEquals(View.GONE, main.findViewById(R.id.imge_search).getVisibility());
		assertEquals("我的", ((TextView) main.findViewById(R.id.txt_back)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_mine_nologin).getVisibility());
	}

	@Test
	public void backOnceStaysAndBackTwiceQuicklyExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first press stays on the screen; the second, made at once, counts as a quick repeat
		// and finishes the activity.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
