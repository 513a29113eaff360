/*
 * Drives the account and settings screen. It shows the user's name and portrait from the locally
 * stored account, then overwrites them with the server record each time the fragment starts or
 * resumes. Clicks on the menu rows open other screens, flip a push setting kept in shared
 * preferences, or log out by clearing local stores and stopping the chat service. A portrait
 * change runs from the picture dialog to onActivityResult, which saves and uploads the image
 * through UploadUtil. The result comes back in onUploadDone, which stores the new URL in the
 * account. userId is read in findViews, and account and accountDao are set in setUserNameText
 * during onStart; logout and the upload callback both depend on them.
 */
package com.weldator.customer_thyroid.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.chat.service.ChatSingleService;
import com.weldator.customer_thyroid.chat.util.IMUserUtils;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.AboutUsActivity;
import com.weldator.customer_thyroid.ui.activity.DisclaimerAgreementActivity;
import com.weldator.customer_thyroid.ui.activity.LoginActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.OrdeHistroyActivity;
import com.weldator.customer_thyroid.ui.activity.ResetPasswordActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.PictureUtils;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.im.Account;
import com.weldator.customer_thyroid.ui.im.AccountDao;
import com.weldator.customer_thyroid.ui.im.HXUserInfoDao;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.dowloadapk.util.ACache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class HealthCenterFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener {
    private Dialog dialog;
    private CustomHttpClient client;
    /**
     * One executor instance issues both the onStart and the onResume profile requests.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private ImageView mIvHeader;
    private RelativeLayout rl_user_portrait;
    private TextView edt_resetpwd, edt_agreement;
    private TextView edt_about_us;
    private TextView edt_orde_me, edt_push;
    private Button btn_exit;
    /**
     * Read once in findViews from the "userid" preference and used for the account lookup and the
     * upload parameter. The two network requests re-read the preference themselves.
     */
    private String userId;
    /**
     * Both fields stay null until setUserNameText runs from onStart. The exit branch of onKeyEv
     * and onUploadDone both use them.
     */
    private AccountDao accountDao;
    private Account account;

    private PictureUtils picUtil;
    private UploadUtil uploadUtil;
    private ImageButton ib_push_on;
    /**
     * Mirrors the boolean preference stored under IMAGE_BTN_IS. The icon and the toggle logic both
     * follow this flag.
     */
    private boolean isImageBtn = true;
    private ACache acache;
    private String IMAGE_BTN_IS = "image_btn_is";
    private TextView top_title;
    private ImageView top_return;
    private TextView tv_user_nickname;

    @Override
    protected void findViews(View view) {
        picUtil = PictureUtils.newInstance();
        picUtil.setContext(getContext());
        uploadUtil = UploadUtil.getInstance();
        // Registers this fragment for upload callbacks, so results of the portrait upload arrive
        // in onUploadDone.
        uploadUtil.setOnUploadProcessListener(HealthCenterFragment.this);
        top_return = (ImageView) view.findViewById(R.id.top_return);
        tv_user_nickname = (TextView) view.findViewById(R.id.tv_user_nickname);

        top_return.setVisibility(View.GONE);
        top_title = (TextView) view.findViewById(R.id.top_title);
        top_title.setText("系统服务");
        // Yields an empty string when no user id has been saved.
        userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
        edt_resetpwd = (TextView) view.findViewById(R.id.edt_resetpwd);
        edt_agreement = (TextView) view.findViewById(R.id.edt_agreement);
        edt_about_us = (TextView) view.findViewById(R.id.edt_about_us);
        edt_orde_me = (TextView) view.findViewById(R.id.edt_orde_me);
        edt_push = (TextView) view.findViewById(R.id.edt_push);
        btn_exit = (Button) view.findViewById(R.id.btn_exit);
        ib_push_on = (ImageButton) view.findViewById(R.id.ib_push_on);
        rl_user_portrait = (RelativeLayout) view.findViewById(R.id.rl_user_portrait);
        mIvHeader = (ImageView) view.findViewById(R.id.iv_user_portrait);
    }

    /**
     * Creates a fresh AccountDao on each call and replaces the field. It then loads the stored
     * Account for userId and shows its name and photo URL, which gives the screen a value before
     * the server reply arrives.
     */
    private void setUserNameText() {
        accountDao = new AccountDao(getActivity());
        account = accountDao.getUserAccount(userId);
        tv_user_nickname.setText(account.user_name);
        String headerUrl = account.userPhoto;
        MyApplication.loadImage(headerUrl, mIvHeader,null);
    }

    @Override
    public void onStart() {
        // Defaults to true, so the icon shows push as on until the user turns it off once.
        isImageBtn = SettingUtils.getSharedPreferences(getActivity(), IMAGE_BTN_IS, true);
        if (isImageBtn) {
            ib_push_on.setBackgroundResource(R.drawable.push_on);
        } else {
            ib_push_on.setBackgroundResource(R.drawable.push_off);
        }
        setUserNameText();//设置显示用户头像和名字
        client = CustomHttpClient.getInstance(getActivity());
        String userid = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
        // GET request with the user id. The reply is expected to be a JSON object whose "data"
        // object holds userName and icon.
        Request req = new Request("http://miot.example/p/ar/manageRecord").setMethod(HttpMethod.Get)
                .addParam("userid", userid);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                JSONObject o = JSON.parseObject(res.getString()).getJSONObject("data");
                String name = o.getString("userName");
                String icon = o.getString("icon");
                tv_user_nickname.setText(name);
                ImageLoader.getInstance().displayImage("http://miot.example" + icon, mIvHeader);
            }

            // Failures are ignored, and the locally stored name and portrait stay on screen.
            @Override
            protected void onFailure(Response res, HttpException e, int status) {

            }
        });
        super.onStart();
    }

    /**
     * The framework calls onResume after every onStart, so the same profile request goes out again
     * here. This handler refreshes only the nickname, not the portrait.
     */
    @Override
    public void onResume() {
        super.onResume();
        client = CustomHttpClient.getInstance(getActivity());
        String userid = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
        Request req = new Request("http://miot.example/p/ar/manageRecord").setMethod(HttpMethod.Get)
                .addParam("userid", userid);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                JSONObject o = JSON.parseObject(res.getString()).getJSONObject("data");
                String name = o.getString("userName");
                String icon = o.getString("icon");
                tv_user_nickname.setText(name);
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {

            }
        });
    }

    /**
     * Each of these view ids has a matching branch in onKeyEv.
     */
    @Override
    protected void setListener() {
        edt_resetpwd.setOnClickListener(this);
        edt_agreement.setOnClickListener(this);
        edt_about_us.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        rl_user_portrait.setOnClickListener(this);
        edt_orde_me.setOnClickListener(this);
        edt_push.setOnClickListener(this);
        ib_push_on.setOnClickListener(this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected int loadView() {
        return R.layout.center_layout;
    }

    @SuppressWarnings("unused")
    @Override
    public void onKeyEv(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.edt_about_us://关于我们
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            // Logout first signs out through MyApplication and wipes the cached chat user info,
            // the image disk cache, the account rows and the IM user data. It then resets the
            // MainActivity status flags and stops ChatSingleService. Only after that does it open
            // the login screen and finish the host activity, so no screen stays on top of the
            // login.
            case R.id.btn_exit://退出
                MyApplication.getInstance().logout(null);
                HXUserInfoDao dao1= new HXUserInfoDao(getActivity());
                dao1.deleteAll();
                ImageLoader.getInstance().clearDiskCache();
                accountDao.deleteAll();
                HXUserInfoDao dao = new HXUserInfoDao(getActivity());
                dao.deleteAll();
                IMUserUtils.clearUserData(getActivity().getApplicationContext());
                MainActivity.statusFlag=false;
                MainActivity.statusIsFree=false;
                Activity act=  getActivity();
                Intent it=new Intent(act,ChatSingleService.class);
                act.stopService(it);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
            case R.id.rl_user_portrait://修改头像
                picUtil.showUploadDialog(getActivity());
                break;
            case R.id.edt_orde_me://我的订单
                intent = new Intent(getActivity(), OrdeHistroyActivity.class);
                startActivity(intent);
                break;
            case R.id.edt_resetpwd://重置密码
                intent = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_push_on://开启或关闭消息
                // Flips the flag, swaps the icon and shows a message. The new value is then saved
                // so that onStart restores the same state next time.
                if (isImageBtn) {
                    ib_push_on.setBackgroundResource(R.drawable.push_off);
                    isImageBtn = false;
                    showInfo("推送关闭！");
                } else {
                    ib_push_on.setBackgroundResource(R.drawable.push_on);
                    isImageBtn = true;
                    showInfo("推送开启！");
                }
                SettingUtils.setEditor(getActivity(), IMAGE_BTN_IS, isImageBtn);
                break;
            case R.id.edt_agreement://免责协议
                intent = new Intent(getActivity(), DisclaimerAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every other result code, cancellations included, falls through to handlePictureData with
        // the original request code.
        if (resultCode == 500)//照相机没打开，打开相册出错返回码
            ;
        else if (picUtil != null) {
            Bitmap bm = picUtil.handlePictureData(requestCode, data);
            Uri uri = bm == null ? null : picUtil.saveBitmap(bm);
            if (uri != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                // The file goes in the multipart field "Filedata", with user_id as an extra form
                // parameter.
                uploadUtil.uploadFile(uri.getPath(), "Filedata", "http://miot.example/p/user/upload/icon", params, "multipart/form-data");
                ImageLoader.getInstance().displayImage("file://" + uri.getPath(), mIvHeader);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        JSONObject jsonObj = JSON.parseObject(message);
        int flag = jsonObj.getIntValue("status");
        if (flag == 0) {
            if (message.indexOf('[') > -1)
                showInfo("网络中断，请重新上传！");
            else {
                String url = "http://miot.example" + jsonObj.getJSONObject("data").getString("url");
                account.userPhoto = url;
                accountDao.update(account);
                // The ImageView is updated through runOnUiThread so that it is touched on the main
                // thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ImageLoader.getInstance().displayImage(account.userPhoto, mIvHeader);
                        Log.d(TAG, "111 ==>" + account.userPhoto);
                    }
                });
            }
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }
}
