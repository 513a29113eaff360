/*
 * Edits a user's daily medication list. getData posts a request with state 0, parses the "details"
 * string of the first "data" entry into MedicateListBean objects, and shows them through
 * NewDayListViewAdapter. The add button opens AddDialogYaoNewShow on the current medicareLists,
 * and a static callback registered in findViews refreshes the adapter when the dialog reports 100.
 * Submitting serializes medicareLists to JSON and posts it, then reports 200 or 100 to the static
 * onSummitListener. mDialog is shared by the load and submit flows, and onDestroy clears the
 * static dialog callback.
 */
package com.weldator.customer_thyroid.ui.activity.index;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.NewDayListViewAdapter;
import com.weldator.customer_thyroid.bean.MedicateListBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.JPushUtil;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.AddDialogYaoNewShow;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药设置新
 * 
 * 
 */
public class MedicineSetNewActivity extends BaseActivity {

	private Context context; // 上下文对象
	private ImageView top_return;// 顶部返回
	private TextView top_title;// 顶部标题
	private TextView top_title_right; // 顶部提交
	private LinearLayout ll_add_delete_class_edit;// 添加、删减、编辑
	private ListView lv_therape; // listView 数据适配器
	private NewDayListViewAdapter dayListViewAdapter; // 每日药单适配器
	/**
	 * The same list object is handed to the adapter and to the add dialog, so in-place edits by
	 * the dialog appear after notifyDataSetChanged. Parsing a server response replaces the
	 * reference, and the adapter is then rebuilt around the new list.
	 */
	public List<MedicateListBean> medicareLists = new ArrayList<MedicateListBean>();//每日药单数据源
	/**
	 * Holds either the request dialog created in getData or the ProgressDialog shown on submit;
	 * each network callback dismisses whichever one is current.
	 */
	private Dialog mDialog;
	private String userid;// 用户id
	public interface OnSummitListener {
		/**
		 * Called with 200 after a successful submit and 100 after a failed one.
		 */
		public void onSummit(int state);
	}
	/**
	 * Static, so it is assigned from outside this activity and can outlive it; when it is null, no
	 * one is notified of the submit result.
	 */
	public static OnSummitListener onSummitListener;

	@Override
	protected void findViews() {
		context = this;
		client = CustomHttpClient.getInstance(this);
		top_return = getView(R.id.top_return);
		top_title = getView(R.id.top_title);
		top_title.setText("用药设置");
		top_title_right = getView(R.id.top_title_right);
		top_title_right.setText("提交");
		top_title_right.setVisibility(View.VISIBLE);
		ll_add_delete_class_edit = getView(R.id.ll_add_delete_class_edit);
		lv_therape = getView(R.id.lv_therape);
		View viewTitle = View.inflate(context,
				R.layout.therapeutic_lv_two_item_title, null);
		// The header is added here, before the setAdapter calls in getData, which older Android
		// versions require for ListView headers.
		lv_therape.addHeaderView(viewTitle);
		
		AddDialogYaoNewShow.disMiss = new AddDialogYaoNewShow.SetBackDisMiss() {

			@Override
			public void listenerBack(int number) {
				//刷新数据
				if(number == 100){
					if(dayListViewAdapter != null){
						dayListViewAdapter.notifyDataSetChanged();
					}
				}
			}
		};
	}

	@Override
	protected void setListener() {
		ll_add_delete_class_edit.setOnClickListener(this);
		top_return.setOnClickListener(this);
		top_title_right.setOnClickListener(this);
		
	}

	@Override
	protected void getData() {
		
		// A new request dialog is created only when none is pending; the callbacks reset mDialog
		// to null so the next load can show a fresh one.
		if (mDialog == null) {
			mDialog = getRequestDg(this);
			mDialog.setCancelable(true);
			mDialog.show();
		}
	
			// An adapter over the current, possibly empty, list is installed at once, so the list
			// is bound before the response arrives.
			dayListViewAdapter = new NewDayListViewAdapter(context, medicareLists);
			lv_therape.setAdapter(dayListViewAdapter);

		// Falls back to an empty string when no user id is stored, and the request is still sent
		// with that value.
		userid = SettingUtils.getSharedPreferences(this, "userid", "");// 从配置文件中读取用户id

		Request request = new Request("http://api.example/p/tt/manage/process/medical_records")
		.setMethod(HttpMethod.Post).addParam("userid", userid).addParam("state", 0+"");
		LogUtil.e(TAG, "请求---"+request);
			asyncExcutor.execute(client, request, new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {
					String jsonStr = res.getString();
					if (jsonStr != null) { 
						JSONObject json = JSON.parseObject(jsonStr); // 将JSON的String
																		// 转成一个JSONObject对象
						int statusCode = json.getIntValue("status"); // 获取返回的状态值
						JSONArray jsonArray = json.getJSONArray("data");
						
									// With no "data" entries, the dialog is closed and the adapter
									// is rebound to the unchanged list.
									if(jsonArray == null || jsonArray.isEmpty()){
										mDialog.dismiss();
										 mDialog= null;
										 dayListViewAdapter = new NewDayListViewAdapter(context, medicareLists);
										lv_therape.setAdapter(dayListViewAdapter);
									}else{
										// Only the first element of "data" is read. Its "details"
										// field is itself a JSON string holding the medication
										// array, so it is parsed separately below.
										JSONObject jsonObject = jsonArray.getJSONObject(0);
										String  Contraindications =  jsonObject.getString("suggested");
										Log.i("devlog", "1221212=="+Contraindications);
										String data = jsonObject.getString("details");//获取数据
										if (statusCode == 0) {//内容
											mDialog.dismiss();
											if (data != null) {
										try{
											// If parseArray throws, the field keeps the list it
											// held before, and the finally block rebinds the
											// adapter to that list.
											medicareLists = JSON.parseArray(data, MedicateListBean.class); // 具体数据内容
										}catch(Exception e){
											Log.e(TAG, "用药数据解析失败", e);
											Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
										}finally{
											// 即使解析出错也要刷新列表
											mDialog.dismiss();
											 mDialog= null;
											 dayListViewAdapter = new NewDayListViewAdapter(context, medicareLists);
											lv_therape.setAdapter(dayListViewAdapter);
										}
											}
										}
									}
						}
				}

				@Override
				protected void onFailure(Response res, HttpException e,
						int status) {
					// Clearing mDialog lets the next getData call create a new request dialog.
					mDialog.dismiss();
					 mDialog= null;
					handleError(e);
				}
			});
			
		
	}

	@Override
	protected int loadView() {
		return R.layout.activity_medicine_set;
	}

	@Override
	public void onKeyEv(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_add_delete_class_edit:
			// 新增
			showDialogAddItem();
			break;
		case R.id.top_return:
			intent = new Intent();
			// Result code 1 is also what the back key sets, so the caller gets the same result
			// code either way.
			setResult(1, intent);
			finish();
			break;
		case R.id.top_title_right:// 右上角确认按钮
			// 弹框
			DialogUtils.newYesNoDialog(
					CTX,
					"提示",
					"是否确认提交？",
					0,
					"确定",
					"取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The ProgressDialog is stored in mDialog so that both submit
							// callbacks can dismiss it.
							mDialog = ProgressDialog.show(
									MedicineSetNewActivity.this, "",
									"正在提交..");
							submitDataNet();
						}
					},
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							disMiss();
						}
					}).show();
			break;

		default:
			break;
		}
	}

	// 确定提交事件
	private void submitDataNet() {
		// If serialization throws, jsonName stays empty and the request is still posted with an
		// empty medicDetails value.
		String jsonName = "";
		//将data中的数据封装为Json格式
				 try {
					jsonName = JPushUtil.getJsonData(medicareLists);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Request request = new Request("https://api.example/p/tt/manage/process/drugdatacommit")
				.setMethod(HttpMethod.Post).addParam("userid", userid).addParam("medicDetails", jsonName);
				Log.i("devlog", "req==="+request.toString());
					asyncExcutor.execute(client, request, new HttpResponseHandler() {

						@Override
						protected void onSuccess(Response res, HttpStatus status,
								NameValuePair[] headers) {
							mDialog.dismiss();
							
							// 200 marks a successful submit; the failure path below reports 100.
							if(onSummitListener != null){
								onSummitListener.onSummit(200);
							}
							Toast.makeText(MedicineSetNewActivity.this.getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
						}
						
						@Override
						protected void onFailure(Response res, HttpException e,
								int status) {
							mDialog.dismiss();
							if(onSummitListener != null){
								onSummitListener.onSummit(100);
							}
							Toast.makeText(MedicineSetNewActivity.this.getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
						}
					});
		
		
	}

	// 显示Dialog
	private void showDialogAddItem() {
		AddDialogYaoNewShow dialogShow = new AddDialogYaoNewShow(
				MedicineSetNewActivity.this, R.style.MyDialogStyle, medicareLists);
		dialogShow.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This sets result 1 but leaves finishing to super.onKeyDown, whereas the return button
		// calls finish itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(1, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static callback stops AddDialogYaoNewShow from reaching this activity's
		// adapter after the activity is destroyed.
		AddDialogYaoNewShow.disMiss = null;
	}
}
