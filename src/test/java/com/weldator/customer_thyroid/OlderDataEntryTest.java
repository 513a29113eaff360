/*
 * Opens the older data-entry screens directly with the extras they read, fills their views,
 * submits, and checks what they keep. BloodRoutineDataActivity and BoneDensityDataActivity save a
 * JSON draft in SharedPreferences under a key built from the form name and tusrId, and reopening
 * with the same Intent restores it. I131DataActivity posts to the server instead, and its record
 * is read back through RecheckApi. DataCommitActivity lists index beans passed as an extra and
 * opens DatadisplayDetailsActivity for one of them, which shows values uploaded beforehand through
 * the app's HTTP client.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.weldator.customer_thyroid.bean.CommonIndexListBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.ui.activity.DataCommitActivity;
import com.weldator.customer_thyroid.ui.activity.DatadisplayDetailsActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.BloodRoutineDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.BoneDensityDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.I131DataActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.RecheckApi;
import standin.StandIn;
import standin.Store;

/** The older data-entry screens (ui/activity/dataDubmit, DataCommitActivity), started with the extras their code reads. */
@RunWith(StandInRunner.class)
public class OlderDataEntryTest {
	/**
	 * The same server store the app's requests reach, used to mark users paid and read saved
	 * records.
	 */
	final Store store = StandIn.get().store;

	/**
	 * With tusrId 1 the draft key is "BloodRoutineData" + 1 = "BloodRoutineData1".
	 */
	@Test
	public void aFormOpenedWithoutDraftSavesItUnderItsKeyAndRestoresIt() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BloodRoutineDataActivity.class)
				.putExtra("tusrId", 1).putExtra("ItemName", "血常规");
		Activity a = Robolectric.buildActivity(BloodRoutineDataActivity.class, start).setup().get();
		text(a, R.id.edt_RBC_a, "4.6");
		text(a, R.id.edt_LEU_a, "6.1");
		text(a, R.id.edt_PLT_a, "210");
		date(a, R.id.edt_RBC_c, 2016, 4, 9); // the first date fills the panel
		((RadioButton) a.findViewById(R.id.rb_no)).setChecked(true);
		a.findViewById(R.id.btn_submit).performClick();
		// A complete form finishes on submit and sends nothing to the server.
		assertTrue(a.isFinishing());

		Map<String, String> draft = JSON.parseObject(SettingUtils.getSharedPreferences(a, "BloodRoutineData1", ""), Map.class);
		// Answering rb_no stores "2" as the three-level answer, and each value row carries the
		// same 2.
		assertEquals("2", draft.get("three_level_str"));
		assertEquals("2016-05-09", draft.get("edt_PLT_c_str"));
		List<JSONObject> sent = JSON.parseArray(draft.get("submit"), JSONObject.class);
		// The submit array is kept in a fixed order, so position 2 is platelets and 3 is
		// leukocytes whatever order the fields were typed in.
		assertEquals("210", sent.get(2).getString("value")); // platelets: index040, 100-300
		assertEquals("index040", sent.get(2).getString("index_id"));
		assertEquals("6.1", sent.get(3).getString("value")); // leukocytes: index037, 3.5-9.5
		assertEquals("3.5", sent.get(3).getString("min_val"));
		assertEquals(2, sent.get(3).getIntValue("is_three_level"));

		// Reopening with the same Intent, and so the same key, refills the fields, the dates, the
		// radio answer and the ItemName title.
		Activity again = Robolectric.buildActivity(BloodRoutineDataActivity.class, start).setup().get();
		assertEquals("210", text(again, R.id.edt_PLT_a));
		assertEquals("2016-05-09", text(again, R.id.edt_LEU_c));
		assertTrue(((RadioButton) again.findViewById(R.id.rb_no)).isChecked());
		assertEquals("血常规", text(again, R.id.top_title));
	}

	/**
	 * tusrId 4 gives the key "BONEDENSITYDATA4"; the record is kept only once the three-level
	 * question is answered.
	 */
	@Test
	public void boneDensityFormKeepsItsPipeDelimitedRecordOnceComplete() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BoneDensityDataActivity.class).putExtra("tusrId", 4);
		Activity a = Robolectric.buildActivity(BoneDensityDataActivity.class, start).setup().get();
		text(a, R.id.edt_T_value_a, "-1.2");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("骨密度T值内容没有填写完整", ShadowToast.getTextOfLatestToast()); // value without its date
		date(a, R.id.edt_T_value_d, 2016, 2, 1);
		text(a, R.id.edt_T_value_b, "-1.0");
		text(a, R.id.edt_T_value_c1, "0.9");
		text(a, R.id.edt_T_value_c2, "0.8");
		a.findViewById(R.id.btn_submit).performClick();
		// Values and dates are complete but 是/否 is unanswered, so the form stays open and no draft
		// is written: the read falls back to the default "".
		assertEquals("请确认您的检查结果是否为三级医院提供!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("", SettingUtils.getSharedPreferences(a, "BONEDENSITYDATA4", ""));

		a.findViewById(R.id.btn_yes).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(a.isFinishing());
		Map<String, String> draft = JSON.parseObject(SettingUtils.getSharedPreferences(a, "BONEDENSITYDATA4", ""), Map.class);
		assertEquals("1,-1.2,0.8,0.9,2016-03-01,-1.0,item004,index019|", draft.get("submit")); // Z left empty

		Activity again = Robolectric.buildActivity(BoneDensityDataActivity.class, start).setup().get();
		assertEquals("0.8", text(again, R.id.edt_T_value_c2));
		again.findViewById(R.id.btn_submit).performClick(); // the restored answer 是 counts
		assertTrue(again.isFinishing());
	}

	/**
	 * I131DataActivity posts its record instead of keeping a draft. An unpaid user gets the "异常"
	 * toast and no record, and after paying the same submit is saved as an item015 record.
	 */
	@Test
	public void i131RecordIsPostedAndKeptAsTheStagesItem015Record() throws Exception {
		Store.User u = TestUsers.loggedIn();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), I131DataActivity.class).putExtra("tusrId", 1);
		I131DataActivity a = Robolectric.buildActivity(I131DataActivity.class, start).setup().get();
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("治疗日期不能为空", ShadowToast.getTextOfLatestToast());
		// Month 0 is January, so this is stored as "2016-01-12".
		date(a, R.id.tr01_et02, 2016, 0, 12);
		text(a, R.id.tr01_et04, "100毫居里");
		date(a, R.id.tr02_et02, 2016, 0, 15);
		a.findViewById(R.id.tr02_et04).performClick();
		// The tap on tr02_et04 registers a context menu; selecting item id 0 answers it.
		a.onContextItemSelected(new RoboMenuItem(0));
		text(a, R.id.tr03_et02, "甲状腺床区少量摄碘");
		a.findViewById(R.id.btn_yes).performClick();

		a.findViewById(R.id.btn_submit).performClick(); // unpaid: refused
		// The button is enabled again once the refused request has returned, so the toast can be
		// read after that.
		assertTrue(TestUsers.await(() -> a.findViewById(R.id.btn_submit).isEnabled()));
		assertEquals("异常", ShadowToast.getTextOfLatestToast());
		assertTrue(RecheckApi.records(store, u.userId).isEmpty());

		store.markPaid(u.userId);
		a.findViewById(R.id.btn_submit).performClick();
		// The success path finishes the screen after the server answers.
		assertTrue(TestUsers.await(() -> a.isFinishing()));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> rec = RecheckApi.records(store, u.userId).get(0);
		assertEquals("item015", rec.get("itemId"));
		assertEquals("1", rec.get("i131Type"));
		assertEquals("2016-01-12", rec.get("date"));
		Map<?, ?> i131 = (Map<?, ?>) rec.get("i131Data");
		assertEquals("100毫居里", i131.get("iodine_dosage"));
		assertEquals("2016-01-15", i131.get("iodine_imaging_date"));
		assertEquals("甲状腺床区少量摄碘", i131.get("iodine_imaging_val"));
		assertEquals("1", i131.get("shape_is_regular"));
	}

	/**
	 * Two TSH values are uploaded for plan items 31 and 32. The list built from two beans opens
	 * index005 at position 1, and the detail screen shows both values under a header row.
	 */
	@Test
	public void indexListOpensTheHistoryOfOneIndex() throws Exception {
		Store.User u = TestUsers.loggedIn();
		store.markPaid(u.userId);
		submitTsh(u, "31", "2016-03-02", "0.35");
		submitTsh(u, "32", "2016-09-01", "1.6");
		// Gson needs the TypeToken to build CommonIndexListBean elements rather than maps; the
		// list is passed as a Serializable extra.
		List<CommonIndexListBean> beans = new Gson().fromJson("[{indexId:'index001',indexName:'TT3'},"
				+ "{indexId:'index005',indexName:'TSH'}]", new com.google.gson.reflect.TypeToken<ArrayList<CommonIndexListBean>>() {
				}.getType());
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DataCommitActivity.class)
				.putExtra("listBeans", (Serializable) beans).putExtra("itemName", "甲状腺功能").putExtra("itemType", "1")
				.putExtra("itemId", "item001").putExtra("userId", u.userId);
		DataCommitActivity list = Robolectric.buildActivity(DataCommitActivity.class, start).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_data_commit);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("index005", next.getStringExtra("indexId"));

		DatadisplayDetailsActivity d = Robolectric.buildActivity(DatadisplayDetailsActivity.class, next).setup().get();
		ListView rows = (ListView) d.findViewById(R.id.lv_data_display);
		assertTrue(TestUsers.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3)); // header + 2
		assertEquals("TSH", text(d, R.id.top_title));
		View first = rows.getAdapter().getView(1, null, rows), second = rows.getAdapter().getView(2, null, rows);
		assertEquals("2016-03-02", ((TextView) first.findViewById(R.id.tv_detection_date)).getText().toString());
		assertEquals("0.35mU/L", ((TextView) first.findViewById(R.id.tv_value_unit)).getText().toString());
		// The range "0-1", the unit and "是" come from the min_val, max_val, unit and
		// is_three_level that submitTsh sends.
		assertEquals("0-1", ((TextView) first.findViewById(R.id.tv_reference_range)).getText().toString());
		assertEquals("是", ((TextView) first.findViewById(R.id.tv_sanjia)).getText().toString());
		assertEquals("1.6mU/L", ((TextView) second.findViewById(R.id.tv_value_unit)).getText().toString());
	}

	// ---- helpers

	/** One TSH value uploaded for a plan item, as the recheck page sends a form's "submit". */
	static void submitTsh(Store.User u, String rpId, String date, String value) throws Exception {
		String row = "[{\"date\":\"" + date + "\",\"index_id\":\"index005\",\"item_id\":\"item001\",\"is_three_level\":1,"
				+ "\"max_val\":\"1\",\"min_val\":\"0\",\"unit\":\"mU/L\",\"value\":\"" + value + "\"}]";
		// Sent through the app's own client with type "1" and the plan item's rpId, the same
		// parameters a form's submit uses.
		CustomHttpClient.getInstance(RuntimeEnvironment.getApplication()).execute(new Request(
				"http://service.example/p/tt/manage/process/indexdatacommit").setMethod(HttpMethod.Post)
				.addParam("user_id", u.userId).addParam("type", "1").addParam("rpId", rpId).addParam("index_datas", row));
	}

	static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a date field and picks the date (month from 0) in the popup it opens. */
	static void date(Activity a, int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) popup.findViewById(R.id.dp_select_date)).updateDate(year, month, day);
		// Confirming the popup writes the picked date into the field that was tapped.
		popup.findViewById(R.id.tv_select_ok).performClick();
	}
}
