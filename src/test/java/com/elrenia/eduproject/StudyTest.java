/*
 * Exercises the study screens: the course home, search, course lists per tag, filters and role
 * courses. Each test runs against a backend that is reset before it starts. Lists are read through
 * their adapters with App.adapterOf, App.row and App.tapItem. Helpers at the end of the file read
 * the course grid that XListView screens put in their first data row, fake a pull-to-refresh with
 * raw touch events, and find ViewPager pages by the "android:switcher" tag that
 * FragmentPagerAdapter gives them. Some tests rename a course on the server and then refresh, to
 * prove the list fetches again.
 */
package com.elrenia.eduproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.elrenia.eduproject.activity.study.AllVideoActivity;
import com.elrenia.eduproject.activity.study.ConsultantActivity;
import com.elrenia.eduproject.activity.study.NaActivity;
import com.elrenia.eduproject.activity.study.RoleCourseActivity;
import com.elrenia.eduproject.activity.study.ScreeningActivity;
import com.elrenia.eduproject.activity.study.ScreeningVideoActivity;
import com.elrenia.eduproject.activity.study.SpActivity;
import com.elrenia.eduproject.activity.study.StudySeachVideoActivity;
import com.elrenia.eduproject.activity.youku.PlayerActivity;
import com.elrenia.eduproject.fragment.FragmentContent;
import com.elrenia.eduproject.view.xlist.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.reset();
	}

	@Test
	public void studyTabShowsVipAndAllCoursesAndOpensThem() {
		MainActivity main = App.open(MainActivity.class);
		Adapter rows = App.adapterOf(main.findViewById(R.id.study_listview), 4);
		// Header rows come before the VIP row, so their count is its adapter position.
		int headers = ((android.widget.ListView) main.findViewById(R.id.study_listview)).getHeaderViewsCount();
		View vipRow = App.row(rows, headers);
		assertEquals("vip课程", ((android.widget.TextView) vipRow.findViewById(R.id.study_text)).getText().toString());
		Adapter vipCourses = ((android.widget.GridView) vipRow.findViewById(R.id.study_gridview)).getAdapter();
		assertEquals(3, vipCourses.getCount());
		View picture = App.row(vipCourses, 0).findViewById(R.id.grid_imge);
		// UNSPECIFIED on both axes lets the picture choose its own size, which the test expects to
		// be 0 by 0.
		picture.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(0, picture.getMeasuredWidth());
		assertEquals(0, picture.getMeasuredHeight());
		App.row(vipCourses, 0).performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		// The default of 0 means a missing extra fails the test, just as a wrong flag would.
		assertEquals(1, player.getIntExtra("vip_Flg", 0));

		vipRow.findViewById(R.id.study_text2).performClick();
		assertEquals(AllVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ViewPager banner = (ViewPager) main.findViewById(R.id.mViewPager);
		// The banner's adapter arrives after a request, so the test waits for all 4 pages.
		Waits.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
		App.layOut(main);
		// Pages are set without smooth scrolling. After visiting all four, the pager holds at most
		// 3 child views: the current page and one on each side.
		for (int page = 0; page < 4; page++) {
			banner.setCurrentItem(page, false);
		}
		assertTrue(banner.getChildCount() <= 3);
	}

	@Test
	public void searchOpensCoursesByNameAndTeachersByTheirCourses() {
		StudySeachVideoActivity search = App.open(StudySeachVideoActivity.class);
		((EditText) search.findViewById(R.id.xsearch_edt)).setText("王琳");
		App.adapterOf(search.findViewById(R.id.search_listview2), 1);
		App.tapItem(search.findViewById(R.id.search_listview2), 0);
		NaActivity teacher = App.follow(search, NaActivity.class);
		assertEquals(3, App.adapterOf(teacher.findViewById(R.id.rm_gridview), 3).getCount());

		((EditText) search.findViewById(R.id.xsearch_edt)).setText("翡翠");
		// A course-name query empties the teacher list and fills the course list with 2 results.
		Waits.until(() -> ((AdapterView<?>) search.findViewById(R.id.search_listview2)).getAdapter().getCount() == 0);
		assertEquals(2, App.adapterOf(search.findViewById(R.id.search_listview), 2).getCount());
		App.tapItem(search.findViewById(R.id.search_listview), 0);
		SpActivity courses = App.follow(search, SpActivity.class);
		Adapter rows = App.adapterOf(courses.findViewById(R.id.sp_listview), 3);
		GridView grid = (GridView) App.row(rows, 1).findViewById(R.id.all_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		String name = firstCourseShown(courses.findViewById(R.id.sp_listview));
		// Renames the first course shown. The later wait passes only if the pull-to-refresh makes
		// the list fetch again and not reuse what it already has.
		backend.find("courses", "cou_name", name).put("cou_name", name + "（新版）");
		pullToRefresh(courses.findViewById(R.id.sp_listview));
		Waits.until(() -> firstCourseShown(courses.findViewById(R.id.sp_listview)).equals(name + "（新版）"));
	}

	@Test
	public void allVideosHaveATabPerTagAndPageOnLoadMore() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllVideoActivity.class).putExtra("Code", 1);
		AllVideoActivity all = App.open(AllVideoActivity.class, intent);
		ViewPager pager = (ViewPager) all.findViewById(R.id.pager);
		Waits.until(() -> pager.getAdapter() != null);
		// 7 tabs, the first titled "全部".
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals("全部", pager.getAdapter().getPageTitle(0));
		XListView first = (XListView) all.findViewById(R.id.all_xlistview);
		// coursesShown reads only the first row's grid, so a count that falls from 6 to 2 after
		// load more means that row now holds the next page.
		Waits.until(() -> coursesShown(first) == 6);
		first.findViewById(R.id.xlistview_footer_content).performClick();
		Waits.until(() -> coursesShown(first) == 2);

		// The fragment for tab 4 is looked up inside the wait because it may not exist until the
		// pager has created it.
		pager.setCurrentItem(4);
		Waits.until(() -> page(all, 4) != null);
		XListView diamonds = (XListView) page(all, 4).findViewById(R.id.all_xlistview);
		Waits.until(() -> coursesShown(diamonds) == 4);
	}

	@Test
	public void filterValuesReachTheSearch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class).putExtra("Type", 1);
		ScreeningActivity filter = App.open(ScreeningActivity.class, intent);
		App.adapterOf(filter.findViewById(R.id.leixing_grd), 4);
		App.tapItem(filter.findViewById(R.id.sort_grd), 1);
		App.tapItem(filter.findViewById(R.id.leixing_grd), 2);
		App.tapItem(filter.findViewById(R.id.zhonglei_grd), 1);
		App.tapItem(filter.findViewById(R.id.grade_grd), 0);
		App.tapItem(filter.findViewById(R.id.flge_grd), 1);
		// Position 1 of the last grid, the one just tapped, reads "免费".
		assertEquals("免费", ((TextView) App.row(App.adapterOf(filter.findViewById(R.id.flge_grd), 2), 1)
				.findViewById(R.id.shuai_txt)).getText().toString());
		filter.findViewById(R.id.screen_commits).performClick();
		ScreeningVideoActivity found = App.follow(filter, ScreeningVideoActivity.class);
		Adapter rows = App.adapterOf(found.findViewById(R.id.scr_video_xlistview), 3);
		Adapter courses = ((GridView) App.row(rows, 1).findViewById(R.id.all_gridview)).getAdapter();
		assertEquals(1, courses.getCount());
		assertEquals("钻石4C标准入门", ((TextView) App.row(courses, 0).findViewById(R.id.grid_title)).getText().toString());
		// Renames course 1 on the server, and the refreshed list must show the new name.
		backend.find("courses", "cou_id", "1").put("cou_name", "钻石4C标准（新版）");
		pullToRefresh(found.findViewById(R.id.scr_video_xlistview));
		Waits.until(() -> firstCourseShown(found.findViewById(R.id.scr_video_xlistview)).equals("钻石4C标准（新版）"));
	}

	@Test
	public void loadMoreAfterAFailedFirstRefreshShowsItsPage() throws Exception {
		// With the backend stopped, the fragment's first refresh fails. It is started again only
		// after the loading dialog closes, so that load more is the first request to succeed.
		backend.stop();
		Bundle arguments = new Bundle();
		arguments.putString("title", "");
		arguments.putString("title2", "0");
		arguments.putString("Codeed", "");
		View page = PartsTest.host(FragmentContent.getInstance(arguments));
		Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		Backend.start();
		XListView list = (XListView) page.findViewById(R.id.all_xlistview);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		Waits.until(() -> coursesShown(list) == 2);
	}

	/** Drags the list down past the pull distance and lets go, as a finger does. */
	private static void pullToRefresh(View list) {
		// All three events share one down time and event time.
		long now = SystemClock.uptimeMillis();
		// Finger down at y 100, moved to 400 and lifted there: a drag of 300 pixels.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
		}
	}

	/**
	 * Returns the title of the first course in the list's course grid.
	 */
	private static String firstCourseShown(View list) {
		GridView grid = courseGrid((XListView) list);
		return ((TextView) App.row(grid.getAdapter(), 0).findViewById(R.id.grid_title)).getText().toString();
	}

	@Test
	public void roleCoursesListStagesWhoseCoursesPlay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleCourseActivity.class).putExtra("type", 0);
		RoleCourseActivity roles = App.open(RoleCourseActivity.class, intent);
		Adapter rows = App.adapterOf(roles.findViewById(R.id.study_listview), 3);
		// The grid in the list's row 1 holds 3 roles; tapping the second opens its stages.
		Adapter professions = ((GridView) App.row(rows, 1).findViewById(R.id.role_gridview)).getAdapter();
		assertEquals(3, professions.getCount());
		App.row(professions, 1).performClick();
		ConsultantActivity role = App.follow(roles, ConsultantActivity.class);
		ExpandableListView stages = (ExpandableListView) role.findViewById(R.id.consultant_expandablelist);
		Waits.until(() -> stages.getExpandableListAdapter() != null);
		assertEquals(2, stages.getExpandableListAdapter().getGroupCount());
		assertEquals("钻石分级实操", ((JSONObject) stages.getExpandableListAdapter().getChild(1, 0)).getString("cou_name"));
		// The click handler is called directly with a null view and id 0, for child 0 of group 1.
		role.onChildClick(stages, null, 1, 0, 0);
		Intent player = shadowOf(role).getNextStartedActivity();
		// The course id travels as the string "8", and the VIP flag as the int 1.
		assertEquals("8", player.getStringExtra("Cou_Id"));
		assertEquals(1, player.getIntExtra("vip_Flg", 0));
	}

	/**
	 * Returns null until the pager has created the fragment for that position.
	 */
	private static View page(AllVideoActivity all, int position) {
		Fragment page = all.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return page == null ? null : page.getView();
	}

	private static int coursesShown(XListView list) {
		ListAdapter adapter = list.getAdapter();
		// Returns 0 while the adapter is missing or holds only header and footer rows; for
		// example, 1 header, 1 footer and a count of 2 give 0.
		if (adapter == null || adapter.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()) {
			return 0;
		}
		return courseGrid(list).getAdapter().getCount();
	}

	/** The grid of courses in the list's first row after its headers. */
	private static GridView courseGrid(XListView list) {
		return (GridView) App.row(list.getAdapter(), list.getHeaderViewsCount()).findViewById(R.id.all_gridview);
	}
}
