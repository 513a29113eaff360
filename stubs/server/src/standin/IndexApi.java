// Stand-in for the app's servers (not the product's server): the special exams' records and one index's values by year.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both answer from the check records the app submitted (RecheckApi, store.data(userId, "indexValues")). The special
 * exams (Index*Activity) list the records of one item by check date; the record asked for by tusrId (its id), else
 * the newest, is the anchor the list scrolls to. The CT, ultrasound and MRI findings come from the record's exam
 * params, the molecular results and the scans from its index rows. The trend graph gets the numeric values of one
 * index between two check dates.
 */
@SuppressWarnings("unchecked")
public class IndexApi implements Api {

	public void register(final StandIn s) {
		final Store store = s.store;

		StandIn.Handler exams = r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			String itemId = r.param("itemId", "");
			List<Map<String, Object>> recs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> rec : RecheckApi.records(store, u.userId)) {
				if (itemId.equals(rec.get("itemId"))) {
					recs.add(rec);
				}
			}
			Collections.sort(recs, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date")));
				}
			});
			int anchor = recs.size() - 1;
			for (int i = 0; i < recs.size(); i++) {
				if (recs.get(i).get("id").equals(r.param("tusrId"))) {
					anchor = i;
				}
			}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < recs.size(); i++) {
				Map<String, Object> rec = recs.get(i);
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("checkDate", rec.get("date"));
				d.put("uploadDate", String.valueOf(rec.get("submitted")).substring(0, 10));
				d.put("filePath", PlanApi.join((List<Object>) rec.get("photos")));
				d.put("anchor", i == anchor ? 1 : 0);
				List<Map<String, Object>> rows = (List<Map<String, Object>>) rec.get("indexes");
				if ("item003".equals(itemId)) {
					molecular(store, rec, rows, d);
				} else if ("item016".equals(itemId) || "item017".equals(itemId)) {
					Map<String, Object> row = rows.isEmpty() ? new LinkedHashMap<String, Object>() : rows.get(0);
					d.put("checkValue", text(row.get("value"), null));
					d.put("isTransfer", num(row.get("is_transfer")));
				} else {
					exam((Map<String, Object>) rec.get("exam"), d);
				}
				data.add(d);
			}
			return StandIn.ok(data);
		};
		s.path("/Tt_App_Mmednet/ttManageprocess/queryExamineIndexRecords.action", exams);
		s.path("/Tt_App_Demo/ttManageprocess/queryExamineIndexRecords.action", exams);
		s.path("/Tt_App_Server/ttManageprocess/queryExamineIndexRecords.action", exams);

		// PromptTrendGraphActivityNew: the values of one index checked between two dates (both included)
		s.path("/Tt_App_Service/ttManageprocess/queryIndexByUserId.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			String start = r.param("startCheckDate", ""), end = r.param("endCheckDate", "");
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : RecheckApi.indexValues(store, u.userId, r.param("indexId", ""))) {
				String date = String.valueOf(row.get("date"));
				Double v = PlanApi.num(row.get("value"));
				if (v != null && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
					Map<String, Object> d = new LinkedHashMap<String, Object>();
					d.put("checkDateStr", date);
					d.put("checkValue", String.valueOf(row.get("value")).trim());
					d.put("threeLevel", num(row.get("is_three_level")));
					data.add(d);
				}
			}
			return StandIn.ok(data);
		});
	}

	/** The findings of a CT, ultrasound or MRI record (IndexSpecialBean); "-1" (shown 无) where none was sent. */
	static void exam(Map<String, Object> e, Map<String, Object> d) {
		String[] has = { "有", "无" };
		d.put("nodule", num(e.get("nodule")));
		d.put("noduleIntensify", num(e.get("nodule_intensify")));
		d.put("noduleSum", text(e.get("nodule_sum"), new String[] { "单发", "多发" }));
		d.put("noduleSize", text(e.get("nodule_size"), null));
		d.put("nodulePosition", text(e.get("nodule_position"), null));
		d.put("noduleBloodstream", text(e.get("nodule_bloodstream"), null));
		d.put("noduleCalcification", text(e.get("nodule_calcification"), has));
		d.put("lymphadenectasis", num(e.get("lymph_adenectasis")));
		d.put("lymphRule", num(e.get("lymph_rule")));
		d.put("lymphAcmh", text(e.get("lymph_acmh"), new String[] { "清晰", "不清晰" }));
		d.put("lymphPosition", text(e.get("lymph_position"), null));
		d.put("lymphSize", text(e.get("lymph_size"), null));
		d.put("lymphCysticDegeneration", text(e.get("lymph_cystic_degeneration"), has));
		d.put("lymphBloodstream", text(e.get("lymph_bloodstream"), null));
		d.put("lymphCalcification", text(e.get("lymph_calcification"), has));
		d.put("threeLevel", num(e.get("three_level")));
	}

	/** The molecular results: is_negative 1 阴性 / 2 阳性 as checkValue, a positive one with a warning. */
	static void molecular(Store store, Map<String, Object> rec, List<Map<String, Object>> rows, Map<String, Object> d) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> i = new LinkedHashMap<String, Object>();
			i.put("checkValue", String.valueOf(row.get("is_negative")));
			i.put("indexName", PlanApi.indexName(store, String.valueOf(row.get("index_id"))));
			i.put("unit", row.get("unit") == null ? "" : row.get("unit"));
			i.put("showReferenceRanges", "");
			i.put("tusrId", rec.get("id"));
			i.put("threeLevel", num(row.get("is_three_level")));
			i.put("warning", num(row.get("is_negative")) == 2 ? 1 : 0);
			list.add(i);
		}
		d.put("list", list);
	}

	/** The form's radio code (1, 2) as its label when labels are given; "-1" when nothing was sent. */
	static String text(Object v, String[] labels) {
		String t = v == null ? "" : String.valueOf(v).trim();
		if (t.length() == 0 || "null".equals(t)) {
			return "-1";
		}
		return labels != null && num(t) > 0 && num(t) <= labels.length ? labels[num(t) - 1] : t;
	}

	static int num(Object v) {
		Double n = PlanApi.num(v);
		return n == null ? 0 : n.intValue();
	}
}
