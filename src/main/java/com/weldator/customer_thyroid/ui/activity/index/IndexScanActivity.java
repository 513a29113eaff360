/*
 * Loads the examination index records for one item, chosen by Intent extras, with a POST request
 * and shows them in a list scrolled to the record the server marks as anchor. findViews binds the
 * widgets that getData and the response callback later use, so it has to run before getData. The
 * success callback parses the JSON "data" array into IndexScanBean objects, shows or hides an
 * empty-list hint, and installs a new IndexScanAdapter. Both the top return button and the
 * hardware back key set result code 10 before finishing.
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
import com.weldator.customer_thyroid.adapter.IndexScanAdapter;
import com.weldator.customer_thyroid.bean.index.IndexScanBean;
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

/**
 * 指标扫描
 * 
 */
public class IndexScanActivity extends BaseActivity{

	private Context context;
	private ImageView top_return;
	private TextView top_title;
	private ProgressBar pb_loding;
	private TextView tv_show_gone_zhibiao;
	private ListView lv_data_display;
	private List<IndexScanBean> scanBeans;
	private IndexScanAdapter scanAdapter;
	/**
	 * Set by the parse loop to the array index of an entry whose anchor is 1. If several entries
	 * have it, the last one wins; if none do, it stays 0 and the list opens at the top.
	 */
	private int locationFlag = 0; // 列表初始定位到 anchor 为 1 的记录

	@Override
	protected void findViews() {
		context = this;
		top_return = getView(R.id.top_return);
		top_title = getView(R.id.top_title);
		lv_data_display = getView(R.id.lv_data_display);
		pb_loding = getView(R.id.pb_loding);
		tv_show_gone_zhibiao = getView(R.id.tv_show_gone_zhibiao);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		String itemId = intent.getStringExtra("itemId");
		final String itemName = intent.getStringExtra("itemName");
		String userId = intent.getStringExtra("userId");
		String tusrId = intent.getStringExtra("tusrId");

		top_title.setText(itemName);
		pb_loding.setVisibility(View.VISIBLE);

		Request req;
		// TextUtils.isEmpty treats null and "" alike, so a missing tusrId extra takes this branch
		// and the request carries only userId and itemId.
		if (TextUtils.isEmpty(tusrId)) {
			 req =new Request("http://203.0.113.10:8080/Tt_App_Server/ttManageprocess/queryExamineIndexRecords.action")
			.setMethod(HttpMethod.Post)
			.addParam("userId", userId)
			.addParam("itemId",itemId);
			LogUtil.e(TAG,"请求---"+req);
		}else{
			req =new Request("http://203.0.113.10:8080/Tt_App_Server/ttManageprocess/queryExamineIndexRecords.action")
			.setMethod(HttpMethod.Post)
			.addParam("userId", userId)
			.addParam("itemId",itemId).addParam("tusrId", tusrId);
			LogUtil.e(TAG,"请求---"+req);
		}
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,NameValuePair[] headers) {
				pb_loding.setVisibility(View.GONE);
				boolean parseFailed = false;
				try {
					// The list is created before parsing so the catch and finally blocks can call
					// clear and size on it even when the JSON constructor throws.
					scanBeans = new ArrayList<IndexScanBean>();
					JSONObject object = new JSONObject(res.getString());
					JSONArray array =object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						IndexScanBean scanBean = new IndexScanBean();
						JSONObject o = array.getJSONObject(i);
						scanBean.setCheckDate(o.getString("checkDate"));
						scanBean.setCheckValue(o.getString("checkValue"));
						scanBean.setFilePath(o.getString("filePath"));
						// getInt and getString throw when a key is missing or cannot be converted,
						// so one malformed entry aborts the whole loop and control jumps to the
						// catch.
						scanBean.setIsTransfer(o.getInt("isTransfer"));
						scanBean.setUploadDate(o.getString("uploadDate"));
						if (o.getInt("anchor") == 1) {
							locationFlag = i;
						}
						scanBeans.add(scanBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					parseFailed = true;
					// Entries parsed before the failure are discarded, so a partly read response
					// ends up as an empty list rather than a truncated one.
					scanBeans.clear();
					Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
				}finally{
					// The hint is shown only when parsing succeeded and produced zero records;
					// after a parse failure the toast reports the problem and the hint stays
					// hidden.
					if (scanBeans.size()>0 || parseFailed) {
						tv_show_gone_zhibiao.setVisibility(View.GONE);
					}else{
						tv_show_gone_zhibiao.setVisibility(View.VISIBLE);
					}
					scanAdapter = new IndexScanAdapter(context, scanBeans);
					lv_data_display.setAdapter(scanAdapter);
					// Scrolls so the anchor row is the first visible one; for example, an anchor
					// at array index 3 puts the fourth record at the top.
					lv_data_display.setSelection(locationFlag);
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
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
		switch (v.getId()) {
		case R.id.top_return:
			Intent mIntent = new Intent();
			// Result code 10 with an empty Intent is the same code the back key sends, so the
			// caller sees one outcome whichever way the screen closes.
			setResult(10, mIntent);
			finish(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first down event of a held key, so a long press does not set the
		// result repeatedly; the event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(10, intent);
			finish(true);
		}
		return super.onKeyDown(keyCode, event);
	}

}
