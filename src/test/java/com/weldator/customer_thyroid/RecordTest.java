/*
 * Checks, through Robolectric activities and the shared server's store, how a logged-in user
 * enters a medical record, views it on the file screen, edits it within 48 hours and opens a saved
 * entry. Each test starts from TestUsers.loggedIn and opens the main screen with hub, which waits
 * until that screen has read the user's progress. Tests then move between screens by taking the
 * Intent each click starts and building the target activity from it. The helpers fill, menu,
 * number, date and popup play the user's input on the entry form, and results are checked both on
 * screen and in the store through RecordApi.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldator.customer_thyroid.ui.activity.ExamineRecordActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFileActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.MedicalRecordEntryActivity;
import com.weldator.customer_thyroid.ui.activity.MyManageActivity;
import com.weldator.customer_thyroid.ui.activity.city.CityItemActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.RecordApi;
import standin.StandIn;
import standin.Store;

/** The management hub (tab 0), entering the medical record, my file with its 48-hour edit, reading a record. */
@RunWith(StandInRunner.class)
public class RecordTest {
	/**
	 * One store object serves every test in the JVM, so no test assumes it is empty; each makes a
	 * new user and reads back only that user's data by userId.
	 */
	private final Store store = StandIn.get().store;

	@Test
	public void hubOpensRecordEntryForANewUserThenMyFileAndTheManagementScreens() throws Exception {
		Store.User u = TestUsers.loggedIn();
		// With this preference set to true for the user, the hub is expected to show
		// iv_recheck_hong while iv_pharmacy_hong stays gone.
		SettingUtils.setEditor(ctx(), "ifshowrecheckhong" + u.userId, true);
		MainActivity main = hub(0);
		// The questionnaire id the hub wrote to preferences must match the one the store holds for
		// this user, even before any record is entered.
		assertEquals(RecordApi.record(store, u.userId).get("questionnaireId"), pref("questionnaireId"));
		assertEquals("病历录入", text(main, R.id.tv_my_file));
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_recheck_hong).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_pharmacy_hong).getVisibility());
		// A user with no record yet is sent to the entry form from the file row; after enterRecord
		// the same row leads to ManageFileActivity instead.
		assertEquals(MedicalRecordEntryActivity.class.getName(), click(main, R.id.rl_my_file).getComponent().getClassName());

		enterRecord(main, 0);
		// questionnaireFlag goes from 0 to 2 once a record is saved, and the hub's label and
		// management state change with it.
		main = hub(2);
		assertEquals("我的病历", text(main, R.id.tv_my_file));
		assertEquals("管理状态：待确认", text(main, R.id.tv_manage_state));
		assertEquals(ManageFileActivity.class.getName(), click(main, R.id.rl_my_file).getComponent().getClassName());
		assertEquals(ManageFlowNewActivity.class.getName(), click(main, R.id.rl_recheck_manage).getComponent().getClassName());
		assertEquals(MyManageActivity.class.getName(), click(main, R.id.rl_medication_manage).getComponent().getClassName());
	}

	@Test
	public void recordEntryTakesEveryFieldAndItsPickersSavesAndOpensRecheckManagement() throws Exception {
		Store.User u = TestUsers.loggedIn();
		// Pathology item 0 is one the form accepts; compare item 3 in the refusal test.
		enterRecord(hub(0), 0);
		Map<String, String> saved = RecordApi.answers(store, u.userId);
		assertEquals("张三", saved.get("q1000001"));
		// Expected values follow from fill: sex item 1 saves "2", the height wheels 1,6,5 give
		// "165", the weight wheels 0,5,8 give "58" without the leading zero, and the date pickers
		// take zero-based months, so month 4 becomes "05" and month 2 becomes "03".
		assertEquals("2", saved.get("q1000002"));
		assertEquals("165", saved.get("q1000003"));
		assertEquals("58", saved.get("q1000004"));
		assertEquals("1980-05-12", saved.get("q1000005"));
		assertEquals("2016-03-01", saved.get("q1000006"));
		assertEquals("北京市朝阳区", saved.get("q1000007"));
		// Menu items T 4, N 1 and M 0 are saved as T4a, N1a and M0.
		assertEquals("T4a", saved.get("q1000008"));
		assertEquals("N1a", saved.get("q1000009"));
		assertEquals("M0", saved.get("q1000010"));
		// "3" is the value fill types into the last lymph-node field, txt_VIqu_select2 (index 11
		// of its loop).
		assertEquals("3", saved.get("q2000012"));
		assertEquals("1", saved.get("q0000002"));
		assertEquals("1.5", saved.get("q0000003"));
		assertEquals("1", saved.get("q0000004"));
		assertEquals("2", saved.get("q0000005"));
		assertEquals("0.2", saved.get("q0000009"));
		assertEquals("-1", saved.get("q0000010"));
		assertEquals("-1", saved.get("q0000015"));
		assertEquals(RecordApi.record(store, u.userId).get("questionnaireId"), pref("questionnaireId"));
	}

	@Test
	public void recordEntryRefusesMissingFieldsAndUndifferentiatedCancer() throws Exception {
		Store.User u = TestUsers.loggedIn();
		// No Intent is passed, so the form is built bare; clicking save with nothing typed fails
		// on the first check, the name.
		MedicalRecordEntryActivity entry = Robolectric.buildActivity(MedicalRecordEntryActivity.class).setup().get();
		entry.findViewById(R.id.btn_start).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		// Pathology item 3 with every field filled leaves the pathology check as the only refusal.
		fill(entry, 3);
		((EditText) entry.findViewById(R.id.txt_VIqu_select2)).setText("");
		entry.findViewById(R.id.btn_start).performClick();
		assertEquals("淋巴结数量必须全部填写", ShadowToast.getTextOfLatestToast());
		((EditText) entry.findViewById(R.id.txt_VIqu_select2)).setText("3");
		entry.findViewById(R.id.btn_start).performClick();
		assertEquals("根据您提供的信息，不建议进行术后管理，请到医院就医。", ShadowToast.getTextOfLatestToast());
		// A refused save starts no activity and writes no answers, so awaitStarted times out with
		// null and the store holds nothing for the user.
		assertNull(TestUsers.awaitStarted(entry));
		assertNull(RecordApi.answers(store, u.userId));
	}

	@Test
	public void choosingTheSexAfterAnsweringLymphNodeSpreadKeepsTheAnswer() throws Exception {
		Store.User u = TestUsers.loggedIn();
		Intent open = click(hub(0), R.id.rl_my_file);
		MedicalRecordEntryActivity entry = Robolectric.buildActivity(MedicalRecordEntryActivity.class, open).setup().get();
		fill(entry, 0);
		// Changing the sex after fill has answered the later fields must not reset them; q0000004
		// still holds "1" as in the test where the sex stays female.
		menu(entry, R.id.group_layout_02, 0); // 男
		entry.findViewById(R.id.btn_start).performClick();
		assertEquals(ManageFlowNewActivity.class.getName(), TestUsers.awaitStarted(entry).getComponent().getClassName());
		assertEquals("1", RecordApi.answers(store, u.userId).get("q0000004"));
	}

	@Test
	public void myFileShowsTheCaseHistoryAndWithin48HoursAnEditReloadsAndSavesTheRecord() throws Exception {
		Store.User u = TestUsers.loggedIn();
		enterRecord(hub(0), 0);
		ManageFileActivity file = myFile(hub(2));
		assertEquals("女", text(file, R.id.txt_sex));
		assertEquals("165cm", text(file, R.id.txt_height));
		assertEquals("北京市朝阳区", text(file, R.id.txt_address));
		// After the first record the list holds a header row and one record row.
		assertEquals(2, ((ListView) file.findViewById(R.id.lv_file)).getAdapter().getCount()); // header + one record

		// The title's right button asks about the 48-hour edit; confirming starts the entry form
		// with a new questionnaire id, which must differ from the saved one.
		file.findViewById(R.id.top_title_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的病历在48小时内可以进行修改！", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = TestUsers.awaitStarted(file);
		int newId = next.getIntExtra("currentQuestionnaireId", 0);
		assertNotEquals(pref("questionnaireId"), newId);

		MedicalRecordEntryActivity edit = Robolectric.buildActivity(MedicalRecordEntryActivity.class, next).setup().get();
		// The form loads the old answers from the server asynchronously, so the test waits until
		// the name field is filled before checking.
		assertTrue(TestUsers.await(() -> "张三".equals(text(edit, R.id.edt_username))));
		assertEquals("病历修改", text(edit, R.id.top_title));
		assertEquals("北京市朝阳区", text(edit, R.id.txt_address_select));
		// Leaving the edit form with the return button is refused with a dialog instead of
		// finishing.
		edit.findViewById(R.id.top_return).performClick(); // leaving unsaved is refused
		assertEquals("请先进行开通服务操作！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) edit.findViewById(R.id.edt_username)).setText("张三丰");
		edit.findViewById(R.id.btn_start).performClick();
		assertEquals(ManageFlowNewActivity.class.getName(), TestUsers.awaitStarted(edit).getComponent().getClassName());
		assertEquals("张三丰", RecordApi.answers(store, u.userId).get("q1000001"));
		// Saving the edit makes the new id the current one in preferences, and the file list then
		// shows the header plus two records, so the earlier record is kept.
		assertEquals(newId, pref("questionnaireId"));

		file = myFile(hub(2));
		assertEquals("张三丰", text(file, R.id.txt_name));
		assertEquals(3, ((ListView) file.findViewById(R.id.lv_file)).getAdapter().getCount());
	}

	@Test
	public void after48HoursMyFileRefusesTheEdit() throws Exception {
		Store.User u = TestUsers.loggedIn();
		enterRecord(hub(0), 0);
		// 49 * 3600 * 1000L = 176,400,000 ms puts the save time one hour past the limit; the long
		// literal keeps the product in long arithmetic.
		RecordApi.record(store, u.userId).put("savedAt", System.currentTimeMillis() - 49 * 3600 * 1000L);
		// With the save backdated, the hub is expected to report questionnaireFlag 1 rather than
		// 2.
		ManageFileActivity file = myFile(hub(1));
		file.findViewById(R.id.top_title_right).performClick();
		assertEquals("超过48小时，不允许修改病例!", ShadowToast.getTextOfLatestToast());
		// The refusal is a toast only; no activity is started.
		assertNull(shadowOf(file).getNextStartedActivity());
	}

	@Test
	public void aCaseHistoryRowShowsTheSavedRecord() throws Exception {
		TestUsers.loggedIn();
		MedicalRecordEntryActivity entry = Robolectric.buildActivity(MedicalRecordEntryActivity.class,
				click(hub(0), R.id.rl_my_file)).setup().get();
		fill(entry, 0);
		((EditText) entry.findViewById(R.id.edt_i_select)).setText("30");
		entry.findViewById(R.id.txt_T_select).performLongClick(); // a long press opens the menu too
		// Item 3 chosen after the long press shows as "3" in txt_T_select on the record screen,
		// replacing the item 4 that fill chose.
		entry.onContextItemSelected(new RoboMenuItem(3));
		entry.findViewById(R.id.btn_start).performClick();
		assertNotNull(TestUsers.awaitStarted(entry));
		ManageFileActivity file = myFile(hub(2));
		ListView list = (ListView) file.findViewById(R.id.lv_file);
		// Position 1 is the first record under the header; clicking its row starts the record
		// screen with the questionnaireId extra.
		list.getAdapter().getView(1, null, list).performClick();
		Intent next = shadowOf(file).getNextStartedActivity();
		assertEquals(pref("questionnaireId"), next.getIntExtra("questionnaireId", 0));

		ExamineRecordActivity record = Robolectric.buildActivity(ExamineRecordActivity.class, next).setup().get();
		// The record screen loads from the server, so the test waits on the address before reading
		// the other fields.
		assertTrue(TestUsers.await(() -> "北京市朝阳区".equals(text(record, R.id.txt_address_select))));
		assertEquals("张三", text(record, R.id.edt_username));
		assertEquals("女", text(record, R.id.txt_sex_select));
		assertEquals("165cm", text(record, R.id.txt_height_select));
		assertEquals("1980-05-12", text(record, R.id.txt_birthday_select));
		assertEquals("3", text(record, R.id.txt_T_select));
		assertEquals("乳头状癌", text(record, R.id.txt_a_select));
		assertEquals("30%", text(record, R.id.edt_i_select));
		assertEquals("3", text(record, R.id.tv_total_select));
	}

	/** Tab 0 of the main screen once it has read the user's progress (questionnaireFlag as expected). */
	private MainActivity hub(final int flag) throws Exception {
		// ttId is reset to 0 so that the wait below ends only once MainActivity has written a
		// nonzero ttId from a fresh server reply, not on a value left by an earlier screen.
		SettingUtils.setEditor(ctx(), "ttId", 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestUsers.await(() -> pref("ttId") != 0));
		// The flag is read only after that wait; tests pass 0 for a new user, 2 right after saving
		// and 1 when the save is older than 48 hours.
		assertEquals(flag, pref("questionnaireFlag"));
		return main;
	}

	/** From the hub: record entry filled in and saved; recheck management opens. */
	private void enterRecord(MainActivity main, int pathology) throws Exception {
		Intent open = click(main, R.id.rl_my_file);
		MedicalRecordEntryActivity entry = Robolectric.buildActivity(MedicalRecordEntryActivity.class, open).setup().get();
		fill(entry, pathology);
		entry.findViewById(R.id.btn_start).performClick();
		// Saving starts ManageFlowNewActivity only after the server replies, hence awaitStarted
		// instead of reading the next Intent at once.
		assertEquals(ManageFlowNewActivity.class.getName(), TestUsers.awaitStarted(entry).getComponent().getClassName());
	}

	private ManageFileActivity myFile(MainActivity main) throws Exception {
		final ManageFileActivity file = Robolectric.buildActivity(ManageFileActivity.class, click(main, R.id.rl_my_file))
				.setup().get();
		// An empty name means the file is not loaded yet; the wait gives up after about five
		// seconds.
		assertTrue(TestUsers.await(() -> text(file, R.id.txt_name).length() > 0));
		return file;
	}

	/** Every field as a user fills it: menus, number and date pickers, the place from CityItemActivity. */
	private static void fill(MedicalRecordEntryActivity a, int pathology) {
		((EditText) a.findViewById(R.id.edt_username)).setText("张三");
		menu(a, R.id.group_layout_02, 1); // 女
		// The three wheels are hundreds, tens and ones: 1,6,5 gives 165.
		number(a, R.id.group_layout_03, 1, 6, 5);
		number(a, R.id.group_layout_04, 0, 5, 8);
		// DatePicker months are zero-based: 4 is May, giving 1980-05-12.
		date(a, R.id.group_layout_05, 1980, 4, 12);
		date(a, R.id.group_layout_06, 2016, 2, 1);
		a.findViewById(R.id.group_layout_07).performClick();
		// The place row starts CityItemActivity for a result; the test runs that activity, picks
		// list position 2 and hands its result Intent back to the form, as the system would.
		Intent pick = shadowOf(a).getNextStartedActivity();
		CityItemActivity city = Robolectric.buildActivity(CityItemActivity.class, pick).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.lv_city);
		cities.performItemClick(null, 2, 2); // 北京市 朝阳区
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		menu(a, R.id.txt_T_select, 4); // 4a
		menu(a, R.id.txt_N_select, 1); // 1a
		menu(a, R.id.txt_M_select, 0);
		int[] lymph = { R.id.txt_Iqu_select, R.id.txt_Iqu_select2, R.id.txt_IIqu_select, R.id.txt_IIqu_select2,
				R.id.txt_IIIqu_select, R.id.txt_IIIqu_select2, R.id.txt_IVqu_select, R.id.txt_IVqu_select2,
				R.id.txt_Vqu_select, R.id.txt_Vqu_select2, R.id.txt_VIqu_select, R.id.txt_VIqu_select2 };
		// i/2%2 + i%2*2 gives 0,2,1,3 for i = 0..3 and repeats every four fields, so the twelfth
		// field (i = 11) gets 1 + 2 = 3.
		for (int i = 0; i < lymph.length; i++) {
			((EditText) a.findViewById(lymph[i])).setText(String.valueOf(i / 2 % 2 + i % 2 * 2)); // 0,2,1,3...
		}
		// pathology picks the item of the group_layout_14 menu; the tests use 0 and 3.
		menu(a, R.id.group_layout_14, pathology);
		((EditText) a.findViewById(R.id.txt_b_select)).setText("1.5");
		((EditText) a.findViewById(R.id.edt_h_select)).setText("0.2");
		int[] yesNo = { R.id.btn_c, R.id.btn_d1, R.id.btn_e, R.id.btn_f1, R.id.btn_g, R.id.btn_j1, R.id.btn_k,
				R.id.btn_l1, R.id.btn_m, R.id.btn_five_a1, R.id.btn_five_b, R.id.btn_five_c1, R.id.btn_five_d,
				R.id.btn_five_e1, R.id.btn_five_f, R.id.btn_five_g1, R.id.btn_five_i, R.id.btn_five_j1 };
		// Each yes/no id is clicked once, in this order.
		for (int id : yesNo) {
			a.findViewById(id).performClick();
		}
	}

	/**
	 * The row click opens the context menu; the choice is then delivered directly with a
	 * RoboMenuItem whose id is the item index, since no real menu is tapped.
	 */
	private static void menu(MedicalRecordEntryActivity a, int row, int item) {
		a.findViewById(row).performClick();
		a.onContextItemSelected(new RoboMenuItem(item));
	}

	/**
	 * digits holds hundreds, tens and ones; fewer than three values would throw
	 * ArrayIndexOutOfBoundsException, and any more are ignored.
	 */
	private static void number(Activity a, int row, int... digits) {
		View popup = popup(a, row);
		int[] wheels = { R.id.np_select_hundreds, R.id.np_select_tens, R.id.np_select_ones };
		for (int i = 0; i < 3; i++) {
			((NumberPicker) popup.findViewById(wheels[i])).setValue(digits[i]);
		}
		// The wheel values take effect only when OK is clicked.
		popup.findViewById(R.id.tv_select_ok).performClick();
	}

	private static void date(Activity a, int row, int year, int month, int day) {
		View popup = popup(a, row);
		((DatePicker) popup.findViewById(R.id.dp_select_date)).updateDate(year, month, day);
		popup.findViewById(R.id.tv_select_ok).performClick();
	}

	private static View popup(Activity a, int row) {
		a.findViewById(row).performClick();
		// This is the latest popup shown anywhere in the application, so it must be read right
		// after the row click that opened it.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * An unset preference reads as 0, the same value hub resets ttId to.
	 */
	private static int pref(String name) {
		return SettingUtils.getSharedPreferences(ctx(), name, 0);
	}
}
