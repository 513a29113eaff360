// Stand-in for the app's servers (not the product's server): recheck items, submitted index values and photos, I131 courses.
package standin;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ReturnVisitFragment's page: the plan rows (PlanApi) by date, the index values and photos it uploads (kept as
 * records in store.data(userId, "indexValues")) and the I131 courses, whose stages are
 * done once a record of that course and stage exists.
 */
@SuppressWarnings("unchecked")
public class RecheckApi implements Api {

	static final String[] EXAM = { "nodule", "nodule_intensify", "nodule_sum", "nodule_size", "nodule_position",
			"nodule_bloodstream", "nodule_calcification", "lymph_adenectasis", "lymph_rule", "lymph_acmh",
			"lymph_position", "lymph_size", "lymph_cystic_degeneration", "lymph_bloodstream", "lymph_calcification",
			"three_level", "itemCheckDate" };

	public void register(final StandIn s) {
		final Store store = s.store;

		// the dates due so far and the next one, newest first
		s.path("/p/tt/manage/process/pastRecheckPlan", r -> {
			Store.User u = store.userById(r.param("userid"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			String today = day(new Date()), next = null;
			Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<String, List<Map<String, Object>>>();
			List<Map<String, Object>> rows = PlanApi.plans(store, u.userId);
			synchronized (store.data(u.userId, "recheckPlan")) {
				for (Map<String, Object> row : rows) {
					String t = String.valueOf(row.get("timeStr"));
					if (t.compareTo(today) > 0) {
						if (next == null) {
							next = t;
						} else if (!next.equals(t)) {
							continue;
						}
					}
					if (!byDate.containsKey(t)) {
						byDate.put(t, new ArrayList<Map<String, Object>>());
					}
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					for (String k : new String[] { "id", "indexIds", "indexNames", "indexs", "itemId", "itemName",
							"timeStr", "updateState" }) {
						item.put(k, row.get(k));
					}
					item.put("itemId", "item" + row.get("itemId"));
					byDate.get(t).add(item);
				}
			}
			List<String> dates = new ArrayList<String>(byDate.keySet());
			Collections.reverse(dates);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (String t : dates) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("checkTimeStr", t);
				d.put("mg_sc", PlanApi.category(store, u.userId));
				d.put("adviceRemind", PlanApi.adviceRemind(store, u.userId));
				d.put("reviewPlan", byDate.get(t));
				data.add(d);
			}
			return StandIn.ok(data);
		});

		// one item's values (and photos), or an I131 stage's dosage and imaging (item015)
		s.path("/p/tt/manage/process/indexdatacommit", r -> {
			Store.User u = store.userById(r.param("user_id"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			if (!u.paid) {
				return StandIn.fail("您好，只有购买包年套餐后才能继续操作。");
			}
			List<Object> indexes = new ArrayList<Object>();
			try {
				Object l = Store.plain(JSON.parse(r.param("index_datas", "")));
				if (l instanceof List) {
					indexes = (List<Object>) l;
				}
			} catch (Exception e) {
				// no values (CT, MRI ... send their findings as params)
			}
			String itemId = r.param("item_id", "");
			if (itemId.length() == 0 && !indexes.isEmpty()) {
				itemId = String.valueOf(((Map<String, Object>) indexes.get(0)).get("item_id"));
			}
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			rec.put("id", String.valueOf(store.nextId()));
			rec.put("userId", u.userId);
			rec.put("itemId", itemId);
			rec.put("type", r.param("type", ""));
			rec.put("checkDateStr", r.param("check_date_str", ""));
			rec.put("rpId", r.param("rpId", ""));
			rec.put("i131Type", r.param("i131_type", ""));
			rec.put("i131CureId", r.param("i131_cure_id", ""));
			Map<String, Object> exam = new LinkedHashMap<String, Object>();
			for (String k : EXAM) {
				if (r.param(k) != null && !"null".equals(r.param(k))) {
					exam.put(k, r.param(k));
				}
			}
			Map<String, Object> i131 = null;
			if (r.param("i131_data") != null) {
				i131 = (Map<String, Object>) Store.plain(JSON.parseObject(r.param("i131_data")));
				rec.put("i131Data", i131);
			}
			String date = "";
			for (Object o : indexes) {
				Object d = ((Map<String, Object>) o).get("date");
				if (date.length() == 0 && d != null) {
					date = String.valueOf(d);
				}
			}
			if (date.length() == 0) {
				date = first(exam.get("itemCheckDate"), i131 == null ? null : i131.get("treatment_date"),
						i131 == null ? null : i131.get("iodine_imaging_date"));
			}
			rec.put("date", date);
			rec.put("indexes", indexes);
			rec.put("exam", exam);
			List<String> photos = new ArrayList<String>();
			for (Req.Upload f : r.files) {
				if ("img_files".equals(f.field)) {
					photos.add(f.url);
				}
			}
			rec.put("photos", photos);
			rec.put("submitted", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			String key = rec.get("i131CureId").toString().length() == 0 ? "plan:" + rec.get("rpId") + ":" + itemId
					: "i131:" + rec.get("i131CureId") + ":" + rec.get("i131Type") + ":" + itemId;
			Map<String, Object> values = store.data(u.userId, "indexValues");
			synchronized (values) {
				values.remove(key);
				values.put(key, rec);
			}
			return StandIn.ok("", "提交成功");
		});

		// the courses of I131 treatment, made for a user whose management includes I131
		s.path("/p/tt/manage/process/i131Timeslist", r -> {
			Store.User u = store.userById(r.param("userid"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> courses = store.data(u.userId, "i131Courses");
			synchronized (courses) {
				if (courses.isEmpty() && "1".equals(PlanApi.category(store, u.userId))) {
					Map<String, Object> c = new LinkedHashMap<String, Object>();
					c.put("id", store.nextId());
					c.put("doctorSuggest", ((Map<String, Object>) store.seed("i131Course")).get("doctorSuggest"));
					courses.put(String.valueOf(c.get("id")), c);
				}
			}
			List<Map<String, Object>> recs = records(store, u.userId);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Object o : new ArrayList<Object>(courses.values())) {
				Map<String, Object> c = (Map<String, Object>) o;
				List<Map<String, Object>> stages = new ArrayList<Map<String, Object>>();
				for (int type = 1; type <= 4; type++) {
					Map<String, Object> st = new LinkedHashMap<String, Object>();
					Map<String, Object> i131 = new LinkedHashMap<String, Object>();
					int done = 2;
					for (Map<String, Object> rec : recs) {
						if (String.valueOf(c.get("id")).equals(rec.get("i131CureId"))
								&& String.valueOf(type).equals(rec.get("i131Type"))) {
							done = 1;
							if (rec.get("i131Data") != null) {
								i131 = (Map<String, Object>) rec.get("i131Data");
							}
						}
					}
					st.put("i131Type", type);
					st.put("checkSituation", done);
					st.put("i131TreatmentDate", first(i131.get("treatment_date")));
					st.put("iodineDosage", first(i131.get("iodine_dosage")));
					st.put("iodineImagingDate", first(i131.get("iodine_imaging_date")));
					st.put("iodineImagingVal", first(i131.get("iodine_imaging_val")));
					stages.add(st);
				}
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("id", c.get("id"));
				d.put("doctorSuggest", c.get("doctorSuggest"));
				d.put("userid", u.userId);
				d.put("icmplist", stages);
				data.add(d);
			}
			return StandIn.ok(data);
		});
	}

	/** The user's submitted records, a snapshot in submission order. */
	public static List<Map<String, Object>> records(Store store, String userId) {
		Map<String, Object> values = store.data(userId, "indexValues");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		synchronized (values) {
			for (Object o : values.values()) {
				l.add((Map<String, Object>) o);
			}
		}
		return l;
	}

	/** The rows of one index over all records (copies, with itemId, recordId, checkDateStr, photos), by date. */
	public static List<Map<String, Object>> indexValues(Store store, String userId, String indexId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : records(store, userId)) {
			for (Object o : (List<Object>) rec.get("indexes")) {
				Map<String, Object> row = (Map<String, Object>) o;
				if (indexId.equals(row.get("index_id"))) {
					Map<String, Object> c = new LinkedHashMap<String, Object>(row);
					c.put("itemId", rec.get("itemId"));
					c.put("recordId", rec.get("id"));
					c.put("checkDateStr", rec.get("checkDateStr"));
					c.put("photos", rec.get("photos"));
					l.add(c);
				}
			}
		}
		Collections.sort(l, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date")));
			}
		});
		return l;
	}

	static String first(Object... values) {
		for (Object v : values) {
			if (v != null && String.valueOf(v).length() > 0) {
				return String.valueOf(v);
			}
		}
		return "";
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}
}
