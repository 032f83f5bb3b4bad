/*
 * Drives the question and answer screens under Robolectric against a backend that startBackend
 * starts and resets before every test, so counts such as the comments table's size start from the
 * same data. Tests either log in with App.loggedIn or stay logged out, then open a screen directly
 * with App.open or reach it by clicking. They take the activity it started with App.follow and
 * poll with Waits.until, which keeps running the main looper while request threads answer.
 * Assertions check both what the screens show and, through backend.table, what the server side
 * holds afterwards.
 */
package com.elrenia.eduproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.activity.questions.AnswerDetailsActivity;
import com.elrenia.eduproject.activity.questions.AnswerTypeActivity;
import com.elrenia.eduproject.activity.questions.CommentActivity;
import com.elrenia.eduproject.activity.questions.DepictProblemActivity;
import com.elrenia.eduproject.activity.questions.DiamondTypeActivity;
import com.elrenia.eduproject.activity.questions.LabelActivity;
import com.elrenia.eduproject.activity.questions.SearchQueActivity;
import com.elrenia.eduproject.activity.questions.ShuaiXuanQuesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
	/**
	 * Kept so tests can read the server's tables after a flow, or stop it to make the app's
	 * requests fail.
	 */
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		// Resetting after starting gives every test the same tables, whatever an earlier test in
		// this JVM wrote; emptyCommentIsRefusedWithoutARequest depends on this for its count of
		// one comment.
		backend.reset();
	}

	/**
	 * Clicks the questions radio button on a fresh main screen and returns only once the question
	 * list can be found, so callers can cast it straight away.
	 */
	private static MainActivity questionsTab() {
		MainActivity main = App.open(MainActivity.class);
		main.findViewById(R.id.main_radio_queans).performClick();
		// The list is looked up inside the wait because it appears only after the tab's content
		// has been attached.
		Waits.until(() -> main.findViewById(R.id.activity_question_xlistview) != null);
		return main;
	}

	/**
	 * Opens a question page directly, passing the id as the "Wt_id" extra. It returns once the
	 * question text is non-empty, which shows that the page's details request has answered.
	 */
	private static AnswerTypeActivity question(String wtId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerTypeActivity.class).putExtra("Wt_id", wtId);
		AnswerTypeActivity page = App.open(AnswerTypeActivity.class, intent);
		Waits.until(() -> App.text(page, R.id.wt_text).length() > 0);
		return page;
	}

	@Test
	public void questionListOpensAQuestionWithItsAnswersTagsAndAnswerPage() {
		App.loggedIn("1", "13800000001", "123456");
		MainActivity main = questionsTab();
		ListView list = (ListView) main.findViewById(R.id.activity_question_xlistview);
		Adapter rows = App.adapterOf(list, 5);
		// Data rows follow the list's header views, so the first question sits at position
		// getHeaderViewsCount() and not at 0.
		View newest = App.row(rows, list.getHeaderViewsCount());
		newest.findViewById(R.id.ques_text).performClick();
		AnswerTypeActivity page = App.follow(main, AnswerTypeActivity.class);
		Waits.until(() -> App.text(page, R.id.wt_text).length() > 0);
		assertEquals("黄金首饰日常如何保养？", App.text(page, R.id.wt_text));
		assertEquals(2, ((GridView) page.findViewById(R.id.tag_gird)).getAdapter().getCount());

		// Sharing is refused with a toast rather than opening another app; the assertion runs
		// without a wait, so the toast is shown during the click.
		page.findViewById(R.id.imge_title_share).performClick();
		assertTrue(ShadowToast.showedToast("分享与第三方登录平台不可用"));

		page.findViewById(R.id.add_hd_relayout).performClick();
		AnswerDetailsActivity answer = App.follow(page, AnswerDetailsActivity.class);
		((EditText) answer.findViewById(R.id.answer_det_edt)).setText("用软布擦拭，避免接触化学品。");
		// The title's right-hand button submits the answer. The test waits for the answer page to
		// finish and then follows the question page it started.
		answer.getViewRight().performClick();
		Waits.until(answer::isFinishing);
		AnswerTypeActivity again = App.follow(answer, AnswerTypeActivity.class);
		// The answer count reaches one answer only after the reopened page reloads its data, so
		// this is a wait and not an immediate assertion.
		Waits.until(() -> App.text(again, R.id.hd_Num_text).equals("1人回答"));
	}

	@Test
	public void answerOpensItsDetailAndTheQuestionsComments() {
		App.loggedIn("1", "13800000001", "123456");
		MainActivity main = questionsTab();
		ListView list = (ListView) main.findViewById(R.id.activity_question_xlistview);
		Adapter rows = App.adapterOf(list, 5);
		// The third data row is clicked on its outer layout rather than its question text, and
		// this opens the answer detail screen.
		App.row(rows, list.getHeaderViewsCount() + 2).findViewById(R.id.ques_relayout).performClick();
		DiamondTypeActivity detail = App.follow(main, DiamondTypeActivity.class);
		assertEquals("钻石陈老师", App.text(detail, R.id.diamond_name));
		assertEquals(1, App.adapterOf(detail.findViewById(R.id.list), 1).getCount());

		detail.findViewById(R.id.comment_text).performClick();
		CommentActivity comments = App.follow(detail, CommentActivity.class);
		// Called only to wait until the existing comments are listed before typing; its result is
		// not used.
		App.adapterOf(comments.findViewById(R.id.study_listview), 3);
		((EditText) comments.findViewById(R.id.edit_text)).setText("受教了");
		comments.findViewById(R.id.pl_commit).performClick();
		Waits.until(() -> "提交评论成功".equals(App.toast()));
		// The one comment present after reset plus the one just posted gives 2.
		assertEquals(2, backend.table("comments").size());
	}

	@Test
	public void emptyCommentIsRefusedWithoutARequest() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("Wt_id", "1");
		CommentActivity comments = App.open(CommentActivity.class, intent);
		((EditText) comments.findViewById(R.id.edit_text)).setText("   ");
		comments.findViewById(R.id.pl_commit).performClick();
		assertEquals("您输入的内容不能为空", App.toast());
		assertEquals(1, backend.table("comments").size());
	}

	@Test
	public void favouriteTogglesBetweenItsTwoAnswers() {
		App.loggedIn("1", "13800000001", "123456");
		AnswerTypeActivity page = question("2");
		// The same button toggles: the first click adds a favourite and the second removes it. The
		// user actions table is empty at the end, so the removal reached the server as well.
		page.findViewById(R.id.shoucang).performClick();
		Waits.until(() -> "收藏成功".equals(App.toast()));
		page.findViewById(R.id.shoucang).performClick();
		Waits.until(() -> "取消收藏".equals(App.toast()));
		assertTrue(backend.table("userActions").isEmpty());
	}

	@Test
	public void askingSendsTextAndUpToThreeTags() {
		App.loggedIn("1", "13800000001", "123456");
		DepictProblemActivity ask = App.open(DepictProblemActivity.class);
		((EditText) ask.findViewById(R.id.dict_edit)).setText("钻石和莫桑石怎么区分？");
		View tags = ask.findViewById(R.id.lable_gird);
		App.adapterOf(tags, 5);
		// Tags 0, 1 and 2 are selected; the fourth tap goes over the limit of three and is refused
		// with the toast checked below.
		for (int tag = 0; tag < 4; tag++) {
			App.tapItem(tags, tag);
		}
		assertEquals("选中标签不得超过三项", App.toast());
		// Tapping tag 1 again deselects it, which leaves tags 0 and 2. The question is sent with
		// exactly those two, matching the two ids asserted at the end.
		App.tapItem(tags, 1);
		ask.getViewRight().performClick();
		Waits.until(ask::isFinishing);
		JSONObject asked = backend.table("questions").getJSONObject(0);
		assertEquals("钻石和莫桑石怎么区分？", asked.getString("content"));
		assertEquals("[\"31\",\"33\"]", asked.getJSONArray("wt_tags").toJSONString());
	}

	@Test
	public void publishingWhenTheTagsCouldNotBeFetchedAsksForTheQuestion() {
		App.loggedIn("1", "13800000001", "123456");
		// The backend is stopped before the screen opens, so the tag request fails; the wait lasts
		// until its loading dialog closes.
		backend.stop();
		DepictProblemActivity ask = App.open(DepictProblemActivity.class);
		Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// With no question text typed, publishing stops at the prompt toast.
		ask.getViewRight().performClick();
		assertEquals("请您填写一个你要发布的问题", App.toast());
	}

	@Test
	public void askingWithoutALoginGoesToLogin() {
		// No login is set up here, so the ask button starts the login screen. Only the recorded
		// intent is checked, and that screen is never built.
		MainActivity main = questionsTab();
		main.findViewById(R.id.tw_txt).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchOpensTagsAndQuestions() {
		SearchQueActivity search = App.open(SearchQueActivity.class);
		((EditText) search.findViewById(R.id.ques_content)).setText("钻石");
		// The search button fills the tag list; tapping its first tag opens that tag's question
		// page.
		search.findViewById(R.id.ques_search).performClick();
		App.adapterOf(search.findViewById(R.id.search_tag_listview), 1);
		App.tapItem(search.findViewById(R.id.search_tag_listview), 0);
		LabelActivity label = App.follow(search, LabelActivity.class);
		ListView questions = (ListView) label.findViewById(R.id.schd_listview);
		// The label list's adapter also counts its header and footer rows; subtracting 2 leaves
		// the single matching question.
		assertEquals(1, App.adapterOf(questions, 3).getCount() - 2);

		// The search page still holds its results after the label page was followed. Its first
		// question opens with id "1".
		App.tapItem(search.findViewById(R.id.search_wt_listview), 0);
		assertEquals("1", App.follow(search, AnswerTypeActivity.class).getIntent().getStringExtra("Wt_id"));
	}

	@Test
	public void searchListsComeBackAfterASearchWithNoResult() {
		SearchQueActivity search = App.open(SearchQueActivity.class);
		View[] lists = { search.findViewById(R.id.search_tag_listview), search.findViewById(R.id.search_name_listview),
				search.findViewById(R.id.search_wt_listview) };
		((EditText) search.findViewById(R.id.ques_content)).setText("红宝石");
		Waits.until(() -> lists[0].getVisibility() == View.GONE && lists[1].getVisibility() == View.GONE
				&& lists[2].getVisibility() == View.GONE);
		((EditText) search.findViewById(R.id.ques_content)).setText("钻石");
		Waits.until(() -> lists[0].getVisibility() == View.VISIBLE && lists[1].getVisibility() == View.VISIBLE
				&& lists[2].getVisibility() == View.VISIBLE);
		assertEquals(1, App.adapterOf(lists[1], 1).getCount());
	}

	@Test
	public void filterOpensTheChosenTagsQuestions() {
		ShuaiXuanQuesActivity filter = App.open(ShuaiXuanQuesActivity.class);
		App.adapterOf(filter.findViewById(R.id.shuai_ques_grd), 5);
		// Picks the second sort option and the fourth tag before pressing the filter button.
		App.tapItem(filter.findViewById(R.id.sort_ques_grd), 1);
		App.tapItem(filter.findViewById(R.id.shuai_ques_grd), 3);
		filter.findViewById(R.id.shuaixuan_btn).performClick();
		LabelActivity label = App.follow(filter, LabelActivity.class);
		ListView questions = (ListView) label.findViewById(R.id.schd_listview);
		Adapter rows = App.adapterOf(questions, 3);
		assertEquals("怎么向顾客解释翡翠的种水？", App.text(App.row(rows, 1), R.id.tag_srwt_name));
	}
}
