/*
 * Lists the members of one chat group. findViews takes the "groupId" extra and prepares the
 * expandable list, and getData sends that id with type "1". The success handler turns each element
 * of the response's "data" array into a PersonInfoBean, copying fields by name. It then binds the
 * list through GroupDoctorAdapter. The return button finishes the screen.
 */
package com.weldator.customer_thyroid.ui.im;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupDoctorDetailsActivity extends BaseActivity{

	private CustomHttpClient client;
	private ImageView btn_return;
	private HttpAsyncExcutor asyncExecutor;
	private TextView txt_title;
	private ExpandableListView lv1;
	private String groupId;
	
	
	@Override
	protected void findViews() {
		lv1 = (ExpandableListView) findViewById(R.id.group_doctor_details_lv);
		// A null indicator removes the list's default expand arrow.
		lv1.setGroupIndicator(null);
		groupId = this.getIntent().getStringExtra("groupId");
		client = CustomHttpClient.getInstance(this);
		btn_return= (ImageView) findViewById(R.id.top_return);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("群组信息");
		asyncExecutor = new HttpAsyncExcutor();
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Type "1" requests a group's members; FriendDetailActivity uses "0" for a single person.
		Request req = new Request("https://chat.example/p/easemob/im/chat/info")
				.addParam("chatid", groupId)
				.addParam("type", "1");
		asyncExecutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				// Expects an object whose "data" field is an array. Any other shape is ignored
				// and the list stays empty.
				Object parsed;
				try {
					parsed = JSON.parse(res.getString());
				} catch (JSONException e) {
					return;
				}
				if (!(parsed instanceof JSONObject)) {
					return;
				}
				JSONObject jsonobj = (JSONObject)parsed;
				JSONArray jsonarr = jsonobj.getJSONArray("data");
				if (jsonarr == null) {
					return;
				}
				List<PersonInfoBean> data = new ArrayList<PersonInfoBean>();
				// Each element must be an object. fastjson's getString yields null for a missing
				// key and getIntValue yields 0, so absent fields do not stop the loop.
				for(int i=0;i<jsonarr.size();i++){
					PersonInfoBean bean = new PersonInfoBean();
					JSONObject obj = jsonarr.getJSONObject(i);
					bean.setBriefIntro(obj.getString("briefIntro"));
					bean.setName(obj.getString("name"));
					bean.setSex(obj.getString("sex"));
					bean.setGoodAt(obj.getString("goodAt"));
					bean.setAge(obj.getString("age"));
					bean.setOrganization(obj.getString("organization"));
					bean.setRoleName(obj.getString("roleName"));
					bean.setUserType(obj.getIntValue("userType"));
					data.add(bean);
				}
				// Each successful response installs a new adapter, replacing any earlier one.
				GroupDoctorAdapter adapter = new GroupDoctorAdapter(GroupDoctorDetailsActivity.this,data);
				lv1.setAdapter(adapter);
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				
			}
		});
	
	}

	@Override
	protected int loadView() {
		return R.layout.activity_groupdoctor_details;
	}

	@Override
	public void onKeyEv(View v) {
		// Only the return button's id is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		}
	}
	
}
