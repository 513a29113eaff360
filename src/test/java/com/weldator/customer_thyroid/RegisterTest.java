/*
 * Checks registration on two screens against the shared server: choosing a doctor from the list
 * tabs, by name or by a scanned QR code, then sending the SMS code and registering. Replies arrive
 * asynchronously, so the tests wait on toasts, dialogs or finishing with TestUsers.await. The SMS
 * code is read from the server's log through smsCode, and wrong derives a failing code from it, so
 * each test sees both the refusal and the success. Doctor lists are read from the adapter of the
 * visible tab's fragment.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weldator.customer_thyroid.adapter.DocterListAdapter;
import com.weldator.customer_thyroid.bean.RegisterDoctor;
import com.weldator.customer_thyroid.ui.activity.LoginActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.RegisterActivity;
import com.weldator.customer_thyroid.ui.activity.RegisterNewActivity;
import com.weldator.customer_thyroid.ui.activity.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.Store;

/** Register: RegisterNewActivity (doctor by tab, by name, by QR code; SMS code) and the older RegisterActivity. */
@RunWith(StandInRunner.class)
public class RegisterTest {
	/**
	 * The store is shared by every test; newPhone gives each test its own number.
	 */
	private final Store store = StandIn.get().store;

	@Test
	public void newAccountWithADoctorFromATabOrByNameThenLogsIn() throws Exception {
		final RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		openDoctors(reg);
		// The first tab is shown when the dialog opens; switching tabs changes the visible
		// fragment, and shownDoctors follows it.
		assertEquals(Arrays.asList("王建国", "李文华"), shownDoctors(reg)); // 主任医师
		reg.findViewById(R.id.tv_visitingstaff).performClick();
		assertEquals(Arrays.asList("刘洋", "赵静"), shownDoctors(reg));
		// Row 1 is the second name of the current tab; confirming closes the dialog and puts that
		// name on the form.
		row(reg, 1).performClick();
		reg.findViewById(R.id.tv_confirm_dialog).performClick();
		assertEquals("赵静", text(reg, R.id.tv_doctor_name));
		assertEquals(View.GONE, reg.findViewById(R.id.rl_dialog).getVisibility());

		openDoctors(reg);
		reg.findViewById(R.id.tv_residentdoctor).performClick();
		((EditText) reg.findViewById(R.id.et_search_doctor)).setText("周敏");
		reg.findViewById(R.id.tv_confirm_dialog).performClick();
		assertEquals("周敏", text(reg, R.id.tv_doctor_name));

		final String phone = store.newPhone();
		setText(reg, R.id.et_phone_num, phone);
		reg.findViewById(R.id.btn_send_captcha).performClick();
		// Sending is asynchronous; the code is in the log once this toast has come.
		assertTrue(TestUsers.await(() -> "短信验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
		String code = smsCode(phone);
		setText(reg, R.id.et_password, "secret1");
		setText(reg, R.id.et_password_confirm, "secret1");
		setText(reg, R.id.et_verify_code, wrong(code));
		reg.findViewById(R.id.btn_send_register).performClick();
		// Agreement is checked before the code, so this refusal comes without a server reply.
		assertEquals("请先同意注册协议", ShadowToast.getTextOfLatestToast());
		reg.findViewById(R.id.tv_check).performClick();
		reg.findViewById(R.id.btn_send_register).performClick();
		assertTrue(TestUsers.await(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast())));
		// A failed registration must not create the user.
		assertNull(store.user(phone));

		setText(reg, R.id.et_verify_code, code);
		reg.findViewById(R.id.btn_send_register).performClick();
		// Success finishes the screen; the store then holds the user with doctor and organisation
		// ids, and the same password logs in.
		assertTrue(TestUsers.await(reg::isFinishing));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("508", store.user(phone).doctorId);
		assertEquals("12", store.user(phone).orgaId);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				LoginTest.logIn(login, phone, "secret1").getComponent().getClassName());
	}

	@Test
	public void scannedQrCodeChoosesItsDoctor() throws Exception {
		RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		openDoctors(reg);
		reg.findViewById(R.id.iv_close_dialog).performClick();
		reg.findViewById(R.id.iv_scan_code).performClick();
		Intent scan = shadowOf(reg).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

		final MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Calling surfaceCreated on each registered callback plays the surface coming up, so the
		// capture screen opens its camera; the loop runs over a copy so a callback that changes
		// the list cannot disturb it.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// The camera is read from the private field by reflection so its preview size and preview
		// callback can be used.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the preview size, so its layout matches what the camera would
		// deliver.
		shadowOf(camera).invokePreviewCallback(
				qrFrame("http://doctor.example/thadmin/doctor/app/doctorInfo?user_id=504", size.width, size.height));
		// A decoded code finishes the capture screen with RESULT_OK; its result Intent is then
		// handed back to the form as the system would.
		assertTrue(TestUsers.await(capture::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		shadowOf(reg).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("陈明", text(reg, R.id.tv_doctor_name));
	}

	@Test
	public void olderRegisterScreenRegistersThroughItsOwnPaths() throws Exception {
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = store.newPhone();
		setText(reg, R.id.et_name, "张三");
		// Item 1 of the sex menu is delivered directly; the store later holds sex "2" for it.
		reg.onContextItemSelected(new RoboMenuItem(1)); // 女, from the et_sex menu
		setText(reg, R.id.edt_phone, phone);
		reg.findViewById(R.id.btn_send_captcha).performClick();
		assertTrue(TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("请等待验证码短信!", LoginTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
		String code = smsCode(phone);
		setText(reg, R.id.edt_pwd, "secret1");
		setText(reg, R.id.edt_qrpwd, "secret1");
		reg.findViewById(R.id.checkBox_hint).performClick();
		setText(reg, R.id.edt_captcha, wrong(code));
		reg.findViewById(R.id.btn_register).performClick();
		// showedToast checks every toast shown, not only the latest, so a later toast cannot hide
		// this one.
		assertTrue(TestUsers.await(() -> ShadowToast.showedToast("验证码错误!")));

		setText(reg, R.id.edt_captcha, code);
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(TestUsers.await(reg::isFinishing));
		// The older screen returns the phone in the FromRegister extra with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals(phone, shadowOf(reg).getResultIntent().getStringExtra("FromRegister"));
		assertEquals("2", store.user(phone).sex);
	}

	private static void openDoctors(final Activity reg) throws Exception {
		reg.findViewById(R.id.rl_select_docter).performClick();
		// The list fills from a server reply, so the wait ends once the visible tab shows any
		// doctor.
		assertTrue(TestUsers.await(() -> shownDoctors(reg).size() > 0));
	}

	private static List<String> shownDoctors(Activity reg) {
		List<String> names = new ArrayList<String>();
		ListView list = shownList(reg);
		if (list != null) {
			// Names come from the adapter's data, not from row views.
			for (RegisterDoctor.DocterInfo d : ((DocterListAdapter) list.getAdapter()).getData()) {
				names.add(d.getUserName());
			}
		}
		return names;
	}

	private static View row(Activity reg, int position) {
		ListView list = shownList(reg);
		// A fresh row view is built from the adapter; clicking it runs the row's own click
		// handling.
		return list.getAdapter().getView(position, null, list);
	}

	/** The doctor list of the tab shown (the tabs built before stay built). */
	private static ListView shownList(Activity reg) {
		// getUserVisibleHint picks the tab on screen, since fragments of other tabs stay added;
		// null if no visible fragment has a view.
		for (Fragment f : ((FragmentActivity) reg).getSupportFragmentManager().getFragments()) {
			if (f.getUserVisibleHint() && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.lv_docter_list);
			}
		}
		return null;
	}

	/** The code the server's log shows as sent by SMS to phone. */
	static String smsCode(String phone) {
		String code = null;
		for (String line : StandIn.get().log()) {
			// Later matching lines overwrite earlier ones, so the newest code for that phone wins,
			// taken as the last six characters; null if none was sent.
			if (line.startsWith("SMS to " + phone + ": ")) {
				code = line.substring(line.length() - 6);
			}
		}
		return code;
	}

	static String wrong(String code) {
		// Only the last digit changes: 0 becomes 1 and any other becomes 0, so 123450 gives 123451
		// and 123457 gives 123450.
		return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
	}

	static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A camera preview frame (NV21) showing a QR code of text. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// NV21 holds a full-size Y plane followed by interleaved chroma at quarter resolution: 640
		// by 480 gives 307,200 Y bytes and 460,800 in all.
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 leaves the chroma neutral, so the frame is pure grey levels.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Dark QR modules become luminance 0 and light ones 255; BitMatrix.get takes x
				// first.
				frame[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}
}
