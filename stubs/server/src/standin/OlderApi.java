// Stand-in for the app's servers (not the product's server): the older data-entry screens' I131 record and one index's history.
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * I131DataActivity's record (kept as an item015 record beside RecheckApi's) and
 * DatadisplayDetailsActivity's history of one index, read from the submitted records.
 */
public class OlderApi implements Api {

	public void register(final StandIn s) {
		final Store store = s.store;

		// treatment date, dosage, whole-body scan date and result of one I131 stage (tusrId)
		s.path("/Tt_App_Mmednet/ttManageprocess/iodineScintigraphyDataCommit.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			if (!u.paid) {
				return StandIn.fail("您好，只有购买包年套餐后才能继续操作。");
			}
			String stage = r.param("tusrId", "");
			Map<String, Object> i131 = new LinkedHashMap<String, Object>();
			i131.put("i131_type", Integer.valueOf(stage));
			i131.put("i131_cure_id", "");
			i131.put("iodine_dosage", utf8(r.param("iodineMeasurement", "")));
			i131.put("iodine_imaging_date", r.param("wbisDateStr", ""));
			i131.put("iodine_imaging_val", utf8(r.param("result", "")));
			i131.put("treatment_date", r.param("checkDateStr", ""));
			i131.put("shape_is_regular", r.param("shapeIsRegular", ""));
			Map<String, Object> exam = new LinkedHashMap<String, Object>();
			exam.put("three_level", r.param("threeLevel", ""));
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			rec.put("id", String.valueOf(store.nextId()));
			rec.put("userId", u.userId);
			rec.put("itemId", "item015");
			rec.put("type", "4");
			rec.put("checkDateStr", "");
			rec.put("rpId", "");
			rec.put("i131Type", stage);
			rec.put("i131CureId", "");
			rec.put("date", r.param("checkDateStr", ""));
			rec.put("indexes", new ArrayList<Object>());
			rec.put("exam", exam);
			rec.put("i131Data", i131);
			rec.put("photos", new ArrayList<String>());
			rec.put("submitted", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Map<String, Object> values = store.data(u.userId, "indexValues");
			synchronized (values) {
				values.remove("i131::" + stage + ":item015");
				values.put("i131::" + stage + ":item015", rec);
			}
			return StandIn.ok("", "提交成功");
		});

		// the submitted values of one index, oldest first
		s.path("/Tt_App_Server/ttDoctor/queryItemIndexDetail.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : RecheckApi.indexValues(store, u.userId, r.param("indexId", ""))) {
				if (RecheckApi.first(v.get("value")).length() == 0) {
					continue;
				}
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("maxValue", RecheckApi.first(v.get("max_val")));
				d.put("minValue", RecheckApi.first(v.get("min_val")));
				d.put("checkValue", RecheckApi.first(v.get("value")));
				d.put("threeLevel", Integer.valueOf(RecheckApi.first(v.get("is_three_level"), "0")));
				d.put("checkDateStr", RecheckApi.first(v.get("date"), v.get("checkDateStr")));
				d.put("unit", RecheckApi.first(v.get("unit")));
				rows.add(d);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("indexDetail", rows);
			return StandIn.ok(data);
		});
	}

	/** The screen sends these texts as UTF-8 bytes read one char per byte; read them back as UTF-8. */
	static String utf8(String s) {
		return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
