package com.elrenia.eduproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;

import com.elrenia.eduproject.activity.study.AllVideoActivity;
import com.elrenia.eduproject.activity.youku.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start().reset();
	}

	@Test
	public void studyTabShowsVipAndAllCoursesAndOpensThem() {
		MainActivity main = App.open(MainActivity.class);
		Adapter rows = App.adapterOf(main.findViewById(R.id.study_listview), 4);
		int headers = ((android.widget.ListView) main.findViewById(R.id.study_listview)).getHeaderViewsCount();
		View vipRow = App.row(rows, headers);
		assertEquals("vip课程", ((android.widget.TextView) vipRow.findViewById(R.id.study_text)).getText().toString());
		Adapter vipCourses = ((android.widget.GridView) vipRow.findViewById(R.id.study_gridview)).getAdapter();
		assertEquals(3, vipCourses.getCount());
		App.row(vipCourses, 0).performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("vip_Flg", 0));

		vipRow.findViewById(R.id.study_text2).performClick();
		assertEquals(AllVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
