// Part of the backend stand-in (see Backend): the question-and-answer actions, over the state's
// "questions", "answers", "comments", "wtTags", "users" and "userActions".
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

final class QuestionActions {
	private QuestionActions() {
	}

	static void register(final Backend backend) {
		backend.register("appBiz.wtList#wtList", info -> {
			String tag = info.getString("tag_id");
			JSONArray found = questions(backend, q -> tag == null || tag.isEmpty() || q.getJSONArray("wt_tags").contains(tag));
			if ("true".equals(info.getString("order_hot"))) {
				found.sort(Comparator.comparingInt(q -> -((JSONObject) q).getIntValue("hd_num")));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("tmList", found);
			return answer;
		});
		backend.register("appBiz.getWtListById#getWtListById", info -> {
			JSONObject question = StudyActions.existing(backend, "questions", "wt_id", info.getString("wt_id"));
			JSONObject wtInfo = shown(backend, question);
			wtInfo.put("sc_flag", String.valueOf(favourites(backend, question.getString("wt_id"))));
			JSONArray answers = new JSONArray();
			for (JSONObject answer : answersOf(backend, question.getString("wt_id"))) {
				JSONObject shownAnswer = (JSONObject) answer.clone();
				shownAnswer.put("userInfo", user(backend, answer.getString("user_id")));
				answers.add(shownAnswer);
			}
			JSONObject answer = new JSONObject(true);
			answer.put("wtInfo", wtInfo);
			answer.put("hdlist", answers);
			answer.put("tagList", tagsOf(backend, question));
			return answer;
		});
		backend.register("appBiz.commitWt#commitWt", info -> {
			AccountActions.required(info, "issuer");
			JSONArray tags = new JSONArray();
			for (String tag : AccountActions.required(info, "wt_tag").split(",")) {
				if (!tag.isEmpty()) {
					StudyActions.existing(backend, "wtTags", "tag_id", tag);
					tags.add(tag);
				}
			}
			if (tags.isEmpty() || tags.size() > 3) {
				throw new IllegalArgumentException("a question takes one to three tags");
			}
			JSONObject question = new JSONObject(true);
			question.put("wt_id", String.valueOf(backend.nextId("questions", "wt_id")));
			question.put("content", AccountActions.required(info, "content"));
			question.put("issuer", info.getString("issuer"));
			question.put("wt_tags", tags);
			question.put("cou_id", "");
			question.put("create_time", now());
			backend.table("questions").add(0, question);
			return result(true);
		});
		backend.register("appBiz.commitHd#commitHd", info -> {
			StudyActions.existing(backend, "questions", "wt_id", info.getString("wt_id"));
			JSONObject answer = new JSONObject(true);
			answer.put("hd_id", String.valueOf(backend.nextId("answers", "hd_id")));
			answer.put("wt_id", info.getString("wt_id"));
			answer.put("user_id", AccountActions.required(info, "user_id"));
			answer.put("content", AccountActions.required(info, "content"));
			answer.put("like_num", 0);
			answer.put("create_time", now());
			backend.table("answers").add(answer);
			return result(true);
		});
		backend.register("sqlKeyBiz.list#tagIndex", info -> StudyActions.resultList(backend.table("wtTags")));
		backend.register("sqlKeyBiz.list#queryTag", info -> StudyActions.resultList(backend.table("wtTags")));
		backend.register("appBiz.searchWtUserTag#searchWtUserTag", info -> {
			String text = String.valueOf(info.getString("search_str")).trim();
			JSONArray tags = new JSONArray();
			for (Object row : backend.table("wtTags")) {
				if (!text.isEmpty() && ((JSONObject) row).getString("tag_name").contains(text)) {
					tags.add(row);
				}
			}
			JSONArray users = new JSONArray();
			for (Object row : backend.table("users")) {
				JSONObject user = (JSONObject) row;
				if (!text.isEmpty() && String.valueOf(user.getString("nick_name")).contains(text)) {
					users.add(user(backend, user.getString("user_id")));
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("tagList", tags);
			answer.put("userList", users);
			answer.put("wtList", questions(backend, q -> !text.isEmpty() && q.getString("content").contains(text)));
			return answer;
		});
		backend.register("sqlKeyBiz.page#getPlList", info -> {
			JSONArray comments = new JSONArray();
			for (Object row : backend.table("comments")) {
				JSONObject comment = (JSONObject) row;
				if (comment.getString("obj_id").equals(info.getString("obj_id"))) {
					JSONObject shownComment = (JSONObject) comment.clone();
					shownComment.putAll(user(backend, comment.getString("user_id")));
					comments.add(shownComment);
				}
			}
			return comments;
		});
		backend.register("appBiz.savePl#savePl", info -> {
			JSONObject comment = new JSONObject(true);
			comment.put("pl_id", String.valueOf(backend.nextId("comments", "pl_id")));
			comment.put("obj_id", AccountActions.required(info, "obj_id"));
			comment.put("user_id", AccountActions.required(info, "user_id"));
			comment.put("content", AccountActions.required(info, "content"));
			comment.put("create_time", now());
			backend.table("comments").add(comment);
			return result(true);
		});
	}

	/** Copies of the questions that pass, newest first, each with hd_num and its best answer as zxhd. */
	static JSONArray questions(Backend backend, Predicate<JSONObject> filter) {
		JSONArray found = new JSONArray();
		for (Object row : backend.table("questions")) {
			JSONObject question = (JSONObject) row;
			if (filter.test(question)) {
				found.add(shown(backend, question));
			}
		}
		found.sort(Comparator.comparing(q -> ((JSONObject) q).getString("create_time"), Comparator.reverseOrder()));
		return found;
	}

	private static JSONObject shown(Backend backend, JSONObject question) {
		JSONObject shown = (JSONObject) question.clone();
		JSONObject best = null;
		int count = 0;
		for (JSONObject answer : answersOf(backend, question.getString("wt_id"))) {
			count++;
			if (best == null || answer.getIntValue("like_num") > best.getIntValue("like_num")) {
				best = answer;
			}
		}
		shown.put("hd_num", String.valueOf(count));
		if (best != null) {
			JSONObject zxhd = user(backend, best.getString("user_id"));
			zxhd.put("hd_id", best.getString("hd_id"));
			zxhd.put("content", best.getString("content"));
			zxhd.put("like_num", best.getString("like_num"));
			shown.put("zxhd", zxhd);
		}
		return shown;
	}

	private static List<JSONObject> answersOf(Backend backend, String wtId) {
		List<JSONObject> answers = new ArrayList<JSONObject>();
		for (Object row : backend.table("answers")) {
			if (wtId.equals(((JSONObject) row).getString("wt_id"))) {
				answers.add((JSONObject) row);
			}
		}
		return answers;
	}

	/** How many users keep the question among their favourites. */
	static int favourites(Backend backend, String wtId) {
		int count = 0;
		for (Object row : backend.table("userActions")) {
			JSONObject action = (JSONObject) row;
			if (StudyActions.FAVOURITE_QUESTION.equals(action.getString("action_type")) && wtId.equals(action.getString("obj_id"))) {
				count++;
			}
		}
		return count;
	}

	static JSONArray tagsOf(Backend backend, JSONObject question) {
		JSONArray tags = new JSONArray();
		for (Object id : question.getJSONArray("wt_tags")) {
			JSONObject tag = backend.find("wtTags", "tag_id", id);
			if (tag != null) {
				tags.add(tag);
			}
		}
		return tags;
	}

	/** What others see of a user. */
	static JSONObject user(Backend backend, String userId) {
		JSONObject user = backend.find("users", "user_id", userId);
		JSONObject shown = new JSONObject(true);
		for (String field : new String[] { "user_id", "nick_name", "img_url", "sex", "signature" }) {
			shown.put(field, user == null ? "" : user.get(field));
		}
		return shown;
	}

	static JSONObject result(boolean result) {
		JSONObject answer = new JSONObject(true);
		answer.put("result", result);
		return answer;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
