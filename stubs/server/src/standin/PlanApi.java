// Stand-in for the app's servers (not the product's server): the management plan and its path, the recheck plans,
// the read marks, and the web pages of the test summary (item, index and advice pages).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The management category, risks and path come from the user's saved medical record (RecordApi.answers); the path's
 * confirmations are kept in store.data(userId, "pathJudge") (code -> true). The recheck plan of a user is made from
 * the seed "recheckPlans" for his category, starting at his surgery date, and kept in store.data(userId,
 * "recheckPlan") (basis, rows); every row is also indexed in store.shared("recheckPlanRows") by its id. The doctor's
 * advice is one entry per submitted check record (RecheckApi's store.data(userId, "indexValues")), judged against
 * the reference ranges sent with it; store.data(userId, "advice") keeps the ids of the entries read.
 */
public class PlanApi implements Api {
	static final String YEAR_ONLY = "您好，只有购买包年套餐后才能继续操作。";
	/** Names of the findings (CT, 超声, MRI) and I131 data kept with a record. */
	static final Map<String, String> LABELS = new LinkedHashMap<String, String>();
	/** The words the forms show for their coded answers: code 1 is the first word, 2 the second. */
	static final Map<String, String[]> WORDS = new LinkedHashMap<String, String[]>();
	static {
		String[] l = { "nodule", "结节", "nodule_intensify", "结节强化", "nodule_sum", "结节数量", "nodule_size", "结节大小",
				"nodule_position", "结节位置", "nodule_bloodstream", "结节血流", "nodule_calcification", "结节钙化",
				"lymph_adenectasis", "淋巴结肿大", "lymph_rule", "淋巴结形态", "lymph_acmh", "淋巴清晰度", "lymph_position",
				"淋巴结位置", "lymph_size", "淋巴结大小", "lymph_cystic_degeneration", "淋巴结囊性变", "lymph_bloodstream",
				"淋巴结血流", "lymph_calcification", "淋巴结钙化", "three_level", "三级医院", "itemCheckDate", "检查日期",
				"i131_type", "I131阶段", "iodine_dosage", "服碘剂量", "iodine_imaging_date", "显像日期", "iodine_imaging_val",
				"显像结果", "treatment_date", "治疗日期", "shape_is_regular", "形状是否规则" };
		String[] w = { "nodule", "有,无", "nodule_intensify", "有,无", "nodule_sum", "单发,多发", "nodule_calcification",
				"有,无", "lymph_adenectasis", "是,否", "lymph_rule", "是,否", "lymph_acmh", "清晰,不清晰",
				"lymph_cystic_degeneration", "有,无", "lymph_calcification", "有,无", "three_level", "是,否",
				"shape_is_regular", "是,否", "i131_type", "入院复查,出院后,两个月后复查,半年后复查" };
		for (int i = 0; i < l.length; i += 2) {
			LABELS.put(l[i], l[i + 1]);
		}
		for (int i = 0; i < w.length; i += 2) {
			WORDS.put(w[i], w[i + 1].split(","));
		}
	}

	public void register(final StandIn s) {
		final Store store = s.store;

		// TreatmentProtocolsFragment: one step of the management path
		s.path("/p/ar/pathJudge", r -> {
			Store.User u = store.userById(r.param("userid"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			String code = r.param("code", "");
			String cat = category(store, u.userId);
			Map<String, Object> done = store.data(u.userId, "pathJudge");
			if (!("2".equals(cat) && "a1".equals(code)) && !("1".equals(cat) && code.matches("a2_[12](_[12])?"))) {
				return StandIn.fail("该步骤不属于您的管理方案");
			}
			if (code.length() <= 4 && !u.paid) {
				return StandIn.fail(YEAR_ONLY);
			}
			synchronized (done) {
				if (code.length() == 4 && (done.containsKey("a2_1") || done.containsKey("a2_2"))) {
					return StandIn.fail("您已选择了治疗方案");
				}
				if (code.length() == 6 && !done.containsKey(code.substring(0, 4))) {
					return StandIn.fail("请先选择治疗方案");
				}
				done.put(code, Boolean.TRUE);
			}
			return StandIn.ok("", "操作成功");
		});

		// VisitPlanFragment (flag 1: the plan by years) and ReturnvisitRemindFragment (flag 2: the next checks)
		s.path("/p/tt/manage/process/queryRecheckPlan", r -> {
			Store.User u = store.userById(r.param("userid"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			List<Map<String, Object>> rows = plans(store, u.userId);
			if ("2".equals(r.param("flag"))) {
				String cat = category(store, u.userId);
				String today = day(new Date());
				List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : rows) {
					String t = (String) row.get("timeStr");
					if (t.compareTo(today) >= 0 && (next.isEmpty() || t.equals(next.get(0).get("timeStr")))) {
						Map<String, Object> n = new LinkedHashMap<String, Object>();
						n.put("itemId", "item" + row.get("itemId"));
						n.put("itemName", row.get("itemName"));
						n.put("timeStr", t);
						next.add(n);
					}
				}
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("mg_sc", "1".equals(cat) ? 1 : "3".equals(cat) ? 3 : 2);
				d.put("nextStagePlan", next);
				return StandIn.ok(d);
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			for (String stage : new String[] { "stage1_2", "stage3_5", "stage6_10" }) {
				List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : rows) {
					if (stage.equals(row.get("stage"))) {
						Map<String, Object> c = new LinkedHashMap<String, Object>();
						c.put("timeStr", row.get("timeStr"));
						c.put("itemName", row.get("itemName"));
						c.put("indexNames", row.get("indexNames"));
						l.add(c);
					}
				}
				d.put(stage, l);
			}
			return StandIn.ok(d);
		});

		// ReturnVisitFragment (msgType 3: plan items seen, msgIds = their ids) and DataRecordFragment (msgType 4: the
		// doctor's advice read, msgIds = the user id)
		s.path("/p/tt/manage/process/markReadMessage", r -> {
			String type = r.param("msgType", "");
			if ("4".equals(type)) {
				Store.User u = store.userById(r.param("msgIds"));
				if (u == null) {
					return StandIn.fail("用户不存在");
				}
				Map<String, Object> a = store.data(u.userId, "advice");
				synchronized (a) {
					for (Map<String, Object> rec : records(store, u.userId)) {
						read(a).add(String.valueOf(rec.get("id")));
					}
				}
				return StandIn.ok("");
			}
			if (!"3".equals(type)) {
				return StandIn.fail("消息类型错误");
			}
			for (String id : r.param("msgIds", "").split(",")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> row = (Map<String, Object>) store.shared("recheckPlanRows").get(id.trim());
				if (row != null) {
					row.put("updateState", "0");
				}
			}
			return StandIn.ok("");
		});

		// IndexIdActivity, ReturnVisitFragment: the records of one check item (of one I131 stage when given)
		s.path("/thadmin/check_record/app/viewItem", r -> {
			Store.User u = store.userById(r.param("userid"));
			String itemId = r.param("itemId", "");
			String cure = r.param("i131CureId");
			String type = r.param("i131Type");
			StringBuilder b = page(itemName(store, itemId));
			int n = 0;
			for (Map<String, Object> rec : u == null ? new ArrayList<Map<String, Object>>() : records(store, u.userId)) {
				if (itemId.equals(rec.get("itemId")) && (cure == null || cure.equals(rec.get("i131CureId")))
						&& (type == null || type.equals(rec.get("i131Type")))) {
					record(store, b, rec);
					n++;
				}
			}
			if (n == 0) {
				b.append("<p>暂无检测记录</p>");
			}
			return Reply.html(b.append("</body></html>").toString());
		});

		// IndexIdActivity with an index id: the history of one index
		s.path("/thadmin/check_record/app/viewItemIndex", r -> {
			Store.User u = store.userById(r.param("userid"));
			String indexId = r.param("indexId", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rec : u == null ? new ArrayList<Map<String, Object>>() : records(store, u.userId)) {
				for (Map<String, Object> i : indexes(rec)) {
					if (indexId.equals(i.get("index_id")) && entered(i)) {
						rows.add(i);
					}
				}
			}
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date")));
				}
			});
			StringBuilder b = page(indexName(store, indexId));
			if (rows.isEmpty()) {
				b.append("<p>暂无检测记录</p>");
			} else {
				b.append("<table border=\"1\"><tr><th>检测日期</th><th>结果</th><th>参考范围</th><th>判断</th></tr>");
				for (Map<String, Object> i : rows) {
					b.append("<tr><td>").append(esc(i.get("date"))).append("</td><td>").append(esc(i.get("value")))
							.append(' ').append(esc(i.get("unit"))).append("</td><td>").append(range(i))
							.append("</td><td>").append(judge(i)).append("</td></tr>");
				}
				b.append("</table>");
			}
			return Reply.html(b.append("</body></html>").toString());
		});

		// RecheckAdviseFragment: the doctor's advice on each submitted check, each linking to its item page
		s.path("/thadmin/rm/app/queryReAdviceSub", r -> {
			Store.User u = store.userById(r.param("opUserid"));
			StringBuilder b = page("复检建议");
			List<Map<String, Object>> recs = u == null ? new ArrayList<Map<String, Object>>() : records(store, u.userId);
			if (recs.isEmpty()) {
				b.append("<p>暂无医生建议</p>");
			}
			for (int k = recs.size() - 1; k >= 0; k--) {
				Map<String, Object> rec = recs.get(k);
				String item = String.valueOf(rec.get("itemId"));
				b.append("<div><h3>").append(esc(rec.get("date"))).append(' ').append(esc(itemName(store, item)))
						.append("</h3><p>").append(esc(advice(store, rec))).append("</p><a href=\"")
						.append("http://service.example/thadmin/check_record/app/viewItem?itemId=").append(esc(item))
						.append("&amp;userid=").append(u.userId).append("\">查看检测记录</a></div>");
			}
			return Reply.html(b.append("</body></html>").toString());
		});
	}

	// ---- the management record (answered in CenterApi's /p/ar/manageRecord)

	/** Adds the record's management fields (ManageProcessBean) and the path (pathJudge) to d. */
	static void manage(Store store, Store.User u, Map<String, Object> d) {
		Map<String, String> a = RecordApi.answers(store, u.userId);
		String cat = category(store, u.userId);
		int age = a == null ? 0 : age(a.get("q1000005"));
		d.put("age", age);
		d.put("sex", a == null ? 0 : "1".equals(a.get("q1000002")) ? 1 : 2);
		d.put("tumourType", a == null ? "" : "3".equals(a.get("q0000002")) ? "3" : "1");
		d.put("manageCategories", cat);
		d.put("recurrentRiskValue", a == null ? "" : risk(a));
		d.put("tshSideeffectRiskValue", a == null || "3".equals(cat) ? "" : age >= 60 ? "3" : age >= 45 ? "2" : "1");
		Map<String, Object> done = store.data(u.userId, "pathJudge");
		synchronized (done) {
			d.put("quietFlag", quietFlag(done));
			Map<String, Object> p = step("1".equals(cat) ? "a2" : "2".equals(cat) ? "a1" : "3".equals(cat) ? "a3" : "",
					done);
			if ("1".equals(cat)) {
				p.put("confirm", done.containsKey("a2_1") || done.containsKey("a2_2"));
				for (String t : new String[] { "a2_1", "a2_2" }) {
					Map<String, Object> q = step(t, done);
					list(q).add(step(t + "_1", done));
					list(q).add(step(t + "_2", done));
					list(p).add(q);
				}
			}
			d.put("pathJudge", p);
		}
	}

	/** The elective track sums to 3/5/7, the direct titration track to 4/6/8, by the steps confirmed. */
	static int quietFlag(Map<String, Object> done) {
		int f = 0;
		if (done.containsKey("a2_1_1") || done.containsKey("a2_1_2")) {
			f = done.containsKey("a2_1_1") && done.containsKey("a2_1_2") ? 7 : done.containsKey("a2_1_1") ? 3 : 5;
		} else if (done.containsKey("a2_2_1") || done.containsKey("a2_2_2")) {
			f = done.containsKey("a2_2_1") && done.containsKey("a2_2_2") ? 8 : done.containsKey("a2_2_1") ? 4 : 6;
		}
		return f;
	}

	static Map<String, Object> step(String code, Map<String, Object> done) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("confirm", done.containsKey(code));
		m.put("pjlist", new ArrayList<Object>());
		return m;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> step) {
		return (List<Object>) step.get("pjlist");
	}

	/** "" before a record; "3" 髓样癌; "2" TSH for a low recurrence risk; "1" I131+TSH otherwise. */
	public static String category(Store store, String userId) {
		Map<String, String> a = RecordApi.answers(store, userId);
		if (a == null) {
			return "";
		}
		return "3".equals(a.get("q0000002")) ? "3" : "1".equals(risk(a)) ? "2" : "1";
	}

	/** Recurrence risk from T/N/M ("T1", "N1a", "M0" or "-1"): 3 M1 or T4, 2 N1 or T3, else 1. */
	static String risk(Map<String, String> a) {
		String t = tnm(a.get("q1000008")), n = tnm(a.get("q1000009")), m = tnm(a.get("q1000010"));
		return m.startsWith("1") || t.startsWith("4") ? "3" : n.startsWith("1") || t.startsWith("3") ? "2" : "1";
	}

	static String tnm(String v) {
		return v == null ? "" : v.replaceAll("^[TNM]", "");
	}

	static int age(String birth) {
		Date b = parse(birth);
		if (b == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		c.setTime(b);
		int y = now.get(Calendar.YEAR) - c.get(Calendar.YEAR);
		return now.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR) ? y - 1 : y;
	}

	// ---- the recheck plan

	/** The user's plan rows, remade when his category or surgery date change. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> plans(Store store, String userId) {
		Map<String, String> a = RecordApi.answers(store, userId);
		String cat = category(store, userId);
		Map<String, Object> plan = store.data(userId, "recheckPlan");
		synchronized (plan) {
			if (plan.get("start") == null) {
				plan.put("start", day(new Date()));
			}
			Date surgery = parse(a == null ? null : a.get("q1000006"));
			String start = surgery != null ? day(surgery) : (String) plan.get("start");
			String basis = cat + "|" + start;
			if (!basis.equals(plan.get("basis"))) {
				plan.put("basis", basis);
				plan.put("rows", rows(store, cat, parse(start)));
			}
			return (List<Map<String, Object>>) plan.get("rows");
		}
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Store store, String cat, Date start) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> seed = (Map<String, Object>) store.seed("recheckPlans");
		Object sch = ((Map<String, Object>) seed.get("schedules")).get(cat);
		for (Object o : sch == null ? new ArrayList<Object>() : (List<Object>) sch) {
			Map<String, Object> due = (Map<String, Object>) o;
			int month = ((Number) due.get("month")).intValue();
			Calendar c = Calendar.getInstance();
			c.setTime(start);
			c.add(Calendar.MONTH, month);
			for (Object id : (List<Object>) due.get("items")) {
				Map<String, Object> item = item(store, String.valueOf(id));
				Map<String, Object> idx = (Map<String, Object>) item.get("indexes");
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", store.nextId());
				row.put("itemId", item.get("itemId"));
				row.put("itemName", item.get("itemName"));
				row.put("indexIds", join(idx.keySet()));
				row.put("indexNames", join(idx.values()));
				row.put("indexs", "");
				row.put("timeStr", day(c.getTime()));
				row.put("month", month);
				row.put("stage", month <= 24 ? "stage1_2" : month <= 60 ? "stage3_5" : "stage6_10");
				row.put("updateState", "1");
				rows.add(row);
				store.shared("recheckPlanRows").put(String.valueOf(row.get("id")), row);
			}
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> item(Store store, String itemId) {
		for (Object o : (List<Object>) ((Map<String, Object>) store.seed("recheckPlans")).get("items")) {
			Map<String, Object> item = (Map<String, Object>) o;
			if (itemId.equals(item.get("itemId")) || itemId.equals("item" + item.get("itemId"))) {
				return item;
			}
		}
		return null;
	}

	static String itemName(Store store, String itemId) {
		Map<String, Object> item = item(store, itemId);
		return item == null ? "item015".equals(itemId) ? "I131治疗" : "检测记录" : (String) item.get("itemName");
	}

	@SuppressWarnings("unchecked")
	static String indexName(Store store, String indexId) {
		for (Object o : (List<Object>) ((Map<String, Object>) store.seed("recheckPlans")).get("items")) {
			Object n = ((Map<String, Object>) ((Map<String, Object>) o).get("indexes")).get(indexId);
			if (n != null) {
				return (String) n;
			}
		}
		return "指标记录";
	}

	// ---- the doctor's advice

	/** "1" while an advice entry (one per submitted check record) is unread. */
	public static String adviceRemind(Store store, String userId) {
		Map<String, Object> a = store.data(userId, "advice");
		synchronized (a) {
			for (Map<String, Object> rec : records(store, userId)) {
				if (!read(a).contains(String.valueOf(rec.get("id")))) {
					return "1";
				}
			}
		}
		return "0";
	}

	@SuppressWarnings("unchecked")
	static Set<String> read(Map<String, Object> a) {
		if (a.get("read") == null) {
			a.put("read", new LinkedHashSet<String>());
		}
		return (Set<String>) a.get("read");
	}

	/** The advice on one record: the values out of their reference range, or that all are within. */
	static String advice(Store store, Map<String, Object> rec) {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> i : indexes(rec)) {
			String j = judge(i);
			if ("偏高".equals(j) || "偏低".equals(j) || "有转移".equals(j) || "阳性".equals(j)) {
				b.append(b.length() == 0 ? "" : "，").append(i.get("index_id") == null ? itemName(store,
						String.valueOf(rec.get("itemId"))) : indexName(store, String.valueOf(i.get("index_id")))).append(' ')
						.append(j); // a scan's row names its item
			}
		}
		return b.length() == 0 ? "检测结果未见异常，请按复诊计划按时复检。" : b.append("，请遵医嘱调整用药并按时复检。").toString();
	}

	/** The user's submitted check records (RecheckApi), in submission order. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> records(Store store, String userId) {
		Map<String, Object> m = store.data(userId, "indexValues");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		synchronized (m) {
			for (Object o : m.values()) {
				l.add((Map<String, Object>) o);
			}
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> indexes(Map<String, Object> rec) {
		Object l = rec.get("indexes");
		return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
	}

	/** A row the form filled (the forms send every row of an item): a value, or a molecular finding with its date. */
	static boolean entered(Map<String, Object> i) {
		return RecheckApi.first(i.get("value")).length() > 0 || (String.valueOf(i.get("is_negative")).matches("[12]")
				&& RecheckApi.first(i.get("date")).length() > 0);
	}

	/**
	 * The flags (1/2) judge the rows where the form set them to a finding, the range judges the rest (flags 0); a row
	 * with neither gets no judgement.
	 */
	static String judge(Map<String, Object> i) {
		String t = String.valueOf(i.get("is_transfer")), n = String.valueOf(i.get("is_negative"));
		if (t.matches("[12]")) {
			return "1".equals(t) ? "有转移" : "无转移";
		}
		if (n.matches("[12]")) {
			return "2".equals(n) ? "阳性" : "阴性";
		}
		Double v = num(i.get("value")), min = num(i.get("min_val")), max = num(i.get("max_val"));
		if (v == null || min == null && max == null) {
			return ""; // no value, or no reference range to judge it by
		}
		return max != null && v > max ? "偏高" : min != null && v < min ? "偏低" : "正常";
	}

	static String range(Map<String, Object> i) {
		return esc(i.get("min_val")) + (num(i.get("min_val")) == null && num(i.get("max_val")) == null ? "" : "-")
				+ esc(i.get("max_val"));
	}

	static Double num(Object o) {
		try {
			return o == null ? null : Double.valueOf(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- pages

	static StringBuilder page(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" ")
				.append("content=\"width=device-width\"><title>").append(esc(title)).append("</title></head><body><h2>")
				.append(esc(title)).append("</h2>");
	}

	@SuppressWarnings("unchecked")
	static void record(Store store, StringBuilder b, Map<String, Object> rec) {
		b.append("<div><h3>检测日期 ").append(esc(rec.get("date"))).append("</h3>");
		Map<String, Object> item = item(store, String.valueOf(rec.get("itemId")));
		StringBuilder t = new StringBuilder();
		for (Map<String, Object> i : indexes(rec)) {
			if (!entered(i)) {
				continue;
			} else if (item != null && !((Map<String, Object>) item.get("indexes")).isEmpty()) {
				t.append("<tr><td>").append(esc(indexName(store, String.valueOf(i.get("index_id"))))).append("</td><td>")
						.append(esc(i.get("value"))).append(' ').append(esc(i.get("unit"))).append("</td><td>")
						.append(range(i)).append("</td><td>").append(judge(i)).append("</td></tr>");
			} else { // a scan's result
				b.append("<p>检查结果：").append(esc(i.get("value"))).append("</p><p>判断：").append(judge(i)).append("</p>");
			}
		}
		if (t.length() > 0) {
			b.append("<table border=\"1\"><tr><th>指标</th><th>结果</th><th>参考范围</th><th>判断</th></tr>").append(t)
					.append("</table>");
		}
		for (String part : new String[] { "exam", "i131Data" }) {
			Object m = rec.get(part);
			for (Map.Entry<String, Object> e : m instanceof Map ? ((Map<String, Object>) m).entrySet()
					: new LinkedHashMap<String, Object>().entrySet()) {
				String label = LABELS.get(e.getKey()), v = RecheckApi.first(e.getValue());
				String[] words = WORDS.get(e.getKey());
				int code = v.matches("[1-9]") ? v.charAt(0) - '0' : 0;
				if (label != null && v.length() > 0) {
					b.append("<p>").append(esc(label)).append("：").append(esc(words != null && code > 0
							&& code <= words.length ? words[code - 1] : v)).append("</p>");
				}
			}
		}
		Object photos = rec.get("photos");
		for (Object p : photos instanceof List ? (List<Object>) photos : new ArrayList<Object>()) {
			b.append("<img src=\"").append(esc(p)).append("\" width=\"100%\"/>");
		}
		b.append("</div>");
	}

	static String esc(Object o) {
		return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	static String join(Iterable<?> l) {
		StringBuilder b = new StringBuilder();
		for (Object o : l) {
			b.append(b.length() == 0 ? "" : ",").append(o);
		}
		return b.toString();
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	static Date parse(String s) {
		try {
			return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
		} catch (Exception e) {
			return null;
		}
	}
}
