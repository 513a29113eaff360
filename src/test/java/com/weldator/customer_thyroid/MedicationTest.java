/*
 * Drives the medication screens under Robolectric and checks both what they show and what the test
 * server recorded or serves back. Each test builds an activity from the Intent its launcher
 * recorded, taps views, and then takes the newest dialog or popup window from Robolectric's
 * shadows. The helpers therefore only work when called right after the tap that opens that window.
 * http() posts or reads the server directly, bypassing the app, either to seed a plan before a
 * screen opens or to read back a page after a submit.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldator.customer_thyroid.receiver.NotificationView;
import com.weldator.customer_thyroid.ui.activity.HealderToolsActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;
import com.weldator.customer_thyroid.ui.activity.MyManageActivity;
import com.weldator.customer_thyroid.ui.activity.index.MedicineSetNewActivity;
import com.weldator.customer_thyroid.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import standin.StandIn;
import standin.Store;

/** Medication management, editing the plan and the older setup, against the stand-in server. */
@RunWith(StandInRunner.class)
public class MedicationTest {
	static final String ADVICE_501 = "左甲状腺素钠片每日早餐前半小时空腹服用，与钙片间隔4小时以上；定期复查甲功，按TSH结果调整剂量。";
	static final String PLAN = "[{\"drug_name\":\"硒酵母片（西维尔）\",\"period_time\":\"早,晚\",\"frequency\":\"每日两次\","
			+ "\"dose\":\"100 μg\",\"note\":\"餐后\"}]";

	/**
	 * A fresh user has the advice text but no plan, so the list is empty. The date arrows step
	 * back one day and forward again. A load that is cancelled and then followed by another tap
	 * still lets both requests reach the server. The history WebView points at the record list for
	 * this user id.
	 */
	@Test
	public void managementFromTheHubShowsTheAdviceTheDateArrowsAndTheHistoryPage() throws Exception {
		Store.User u = TestUsers.loggedIn();
		MyManageActivity manage = openManagement(false);
		final TextView advice = (TextView) manage.findViewById(R.id.actv_contraindications);
		assertTrue(TestUsers.await(() -> ADVICE_501.equals(advice.getText().toString())));
		assertEquals(0, ((ListView) manage.findViewById(R.id.list_view)).getAdapter().getCount());

		TextView date = (TextView) manage.findViewById(R.id.txt_date);
		// One day in milliseconds (86,400,000); the L suffix keeps the arithmetic in long so it
		// can be subtracted from currentTimeMillis().
		long day = 24L * 3600 * 1000;
		clickAndLoad(manage.findViewById(R.id.btn_left));
		assertEquals(DateUtils.getDate(System.currentTimeMillis() - day, "yyyy-MM-dd"), date.getText().toString());
		clickAndLoad(manage.findViewById(R.id.btn_right));
		assertEquals(DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"), date.getText().toString());
		final int served = StandIn.get().log().size(); // backing out of a load and tapping again: both answers come in
		manage.findViewById(R.id.btn_left).performClick();
		ShadowDialog.getLatestDialog().cancel();
		manage.findViewById(R.id.btn_right).performClick();
		// The log entries after the count taken above are joined by toString() and split on
		// "medical_records" with limit -1, so trailing pieces are kept; two matching requests give
		// three pieces.
		assertTrue(TestUsers.await(() -> StandIn.get().log().subList(served, StandIn.get().log().size()).toString()
				.split("medical_records", -1).length == 3));
		// Gives the later answer time to arrive, then runs the queued main-thread work so txt_date
		// holds what that answer set.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"), date.getText().toString());

		String url = shadowOf((WebView) manage.findViewById(R.id.wv_register_web)).getLastLoadedUrl();
		assertEquals("https://thyroid-app.example/thadmin/rm/app/recordListCh?chUserId=" + u.userId + "&req_sour=1", url);
		// The page the WebView would show is fetched directly; a user with no records gets the
		// empty-history text.
		assertTrue(http(url, null).contains("暂无服药记录"));

		new NotificationView().showNotification(1, manage); // 用药管理方案已被调整: opens medication management
		// The first notification posted must open MyManageActivity when tapped.
		Notification n = shadowOf((NotificationManager) manage.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(MyManageActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * An unpaid user only gets the refusal toast from chaozuo and no screen starts. After paying,
	 * the edit screen opens, two drugs are added and one is deleted, and the plan is submitted.
	 * Management then lists the saved entry for today, nothing for earlier days, and the history
	 * page shows the kept drug but not the deleted one.
	 */
	@Test
	public void editingThePlanIsGatedAndWhatIsSubmittedIsWhatManagementShows() throws Exception {
		TestUsers.loggedIn();
		MyManageActivity manage = openManagement(false);
		manage.findViewById(R.id.chaozuo).performClick();
		assertEquals("您好，只有购买包年套餐后才能继续操作。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(manage).getNextStartedActivity());

		Store.User u = TestUsers.loggedIn();
		StandIn.get().store.markPaid(u.userId);
		// The server now reports the user as paid, so openManagement must see statusFlag turn
		// true.
		manage = openManagement(true);
		manage.findViewById(R.id.chaozuo).performClick();
		Intent edit = shadowOf(manage).getNextStartedActivity();
		assertEquals(MedicineSetNewActivity.class.getName(), edit.getComponent().getClassName());
		MedicineSetNewActivity set = Robolectric.buildActivity(MedicineSetNewActivity.class, edit).setup().get();
		final ListView list = (ListView) set.findViewById(R.id.lv_therape);
		// Waits for the loading dialog the edit screen showed while fetching the current plan, so
		// rows are added after the server's rows are in place.
		awaitLoaded();
		// count "两次" gives "一次两次三次".indexOf("两次") / 2 = 2 / 2 = 1, the second entry of the
		// frequency popup.
		addDrug(set, 1, "两次", "50");
		addDrug(set, 4, "一次", "2");
		// Two added drugs plus one more row; the third test sees 2 rows for a one-drug plan, so
		// the adapter always carries one row beyond the drugs.
		assertEquals(2 + 1, list.getAdapter().getCount());
		row(list, 1).findViewById(R.id.ll_deltet_item).performClick(); // the newest: 维生素D
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 now holds the remaining added drug: its name is shown in drug_time, its periods in
		// drug_remarks, and the typed dose "50" gets " μg" appended.
		assertEquals("硒酵母片（西维尔）", ((TextView) row(list, 1).findViewById(R.id.drug_time)).getText().toString());
		assertEquals("早,中", ((TextView) row(list, 1).findViewById(R.id.drug_remarks)).getText().toString());
		assertEquals("50 μg", ((TextView) row(list, 1).findViewById(R.id.dosage)).getText().toString());

		set.findViewById(R.id.top_title_right).performClick();
		// Confirms the submit dialog; the success toast arrives only after the server answers.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestUsers.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		set.findViewById(R.id.top_return).performClick();
		// Hands the edit screen's result back to management with result code 1, which makes it
		// reload today's list.
		shadowOf(manage).receiveResult(edit, 1, shadowOf(set).getResultIntent());
		final ListView today = (ListView) manage.findViewById(R.id.list_view);
		assertTrue(TestUsers.await(() -> today.getAdapter().getCount() == 1));
		View r = row(today, 0);
		// The ids hold other fields than their names suggest: drug_name shows the frequency and
		// tv_beizhu the note.
		assertEquals("每日两次", ((TextView) r.findViewById(R.id.drug_name)).getText().toString());
		assertEquals("餐前", ((TextView) r.findViewById(R.id.tv_beizhu)).getText().toString());
		clickAndLoad(manage.findViewById(R.id.btn_left)); // submitted today: no plan the day before
		assertEquals(0, today.getAdapter().getCount());
		// A second step back lands on two days ago, 2 × 86,400,000 ms before now.
		clickAndLoad(manage.findViewById(R.id.btn_left));
		assertEquals(DateUtils.getDate(System.currentTimeMillis() - 2 * 24L * 3600 * 1000, "yyyy-MM-dd"),
				((TextView) manage.findViewById(R.id.txt_date)).getText().toString());
		String page = http(shadowOf((WebView) manage.findViewById(R.id.wv_register_web)).getLastLoadedUrl(), null);
		// The history page reflects exactly what was submitted, so the drug deleted before
		// submitting is absent.
		assertTrue(page.contains("当前服药") && page.contains("硒酵母片（西维尔）") && !page.contains("维生素D"));
	}

	/**
	 * A one-drug plan is seeded on the server first, so the edit screen lists two rows. The add
	 * dialog then refuses, in turn, a missing dose, periods that do not match the frequency, the
	 * plan's own drug at its own dose, and an empty custom drug name.
	 */
	@Test
	public void theDrugDialogRefusesNoDoseAMismatchedCountADuplicateAndAnEmptyOtherName() throws Exception {
		Store.User u = TestUsers.loggedIn();
		// Posts PLAN for this user the way the app's own submit would, URL-encoded as one form
		// field.
		http("http://api.example/p/tt/manage/process/drugdatacommit", "userid=" + u.userId + "&medicDetails="
				+ URLEncoder.encode(PLAN, "UTF-8"));
		MedicineSetNewActivity set = Robolectric.buildActivity(MedicineSetNewActivity.class).setup().get();
		final ListView list = (ListView) set.findViewById(R.id.lv_therape);
		assertTrue(TestUsers.await(() -> list.getAdapter().getCount() == 2));
		Dialog d = addDrug(set, 1, null, "");
		// An empty dose is checked before anything else.
		assertEquals("剂量还没填写！", ShadowToast.getTextOfLatestToast());
		((CheckBox) d.findViewById(R.id.cb_show_cycle3)).setChecked(true);
		((EditText) d.findViewById(R.id.et_unit_name)).setText("100");
		d.findViewById(R.id.btn_dialog_ok).performClick();
		// One checked period box against the current frequency is refused before the duplicate
		// check runs.
		assertEquals("您填写的服药时间段与频次不对应!", ShadowToast.getTextOfLatestToast());
		pick(d, R.id.rl_drug_name_one, 1); // 两次: 早, 中
		d.findViewById(R.id.cb_show_cycle2).performClick();
		d.findViewById(R.id.cb_show_cycle3).performClick();
		d.findViewById(R.id.btn_dialog_ok).performClick(); // 早, 晚 and 100 μg: the drug of the plan
		assertEquals("不能添加相同的药品名跟剂量!", ShadowToast.getTextOfLatestToast());
		// A refused add keeps the dialog open so the entries can be corrected.
		assertTrue(d.isShowing());

		// Entry 4 opens a second dialog for typing the drug's name, the same one addDrug fills in.
		pick(d, R.id.rl_drug_name, 4);
		Dialog other = ShadowDialog.getLatestDialog();
		other.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("药品名称不能为空!", ShadowToast.getTextOfLatestToast());
		other.findViewById(R.id.iv_return_dismiss).performClick();
		// Closing the name dialog without a name leaves the add dialog on a listed drug, and
		// nothing was added: the list keeps its two rows.
		assertEquals("左甲状腺素钠片（优甲乐）", ((TextView) d.findViewById(R.id.tv_drug_name)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * The older setup hides the list and shows a toast until a medical record is saved, and it
	 * refuses pathology answer "3". With answer "1" and a seeded two-drug plan it edits a dose and
	 * a timing, adds a drug, rejects a duplicate, deletes a drug and submits. Reopening it and
	 * reading the plan from the server shows the result.
	 */
	@Test
	public void olderSetupNeedsARecordThenEditsAddsAndSubmits() throws Exception {
		Store.User u = TestUsers.loggedIn();
		MedicineSetActivity set = openOlderSetup();
		assertTrue(TestUsers.await(() -> "请先填写和提交病历录入".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, set.findViewById(R.id.lv_therape).getVisibility());

		// Saves the record with pathology "3", then reopens the screen so it reads that record.
		saveRecord(u, "3");
		set = openOlderSetup();
		assertTrue(TestUsers.await(() -> "髓样癌患者不能进行药品设置!".equals(ShadowToast.getTextOfLatestToast())));

		u = TestUsers.loggedIn();
		saveRecord(u, "1");
		// Replacing the closing "}]" of PLAN with "},{…}]" appends a second drug, so the posted
		// array has two elements.
		http("http://api.example/p/tt/manage/process/drugdatacommit", "userid=" + u.userId + "&medicDetails="
				+ URLEncoder.encode(PLAN.replace("}]", "},{\"drug_name\":\"碳酸钙D3片\",\"period_time\":\"中\","
						+ "\"frequency\":\"每日一次\",\"dose\":\"600 mg\",\"note\":\"餐后\"}]"), "UTF-8"));
		final MedicineSetActivity old = openOlderSetup();
		// totleListBig holds one group per drug; the first group has two entries, matching PLAN's
		// two periods, and its second entry reminds at 18:00.
		assertTrue(TestUsers.await(() -> old.totleListBig.size() == 2));
		assertEquals(2, old.totleListBig.get(0).size());
		assertEquals("18:00", old.totleListBig.get(0).get(1).getRemindTime());
		old.findViewById(R.id.tv_text_change_ok).performClick(); // 编辑: rows become editable
		ListView list = (ListView) old.findViewById(R.id.lv_therape);
		row(list, 1).findViewById(R.id.ll_modify_drug_message).performClick();
		Dialog modify = ShadowDialog.getLatestDialog();
		((EditText) modify.findViewById(R.id.et_drug_name)).setText("150");
		modify.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("150", old.totleListBig.get(0).get(0).getDosage());

		row(list, 1).findViewById(R.id.ll_therape_child_function_two).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Item 3 of the timing list sets the timing of that same first entry.
		assertEquals("睡前", old.totleListBig.get(0).get(0).getTimeDesStr());

		Dialog add = addDialog(old);
		add.findViewById(R.id.ll_date_back_view_two).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 每日两次
		add.findViewById(R.id.btn_dialog_ok).performClick(); // the drug the dialog preselects, with its unit
		// The new drug is listed above the existing ones, so it now fills row 1.
		assertEquals("左甲状腺素钠片（优甲乐）", ((TextView) row(list, 1).findViewById(R.id.tv_therape_child_name_two)).getText().toString());
		Dialog twice = addDialog(old);
		twice.findViewById(R.id.ll_date_back_view).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 硒酵母片（西维尔）, in the plan
		twice.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("不能添加相同药品", ShadowToast.getTextOfLatestToast());
		twice.dismiss();

		old.findViewById(R.id.top_return).performClick();
		// The test leaves this prompt unanswered and keeps editing on the same screen.
		assertEquals("您目前有正在编辑的药品还未提交，是否确定返回？", LoginTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
		row(list, 3).findViewById(R.id.ll_delete_item).performClick(); // the second drug
		old.findViewById(R.id.top_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestUsers.await(() -> "数据成功推给医生".equals(ShadowToast.getTextOfLatestToast())));
		// After the submit the new drug is group 0, so the first original drug, with dose 150 and
		// timings 睡前/餐后, moves to group 1.
		final MedicineSetActivity again = openOlderSetup(); // the plan as submitted
		assertTrue(TestUsers.await(() -> again.totleListBig.size() == 2));
		assertEquals("左甲状腺素钠片（优甲乐）", again.totleListBig.get(0).get(1).getDrugName());
		assertEquals("150", again.totleListBig.get(1).get(0).getDosage());
		assertEquals("睡前", again.totleListBig.get(1).get(0).getTimeDesStr());
		assertEquals("餐后", again.totleListBig.get(1).get(1).getTimeDesStr());
		// state=0 reads the current plan; it has the edited dose with its unit, lacks the deleted
		// 碳酸钙 drug, and has the added drug at the dialog's preselected 1 μg and periods 早,中.
		String plan = http("http://api.example/p/tt/manage/process/medical_records", "state=0&userid=" + u.userId);
		assertTrue(plan.contains("150 μg") && plan.contains("早,晚") && !plan.contains("碳酸钙"));
		assertTrue(plan.contains("优甲乐") && plan.contains("1 μg") && plan.contains("早,中"));
	}

	/** The older setup's add dialog once it shows the server's drug list. */
	static Dialog addDialog(MedicineSetActivity old) throws Exception {
		// The dialog fetches its drug list from the server; a non-empty tv_drug_name is the sign
		// that it has arrived.
		old.findViewById(R.id.ll_add_delete_class_edit).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		final TextView drug = (TextView) add.findViewById(R.id.tv_drug_name);
		assertTrue(TestUsers.await(() -> drug.length() > 0));
		return add;
	}

	/** Tab 0 of the main screen (annual package status read), its 用药管理 row, and the screen it starts. */
	static MyManageActivity openManagement(final boolean paid) throws Exception {
		// Set to the opposite of the expected value first, so the wait below passes only after
		// MainActivity has overwritten it with the status the server reported; a stale value would
		// otherwise pass at once.
		MainActivity.statusFlag = !paid;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestUsers.await(() -> MainActivity.statusFlag == paid));
		main.findViewById(R.id.rl_medication_manage).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyManageActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MyManageActivity.class, next).setup().get();
	}

	/**
	 * Opens the older setup from HealderToolsActivity's tv_medicine_set row, with whatever Intent
	 * that tap recorded.
	 */
	static MedicineSetActivity openOlderSetup() throws Exception {
		HealderToolsActivity tools = Robolectric.buildActivity(HealderToolsActivity.class).setup().get();
		tools.findViewById(R.id.tv_medicine_set).performClick();
		Intent next = shadowOf(tools).getNextStartedActivity();
		return Robolectric.buildActivity(MedicineSetActivity.class, next).setup().get();
	}

	/** Opens 添加, picks drug d and count (null: as is), types the dose and taps OK; returns the dialog. */
	static Dialog addDrug(Activity a, int drug, String count, String dose) {
		// The dialog must be the newest one, so this tap comes first.
		a.findViewById(R.id.ll_add_delete_class_edit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		pick(d, R.id.rl_drug_name, drug);
		// Entry 4 is the one that asks for a typed name, entered here as 维生素D.
		if (drug == 4) {
			Dialog other = ShadowDialog.getLatestDialog();
			((EditText) other.findViewById(R.id.et_drug_name)).setText("维生素D");
			other.findViewById(R.id.btn_dialog_ok).performClick();
		}
		if (count != null) {
			// Positions come from the six-character string two characters at a time: "一次" → 0,
			// "两次" → 1, "三次" → 2.
			pick(d, R.id.rl_drug_name_one, "一次两次三次".indexOf(count) / 2);
		}
		((EditText) d.findViewById(R.id.et_unit_name)).setText(dose);
		d.findViewById(R.id.btn_dialog_ok).performClick();
		return d;
	}

	/** Taps a row of the dialog, then entry pos of the popup list it opens. */
	static void pick(Dialog d, int rowId, int pos) {
		// The popup must be the newest window the application opened, so the row tap comes first.
		d.findViewById(rowId).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) pop.getContentView();
		// The entry is built through the adapter, and the click goes to its tv_doctor_list_item
		// child, where the listener sits.
		l.getAdapter().getView(pos, null, l).findViewById(R.id.tv_doctor_list_item).performClick();
	}

	/** Taps a view that reloads, and waits until the loading dialog it shows is gone. */
	static void clickAndLoad(View v) throws Exception {
		v.performClick();
		awaitLoaded();
	}

	static void awaitLoaded() throws Exception {
		// The newest dialog is taken to be the loading one; this only holds when the caller's tap
		// has just shown it.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(TestUsers.await(() -> !loading.isShowing()));
	}

	static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	/** The medical record as MedicalRecordEntryActivity saves it, with pathology (q0000002) only. */
	static void saveRecord(Store.User u, String pathology) throws Exception {
		String m = http("http://api.example/p/thadmin/viewTtManager", "userId=" + u.userId);
		String id = com.alibaba.fastjson.JSON.parseObject(m).getJSONObject("data").getString("currentQuestionnaireId");
		http("http://192.168.1.3000:8080/Tt_App_Mmednet/ttquestionnaire/saveQuestionnaire.action", "questionnaireStatus=3"
				+ "&questionnaireId=" + id + "&userId=" + u.userId + "&answerStr=" + URLEncoder.encode("q0000002,,," + pathology + "|", "UTF-8"));
	}

	/** GET (form null) or POST a form to the stand-in server, as the app's client does; the body. */
	static String http(String url, String form) throws Exception {
		// HttpURLConnection sends a POST once output is enabled and a body is written;
		// getInputStream throws on error statuses, so a refused request fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Copies until read returns -1 at the end of the stream; the body is then decoded as
			// UTF-8.
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
		}
		return b.toString("UTF-8");
	}
}
