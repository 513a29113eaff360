/*
 * Loads a patient's management profile and then their medication history into an expandable list
 * that has a profile header. getData shows the loading view and posts currPage, an empty
 * onePageSum and the stored ttId. When a profile comes back it fills the header, saves tusrId and
 * age, and only then calls getMedicineRecord. The second request hides the loading view and parses
 * the history by hand into groups. Every failure shows the network panel, whose button restarts
 * the whole chain from getData.
 */
package com.weldator.customer_thyroid.ui.fragment.manage;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.MedicalHistoryAdapter;
import com.weldator.customer_thyroid.bean.CheckItemVo;
import com.weldator.customer_thyroid.bean.ItemIndexVo;
import com.weldator.customer_thyroid.bean.ManageProcessBean;
import com.weldator.customer_thyroid.bean.MedicalHistoryBean;
import com.weldator.customer_thyroid.bean.MedicateRecordBean;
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
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicineRecordFragment extends BaseFragment {

	private LinearLayout ll_loading;
	private LinearLayout ll_network;
	private Button btn_network;
	private CustomHttpClient client;
	/**
	 * Never assigned here, so each request sends the int default of 0.
	 */
	private int currPage;// 当前页码
	private ExpandableListView elv_medical_history;
	List<ItemIndexVo> indexList;
	List<CheckItemVo> itemList;
	/**
	 * Rebuilt on each getMedicineRecord response and passed to a new adapter.
	 */
	private List<MedicalHistoryBean> historyBeans;
	private MedicalHistoryAdapter historyAdapter;
	private TextView txt_name, txt_sex, txt_tumourType, txt_manager_sort,
			txt_risk_degree, txt_TSH, tv_no_data_show_gone, tv_network;
	private int tusrId, ttId, age;
	private RelativeLayout group_layout_TSH;
	private ImageView iv_line;
	private String userId;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	@Override
	protected void findViews(View view) {

		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		btn_network = (Button) view.findViewById(R.id.btn_network);
		tv_network = (TextView) view.findViewById(R.id.tv_network);
		elv_medical_history = (ExpandableListView) view
				.findViewById(R.id.elv_medical_history);
		View topView = View.inflate(getActivity(),
				R.layout.medicine_record_top, null);
		// The header is added before any adapter is set, which ListView requires on older platform
		// versions.
		elv_medical_history.addHeaderView(topView);
		txt_name = (TextView) topView.findViewById(R.id.txt_name);
		txt_sex = (TextView) topView.findViewById(R.id.txt_sex);
		txt_tumourType = (TextView) topView.findViewById(R.id.txt_zhongliufx);
		txt_manager_sort = (TextView) topView
				.findViewById(R.id.txt_manager_sort);
		txt_risk_degree = (TextView) topView.findViewById(R.id.txt_risk_degree);
		txt_TSH = (TextView) topView.findViewById(R.id.txt_TSH);
		iv_line = (ImageView) topView.findViewById(R.id.iv_line);
		group_layout_TSH = (RelativeLayout) topView
				.findViewById(R.id.group_layout_TSH);
		tv_no_data_show_gone = (TextView) view
				.findViewById(R.id.tv_no_data_show_gone);
		client = CustomHttpClient.getInstance(getActivity());
	}

	@Override
	protected void setListener() {
		btn_network.setOnClickListener(this);

	}

	@Override
	protected void getData() {
		// The loading view is shown and the error panel hidden, so a retry starts from a clean
		// state.
		ll_loading.setVisibility(View.VISIBLE);
		ll_network.setVisibility(View.GONE);
		// Both ids are reread on every call, so a retry picks up values stored since the last
		// attempt.
		ttId = SettingUtils.getSharedPreferences(getActivity(), "ttId", 0);
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		LogUtil.e(TAG, "ttId = " + ttId);
		final Request req = new Request("http://203.0.113.30:8080/Tt_App/p/ar/manageRecord")
				.setMethod(HttpMethod.Post).addParam("currPage", currPage + "")
				.addParam("onePageSum", "").addParam("ttId", ttId + "");
		LogUtil.e(TAG, "请求---" + req);
		asyncExcutor.execute(client, req, ManageProcessBean.class,
				new HttpModelHandler<ManageProcessBean>() {

					@Override
					protected void onSuccess(ManageProcessBean data, Response res) {
						LogUtil.e(TAG, "服药计划数据加载成功---" + res.getString());
						if (data != null) {

							txt_name.setText(data.getUserName());
							age = data.getAge();
							txt_sex.setText(data.getAge() + "岁");
							LogUtil.i(TAG, "年龄··············" + data.getAge());
							txt_tumourType.setText(data.getTumourType());
							txt_manager_sort.setText("" + data.getManageCategories());
							txt_risk_degree.setText(data.getRecurrentRiskValue());
							txt_TSH.setText(data.getTshSideeffectRiskValue());
							// For the category string checked here, the TSH row and its divider
							// line are hidden; for any other category they are shown again.
							if (data.getManageCategories().equals("髓样癌")) {
								iv_line.setVisibility(View.GONE);
								group_layout_TSH.setVisibility(View.GONE);
							} else {
								iv_line.setVisibility(View.VISIBLE);
								group_layout_TSH.setVisibility(View.VISIBLE);
							}
							// tusrId and age are persisted under those keys before the history
							// request is chained.
							SettingUtils.setEditor(getActivity(), "tusrId",
									tusrId);
							SettingUtils.setEditor(getActivity(), "age", age);
							// The history request is sent only after the profile succeeds, and it
							// uses the userId read at the start of getData.
							getMedicineRecord();

						} else {
							// A null profile is handled like a failure, but the panel text is left
							// as it was.
							ll_loading.setVisibility(View.GONE);
							ll_network.setVisibility(View.VISIBLE);
						}
					}

					@Override
					protected void onFailure(HttpException e, Response res, int status) {
						ll_loading.setVisibility(View.GONE);
						ll_network.setVisibility(View.VISIBLE);
						// The panel message is chosen by exception kind; a network exception
						// leaves the current text, and an info status sets text only when it is 1.
						HttpExceptionHandler handler = new HttpExceptionHandler() {

							@Override
							protected void onServerException(
									HttpServerException e,
									HttpServerException.ServerException type, HttpStatus status) {
								LogUtil.e(TAG, "onServerException");
								tv_network.setText("服务暂时不可用");
							}

							@Override
							protected void onNetException(HttpNetException e,
									HttpNetException.NetException type) {
								LogUtil.e(TAG, "onNetException");
							}

							@Override
							protected void onClientException(
									HttpClientException e,
									HttpClientException.ClientException type) {
								LogUtil.e(TAG, "onClientException");
								tv_network.setText("客户端有异常");
							}

							@Override
							protected void onInfoException(int status) {
								if (status == 1) {
									tv_network.setText("数据加载失败!");
								}
							}
						};
						handler.handleException(e);
					}
				});
	}

	/**
	 * GETs the history for userId. The response's "data" array becomes one MedicalHistoryBean per
	 * entry, and each entry's "medicateRecordlist" becomes its records.
	 */
	private void getMedicineRecord() {
		Request req = new Request("http://203.0.113.30:8080/Tt_App/ttDoctor/queryMedicineRecord.action")
				.setMethod(HttpMethod.Get).addParam("userId", userId);
		LogUtil.i(TAG, req.toString());
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// Both panels are hidden before parsing; the catch shows the error panel again if
				// parsing fails.
				ll_loading.setVisibility(View.GONE);
				ll_network.setVisibility(View.GONE);
				try {
					// The list is created before any parsing, so the finally block always has a
					// non-null list.
					historyBeans = new ArrayList<MedicalHistoryBean>();
					String json = res.getString();
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// org.json getters throw when a key is missing or has the wrong type, and that
					// ends the loop. For example, if the third group lacks "days", the first two
					// groups are still shown, together with the error panel.
					for (int i = 0; i < jsonArray.length(); i++) {
						MedicalHistoryBean medicalHistoryBean = new MedicalHistoryBean();
						JSONObject object = jsonArray.getJSONObject(i);
						medicalHistoryBean.setSchemeId(object
								.getInt("schemeId"));
						medicalHistoryBean.setDays(object.getInt("days"));
						medicalHistoryBean.setStatus(object.getInt("status"));
						medicalHistoryBean
								.setDoctorMedicineSummarize(object
										.getString("doctorMedicineSummarize"));
						JSONArray array = object
								.getJSONArray("medicateRecordlist");
						List<MedicateRecordBean> recordBeans = new ArrayList<MedicateRecordBean>();
						for (int j = 0; j < array.length(); j++) {
							JSONObject object2 = array.getJSONObject(j);
							MedicateRecordBean recordBean = new MedicateRecordBean();
							recordBean
									.setCycles(object2.getInt("cycleDays"));
							recordBean.setRemindTime(object2
									.getString("remindTime"));
							recordBean.setDrugUnit(object2
									.getString("drugUnit"));
							recordBean
									.setDrugName(object2.getString("drugName"));
							recordBean
									.setDosage(object2.getString("dosage"));
							recordBean
									.setTimeDes(object2.getInt("timeDes"));
							recordBean.setRemindDate(object2
									.getString("remindDate"));
							recordBeans.add(recordBean);
						}
						// 给集合初始化一个头元素，用来表示适配器中 合并后的组元素
						recordBeans.add(0, new MedicateRecordBean());
						// After the blank bean is prepended, two parsed records give a child list
						// of three: index 0 is the blank bean and the records start at index 1.
						medicalHistoryBean.setRecordBeans(recordBeans);
						historyBeans.add(medicalHistoryBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					tv_network.setText("数据加载失败!");
					ll_network.setVisibility(View.VISIBLE);
				} finally {
					// Runs after a parse failure as well, so any groups parsed so far are
					// displayed; with none, the no-data text replaces the list.
					if (historyBeans.size() > 0) {
						elv_medical_history.setVisibility(View.VISIBLE);
						tv_no_data_show_gone.setVisibility(View.GONE);
					} else {
						elv_medical_history.setVisibility(View.GONE);
						tv_no_data_show_gone.setVisibility(View.VISIBLE);
					}
					historyAdapter = new MedicalHistoryAdapter(getActivity(),
							historyBeans);
					// Removes the default expand arrows and dividers before the adapter is
					// attached.
					elv_medical_history.setGroupIndicator(null);
					elv_medical_history.setDivider(null);
					elv_medical_history.setAdapter(historyAdapter);
					// Expands every group so all records are visible without tapping.
					for (int i = 0; i < historyAdapter.getGroupCount(); i++) {
						elv_medical_history.expandGroup(i);
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// The panel keeps its earlier text here because no exception handler runs.
				ll_loading.setVisibility(View.GONE);
				ll_network.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected int loadView() {

		return R.layout.activity_medicine_record_fragment;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_network:
			// Retry restarts from the profile request, not only the history request.
			getData();
			break;

		default:
			break;
		}
	}

}
