// Part of the backend stand-in (see Backend): the study actions, over the state's "courses",
// "teachers", "tags", "professions", "levels", "papers", "examLogs", "purchases" and "userActions".
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.function.Predicate;

final class StudyActions {
	/** Courses a page of searchCourses. */
	static final int PAGE_SIZE = 6;
	/** saveORDelUserAction's action_type: a question's favourite, a course's favourite, a watched course. */
	static final String FAVOURITE_QUESTION = "1";
	static final String FAVOURITE_COURSE = "2";
	static final String WATCHED_COURSE = "3";

	private StudyActions() {
	}

	static void register(final Backend backend) {
		backend.register("appBiz.coursesIndex#courses_index", info -> {
			String user = info.getString("user_id");
			JSONObject answer = new JSONObject(true);
			answer.put("topList", courses(backend, user, c -> c.getIntValue("top") == 1));
			answer.put("vipList", courses(backend, user, c -> c.getIntValue("cou_vip") == 1));
			answer.put("allList", courses(backend, user, c -> true));
			return answer;
		});
		backend.register("appBiz.searchSp#searchSp", info -> {
			String text = text(info, "search_str");
			JSONObject answer = new JSONObject(true);
			answer.put("counameList", courses(backend, null, c -> !text.isEmpty() && c.getString("cou_name").contains(text)));
			JSONArray teachers = new JSONArray();
			for (Object row : backend.table("teachers")) {
				if (!text.isEmpty() && ((JSONObject) row).getString("tea_name").contains(text)) {
					teachers.add(row);
				}
			}
			answer.put("teanameList", teachers);
			return answer;
		});
		backend.register("appBiz.searchCourses#searchCourses", info -> {
			JSONArray found = courses(backend, info.getString("user_id"), c -> matches(info, c));
			Comparator<Object> order = "true".equals(info.getString("order_hot"))
					? Comparator.comparingInt(c -> -((JSONObject) c).getIntValue("play_count"))
					: Comparator.comparing(c -> ((JSONObject) c).getString("create_time"), Comparator.reverseOrder());
			found.sort(order);
			int page = info.getIntValue("current_page");
			JSONArray answer = new JSONArray();
			for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
				answer.add(found.get(i));
			}
			return answer;
		});
		backend.register("appBiz.allList#allList", info -> {
			boolean vip = "1".equals(info.getString("cou_vip"));
			JSONObject answer = new JSONObject(true);
			answer.put("tagList", backend.table("tags"));
			answer.put("couList", courses(backend, info.getString("user_id"), c -> !vip || c.getIntValue("cou_vip") == 1));
			return answer;
		});
		backend.register("appBiz.tagSearchIndex#tagSearchIndex", info -> {
			JSONObject answer = new JSONObject(true);
			answer.put("hyTagList", tags(backend, "0"));
			answer.put("zbTagList", tags(backend, "1"));
			return answer;
		});
		backend.register("sqlKeyBiz.list#profession_list_all", info -> {
			JSONArray professions = new JSONArray();
			for (Object row : backend.table("professions")) {
				JSONObject profession = (JSONObject) ((JSONObject) row).clone();
				profession.remove("stages");
				professions.add(profession);
			}
			return resultList(professions);
		});
		backend.register("appBiz.professionDetail#profession_detail", info -> {
			JSONObject profession = existing(backend, "professions", "pro_id", info.getString("pro_id"));
			JSONArray stages = new JSONArray();
			for (Object row : profession.getJSONArray("stages")) {
				JSONObject stage = (JSONObject) ((JSONObject) row).clone();
				JSONArray ids = (JSONArray) stage.remove("cou_ids");
				stage.put("couList", courses(backend, info.getString("user_id"), c -> ids.contains(c.getString("cou_id"))));
				stages.add(stage);
			}
			JSONObject answer = new JSONObject(true);
			answer.put("stageList", stages);
			return answer;
		});
		backend.register("sqlKeyBiz.list#listJuanLevel", info -> {
			String pro = info.getString("proId");
			JSONArray levels = new JSONArray();
			JSONArray intros = backend.table("levels");
			for (int level = 0; level < intros.size(); level++) {
				JSONObject entry = new JSONObject(true);
				entry.put("level", level);
				entry.put("intro", intros.getString(level));
				entry.put("score", 0);
				for (Object row : backend.table("examLogs")) {
					JSONObject log = (JSONObject) row;
					if (log.getString("pro_id").equals(pro) && log.getIntValue("level") == level) {
						entry.put("score", log.get("score"));
					}
				}
				levels.add(entry);
			}
			return resultList(levels);
		});
		backend.register("sqlKeyBiz.list#listJuan", info -> {
			JSONArray papers = new JSONArray();
			for (Object row : backend.table("papers")) {
				JSONObject paper = (JSONObject) row;
				if (paper.getString("pro_id").equals(info.getString("proId"))
						&& paper.getString("j_level").equals(info.getString("level"))) {
					JSONObject shown = (JSONObject) paper.clone();
					shown.remove("tms");
					papers.add(shown);
				}
			}
			return resultList(papers);
		});
		backend.register("appBiz.listTm#listTm", info -> {
			JSONObject answer = new JSONObject(true);
			answer.put("tmList", existing(backend, "papers", "j_id", info.getString("tmJid")).getJSONArray("tms"));
			return answer;
		});
		backend.register("appBiz.saveExamLog#saveExamLog", info -> {
			existing(backend, "papers", "j_id", info.getString("j_id"));
			backend.table("examLogs").add(info);
			JSONObject answer = new JSONObject(true);
			answer.put("result", true);
			return answer;
		});
		backend.register("appBiz.courseDetail#courseDetail", info -> {
			String user = info.getString("user_id");
			JSONArray found = courses(backend, user, c -> c.getString("cou_id").equals(info.getString("cou_id")));
			if (found.isEmpty()) {
				throw new IllegalArgumentException("no course " + info.getString("cou_id"));
			}
			JSONObject course = found.getJSONObject(0);
			JSONObject answer = new JSONObject(true);
			answer.put("couInfo", course);
			answer.put("dirList", courses(backend, user, c -> c.getString("tea_id").equals(course.getString("tea_id"))));
			answer.put("wtList", QuestionActions.questions(backend, q -> course.getString("cou_id").equals(q.getString("cou_id"))));
			return answer;
		});
		backend.register("appBiz.saveORDelUserAction#saveORDelUserAction", info -> {
			String type = info.getString("action_type");
			JSONObject kept = null;
			for (Object row : backend.table("userActions")) {
				JSONObject action = (JSONObject) row;
				if (action.getString("user_id").equals(info.getString("user_id"))
						&& action.getString("obj_id").equals(info.getString("obj_id"))
						&& action.getString("action_type").equals(type)) {
					kept = action;
				}
			}
			// A favourite toggles; a watched course moves to the newest record.
			if (kept != null) {
				backend.table("userActions").remove(kept);
			}
			boolean removed = kept != null && !WATCHED_COURSE.equals(type);
			JSONObject answer = new JSONObject(true);
			answer.put("delFlag", String.valueOf(removed));
			if (!removed) {
				JSONObject action = new JSONObject(true);
				action.put("user_id", AccountActions.required(info, "user_id"));
				action.put("obj_id", AccountActions.required(info, "obj_id"));
				action.put("action_type", type);
				action.put("create_time", AccountActions.today());
				backend.table("userActions").add(action);
			}
			answer.put("result", "true");
			return answer;
		});
		backend.register("appBiz.buyCourse#buyCourse", info -> {
			existing(backend, "courses", "cou_id", info.getString("cou_id"));
			JSONObject purchase = new JSONObject(true);
			purchase.put("user_id", AccountActions.required(info, "user_id"));
			purchase.put("cou_id", info.getString("cou_id"));
			purchase.put("order_no", info.getString("order_no"));
			purchase.put("create_time", AccountActions.today());
			backend.table("purchases").add(purchase);
			JSONObject answer = new JSONObject(true);
			answer.put("result", true);
			return answer;
		});
	}

	/** Copies of the courses that pass, each with buy_flag 1 where the user has bought it. */
	static JSONArray courses(Backend backend, String user, Predicate<JSONObject> filter) {
		JSONArray courses = new JSONArray();
		for (Object row : backend.table("courses")) {
			JSONObject course = (JSONObject) row;
			if (filter.test(course)) {
				JSONObject shown = (JSONObject) course.clone();
				shown.put("buy_flag", bought(backend, user, course.getString("cou_id")) ? 1 : 0);
				courses.add(shown);
			}
		}
		return courses;
	}

	static boolean bought(Backend backend, String user, String course) {
		for (Object row : backend.table("purchases")) {
			JSONObject purchase = (JSONObject) row;
			if (purchase.getString("user_id").equals(user) && purchase.getString("cou_id").equals(course)) {
				return true;
			}
		}
		return false;
	}

	/** searchCourses' filters: an empty or missing value does not filter. */
	private static boolean matches(JSONObject info, JSONObject course) {
		String text = text(info, "search_str");
		return course.getString("cou_name").contains(text)
				&& same(info, "tea_id", course) && same(info, "cou_type", course) && same(info, "cou_tag", course)
				&& same(info, "cou_grade", course) && same(info, "cou_vip", course);
	}

	private static boolean same(JSONObject info, String field, JSONObject course) {
		String wanted = text(info, field);
		return wanted.isEmpty() || wanted.equals(course.getString(field));
	}

	private static String text(JSONObject info, String field) {
		String value = info.getString(field);
		return value == null ? "" : value.trim();
	}

	private static JSONArray tags(Backend backend, String type) {
		JSONArray tags = new JSONArray();
		for (Object row : backend.table("tags")) {
			if (type.equals(((JSONObject) row).getString("tag_type"))) {
				tags.add(row);
			}
		}
		return tags;
	}

	static JSONObject existing(Backend backend, String table, String field, String value) {
		JSONObject row = backend.find(table, field, value);
		if (row == null) {
			throw new IllegalArgumentException("no " + field + " " + value);
		}
		return row;
	}

	static JSONObject resultList(JSONArray rows) {
		JSONObject answer = new JSONObject(true);
		answer.put("RESULT_LIST", rows);
		return answer;
	}
}
