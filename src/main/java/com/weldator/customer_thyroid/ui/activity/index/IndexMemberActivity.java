/*
 * Loads a user's check records for one item, optionally narrowed by tusrId, with a POST request
 * and shows them in a list through IndexMemberAdapter. The reply's data array is parsed by hand
 * with org.json. Each entry becomes an IndexNewFatherBean holding dates, a file path and a list of
 * IndexNewDetailBean values. After parsing, the list scrolls to the last record flagged as anchor,
 * and a hint appears only when a readable reply held no records. The top return button and the
 * first back key both send result code 10 and close the screen.
 */
package com.weldator.customer_thyroid.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.IndexMemberAdapter;
import com.weldator.customer_thyroid.bean.index.IndexNewDetailBean;
import com.weldator.customer_thyroid.bean.index.IndexNewFatherBean;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexMemberActivity extends BaseActivity {
	private ListView lv_data_display;
	private IndexMemberAdapter memberAdapter;
	private Context context;
	private List<IndexNewFatherBean> scanBeans;
	private ImageView top_return;
	private TextView top_title;
	/**
	 * Index of the record to scroll to. It is set during parsing and stays 0 when no record is
	 * anchored.
	 */
	private int locationFlag = 0;
	private ProgressBar pb_loding;
	private TextView tv_show_gone_zhibiao;

	@Override
	protected void findViews() {
		context = this;
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		lv_data_display = (ListView) getView(R.id.lv_data_display);
		pb_loding = (ProgressBar) getView(R.id.pb_loding);
		tv_show_gone_zhibiao = (TextView) getView(R.id.tv_show_gone_zhibiao);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		String itemId = intent.getStringExtra("itemId");// 项目id
		String itemName = intent.getStringExtra("itemName");// 项目名称
		String userId = intent.getStringExtra("userId");// 用户id
		String tusrId = intent.getStringExtra("tusrId");// 指标id
		top_title.setText(itemName);
		pb_loding.setVisibility(View.VISIBLE);
		Request req;
		// An empty or null tusrId sends only userId and itemId. Otherwise tusrId is added as a
		// third POST parameter to the same address.
		if (TextUtils.isEmpty(tusrId)) {
			req = new Request("http://192.168.1.3000:8080/Tt_App_Demo/ttManageprocess/queryExamineIndexRecords.action").setMethod(
					HttpMethod.Post).addParam("userId", userId)
					.addParam("itemId", itemId);
			LogUtil.e(TAG, "请求---" + req);
		} else {
			req = new Request("http://192.168.1.3000:8080/Tt_App_Demo/ttManageprocess/queryExamineIndexRecords.action").setMethod(
					HttpMethod.Post).addParam("userId", userId)
					.addParam("itemId", itemId).addParam("tusrId", tusrId);
			LogUtil.e(TAG, "请求---" + req);
		}
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				pb_loding.setVisibility(View.GONE);
				pb_loding.setVisibility(View.GONE);
				boolean parseFailed = false;
				try {
					// Created before parsing so finally can call size() without a null check. If
					// parsing throws midway, the records added so far are dropped.
					scanBeans = new ArrayList<IndexNewFatherBean>();
					// org.json getters throw JSONException when a key is missing or has the wrong
					// type, so one bad field in any record sends the whole reply to the catch
					// block.
					JSONObject json = new JSONObject(res.getString());
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						IndexNewFatherBean fatherBean = new IndexNewFatherBean();
						fatherBean.setCheckDate(object.getString("checkDate"));
						fatherBean
								.setUploadDate(object.getString("uploadDate"));
						fatherBean.setFilePath(object.getString("filePath"));
						// A later record with anchor 1 overwrites an earlier one, so the last
						// anchored record wins. The index is stored before the record's list is
						// read, and the catch block does not reset it.
						if (object.getInt("anchor") == 1) {
							locationFlag = i;
						}
						// Each record's list array becomes its detail beans, read entry by entry
						// with the same field names for every entry.
						JSONArray jsonArray = object.getJSONArray("list");
						List<IndexNewDetailBean> newDetailBeans = new ArrayList<IndexNewDetailBean>();
						for (int j = 0; j < jsonArray.length(); j++) {
							IndexNewDetailBean newDetailBean = new IndexNewDetailBean();
							JSONObject o = jsonArray.getJSONObject(j);
							newDetailBean.setCheckValue(o
									.getString("checkValue"));
							newDetailBean.setIndexName(o.getString("indexName"));
							newDetailBean.setUnit(o.getString("unit"));
							newDetailBean.setShowReferenceRanges(o
									.getString("showReferenceRanges"));
							newDetailBean.setTusrId(o.getString("tusrId"));
							newDetailBean.setThreeLevel(o.getInt("threeLevel"));
							newDetailBean.setWarning(o.getInt("warning"));
							newDetailBeans.add(newDetailBean);
						}
						fatherBean.setList(newDetailBeans);
						scanBeans.add(fatherBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					parseFailed = true;
					scanBeans.clear();
					Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
				} finally {
					// Example: data [] gives an empty list with parseFailed false, so the hint
					// shows. After a parse error the list has been cleared, but the hint stays
					// hidden because the toast has already reported the failure.
					if (scanBeans.size() > 0 || parseFailed) {
						tv_show_gone_zhibiao.setVisibility(View.GONE);
					} else {
						tv_show_gone_zhibiao.setVisibility(View.VISIBLE);
					}
					// The adapter is rebuilt on every successful reply, so after a failure the
					// list view shows the cleared, empty list.
					memberAdapter = new IndexMemberAdapter(context, scanBeans);
					lv_data_display.setAdapter(memberAdapter);
					// Scrolls the list to the anchored record's position.
					lv_data_display.setSelection(locationFlag);
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// On failure the list and hint are left unchanged; the base class's handleError
				// deals with the exception.
				handleError(e);
				pb_loding.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.activity_index_ids;
	}

	@Override
	public void onKeyEv(View v) {
		// Only the top return button is handled: it sends result code 10 and closes with
		// finish(true).
		switch (v.getId()) {
		case R.id.top_return:
			Intent mIntent = new Intent();
			setResult(10, mIntent);
			finish(true);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the first back event only, sending result 10 and calling finish(true); the event
		// then still goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(10, intent);
			finish(true);
		}
		return super.onKeyDown(keyCode, event);
	}
}
