/*
 * Robolectric tests that walk from the exam list to the entry level's paper and answer by option
 * index. They check the score in the result popup and the examLogs row the backend stores. Before
 * each test the backend is reset and user 1 is stored as logged in.
 */
package com.elrenia.eduproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.activity.study.AnswerActivity;
import com.elrenia.eduproject.activity.study.ResultActivity;
import com.elrenia.eduproject.activity.study.RoleCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Reset empties the backend's tables, so each test sees only its own exam log.
		backend = Backend.start();
		backend.reset();
		App.loggedIn("1", "13800000001", "123456");
	}

	/** From the exam list to the entry level's paper. */
	private AnswerActivity paper() {
		// Extra "type" 1 opens the exam list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleCourseActivity.class).putExtra("type", 1);
		RoleCourseActivity exams = App.open(RoleCourseActivity.class, intent);
		// Row 1 of the list holds the profession grid, so the wait needs at least 3 rows.
		Adapter rows = App.adapterOf(exams.findViewById(R.id.study_listview), 3);
		Adapter professions = ((GridView) App.row(rows, 1).findViewById(R.id.role_gridview)).getAdapter();
		App.row(professions, 0).performClick();
		ResultActivity levels = App.follow(exams, ResultActivity.class);
		ViewPager pages = (ViewPager) levels.findViewById(R.id.result_viewpager);
		Waits.until(() -> pages.getAdapter() != null);
		pages.getChildAt(0).performClick();
		// The next screen is followed only after the level list has finished.
		Waits.until(() -> levels.isFinishing());
		AnswerActivity paper = App.follow(levels, AnswerActivity.class);
		App.adapterOf(paper.findViewById(R.id.answer_list), 2);
		return paper;
	}

	/** Answers the paper's questions in turn with the given option indexes; the result popup, once shown. */
	private static PopupWindow tap(AnswerActivity paper, int... options) {
		for (int option : options) {
			App.tapItem(paper.findViewById(R.id.answer_list), option);
		}
		// Returns the latest popup the app has shown, which after the last answer is the result.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private PopupWindow answer(int... options) {
		return tap(paper(), options);
	}

	@Test
	public void passingScoreIsSavedAndShownOnTheLevel() {
		// Compared with the failing test, only the second answer differs, 1 instead of 0, and the
		// score moves from 50 to 75.
		PopupWindow result = answer(3, 1, 0, 0);
		assertEquals("您最后的得分是:75分", ((TextView) result.getContentView().findViewById(R.id.fs_txt)).getText().toString());
		result.getContentView().findViewById(R.id.gu_fen).performClick();
		Waits.until(() -> !backend.table("examLogs").isEmpty());
		JSONObject log = backend.table("examLogs").getJSONObject(0);
		assertEquals(1, log.getIntValue("pass_flag"));
		assertEquals(75, log.getIntValue("score"));

		// Reopening the levels for profession "1" shows the saved score.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("pro_Id", "1");
		ResultActivity levels = App.open(ResultActivity.class, intent);
		ViewPager pages = (ViewPager) levels.findViewById(R.id.result_viewpager);
		Waits.until(() -> pages.getAdapter() != null);
		assertEquals("上次考核 :75.0分", ((TextView) pages.getChildAt(0).findViewById(R.id.defen)).getText().toString());
	}

	@Test
	public void aQuestionAnsweredAgainCountsOnce() {
		AnswerActivity paper = paper();
		tap(paper, 3, 1);
		// Steps back to the second question, so answering it again with 1 replaces the earlier
		// answer, and the total matches the first test's 75.
		paper.findViewById(R.id.answer_back).performClick();
		PopupWindow result = tap(paper, 1, 0, 0);
		assertEquals("您最后的得分是:75分", ((TextView) result.getContentView().findViewById(R.id.fs_txt)).getText().toString());
	}

	@Test
	public void scoreBelowThePassMarkFails() {
		PopupWindow result = answer(3, 0, 0, 0);
		assertEquals("您最后的得分是:50分", ((TextView) result.getContentView().findViewById(R.id.fs_txt)).getText().toString());
		result.getContentView().findViewById(R.id.gu_fen).performClick();
		Waits.until(() -> !backend.table("examLogs").isEmpty());
		assertEquals(0, backend.table("examLogs").getJSONObject(0).getIntValue("pass_flag"));
	}
}
