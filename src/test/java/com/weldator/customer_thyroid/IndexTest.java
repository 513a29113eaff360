/*
 * Exercises the index screens end to end. Each test logs in a user marked paid and submits check
 * records through UploadUtil's multipart upload. It then waits until the store holds more records
 * than before, and only then builds the screens with Robolectric, because they load records
 * asynchronously. Helpers flatten list rows into one space-joined string, fetch the URL a WebView
 * last loaded and search its HTML, read the trend chart's points, and drive the date picker popup.
 * The store field is shared by paidUser, submit and the RecheckApi lookups.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.weldator.customer_thyroid.ui.activity.KeyIndexActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.PromptTrendGraphActivityNew;
import com.weldator.customer_thyroid.ui.activity.index.IndexCTActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexDopplerActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexIdActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexMagneticActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexMemberActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexScanActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.view.FullScreenDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.RecheckApi;
import standin.StandIn;
import standin.Store;

/** Key indexes, the special exams, the trend graph and the reference list with dates. */
@RunWith(StandInRunner.class)
public class IndexTest {
	/**
	 * Shared by paidUser, which marks users paid in it, and by submit and the tests, which count
	 * and read records from it through RecheckApi.
	 */
	private final Store store = StandIn.get().store;

	@Test
	public void keyIndexFromTheTestSummaryOpensTheIndexPageBuiltFromTheSubmittedValues() throws Exception {
		Store.User u = paidUser();
		// Type "1" carries a TSH row and an empty Tg row (see tsh); the empty Tg row is what the
		// second grid item is checked against below.
		submit(u, "1", "1", null, "index_datas", tsh("2016-04-02", "5.2"));
		// Opened with extra currentItem 3; the wait below is needed because clicking a view that
		// findViewById has not yet returned would throw.
		ManageFlowNewActivity host = Robolectric.buildActivity(ManageFlowNewActivity.class,
				new Intent(ctx(), ManageFlowNewActivity.class).putExtra("currentItem", 3)).setup().get();
		TestUsers.await(() -> host.findViewById(R.id.btn_zhibbiao) != null);
		host.findViewById(R.id.btn_zhibbiao).performClick();
		// The intent the button started is replayed into a real KeyIndexActivity so its grid can
		// be inspected.
		KeyIndexActivity key = Robolectric.buildActivity(KeyIndexActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) key.findViewById(R.id.gv_key_index);
		assertEquals(9, grid.getCount());
		// performItemClick needs an item view, so a fresh one is made from the adapter for
		// position 0, with id 0.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(key).getNextStartedActivity();
		assertEquals("TSH", open.getStringExtra("itemName"));
		// The page loads a URL into its WebView instead of rendering here, so the test fetches
		// that URL and searches the HTML; 5.2 lies above the 4.2 maximum sent in tsh, which is why
		// a status text is expected.
		String html = fetch(url(Robolectric.buildActivity(IndexIdActivity.class, open).setup().get()));
		assertTrue(html, html.contains("2016-04-02") && html.contains("5.2") && html.contains("偏高"));
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0); // Tg, sent empty
		// The Tg row was sent with an empty value, so its page must show the same none-text the
		// special exam screens use.
		assertTrue(fetch(url(Robolectric.buildActivity(IndexIdActivity.class, shadowOf(key).getNextStartedActivity())
				.setup().get())).contains("暂无检测记录"));
	}

	@Test
	public void specialExamsListTheSubmittedRecordsAtTheAnchorOpenImagesFullScreenOrSayThereAreNone() throws Exception {
		Store.User u = paidUser();
		// A small temp file whose bytes are a known string, so the image URL of the full-screen
		// dialog can later be fetched and compared with it.
		File png = File.createTempFile("photo", ".png");
		Files.write(png.toPath(), "ct-photo".getBytes());
		submit(u, "0", "11", png, "item_id", "item010", "nodule", "1", "nodule_sum", "2", "nodule_size", "8mm",
				"itemCheckDate", "2016-05-01", "index_datas", "[{\"item_id\":\"item010\",\"is_transfer\":0,"
				+ "\"is_negative\":0}]"); // CTDataActivity's row without index values
		// A second, later record for item010 without a photo; the list shows rows oldest first, so
		// this one lands at position 1.
		submit(u, "0", "12", null, "item_id", "item010", "nodule", "2", "itemCheckDate", "2016-09-01");
		ListView ct = list(open(IndexCTActivity.class, u, "item010", null));
		assertEquals(2, ct.getCount());
		// With no tusrId the list scrolls to its last row, position 1; top makes this visible by
		// laying the list out shorter than one row.
		assertEquals(1, top(ct)); // the newest
		List<View> first = walk(ct.getAdapter().getView(0, null, ct), new ArrayList<View>());
		// The regex fixes the order of the row's nonempty texts: the check date, one word without
		// spaces, then the nodule values and size sent with rpId 11, then anything.
		assertTrue(texts(first), texts(first).matches("2016-05-01 \\S+ 有 多发 8mm .*"));
		// The first record the store returns is passed as tusrId; with it the list must stay at
		// row 0, so the anchor picks the row.
		String older = (String) RecheckApi.records(store, u.userId).get(0).get("id");
		assertEquals(0, top(list(open(IndexCTActivity.class, u, "item010", older))));
		// Clicks every view with the first image id in row 0, which is the row submitted with the
		// photo.
		for (View v : first) {
			if (v.getId() == R.id.iv_index_icon_one) {
				v.performClick();
			}
		}
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full instanceof FullScreenDialog && full.isShowing());
		// The image source lives in the private field resId and is read by reflection, so renaming
		// that field breaks this test.
		Field url = FullScreenDialog.class.getDeclaredField("resId");
		url.setAccessible(true);
		assertEquals("ct-photo", fetch((String) url.get(full))); // the photo uploaded with the record
		String item = fetch(url(Robolectric.buildActivity(IndexIdActivity.class, new Intent(ctx(), IndexIdActivity.class)
				.putExtra("itemId", "item010").putExtra("userId", u.userId)).setup().get())); // as the test summary opens it
		// The item page must show the nodule lines, and must lack the index-record text because
		// this record's index_datas row carries no values.
		assertTrue(item, item.contains("结节：有") && item.contains("结节数量：多发") && !item.contains("指标记录"));

		// One record per remaining screen: item011 and item012 with exam fields (type 0), item003
		// with a lab-style row (type 3), item017 with a text value (type 2).
		submit(u, "0", "13", null, "item_id", "item011", "nodule", "1", "nodule_sum", "1", "lymph_acmh", "2");
		submit(u, "0", "14", null, "item_id", "item012", "lymph_adenectasis", "1", "lymph_size", "12mm");
		submit(u, "3", "15", null, "index_datas", "[{\"date\":\"2016-06-03\",\"is_negative\":2,\"item_id\":\"item003\","
				+ "\"index_id\":\"index011\",\"is_three_level\":1}]");
		submit(u, "2", "16", null, "index_datas", "[{\"date\":\"2016-06-04\",\"value\":\"未见转移灶\",\"is_transfer\":2,"
				+ "\"item_id\":\"item017\"}]");
		// Each entry is the screen, the item id and the text its single row must contain, or null
		// when the screen must show its none-text; item016 is never submitted.
		Object[][] exams = { { IndexDopplerActivity.class, "item011", "有 单发 无 无 无 无 否 不清晰" },
				{ IndexMagneticActivity.class, "item012", "是 否 12mm" }, { IndexMemberActivity.class, "item003", "BRAF 阳性 是" },
				{ IndexScanActivity.class, "item017", "未见转移灶" }, { IndexScanActivity.class, "item016", null } };
		for (Object[] e : exams) {
			Activity a = open((Class<? extends Activity>) e[0], u, (String) e[1], null);
			ListView l = list(a);
			TextView none = (TextView) a.findViewById(R.id.tv_show_gone_zhibiao);
			// The none-text view is visible exactly when no row is expected.
			assertEquals(e[2] == null ? View.VISIBLE : View.GONE, none.getVisibility());
			String t = e[2] == null ? none.getText().toString() : texts(walk(l.getAdapter().getView(0, null, l),
					new ArrayList<View>()));
			// contains rather than equals leaves room for leading texts such as the date, but the
			// row count must be exactly 1.
			assertTrue(t, e[2] == null ? t.equals("暂无检测记录") : l.getCount() == 1 && t.contains((String) e[2]));
		}
	}

	@Test
	public void trendGraphDrawsTheValuesOfAYearAndTheArrowReloadsTheYearBefore() throws Exception {
		Store.User u = paidUser();
		// The year comes from the device clock, so the records land in the current year and the
		// one before, and the arrow has a year to step back to.
		int y = Calendar.getInstance().get(Calendar.YEAR);
		submit(u, "1", "21", null, "index_datas", tsh(y + "-03-10", "2.5"));
		submit(u, "1", "22", null, "index_datas", tsh((y - 1) + "-05-02", "1.2"));
		submit(u, "1", "23", null, "index_datas", tsh((y - 1) + "-12-31", "0.8"));
		KeyIndexActivity key = Robolectric.buildActivity(KeyIndexActivity.class).setup().get();
		// Starts the graph directly with name, unit, minimum 0.27, maximum 4.2 and index id, as a
		// grid click would.
		key.startActivityInTo(key, "TSH", "mIU/L", 0.27, 4.2, "index005");
		PromptTrendGraphActivityNew graph = Robolectric.buildActivity(PromptTrendGraphActivityNew.class,
				shadowOf(key).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) graph.findViewById(R.id.lv_statistics_tab);
		// Only this year's value is drawn; points prints value@xIndex, and March gives 3 here
		// while May and December give 5 and 12 below, so the x index is the month number.
		assertTrue(TestUsers.await(() -> "[2.5@3]".equals(points(lv))));
		View head = lv.getAdapter().getView(0, null, lv);
		// Row 0 is the header: the latest value with the unit appended, and the range as
		// minimum~maximum.
		assertEquals("2.5mIU/L", ((TextView) head.findViewById(R.id.tv_statixtics_number)).getText().toString());
		assertEquals("0.27~4.2", ((TextView) head.findViewById(R.id.tv_statixtics_range)).getText().toString());

		// The same header view obtained before the click is queried afterwards, so its labels must
		// be updated in place.
		head.findViewById(R.id.iv_statixtics_year_lift).performClick();
		assertTrue(TestUsers.await(() -> "[1.2@5, 0.8@12]".equals(points(lv))));
		assertEquals((y - 1) + "年", ((TextView) head.findViewById(R.id.tv_statixtics_year)).getText().toString());
		// The date label shows the first point of the year, 05-02, not the last one, 12-31.
		assertEquals((y - 1) + "-05-02", ((TextView) head.findViewById(R.id.tv_statixtics_data)).getText().toString());
	}

	@Test
	public void referenceListPutsThePickedDateIntoTheRowWhoseDateWasTapped() throws Exception {
		ThyroidDatasActivity a = Robolectric.buildActivity(ThyroidDatasActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.iv_data);
		// Row 7 starts without a date.
		assertEquals("", date(list, 7));
		date(list, 7, "2016-05-02"); // the last row's date, tapped
		assertEquals("2016-05-02", date(list, 7));

		View row = list.getAdapter().getView(1, null, list); // the first row tapped, then its date
		list.performItemClick(row, 1, 1);
		row.findViewById(R.id.tv_date).performClick();
		pick("2016-06-03");
		// The first row gets the date, and row 7 keeps its own, so the date goes to the row tapped
		// and not to the row tapped earlier.
		assertEquals("2016-06-03", date(list, 1));
		assertEquals("2016-05-02", date(list, 7));
	}

	/**
	 * Reads from a freshly made view of the row, so the date must be kept in the adapter's data,
	 * not only in a view.
	 */
	private static String date(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_date)).getText()
				.toString();
	}

	private static void date(ListView list, int position, String date) {
		// Tapping the date view opens the picker popup that pick then fills.
		list.getAdapter().getView(position, null, list).findViewById(R.id.tv_date).performClick();
		pick(date);
	}

	/**
	 * Uses the application's latest popup. DatePicker months count from 0, so "2016-05-02" becomes
	 * updateDate(2016, 4, 2) before the OK view confirms it.
	 */
	private static void pick(String date) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String[] d = date.split("-");
		((DatePicker) p.getContentView().findViewById(R.id.dp_select_date)).updateDate(Integer.parseInt(d[0]),
				Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		p.getContentView().findViewById(R.id.tv_select_ok).performClick();
	}

	/**
	 * Returns null until the adapter has both the header and the chart row, so await keeps
	 * polling; then lists the first data set as value@xIndex, e.g. "[1.2@5, 0.8@12]".
	 */
	private static String points(ListView lv) {
		if (lv.getAdapter() == null || lv.getAdapter().getCount() < 2) {
			return null;
		}
		LineChart chart = (LineChart) lv.getAdapter().getView(1, null, lv).findViewById(R.id.chart);
		List<String> l = new ArrayList<String>();
		for (Entry e : chart.getData().getDataSets().get(0).getYVals()) {
			l.add(e.getVal() + "@" + e.getXIndex());
		}
		return l.toString();
	}

	/** A special exam's screen as DoctorAdviceAdapter starts it, once the records arrived. */
	private static Activity open(Class<? extends Activity> type, Store.User u, String itemId, String tusrId)
			throws Exception {
		// itemName carries the item id as well; a null tusrId means no row to scroll to.
		Intent i = new Intent(ctx(), type).putExtra("itemId", itemId).putExtra("itemName", itemId)
				.putExtra("userId", u.userId).putExtra("tusrId", tusrId);
		Activity a = Robolectric.buildActivity(type, i).setup().get();
		// The screen loads its records asynchronously, so the list only gets an adapter once they
		// arrive.
		assertTrue(TestUsers.await(() -> list(a).getAdapter() != null));
		return a;
	}

	/** The first row shown once the list is laid out lower than a row: the row it was scrolled to. */
	private static int top(ListView lv) {
		// 480 by 50 pixels is less than a row tall, so only the row scrolled to is on screen and
		// getFirstVisiblePosition names it.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 50);
		return lv.getFirstVisiblePosition();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_data_display);
	}

	/** The views of a row, the rows of its inner lists included. */
	private static List<View> walk(View v, List<View> out) {
		out.add(v);
		// Pre-order walk: an AdapterView contributes fresh views for every adapter row and its own
		// children are skipped; any other ViewGroup recurses into its children.
		Adapter a = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter() : null;
		for (int i = 0; a != null && i < a.getCount(); i++) {
			walk(a.getView(i, null, (ViewGroup) v), out);
		}
		for (int i = 0; a == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			walk(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private static String texts(List<View> views) {
		StringBuilder b = new StringBuilder();
		for (View v : views) {
			// Only nonempty TextViews count, including subclasses such as buttons, joined by
			// single spaces in walk order.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				b.append(b.length() == 0 ? "" : " ").append(((TextView) v).getText());
			}
		}
		return b.toString();
	}

	private Store.User paidUser() {
		// loggedIn leaves the user signed in; marking them paid is needed before the screens that
		// show records.
		Store.User u = TestUsers.loggedIn();
		store.markPaid(u.userId);
		return u;
	}

	/** TSH and an empty Tg, with the flags 0 the forms send on lab rows. */
	private static String tsh(String date, String value) {
		// The TSH row carries minimum 0.27, maximum 4.2 and the unit, which the key-index page and
		// the graph show as range and unit.
		return "[{\"date\":\"" + date + "\",\"value\":\"" + value + "\",\"item_id\":\"item001\",\"index_id\":"
				+ "\"index005\",\"min_val\":\"0.27\",\"max_val\":\"4.2\",\"unit\":\"mIU/L\",\"is_three_level\":1,"
				+ "\"is_transfer\":0,\"is_negative\":0},{\"date\":\"" + date + "\",\"value\":\"\",\"item_id\":\"item001\","
				+ "\"index_id\":\"index006\",\"is_transfer\":0,\"is_negative\":0}]";
	}

	private static String url(IndexIdActivity page) {
		// Robolectric records the last URL loaded into the page's WebView without fetching it.
		return shadowOf((WebView) page.findViewById(R.id.wv_register_web)).getLastLoadedUrl();
	}

	/** Submits a check record as ReturnVisitFragment does (UploadUtil, multipart) and waits until it is stored. */
	private void submit(Store.User u, String type, String rpId, File photo, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		// Fixed fields first; a key in kv with the same name replaces them.
		p.put("user_id", u.userId);
		p.put("type", type);
		p.put("rpId", rpId);
		p.put("flag", "1");
		// kv is read as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// The count before the upload lets the wait below tell when the new record is stored.
		int n = RecheckApi.records(store, u.userId).size();
		// Clears any listener, so no callback runs from this upload.
		UploadUtil.getInstance().setOnUploadProcessListener(null);
		// A null photo sends no files; otherwise the one file goes under the part name img_files.
		UploadUtil.getInstance().uploadFiles(photo == null ? null : new File[] { photo }, "img_files",
				"https://miot.example/p/tt/manage/process/indexdatacommit", p, "multipart/form-data");
		assertTrue(TestUsers.await(() -> RecheckApi.records(store, u.userId).size() > n));
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
		// fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}
}
