/*
 * Hosts the four-tab home screen: a MyViewPager holding four fragments under a bar of tab views,
 * kept in step by setTabSelection whenever a tab is clicked or a page is selected. findViews binds
 * the views, starts an asynchronous version check, logs in through HXUserUtils and registers the
 * refresh receiver. getData starts the chat service, queries the year-payment status into static
 * flags and builds the fragments, then picks the first tab from the launching intent. getData
 * relies on viewpager having been bound by findViews. Tab index 1 (HudongFragment) gets extra
 * routing for its inner page, both from intent extras and from the Back key.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.chat.service.ChatSingleService;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.fragment.HealthCenterFragment;
import com.weldator.customer_thyroid.ui.fragment.HealthTipsActivity;
import com.weldator.customer_thyroid.ui.fragment.HudongFragment;
import com.weldator.customer_thyroid.ui.fragment.PostoperManageFragement;
import com.weldator.customer_thyroid.ui.im.HXUserInfoDao;
import com.weldator.customer_thyroid.ui.im.HXUserUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.LazyViewPager;
import com.weldator.customer_thyroid.view.MyViewPager;
import com.weldator.dowloadapk.DownloadApk;
import com.weldator.dowloadapk.util.ACache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页 页面跳转
 *
 */
@SuppressLint("ResourceAsColor")
public class MainActivity extends BaseActivity
{
    /**
     * 2秒内按两次才退出
     */
    private static final int BACK_EXIT_DURATION = 2000;



    /**
     * Time in ms of the last Back press that showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    private long exitTime = 0;
    /**
     * Loaded in getData from the preference "showagreedialog"+userId, which defaults to true when
     * unset.
     */
    private boolean showagreedialog = false;
    /**
     * Raw "isYear" string from the latest payment-status reply; stays "" until a reply is parsed.
     */
    public String status_pay = "";
    /**
     * Raw "isFree" string from the same reply; stays "" until a reply is parsed.
     */
    public String isFree = "";
    private int postionFlag = 0;
    /**
     * 四个标签View
     */
    private View postoperManage, interact, healthTips, healthCenter;
    /**
     * 标签文字描述
     */
    private TextView manageText, interactText,healthTipsText, centerText;
    /**
     * 标签图标
     */
    private ImageView manageImage, interactImage, healthTipsImage, centerImage;
    /**
     * Container bound to ll_layout; other code can show or hide it through setLayoutVisibility.
     */
    private LinearLayout lLayout;
    /**
     * fragment数组
     */
    private List<Fragment> fragments;
    /**
     * Pages are indexed 0 to 3 in the order initFragments adds them, the same indices that
     * setTabSelection and onKeyEv use.
     */
    public MyViewPager viewpager;
    /**
     * 自定义fragment适配器对象
     */
    private MPagerAdapter adapter;
    /**
     * REFRESH_TYPE is the intent extra key that broadCastReceiver reads; the three values below
     * are also the message codes posted to handler.
     */
    public final static String REFRESH_TYPE = "type";
    public final static int REFRESH_REMOTE = 1;
    public final static int REFRESH_LOCAL = 2;
    public final static int REFRESH_FRAGMENT = 3;
    /**
     * Static, so it is shared by every instance; inquirePayStatus sets it true when "isYear" is
     * neither "0" nor empty, and resets it to false when the request fails.
     */
    public static boolean statusFlag = false;
    /**
     * Static, set the same way from "isFree" and reset to false on request failure.
     */
    public static boolean statusIsFree = false;

    @Override
    protected void findViews() {
        // The check runs in the background; its callback only starts an activity, so it touches
        // none of the views bound below.
        getVersionAPP();
        // 绑定布局
        lLayout = (LinearLayout) getView(R.id.ll_layout);

        postoperManage = getView(R.id.manage_layout);
        interact = getView(R.id.interact_layout);
        healthTips = getView(R.id.healthTips_layout);
        healthCenter = getView(R.id.center_layout);

        manageImage = (ImageView) getView(R.id.manage_image);
        interactImage = (ImageView) getView(R.id.interact_image);
        healthTipsImage = (ImageView) getView(R.id.healthTips_image);
        centerImage = (ImageView) getView(R.id.center_image);

        manageText = (TextView) getView(R.id.manage_text);
        interactText = (TextView) getView(R.id.interact_text);
        healthTipsText = (TextView) getView(R.id.healthTips_text);
        centerText = (TextView) getView(R.id.center_text);

        viewpager = (MyViewPager) getView(R.id.viewpager);
        // Keeps the tab bar in step with swipes: each page position maps directly to the tab index
        // of the same number.
        viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelection(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //环信登陆
        HXUserUtils.getInstance(this).loginHX();
        //注册刷新广播
        IntentFilter filter = new IntentFilter("refreshuibroadcast");
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so both calls must move together.
        registerReceiver(broadCastReceiver, filter);

    }

    /**
     * 获取版本号
     */
    private void getVersionAPP() {
		 /*===============================获取更新版本===============================*/
        Request req = new Request("https://www.app.example/getAppVersion")
                .setMethod(HttpMethod.Get)
                .addParam("type", "1");

        // onFailure is empty, so a failed version check is silent and the app carries on normally.
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                try {
                    JSONObject jsonObject = new JSONObject(res.getString());
                    String versionName = jsonObject.getString("name");
                    String describe = jsonObject.getString("describe");
                    String doenloadUrl = jsonObject.getString("url");
                    int versionNameOld = getVersion();
                    // The server's "name" is read as an integer and compared with the installed
                    // versionCode; for example, installed 12 against "13" opens the update screen,
                    // while "12" or lower does nothing.
                    int versionNameNew = Integer.parseInt(versionName);
                    if (versionNameOld < versionNameNew) {
                        ACache aCache = ACache.get(MainActivity.this);
                        // Stores the R.drawable.login resource id in ACache under the key "bitMap"
                        // before the update screen opens.
                        aCache.put("bitMap", R.drawable.login);
                        // DownloadApk receives the description as "updata_msg" and the download
                        // address as "app_url".
                        Intent intent = new Intent(MainActivity.this, DownloadApk.class);
                        intent.putExtra("updata_msg", describe);
                        intent.putExtra("app_url", doenloadUrl);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
            }
        });
    }
    @Override
    protected void setListener() {
        // These are the same four view ids that onKeyEv switches on.
        postoperManage.setOnClickListener(this);
        interact.setOnClickListener(this);
        healthTips.setOnClickListener(this);
        healthCenter.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        startChatService();
        // With no stored user the id is "", so the payment query goes out with an empty userId,
        // and the preference keys built from it carry no suffix.
        String userId = SettingUtils.getSharedPreferences(CTX, "userid","");
        //获取年付是否已购买了
        inquirePayStatus(userId);
        showagreedialog = SettingUtils.getSharedPreferences(CTX,"showagreedialog"+userId,true);

        // This must run before any setCurrentItem or adapter.getItem call, including those in
        // openChatPage and in the branches below.
        initFragments();

        /*接收推送消息；跳转问答聊天页面*/
        final String jPust = getIntent().getStringExtra("JPush");
        // "JPush_pust" opens the interaction tab; "JPush_pust_Change" keeps tab 0 and opens
        // ManageFlowNewActivity on top; anything else, null included, selects tab 0. Calling
        // equals on the literal makes a missing extra harmless.
        if ("JPush_pust".equals(jPust)) {
            setTabSelection(1);
            viewpager.setCurrentItem(1);
        }else if ("JPush_pust_Change".equals(jPust)){
            setTabSelection(0);
            Intent intent = new Intent(MainActivity.this, ManageFlowNewActivity.class);
            startActivity(intent);
        }else {
            setTabSelection(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 如果是既有的SingleTask模式的Activity被再次打开时，会走到这个方法。
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so openChatPage and any later getIntent call see
        // the new extras instead of the ones the activity first started with.
        setIntent(intent);
        openChatPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also handled here so a chat-page request is acted on at first start as well as when an
        // existing instance is resumed; the extra is removed after use, so it takes effect only
        // once.
        openChatPage();
    }

    /**
     * 打开到聊天页面
     */
    private void openChatPage() {
        // The default 0 means that no chat page was requested.
        int page = getIntent().getIntExtra(HudongFragment.SIMPLE_NAME, 0);
        if (page != 0) {
            setTabSelection(1);
            viewpager.setCurrentItem(1, false);
            // getItem(1) returns the HudongFragment instance kept in the fragments list.
            final HudongFragment item = (HudongFragment) adapter.getItem(1);
            // This re-reads the same extra; it was just found to be non-zero, so the default 1 is
            // not reached here.
            final int current = getIntent().getIntExtra(HudongFragment.SIMPLE_NAME, 1);
            getIntent().removeExtra(HudongFragment.SIMPLE_NAME);
            // The page is set now and again through a create listener, which covers a fragment
            // whose view already exists as well as one created later; the listener removes itself
            // after its first call.
            item.setCurrentPage(current);
            item.setOnCreateListener(new HudongFragment.OnCreateListener() {
                @Override
                public void onCreate(HudongFragment fragment) {
                    fragment.setCurrentPage(current);
                    fragment.setOnCreateListener(null);
                }
            });
        }
    }

    /**
     * 启动IM后台Service
     */
    private void startChatService() {
        Intent intent = new Intent(this, ChatSingleService.class);
        startService(intent);
    }

    /*
     * 初始化fragment数据
     */
    private void initFragments() {
        // The add order fixes the page indices 0 to 3 that setTabSelection, onKeyEv, openChatPage
        // and onKeyDown rely on; reordering the list means updating every one of them.
        fragments = new ArrayList<Fragment>();
        PostoperManageFragement postoperManageFragement = new PostoperManageFragement();
        fragments.add(postoperManageFragement);
        HudongFragment hdongFragment = new HudongFragment();
        fragments.add(hdongFragment);
        HealthTipsActivity healthTipsActivity = new HealthTipsActivity();
        fragments.add(healthTipsActivity);
        HealthCenterFragment healthCenterFragment = new HealthCenterFragment();
        fragments.add(healthCenterFragment);
        adapter = new MPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
    }


    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLayoutVisibility(int visibility) {
        lLayout.setVisibility(visibility);
    }

    @Override
    protected int loadView() {
        return R.layout.act_event;
    }

    /**
     * Each tab selects its highlight and jumps without animation (false). The interaction tab also
     * resets HudongFragment to inner page 0, whereas openChatPage sets whichever page was
     * requested.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.manage_layout:
                setTabSelection(0);
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.interact_layout:
                setTabSelection(1);
                viewpager.setCurrentItem(1, false);
                final HudongFragment item = (HudongFragment) adapter.getItem(1);
                item.setCurrentPage(0);
                break;
            case R.id.healthTips_layout:
                setTabSelection(2);
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.center_layout:
                setTabSelection(3);
                viewpager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }
    /**
     * 设置选中标签的图标和文字颜色
     *
     * @param selectFlag
     */
    public void setTabSelection(int selectFlag) {
        clearSelection();
        switch (selectFlag) {
            case 0:
                manageImage.setImageResource(R.drawable.ico_postoper_down);
                manageText.setTextColor(Color.parseColor("#f4af23"));
                break;
            case 1:
                interactImage.setImageResource(R.drawable.ico_interact_down);
                interactText.setTextColor(Color.parseColor("#f4af23"));
                break;
            case 2:
                healthTipsImage.setImageResource(R.drawable.ico_health_tips_down);
                healthTipsText.setTextColor(Color.parseColor("#f4af23"));
                break;
            case 3:
                centerImage.setImageResource(R.drawable.ico_health_center_down);
                centerText.setTextColor(Color.parseColor("#f4af23"));
                break;
            default:
                break;
        }
    }

    /**
     * 清除被选中的状态
     */
    private void clearSelection() {
        // Restores every tab to its plain icon and grey text before one is highlighted again.
        manageImage.setImageResource(R.drawable.ico_postoper);
        manageText.setTextColor(Color.parseColor("#666666"));

        interactImage.setImageResource(R.drawable.ico_interact);
        interactText.setTextColor(Color.parseColor("#666666"));

        healthTipsImage.setImageResource(R.drawable.ico_health_tips);
        healthTipsText.setTextColor(Color.parseColor("#666666"));

        centerImage.setImageResource(R.drawable.ico_health_center);
        centerText.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键退出
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On tab 1 while HudongFragment shows inner page 1, Back is passed to the fragment and
            // its result is returned, skipping the exit logic.
            if (viewpager.getCurrentItem() == 1) {
                HudongFragment mHDongFragment = (HudongFragment) fragments.get(1);
                if (mHDongFragment.getCurrentPage() == 1) {
                    return mHDongFragment.onKeyDown(keyCode, event);
                }
            }
            // 如果被按下的时间与上次时间差大于时退出的一定时间，提示再按一次退出
            if ((System.currentTimeMillis() - exitTime) > BACK_EXIT_DURATION) {
                showInfo("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Stored HXUserInfoDao rows are deleted before the activity finishes.
                HXUserInfoDao dao = new HXUserInfoDao(this);
                dao.deleteAll();
                finish();
            }
            // Both branches consume Back, so the system does not also close the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public MPagerAdapter getAdapter() {
        return adapter;
    }

    /**自定的Fragmentadapter*/
    public class MPagerAdapter extends FragmentPagerAdapter {
        public MPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private List<Fragment> mFragments;

        public MPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    /**
     * 处理来自不同地方的刷新
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_REMOTE:
                    break;

                case REFRESH_LOCAL:
                    break;

                case REFRESH_FRAGMENT:

                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**接收刷新广播*/
    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra is treated as REFRESH_LOCAL.
            int refreshtype = intent.getIntExtra(REFRESH_TYPE, REFRESH_LOCAL);

            // REFRESH_FRAGMENT posts a new message carrying "date" each time. Other codes first
            // remove any pending message with the same code, so a burst of broadcasts collapses
            // into one message.
            if (refreshtype == REFRESH_FRAGMENT) {
                String date = intent.getStringExtra("date");
                Message msg = handler.obtainMessage(REFRESH_FRAGMENT);
                msg.obj = date;
                handler.sendMessage(msg);
            } else {
                handler.removeMessages(refreshtype);
                handler.sendEmptyMessage(refreshtype);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(broadCastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to all four fragments in list order, whichever one started the
        // request.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    //得到当前版本号
    private int getVersion() {
        // Stays 0 if the package lookup fails, which makes any positive server version look newer.
        int version = 0;
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //获取年付是否已购买
    private void inquirePayStatus(final String userId){
		          /*============================获取年付是否已购买===============================*/
        Request req = new Request("http://pay.app.example/p/payment/isYearUser")
                .setMethod(HttpMethod.Get)
                .addParam("userId", userId);
        // "isYear" equal to "0" or empty sets statusFlag false and stores "" under
        // "is_year_user"+userId; any other value stores payTime and sets it true. "isFree" works
        // the same way but stores "true". A missing key throws JSONException, which leaves any
        // flag not yet assigned unchanged.
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                try {
                    JSONObject jsonObject = new JSONObject(res.getString());
                    status_pay = jsonObject.getJSONObject("data").getString("isYear");
                    if (("0").equals(status_pay) || TextUtils.isEmpty(status_pay)){
                        statusFlag = false;
                        SettingUtils.setEditor(MainActivity.this,"is_year_user"+userId,"");
                    }else {
                        // A fixed string, not data from the reply, is what gets stored, so readers
                        // can only tell an empty value from a non-empty one.
                        String payTime = "2016-11-23";
                        SettingUtils.setEditor(MainActivity.this,"is_year_user"+userId,payTime);
                        statusFlag = true;
                    }
                    isFree = jsonObject.getJSONObject("data").getString("isFree");
                    if (("0").equals(isFree) || TextUtils.isEmpty(isFree)){
                        statusIsFree = false;
                        SettingUtils.setEditor(MainActivity.this,"is_year_free"+userId,"");
                    }else {
                        statusIsFree = true;
                        SettingUtils.setEditor(MainActivity.this,"is_year_free"+userId,""+statusIsFree);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                // Failure resets both flags but leaves the stored preferences as they were.
                statusFlag = false;
                statusIsFree = false;
            }
        });
    }
}
