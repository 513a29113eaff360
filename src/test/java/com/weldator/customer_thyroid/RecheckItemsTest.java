/*
 * Exercises the recheck page, a ReturnVisitFragment hosted by ManageFlowNewActivity: plans listed
 * by date, the 17 entry forms, photos, a date's submit and the I131 stages. patient() posts a
 * medical record and lets MainActivity read the pay status. The page's items are then found by
 * walking its view tree. form() starts whatever screen the last tap started, and done() submits a
 * form and hands its result back so the page recolours the item. Forms keep drafts in
 * SharedPreferences under form name + timeStr + id, and photos live in the static
 * Bimp.tempSelectBitmap.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.bean.TestGen;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.PhotoAlbumActivity;
import com.weldator.customer_thyroid.ui.activity.TextEntryActivity;
import com.weldator.customer_thyroid.ui.activity.WebActivity;
import com.weldator.customer_thyroid.ui.activity.photo.GalleryActivity;
import com.weldator.customer_thyroid.ui.activity.photo.ImageFile;
import com.weldator.customer_thyroid.ui.fragment.ReturnVisitFragment;
import com.weldator.customer_thyroid.ui.fragment.view.*;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.PlanApi;
import standin.RecheckApi;
import standin.RecordApi;
import standin.StandIn;
import standin.Store;

/** Recheck items (page 1 of 复检管理), the 17 data-entry forms, photos, a date's submit and the I131 stages. */
@RunWith(StandInRunner.class)
@SuppressWarnings("unchecked")
public class RecheckItemsTest {
	/**
	 * The toast shown whenever an unpaid user tries to submit.
	 */
	static final String REFUSED = "您好，只有购买包年套餐后才能继续操作。";
	/**
	 * The server's store, for marking users paid and reading back plans, records, index values and
	 * uploaded files.
	 */
	final Store store = StandIn.get().store;

	@Before
	public void noPhotosPicked() {
		Bimp.tempSelectBitmap.clear(); // static: the forms of other tests are never destroyed
	}

	@Test
	public void plansByDateOpenTheirFormsFilledItemsStayYellowAndNewOnesAreMarkedRead() throws Exception {
		Store.User u = patient(false, 2);
		ManageFlowNewActivity host = host();
		View v = page(host).getView();
		assertTrue(TestUsers.await(() -> items(v, "甲状腺功能").size() == 2));
		List<Map<String, Object>> rows = PlanApi.plans(store, u.userId);
		// rows 0 and 5 hold the oldest and the newest plan dates.
		String passed = (String) rows.get(0).get("timeStr"), next = (String) rows.get(5).get("timeStr");
		List<String> t = texts(v);
		assertTrue(t.indexOf(next) < t.indexOf(passed)); // newest first, each date with its items
		assertTrue(t.subList(t.indexOf(passed), t.size()).containsAll(Arrays.asList("甲状旁腺功能", "血常规", "肝功能")));

		// Items are found in tree order and the oldest date comes last, so index 1 is the item
		// under the older date.
		items(v, "甲状腺功能").get(1).performClick();
		ThyroidDataActivity a = form(host, ThyroidDataActivity.class);
		assertEquals(passed, a.getIntent().getStringExtra("timeStr"));
		assertTrue(TestUsers.await(() -> "0".equals(rows.get(0).get("updateState")))); // marked read
		assertEquals("1", rows.get(1).get("updateState"));
		date(a.findViewById(R.id.edt_TT3_c), 2016, 4, 9);
		done(host, a);
		assertEquals(901, shadowOf(a).getResultCode());
		assertEquals(0xffffffff, items(v, "甲状腺功能").get(1).getCurrentTextColor());

		ReturnVisitFragment again = page(host());
		View w = again.getView();
		assertTrue(TestUsers.await(() -> items(w, "甲状腺功能").size() == 2));
		assertEquals(0xffffffff, items(w, "甲状腺功能").get(1).getCurrentTextColor()); // after a reload too
		assertEquals(0xff666666, items(w, "甲状腺功能").get(0).getCurrentTextColor());
		again.onRefresh(); // pull to refresh
		assertTrue(TestUsers.await(() -> !((SwipeRefreshLayout) w.findViewById(R.id.id_swipe_ly)).isRefreshing()));
		again.getActivity().findViewById(R.id.tv_jihua_view).performClick(); // leave the page
		assertTrue(TestUsers.await(() -> "0".equals(rows.get(1).get("updateState")) && "0".equals(rows.get(5).get("updateState"))));
	}

	@Test
	public void everyFormOpensWithoutADraft() throws Exception {
		TestUsers.loggedIn();
		for (Class<? extends Activity> f : Arrays.asList(ThyroidDataActivity.class, ParathyroidDataActivity.class,
				MoleculaDataActivity.class, BoneDensityDatasActivity.class, MentalHealthActivity.class,
				MedullaryCarcinomaDataActivity.class, LiverFunctionDataActivity.class, RenalFunctionDataActivity.class,
				BloodRoutineDataActivity.class, CTDataActivity.class, ColorUltrasoundDataActivity.class,
				MRIDataActivity.class, LipidsDataActivity.class, STDDataActivity.class, BoneScanDataActivity.class,
				HeSuScanActivity.class, OtherDataActivity.class)) {
			Activity a = Robolectric.buildActivity(f, item(f, 7)).setup().get();
			assertEquals(f.getSimpleName(), "检查项目", text(a.findViewById(R.id.top_title)));
		}
	}

	@Test
	public void labValuesNeedTheFirstDateAndKeepEachValueWithItsOwnRange() throws Exception {
		TestUsers.loggedIn();
		Activity a = Robolectric.buildActivity(BloodRoutineDataActivity.class, item(BloodRoutineDataActivity.class, 31))
				.setup().get();
		text(a, R.id.edt_LEU_a, "6.1");
		text(a, R.id.edt_PLT_a, "210");
		click(a, R.id.btn_submit);
		assertEquals("请填写第一项的检测日期", ShadowToast.getTextOfLatestToast());
		date(a.findViewById(R.id.edt_RBC_c), 2016, 4, 9);
		assertEquals("2016-05-09", text(a.findViewById(R.id.edt_PLT_c)));
		check(a, R.id.rb_yes);
		click(a, R.id.btn_submit);
		// The form returns the plan item id it was opened with, so the page knows which item was
		// filled.
		assertEquals(31, shadowOf(a).getResultIntent().getIntExtra("id", 0));
		JSONObject leu = row(draft("BloodRoutineData2016-06-0131", "submit"), "index037"); // 白细胞
		assertEquals("6.1 3.5 9.5 2016-05-09 1", leu.getString("value") + " " + leu.getString("min_val") + " "
				+ leu.getString("max_val") + " " + leu.getString("date") + " " + leu.getString("is_three_level"));
		assertEquals("210", row(draft("BloodRoutineData2016-06-0131", "submit"), "index040").getString("value")); // 血小板

		Activity again = Robolectric.buildActivity(BloodRoutineDataActivity.class, a.getIntent()).setup().get();
		assertEquals("6.1", text(again.findViewById(R.id.edt_LEU_a)));
		assertEquals("2016-05-09", text(again.findViewById(R.id.edt_RBC_c)));
		assertTrue(((CompoundButton) again.findViewById(R.id.rb_yes)).isChecked());
	}

	@Test
	public void scansNeedAResultAndADate() throws Exception {
		TestUsers.loggedIn();
		Activity a = Robolectric.buildActivity(BoneScanDataActivity.class, item(BoneScanDataActivity.class, 33)).setup().get();
		click(a, R.id.btn_submit);
		assertEquals("请填写您的检查结果！", ShadowToast.getTextOfLatestToast());
		text(a, R.id.tv_result, "未见异常浓聚");
		click(a, R.id.btn_submit);
		assertEquals("请填写检查日期", ShadowToast.getTextOfLatestToast());
		date(a.findViewById(R.id.tv_white_data), 2016, 4, 9);
		check(a, R.id.cb_if_shift);
		click(a, R.id.btn_submit);
		JSONObject r = JSON.parseArray(draft("BONESCANDATA2016-06-0133", "submit")).getJSONObject(0);
		assertEquals("未见异常浓聚 1 2016-05-09", r.getString("value") + " " + r.getString("is_transfer") + " " + r.getString("date"));
	}

	@Test
	public void imagingNeedsTheNoduleDetailsWhenOneIsFound() throws Exception {
		TestUsers.loggedIn();
		Activity a = Robolectric.buildActivity(CTDataActivity.class, item(CTDataActivity.class, 34)).setup().get();
		check(a, R.id.tr01_rb01_have);
		click(a, R.id.btn_submit);
		assertEquals("结节大小不能为空", ShadowToast.getTextOfLatestToast());
		text(a, R.id.tr01_et02, "5mm");
		text(a, R.id.tr01_et04, "右上肺");
		check(a, R.id.tr02_rb01_no);
		click(a, R.id.btn_submit);
		assertEquals("请填写监测日期", ShadowToast.getTextOfLatestToast());
		date(a.findViewById(R.id.tv_white_data), 2016, 4, 9);
		click(a, R.id.btn_submit);
		JSONObject p = JSON.parseObject(draft("CTDATA2016-06-0134", "submits"));
		// "have" is stored as 1 and "no" as 2.
		assertEquals("1 5mm 2 2016-05-09", p.getString("nodule") + " " + p.getString("nodule_size") + " "
				+ p.getString("lymph_adenectasis") + " " + p.getString("itemCheckDate"));
		Activity again = Robolectric.buildActivity(CTDataActivity.class, a.getIntent()).setup().get();
		assertTrue(((CompoundButton) again.findViewById(R.id.tr01_rb01_have)).isChecked());
		assertEquals("右上肺", text(again.findViewById(R.id.tr01_et04)));
	}

	@Test
	public void photosComeFromTheAlbumAndTheCameraAreViewedAndRemovedAndStayWithTheDraft() throws Exception {
		TestUsers.loggedIn();
		ThyroidDataActivity a = Robolectric.buildActivity(ThyroidDataActivity.class, item(ThyroidDataActivity.class, 35))
				.setup().get();
		// With no photos yet, cell 0 is the add cell.
		tap(a, R.id.gv_parent, 0); // the cell after the last photo
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_gallery), 0);
		String picture = picture();
		ImageFile folders = form(a, ImageFile.class);
		tap(folders, R.id.lv_image_file, 0);
		PhotoAlbumActivity album = form(folders, PhotoAlbumActivity.class);
		tap(album, R.id.gv_album, 0);
		click(album, R.id.top_title_right); // 完成(1/9)
		// The album's result goes back to the folder list, which finishes and leaves the pick in
		// Bimp.tempSelectBitmap.
		shadowOf(folders).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
		assertTrue(folders.isFinishing());
		assertEquals(picture, Bimp.tempSelectBitmap.get(0).getImagePath());

		// Index 1 is the add cell now that one photo is held.
		String shot = camera(a, 1);
		assertTrue(shot, shot.matches(".*/myimage/\\d+\\.jpg") && new File(shot).exists());
		tap(a, R.id.gv_parent, 0); // view the first, remove it
		GalleryActivity gallery = form(a, GalleryActivity.class);
		// The gallery title counts position over total, two photos here.
		assertEquals("1/2", text(gallery.findViewById(R.id.top_title)));
		click(gallery, R.id.top_title_right);
		assertEquals(1, Bimp.tempSelectBitmap.size());

		date(a.findViewById(R.id.edt_TT3_c), 2016, 4, 9);
		click(a, R.id.btn_submit);
		assertEquals("[\"" + shot + "\"]", draft("THYROIDDATA2016-06-0135", "photos"));
	}

	@Test
	public void aPaidUserSubmitsEachFilledItemOfADateWithItsPhotos() throws Exception {
		Store.User u = patient(true, 0);
		ManageFlowNewActivity host = host();
		View v = page(host).getView();
		assertTrue(TestUsers.await(() -> items(v, "甲状腺功能").size() == 1));
		items(v, "甲状腺功能").get(0).performClick();
		ThyroidDataActivity a = form(host, ThyroidDataActivity.class);
		text(a, R.id.edt_TSH_a, "0.35");
		date(a.findViewById(R.id.edt_TT3_c), 2016, 4, 9);
		// Known bytes are written into the shot so the uploaded file can be compared with them.
		Files.write(new File(camera(a, 0)).toPath(), new byte[] { 1, 2, 3 }); // the shot
		done(host, a);
		items(v, "甲状腺超声").get(0).performClick();
		ColorUltrasoundDataActivity us = form(host, ColorUltrasoundDataActivity.class);
		check(us, R.id.tr01_rb01_not);
		check(us, R.id.tr02_rb01_no);
		date(us.findViewById(R.id.tv_white_data), 2016, 4, 10);
		done(host, us);

		find(v, "确定").get(0).performClick(); // the date's submit
		assertEquals(ctx().getString(R.string.tv_dialog_message), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)));
		confirm();
		assertTrue(TestUsers.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
		List<Map<String, Object>> recs = RecheckApi.records(store, u.userId);
		Map<String, Object> thyroid = recs.get(0), exam = (Map<String, Object>) recs.get(1).get("exam");
		assertEquals("item001 2016-05-09 " + PlanApi.plans(store, u.userId).get(0).get("id"),
				thyroid.get("itemId") + " " + thyroid.get("date") + " " + thyroid.get("rpId"));
		assertEquals("0.35", RecheckApi.indexValues(store, u.userId, "index005").get(0).get("value"));
		String photo = (String) ((List<?>) thyroid.get("photos")).get(0);
		// The uploaded file is looked up by the last path segment of the photo URL the record
		// holds.
		assertArrayEquals(new byte[] { 1, 2, 3 }, store.file(photo.substring(photo.lastIndexOf('/') + 1)).data);
		assertEquals("2 2016-05-10", exam.get("nodule") + " " + exam.get("itemCheckDate"));
	}

	@Test
	public void anUnpaidUserSeesTheI131CourseAndFillsItemsButEverySubmitIsRefused() throws Exception {
		Store.User u = patient(false, 0);
		ManageFlowNewActivity host = host();
		View v = page(host).getView();
		assertTrue(TestUsers.await(() -> courses(v) != null && items(v, "甲状腺功能").size() == 1));
		assertEquals("第1次I131治疗", courses(v).getSelectedItem());
		assertEquals(((Map<?, ?>) store.seed("i131Course")).get("doctorSuggest"), text(v.findViewById(R.id.tv_doctor_suggest_text)));

		click(v, R.id.btn_thyroid); // an admission-stage item
		ThyroidDataActivity a = form(host, ThyroidDataActivity.class);
		// Admission-stage forms are opened with tusrId and saveItemPostion set, unlike plan items.
		assertEquals("1 1", a.getIntent().getStringExtra("tusrId") + " " + a.getIntent().getStringExtra("saveItemPostion"));
		date(a.findViewById(R.id.edt_TT3_c), 2016, 4, 9);
		done(host, a);
		assertEquals(902, shadowOf(a).getResultCode());
		assertEquals(0xffffffff, ((TextView) v.findViewById(R.id.btn_thyroid)).getCurrentTextColor());
		click(v, R.id.btn_tab2_confirm1);
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

		items(v, "甲状腺功能").get(0).performClick();
		ThyroidDataActivity b = form(host, ThyroidDataActivity.class);
		date(b.findViewById(R.id.edt_TT3_c), 2016, 4, 9);
		done(host, b);
		// Clears the earlier refusal so the assertion below only sees a toast from this tap.
		ShadowToast.reset();
		find(v, "确定").get(0).performClick();
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		assertTrue(RecheckApi.records(store, u.userId).isEmpty());
	}

	@Test
	public void aPaidUserSubmitsTheAdmissionAndDischargeStagesAndAFinishedStageOpensItsPage() throws Exception {
		Store.User u = patient(true, 0);
		ManageFlowNewActivity host = host();
		View v = page(host).getView();
		assertTrue(TestUsers.await(() -> courses(v) != null));
		click(v, R.id.btn_thyroid);
		ThyroidDataActivity a = form(host, ThyroidDataActivity.class);
		text(a, R.id.edt_TSH_a, "0.08");
		date(a.findViewById(R.id.edt_TT3_c), 2016, 4, 9);
		done(host, a);
		click(v, R.id.btn_tab2_confirm1);
		confirm();
		assertTrue(TestUsers.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> admission = RecheckApi.records(store, u.userId).get(0);
		assertEquals("1", admission.get("i131Type"));
		assertEquals("0.08", RecheckApi.indexValues(store, u.userId, "index005").get(0).get("value"));
		assertTrue(TestUsers.await(() -> !v.findViewById(R.id.btn_tab2_confirm1).isShown())); // the stage is done
		click(v, R.id.btn_thyroid);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The page URL carries the i131CureId the server gave the admission record.
		assertTrue(page.getStringExtra("URL").endsWith("/thadmin/check_record/app/viewItem?userid=" + u.userId
				+ "&itemId=item001&i131CureId=" + admission.get("i131CureId") + "&i131Type=1"));

		// Month 2 is March, sent as treatment_date "2016-03-01".
		date(v.findViewById(R.id.tv_thyroid_date), 2016, 2, 1);
		entry(host, v.findViewById(R.id.edt_dian_jinian), "治疗用碘剂量", "100mCi");
		date(v.findViewById(R.id.tv_tab3_dian_date), 2016, 2, 5);
		entry(host, v.findViewById(R.id.edt_tab3_dian), "服碘后全身碘显像", "甲状腺床少量摄碘");
		click(v, R.id.btn_tab3_tijiao);
		confirm();
		assertTrue(TestUsers.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> i131 = (Map<String, Object>) RecheckApi.records(store, u.userId).get(1).get("i131Data");
		assertEquals("100mCi 2016-03-01 甲状腺床少量摄碘", i131.get("iodine_dosage") + " " + i131.get("treatment_date") + " "
				+ i131.get("iodine_imaging_val"));
		assertTrue(TestUsers.await(() -> !v.findViewById(R.id.btn_tab3_tijiao).isEnabled())); // read back, done
		assertEquals("2016-03-05", text(v.findViewById(R.id.tv_tab3_dian_date)));
	}

	@Test
	public void theTwoMonthAndHalfYearStagesSendTheirItemsAndImaging() throws Exception {
		Store.User u = patient(true, 0);
		ManageFlowNewActivity host = host();
		View v = page(host).getView();
		assertTrue(TestUsers.await(() -> courses(v) != null));
		click(v, R.id.btn_thyroid_2_month);
		ThyroidDataActivity a = form(host, ThyroidDataActivity.class);
		date(a.findViewById(R.id.edt_TT3_c), 2016, 6, 1);
		done(host, a);
		assertEquals(0xffffffff, ((TextView) v.findViewById(R.id.btn_thyroid_2_month)).getCurrentTextColor());
		click(v, R.id.btn_tab5_confirm);
		confirm();
		assertTrue(TestUsers.await(() -> RecheckApi.records(store, u.userId).size() == 1));
		assertEquals("3", RecheckApi.records(store, u.userId).get(0).get("i131Type"));

		click(v, R.id.btn_tab4_liver_function);
		LiverFunctionDataActivity liver = form(host, LiverFunctionDataActivity.class);
		text(liver, R.id.edt_ALT_a, "35");
		date(liver.findViewById(R.id.edt_ALT_c), 2016, 9, 1);
		done(host, liver);
		date(v.findViewById(R.id.tv_tab4_dian_date), 2016, 9, 2);
		entry(host, v.findViewById(R.id.edt_tab4_dian), "服碘后全身碘显像", "未见异常摄碘");
		click(v, R.id.btn_tab4_tijiao);
		confirm();
		assertTrue(TestUsers.await(() -> RecheckApi.records(store, u.userId).size() == 3));
		List<Map<String, Object>> recs = RecheckApi.records(store, u.userId);
		assertEquals("未见异常摄碘", ((Map<?, ?>) recs.get(1).get("i131Data")).get("iodine_imaging_val"));
		assertEquals("item007 4", recs.get(2).get("itemId") + " " + recs.get(2).get("i131Type"));
	}

	// ---- helpers

	/** A logged-in patient whose record (I131 + TSH, surgery months ago) the app saved; pay status read as the app does. */
	Store.User patient(boolean paid, int months) throws Exception {
		Store.User u = TestUsers.loggedIn();
		if (paid) {
			store.markPaid(u.userId);
		}
		String[] d = new String[46];
		Arrays.fill(d, "-1");
		d[0] = "张丽";
		d[1] = "2";
		d[4] = "1975-05-01";
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -months);
		c.add(Calendar.DAY_OF_MONTH, -1);
		d[5] = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		d[7] = "T3";
		d[8] = "N1a";
		d[9] = "M0";
		d[22] = "1";
		CustomHttpClient.getInstance(ctx()).execute(new Request(
				"http://192.168.1.3000:8080/Tt_App_Mmednet/ttquestionnaire/saveQuestionnaire.action")
				.setMethod(HttpMethod.Post).addParam("answerStr", TestGen.generateRecordString(d))
				.addParam("questionnaireId", "" + RecordApi.record(store, u.userId).get("questionnaireId"))
				.addParam("questionnaireStatus", "3").addParam("userId", u.userId));
		assertEquals("1", PlanApi.category(store, u.userId));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(TestUsers.await(() -> MainActivity.statusFlag == paid));
		return u;
	}

	static ManageFlowNewActivity host() {
		return Robolectric.buildActivity(ManageFlowNewActivity.class).setup().get();
	}

	static ReturnVisitFragment page(ManageFlowNewActivity host) {
		// Returns the first ReturnVisitFragment the host holds, or null when there is none.
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (f instanceof ReturnVisitFragment) {
				return (ReturnVisitFragment) f;
			}
		}
		return null;
	}

	/** The Intent checkItemBtn opens a plan item's form with. */
	static Intent item(Class<?> form, int id) {
		// The timeStr and id set here form the draft keys, e.g. "THYROIDDATA" + "2016-06-01" + 35.
		return new Intent(ctx(), form).putExtra("timeStr", "2016-06-01").putExtra("ItemName", "检查项目").putExtra("id", id);
	}

	/** Starts the screen the activity started last. */
	static <T extends Activity> T form(Activity from, Class<T> k) {
		// The class is asserted before building so a wrong screen fails with a clear message.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(k.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(k, i).setup().get();
	}

	/** Submits a form and hands its result back to the page. */
	static void done(Activity host, Activity form) {
		click(form, R.id.btn_submit);
		shadowOf(host).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		// Runs the main-thread work the result posted, such as the item's new colour.
		ShadowLooper.idleMainLooper();
	}

	/** A field of a form's saved draft. */
	static String draft(String key, String field) {
		return JSON.parseObject(SettingUtils.getSharedPreferences(ctx(), key, "")).getString(field);
	}

	static JSONObject row(String submit, String indexId) {
		// Returns the first row whose index_id matches, or null when none does.
		for (Object o : JSON.parseArray(submit)) {
			if (indexId.equals(((JSONObject) o).getString("index_id"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Takes a photo with the camera (the phone's storage mounted) as photo number n; its path. */
	static String camera(Activity form, int n) {
		// The shot's path depends on mounted external storage, and the provider registered here
		// answers the media lookup the camera start makes. n must be the current photo count,
		// because the add cell follows the last photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Scanner.class, "media");
		tap(form, R.id.gv_parent, n);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_camera), 0);
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No data is returned; the form already holds the path it asked the camera to write to.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		return Bimp.tempSelectBitmap.get(n).getImagePath();
	}

	/** The media scanner that starting the camera asks for the shot's content URI (Robolectric's media store lacks it). */
	public static class Scanner extends ContentProvider {
		/**
		 * Answers every call with the same content URI under EXTRA_STREAM; the other operations do
		 * nothing.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picture in the phone's media store; its path. */
	static String picture() {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "p1.jpg");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		// Inserts a media row with a relative path and reads back the DATA column, the file path
		// the album screens list.
		Uri uri = ctx().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = ctx().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToNext();
		String path = c.getString(0);
		c.close();
		return path;
	}

	/** Taps a date field and picks the date in the popup it opens. */
	static void date(View field, int year, int month, int day) {
		field.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) popup.findViewById(R.id.dp_select_date)).updateDate(year, month, day);
		click(popup, R.id.tv_select_ok);
	}

	/** Taps a text field of the page, types the text in TextEntryActivity and hands it back. */
	static void entry(Activity host, View field, String title, String value) {
		// The text field opens TextEntryActivity; its title must match the field's label.
		field.performClick();
		TextEntryActivity e = form(host, TextEntryActivity.class);
		assertEquals(title, text(e.findViewById(R.id.top_title)));
		text(e, R.id.tv_entry, value);
		click(e, R.id.top_confirm);
		shadowOf(host).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		// The returned text must be shown in the page's field.
		assertEquals(value, text(field));
	}

	/** The I131 footer's course spinner once the courses are loaded, else null. */
	static Spinner courses(View page) {
		Spinner s = (Spinner) page.findViewById(R.id.id_returnvisit_spinner);
		// Stays null until the spinner has an adapter, so a wait on it ends only once the courses
		// have loaded.
		return s == null || s.getAdapter() == null ? null : s;
	}

	static void confirm() {
		// Taps the confirm view of the newest dialog; id 0 makes click use that view itself.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit), 0);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the view with the id under root (root itself for 0). */
	static void click(View root, int id) {
		(id == 0 ? root : root.findViewById(id)).performClick();
	}

	/**
	 * performItemClick fires the listener without a row view, so only the position matters.
	 */
	static void tap(Activity a, int id, int position) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, 0);
	}

	static void check(Activity a, int id) {
		((CompoundButton) a.findViewById(id)).setChecked(true);
	}

	static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The TextViews under root showing text. */
	static List<TextView> find(View root, String text) {
		List<TextView> l = new ArrayList<TextView>();
		for (View t : all(root)) {
			if (t instanceof TextView && text.equals(text(t))) {
				l.add((TextView) t);
			}
		}
		return l;
	}

	/** The plan items of the list showing name. */
	static List<TextView> items(View root, String name) {
		List<TextView> l = new ArrayList<TextView>();
		for (TextView t : find(root, name)) {
			// Only these three ids are plan items, so headings or buttons with the same text are
			// left out.
			if (t.getId() == R.id.ItemText_one || t.getId() == R.id.ItemText_two || t.getId() == R.id.ItemText_three) {
				l.add(t);
			}
		}
		return l;
	}

	/** The texts shown under root, in order. */
	static List<String> texts(View root) {
		List<String> l = new ArrayList<String>();
		for (View t : all(root)) {
			// Only shown views count, so hidden stage parts do not disturb the order checks.
			if (t instanceof TextView && t.isShown()) {
				l.add(text(t));
			}
		}
		return l;
	}

	static List<View> all(View root) {
		// Pre-order walk: the root, then each child's whole subtree in turn, e.g. root with
		// children A(a1) and B gives [root, A, a1, B].
		List<View> l = new ArrayList<View>(Arrays.asList(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			l.addAll(all(((ViewGroup) root).getChildAt(i)));
		}
		return l;
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}
}
