/*
 * Exercises the older consultation and instant-messaging screens: the IM ChatActivity, the
 * AdviceActivity thread, the friend and group profile pages, the team list, and MeDoctorFragment's
 * annual-fee payment. Each screen is built with Robolectric from the intent or extras its caller
 * would pass. Tests change server answers through the store (markPaid) and app preferences through
 * SettingUtils, then poll with TestUsers.await. Where a screen starts another, the started intent
 * is checked and, for some, built with AppRunner.start.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.weldator.customer_thyroid.bean.ChatMsgEntity;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.ui.activity.AdviceActivity;
import com.weldator.customer_thyroid.ui.activity.ChatImageShow;
import com.weldator.customer_thyroid.ui.activity.CheckDoctorList;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;
import com.weldator.customer_thyroid.ui.activity.PhotoAlbumActivity;
import com.weldator.customer_thyroid.ui.activity.WebActivity;
import com.weldator.customer_thyroid.ui.activity.pay.PayZFBActivity;
import com.weldator.customer_thyroid.ui.fragment.mydoctor.MeDoctorFragment;
import com.weldator.customer_thyroid.ui.im.ChatActivity;
import com.weldator.customer_thyroid.ui.im.FriendDetailActivity;
import com.weldator.customer_thyroid.ui.im.GroupDoctorDetailsActivity;
import com.weldator.customer_thyroid.ui.im.HXSDKHelper;
import com.weldator.customer_thyroid.ui.im.HXUserInfo;
import com.weldator.customer_thyroid.ui.im.HXUserInfoDao;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import standin.StandIn;
import standin.Store;

/** The older consultation and instant-messaging screens, each started as the app or its host starts it. */
@RunWith(StandInRunner.class)
public class ImConsultTest {

	@Test
	public void startLogsInToImAndCachesTheNamesThatLogoutClears() throws Exception {
		MyApplication.getInstance().logout(null); // the previous test's user
		Store.User u = TestUsers.loggedIn();
		// Opening a chat with an IM name and sending a message caches the doctor's local name for
		// the user.
		ChatActivity chat = chat("d501");
		send(chat, R.id.et_chat_content, R.id.btn_chat_send, "您好");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Once MainActivity is set up, the IM session belongs to the user's imUser.
		assertEquals(u.imUser, EMChatManager.getInstance().getCurrentUser());
		final HXUserInfoDao dao = new HXUserInfoDao(main);
		assertTrue(TestUsers.await(() -> dao.queryAll().size() == 1));
		HXUserInfo doctor = dao.getHXUserInfo("d501");
		assertEquals("王建国", doctor.localname);
		// The cached entry takes its name from the chat's LOCALNAME extra and is attached to the
		// user's id.
		assertEquals(u.userId, doctor.attchto);

		// The center tab's exit button logs out, which empties the name cache and ends the IM
		// login.
		main.findViewById(R.id.center_layout).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.btn_exit).performClick();
		assertEquals(0, dao.queryAll().size());
		assertFalse(HXSDKHelper.getInstance().isLogined());
	}

	@Test
	public void chatKeepsTheConversationAndRefusesAnEmptyMessage() throws Exception {
		TestUsers.loggedIn();
		ChatActivity chat = chat("d503");
		assertEquals("张丽", text(chat, R.id.txt_title));
		// A message of only a space is refused with a toast and not stored.
		send(chat, R.id.et_chat_content, R.id.btn_chat_send, " ");
		assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
		send(chat, R.id.et_chat_content, R.id.btn_chat_send, "术后第三天可以洗澡吗");

		// A fresh ChatActivity for the same doctor still holds the conversation, and only the real
		// message, so the count is 1.
		ListView again = (ListView) chat("d503").findViewById(R.id.lv_chat_messages);
		assertEquals(1, again.getAdapter().getCount());
		// getView with a null convertView inflates the row anew to read its text.
		View row = again.getAdapter().getView(0, null, again);
		assertEquals("术后第三天可以洗澡吗", text(row, R.id.tv_chat_message_content));
	}

	@Test
	public void adviceThreadSendsTextOnlyWithTheAnnualPackage() throws Exception {
		Store.User u = advisee();
		AdviceActivity advice = advice();
		// Without a plan, sending fails: a toast appears and the text stays in the field.
		send(advice, R.id.et_message, R.id.iv_send, "伤口有点痒");
		assertTrue(TestUsers.await(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("提交失败，请检查输入内容中是否包含表情以及网络是否畅通！", ShadowToast.getTextOfLatestToast());
		assertEquals("伤口有点痒", text(advice, R.id.et_message)); // kept to send again

		StandIn.get().store.markPaid(u.userId);
		String before = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		send(advice, R.id.et_message, R.id.iv_send, "伤口有点痒");
		ChatMsgEntity row = awaitRow(advice, 1);
		assertEquals("伤口有点痒", row.getText());
		assertEquals(1, row.getSender());
		String after = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		// The row's minute-precision date must fall between the two stamps; strings in yyyy-MM-dd
		// HH:mm order sort like the times they name, e.g. "…10:05" ≤ "…10:05" ≤ "…10:06".
		assertTrue(row.getDetailDateStr().compareTo(before) >= 0 && row.getDetailDateStr().compareTo(after) <= 0);
	}

	@Test
	public void adviceSendsAPhotoThatOpensFullSizeAndATipRowOpensMedicineSetup() throws Exception {
		Store.User u = advisee();
		StandIn.get().store.markPaid(u.userId);
		// The controller is kept so pause/resume can run onResume, which takes the path added to
		// Bimp.drr.
		ActivityController<AdviceActivity> screen = Robolectric.buildActivity(AdviceActivity.class).setup();
		AdviceActivity advice = screen.get();
		advice.findViewById(R.id.iv_take_pictures).performClick();
		assertEquals(PhotoAlbumActivity.class.getName(),
				shadowOf(advice).getNextStartedActivity().getComponent().getClassName());
		File photo = new File(advice.getCacheDir(), "wound.jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Bimp.drr.add(photo.getPath()); // picked in the album, which then closes
		screen.pause().resume();
		ListView list = (ListView) advice.findViewById(R.id.lv_msg_list);
		// Row 1's text is the URL of the uploaded photo, and the full-size screen must receive
		// that same URL.
		String url = awaitRow(advice, 1).getText();
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_chat_img).performClick();
		Intent show = shadowOf(advice).getNextStartedActivity();
		assertEquals(ChatImageShow.class.getName(), show.getComponent().getClassName());
		assertEquals(url, show.getStringExtra("imageUrl"));
		AppRunner.start(show).findViewById(R.id.iv_image).performClick();

		// the doctor's side writes a medication tip into the thread, and the push refreshes it
		CustomHttpClient.getInstance(advice).execute(new Request(
				"http://203.0.113.10:8080/Tt_App_Mmednet/ttConsult/commitTtThemeDetail.action")
				.setMethod(HttpMethod.Post).addParam("userId", u.userId).addParam("doctorId", "501")
				.addParam("contentType", "4").addParam("text", "medicine").addParam("sender", "2"));
		advice.sendBroadcast(new Intent(Constants.JPUSH_FLAG));
		awaitRow(advice, 2);
		// Tapping the tip row's tv_tishi opens MedicineSetActivity.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_tishi).performClick();
		assertEquals(MedicineSetActivity.class.getName(),
				shadowOf(advice).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void friendAndGroupPagesShowTheProfilesFromTheServer() throws Exception {
		TestUsers.loggedIn();
		final Activity friend = Robolectric.buildActivity(FriendDetailActivity.class,
				new Intent().putExtra("userid", "501")).setup().get();
		assertTrue(TestUsers.await(() -> text(friend, R.id.name).equals("王建国")));
		assertEquals("52岁", text(friend, R.id.age));
		assertEquals("第一人民医院", text(friend, R.id.orgnization));
		assertEquals("主任医师", text(friend, R.id.rolename));

		Activity group = Robolectric.buildActivity(GroupDoctorDetailsActivity.class,
				new Intent().putExtra("groupId", "11")).setup().get();
		final ExpandableListView members = (ExpandableListView) group.findViewById(R.id.group_doctor_details_lv);
		assertTrue(TestUsers.await(() -> members.getExpandableListAdapter() != null));
		// Group 11 shows 4 groups, and the first one's view carries the doctor's name.
		assertEquals(4, members.getExpandableListAdapter().getGroupCount());
		View first = members.getExpandableListAdapter().getGroupView(0, false, null, members);
		assertEquals("王建国", text(first, R.id.tv_group_doctor_name));
	}

	@Test
	public void teamListOpensEachDoctorsPage() throws Exception {
		TestUsers.loggedIn();
		CheckDoctorList team = Robolectric.buildActivity(CheckDoctorList.class,
				new Intent().putExtra("organid", 12)).setup().get();
		final ListView list = (ListView) team.findViewById(R.id.lv_check_doctor_view);
		assertTrue(TestUsers.await(() -> list.getAdapter() != null));
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("李文华", text(first, R.id.tv_check_name_1));
		assertEquals("主任医师", text(first, R.id.tv_check_name_2));
		// Clicking position 0 opens WebActivity with the doctor-info URL for user 502, and the
		// started web view loads exactly that URL.
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(team).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		String url = "http://doctor.example/thadmin/doctor/app/doctorInfo?user_id=502";
		assertEquals(url, page.getStringExtra("URL"));
		assertEquals(url, shadowOf((WebView) AppRunner.start(page).findViewById(R.id.wv_web)).getLastLoadedUrl());
	}

	@Test
	public void annualFeeOrderStaysUnpaidAndTheTrialIsRefused() throws Exception {
		Store.User u = TestUsers.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeDoctorFragment doctor = new MeDoctorFragment();
		// commitNow attaches the fragment at once, so its view exists for the clicks below.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, doctor).commitNow();
		doctor.getView().findViewById(R.id.btn_pay_consider).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		// The server refuses the trial: a toast, and status_id stays "0".
		assertTrue(TestUsers.await(() -> "暂不能开通试用服务".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", SettingUtils.getSharedPreferences(main, "status_id", ""));

		doctor.getView().findViewById(R.id.rl_pay_common).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		// The common-pay row, after confirmation, starts PayZFBActivity for this user.
		Intent pay = LogoutTest.nextStarted(main, PayZFBActivity.class);
		assertEquals(u.userId, pay.getStringExtra("userId"));
		// the fee comes from the organisation's answer, whose URL the code leaves blank
		Activity zfb = AppRunner.start(pay.putExtra("fee", "360"));
		// The fee extra 360 is shown as a yearly price.
		assertEquals("¥360元/年", text(zfb, R.id.tv_pay_fee));
		zfb.findViewById(R.id.btn_pay_zfb).performClick();
		assertTrue(TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单已生成，支付未完成。", shadowOf(done).getMessage());
		// Paying only creates an order: the dialog says it is unpaid and the user stays unpaid.
		assertFalse(u.paid);
	}

	private static Store.User advisee() {
		Store.User u = TestUsers.loggedIn();
		SettingUtils.setEditor(RuntimeEnvironment.getApplication(), "doctorId", "501"); // as NewMeDoctorFragment
		return u;
	}

	private static AdviceActivity advice() throws Exception {
		final AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		// Waits until the first load of the thread has hidden ll_loading.
		TestUsers.await(() -> advice.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		return advice;
	}

	/** The thread's last row once it has n rows. */
	private static ChatMsgEntity awaitRow(AdviceActivity advice, final int n) throws Exception {
		final ListView list = (ListView) advice.findViewById(R.id.lv_msg_list);
		// Both the row count and the hidden loading view are required, so the row is read after
		// the reload has finished.
		assertTrue(TestUsers.await(() -> list.getAdapter().getCount() == n
				&& advice.findViewById(R.id.ll_loading).getVisibility() == View.GONE));
		return (ChatMsgEntity) list.getAdapter().getItem(n - 1);
	}

	private static ChatActivity chat(String imname) {
		Context ctx = RuntimeEnvironment.getApplication();
		// LOCALNAME is picked from the IM name, and USERID drops its first character, e.g. "d501"
		// → "501".
		Intent intent = new Intent(ctx, ChatActivity.class).putExtra(ChatActivity.IMNAME, imname)
				.putExtra(ChatActivity.LOCALNAME, "d501".equals(imname) ? "王建国" : "张丽")
				.putExtra(ChatActivity.USERID, imname.substring(1));
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static void send(Activity screen, int field, int button, String text) {
		((EditText) screen.findViewById(field)).setText(text);
		screen.findViewById(button).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
