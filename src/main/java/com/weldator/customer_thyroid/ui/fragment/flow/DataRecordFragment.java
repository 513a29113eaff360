/*
 * Shows two pages of records in a ViewPager, with two tab labels above it whose colors and enabled
 * state follow the selected page. The page opened at start comes from the "flage" preference, and
 * any page change rewrites that preference. A red dot on the "my file" tab mirrors the
 * "share_flag_boolean" preference. Tapping that tab while the dot is shown clears the stored flags
 * and asks the server to mark the messages read, and the dot is hidden only when the server
 * reports status 0.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.RecordpagerAdapter;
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
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRecordFragment extends BaseFragment {

    public ViewPager vp_content;
    private LinearLayout layout_setting;
    private RecordpagerAdapter adapter;
    private TextView tv_find;
    private TextView tv_my_file;
    private ImageView iv_my_file;
    /**
     * Tracks whether the red dot is showing; onKeyEv uses it to decide whether tapping the second
     * tab must call the server.
     */
    private boolean flag = false;

    @Override
    protected void findViews(View view) {
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
        layout_setting = (LinearLayout) view.findViewById(R.id.layout_show_setting_open_close);
        tv_find = (TextView) view.findViewById(R.id.tv_find);
        tv_my_file = (TextView) view.findViewById(R.id.tv_my_file);
        iv_my_file = (ImageView) view.findViewById(R.id.iv_my_file);
        adapter = new RecordpagerAdapter(getChildFragmentManager());
        vp_content.setAdapter(adapter);
        // A stored value of "101" opens page 1; any other value, including the empty default,
        // opens page 0.
        String flage = SettingUtils.getSharedPreferences(getActivity(), "flage", "");
        LogUtil.i("timi", "flage===" + flage);
        for (int i = 0; i < layout_setting.getChildCount(); i++) {
            View child = layout_setting.getChildAt(i);
            // Every child of the tab bar sends its clicks to this fragment, so onKeyEv can tell
            // them apart by view id.
            child.setOnClickListener(this);
        }
        // The start page is chosen before the page listener is attached, so this first selection
        // does not overwrite the stored "flage".
        if (flage.equals("101")) {
            vp_content.setCurrentItem(1);
            setCurrentPage(1);
        } else {
            vp_content.setCurrentItem(0);
            setCurrentPage(0);
        }
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setCurrentPage(position);
                // After any page change the stored value becomes "102", so the next time the views
                // are built the fragment starts on page 0 unless "101" is written again elsewhere.
                SettingUtils.setEditor(getActivity(), "flage", "102");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //共享参数
        SHAREP_FLAG_boolean = SettingUtils.getSharedPreferences(getActivity(), "share_flag_boolean", Boolean.valueOf(false));
        isShowRedDot(SHAREP_FLAG_boolean);
    }

    public void setChatPage() {
        vp_content.setCurrentItem(1);
        setCurrentPage(1);
    }

    /**
     * Page 0 disables and highlights the first label, and any other value is treated as page 1 and
     * highlights the second. The selected tab is disabled so it cannot be tapped again while
     * current.
     */
    public void setCurrentPage(int current) {
        if (current == 0) {
            tv_find.setEnabled(false);
            tv_my_file.setEnabled(true);
            tv_find.setTextColor(getResources().getColor(R.color.yello));
            tv_my_file.setTextColor(getResources().getColor(R.color.tv_index));
        } else {
            tv_find.setEnabled(true);
            tv_my_file.setEnabled(false);
            tv_my_file.setTextColor(getResources().getColor(R.color.yello));
            tv_find.setTextColor(getResources().getColor(R.color.tv_index));

        }
    }

    /**
     * 设置我的档案tabhost的标识
     */
    public void isShowRedDot(boolean flag) {
        this.flag = flag;
        iv_my_file.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 点击我的档案的隐藏RedDot的下标
     */
    private void hideRedDot() {
        // Posts msgIds filled from userId together with msgType "4". userId and client are set in
        // getData, so that must have run before this request is built.
        Request req = new Request("http://api.example/p/tt/manage/process/markReadMessage")
                .setMethod(HttpMethod.Post)
                .addParam("msgIds", userId)
                .addParam("msgType", "4");

        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                try {
                    JSONObject obj = new JSONObject(res.getString());
                    // A missing status defaults to 1, which counts as failure and leaves the dot
                    // visible.
                    int state = obj.optInt("status", 1);
                    if (state == 0) {
                        iv_my_file.setVisibility(View.INVISIBLE);
                        flag = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                Toast.makeText(getActivity(), "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void setListener() {
        tv_find.setOnClickListener(this);
        tv_my_file.setOnClickListener(this);

    }

    @Override
    protected void getData() {
        client = CustomHttpClient.getInstance(getActivity());
        userId = SettingUtils.getSharedPreferences(getActivity().getApplicationContext(), "userid", "");

    }

    @Override
    protected int loadView() {
        return R.layout.fragment_data_record;
    }


    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private String userId;
    private CustomHttpClient client;

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.tv_find:
                vp_content.setCurrentItem(0);
                setCurrentPage(0);
                break;
            case R.id.tv_my_file:
                // The stored flags are cleared at once, before the server answers, so the dot is
                // hidden on the next build even if the request fails. Meanwhile flag stays true in
                // this view, and the next tap sends the request again.
                if (flag) {
                    hideRedDot();
                    SettingUtils.setEditor(getActivity(), "share_flag_boolean", Boolean.valueOf(false));
                    SettingUtils.setEditor(getActivity(), "share_flag_int", 0);
                }
                vp_content.setCurrentItem(1);
                setCurrentPage(1);
                break;
        }
    }

    private boolean SHAREP_FLAG_boolean = false;

}
