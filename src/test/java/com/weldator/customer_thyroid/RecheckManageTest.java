/*
 * Robolectric tests that drive the recheck management host, ManageFlowNewActivity, and its four
 * pager pages against the shared store the app's HTTP requests read and write. Each test first
 * saves a medical record through withRecord. Some tests then mark the user paid and run
 * MainActivity until its static statusFlag turns true. Each then builds a host on a chosen page
 * with host(int) and checks views, toasts, dialogs and started intents. Work that loads
 * asynchronously is waited for with TestUsers.await instead of being assumed done. The @After hook
 * clears statusFlag, because that static value would otherwise carry from one test into the next.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.weldator.customer_thyroid.bean.TestGen;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexIdActivity;
import com.weldator.customer_thyroid.ui.activity.index.MedicineSetNewActivity;
import com.weldator.customer_thyroid.ui.activity.zxing.WebViewTranspentActivity;
import com.weldator.customer_thyroid.ui.fragment.ReturnVisitFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.DataRecordFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.RecheckAdviseFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.TreatmentProtocolsFragment;
import com.weldator.customer_thyroid.ui.fragment.flow.VisitPlanFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import standin.PlanApi;
import standin.RecordApi;
import standin.StandIn;
import standin.Store;

/** The recheck management host, the management plan, the follow-up plan and the test summary. */
@RunWith(StandInRunner.class)
public class RecheckManageTest {
	/**
	 * The tests change this store directly (markPaid) and query it through PlanApi and RecordApi
	 * to check what the app's requests did.
	 */
	private final Store store = StandIn.get().store;

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void unpaid() {
		MainActivity.statusFlag = false; // static: a paid test must not open the gate of the next one
	}

	/**
	 * The JPush extra makes MainActivity start the host. The started intent is reused so the host
	 * gets the same extras, and it opens on pager item 1.
	 */
	@Test
	public void theStartsReachTheHostWhereAllFourPagesWork() throws Exception {
		withRecord("1", "T3", "N0", "M0");
		Intent push = new Intent(ctx(), MainActivity.class).putExtra("JPush", "JPush_pust_Change");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(ManageFlowNewActivity.class.getName(), start.getComponent().getClassName());
		ManageFlowNewActivity host = Robolectric.buildActivity(ManageFlowNewActivity.class, start).setup().get();
		assertEquals("复检管理", text(host, R.id.top_title));
		ViewPager pager = (ViewPager) host.findViewById(R.id.vp_viewpage_view);
		assertEquals(1, pager.getCurrentItem());
		// The tabs and pages arrays are parallel, so tab i must select pager item i and resume
		// pages[i].
		int[] tabs = { R.id.tv_guanli_view, R.id.tv_fujian_view, R.id.tv_jihua_view, R.id.tv_jiance_view };
		Class<?>[] pages = { TreatmentProtocolsFragment.class, ReturnVisitFragment.class, VisitPlanFragment.class,
				DataRecordFragment.class };
		for (int i = 0; i < 4; i++) {
			host.findViewById(tabs[i]).performClick();
			assertEquals(i, pager.getCurrentItem());
			assertTrue(page(host, pages[i]).isResumed());
		}
		// The sort label is filled after a load finishes, so it is awaited rather than read at
		// once.
		assertTrue(TestUsers.await(() -> "I131+TSH".equals(text(host, R.id.txt_manager_sort))));
	}

	@Test
	public void managementPlanRefusesTheUnpaidAndFollowsTheConfirmedPathForThePaid() throws Exception {
		Store.User u = withRecord("1", "T3", "N0", "M0");
		ManageFlowNewActivity host = host(0);
		assertTrue(TestUsers.await(() -> shown(host, R.id.rl_treatment_protocols)));
		assertEquals("I131治疗暨TSH抑制治疗管理方案", text(host, R.id.tv_fanan_title));
		assertEquals("中危组", text(host, R.id.txt_risk_degree));
		// Before the user pays, the branch choice is visible, but choosing shows the unpaid toast
		// and opens no confirm dialog. The gate is therefore checked before the dialog.
		assertTrue(shown(host, R.id.ll_choose_layout));
		host.findViewById(R.id.btn_zeqi_treat).performClick();
		assertEquals("您好，只有购买包年套餐后才能继续操作。", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// Marking the user paid in the store is not enough. MainActivity must run and refresh the
		// static statusFlag before a new host lets the user through.
		store.markPaid(u.userId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestUsers.await(() -> MainActivity.statusFlag));
		ManageFlowNewActivity paid = host(0);
		assertTrue(TestUsers.await(() -> shown(paid, R.id.rl_treatment_protocols)));
		confirm(paid, R.id.btn_zeqi_treat);
		assertTrue(TestUsers.await(() -> shown(paid, R.id.ll_zq_layout) && !shown(paid, R.id.ll_choose_layout)));
		confirm(paid, R.id.btn_tian_medicine);
		assertEquals(MedicineSetNewActivity.class.getName(), TestUsers.awaitStarted(paid).getComponent().getClassName());
		// Confirming the I131 step moves the pager to the recheck page, item 1.
		confirm(paid, R.id.btn_I131_treat);
		ViewPager pager = (ViewPager) paid.findViewById(R.id.vp_viewpage_view);
		assertTrue(TestUsers.await(() -> pager.getCurrentItem() == 1));

		// A fresh host shows that the chosen branch persisted: its layout stays visible and the
		// completed step buttons are GONE.
		ManageFlowNewActivity again = host(0);
		assertTrue(TestUsers.await(() -> shown(again, R.id.rl_treatment_protocols)));
		assertTrue(shown(again, R.id.ll_zq_layout));
		assertEquals(View.GONE, again.findViewById(R.id.btn_tian_medicine).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btn_I131_treat).getVisibility());
		main.finish();
	}

	@Test
	public void tshMedullaryAndDirectTitrationPlansFollowTheirOwnBranches() throws Exception {
		// With pathology "1" and T1, the TSH-only plan is shown directly, with no branch choice.
		Store.User u = withRecord("1", "T1", "N0", "M0");
		store.markPaid(u.userId);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(TestUsers.await(() -> MainActivity.statusFlag));
		ManageFlowNewActivity host = host(0);
		assertTrue(TestUsers.await(() -> shown(host, R.id.rl_treatment_protocols)));
		assertEquals("TSH抑制治疗管理方案", text(host, R.id.tv_fanan_title));
		assertTrue(shown(host, R.id.ll_tsh_layout) && !shown(host, R.id.ll_choose_layout));
		confirm(host, R.id.btn_tsh_tickling);
		assertEquals(MedicineSetNewActivity.class.getName(), TestUsers.awaitStarted(host).getComponent().getClassName());
		ManageFlowNewActivity again = host(0);
		assertTrue(TestUsers.await(() -> shown(again, R.id.rl_treatment_protocols)));
		assertEquals(View.GONE, again.findViewById(R.id.btn_tsh_tickling).getVisibility());

		// A new record with pathology "3" switches the same user to the medullary plan, which
		// hides the TSH group.
		withRecord("3", "T1", "N0", "M0");
		ManageFlowNewActivity mtc = host(0);
		assertTrue(TestUsers.await(() -> shown(mtc, R.id.rl_treatment_protocols)));
		assertEquals("髓样癌术后治疗管理方案", text(mtc, R.id.tv_fanan_title));
		assertTrue(shown(mtc, R.id.ll_mtc_layout) && !shown(mtc, R.id.group_layout_TSH));

		// The older host uses a different pager id and is set to item 0 explicitly before the plan
		// is checked.
		store.markPaid(withRecord("1", "T3", "N0", "M0").userId); // the direct titration track, in the older host
		ManageFlowActivity direct = Robolectric.buildActivity(ManageFlowActivity.class).setup().get();
		ViewPager pager = (ViewPager) direct.findViewById(R.id.vp_pages);
		pager.setCurrentItem(0);
		assertTrue(TestUsers.await(() -> shown(direct, R.id.rl_treatment_protocols)));
		confirm(direct, R.id.btn_zhijie_treat);
		assertTrue(TestUsers.await(() -> shown(direct, R.id.ll_zj_layout)));
		// This button moves the pager to item 1 without a confirm dialog.
		direct.findViewById(R.id.btn_zj_tian_index).performClick();
		assertTrue(TestUsers.await(() -> pager.getCurrentItem() == 1));
	}

	@Test
	public void followUpPlanByYearsShowsTheRetryPanelWithoutNetworkAndRetryLoads() throws Exception {
		withRecord("1", "T3", "N0", "M0");
		ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored for the retry.
		NetworkInfo on = cm.getActiveNetworkInfo();
		// A null active network makes the plan page show its retry panel instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Pager item 2 is the follow-up plan page, VisitPlanFragment.
		ManageFlowNewActivity host = host(2);
		VisitPlanFragment plan = (VisitPlanFragment) page(host, VisitPlanFragment.class);
		View view = plan.getView();
		assertTrue(TestUsers.await(() -> shown(view, R.id.ll_network)));

		shadowOf(cm).setActiveNetworkInfo(on);
		view.findViewById(R.id.btn_network).performClick();
		ExpandableListView list = (ExpandableListView) view.findViewById(R.id.exList);
		// The adapter is set only after the retry's load succeeds.
		assertTrue(TestUsers.await(() -> list.getExpandableListAdapter() != null));
		ExpandableListAdapter a = list.getExpandableListAdapter();
		assertEquals("术后第1~2年", a.getGroup(0));
		assertEquals(7, a.getChildrenCount(0)); // the header row and six check dates
		// The child counts of groups 1 and 2 differ from group 0's and come from the loaded plan.
		assertEquals(4, a.getChildrenCount(1));
		assertEquals(6, a.getChildrenCount(2));
	}

	@Test
	public void testSummaryOpensItemPagesAndTheAdviceWhoseRedDotIsMarkedRead() throws Exception {
		Store.User u = withRecord("1", "T3", "N0", "M0");
		store.markPaid(u.userId);
		// The index value is committed straight through the app's HTTP client, so the summary has
		// one item. The value 5.2 lies above max_val 1.
		CustomHttpClient.getInstance(ctx()).execute(new Request("http://api.example/p/tt/manage/process/indexdatacommit")
				.setMethod(HttpMethod.Post).addParam("user_id", u.userId).addParam("type", "1").addParam("flag", "1")
				.addParam("check_date_str", "2016-04-01").addParam("index_datas", "[{\"date\":\"2016-04-02\","
						+ "\"value\":\"5.2\",\"item_id\":\"item001\",\"index_id\":\"index005\",\"min_val\":\"0\","
						+ "\"max_val\":\"1\",\"unit\":\"mU/L\",\"is_transfer\":0,\"is_negative\":0}]")); // flags as the forms send
		ManageFlowNewActivity host = host(1);
		// Waits until the app has stored this preference as true before switching to the summary
		// tab, whose red dot is then expected to be visible.
		assertTrue(TestUsers.await(() -> SettingUtils.getSharedPreferences(ctx(), "share_flag_boolean", false)));
		host.findViewById(R.id.tv_jiance_view).performClick();
		// Runs the work the tab click posted to the main looper, so the summary page's view
		// exists.
		ShadowLooper.idleMainLooper();
		DataRecordFragment summary = (DataRecordFragment) page(host, DataRecordFragment.class);
		View view = summary.getView();
		assertTrue(shown(view, R.id.iv_my_file));

		GridView items = (GridView) view.findViewById(R.id.gv_show_text_wen);
		// A click at position 0 with a null view opens the first item's page, carrying its item id
		// in the "itemId" extra.
		items.performItemClick(null, 0, 0);
		Intent item = shadowOf(host).getNextStartedActivity();
		assertEquals("item001", item.getStringExtra("itemId"));
		IndexIdActivity index = Robolectric.buildActivity(IndexIdActivity.class, item).setup().get();
		// The shadow WebView only records the URL, so the page is fetched directly to check what
		// the server rendered for the value.
		String page = fetch(shadowOf((WebView) index.findViewById(R.id.wv_register_web)).getLastLoadedUrl());
		assertTrue(page, page.contains("TSH") && page.contains("5.2") && page.contains("偏高"));

		// Opening the advice tab clears the red dot and sets the server's advice reminder to "0".
		view.findViewById(R.id.tv_my_file).performClick();
		assertTrue(TestUsers.await(() -> !shown(view, R.id.iv_my_file)));
		assertEquals("0", PlanApi.adviceRemind(store, u.userId));
		WebView advice = null;
		// Keeps the WebView of the last RecheckAdviseFragment found. advice stays null if there is
		// none.
		for (Fragment f : summary.getChildFragmentManager().getFragments()) {
			advice = f instanceof RecheckAdviseFragment ? (WebView) f.getView().findViewById(R.id.wv_register_web) : advice;
		}
		page = fetch(shadowOf(advice).getLastLoadedUrl());
		assertTrue(page, page.contains("TSH 偏高"));
		// With (?s) set and a greedy lead-in, this takes the last href in the page and unescapes
		// &amp;. For example, href="a?x=1&amp;y=2" gives a?x=1&y=2. If the page has no href, the
		// whole page is returned unchanged.
		String link = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
		// The client is called by hand because the shadow WebView does not follow links. The app's
		// client is expected to start WebViewTranspentActivity for the link.
		shadowOf(advice).getWebViewClient().shouldOverrideUrlLoading(advice, link);
		Intent web = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewTranspentActivity.class.getName(), web.getComponent().getClassName());
		WebViewTranspentActivity linked = Robolectric.buildActivity(WebViewTranspentActivity.class, web).setup().get();
		assertEquals(link, shadowOf((WebView) linked.findViewById(R.id.wv_web)).getLastLoadedUrl());
		assertTrue(fetch(link).contains("5.2"));
	}

	/**
	 * Reads the whole response body as UTF-8. try-with-resources closes the stream even when
	 * reading fails.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** A logged-in user whose medical record (surgery 2016-03-01) the app saved on the server. */
	private Store.User withRecord(String pathology, String t, String n, String m) {
		Store.User u = TestUsers.loggedIn();
		// The array holds 46 answer slots for TestGen.generateRecordString. Every slot not set
		// below keeps "-1".
		String[] d = new String[46];
		Arrays.fill(d, "-1");
		d[0] = "李梅";
		d[1] = "2";
		d[4] = "1970-01-01";
		d[5] = "2016-03-01";
		// T, N and M go to slots 7 to 9, and the pathology code goes to slot 22.
		d[7] = t;
		d[8] = n;
		d[9] = m;
		d[22] = pathology;
		// Saves the answers as the app would, using the questionnaireId that the store's record
		// holds for this user.
		CustomHttpClient.getInstance(ctx()).execute(new Request(
				"http://192.168.1.3000:8080/Tt_App_Mmednet/ttquestionnaire/saveQuestionnaire.action")
				.setMethod(HttpMethod.Post).addParam("answerStr", TestGen.generateRecordString(d))
				.addParam("questionnaireId", "" + RecordApi.record(store, u.userId).get("questionnaireId"))
				.addParam("questionnaireStatus", "3").addParam("userId", u.userId));
		// The store must now hold answers for the user, which proves the save reached it before
		// any host reads the record.
		assertNotNull(RecordApi.answers(store, u.userId));
		return u;
	}

	/**
	 * The "currentItem" extra picks the host's opening pager page. setup() runs the activity
	 * through create, start and resume.
	 */
	private static ManageFlowNewActivity host(int page) {
		Intent i = new Intent(ctx(), ManageFlowNewActivity.class).putExtra("currentItem", page);
		return Robolectric.buildActivity(ManageFlowNewActivity.class, i).setup().get();
	}

	/**
	 * Returns the first fragment in the host's support fragment manager that is an instance of
	 * type. Returns null if no such page has been added yet.
	 */
	private static Fragment page(ManageFlowNewActivity host, Class<?> type) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * The click must open a dialog with a tv_dialog_yes view, because the latest dialog is taken
	 * to be that one and its yes button is pressed.
	 */
	private static void confirm(Activity host, int button) {
		host.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_dialog_yes).performClick();
	}

	/**
	 * True only for VISIBLE. INVISIBLE and GONE both give false, and the visibility of parent
	 * views is not checked.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static boolean shown(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	private static String text(ManageFlowNewActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The Robolectric application serves as the context for intents, system services, preferences
	 * and the HTTP client.
	 */
	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}
}
