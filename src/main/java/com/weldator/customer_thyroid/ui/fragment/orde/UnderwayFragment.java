/*
 * Lists the stored user's orders that the server returns for serviceStatus "2". findViews prepares
 * the ListView with an adapter backed by histroyBeans. getData requests the orders asynchronously,
 * and onSuccess converts the "data" array into OrderHistroyBean rows, appends them to that list
 * and calls notifyDataSetChanged so the view picks them up. The response handler uses fields set
 * in findViews, so findViews must have run first.
 */
package com.weldator.customer_thyroid.ui.fragment.orde;

import android.view.View;
import android.widget.ListView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.OradHistroyAdapter;
import com.weldator.customer_thyroid.bean.OrderHistroyBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnderwayFragment extends BaseFragment{

	private ListView lv_orde_histroy_view;
	/**
	 * Owned jointly with histroyAdapter; rows are only ever appended here, never removed.
	 */
	private List<OrderHistroyBean> histroyBeans;
	private OradHistroyAdapter histroyAdapter;
	private String userId;
	private CustomHttpClient client;
	
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	@Override
	protected void findViews(View view) {
		lv_orde_histroy_view = (ListView) view.findViewById(R.id.lv_orde_histroy_view);
		
		histroyBeans = new ArrayList<OrderHistroyBean>();
		// The 2 passed to the adapter is the same value as the serviceStatus in the request.
		histroyAdapter = new OradHistroyAdapter(histroyBeans, getActivity(), 2);
		lv_orde_histroy_view.setAdapter(histroyAdapter);
		
	}
	
	@Override
	protected void setListener() {
	}
	
	@Override
	protected void getData() {
		// Defaults to an empty string, which is sent as userId if nothing was saved.
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		client = CustomHttpClient.getInstance(getActivity());
		
		Request req = new Request("https://service.example/p/payment/myOrderDetail")
			.setMethod(HttpMethod.Get)
			.addParam("userId", userId)
			.addParam("serviceStatus","2");
		// Returns at once; the list stays empty until onSuccess adds rows.
		asyncExcutor.execute(client, req, new HttpResponseHandler(){
			
			@Override
			protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
				JSONArray jsonArray;
				try {
					// A body that is not a JSON object, or lacks a "data" array, raises
					// JSONException before any row is added.
					jsonArray = new JSONObject(res.getString()).getJSONArray("data");
					// Each element becomes one bean in response order, so for a three-element
					// array rows are appended at positions n, n+1 and n+2 after the n already
					// present.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						OrderHistroyBean bean = new OrderHistroyBean();
						bean.setProductType(object.optString("productType"));
						bean.setCreatTime(object.optString("creatTime"));
						bean.setRefundTime(object.optString("refundTime"));
						bean.setProductPrice(object.optString("productPrice"));
						bean.setCurrentTimes(object.optString("currentTimes"));
						bean.setDoctorName(object.optString("doctorName"));
						bean.setOrganizationName(object.optString("organizationName"));
						histroyBeans.add(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs in every case, including after a JSONException, so the view always
					// matches the list.
					histroyAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			protected void onFailure(Response res, HttpException e, int status) {
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.orde_histroy_fragment_listview;
	}

	@Override
	public void onKeyEv(View v) {
	}
}
