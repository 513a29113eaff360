// Stand-in for the app's servers (not the product's server): medication management (each user's plan, the doctor's advice).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each user's medication plan (the medicDetails array the app submits, kept as sent, with every submission kept for the
 * history page), the doctor's advice from the seed (medicationAdvice, by doctor), the plan as the older screen's
 * scheme, and the history page the WebView of 服药记录 loads.
 */
public class MedicationApi implements Api {

	static final String[] PERIODS = { "早", "中", "晚" };
	static final String[] REMIND = { "08:00", "12:00", "18:00" };

	public void register(final StandIn s) {
		final Store store = s.store;

		// MedicationRemindFragment, MedicineSetNewActivity: data[0].suggested and data[0].details (a JSON array text)
		s.path("/p/tt/manage/process/medical_records", r -> {
			Store.User u = store.userById(r.param("userid"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			rec.put("suggested", advice(store, u, "suggested"));
			rec.put("details", r.param("date") == null ? plan(store, u.userId) : planOn(store, u.userId, r.param("date")));
			List<Object> data = new ArrayList<Object>();
			data.add(rec);
			return StandIn.ok(data);
		});

		// MedicineSetNewActivity: userid, medicDetails = [{drug_name, period_time, frequency, dose, note}];
		// MedicineSetActivity: userId, isPush, medicates = the older screen's rows (see scheme)
		s.path("/p/tt/manage/process/drugdatacommit", r -> {
			Store.User u = store.userById(r.param("userid", r.param("userId")));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			List<Map<String, Object>> rows = r.param("medicates") == null ? null : scheme(r.param("medicates"));
			String details = rows == null ? r.param("medicDetails", "") : plan(rows);
			try {
				JSON.parseArray(details);
			} catch (Exception e) {
				details = null;
			}
			if (details == null || details.length() == 0) {
				return StandIn.fail("用药数据格式错误");
			}
			Map<String, Object> m = store.data(u.userId, "medication");
			m.put("details", details);
			m.put("scheme", rows);
			m.put("isPush", rows == null ? 0 : Integer.parseInt(r.param("isPush", "0")));
			Map<String, Object> h = new LinkedHashMap<String, Object>();
			h.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			h.put("details", details);
			history(store, u.userId).add(0, h);
			return StandIn.ok("", "提交成功");
		});

		// MedicineSetActivity (older setup): the plan as groups of reminder rows, one row per period of a drug
		s.path("/Tt_App_Example/ttDoctor/initCreateScheme.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			String cancer = cancerType(store, u.userId);
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("userId", u.userId);
			d.put("ttId", RecordApi.record(store, u.userId).get("ttId"));
			d.put("cpccId", cancer == null ? 0 : Integer.parseInt(cancer));
			d.put("cpccName", cancer == null ? "" : CANCERS[Integer.parseInt(cancer) - 1]);
			d.put("contraindications", advice(store, u, "contraindications"));
			Map<String, Object> m = store.data(u.userId, "medication");
			d.put("isPush", m.get("isPush") == null ? 0 : m.get("isPush"));
			d.put("medicateRecords", m.get("scheme") != null ? m.get("scheme") : records(plan(store, u.userId)));
			return StandIn.ok(d);
		});

		// AddDialogTwoShow (the older setup's add): data = the seed's drugs (drugName, drugUnit, drugId)
		s.path("/Tt_App_Mmednet/ttDoctor/queryDrugList.action", r -> StandIn.ok(store.seedList("drugs")));

		// MedicineRecordFragment2: the history page, built from the stored submissions
		s.path("/thadmin/rm/app/recordListCh", r -> {
			Store.User u = store.userById(r.param("chUserId"));
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>服药记录</title></head><body>");
			if (u == null) {
				b.append("<p>用户不存在</p>");
			} else if (history(store, u.userId).isEmpty()) {
				b.append("<p>暂无服药记录</p>");
			} else {
				boolean current = true;
				for (Map<String, Object> h : history(store, u.userId)) {
					b.append("<h3>").append(current ? "当前服药" : "历史服药").append("（").append(h.get("date"))
							.append("）</h3><table border=\"1\"><tr><th>药品</th><th>时间段</th><th>频次</th><th>剂量</th><th>备注</th></tr>");
					for (Object o : JSON.parseArray((String) h.get("details"))) {
						JSONObject e = (JSONObject) o;
						b.append("<tr>");
						for (String k : new String[] { "drug_name", "period_time", "frequency", "dose", "note" }) {
							b.append("<td>").append(esc(e.getString(k))).append("</td>");
						}
						b.append("</tr>");
					}
					b.append("</table>");
					current = false;
				}
			}
			return Reply.html(b.append("</body></html>").toString());
		});
	}

	static final String[] CANCERS = { "乳头状癌", "滤泡状癌", "髓样癌", "未分化癌" };

	/** The plan last submitted, "[]" before any. */
	static String plan(Store store, String userId) {
		Object d = store.data(userId, "medication").get("details");
		return d == null ? "[]" : (String) d;
	}

	/** The plan in effect on day (yyyy-MM-dd): the newest submission made on or before it, "[]" before any. */
	static String planOn(Store store, String userId, String day) {
		for (Map<String, Object> h : history(store, userId)) {
			if (((String) h.get("date")).substring(0, 10).compareTo(day) <= 0) {
				return (String) h.get("details");
			}
		}
		return "[]";
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> history(Store store, String userId) {
		Map<String, Object> m = store.data(userId, "medication");
		synchronized (m) {
			if (!m.containsKey("history")) {
				m.put("history", new ArrayList<Map<String, Object>>());
			}
			return (List<Map<String, Object>>) m.get("history");
		}
	}

	/** The seeded advice of the user's doctor (medicationAdvice), "" when none. */
	static String advice(Store store, Store.User u, String field) {
		Map<String, Object> a = store.seedFind("medicationAdvice", "doctorId", u.doctorId);
		return a == null || a.get(field) == null ? "" : String.valueOf(a.get(field));
	}

	/**
	 * The pathology of the user's medical record (RecordApi, answer q0000002: 1 乳头状癌, 2 滤泡状癌, 3 髓样癌,
	 * 4 未分化癌), null before a record is saved.
	 */
	static String cancerType(Store store, String userId) {
		Map<String, String> a = RecordApi.answers(store, userId);
		String t = a == null ? null : a.get("q0000002");
		return t == null || !t.matches("[1-4]") ? null : t;
	}

	/**
	 * The older screen's rows: each drug a group of one row per period (早 08:00, 中 12:00, 晚 18:00), every row
	 * carrying the group's size (deleteRow); cycleDays 1/2/3 for 每日/隔日/隔两日.
	 */
	static List<Map<String, Object>> records(String plan) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Pattern dose = Pattern.compile("^\\s*([0-9.]*)\\s*(.*)$");
		for (Object o : JSONArray.parseArray(plan)) {
			JSONObject e = (JSONObject) o;
			String freq = e.getString("frequency") == null ? "" : e.getString("frequency");
			String cycle = freq.startsWith("隔两日") ? "3" : freq.startsWith("隔日") ? "2" : "1";
			Matcher m = dose.matcher(e.getString("dose") == null ? "" : e.getString("dose"));
			m.find();
			List<String> times = new ArrayList<String>();
			for (String p : String.valueOf(e.getString("period_time")).split(",")) {
				for (int i = 0; i < PERIODS.length; i++) {
					if (PERIODS[i].equals(p.trim())) {
						times.add(REMIND[i]);
					}
				}
			}
			if (times.isEmpty()) {
				times.add(REMIND[0]);
			}
			for (int i = 0; i < times.size(); i++) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("remindTime", times.get(i));
				row.put("timeDesStr", e.getString("note") == null ? "" : e.getString("note"));
				row.put("drugName", e.getString("drug_name"));
				row.put("cycleDays", cycle);
				row.put("dosage", m.group(1));
				row.put("drugUnit", m.group(2));
				row.put("cycleRow", i == 0 ? 1 : 0);
				row.put("deleteRow", times.size());
				rows.add(row);
			}
		}
		return rows;
	}

	static final String[] NOTES = { "餐前", "餐中", "餐后", "睡前" };
	static final String[] COUNTS = { "一次", "两次", "三次" };

	/**
	 * The older screen's submission as its rows: each row "remindTime#note number (1 餐前 .. 4 睡前)#cycle days (""
	 * for none)#drug#dosage#unit#group#group_n", rows ending in "|"; a group's later rows may lack the group fields.
	 */
	static List<Map<String, Object>> scheme(String medicates) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> group = null;
		String groupNo = null;
		for (String line : medicates.split("\\|")) {
			String[] f = line.split("#", -1);
			if (f.length < 6) {
				continue;
			}
			if (group == null || f.length > 6 && !f[6].equals(groupNo)) {
				group = new ArrayList<Map<String, Object>>();
				groupNo = f.length > 6 ? f[6] : null;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("remindTime", f[0]);
			row.put("timeDesStr", f[1].matches("[1-4]") ? NOTES[Integer.parseInt(f[1]) - 1] : NOTES[0]);
			row.put("drugName", f[3]);
			row.put("cycleDays", f[2].isEmpty() ? "0" : f[2]);
			row.put("dosage", f[4]);
			row.put("drugUnit", f[5]);
			row.put("cycleRow", group.isEmpty() ? 1 : 0);
			group.add(row);
			rows.add(row);
			for (Map<String, Object> g : group) {
				g.put("deleteRow", group.size());
			}
		}
		return rows;
	}

	/** The older screen's rows as the plan of the newer screens: one entry a group, its periods by remind time. */
	static String plan(List<Map<String, Object>> rows) {
		JSONArray plan = new JSONArray();
		for (int i = 0; i < rows.size(); i += (Integer) rows.get(i).get("deleteRow")) {
			Map<String, Object> first = rows.get(i);
			int n = (Integer) first.get("deleteRow");
			List<String> periods = new ArrayList<String>();
			for (int j = i; j < i + n; j++) {
				String h = String.valueOf(rows.get(j).get("remindTime")).replaceAll(":.*", "").trim();
				int hour = h.matches("[0-9]{1,2}") ? Integer.parseInt(h) : 8;
				periods.add(hour < 11 ? PERIODS[0] : hour < 15 ? PERIODS[1] : PERIODS[2]);
			}
			String cycle = String.valueOf(first.get("cycleDays"));
			JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
			e.put("drug_name", first.get("drugName"));
			e.put("period_time", String.join(",", periods));
			e.put("frequency", (cycle.equals("3") ? "隔两日" : cycle.equals("2") ? "隔日" : "每日") + COUNTS[Math.min(n, 3) - 1]);
			e.put("dose", first.get("dosage") + " " + first.get("drugUnit"));
			e.put("note", first.get("timeDesStr"));
			plan.add(e);
		}
		return plan.toJSONString();
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
