/*
 * Shows the members of one organization as a list and opens a profile page when a member is
 * tapped. getData reads "organid" from the launching intent, posts it to the doctor-list endpoint,
 * turns the response's "data" field into CkeckDoctorBean objects and installs a new
 * CheckDoctorAdapter over them. The adapter and the click listener both read the outer doctorBeans
 * list and context, so rows and clicks exist only after a successful response. getData uses the
 * client set in findViews, and the adapter inflates with the context set there, so findViews must
 * run before the response is handled.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.util.List;

/**  
 * @detail 专家列表
 */
public class CheckDoctorList extends BaseActivity {
    
    private Dialog dialog;
    /**
     * Set to this activity in findViews; the adapter uses it to inflate each row.
     */
    private Context context;
    private ListView lv_check_doctor_view;
    private CheckDoctorAdapter adapter;
    private CheckItemClickListener clickListener;
    private CustomHttpClient client;
    private int organid;
    /**
     * Stays null until the request succeeds; both the adapter and the item click listener index
     * into this same list by position.
     */
    private List<CkeckDoctorBean> doctorBeans;
    private HttpAsyncExcutor asyncExcutor=new HttpAsyncExcutor();
    private ImageView top_return;
    private TextView top_title;

    @Override
    protected void findViews() {
        client = CustomHttpClient.getInstance(this);
        context = this;
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        // The title text is fixed here rather than taken from the intent.
        top_title.setText("团队成员");
        lv_check_doctor_view = (ListView) getView(R.id.lv_check_doctor_view);
        // The listener is attached before any adapter exists; clicks can only reach it once rows
        // are shown, which happens only after doctorBeans is filled.
        clickListener = new CheckItemClickListener();
        lv_check_doctor_view.setOnItemClickListener(clickListener);
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // A missing "organid" extra gives 0, and that 0 is still sent; the value goes out as
        // decimal text, so 12 becomes "12".
        organid = getIntent().getIntExtra("organid", 0);
        Request req = new Request("http://api.example/p/user/getOrgaDoctorList").setMethod(HttpMethod.Post)
                .addParam("organid", organid + "");
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                // Parsing takes two passes: fastjson pulls the "data" field out as raw JSON text,
                // then Gson maps that text into a typed list. The TypeToken supplies the
                // List<CkeckDoctorBean> element type, which a plain class literal cannot carry.
                // For example, {"data":[{"name":"A","user_id":"7"}]} yields a list with one bean
                // whose name is "A" and user_id is "7".
                doctorBeans = new Gson().fromJson(JSON.parseObject(res.getString()).getString("data"),
                        new TypeToken<List<CkeckDoctorBean>>() {}.getType());
                // Each success builds a new adapter over the freshly parsed list and replaces
                // whatever the ListView showed before.
                adapter = new CheckDoctorAdapter(doctorBeans);
                lv_check_doctor_view.setAdapter(adapter);
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                handleError(e);
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.check_doctor_list_view;
    }

    @Override
    public void onKeyEv(View v) {
        // Only the back arrow is handled, and it closes this screen; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;
            default:
                break;
        }
    }
    
    /* 请求专家列表的数据结构 */
    private class  CkeckDoctorBean {
        private String name;             //姓名
        private String user_icon;
        private String job_title;
        private String name_list;
        private String resume;           //简介
        private String user_id;
        private String current_orga_name;

        
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getUser_icon() {
            return user_icon;
        }
        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }
        public String getJob_title() {
            return job_title;
        }
        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }
        public String getName_list() {
            return name_list;
        }
        public void setName_list(String name_list) {
            this.name_list = name_list;
        }
        public String getResume() {
            return resume;
        }
        public void setResume(String resume) {
            this.resume = resume;
        }
        public String getUser_id() {
            return user_id;
        }
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
        public String getCurrent_orga_name() {
            return current_orga_name;
        }
        public void setCurrent_orga_name(String current_orga_name) {
            this.current_orga_name = current_orga_name;
        }
        
    }
    
    /* 专家列表适配器 */
    private class CheckDoctorAdapter extends BaseAdapter{
        
        private List<CkeckDoctorBean> doctorBeans;
        
        public CheckDoctorAdapter(List<CkeckDoctorBean> doctorBeans) {
            this.doctorBeans = doctorBeans;
        }

        @Override
        public int getCount() {
            // The row count is the size of the list the adapter was built with.
            return doctorBeans.size() ;
        }

        @Override
        public Object getItem(int position) {
            return doctorBeans.get(position) ;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; nothing in the bean is used as a stable id.
            return position ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CkeckDoctorBean doctorBean = doctorBeans.get(position) ;
            View view = View.inflate(context, R.layout.check_doctor_list_view_item, null) ;
            TextView check_1 = (TextView) view.findViewById(R.id.tv_check_name_1);
            TextView check_2 = (TextView) view.findViewById(R.id.tv_check_name_2);
            TextView check_3 = (TextView) view.findViewById(R.id.tv_check_name_3);
            ImageView imageView = (ImageView)view.findViewById(R.id.iv_check_icon);
            // The name is set only when non-empty; otherwise the TextView keeps whatever text the
            // item layout gives it.
            if (!TextUtils.isEmpty(doctorBean.getName())) {
                check_1.setText(doctorBean.getName());
            }
            
            // Besides empty values, the literal text "null" is also skipped for the job title and
            // the resume, so such a value is never shown.
            if (!TextUtils.isEmpty(doctorBean.getJob_title()) && !"null".equals(doctorBean.getJob_title())) {
                check_2.setText(doctorBean.getJob_title());
            }
            
            if (!TextUtils.isEmpty(doctorBean.getResume()) && !"null".equals(doctorBean.getResume())) {
                check_3.setText(doctorBean.getResume());
            } 
            
            // The icon is loaded from the user_icon string, with no third argument passed.
            MyApplication.loadImage(doctorBean.getUser_icon(), imageView, null);
            return view ;
        }

    }
    /* 专家列表适配器的item点击监听 */
    private class CheckItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // The position indexes doctorBeans directly; this matches the adapter's rows because
            // the list has no header views.
            CkeckDoctorBean bean = doctorBeans.get(position);
            Log.i(TAG, "bean==" + bean.getName());
                // The profile address is the fixed base URL plus the raw user_id, so user_id "42"
                // gives "...doctorInfo?user_id=42".
                String URL = "http://doctor.example/thadmin/doctor/app/doctorInfo?user_id=" + bean.getUser_id();
                Log.i(TAG, "URL==" + URL);
                // WebActivity receives the address under the "URL" extra key.
                Intent intent = new Intent(CheckDoctorList.this, WebActivity.class);
                intent.putExtra("URL", URL);
                startActivity(intent);
        }
    }
}
