/*
 * Drives MainActivity's interaction tab under Robolectric: the my-doctor page, buying a plan, and
 * the chat that runs over ChatSingleService's websocket, including messages that arrive while the
 * chat is closed. Before opening a chat that needs the socket, a test calls service(), because
 * Robolectric routes MainActivity's bind only to the instance that service() registers. Doctor
 * objects are separate websocket clients that send and receive raw JSON frames as another user.
 * Requests are answered off the main thread, so each check polls with TestUsers.await. The shared
 * STORE is written to set free or paid consultations, and read back to check orders, uploaded
 * files and unread queues.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.chat.bean.ReceiveMsgBean;
import com.weldator.customer_thyroid.chat.database.dao.FriendsDao;
import com.weldator.customer_thyroid.chat.database.dao.MessageDao;
import com.weldator.customer_thyroid.chat.service.ChatSingleService;
import com.weldator.customer_thyroid.chat.ui.activity.ShowBigImageActivity;
import com.weldator.customer_thyroid.chat.util.UploadUtil;
import com.weldator.customer_thyroid.chat.view.CountView;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.pay.ConfirmPayment;
import com.weldator.customer_thyroid.view.listener.PayListenerDao;
import com.weldator.customer_thyroid.ui.fragment.HudongFragment;
import com.weldator.customer_thyroid.view.MyViewPager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import standin.StandIn;
import standin.Store;

/** Tab 1: my doctor, buying a plan, the chat over the stand-in's websocket, messages in the background. */
@RunWith(StandInRunner.class)
public class ChatTest {
	/**
	 * The data that answers the app's requests; writing to it changes later answers, and reading
	 * it shows what the app sent.
	 */
	static final Store STORE = StandIn.get().store;

	@Test
	public void myDoctorShowsTheChosenDoctorHisTwoPlansUnpaidAndTheFreeOffer() throws Exception {
		TestUsers.loggedIn();
		final MainActivity main = myDoctor();
		// The annual price appears only after the my-doctor request has answered, so waiting on it
		// lets the other fields be read right away.
		assertTrue(TestUsers.await(() -> "¥360/100次".equals(text(main, R.id.btn_more_pay))));
		assertEquals("王建国", text(main, R.id.tv_new_name));
		assertEquals("主任医师", text(main, R.id.tv_new_doctor));
		assertEquals("第一人民医院", text(main, R.id.tv_new_work));
		assertEquals("单次图文咨询", text(main, R.id.tv_new_name_1));
		assertEquals("¥30/5次", text(main, R.id.btn_onces_pay));
		// With no free consultations in the store, the offer line is INVISIBLE (it keeps its
		// space), not GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_is_title_once).getVisibility());

		Store.User u = TestUsers.loggedIn();
		// Three free consultations are set before a fresh MainActivity loads my doctor again, so
		// the offer text carries the number 3 and is shown.
		STORE.data(u.userId, "consult").put("free", 3);
		final MainActivity again = myDoctor();
		assertTrue(TestUsers.await(() -> "王建国医生有提供免费咨询服务，可免费咨询3次".equals(text(again, R.id.tv_is_title_once))));
		assertTrue(again.findViewById(R.id.tv_is_title_once).isShown());
	}

	@Test
	public void closingTheDoctorAndChatPagesDropsTheirPaymentListeners() throws Exception {
		TestUsers.loggedIn();
		// The private list is read by reflection and held by reference, so the size checks below
		// see what the pages add and remove.
		java.lang.reflect.Field f = PayListenerDao.class.getDeclaredField("payListeners");
		f.setAccessible(true);
		List<?> listeners = (List<?>) f.get(PayListenerDao.getInstance());
		int before = listeners.size();
		// Registered before the chat opens so MainActivity's bind reaches it.
		service();
		ActivityController<MainActivity> chat = openChat();
		assertTrue(listeners.size() > before);
		// Destroying the activity has to remove every listener it added, which brings the count
		// back to the baseline.
		chat.pause().stop().destroy();
		assertEquals(before, listeners.size());
	}

	@Test
	public void buyingAPlanCreatesAnOrderThatStaysUnpaid() throws Exception {
		Store.User u = TestUsers.loggedIn();
		final MainActivity main = myDoctor();
		// Any price text means the plans have loaded, so the click below has a plan to buy.
		assertTrue(TestUsers.await(() -> text(main, R.id.btn_more_pay).length() > 0));
		main.findViewById(R.id.btn_more_pay).performClick();
		// LogoutTest.nextStarted hands back the intent MainActivity started, and it is then built
		// into a live ConfirmPayment.
		Intent buy = LogoutTest.nextStarted(main, ConfirmPayment.class);
		ConfirmPayment pay = Robolectric.buildActivity(ConfirmPayment.class, buy).setup().get();
		assertEquals("王建国医生", text(pay, R.id.tv_doctor_name));
		assertEquals("包年咨询", text(pay, R.id.tv_product_name));
		assertEquals("咨询次数：100次", text(pay, R.id.tv_service_times));
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		assertTrue(TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "订单已生成，支付未完成。".equals(LoginTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()))));
		// Exactly one order is stored: product 902, the annual plan shown as ¥360/100次, still
		// unpaid, and the pay page stays open.
		List<Map<String, Object>> orders = STORE.orders(u.userId);
		assertEquals(1, orders.size());
		assertEquals("902", orders.get(0).get("productId"));
		assertEquals(false, orders.get(0).get("ispaid"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void withoutAPlanEveryChatButtonOffersThePlans() throws Exception {
		TestUsers.loggedIn();
		service();
		MainActivity main = myDoctor(); // my doctor's request is out
		main.findViewById(R.id.tv_chat_friend).performClick(); // the chat, before my doctor has loaded
		// The chat was clicked before my doctor loaded; the purchase dialog still has to appear
		// once the data has arrived.
		assertTrue(TestUsers.await(() -> "王建国".equals(text(main, R.id.tv_new_name))));
		AlertDialog dialog = awaitPurchaseDialog();
		assertEquals("您还未购买任何服务，请选择购买：", text(dialog, R.id.tv_title));
		// The dialog's prices have a space after ¥, unlike the page's buttons.
		assertEquals("¥ 30/5次", text(dialog, R.id.tv_money_single));
		assertEquals("¥ 360/100次", text(dialog, R.id.tv_money_year));
		// Each of the three entry points (chat, more, send) brings up the dialog, which is
		// cancelled before the next one is tried.
		dialog.findViewById(R.id.iv_cancel).performClick();
		main.findViewById(R.id.btn_more).performClick();
		awaitPurchaseDialog().findViewById(R.id.iv_cancel).performClick();
		((EditText) main.findViewById(R.id.et_sendmessage)).setText("在吗");
		main.findViewById(R.id.btn_send).performClick();
		dialog = awaitPurchaseDialog();
		assertEquals(View.GONE, main.findViewById(R.id.ll_more).getVisibility());
		// 0 means an adapter exists but holds no row, so the refused text was never added (rows
		// returns -1 without an adapter).
		assertEquals(0, rows(main));
		dialog.findViewById(R.id.rl_single).performClick();
		Intent buy = LogoutTest.nextStarted(main, ConfirmPayment.class);
		// The single plan starts ConfirmPayment for product 901 with number 1.
		assertEquals(1, buy.getIntExtra("number", 0));
		assertEquals("901", buy.getStringExtra("productId"));
	}

	@Test
	public void paidTextReachesTheDoctorAndHisAnswerIsShownStoredAndCounted() throws Exception {
		final Store.User u = TestUsers.loggedIn();
		// Paid means the annual plan, so the counter starts at 100.
		STORE.markPaid(u.userId);
		// Connecting as 501 before the service starts means this socket receives the app's
		// message.
		final Doctor doctor = new Doctor("501");
		service();
		final MainActivity main = openChat().get();
		assertTrue(TestUsers.await(() -> "包年剩余咨询次数100次".equals(count(main))));
		send(main, "你好医生");
		// Status 0 marks a delivered message; the refused test below shows 1 for a refused one.
		assertTrue(TestUsers.await(() -> rows(main) == 1 && row(main, 0).getStatus() == 0));
		assertTrue(doctor.got.toString().contains("你好医生"));
		doctor.send(u.userId, "请讲");
		// The counter counts the answer: it reads 99 once the second row has arrived.
		assertTrue(TestUsers.await(() -> rows(main) == 2 && "包年剩余咨询次数99次".equals(count(main))));
		assertEquals("请讲", row(main, 1).getMsg());
		// Both messages are stored for this user and doctor pair, and the doctor is saved as a
		// friend under his name.
		assertEquals(2, new MessageDao(main).retriveMessages(u.userId, "501", 1).size());
		assertEquals("王建国", new FriendsDao(main).getFriendById("501").getUsername());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the run command draws
	public void aPhotoIsUploadedToTheDoctorAndOpensFullSize() throws Exception {
		Store.User u = TestUsers.loggedIn();
		STORE.markPaid(u.userId);
		final Doctor doctor = new Doctor("501");
		service();
		final MainActivity main = openChat().get();
		assertTrue(TestUsers.await(() -> count(main).startsWith("包年")));
		main.findViewById(R.id.btn_more).performClick();
		// The file is named .jpg but written as PNG; its 8x8 size is what shown() tells apart from
		// the placeholder.
		File photo = new File(main.getCacheDir(), "throat.jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		byte[] bytes = Files.readAllBytes(photo.toPath());
		pickPhoto(main, photo);
		// The image frame reaches the doctor only after the upload; the last segment of its
		// filepath names the stored file, whose bytes must equal the photo.
		assertTrue(TestUsers.await(() -> doctor.got.toString().contains("\"type\":\"img\"")));
		assertTrue(TestUsers.await(() -> rows(main) == 1 && row(main, 0).getStatus() == 0));
		String sent = doctor.got.get(doctor.got.size() - 1);
		String path = JSON.parseObject(sent).getString("filepath");
		assertArrayEquals(bytes, STORE.file(path.substring(path.lastIndexOf('/') + 1)).data);

		// a photo sent while another one uploads: each upload reports to its own message
		pickPhoto(main, photo);
		// The looper is stepped one task at a time so the loop stops as soon as row 1 is
		// uploading, and the next pick lands while that upload is still running; it waits up to
		// 500 rounds of 10 ms when idle.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500 && (rows(main) < 2 || row(main, 1).getStatus() != ReceiveMsgBean.MSG_SEND_DOING); i++) {
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
		}
		assertEquals(ReceiveMsgBean.MSG_SEND_DOING, row(main, 1).getStatus());
		pickPhoto(main, photo);
		// Both the overlapping uploads end as success on their own rows.
		assertTrue(TestUsers.await(() -> rows(main) == 3 && row(main, 1).getStatus() == ReceiveMsgBean.MSG_SEND_SUCCESS
				&& row(main, 2).getStatus() == ReceiveMsgBean.MSG_SEND_SUCCESS));

		// Row 0's picture opens ShowBigImageActivity with the file's Uri, and the built activity
		// must end up with a drawable.
		list(main).getChildAt(0).findViewById(R.id.iv_sendPicture).performClick();
		Intent big = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(Uri.fromFile(photo), big.getParcelableExtra("uri"));
		final ShowBigImageActivity shown = Robolectric.buildActivity(ShowBigImageActivity.class, big).setup().get();
		assertTrue(TestUsers.await(() -> ((ImageView) shown.findViewById(R.id.iv_big_image)).getDrawable() != null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the run command draws
	public void twoPhotosFromTheDoctorEachShowInTheirOwnRow() throws Exception {
		Store.User u = TestUsers.loggedIn();
		STORE.markPaid(u.userId);
		service();
		final MainActivity main = openChat().get();
		assertTrue(TestUsers.await(() -> count(main).startsWith("包年")));
		File photo = new File(main.getCacheDir(), "neck.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		Map<String, String> fromDoctor = new HashMap<String, String>();
		fromDoctor.put("userid", "501");
		fromDoctor.put("to", u.userId);
		fromDoctor.put("chat_type", "1");
		// A null listener keeps these uploads from reporting into the screen; the form fields make
		// the server deliver each photo as a message from 501 to the user.
		UploadUtil.getInstance().setOnUploadProcessListener(null);
		for (int i = 0; i < 2; i++) {
			UploadUtil.getInstance().uploadFile(photo.getPath(), "Filedata", "https://chat-server.example/p/im/upload",
					fromDoctor, "multipart/form-data");
		}
		Thread.sleep(1000); // both arrive before the screen shows either: their downloads overlap
		// shown demands an 8-pixel bitmap in each row, so each row must draw its own download and
		// not the placeholder.
		assertTrue(TestUsers.await(() -> rows(main) == 2 && shown(main, 0) && shown(main, 1)));
	}

	@Test
	public void aRefusedMessageIsResentAndTheChatReloadsFromTheDatabase() throws Exception {
		Store.User u = TestUsers.loggedIn();
		// The map is kept so the free count can be raised in the middle of the test.
		Map<String, Object> consult = STORE.data(u.userId, "consult");
		consult.put("free", 1);
		service();
		ActivityController<MainActivity> first = openChat();
		final MainActivity main = first.get();
		assertTrue(TestUsers.await(() -> "剩余免费咨询次数1次".equals(count(main))));
		send(main, "第一条");
		assertTrue(TestUsers.await(() -> rows(main) == 1 && row(main, 0).getStatus() == 0));
		Thread.sleep(1000); // the database keeps one message a second per sender (MessageDao.saveMessage)
		send(main, "第二条"); // the server has no consultation left for it
		// Status 1 marks the refused second message, and its row shows the status view.
		assertTrue(TestUsers.await(() -> rows(main) == 2 && row(main, 1).getStatus() == 1));
		View failed = list(main).getChildAt(1).findViewById(R.id.msg_status);
		assertTrue(failed.isShown());
		// Raising the free count to 2 lets the resend through; tapping the status view resends the
		// same row, which turns to status 0.
		consult.put("free", 2);
		failed.performClick();
		assertTrue(TestUsers.await(() -> row(main, 1).getStatus() == 0));

		// After the destroy, rows come from the database, so both having status 0 shows that the
		// resend's result was stored.
		first.pause().stop().destroy();
		final MainActivity again = openChat().get();
		assertTrue(TestUsers.await(() -> rows(again) == 2));
		assertEquals("第一条 0", row(again, 0).getMsg() + " " + row(again, 0).getStatus());
		assertEquals("第二条 0", row(again, 1).getMsg() + " " + row(again, 1).getStatus());
	}

	@Test
	public void aMessageInTheBackgroundIsNotifiedAndTheNotificationOpensTheChat() throws Exception {
		Store.User u = TestUsers.loggedIn();
		Doctor doctor = new Doctor("501");
		service();
		ActivityController<MainActivity> left = openChat();
		// The chat is destroyed only after the dialog shows, leaving the service's socket as the
		// only receiver.
		awaitPurchaseDialog(); // the doctor is now a contact
		left.pause().stop().destroy();
		doctor.send(u.userId, "复查结果正常");
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(TestUsers.await(() -> shadowOf(nm).size() == 1));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("【甲状腺术后管理】医生发有新的消息，请及时查阅。", shadowOf(n).getContentText());
		// The notification's saved intent reopens MainActivity directly on the chat: the row
		// appears and HudongFragment (pager item 1) is on page 1.
		ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class,
				shadowOf(n.contentIntent).getSavedIntent()).setup();
		final MainActivity main = opened.get();
		assertTrue(TestUsers.await(() -> rows(main) == 1));
		assertEquals("复查结果正常", row(main, 0).getMsg());
		assertEquals(1, ((HudongFragment) main.getAdapter().getItem(1)).getCurrentPage());
		main.findViewById(R.id.manage_layout).performClick();
		// Leaving to tab 0 and resuming must not jump back to the chat that the notification
		// opened.
		opened.pause().resume(); // the tab the user chose stays
		assertEquals(0, ((MyViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void offlineMessagesFromTwoSendersArriveAsOneBatchAndAreAllMarkedRead() throws Exception {
		final Store.User u = TestUsers.loggedIn();
		// Sent before the app's socket exists, both messages wait in the user's unread list.
		new Doctor("503").send(u.userId, "我是张丽医生");
		new Doctor("501").send(u.userId, "请按时复查");
		assertTrue(TestUsers.await(() -> unread(u).size() == 2));
		service(); // the app's socket connects: one batch of both
		final MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
		assertTrue(TestUsers.await(() -> dao.retriveMessages(u.userId, "501", 1).size() == 1
				&& dao.retriveMessages(u.userId, "503", 1).size() == 1));
		// Once the batch is delivered, the unread list empties.
		assertTrue(TestUsers.await(() -> unread(u).isEmpty()));
	}

	@Test
	public void loggingInElsewhereAsksAndConfirmTakesTheChatBack() throws Exception {
		Store.User u = TestUsers.loggedIn();
		service();
		openChat();
		awaitPurchaseDialog();
		// A client with the user's own id acts as a second login; confirming the dialog makes the
		// server close that client with code 1002.
		final Doctor otherPhone = new Doctor(u.userId);
		assertTrue(TestUsers.await(() -> "账号异地登录，聊天功能是否开启？"
				.equals(LoginTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestUsers.await(() -> otherPhone.closed == 1002));
	}

	// ---- helpers

	/** The chat service as MainActivity starts it (Robolectric runs no service by itself), bindable. */
	static ChatSingleService service() {
		ChatSingleService s = Robolectric.buildService(ChatSingleService.class).create().get();
		// Robolectric hands bindService for ChatSingleService the binder registered here; without
		// it the bind would reach no service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), ChatSingleService.class), s.onBind(null));
		return s;
	}

	/**
	 * Builds MainActivity, switches to the interaction tab and runs pending main-looper work;
	 * requests sent off the main thread may still be out on return.
	 */
	static MainActivity myDoctor() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.interact_layout).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/**
	 * As myDoctor, then opens the chat; the controller is returned so tests can destroy the
	 * activity later.
	 */
	static ActivityController<MainActivity> openChat() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.interact_layout).performClick();
		c.get().findViewById(R.id.tv_chat_friend).performClick();
		ShadowLooper.idleMainLooper();
		return c;
	}

	/**
	 * The purchase dialog is recognised by its rl_year row, which sets it apart from other alert
	 * dialogs.
	 */
	static AlertDialog awaitPurchaseDialog() throws Exception {
		assertTrue(TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_year) != null));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void send(MainActivity main, String text) {
		((EditText) main.findViewById(R.id.et_sendmessage)).setText(text);
		main.findViewById(R.id.btn_send).performClick();
	}

	static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.list);
	}

	/** 相册: the picker the app starts answers with the photo. */
	static void pickPhoto(MainActivity main, File photo) {
		main.findViewById(R.id.btn_picture).performClick();
		// The picker itself never runs; receiveResult feeds its RESULT_OK reply with the file's
		// Uri back into the activity.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Row i draws its 8x8 photo, not the 24x24 placeholder. */
	static boolean shown(MainActivity main, int i) {
		// getChildAt counts laid-out children, so i is a visible row.
		Drawable d = ((ImageView) list(main).getChildAt(i).findViewById(R.id.iv_sendPicture)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 8;
	}

	static int rows(MainActivity main) {
		// -1 before any adapter is set, so that case differs from an empty chat.
		return list(main).getAdapter() == null ? -1 : list(main).getAdapter().getCount();
	}

	static ReceiveMsgBean row(MainActivity main, int i) {
		return (ReceiveMsgBean) list(main).getAdapter().getItem(i);
	}

	/** What the count pill draws (it keeps its text to itself). */
	static String count(MainActivity main) throws Exception {
		// The private mTextContent field is read by reflection.
		Field f = CountView.class.getDeclaredField("mTextContent");
		f.setAccessible(true);
		return (String) f.get(main.findViewById(R.id.view_count));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(AlertDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static List<Object> unread(Store.User u) {
		// The unread list for a user sits in the shared "chat" map under "unread:" plus the id; a
		// missing entry gives an empty list, so isEmpty holds before anything is queued.
		List<Object> l = (List<Object>) STORE.shared("chat").get("unread:" + u.userId);
		return l == null ? new CopyOnWriteArrayList<Object>() : l;
	}

	/** The other end of the chat: a doctor (or the same account on another phone) with his own client. */
	static class Doctor extends WebSocketClient {
		final String id;
		/**
		 * Socket callbacks add frames on the client's thread while the test thread reads them,
		 * hence the copy-on-write list.
		 */
		final List<String> got = new CopyOnWriteArrayList<String>();
		/**
		 * 0 until the socket closes, then the close code; volatile so the test thread sees it.
		 */
		volatile int closed;

		Doctor(String id) throws Exception {
			// The path ends with the id, so the server addresses this client as that user.
			super(new URI("ws://chat.example/p/websocket/im/" + id));
			this.id = id;
			// connectBlocking waits for the handshake, so send can be called as soon as the
			// constructor returns.
			connectBlocking();
		}

		void send(String to, String msg) {
			// Builds the frame by string concatenation; a fresh nanoTime gives each frame its own
			// sequence.
			send("{\"from\":\"" + id + "\",\"to\":\"" + to + "\",\"chat_type\":1,\"msg\":\"" + msg
					+ "\",\"type\":\"txt\",\"sequence\":\"" + System.nanoTime() + "\"}");
		}

		public void onOpen(ServerHandshake h) {
		}

		public void onMessage(String m) {
			got.add(m);
		}

		public void onClose(int code, String reason, boolean remote) {
			closed = code;
		}

		public void onError(Exception e) {
		}
	}
}
