/*
 * Shows the user's case file. getData reads userId, ttId and questionnaireFlag from preferences,
 * posts ttId to queryQuestionnaireList and fills the profile fields plus a ListView of case
 * histories in reverse of the server's order. The title-bar right button offers editing only when
 * the flag is 2. Confirming sends reNewTtManage, which on success opens MedicalRecordEntryActivity
 * with the new questionnaire id, saves the returned ttId and finishes.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.MyFileListAdapter;
import com.weldator.customer_thyroid.bean.CaseHisBean;
import com.weldator.customer_thyroid.bean.CaseHistoryVoBean;
import com.weldator.customer_thyroid.bean.RecordBean;
import com.weldator.customer_thyroid.bean.ViewTtManagerBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.Collections;
import java.util.List;

/**
 * 管理---档案页面
 *
 */
public class ManageFileActivity extends BaseActivity{

	private TextView top_title,txt_name,txt_sex,txt_age,txt_height,txt_weight,txt_birthday,txt_address,txt_grade,top_title_right;
	private ImageView top_return;			//返回
	private ProgressBar top_pb; 		//进度条
	private MyFileListAdapter adapter;
	private ListView lv_file;
	/**
	 * Assigned in findViews, so both requests depend on findViews having run first.
	 */
	private CustomHttpClient client; //httpClient对象
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private String userId;
	/**
	 * Read from preferences with default 0; replaced and written back after a successful edit
	 * request.
	 */
	private int ttId;
	/**
	 * 2 allows editing, 1 shows a refusal, and any other value makes the edit button do nothing.
	 */
	private int qnflag;
	/**
	 * Created just before reNewTtManage is sent and dismissed in both of its callbacks.
	 */
	private Dialog mDialog;
	private List<RecordBean> itemList;

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView)getView(R.id.top_title);
		top_title.setText(R.string.tv_file);
		top_title_right = (TextView) getView(R.id.top_title_right);
		top_title_right.setText("修改病历");
		top_title_right.setVisibility(View.VISIBLE);
		top_pb = (ProgressBar) getView(R.id.top_pb);
		// Shown from the start and hidden by either callback of the file request.
		top_pb.setVisibility(View.VISIBLE);
		txt_name = (TextView) getView(R.id.txt_name);
		txt_sex = (TextView) getView(R.id.txt_sex);
		txt_age = (TextView) getView(R.id.txt_age);
		txt_height = (TextView) getView(R.id.txt_height);
		txt_weight = (TextView) getView(R.id.txt_weight);
		txt_birthday = (TextView) getView(R.id.txt_birthday);
		txt_address = (TextView) getView(R.id.txt_address);
		lv_file = (ListView) getView(R.id.lv_file);
		txt_grade = (TextView)  getView(R.id.txt_grade);
		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		top_title_right.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userid","");
		ttId = SettingUtils.getSharedPreferences(getApplicationContext(), "ttId",0);
		qnflag = SettingUtils.getSharedPreferences(getApplicationContext(), "questionnaireFlag",0);

		Request request = new Request("http://192.168.1.3000:8080/Tt_App_Service/ttquestionnaire/queryQuestionnaireList.action")
				.setMethod(HttpMethod.Post)
				.addParam("ttId", ttId + "");
		LogUtil.e(TAG, "request data = " + request);
		// Both callbacks hide the progress bar first, so it never stays visible after an answer.
		asyncExcutor.execute(client, request, CaseHisBean.class,new HttpModelHandler<CaseHisBean>() {
			@Override
			protected void onSuccess(CaseHisBean data, Response res) {
				LogUtil.e(TAG, "onSuccess---" + res.getString());
				top_pb.setVisibility(View.GONE);
				if (data != null && !data.equals("")) {
					try {
						txt_name.setText(data.getUserName());
						txt_age.setText(data.getAge()+"岁");
						String sex = (data.getSex()==1)?"男":"女";
						txt_sex.setText(sex+"");
						txt_height.setText(data.getHeight()+"cm");
						txt_weight.setText(data.getWeight()+"Kg");
						txt_birthday.setText(data.getBirthDateStr());
						txt_address.setText(data.getLongLifeRegion());
						txt_grade.setText(data.getMacis()+"分");
						List<CaseHistoryVoBean> caseHistorys = data.getCaseHistoryList();
						// The list obtained from the bean is reversed in place before it reaches
						// the adapter.
						Collections.reverse(caseHistorys);
						View my_file_top = LayoutInflater.from(ManageFileActivity.this).inflate(R.layout.my_file_list_top, null);
						adapter = new MyFileListAdapter(ManageFileActivity.this, caseHistorys);

						// The header goes in before setAdapter, which older Android versions
						// require.
						lv_file.addHeaderView(my_file_top);
						lv_file.setAdapter(adapter);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res, int status) {
				top_pb.setVisibility(View.GONE);
				handleError(e);

			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.activity_manage_file;
	}

	@Override
	public void onKeyEv(
			View v) {
		switch (v.getId()) {
		case R.id.top_return://返回
			finish(true);
			break;
			case R.id.top_title_right://修改病例
				// 2 asks for confirmation before editing, and 1 shows a refusal message instead.
				if (qnflag == 2){
					DialogUtils.newYesNoDialog(ManageFileActivity.this, "温馨提示", "您的病历在48小时内可以进行修改！", 0,
							"修改", "不修改", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The progress dialog must exist before the request is sent,
									// because both callbacks dismiss it.
									mDialog = ProgressDialog.show(ManageFileActivity.this, "", "正在发送..");
									reNewTtManage(); //修改病例请求数据
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									disMiss();
								}
							}).show();
				}else if (qnflag == 1){
					showInfo("超过48小时，不允许修改病例!");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 48小时修改病历数据
	 */
	private void reNewTtManage() {
		Request req = new Request("http://192.168.1.3000:8080/Tt_App_Service/ttDoctor/reNewTtManage.action")
				.setMethod(HttpMethod.Post)
				.addParam("userId", userId)
				.addParam("ttId",ttId + "");
		LogUtil.e("text", "（48小时修改）请求参数："+req);
		asyncExcutor.execute(client, req, ViewTtManagerBean.class, new HttpModelHandler<ViewTtManagerBean>() {
			@Override
			protected void onSuccess(ViewTtManagerBean data2, Response res) {
				LogUtil.e("text", "onSuccess---" + res.getString());
				mDialog.dismiss();
				// With a reply, the edit screen opens with the new questionnaire id and the
				// returned ttId replaces the stored one before this screen closes; a null reply
				// only closes the dialog.
				if (data2 != null) {
					startActivity(new Intent(ManageFileActivity.this,MedicalRecordEntryActivity.class).putExtra("currentQuestionnaireId",data2.getCurrentQuestionnaireId()));
					ttId = data2.getTtId();
					SettingUtils.setEditor(ManageFileActivity.this, "ttId", ttId);
					finish();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res, int status) {
				// On failure the screen stays open with the old ttId and only a message is shown.
				mDialog.dismiss();
				showInfo("数据请求失败！");
			}
		});
	}
}
