// Stand-in for the app's servers (not the product's server): the medical record (questionnaire) and the user's management.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's management (store.data(userId, "record"): ttId, questionnaireId = the current record, state, createTime,
 * savedAt = ms of the first save, from which the 48-hour flag is answered, history = the saved questionnaire ids) and
 * the questionnaires (store.shared("questionnaires"): id -> userId, answers [{questionNum, answer}], answerTimeStr).
 */
public class RecordApi implements Api {
	static final long HOURS_48 = 48L * 3600 * 1000;

	public void register(final StandIn s) {
		final Store store = s.store;

		// PostoperManageFragement: the user's progress (made on first call, with the id the first record is saved under)
		s.path("/p/thadmin/viewTtManager", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> rec = record(store, u.userId);
			return StandIn.ok(manager(rec, u.userId, (Integer) rec.get("questionnaireId")));
		});

		// MedicalRecordEntryActivity
		s.path("/Tt_App_Mmednet/ttquestionnaire/saveQuestionnaire.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			Map<String, Object> q = questionnaire(store, r.param("questionnaireId", ""));
			if (u == null || q == null || !u.userId.equals(q.get("userId"))) {
				return StandIn.fail("问卷不存在");
			}
			List<Map<String, Object>> answers = new ArrayList<Map<String, Object>>();
			for (String item : r.param("answerStr", "").split("\\|")) {
				String[] kv = item.split(",,,", 2);
				if (kv.length == 2) {
					Map<String, Object> a = new LinkedHashMap<String, Object>();
					a.put("questionNum", kv[0]);
					a.put("answer", kv[1]);
					answers.add(a);
				}
			}
			Map<String, Object> rec = record(store, u.userId);
			synchronized (rec) {
				q.put("answers", answers);
				q.put("status", r.param("questionnaireStatus"));
				q.put("answerTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				rec.put("questionnaireId", Integer.valueOf(r.param("questionnaireId")));
				if (rec.get("savedAt") == null) {
					rec.put("savedAt", System.currentTimeMillis());
					rec.put("state", 1);
				}
				history(rec).remove(rec.get("questionnaireId"));
				history(rec).add((Integer) rec.get("questionnaireId"));
			}
			if (u.name.length() == 0) {
				u.name = answer(answers, "q1000001");
			}
			return StandIn.ok("", "提交成功");
		});

		// MedicalRecordEntryActivity (edit) and ExamineRecordActivity
		s.path("/Tt_App_Mmednet/ttquestionnaire/viewQuestionnaire.action", r -> {
			Map<String, Object> q = questionnaire(store, r.param("questionnaireId", ""));
			if (q == null) {
				return StandIn.fail("问卷不存在");
			}
			Object answers = q.get("answers");
			return StandIn.ok(answers == null ? new ArrayList<Object>() : answers);
		});

		// ManageFileActivity: the patient's file from the current record, and the records saved (case history)
		s.path("/Tt_App_Service/ttquestionnaire/queryQuestionnaireList.action", r -> {
			Object userId = store.shared("ttManages").get(r.param("ttId", ""));
			Map<String, Object> rec = userId == null ? null : record(store, (String) userId);
			List<Map<String, Object>> answers = rec == null ? null : answers(store, rec.get("questionnaireId"));
			if (answers == null) {
				return StandIn.fail("暂无病历");
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			String birth = answer(answers, "q1000005");
			d.put("userName", answer(answers, "q1000001"));
			d.put("age", years(birth, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
			d.put("sex", "1".equals(answer(answers, "q1000002")) ? 1 : 2);
			d.put("height", answer(answers, "q1000003"));
			d.put("weight", answer(answers, "q1000004"));
			d.put("birthDateStr", birth);
			d.put("longLifeRegion", answer(answers, "q1000007"));
			d.put("macis", macis(answers));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Integer id : history(rec)) {
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("questionnaireId", id);
				c.put("answerTimeStr", questionnaire(store, id).get("answerTimeStr"));
				list.add(c);
			}
			d.put("caseHistoryList", list);
			return StandIn.ok(d);
		});

		// ManageFileActivity "修改病历": within 48 hours of the first save, a new questionnaire for the edited record
		s.path("/Tt_App_Service/ttDoctor/reNewTtManage.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			Map<String, Object> rec = u == null ? null : record(store, u.userId);
			if (rec == null || !String.valueOf(rec.get("ttId")).equals(r.param("ttId"))) {
				return StandIn.fail("管理不存在");
			}
			if (flag(rec) != 2) {
				return StandIn.fail("超过48小时，不允许修改病例!");
			}
			return StandIn.ok(manager(rec, u.userId, newQuestionnaire(store, u.userId)));
		});
	}

	/** The user's management, made on first use (ttId, and the questionnaire id the first record is saved under). */
	public static Map<String, Object> record(Store store, String userId) {
		Map<String, Object> rec = store.data(userId, "record");
		synchronized (rec) {
			if (rec.get("ttId") == null) {
				int ttId = store.nextId();
				rec.put("questionnaireId", newQuestionnaire(store, userId));
				rec.put("state", 0);
				rec.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				rec.put("history", new ArrayList<Integer>());
				rec.put("ttId", ttId);
				store.shared("ttManages").put(String.valueOf(ttId), userId);
			}
		}
		return rec;
	}

	/** The answers of the user's current record ({questionNum: answer}), or null before the first save. */
	public static Map<String, String> answers(Store store, String userId) {
		List<Map<String, Object>> l = answers(store, record(store, userId).get("questionnaireId"));
		if (l == null) {
			return null;
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map<String, Object> a : l) {
			m.put((String) a.get("questionNum"), (String) a.get("answer"));
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> questionnaire(Store store, Object id) {
		return (Map<String, Object>) store.shared("questionnaires").get(String.valueOf(id));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> answers(Store store, Object questionnaireId) {
		Map<String, Object> q = questionnaire(store, questionnaireId);
		return q == null ? null : (List<Map<String, Object>>) q.get("answers");
	}

	@SuppressWarnings("unchecked")
	static List<Integer> history(Map<String, Object> rec) {
		return (List<Integer>) rec.get("history");
	}

	static int newQuestionnaire(Store store, String userId) {
		int id = store.nextId();
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		q.put("userId", userId);
		store.shared("questionnaires").put(String.valueOf(id), q);
		return id;
	}

	/** questionnaireFlag: 0 no record yet, 2 saved less than 48 hours ago (may be edited), 1 later. */
	static int flag(Map<String, Object> rec) {
		Object saved = rec.get("savedAt");
		if (saved == null) {
			return 0;
		}
		return System.currentTimeMillis() - ((Number) saved).longValue() < HOURS_48 ? 2 : 1;
	}

	static Map<String, Object> manager(Map<String, Object> rec, String userId, int questionnaireId) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("userId", userId);
		d.put("ttId", rec.get("ttId"));
		d.put("currentQuestionnaireId", questionnaireId);
		d.put("questionnaireFlag", flag(rec));
		d.put("state", rec.get("state"));
		d.put("createTimeStr", rec.get("createTime"));
		return d;
	}

	static String answer(List<Map<String, Object>> answers, String questionNum) {
		for (Map<String, Object> a : answers) {
			if (questionNum.equals(a.get("questionNum"))) {
				return (String) a.get("answer");
			}
		}
		return "";
	}

	/** Whole years from a "yyyy-MM-dd" date to another; 0 when not a date. */
	static int years(String from, String to) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Calendar a = Calendar.getInstance();
			a.setTime(f.parse(from));
			Calendar b = Calendar.getInstance();
			b.setTime(f.parse(to));
			int y = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
			boolean before = b.get(Calendar.MONTH) * 32 + b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.MONTH) * 32
					+ a.get(Calendar.DAY_OF_MONTH);
			return before ? y - 1 : y;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * MACIS from the record: 3.1 (age at surgery up to 39) or 0.08 x age, + 0.3 x tumour size (cm), + 1 when locally
	 * invasive (T4a/T4b), + 3 with distant metastases (M1); completeness of resection is not asked (0).
	 */
	static String macis(List<Map<String, Object>> answers) {
		int age = years(answer(answers, "q1000005"), answer(answers, "q1000006"));
		double m = age <= 39 ? 3.1 : 0.08 * age;
		try {
			m += 0.3 * Double.parseDouble(answer(answers, "q0000003"));
		} catch (NumberFormatException e) {
			// no size
		}
		if (answer(answers, "q1000008").startsWith("T4")) {
			m += 1;
		}
		if ("M1".equals(answer(answers, "q1000010"))) {
			m += 3;
		}
		return String.format("%.2f", m);
	}
}
