// Part of the backend stand-in (see Backend): the actions of the mine tab, over the state's
// "users", "courses", "purchases", "userActions", "questions", "answers", "comments", "messages",
// "notices", "vipInfo", "feedback" and "version".
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

final class MineActions {
	/** A day's sign-in adds these points, once a day. */
	static final int SIGN_IN_POINTS = 3;

	private MineActions() {
	}

	static void register(final Backend backend) {
		backend.register("appBiz.updateQd#updateQd", info -> {
			JSONObject user = user(backend, info.getString("userId"));
			boolean signed = !AccountActions.today().equals(user.getString("qd_date"));
			if (signed) {
				user.put("score", user.getIntValue("score") + SIGN_IN_POINTS);
				user.put("qd_date", AccountActions.today());
			}
			JSONObject answer = QuestionActions.result(signed);
			answer.put("score", user.getIntValue("score"));
			return answer;
		});
		backend.register("appBiz.updateHeadImg#updateHeadImg", info -> {
			JSONObject user = user(backend, info.getString("user_id"));
			byte[] image = Base64.getMimeDecoder().decode(AccountActions.required(info, "img_url"));
			String name = "head" + System.currentTimeMillis() + ".jpg";
			backend.putFile("upload/headImg/" + user.getString("user_id") + "/" + name, image);
			user.put("img_url", name);
			JSONObject answer = QuestionActions.result(true);
			answer.put("imgUrl", name);
			return answer;
		});
		backend.register("sqlKeyBiz.saveOrUpdate#updateUserInfo", info -> {
			JSONObject user = user(backend, info.getString("user_id"));
			for (String field : new String[] { "nick_name", "signature", "company", "sex", "birthday", "address",
					"profession", "salary" }) {
				if (info.containsKey(field)) {
					user.put(field, "sex".equals(field) ? info.getIntValue(field) : info.getString(field));
				}
			}
			return resultRow();
		});
		backend.register("appBiz.vipRecommend#vipRecommend", info -> {
			JSONObject answer = new JSONObject(true);
			answer.put("vipInfo", backend.data("vipInfo"));
			answer.put("vipList", StudyActions.courses(backend, info.getString("user_id"), c -> c.getIntValue("cou_vip") == 1));
			return answer;
		});
		backend.register("sqlKeyBiz.page#getMyBuySp", info -> {
			String user = info.getString("user_id");
			return StudyActions.courses(backend, user, c -> StudyActions.bought(backend, user, c.getString("cou_id")));
		});
		backend.register("sqlKeyBiz.page#getMyGkSp", info -> coursesActedOn(backend, info.getString("user_id"), StudyActions.WATCHED_COURSE));
		backend.register("sqlKeyBiz.page#getMyScSp", info -> coursesActedOn(backend, info.getString("user_id"), StudyActions.FAVOURITE_COURSE));
		backend.register("appBiz.getMyWtList#getMyWtList", info -> {
			JSONArray mine = QuestionActions.questions(backend, q -> q.getString("issuer").equals(info.getString("issuer")));
			for (Object row : mine) {
				JSONObject question = (JSONObject) row;
				question.put("count_num", question.getString("hd_num"));
				question.put("sc_flag", String.valueOf(QuestionActions.favourites(backend, question.getString("wt_id"))));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("myWtlist", mine);
			return answer;
		});
		backend.register("appBiz.getMyHdList#getMyHdList", info -> {
			JSONArray mine = new JSONArray();
			for (Object row : backend.table("answers")) {
				JSONObject answer = (JSONObject) row;
				if (answer.getString("user_id").equals(info.getString("user_id"))) {
					JSONObject shown = (JSONObject) answer.clone();
					JSONObject question = (JSONObject) backend.find("questions", "wt_id", answer.getString("wt_id")).clone();
					question.put("count_num", String.valueOf(count(backend.table("comments"), "obj_id", question.getString("wt_id"))));
					shown.put("zbwt", question);
					mine.add(shown);
				}
			}
			JSONObject answer = new JSONObject(true);
			answer.put("myHdlist", mine);
			return answer;
		});
		backend.register("sqlKeyBiz.page#getMyScWt", info -> {
			JSONArray collected = new JSONArray();
			for (Object row : backend.table("userActions")) {
				JSONObject action = (JSONObject) row;
				if (action.getString("user_id").equals(info.getString("user_id"))
						&& StudyActions.FAVOURITE_QUESTION.equals(action.getString("action_type"))) {
					JSONObject question = backend.find("questions", "wt_id", action.getString("obj_id"));
					JSONObject shown = new JSONObject(true);
					shown.put("obj_id", action.getString("obj_id"));
					shown.put("user_id", action.getString("user_id"));
					shown.put("action_time", action.getString("create_time"));
					shown.put("content", question.getString("content"));
					shown.put("count_num", String.valueOf(QuestionActions.favourites(backend, action.getString("obj_id"))));
					shown.put("hdcount", String.valueOf(count(backend.table("answers"), "wt_id", action.getString("obj_id"))));
					collected.add(shown);
				}
			}
			return collected;
		});
		backend.register("sqlKeyBiz.saveOrUpdate#deleteHd", info -> {
			JSONObject answer = StudyActions.existing(backend, "answers", "hd_id", info.getString("hd_id"));
			backend.table("answers").remove(answer);
			return resultRow();
		});
		backend.register("sqlKeyBiz.list#listMsg", info -> {
			JSONArray mine = new JSONArray();
			for (Object row : backend.table("messages")) {
				if (((JSONObject) row).getString("user_id").equals(info.getString("userId"))) {
					mine.add(row);
				}
			}
			return StudyActions.resultList(mine);
		});
		backend.register("sqlKeyBiz.fetch#getMsgById", info -> StudyActions.existing(backend, "messages", "xx_id", info.getString("xxId")));
		backend.register("sqlKeyBiz.page#listNotice", info -> {
			JSONArray notices = new JSONArray();
			for (Object row : backend.table("notices")) {
				if (((JSONObject) row).getString("notice_type").equals(info.getString("notice_type"))) {
					notices.add(row);
				}
			}
			return notices;
		});
		backend.register("appBiz.saveFeedback#saveFeedback", info -> {
			user(backend, info.getString("user_id"));
			JSONObject feedback = new JSONObject(true);
			feedback.put("user_id", info.getString("user_id"));
			feedback.put("content", AccountActions.required(info, "content"));
			feedback.put("create_time", QuestionActions.now());
			backend.table("feedback").add(feedback);
			return QuestionActions.result(true);
		});
		backend.register("appBiz.getVersion#getVersion", info -> backend.data("version"));
	}

	private static JSONObject user(Backend backend, String userId) {
		return StudyActions.existing(backend, "users", "user_id", userId);
	}

	/** The courses the user watched or collected (action_type), newest action first. */
	private static JSONArray coursesActedOn(Backend backend, String user, String actionType) {
		JSONArray courses = new JSONArray();
		JSONArray actions = backend.table("userActions");
		for (int i = actions.size() - 1; i >= 0; i--) {
			JSONObject action = actions.getJSONObject(i);
			if (action.getString("user_id").equals(user) && actionType.equals(action.getString("action_type"))) {
				courses.addAll(StudyActions.courses(backend, user, c -> c.getString("cou_id").equals(action.getString("obj_id"))));
			}
		}
		return courses;
	}

	private static int count(JSONArray table, String field, String value) {
		int count = 0;
		for (Object row : table) {
			if (value.equals(((JSONObject) row).getString(field))) {
				count++;
			}
		}
		return count;
	}

	private static JSONObject resultRow() {
		JSONObject answer = new JSONObject(true);
		answer.put("result_row", 1);
		return answer;
	}
}
