/*
 * Shows a grid of examination item categories and opens a detail screen for the tapped one,
 * passing along its name, id and the user id stored in shared preferences. getData fills the grid
 * from a fixed ordered map of item ids to names, and the network retry button calls getData again,
 * which rebuilds that same list. getRequestData fetches the list from a server with a POST
 * carrying the user id, and parses the JSON data array into the same bean list and adapter. A
 * separate button opens KeyIndexActivity.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.DataCommitAdapter;
import com.weldator.customer_thyroid.bean.DataCommitBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.KeyIndexActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexIdActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据录入界面
 */
public class DataCommitFragment extends BaseFragment {

	private RelativeLayout rl_data_commit;
	private Button btn_network;
	private LinearLayout ll_network;
	private LinearLayout ll_loading;
	private TextView tv_network;
	private TextView txt_manager_sort;
	private TextView txt_name;
	private TextView txt_sex;
	private TextView txt_tumourType;
	private TextView txt_TSH;
	private ImageView iv_line;
	private TextView btn_zhibbiao;
	private GridView gv_show_text_wen;
	private TextView txt_risk_degree;
	private DataCommitAdapter adapter;
	/**
	 * Backs both the adapter and the item click listener, so grid positions index into this list;
	 * it must be replaced together with the adapter.
	 */
	private List<DataCommitBean> commitBeans;
	/**
	 * Filled in findViews from shared preferences, with "" when nothing is stored, and sent to the
	 * detail screen and the server request.
	 */
	private String userId = "";
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private RelativeLayout group_layout_TSH;
	private int ttId;

	@Override
	protected void findViews(View view) {
		rl_data_commit = (RelativeLayout) view.findViewById(R.id.rl_data_commit);
		// The user id is read here, so it is set before getData and any click can use it.
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// 正在加载界面;右侧信息界面
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		// The loading panel starts hidden.
		ll_loading.setVisibility(View.GONE);
		// 网络错误提示界面
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		btn_network = (Button) view.findViewById(R.id.btn_network);
		tv_network = (TextView) view.findViewById(R.id.tv_network);

		// 信息
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_sex = (TextView) view.findViewById(R.id.txt_sex);
		txt_tumourType = (TextView) view.findViewById(R.id.txt_zhongliufx);
		txt_manager_sort = (TextView) view.findViewById(R.id.txt_manager_sort);
		txt_risk_degree = (TextView) view.findViewById(R.id.txt_risk_degree);
		txt_TSH = (TextView) view.findViewById(R.id.txt_TSH);
		iv_line = (ImageView) view.findViewById(R.id.iv_line);
		btn_zhibbiao = (TextView) view.findViewById(R.id.btn_zhibbiao);

		group_layout_TSH = (RelativeLayout) view.findViewById(R.id.group_layout_TSH);

		gv_show_text_wen = (GridView) view.findViewById(R.id.gv_show_text_wen);

		// 初始化网络连接
		client = CustomHttpClient.getInstance(getActivity());
		// The listener reads commitBeans at click time, so it always follows the latest list.
		gv_show_text_wen.setOnItemClickListener(new myOnItemclicklistener());
	}

	private class myOnItemclicklistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position maps straight to the list given to the adapter, so position 0 in the
			// fixed list is item001.
			DataCommitBean dcb = commitBeans.get(position);
			Intent intent = new Intent(getActivity(), IndexIdActivity.class);
			intent.putExtra("itemName", dcb.getItemName());
			intent.putExtra("itemId", dcb.getItemId());
			intent.putExtra("userId", userId);
			startActivity(intent);
		}

	}

	private void setMapData() {
		// LinkedHashMap keeps insertion order, so the cells appear from item001 through item018,
		// with item015 absent: 17 cells in all.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("item001", "甲状腺功能");
		map.put("item002", "甲状旁腺功能");
		map.put("item003", "分子病理");
		map.put("item004", "骨密度");
		map.put("item005", "心理健康");
		map.put("item006", "髓样癌项目");
		map.put("item007", "肝功能");
		map.put("item008", "肾功能");
		map.put("item009", "血常规");
		map.put("item010", "胸部CT");
		map.put("item011", "甲状腺超声");
		map.put("item012", "磁共振");
		map.put("item013", "血脂");
		map.put("item014", "T细胞亚群+NK");
		map.put("item016", "全身骨扫描");
		map.put("item017", "全身核素扫描");
		map.put("item018", "其它检查");

		List<DataCommitBean> beans = new ArrayList<DataCommitBean>();

		for (Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator(); iter.hasNext();) {
			DataCommitBean bean = new DataCommitBean();
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			bean.setItemId(key);
			bean.setItemName(val);
			beans.add(bean);
		}
		// The list is stored before the adapter is created, so clicks and the grid share one list.
		commitBeans = beans;
		// The fixed map has 17 entries, so this branch always runs here.
		if (beans.size() > 0) {
			adapter = new DataCommitAdapter(getActivity(), beans);
			gv_show_text_wen.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 需要联网获取数据
	 */
	private void getRequestData() {
		// POST with a single userId parameter; the response is expected to hold a data array of
		// objects with itemId and itemName.
		Request req = new Request("http://203.0.113.10:8080/Tt_App_Mmednet/ttManageprocess/queryExamineRecords.action").setMethod(HttpMethod.Post).addParam("userId", userId);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				// A fresh list is started before parsing, so a parse error keeps the items read
				// before it.
				commitBeans = new ArrayList<DataCommitBean>();
				try {
					JSONObject ob = new JSONObject(res.getString());
					JSONArray array = ob.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						DataCommitBean bean = new DataCommitBean();
						bean.setItemId(o.getString("itemId"));
						bean.setItemName(o.getString("itemName"));
						commitBeans.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success or parse error alike, so the grid shows whatever was parsed,
					// possibly nothing.
					adapter = new DataCommitAdapter(getActivity(), commitBeans);
					gv_show_text_wen.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			// Failures leave the current grid unchanged and show no message.
			@Override
			protected void onFailure(Response res, HttpException e, int from) {
			}
		});
	}

	@Override
	protected void setListener() {
		btn_zhibbiao.setOnClickListener(this);
		btn_network.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		setMapData();
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_data_commit;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		// 根据指标查询
		case R.id.btn_zhibbiao:
			// Opens the search by indicator screen.
			startActivity(new Intent(getActivity(), KeyIndexActivity.class));
			break;
		// 网络错误提示界面
		case R.id.btn_network:
			// Retry only rebuilds the fixed list through setMapData; no network request is made.
			getData();
			break;
		}
	}

}
