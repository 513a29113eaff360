/*
 * Drives the main screen, the update dialog and its download service, the health tips and the
 * account and settings pages through Robolectric against StandIn and its Store. Each test checks
 * what a screen shows, what it stores and which activity or service it starts. Tests log a user in
 * through TestUsers, build activities with Robolectric and follow the intents that taps fire with
 * open, started and downloadService. Results written later than setup returns are polled with
 * TestUsers.await or by idling the main looper. The static annual-package flags on MainActivity
 * are reset after every test, so no result leaks into the next test.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.customer_thyroid.ui.activity.AboutUsActivity;
import com.weldator.customer_thyroid.ui.activity.ArchivesManagementActivity;
import com.weldator.customer_thyroid.ui.activity.CompanyIntroduceActivity;
import com.weldator.customer_thyroid.ui.activity.DisclaimerAgreementActivity;
import com.weldator.customer_thyroid.ui.activity.HealderToolsActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.ManageRenewActivity;
import com.weldator.customer_thyroid.ui.activity.ManageUpgradeActivity;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;
import com.weldator.customer_thyroid.ui.activity.MemberManageActivity;
import com.weldator.customer_thyroid.ui.activity.OrdeHistroyActivity;
import com.weldator.customer_thyroid.ui.activity.PatientTicklingActivity;
import com.weldator.customer_thyroid.ui.activity.SettingActivity;
import com.weldator.customer_thyroid.ui.fragment.orde.RefundedFragment;
import com.weldator.customer_thyroid.ui.fragment.orde.StockFragment;
import com.weldator.customer_thyroid.ui.fragment.orde.UnderwayFragment;
import com.weldator.customer_thyroid.ui.im.AccountDao;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.dowloadapk.DownloadApk;
import com.weldator.dowloadapk.service.DownLoadService;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import standin.StandIn;
import standin.Store;

/** Main screen, app update, health tips, account services and the settings pages, against the stand-in. */
@RunWith(StandInRunner.class)
public class CenterTest {
	/**
	 * The application context, used for preferences, system services and assets.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The annual-package statics outlive a test: leave them unpaid for the next ones. */
	@After
	public void unpaid() {
		MainActivity.statusFlag = false;
		MainActivity.statusIsFree = false;
	}

	@Test
	public void mainScreenSwitchesTabsReadsTheUnpaidStatusAndLeavesOnTheSecondBack() throws Exception {
		final Store.User u = TestUsers.loggedIn();
		// A stored date marks this user as an annual user locally, and the test expects the main
		// screen to clear it because the Store has not marked the user paid.
		SettingUtils.setEditor(ctx, "is_year_user" + u.userId, "2016-11-23");
		MainActivity.statusFlag = true;
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The "?" default tells a missing key apart from the empty string the main screen writes;
		// await polls because the value is written some time after setup returns.
		assertTrue(TestUsers.await(() -> "".equals(SettingUtils.getSharedPreferences(ctx, "is_year_user" + u.userId, "?"))));
		assertFalse(MainActivity.statusFlag);
		assertEquals(0, main.viewpager.getCurrentItem());
		int[] tabs = { R.id.manage_layout, R.id.interact_layout, R.id.healthTips_layout, R.id.center_layout };
		int[] texts = { R.id.manage_text, R.id.interact_text, R.id.healthTips_text, R.id.center_text };
		// Tabs are clicked from the last down to the first, so every tab, the first included, is
		// entered from a different one.
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(i, main.viewpager.getCurrentItem());
			for (int j = 0; j < 4; j++) {
				// Only the selected tab's label carries the highlight colour; all the others keep
				// the plain one.
				assertEquals(Color.parseColor(i == j ? "#f4af23" : "#666666"),
						((TextView) main.findViewById(texts[j])).getCurrentTextColor());
			}
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows a toast and keeps the screen; the second back finishes it.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void onlyAUserMarkedPaidIsAnAnnualPackageUser() throws Exception {
		final Store.User u = TestUsers.loggedIn();
		// markPaid makes the server report the user as paid. statusIsFree starts true so the test
		// can see the main screen clear it.
		StandIn.get().store.markPaid(u.userId);
		MainActivity.statusIsFree = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(TestUsers.await(() -> MainActivity.statusFlag));
		// The main screen stores the paid date under the user's own key.
		assertEquals("2016-11-23", SettingUtils.getSharedPreferences(ctx, "is_year_user" + u.userId, ""));
		assertFalse(MainActivity.statusIsFree);
	}

	@Test
	public void aNewerVersionOpensTheUpdateWhoseServiceDownloadsWithProgressAndHandsOverTheApk() throws Exception {
		TestUsers.loggedIn();
		// Reports a connected Wi-Fi network; the test then checks which drawable the dialog's
		// network indicator was made from.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// Version 20 is above the installed one, so MainActivity starts DownloadApk; the next test
		// uses 19, an equal version, and nothing starts.
		Intent update = startedWithVersion(20, DownloadApk.class);
		DownloadApk dialog = Robolectric.buildActivity(DownloadApk.class, update).setup().get();
		assertEquals("修复已知问题，优化使用体验。", text(dialog, com.weldator.dowloadapk.R.id.umeng_update_content));
		ImageView net = (ImageView) dialog.findViewById(com.weldator.dowloadapk.R.id.umeng_update_wifi_indicator);
		assertEquals(com.weldator.dowloadapk.R.drawable.index, shadowOf(net.getDrawable()).getCreatedFromResId());
		dialog.findViewById(com.weldator.dowloadapk.R.id.umeng_update_id_ok).performClick();
		// The ok button starts the download service and finishes the dialog.
		Intent service = downloadService(dialog);
		assertTrue(dialog.isFinishing());

		// create then startCommand runs onCreate and onStartCommand, which starts the download
		// thread.
		Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		TreeSet<String> shown = new TreeSet<String>();
		Intent install = null;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Up to 250 rounds, each running one posted main-looper task or sleeping 20 ms, so the
		// download thread's notification updates are applied one at a time and each progress text
		// can be captured.
		for (int i = 0; i < 250 && install == null; i++) {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				// Inflating each notification's RemoteViews reads the progress text it shows at
				// that moment.
				shown.add(((TextView) n.contentView.apply(ctx, new FrameLayout(ctx))
						.findViewById(com.weldator.dowloadapk.R.id.progressTv)).getText().toString());
			}
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
			// The service starts the installer, and the test reads that start from the
			// application's shadow.
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A file over 64 KiB gives the read loop many buffers, so progress passes through several
		// values.
		assertTrue(new File(install.getData().getPath()).length() > 64 * 1024);
		// The first 0% plus at least two later percentages must have been seen.
		assertTrue(shown.toString(), shown.contains("0%") && shown.size() > 2);
		// The finished download cancels its notification.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void anEqualVersionOpensNothingAndCancelClosesTheUpdate() throws Exception {
		TestUsers.loggedIn();
		// With an equal version, nothing of type DownloadApk is started.
		assertNull(startedWithVersion(19, DownloadApk.class));
		// Built directly with a download address so the cancel button can be tested without a
		// newer version; cancel must finish the dialog without starting the service.
		DownloadApk dialog = Robolectric.buildActivity(DownloadApk.class,
				new Intent(ctx, DownloadApk.class).putExtra("app_url", "http://www.app.example/x.apk")).setup().get();
		dialog.findViewById(com.weldator.dowloadapk.R.id.umeng_update_id_cancel).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(downloadService(dialog));
	}

	@Test
	public void eachHealthTipOpensItsPageFromTheAssets() throws Exception {
		TestUsers.loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.healthTips_layout).performClick();
		ShadowLooper.idleMainLooper();
		String[] titles = { "甲状腺", "甲状腺结节", "甲状腺穿刺", "关于术后碘131治疗", "甲状腺癌", "甲状腺癌手术", "甲状腺癌患者的饮食护理注意事项" };
		for (int i = 1; i <= 7; i++) {
			// The activities Tips1 to Tips7 are found by class name, and their button and WebView
			// ids by resource name, tipsN and tv_tipsN.
			Class<? extends Activity> type = Class.forName(
					"com.weldator.customer_thyroid.ui.activity.healthTips.Tips" + i + "Activity").asSubclass(Activity.class);
			Activity tip = open(main, id("tips" + i), type);
			assertEquals(titles[i - 1], text(tip, R.id.top_title));
			assertEquals("file:///android_asset/tips" + i + ".html", loaded(tip, id("tv_tips" + i)));
			// Opening the asset proves the loaded page exists, since a missing asset throws.
			ctx.getAssets().open("tips" + i + ".html").close();
		}
	}

	@Test
	public void theNameShowsAndAnAvatarByGalleryOrCameraIsUploadedAndShowsAfterARestart() throws Exception {
		final Store.User u = TestUsers.loggedIn();
		// The name is set in the Store before the account tab loads, so the tab must fetch it from
		// the server.
		u.name = "张三";
		final MainActivity main = LogoutTest.accountTab();
		assertTrue(TestUsers.await(() -> "张三".equals(text(main, R.id.tv_user_nickname))));
		// Registers MediaScanner under the media store authority, so the camera path's call to
		// that provider gets an answer.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		File png = new File(ctx.getCacheDir(), "me.png");
		// Choice 1 is the gallery and choice 0 is the camera; the gallery runs first.
		for (int choice = 1; choice >= 0; choice--) {
			main.findViewById(R.id.rl_user_portrait).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
			ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(choice == 1 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
			// The gallery returns png through the result data; the camera writes to the file it
			// named in EXTRA_OUTPUT and returns no data.
			File photo = choice == 1 ? png
					: new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			final String before = u.icon;
			shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
					choice == 1 ? new Intent().setData(Uri.fromFile(png)) : null);
			// Passes once the Store holds a new icon path and the locally stored account photo is
			// that path behind the server's address.
			assertTrue(TestUsers.await(() -> !u.icon.equals(before) && ("http://miot.example" + u.icon)
					.equals(new AccountDao(ctx).getUserAccount(u.userId).userPhoto)));
		}
		// Clearing both image caches makes the rebuilt account tab fetch the avatar from the
		// server, which the log check below confirms.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		final ImageView avatar = (ImageView) LogoutTest.accountTab().findViewById(R.id.iv_user_portrait);
		assertTrue(TestUsers.await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder));
		assertTrue(StandIn.get().log().toString().contains("GET " + u.icon));

		// The photo is kept to show that a failed upload leaves it as it is; the port is kept so
		// finally can restore it.
		String photo = new AccountDao(ctx).getUserAccount(u.userId).userPhoto, port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the server can't be reached: the upload fails
		try {
			main.findViewById(R.id.rl_user_portrait).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(png)));
			// About one second of sleeping and idling gives the failed upload time to finish and
			// report back.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
		} finally {
			// Restoring the port lets later tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(photo, new AccountDao(ctx).getUserAccount(u.userId).userPhoto);
	}

	@Test
	public void myOrdersShowsTheUsersOrdersInThreeLists() throws Exception {
		Store.User u = TestUsers.loggedIn();
		// Each row gives status, product type and date; statuses 1, 2 and 3 keep their date under
		// endTime, creatTime and refundTime.
		for (String[] o : new String[][] { { "1", "2", "2017-05-01" }, { "2", "1", "2016-12-01" }, { "3", "1", "2016-11-30" } }) {
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("serviceStatus", o[0]);
			order.put("productType", o[1]);
			order.put(o[0].equals("1") ? "endTime" : o[0].equals("2") ? "creatTime" : "refundTime", o[2]);
			order.put("productPrice", "300");
			order.put("doctorName", "王建国");
			order.put("organizationName", "第一人民医院");
			StandIn.get().store.orders(u.userId).add(order);
		}
		final Activity orders = open(LogoutTest.accountTab(), R.id.edt_orde_me, OrdeHistroyActivity.class);
		int[] tabs = { R.id.tv_orde_stocks, R.id.tv_orde_underway, R.id.tv_orde_Refunded };
		Class<?>[] pages = { StockFragment.class, UnderwayFragment.class, RefundedFragment.class };
		String[] dates = { "2017-05-01", "2016-12-01", "2016-11-30" };
		// Tab i shows fragment i, and each list must hold only the one order with the matching
		// status.
		for (int i = 0; i < 3; i++) {
			orders.findViewById(tabs[i]).performClick();
			final View page = page((FragmentActivity) orders, pages[i]);
			assertTrue(TestUsers.await(() -> ((ListView) page.findViewById(R.id.lv_orde_histroy_view)).getCount() == 1));
			ListView list = (ListView) page.findViewById(R.id.lv_orde_histroy_view);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(dates[i], ((TextView) row.findViewById(R.id.tv_orde_histroy_data)).getText().toString());
			// Only the first order has product type 2, and only it shows the annual-package label.
			assertEquals(i == 0 ? "包年套餐" : "单次咨询", ((TextView) row.findViewById(R.id.tv_orde_histroy_mold)).getText().toString());
			assertEquals("王建国|第一人民医院", ((TextView) row.findViewById(R.id.tv_orde_histroy_name)).getText().toString());
		}
	}

	@Test
	public void theChatSwitchTogglesItsPrefTheDisclaimerAboutAndCompanyPagesOpen() throws Exception {
		TestUsers.loggedIn();
		MainActivity main = LogoutTest.accountTab();
		main.findViewById(R.id.ib_push_on).performClick();
		assertEquals("推送关闭！", ShadowToast.getTextOfLatestToast());
		// The default true means a false here proves the tap wrote false; the second tap must
		// write true back.
		assertFalse(SettingUtils.getSharedPreferences(ctx, "image_btn_is", true));
		main.findViewById(R.id.ib_push_on).performClick();
		assertTrue(SettingUtils.getSharedPreferences(ctx, "image_btn_is", false));

		Activity agreement = open(main, R.id.edt_agreement, DisclaimerAgreementActivity.class);
		assertEquals("file:///android_asset/agreement.html", loaded(agreement, R.id.wv_content));
		// Opening the asset proves the agreement page the WebView loaded exists.
		ctx.getAssets().open("agreement.html").close();
		Activity about = open(main, R.id.edt_about_us, AboutUsActivity.class);
		assertEquals("版本\tV3.2.5", text(about, R.id.tv_versions));
		Activity company = open(about, R.id.edt_company_introduce, CompanyIntroduceActivity.class);
		company.findViewById(R.id.top_return).performClick();
		assertTrue(company.isFinishing());
	}

	@Test
	public void settingsMembershipAndToolPagesLeadWhereTheirCodeLeads() throws Exception {
		TestUsers.loggedIn();
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Activity member = open(setting, R.id.edt_member, MemberManageActivity.class);
		assertEquals("会员续费", text(open(member, R.id.edt_manage_renew, ManageRenewActivity.class), R.id.top_title));
		Activity upgrade = open(member, R.id.edt_manage_upgrade, ManageUpgradeActivity.class);
		upgrade.findViewById(R.id.top_return).performClick();
		assertTrue(upgrade.isFinishing());
		assertEquals("患者反馈", text(open(setting, R.id.edt_tickling, PatientTicklingActivity.class), R.id.top_title));
		open(setting, R.id.edt_about_us, AboutUsActivity.class);
		Activity tools = Robolectric.buildActivity(HealderToolsActivity.class).setup().get();
		tools.findViewById(R.id.tv_medicine_set).performClick();
		// Only the intent is checked; MedicineSetActivity itself is not built.
		assertEquals(MedicineSetActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		// Passes if the archives screen sets up without throwing.
		Robolectric.buildActivity(ArchivesManagementActivity.class).setup();
	}

	/** The device's media store, as far as starting the camera with a file to write asks it (scan_file). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining provider methods are required by ContentProvider and return nothing.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** MainActivity started while the server names versionCode version; what it starts of type (null: nothing). */
	@SuppressWarnings("unchecked")
	private static Intent startedWithVersion(int version, Class<? extends Activity> type) throws Exception {
		// The seeded appVersion map is changed in place, so the server reports the new version;
		// finally puts the old value back.
		Map<String, Object> v = (Map<String, Object>) StandIn.get().store.seed("appVersion");
		Object was = v.get("name");
		v.put("name", version);
		try {
			// The log size is taken first, so only requests made by this MainActivity count.
			final int before = StandIn.get().log().size();
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			final Intent[] found = new Intent[1];
			final int[] idles = new int[1];
			// Polls until the intent appears, or until more than ten polls have seen the version
			// request in the log, which ends the wait when nothing will be started.
			TestUsers.await(() -> {
				found[0] = started(main, type);
				if (StandIn.get().log().subList(before, StandIn.get().log().size()).toString().contains("/getAppVersion")) {
					idles[0]++;
				}
				return found[0] != null || idles[0] > 10;
			});
			return found[0];
		} finally {
			v.put("name", was);
		}
	}

	/** Taps id on from and builds the activity of type it starts. */
	static Activity open(Activity from, int id, Class<? extends Activity> type) {
		// Other intents the tap fires are skipped by started and are gone afterwards.
		from.findViewById(id).performClick();
		Intent next = started(from, type);
		assertTrue(type.getSimpleName() + " not started", next != null);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static View page(FragmentActivity a, Class<?> type) {
		// Idles first, so fragment transactions fired by the tab click are applied before the
		// search.
		ShadowLooper.idleMainLooper();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	static int id(String name) {
		// Resolves a view id by its resource name at run time; the result is 0 if there is no such
		// name.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The next intent from started for type, skipping others; null if none. */
	static Intent started(Activity from, Class<? extends Activity> type) {
		Intent next;
		// Drains started intents until one matches; the ones skipped are consumed and cannot be
		// read again.
		while ((next = shadowOf(from).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		return null;
	}

	/** The DownLoadService start among the services started (others: the chat service). */
	static Intent downloadService(Activity from) {
		Intent next;
		// The empty body is intended: each pass consumes one started service until the download
		// service is found or none are left.
		while ((next = shadowOf(from).getNextStartedService()) != null
				&& !next.getComponent().getClassName().equals(DownLoadService.class.getName())) {
		}
		return next;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
