/*
 * Hosts fragments, a dialog, an adapter and ImageLoader in bare Robolectric activities and checks
 * their behaviour. The checks cover the local study tab's banner across a detach and attach, the
 * filter radio groups, the day wheel per month, the search grid cells, and image caching and view
 * reuse. The backend is reset before each test.
 */
package com.elrenia.eduproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrenia.eduproject.activity.study.RoleCourseActivity;
import com.elrenia.eduproject.adapter.study.SearchAdapter;
import com.elrenia.eduproject.component.ImageLoader;
import com.elrenia.eduproject.component.wheel.NewtimeDialog;
import com.elrenia.eduproject.component.wheel.WheelView;
import com.elrenia.eduproject.fragment.tabhost.TabFragmentSpec1local;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.view.LinearLayoutGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import stub.backend.Backend;

/** The parts that no screen opens yet, each hosted here as a screen would host it. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start().reset();
	}

	/**
	 * Adds the fragment to the content area of a bare FragmentActivity and waits for it to create
	 * its view.
	 */
	static View host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
		Waits.until(() -> fragment.getView() != null);
		return fragment.getView();
	}

	@Test
	public void localStudyTabShowsItsBannerOfLocalPicturesAndCourseHeader() {
		TabFragmentSpec1local fragment = new TabFragmentSpec1local();
		View tab = host(fragment);
		ViewPager banner = (ViewPager) tab.findViewById(R.id.mViewPager);
		assertTrue(banner.getAdapter().getCount() >= 3);
		// Three indicator dots, while the banner adapter may hold more pages.
		assertEquals(3, ((LinearLayout) tab.findViewById(R.id.indicatorLin)).getChildCount());
		assertEquals("岗位课程", ((android.widget.TextView) tab.findViewById(R.id.course_imge)).getText().toString());
		tab.findViewById(R.id.course_imge3).performClick();
		assertEquals(RoleCourseActivity.class.getName(),
				shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

		// Detaching and attaching destroys and recreates the view, so the wait is for a view other
		// than the first.
		FragmentManager manager = fragment.getFragmentManager();
		manager.beginTransaction().detach(fragment).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(fragment).commit();
		manager.executePendingTransactions();
		Waits.until(() -> fragment.getView() != tab && fragment.getView().findViewById(R.id.mViewPager) != null);
		// banner is the old view's pager; four idle seconds must not turn it.
		int shown = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(shown, banner.getCurrentItem());

		ViewPager pages = (ViewPager) fragment.getView().findViewById(R.id.mViewPager);
		App.layOut(fragment.getActivity());
		for (int page = 0; page < 5; page++) {
			pages.setCurrentItem(page, false);
		}
		// With the default offscreen limit of 1, ViewPager keeps at most the current page and one
		// neighbour on each side.
		assertTrue(pages.getChildCount() <= 3);
	}

	@Test
	public void filterRowsCheckOneChoiceAtATime() {
		View filter = host(new NewsListFragment());
		int[] rows = { R.id.screen_container1, R.id.screen_container2, R.id.screen_container3, R.id.screen_container4,
				R.id.screen_container5 };
		// Option counts of the five filter rows, in order.
		int[] sizes = { 2, 4, 5, 4, 3 };
		for (int row = 0; row < rows.length; row++) {
			RadioGroup group = (RadioGroup) ((LinearLayoutGroup) filter.findViewById(rows[row])).getChildAt(0);
			assertEquals(sizes[row], group.getChildCount());
		}
		RadioGroup kinds = (RadioGroup) ((LinearLayoutGroup) filter.findViewById(R.id.screen_container3)).getChildAt(0);
		kinds.getChildAt(1).performClick();
		kinds.getChildAt(3).performClick();
		assertFalse(((RadioButton) kinds.getChildAt(1)).isChecked());
		assertTrue(((RadioButton) kinds.getChildAt(3)).isChecked());
	}

	@Test
	public void monthChangeFitsTheDayWheelFebruaryIncluded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NewtimeDialog dialog = new NewtimeDialog(activity);
		dialog.show();
		WheelView year = (WheelView) dialog.findViewById(R.id.first);
		WheelView month = (WheelView) dialog.findViewById(R.id.second);
		WheelView day = (WheelView) dialog.findViewById(R.id.third);
		// The year index is the year minus 1970, and month indexes start at 0, so 1 is February, 3
		// April and 6 July.
		year.setCurrentItem(2024 - 1970);
		month.setCurrentItem(1);
		assertEquals(29, dayCount(day));
		year.setCurrentItem(2023 - 1970);
		assertEquals(28, dayCount(day));
		month.setCurrentItem(3);
		assertEquals(30, dayCount(day));
		month.setCurrentItem(6);
		assertEquals(31, dayCount(day));
	}

	/**
	 * Makes the wheel cyclic and steps from the current item until it wraps back. For n items the
	 * loop runs n-1 times after the first step, so count ends at n.
	 */
	private static int dayCount(WheelView day) {
		day.setVisibleItems(1);
		int count = 1;
		int first = day.getCurrentItem();
		day.setCyclic(true);
		day.setCurrentItem(first + 1);
		while (day.getCurrentItem() != first) {
			count++;
			day.setCurrentItem(day.getCurrentItem() + 1);
		}
		return count;
	}

	@Test
	public void searchCellsShowTheirNames() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 4; i++) {
			entries.add(Collections.<String, Object>singletonMap("name", "钻石" + i));
		}
		ListView list = new ListView(activity);
		list.setAdapter(new SearchAdapter(activity, entries));
		activity.setContentView(list);
		// Layout makes the list create its first row as a child.
		App.layOut(activity);
		View row = list.getChildAt(0);
		Adapter cells = ((GridView) row.findViewById(R.id.study_gridview)).getAdapter();
		assertEquals("钻石3", App.text(App.row(cells, 3), R.id.search_grid_txt));
	}

	@Test
	public void aReusedViewKeepsItsNewImageWhenTheOldDownloadEnds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance(activity);
		String current = Globals.IMGHOST + "upload/course/8.png";
		ImageView cached = new ImageView(activity);
		loader.loadImage(current, cached);
		Waits.until(() -> cached.getDrawable() instanceof BitmapDrawable);
		ImageView row = new ImageView(activity);
		// The row first asks for 7.png, then is reused for 8.png; waiting for a third download
		// gives the 7.png request a chance to finish.
		loader.loadImage(Globals.IMGHOST + "upload/course/7.png", row);
		loader.loadImage(current, row);
		ImageView later = new ImageView(activity);
		loader.loadImage(Globals.IMGHOST + "upload/course/6.png", later);
		Waits.until(() -> later.getDrawable() instanceof BitmapDrawable);
		assertSame(((BitmapDrawable) cached.getDrawable()).getBitmap(), ((BitmapDrawable) row.getDrawable()).getBitmap());
	}

	@Test
	public void imageIsFetchedOnceThenServedFromTheCache() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String address = Globals.IMGHOST + "upload/course/1.png";
		ImageView first = new ImageView(activity);
		ImageLoader.getInstance(activity).loadImage(address, first);
		Waits.until(() -> first.getDrawable() instanceof BitmapDrawable);

		Backend backend = Backend.start();
		// With the backend stopped no fetch can succeed, and the check below does not wait, so the
		// bitmap must come from the cache.
		backend.stop();
		try {
			ImageView again = new ImageView(activity);
			ImageLoader.getInstance(activity).loadImage(address, again);
			assertTrue(again.getDrawable() instanceof BitmapDrawable);
		} finally {
			// Restarts the backend for later tests even if the check fails.
			Backend.start();
		}
	}
}
