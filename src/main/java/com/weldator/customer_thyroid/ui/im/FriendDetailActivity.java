/*
 * Shows one person's profile from the chat service. findViews takes the "userid" extra, and
 * getData sends it as chatid with type "0". The success handler reads the response's "data" field
 * as a PersonInfoBean and writes each field into its text view and the title bar. The return
 * button finishes the screen.
 */
package com.weldator.customer_thyroid.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

public class FriendDetailActivity extends BaseActivity{

	private CustomHttpClient client;
	private ImageView btn_return;
	private HttpAsyncExcutor asyncExecutor;
	private TextView txt_title;
	
	private TextView name;
	private TextView sex;
	private TextView age;
	private TextView orgnization;
	private TextView goodat;
	private TextView rolename;
	private TextView briefIntro;
	private String doctoruserid;
	@Override
	protected void findViews() {
		// Becomes the chatid parameter of the request in getData.
		doctoruserid = this.getIntent().getStringExtra("userid");
		client = CustomHttpClient.getInstance(this);
		asyncExecutor = new HttpAsyncExcutor();
		name = (TextView) findViewById(R.id.name);
		age = (TextView) findViewById(R.id.age);
		sex = (TextView) findViewById(R.id.sex);
		goodat = (TextView) findViewById(R.id.goodat);
		briefIntro = (TextView) findViewById(R.id.briefIntro);
		rolename = (TextView) findViewById(R.id.rolename);
		orgnization = (TextView) findViewById(R.id.orgnization);
		
		btn_return= (ImageView) findViewById(R.id.top_return);
		txt_title = (TextView)findViewById(R.id.txt_title);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Type "0" asks for a single person; GroupDoctorDetailsActivity sends "1" to the same
		// address for a group.
		Request req = new Request("https://chat.example/p/easemob/im/chat/info")
				.addParam("chatid", doctoruserid)
				.addParam("type", "0");
		asyncExecutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
					try {
						// Assumes the top-level value is an object whose "data" field is a person.
						// Any parse, cast or null failure lands in the catch below, leaving the
						// views as the layout set them.
						JSONObject jsonobj = (JSONObject)JSON.parse(res.getString());
						String body = jsonobj.getString("data");
						PersonInfoBean pb = JSON.parseObject(body, PersonInfoBean.class);
						name.setText(pb.getName());
						txt_title.setText(pb.getName());
						goodat.setText(pb.getGoodAt());
						briefIntro.setText(pb.getBriefIntro());
						sex.setText(pb.getSex());
						// The age gets the unit "岁" appended, e.g. 45 is shown as "45岁".
						age.setText(pb.getAge()+"岁");
						orgnization.setText(pb.getOrganization());
						rolename.setText(pb.getRoleName());
						
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				
			}
		});
	
	}

	@Override
	protected int loadView() {
		return R.layout.activity_frienddetail;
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
