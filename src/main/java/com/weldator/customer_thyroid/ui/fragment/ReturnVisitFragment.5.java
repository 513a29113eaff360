package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.GridViewAdapter;
import com.weldator.customer_thyroid.adapter.RecheckViewAdapter;
import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.bean.RecheckViewBean2;
import com.weldator.customer_thyroid.bean.nextStagePlan;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.util.RecheckJson;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.util.view.MyListView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReturnVisitFragment extends BaseFragment implements
		UploadUtil.OnUploadProcessListener, BaseSelectPopupWindow.SelectResult,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * 下一阶段检查数据
	 */
	private List<nextStagePlan> nextStagePlans;
	/**
	 * 为 "1" 时显示底部布局
	 */
	private String mg_sc;
	/**
	 * 底部显示的布局
	 */
	private View view;
	/**
	 * 普通项目提交对话框
	 */
	private Dialog dialogNormal;
	/**
	 * 下一阶段时间
	 */
	private String timeData;

	private List<RecheckViewBean1> recheckViewBean1s;

	private Button btn_tab1_confirm;

	/**
	 * 访问网络
	 */
	private HttpAsyncExcutor asyncExcutor;

	private CustomHttpClient client;

	private GridView gridview;

	private MyListView lv_rechesk_view;

	private TextView tv_date;

	private int sharePFlag;

	public static List<RecheckViewBean1> recheckViewBeanStatic = new ArrayList<RecheckViewBean1>();

	private void submitNormalAssembly(List<RecheckViewBean2> recheckViewBean2s) {
		ifShowSumm = true;
		// These collections are rebuilt on every call, so only entries from this call remain.
		normalAssembly = new ArrayList<String>();
		normalAssemID = new ArrayList<String>();
		normalAssemMriID = new ArrayList<String>();
		normalAssemblyMap = new LinkedHashMap<String, String>();
		normalAssemblyMri = new ArrayList<String>();
		normalAssemblyMapMri = new LinkedHashMap<String, String>();
		// For each plan, every stored result whose value is non-empty adds one key to a list, an
		// "id,timeStr" entry at the same index in the matching ID list, and a map entry under that
		// key. The preferences key is the prefix, then timeStr, then id: prefix "THYROIDDATA" with
		// timeStr "T" and id 7 reads "THYROIDDATAT7" and, if set, adds "item001mm7". An empty
		// input list leaves every collection empty.
		for ( int i = 0; i < recheckViewBean2s.size(); i++) {
			RecheckViewBean2 recheckViewBean2 = recheckViewBean2s.get(i);
			String timeStr = recheckViewBean2.getTimeStr();
			int id = recheckViewBean2.getId();
			Log.i("ReturnVisitFragment", "timeStr==" + timeStr);
			Log.i("ReturnVisitFragment", "id==" + id);
			String THYROIDDATA = SettingUtils.getSharedPreferences(
					getActivity(), "THYROIDDATA" + timeStr + id, "");
			String PARATHYROIDDATA = SettingUtils.getSharedPreferences(
					getActivity(), "PARATHYROIDDATA" + timeStr + id, "");
			String LIVERFUNCTIONDATA = SettingUtils.getSharedPreferences(
					getActivity(), "LIVERFUNCTIONDATA" + timeStr + id, "");
			String BloodRoutineData = SettingUtils.getSharedPreferences(
					getActivity(), "BloodRoutineData" + timeStr + id, "");
			String RENALFUNCTIONDATA = SettingUtils.getSharedPreferences(
					getActivity(), "RENALFUNCTIONDATA" + timeStr + id, "");
			String BONEDENSITYDATA = SettingUtils.getSharedPreferences(
					getActivity(), "BONEDENSITYDATA" + timeStr + id, "");
			String MEDULLARYCARCINOMADATA = SettingUtils.getSharedPreferences(
					getActivity(), "MEDULLARYCARCINOMADATA" + timeStr + id, "");
			String LIPIDSDATA = SettingUtils.getSharedPreferences(
					getActivity(), "LIPIDSDATA" + timeStr + id, "");
			String STDDATA = SettingUtils.getSharedPreferences(getActivity(),
					"STDDATA" + timeStr + id, "");
			String OTHEDATA = SettingUtils.getSharedPreferences(getActivity(),
					"OTHEDATA" + timeStr + id, "");
			String BONESCAN = SettingUtils.getSharedPreferences(getActivity(),
					"BONESCANDATA" + timeStr + id, "");
			String SUSSCANDATA = SettingUtils.getSharedPreferences(
					getActivity(), "HESUSCANDATA" + timeStr + id, "");
			String MENTALHEALTHDATA = SettingUtils.getSharedPreferences(
					getActivity(), "MENTALHEALTHDATA" + timeStr + id, "");
			String MOLECULADATA = SettingUtils.getSharedPreferences(
					getActivity(), "MOLECULADATA" + timeStr + id, "");
			String CTDATA = SettingUtils.getSharedPreferences(getActivity(),
					"CTDATA" + timeStr + id, "");
			String COLORULTRASOUNDDATA = SettingUtils.getSharedPreferences(
					getActivity(), "COLORULTRASOUNDDATA" + timeStr + id, "");
			String MRIDATA = SettingUtils.getSharedPreferences(getActivity(),
					"MRIDATA" + timeStr + id, "");
			/**
			 * 甲状腺
			 */
			if (!TextUtils.isEmpty(THYROIDDATA)) {
				// If the same id occurs twice, the list gets a second key while the map keeps only
				// the later value.
				normalAssembly.add("item001mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item001mm" + id,
						THYROIDDATA);

			}
			/**
			 * 甲状旁腺
			 */
			if (!TextUtils.isEmpty(PARATHYROIDDATA)) {
				normalAssembly.add("item002mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item002mm" + id,
						PARATHYROIDDATA);

			}
			/**
			 * 肝功能
			 */
			if (!TextUtils.isEmpty(LIVERFUNCTIONDATA)) {
				normalAssembly.add("item007mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item007mm" + id,
						LIVERFUNCTIONDATA);

			}

			/**
			 * 血常规
			 */
			if (!TextUtils.isEmpty(BloodRoutineData)) {
				normalAssembly.add("item009mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item009mm" + id,
						BloodRoutineData);

			}
			/**
			 * 肾功能
			 */
			if (!TextUtils.isEmpty(RENALFUNCTIONDATA)) {
				normalAssembly.add("item008mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item008mm" + id,
						RENALFUNCTIONDATA);

			}

			/**
			 * Bone Density骨密度
			 */
			if (!TextUtils.isEmpty(BONEDENSITYDATA)) {
				normalAssembly
						.add("item004mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item004mm" + id,
						BONEDENSITYDATA);

			}
			/**
			 * MEDULLARYCARCINOMA髓样癌
			 */
			if (!TextUtils.isEmpty(MEDULLARYCARCINOMADATA)) {
				normalAssembly
						.add("item006mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item006mm" + id,
						MEDULLARYCARCINOMADATA);

			}

			/**
			 * LIPIDS血脂
			 */
			if (!TextUtils.isEmpty(LIPIDSDATA)) {
				normalAssembly
						.add("item013mm"
								+ id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item013mm" + id,
						LIPIDSDATA);

			}
			/**
			 * STD
			 */
			if (!TextUtils.isEmpty(STDDATA)) {
				normalAssembly.add("item014mm"
						+ id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item014mm" + id,
						STDDATA);

			}
			/**
			 * 其他
			 */
			if (!TextUtils.isEmpty(OTHEDATA)) {
				normalAssembly
						.add("item018mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item018mm" + id,
						OTHEDATA);

			}
			/**
			 * 骨扫描
			 */
			if (!TextUtils.isEmpty(BONESCAN)) {
				normalAssembly
						.add("item016mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item016mm" + id,
						BONESCAN);

			}
			/**
			 * 核素扫描
			 */
			if (!TextUtils.isEmpty(SUSSCANDATA)) {
				normalAssembly
						.add("item017mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item017mm" + id,
						SUSSCANDATA);

			}
			/**
			 * 心理健康
			 */
			if (!TextUtils.isEmpty(MENTALHEALTHDATA)) {
				normalAssembly
						.add("item005mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item005mm" + id,
						MENTALHEALTHDATA);

			}
			/**
			 * 分子病理
			 */
			if (!TextUtils.isEmpty(MOLECULADATA)) {
				normalAssembly
						.add("item003mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item003mm" + id,
						MOLECULADATA);

			}

			/**
			 * CT
			 */
			if (!TextUtils.isEmpty(CTDATA)) {
				normalAssemblyMri.add("item010mm"
						+ id);
				normalAssemMriID.add(id + "," + timeStr);
				normalAssemblyMapMri
						.put("item010mm" + id, CTDATA);

			}
			/**
			 * 彩超
			 */
			if (!TextUtils.isEmpty(COLORULTRASOUNDDATA)) {
				normalAssemblyMri.add("item011mm"
						+ id);
				normalAssemMriID.add(id + "," + timeStr);
				normalAssemblyMapMri.put(
						"item011mm" + id,
						COLORULTRASOUNDDATA);

			}
			/**
			 * MRI
			 */
			if (!TextUtils.isEmpty(MRIDATA)) {
				normalAssemblyMri.add("item012mm"
						+ id);
				normalAssemMriID.add(id + "," + timeStr);
				normalAssemblyMapMri
						.put("item012mm" + id, MRIDATA);

			}
		}

	}

	/**
	 * 提交数据
	 */
	private void submitNewDataIn(List<RecheckViewBean2> recheckViewBean2s) {
		// 提交普通项目
		submitNormalAssembly(recheckViewBean2s);
		// The collections are built first, so submitNormal runs after they hold this list's
		// entries.
		submitNormal();// 提交 --普通项目
	}

	private Dialog myDialog;

	private void showDialog(int title,
			final List<RecheckViewBean2> recheckViewBean2s) {
		myDialog = new Dialog(getActivity(), R.style.MyDialog);
		myDialog.setContentView(R.layout.submit_data_dialog);
		// The dialog cannot be cancelled, so it closes only through one of its two buttons.
		myDialog.setCancelable(false);
		myDialog.show();
		TextView dialog_title = (TextView) myDialog
				.findViewById(R.id.tv_message);
		dialog_title.setText(title);
		myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						myDialog.dismiss();
						// The loading dialog is created and shown only while the field is null. A
						// dialog already kept here is not shown again by this path.
						if (dialogNormal == null) {
							dialogNormal = DialogUtils.createLoadingDialog(
									getActivity(), "正在提交数据...");
							dialogNormal.setCancelable(false);
							dialogNormal.show();
						}

						submitNewDataIn(recheckViewBean2s);

					}
				});
		myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Declining calls setBTNCommitColor with true on the confirm button before
						// closing.
						setBTNCommitColor(btn_tab1_confirm, true);
						myDialog.dismiss();
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On becoming hidden, the counter is reset and updated items are reported as read.
		if (!getUserVisibleHint()) {
			sharePFlag = 0;
			updataDissMiss();
		}
	}

	public void updataDissMiss() {
		// The static list starts empty, so no request is sent before loadTitleView has loaded
		// data. It is shared by every instance of this fragment.
		if (null != recheckViewBeanStatic && recheckViewBeanStatic.size() > 0) {
			StringBuffer stringBuffer = new StringBuffer();
			// 1 收集有更新的复查项
			int size = recheckViewBeanStatic.size();
			for (int i = 0; i < size; i++) {
				RecheckViewBean1 recheckViewBean1 = recheckViewBeanStatic
						.get(i);
				for (int j = 0; j < recheckViewBean1.getReviewPlan().size(); j++) {
					RecheckViewBean2 recheckViewBean2 = recheckViewBean1
							.getReviewPlan().get(j);
					if ("1".equals(recheckViewBean2.getUpdateState())) {
						stringBuffer.append(recheckViewBean2.getId());
						stringBuffer.append(",");
						// 2 更新数据
						recheckViewBean1s.get(i).getReviewPlan().get(j).setUpdateState(
								"0");
					}
				}
			}

			String msgIds = stringBuffer.toString();
			// With no updated items this returns before the request, so the adapter is not
			// notified either.
			if (TextUtils.isEmpty(msgIds)) {
				return;
			}
			// Strips the trailing comma, so ids 3 and 8 give "3,8," and then "3,8". The check
			// above ensures at least one id was appended.
			msgIds = msgIds.substring(0, msgIds.length() - 1);

			Request request = new Request(
					"https://api.example/p/tt/manage/process/markReadMessage")
					.setMethod(HttpMethod.Post).addParam("msgType", "3")
					.addParam("msgIds", msgIds);

			Log.i("ReturnVisitFragment", "req=push=" + request.toString());

			asyncExcutor.execute(client, request, new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response response,
						HttpStatus httpStatus, NameValuePair[] nameValuePairs) {
					Log.i("ReturnVisitFragment", "req=push_1=" + response.toString());
					// The static list is dropped on success and on failure alike. Later calls then
					// skip the request until loadTitleView refills it.
					recheckViewBeanStatic = null;

				}

				@Override
				protected void onFailure(Response response, HttpException e,
						int i) {
					Log.i("ReturnVisitFragment", "req=push_2=" + response.toString());
					recheckViewBeanStatic = null;
				}

			});
		}
		if(null!=recheckViewAdapter){
			recheckViewAdapter.notifyDataSetChanged();
		}
	}

	private String userId;
	private RecheckViewAdapter recheckViewAdapter;
	private Map<String, String> normalAssemblyMap;
	/**
	 * 普通项目
	 */
	private List<String> normalAssembly;
	private List<String> normalAssemID;
	private List<String> normalAssemMriID;
	private Map<String, String> normalAssemblyMapMri;
	private List<String> normalAssemblyMri;

	private static boolean ifShowSumm = false;

	private void loadTitleView() {

		final Request request = new Request(
				"https://api.example/p/tt/manage/process/pastRecheckPlan")
				.setMethod(HttpMethod.Post).addParam("userid", "" + userId);

		LogUtil.e("ReturnVisitFragment", "复诊管理请求---" + request);
		Log.i("ReturnVisitFragment", "req===222333==" + request);
		asyncExcutor.execute(client, request, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response response, HttpStatus httpStatus,
					NameValuePair[] nameValuePairs) {
				try {
					recheckViewBean1s = new ArrayList<RecheckViewBean1>();
					recheckViewBeanStatic = new ArrayList<RecheckViewBean1>();
					recheckViewBean1s = RecheckJson.getJsonString(response.getString());
					// Both fields name one list, so clearing updateState in updataDissMiss also
					// changes what the adapter shows.
					recheckViewBeanStatic = recheckViewBean1s;
					// An empty result leaves the adapter, footer and grid from the previous load
					// in place.
					if (recheckViewBean1s.size() > 0) {
						recheckViewAdapter = new RecheckViewAdapter(
								getActivity(), recheckViewBean1s,
								ReturnVisitFragment.this);
						
						try {
							RecheckViewBean1 recheckViewBeanSummm = recheckViewBean1s
									.get(0);
							// The footer flag and the advice reminder are read from the first
							// entry only.
							mg_sc = recheckViewBeanSummm.getMg_sc();
							String adviceRemind = recheckViewBeanSummm.getAdviceRemind();
							if ("1".equals(adviceRemind)) {
								// With adviceRemind "1", share_flag is true unless share_flag_int
								// is 1. Without adviceRemind "1", both share_flag and
								// share_flag_boolean are false.
								int sharePFlagS = SettingUtils.getSharedPreferences(
										getActivity(), "share_flag_int", 0);
								if (sharePFlagS == 1) {
									SettingUtils.setEditor(getActivity(),"share_flag", false);
									((ManageFlowNewActivity) getActivity()).setSignDissMiss(false);
									
								}else {
									SettingUtils.setEditor(getActivity(),"share_flag", true);
									((ManageFlowNewActivity) getActivity()).setSignDissMiss(true);
								}
								SettingUtils.setEditor(getActivity(),"share_flag_boolean",true);
							} else {
								SettingUtils.setEditor(getActivity(),"share_flag", false);
								SettingUtils.setEditor(getActivity(),"share_flag_boolean",false);
								((ManageFlowNewActivity) getActivity()).setSignDissMiss(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 底部按钮布局 -- 显示或隐藏
						if ("1".equals(mg_sc)) {
							// The footer is removed before it is added, so repeated loads never
							// attach it twice.
							lv_rechesk_view.removeFooterView(view);
							lv_rechesk_view.addFooterView(view);
						} else {
							lv_rechesk_view.removeFooterView(view);
						}

						lv_rechesk_view.setAdapter(recheckViewAdapter);
						recheckViewAdapter.notifyDataSetChanged();
						// This counts successful non-empty loads. It goes back to 0 when the
						// fragment is hidden.
						sharePFlag ++;

						loadOldGridView();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			protected void onFailure(Response response, HttpException e, int i) {
				// A failed load only logs. The current list and adapter stay as they were.
				Log.i("ReturnVisitFragment", "recheckViewBean1s==");
			}
		});
	}

	private GridViewAdapter enGridView;

	/**
	 * 加载 GridView
	 */
	private void loadGridView(final List<nextStagePlan> nextStagePlans) {
		loadOldGridView();

		if (null != nextStagePlans && nextStagePlans.size() > 0) {
			// The date label takes the first plan's time. A null or empty list leaves the label
			// unchanged, yet the adapter is still created with it.
			timeData = nextStagePlans.get(0).getTimeStr();
			tv_date.setText(timeData);

		}
		enGridView = new GridViewAdapter(getActivity(),
				nextStagePlans);
		gridview.setAdapter(enGridView);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click handler indexes the list passed in as a parameter, not the field of
				// the same name.
				String itemName = nextStagePlans.get(position).getItemName();
				String itemId = nextStagePlans.get(position).getItemId();
				checkItemBtn(itemId, itemName, nextStagePlans.get(position)
						.getTimeStr(), 0);
				enGridView.notifyDataSetChanged();
			}
		});
	}

}
