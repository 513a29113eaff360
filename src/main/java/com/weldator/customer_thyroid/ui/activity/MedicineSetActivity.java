/*
 * Loads the user's medication plan from a server, groups its flat record rows into per-group
 * lists, and shows them in a ListView that can switch between a view layout and an edit layout.
 * totleListBig is the shared state: the adapters and the add-item dialog all work on that same
 * list object, and pushPatientData serializes it for submission. findViews must build the adapter
 * before getData's callback fills the list and calls notifyDataSetChanged. bigSize is the group
 * count at load time or at the last successful submit. Back navigation compares it with the
 * current count to decide whether to ask before leaving.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.TherapeuticAdapter;
import com.weldator.customer_thyroid.bean.MedicateListBean;
import com.weldator.customer_thyroid.bean.MedicateRecords;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.AddDialogTwoShow;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicineSetActivity extends BaseActivity {

	private LinearLayout ll_add_delete_class_edit;
	protected static final String TAG = MedicineSetActivity.class.getSimpleName();
	private ListView lv_therape;
	private CheckBox cb_medd_select_ck;
	private TextView tv_text_change_ok;
	private ImageView top_return;
	private TextView top_title,top_title_right,tv_title_key;
	private RelativeLayout ll_title_show;
	private View headView,view;
	/**
	 * The outer list has one entry per medication group and each inner list holds that group's
	 * records. The same object is handed to every TherapeuticAdapter and to AddDialogTwoShow, so
	 * their changes appear here and in the submitted string.
	 */
	public List<List<MedicateRecords>> totleListBig=new ArrayList<List<MedicateRecords>>();//所有药物集合
	/**
	 * Back navigation compares this with totleListBig.size(), so only a change in the number of
	 * groups counts as unsaved work.
	 */
	private int bigSize;//最开始药品的总条数
	private int cpccId;//癌症id
	private int ttId;
	private String oneName;
	private String userId;
	public static String contraindications;//药物禁忌
	
	private CustomHttpClient client;
	public static  TherapeuticAdapter mAdapter;
	/**
	 * True means the next tap on the edit/done label switches into the edit layout; showListView
	 * also sets this flag.
	 */
	private boolean ifshowOK=true;
	private boolean ifsubmit=false;
	final int REQUEST_CODE=1;
	private Dialog mDialog;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Set from the loaded data to preset the checkbox, then overwritten from the checkbox just
	 * before submitting.
	 */
	private int isPush;//是否推给医生，1是推送，0为不推送
	public List<MedicateListBean> medicareLists=new ArrayList<MedicateListBean>();
	@Override
	protected void findViews() {
		client = CustomHttpClient.getInstance(this);
		top_return=(ImageView) getView(R.id.top_return);
		
		top_title=(TextView) getView(R.id.top_title);
		top_title.setText("用药设置");
		top_title_right=(TextView) getView(R.id.top_title_right);
		top_title_right.setText("提交");
		top_title_right.setVisibility(View.VISIBLE);
		
		ll_title_show=(RelativeLayout) getView(R.id.ll_title_show);
		lv_therape=(ListView) getView(R.id.lv_therape);
		cb_medd_select_ck=(CheckBox) getView(R.id.cb_medd_select_ck);
		
		tv_text_change_ok= (TextView) getView(R.id.tv_text_change_ok);//编辑和完成
		ll_add_delete_class_edit=(LinearLayout) getView(R.id.ll_add_delete_class_edit);//底部button
		tv_title_key=(TextView) getView(R.id.tv_title_key);//药物禁忌
		
		// Built over the still-empty list. Mode 2 is the same mode used when entering the edit
		// layout.
		mAdapter=new TherapeuticAdapter(this, totleListBig,2);
		view = View.inflate(this, R.layout.therapeutic_child_text_two_top, null);
		// The header is added before setAdapter, the order ListView requires on older Android
		// versions.
		lv_therape.addHeaderView(view);
		
		lv_therape.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		top_title_right.setOnClickListener(this);
		
		ll_title_show.setOnClickListener(this);
		tv_text_change_ok.setOnClickListener(this);
		ll_add_delete_class_edit.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		userId=SettingUtils.getSharedPreferences(this, "userid", "");
		mDialog = ProgressDialog.show(this,"", "正在加载数据...");
		mDialog.setCanceledOnTouchOutside(false);
		Request req = new Request("http://192.168.1.3000:8080/Tt_App_Example/ttDoctor/initCreateScheme.action")
		.setMethod(HttpMethod.Post).addParam("userId",userId);
		LogUtil.i(TAG, "userId=="+userId+",请求地址："+req);
		asyncExcutor.execute(client, req,new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				try {
					mDialog.dismiss();
					LogUtil.e("text", "成功json："+res.getString());
					// The payload sits under "data". A missing key or a wrong type throws
					// JSONException, which skips the rest of the parsing and goes straight to the
					// finally block.
					JSONObject jsonObject =new JSONObject(res.getString()).getJSONObject("data");
					userId=jsonObject.getString("userId");
					ttId=jsonObject.getInt("ttId");
					cpccId=jsonObject.getInt("cpccId");
					oneName=jsonObject.getString("cpccName");
					LogUtil.i("text", "oneName="+oneName);
					contraindications=jsonObject.getString("contraindications");
					if (TextUtils.isEmpty(contraindications)) {
						contraindications="";
					}
					isPush = jsonObject.getInt("isPush");
					JSONArray medicateRecordsArray = jsonObject.getJSONArray("medicateRecords");
					
					// medicateRecords is flat, and the first row of each group carries deleteRow,
					// the group's row count. The inner loop copies rows i to i+deleteRow-1 into
					// one list. i is then moved to that group's last row, so the loop's i++ lands
					// on the next group's first row. Example: deleteRow 2 at row 0 and deleteRow 1
					// at row 2 give the groups [0,1] and [2].
					for (int i = 0; i < medicateRecordsArray.length(); i++) {
						int deleteRow=medicateRecordsArray.getJSONObject(i).getInt("deleteRow");
						List<MedicateRecords>	upList=new ArrayList<MedicateRecords>();
						for (int j = 0; j < deleteRow; j++) {
							JSONObject oneObject = medicateRecordsArray.getJSONObject(i+j);
							MedicateRecords medicateRecord=new MedicateRecords();
							medicateRecord.setRemindTime(oneObject.getString("remindTime"));
							medicateRecord.setTimeDesStr(oneObject.getString("timeDesStr"));
							medicateRecord.setDrugName(oneObject.getString("drugName"));
							medicateRecord.setCycleDays(oneObject.getString("cycleDays"));
							medicateRecord.setDosage(oneObject.getString("dosage"));
							medicateRecord.setDrugUnit(oneObject.getString("drugUnit"));
							medicateRecord.setCycleRow(oneObject.getInt("cycleRow"));
							upList.add(medicateRecord);
						}
						
						i=i+deleteRow-1;
						totleListBig.add(upList);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} finally{
					// Runs after a parse failure as well as after success. An empty cpccName hides
					// the list, disables editing and submitting, and returns before the checkbox,
					// adapter and bigSize are updated. The named type is also locked out but
					// continues through the rest of the block.
					mDialog.dismiss();
					if (TextUtils.isEmpty(oneName)) {
						lv_therape.setVisibility(View.GONE);
						showLong("请先填写和提交病历录入");
						ll_title_show.setEnabled(false);
						tv_text_change_ok.setVisibility(View.GONE);
						top_title_right.setVisibility(View.GONE);
						return;
					}else if (oneName.equals("髓样癌")) {
						lv_therape.setVisibility(View.GONE);
						showLong("髓样癌患者不能进行药品设置!");
						ll_title_show.setEnabled(false);
						tv_text_change_ok.setVisibility(View.GONE);
						top_title_right.setVisibility(View.GONE);
					}
					if (isPush==1) {
						cb_medd_select_ck.setChecked(true);
					}else {
						cb_medd_select_ck.setChecked(false);
					}
					
					mAdapter.notifyDataSetChanged();
					// The baseline is taken only after parsing, so loaded groups do not count as
					// edits.
					bigSize=totleListBig.size();
				}
			}
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mDialog.dismiss();
			}
		});
		
	}
	
	public void getDataNewPush() {
		Request req = new Request("http://api.example/p/tt/manage/process/medical_records")
		.setMethod(HttpMethod.Post).addParam("userid",userId).addParam("state","0");
		LogUtil.e(TAG, "请求---"+req);
		asyncExcutor.execute(client, req,new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
			}
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mDialog.dismiss();
				mDialog=null;
				handleError(e);
			}
		});
	}
	
	@Override
	protected int loadView() {
		return R.layout.activity_medicine_set;
	}
	
	@Override
	protected void onDestroy() {
		// The adapter is held in a static field, so clearing it stops that field from pointing at
		// this activity's adapter after destruction.
		mAdapter = null;
		super.onDestroy();
	}
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.ll_title_show:
			showListView();
			break;

		case R.id.tv_text_change_ok://编辑或完成
			showTextChange();
			break;
		case R.id.ll_add_delete_class_edit:
			showDialogAddItem();
			break;
		case R.id.top_return://返回
			//返回的时候看是否有操作		
			if (bigSize!=totleListBig.size()) {
				showDialogs();
			}else {
				setResult(1);
				finish(true);
			}
			break;
		case R.id.top_title_right://提交
			// Submission is confirmed first. The positive button opens the progress dialog that
			// pushPatientData's callbacks later dismiss.
			DialogUtils.newYesNoDialog(CTX, "提示", "是否确认提交？", 0, "确定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					mDialog = ProgressDialog.show(MedicineSetActivity.this,"", "正在提交..");
					pushPatientData();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					disMiss();
				}
			}).show();
			
			break;
		}
	}

	
	/**
	 * 显示对话框
	 */
	private void showDialogs() {
		DialogUtils.newYesNoDialog(CTX, "提示", "您目前有正在编辑的药品还未提交，是否确定返回？", 0, "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish(true);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				disMiss();
			}
		}).show();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is intercepted. When the group count has changed, the
		// dialog is shown, the super handler is not called, and result stays false, so the
		// activity stays open until the user confirms.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			if (bigSize!=totleListBig.size()) {
				//先提示有没有保存
				showDialogs();
			}else {
				//直接返回
				result = super.onKeyDown(keyCode, event);
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	/**
	 * 提交数据到服务器
	 */
	public void pushPatientDataNew() {
		
		Map<String, String> map=new HashMap<String, String>();
		map.put("drug_name", "左甲状腺素钠片（优甲乐）");
		map.put("period_time", "中");
		map.put("frequency", "每日一次");
		map.put("dose", "5μg");
		map.put("note", "餐前");
		
		String jsonName="";
		try {
			JSONArray lists=new JSONArray();
			JSONObject someName1=new JSONObject();
			JSONObject someName2=new JSONObject();
			someName1.put("drug_name", "左甲状腺素钠片（优甲乐）");
			someName1.put("period_time", "中");
			someName1.put("frequency", "每日一次");
			someName1.put("dose", "5μg");
			someName1.put("note", "餐前");
			
			someName2.put("drug_name", "左甲状腺素钠片（优甲乐）");
			someName2.put("period_time", "早");
			someName2.put("frequency", "每日二次");
			someName2.put("dose", "10μg");
			someName2.put("note", "餐后");
			
			lists.put(someName1);
			lists.put(someName2);
			jsonName = lists.toString();
			
			
			Log.i("devlog", "array=="+lists.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Request req = new Request("https://api.example/p/tt/manage/process/drugdatacommit")
		.setMethod(HttpMethod.Post).addParam("userid",userId).addParam("medicDetails",jsonName );
		Log.i("devlog", "req==="+req.toString());
		
		asyncExcutor.execute(client, req,new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), "成功", 1).show();
			}
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				mDialog.dismiss();
				Toast.makeText(getApplicationContext(), "失败", 1).show();
			}
		});
		
	}
	
	
	/**
	 * 提交数据到服务器
	 */
	private void pushPatientData() {
		// Each record becomes fields joined by '#' and closed by '|'. The fields are remindTime, a
		// meal-time code from getnumber, the cycle days (empty for "0"), drug name, dosage and
		// unit. After them come a 1-based group number and a tag of the form group_counter.
		int size = totleListBig.size();
		int timedata =0;
		int numberDay=1;
		int mark=0;
		//已删除大项计数
		int addTop=0;
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < size; i++) {
			List<MedicateRecords> medicateRecords = totleListBig.get(i);
			int temp = medicateRecords.size();
			for(int y=0;y<temp;y++){
				MedicateRecords records = medicateRecords.get(y);
				// cycleDays must be integer text. parseInt throws NumberFormatException otherwise,
				// and that happens before any request is sent.
				int deleteNum=Integer.parseInt(records.getCycleDays());
				int markDeleteNum= records.getCycleRow();
				sb.append(records.getRemindTime()+"#");
				sb.append(getnumber(records.getTimeDesStr())+"#");
				sb.append(getCycleDay(records.getCycleDays())+"#");
				sb.append(records.getDrugName()+"#");
				sb.append(records.getDosage()+"#");
				sb.append(records.getDrugUnit()+"#");
				
				// For zero cycle days, a record with nonzero cycleRow opens a run: it stores its
				// group number in timedata and resets numberDay to 1. Following rows with cycleRow
				// 0 reuse that timedata. Example: group i=0 with remindTime "08:00", timeDesStr
				// "餐后", cycleDays "0", cycleRow 2, drug X, dosage "50" and unit "mg" yields
				// "08:00#3##X#50#mg#1#1_1|".
				if (deleteNum==0) {
					if(markDeleteNum!=0){
						numberDay=1;
						mark=records.getCycleRow();
						timedata=i+1;
						sb.append(i+1+"#");
						sb.append(timedata+"_"+numberDay+"|");
					}else if(records.getCycleRow()==0&&mark!=0){
						sb.append(timedata+"#");
						sb.append(timedata+"_"+numberDay+"|");
					}
				}else {
					// For nonzero cycle days, addTop counts rows with nonzero cycleRow across all
					// groups and is never reset per group. The tag is the group number plus that
					// running count, so one such row in group 1 and one in group 2 give "1_1" and
					// then "2_2".
					if (markDeleteNum!=0) {
						addTop=addTop+1;
						sb.append(i+1+"#");
						sb.append(i+1+"_"+addTop+"|");
					}else {
						sb.append(i+1+"#");
						sb.append(i+1+"_"+addTop+"|");
					}
				}
				
			}
		}		
		
		Log.i("devlog", "sb=="+sb.toString());
		// The checkbox state at submit time decides isPush, whatever the server sent at load.
		if (cb_medd_select_ck.isChecked()) {
			isPush=1;
		}else {
			isPush=0;
		}
		Log.i("devlog", "isPush=="+isPush);
		Request req = new Request("https://api.example/p/tt/manage/process/drugdatacommit")
		.setMethod(HttpMethod.Post).addParam("userId",userId)
		.addParam("cpccId",cpccId+"")
		.addParam("isPush",isPush+"")
		.addParam("ttId",ttId+"")
		.addParam("medicates", sb.toString());
		LogUtil.i("devlog", "请求地址2："+req);
		asyncExcutor.execute(client, req,new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				showInfo("数据成功推给医生");
				ifsubmit=true;
				// Resetting bigSize makes the current group count the new baseline before the
				// screen closes with result 1.
				bigSize=totleListBig.size();
				mDialog.dismiss();
				setResult(1);
				finish(true);
			}
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Status 1 gets an extra message. Every failure then goes through
				// HttpExceptionHandler, which calls the override matching the exception's
				// category.
				if (status==1) {
					LogUtil.i("textsss", "statusCode == 1");
					showLong("数据推送失败，请咨询您的医生以便进入流程！");
				}
				
				ifsubmit=false;
				mDialog.dismiss();
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(HttpServerException e,HttpServerException.ServerException type, HttpStatus status) {
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,HttpNetException.NetException type) {
						if (type == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onClientException(HttpClientException e,HttpClientException.ClientException type) {
						showInfo("客户端有异常");
					}

					@Override
					protected void onInfoException(int statusCode) {
						showInfo("数据错误");
					}
				}.handleException(e);
			}
		});
	}
	
	
	/**
	 * 周期天数为0时返回空串
	 */
	private String getCycleDay(String number){
		// "0" becomes an empty field and any other value passes through unchanged, e.g. "7" stays
		// "7".
		return "0".equals(number)?"":number;
	}
	
	/**
	 * 用药时间描述转为对应编号
	 */
	private int getnumber(String name){
		// The four labels map to codes 1 to 4. Any other label, including null, falls back to 1,
		// the same code as the first label.
		if ("餐前".equals(name)) {
			return 1;
		}else if ("餐中".equals(name)) {
			return 2;
		}else if ("餐后".equals(name)) {
			return 3;
		}else if ("睡前".equals(name)) {
			return 4;
		}else{
			return 1;
		}
	}
	
	//显示添加一项item
	private void showDialogAddItem() {
		// The dialog receives totleListBig itself, so groups it adds land in the list that back
		// navigation and submission read.
		AddDialogTwoShow dialogShow=new AddDialogTwoShow(MedicineSetActivity.this, R.style.MyDialogStyle,totleListBig);
		dialogShow.show();
	}
	
	/**
	 * 编辑 或者完成
	 */
	private void showTextChange() {
		// When ifshowOK is true, this enters the edit layout: adapter mode 2, the headView header
		// and the bottom add bar. Otherwise it restores mode 1 with the original header and hides
		// the bar. The label checks make a repeated switch to the same state change only the flag.
		if (ifshowOK) {
			//显示可以滑动的listview
			if (lv_therape.getVisibility()==View.VISIBLE) {
				ll_add_delete_class_edit.setVisibility(View.VISIBLE);
			}
			ifshowOK=false;
			//显示完成
			if (!tv_text_change_ok.getText().toString().equals("完成")) {
				tv_text_change_ok.setText("完成");
				ll_add_delete_class_edit.setVisibility(View.VISIBLE);
				lv_therape.setVisibility(View.VISIBLE);
				headView = View.inflate(this, R.layout.therapeutic_lv_two_item_top, null);
				// The adapter is cleared before the headers are swapped, because older ListView
				// versions reject addHeaderView while an adapter is set. A new adapter is then
				// built over the same list.
				lv_therape.setAdapter(null);
				
				lv_therape.addHeaderView(headView);
				lv_therape.removeHeaderView(view);
				
				mAdapter=new TherapeuticAdapter(this, totleListBig,2);
				lv_therape.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
			
		}else {
			ifshowOK=true;
			//显示编辑
			if (!tv_text_change_ok.getText().toString().equals("编辑")) {
				tv_text_change_ok.setText("编辑");
				
				lv_therape.removeHeaderView(headView);
				lv_therape.setAdapter(null);
				lv_therape.addHeaderView(view);
				lv_therape.setVisibility(View.VISIBLE);
				ll_add_delete_class_edit.setVisibility(View.GONE);
				mAdapter=new TherapeuticAdapter(this, totleListBig,1);
				lv_therape.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				if (lv_therape.getVisibility()==View.GONE) {
					ll_add_delete_class_edit.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	
	/**
	 * Hiding the list sets ifshowOK to false, so the next edit/done tap takes the restore branch,
	 * which makes the list visible again.
	 */
	private void showListView() {
		if (lv_therape.getVisibility()==View.VISIBLE) {
			lv_therape.setVisibility(View.GONE);
			ifshowOK=false;
		}else {
			lv_therape.setVisibility(View.VISIBLE);
			ifshowOK=true;
		}
		
	}
	
}
