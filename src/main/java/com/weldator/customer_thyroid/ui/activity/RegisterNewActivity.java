/*
 * Drives patient sign-up: the user enters a phone number, SMS code and password twice, accepts the
 * agreement and picks a doctor, and the form is posted to the server. getData starts a request for
 * the doctor list, and its callback fills four rank lists and pushes each into one of four pager
 * fragments. A doctor is chosen either by ticking one in the pop-up pager and confirming, or by
 * scanning a QR code whose result is matched against those lists. Either way mRegisterDoctor is
 * set, and submitRegister uses its org id and user id in the request.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.CustemFragmentPagerAdapter;
import com.weldator.customer_thyroid.adapter.DocterListAdapter;
import com.weldator.customer_thyroid.bean.RegisterDoctor;
import com.weldator.customer_thyroid.chat.util.HttpHelper;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.activity.zxing.MipcaActivityCapture;
import com.weldator.customer_thyroid.ui.fragment.DocterListFragment;
import com.weldator.customer_thyroid.util.Alert;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.view.LazyViewPager;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 此类描述的是: 新的注册界面
 */
public class RegisterNewActivity extends BaseActivity implements View.OnClickListener, LazyViewPager.OnPageChangeListener, TextWatcher {

    //手机号码
    private EditText mEtPhoneNum;

    //验证码输入
    private EditText mEtVerifyCode;

    //搜索医生
    private EditText mEtSearchDoctor;

    //密码输入
    private EditText mEtPassword;

    //密码确认
    private EditText mEtPasswordConfirm;

    private TextView mTopTitle;
    private Button mBtnSendCaptcha;
    private TextView mTvCheck;
    private ImageView mIvCheck;
    private ImageView mTopReturn;
    private ImageView mIvScanCode;
    private ImageView mIvCloseDialog;
    private Button mBtnSendRegister;
    private LazyViewPager mVpDocter;
    private RelativeLayout mRlDialog;
    private TextView mTvArchiater, mTvAssociateCp, mTvVisitingstaff, mTvResidentdoctor;
    private TextView mTvCancelDialog, mTvConfirmDialog;
    private RelativeLayout mRlSelectDocter;
    private TextView mTvDoctorName;

    /**
     * Request code for the scanner activity; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int SELECT_DOCTOR = 0X1002;
    private LinearLayout mLlDialogView;
    /**
     * 重新获取验证码60秒
     */
    private static final int RETRIEVES_THE_VERIFICATION_CODE_TIME = 60 * 1000;

    /**
     * Created afresh after each successful code request and cancelled in onDestroy.
     */
    private CountDownTimer mTimer;

    /**
     * Page order here is what ITEM_* positions, the tab highlighting in onPageSelected and the
     * page lookup in onTextChanged all index into.
     */
    private List<Fragment> mFragments;

    /**
     * Pager positions used by the four rank tabs; they must match the add order of mFragments in
     * findViews.
     */
    public final int ITEM_BOTANIC_PHYSICIAN = 0; // 主任医师
    public final int ITEM_ASSOCIATE_CHIEF_PHYSICIAN = 1; // 副主任医师
    public final int ITEM_VISITING_STAFF = 2; // 主治医师
    public final int ITEM_RESIDENT_DOCTOR = 3; // 住院医师

    private String[] mItems = {"主任医师", "副主任医师", "主治医师", "住院医师"};
    /**
     * Created once with the activity and reused; updateDoctorListData feeds each its list when the
     * server reply arrives.
     */
    private DocterListFragment mArchiaterFragment = new DocterListFragment(); // 主任医师
    private DocterListFragment mAssociateCpFragment = new DocterListFragment(); // 副主任医师
    private DocterListFragment mVisitingstaffFragment = new DocterListFragment(); // 主治医师
    private DocterListFragment mResidentdoctorFragment = new DocterListFragment(); // 住院医师


    /**
     * Stay null until the doctor-list request succeeds, so both the scan lookup and the fragments
     * see nothing before then.
     */
    private List<RegisterDoctor.DocterInfo> mArchiaterList;//主任医师
    private List<RegisterDoctor.DocterInfo> mAssociateCpList;//副主任医师
    private List<RegisterDoctor.DocterInfo> mVisitingstaffList;//主治医师
    private List<RegisterDoctor.DocterInfo> mResidentdoctorList;//住院医师
    /**
     * The doctor the account will be bound to; submitRegister refuses to post while this is null
     * or has an empty org id.
     */
    private RegisterDoctor.DocterInfo mRegisterDoctor;

    /**
     * Binds every view and routes clicks to onClick, then builds the four-page pager and hooks the
     * search box to this activity's TextWatcher methods.
     */
    @Override
    protected void findViews() {
        mTopReturn = (ImageView) findViewById(R.id.top_return);
        mTopReturn.setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText(R.string.txt_register_new);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
        mIvCheck.setOnClickListener(this);
        mRlSelectDocter = (RelativeLayout) findViewById(R.id.rl_select_docter);
        mRlSelectDocter.setOnClickListener(this);
        mIvCloseDialog = (ImageView) findViewById(R.id.iv_close_dialog);
        mIvCloseDialog.setOnClickListener(this);
        mRlDialog = (RelativeLayout) findViewById(R.id.rl_dialog);
        mRlDialog.setOnClickListener(this);
        mTvArchiater = (TextView) findViewById(R.id.tv_archiater);
        mTvArchiater.setOnClickListener(this);
        mTvAssociateCp = (TextView) findViewById(R.id.tv_associate_cp);
        mTvAssociateCp.setOnClickListener(this);
        mTvVisitingstaff = (TextView) findViewById(R.id.tv_visitingstaff);
        mTvVisitingstaff.setOnClickListener(this);
        mTvResidentdoctor = (TextView) findViewById(R.id.tv_residentdoctor);
        mTvResidentdoctor.setOnClickListener(this);
        mLlDialogView = (LinearLayout) findViewById(R.id.ll_dialog_view);
        mLlDialogView.setOnClickListener(this);
        mTvCancelDialog = (TextView) findViewById(R.id.tv_cancel_dialog);
        mTvCancelDialog.setOnClickListener(this);
        mTvConfirmDialog = (TextView) findViewById(R.id.tv_confirm_dialog);
        mTvConfirmDialog.setOnClickListener(this);
        mVpDocter = (LazyViewPager) findViewById(R.id.vp_docter);
        mBtnSendCaptcha = (Button) findViewById(R.id.btn_send_captcha);
        mBtnSendCaptcha.setOnClickListener(this);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mTvCheck = (TextView) findViewById(R.id.tv_check);
        mTvCheck.setOnClickListener(this);
        mIvScanCode = (ImageView) findViewById(R.id.iv_scan_code);
        mIvScanCode.setOnClickListener(this);
        mBtnSendRegister = (Button) findViewById(R.id.btn_send_register);
        mBtnSendRegister.setOnClickListener(this);
        mTvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mEtSearchDoctor = (EditText) findViewById(R.id.et_search_doctor);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);

        // Add order fixes page indexes 0 to 3 to chief, deputy, attending and resident, matching
        // the ITEM_* constants.
        mFragments = new ArrayList<>();
        mFragments.add(mArchiaterFragment);
        mFragments.add(mAssociateCpFragment);
        mFragments.add(mVisitingstaffFragment);
        mFragments.add(mResidentdoctorFragment);
        mVpDocter.setAdapter(new CustemFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mVpDocter.setOnPageChangeListener(this);
        mEtSearchDoctor.addTextChangedListener(this);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Only fetches the doctor list; nothing else is loaded when the screen opens.
     */
    @Override
    protected void getData() {
        getSelectDoctorList();
    }


    /**
     * Reads the "status" field of the registration reply: "0" shows success and closes the screen,
     * "-1" reports the account as already registered, and any other value shows nothing. A reply
     * that is not JSON or lacks "status" lands in the catch and shows the failure toast.
     */
    private class RegisterCallBack implements HttpHelper.CallBack {

        @Override
        public void onFailure() {
            Log.i(TAG, "[网络接口] 提交注册响应  失败");
            Alert.toast("注册失败");
        }

        @Override
        public void onSuccess(String result) {
            try {
                Log.i(TAG, "[网络接口] 提交注册响应 " + result);
                JSONObject mJsonObject = new JSONObject(result);
                String status = mJsonObject.getString("status");
                if ("0".equals(status)) {
                    Alert.toast("注册成功");
                    finish();
                } else if ("-1".equals(status)) {
                    Alert.toast("该账号已经注册过");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Alert.toast("注册失败");
            }
        }
    }

    @Override
    protected int loadView() {
        return R.layout.activity_register_new;
    }

    // 扫码选医生：二维码内容为医生id、姓名，或以"=医生id"结尾的医生主页地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner started with SELECT_DOCTOR is handled;
        // cancelled scans leave the current choice alone.
        if (requestCode == SELECT_DOCTOR && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            // Null lists are skipped, so a scan before the doctor list has loaded matches nothing.
            // The loops do not stop at a hit, so if several entries match, the last one met
            // (resident list last) is kept.
            for (List<RegisterDoctor.DocterInfo> list : Arrays.asList(mArchiaterList, mAssociateCpList, mVisitingstaffList, mResidentdoctorList)) {
                for (int i = 0; list != null && i < list.size(); i++) {
                    RegisterDoctor.DocterInfo info = list.get(i);
                    // A result such as "…=123" matches the doctor whose user id is 123, because
                    // the test is endsWith("=" + id).
                    if (result.equals(info.getUserId()) || result.equals(info.getUserName()) || result.endsWith("=" + info.getUserId())) {
                        mRegisterDoctor = info;
                        mTvDoctorName.setText(info.getUserName());
                    }
                }
            }
        }
    }

    @Override
    public void onKeyEv(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_captcha:// 发送验证码
                sendGetVerCode();
                break;
            case R.id.rl_select_docter://选择医生弹窗
                mRlDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_scan_code:// 扫描二维码
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra(Constants.EXTRA_ENTRANCE, MipcaActivityCapture.Entrance.SELECT_DOCTOR);
                startActivityForResult(intent, SELECT_DOCTOR);
                break;
            case R.id.iv_check:// 选择 同意按钮
                // The agreement state lives in the image's tag; a missing tag counts as unchecked,
                // so the first tap sets it to true and shows selected_s.
                boolean isCheck = mIvCheck.getTag() == null ? false : (boolean) mIvCheck.getTag();
                if (isCheck) {
                    mIvCheck.setImageResource(R.drawable.selected_n);
                } else {
                    mIvCheck.setImageResource(R.drawable.selected_s);
                }
                mIvCheck.setTag(!isCheck);
                break;
            case R.id.tv_check:// 选择 同意按钮
                // Tapping the label reuses the image's toggle so both stay in step.
                mIvCheck.performClick();
                break;
            case R.id.btn_send_register:// 提交注册

                String phoneNum = mEtPhoneNum.getText().toString();
                String verCode = mEtVerifyCode.getText().toString();
                String psd = mEtPassword.getText().toString();
                String psdConfirm = mEtPasswordConfirm.getText().toString();
                submitRegister(phoneNum, verCode, psd, psdConfirm);
                break;
            case R.id.rl_dialog: // 关闭选择医生弹窗
            case R.id.iv_close_dialog:
                mRlDialog.setVisibility(View.GONE);
                break;
            case R.id.tv_archiater://主任医师
                mVpDocter.setCurrentItem(ITEM_BOTANIC_PHYSICIAN);
                break;
            case R.id.tv_associate_cp://副主任医师

                mVpDocter.setCurrentItem(ITEM_ASSOCIATE_CHIEF_PHYSICIAN);
                break;
            case R.id.tv_visitingstaff://主治医师

                mVpDocter.setCurrentItem(ITEM_VISITING_STAFF);
                break;
            case R.id.tv_residentdoctor://住院医师

                mVpDocter.setCurrentItem(ITEM_RESIDENT_DOCTOR);
                break;
            case R.id.tv_cancel_dialog://关闭选择医生弹窗
                mRlDialog.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm_dialog://确认所选医生
                // Reads the checked doctor before the checks are cleared on the next line, so the
                // choice is kept even though the lists are reset.
                mRegisterDoctor = getCheckDoctor();
                // Clears every page's check mark so reopening the dialog starts with nothing
                // selected, whether or not a doctor was found.
                receoverCheck();
                if (mRegisterDoctor != null) {
                    mRlDialog.setVisibility(View.GONE);
                    mTvDoctorName.setText(mRegisterDoctor.getUserName());
                    mTvDoctorName.setTextColor(getResources().getColor(R.color.black));

                } else {
                    Alert.toast("请选择一名医生");
                }
                break;
            case R.id.top_return:
                finish();
            default:
                break;
        }
    }

    /**
     * 检测注册信息并进行注册提交
     *
     * @param phoneNum
     * @param verCode
     * @param psd
     * @param psdConfirm
     */
    private void submitRegister(String phoneNum, String verCode, String psd, String psdConfirm) {
        // Any empty field, or no doctor, or a doctor without an org id, stops here before the
        // agreement and password checks run.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verCode) || TextUtils.isEmpty(psd)
                || TextUtils.isEmpty(psdConfirm) || mRegisterDoctor == null || TextUtils.isEmpty(mRegisterDoctor.getOrgId())) {
            Alert.toast("请将注册信息填写完整");
            return;
        }

        // Boolean.TRUE.equals treats the untouched null tag as not agreed.
        if (!Boolean.TRUE.equals(mIvCheck.getTag())) {
            Alert.toast("请先同意注册协议");
            return;
        }

        if (!psd.equals(psdConfirm)) {
            Alert.toast("2次密码不一致");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("code", verCode);//验证码
        params.put("orgaid", mRegisterDoctor.getOrgId());//医生orgid
        params.put("password", psd);//密码
        params.put("phone", phoneNum);//手机号
        params.put("userid", mRegisterDoctor.getUserId());//医生id
        // A copy without the password is what gets logged; the real params map still carries it to
        // the server.
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        Log.i(TAG, "[网络接口] 提交注册请求 " + logParams.toString());
        // The method is set on the shared HttpHelper instance right before sending, since
        // getSelectDoctorList sets it to Get on the same instance.
        HttpHelper.getInstance().setMethod(HttpMethod.Post);
        HttpHelper.getInstance().send("https://api.example/p/user/appRegistr", params, new RegisterCallBack());

    }

    /**
     * Walks the pages in order and returns the first adapter-reported checked doctor; pages whose
     * adapter is still null are skipped, and null means nothing is checked anywhere.
     */
    private RegisterDoctor.DocterInfo getCheckDoctor() {

        RegisterDoctor.DocterInfo mDocterInfo = null;
        try {
            if (mFragments != null) {
                for (int i = 0; i < mFragments.size(); i++) {
                    DocterListFragment mDocterListFragment = (DocterListFragment) mFragments.get(i);
                    mDocterInfo = mDocterListFragment.getAdapter() == null ? null : mDocterListFragment.getAdapter().getCheckDoctor();
                    if (mDocterInfo != null) {
                        return mDocterInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Asks each page's adapter to clear its selection; pages without an adapter yet are skipped.
     */
    private void receoverCheck() {

        try {
            if (mFragments != null) {
                for (int i = 0; i < mFragments.size(); i++) {
                    DocterListFragment mDocterListFragment = (DocterListFragment) mFragments.get(i);
                    if (mDocterListFragment.getAdapter() != null) mDocterListFragment.getAdapter().recoverCheck();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //发送获取验证码
    private void sendGetVerCode() {
        // The number must be exactly 11 characters long; only length is checked, so "12345abcdef"
        // would pass while a 10-digit number is rejected.
        if (mEtPhoneNum != null && !StringUtils.isEmpty(mEtPhoneNum.getText().toString()) && mEtPhoneNum.getText().toString().length() == 11) {
            HashMap<String, String> mParams = new HashMap<>();
            mParams.put("telphone", mEtPhoneNum.getText().toString());
            // No setMethod call is made here, so the request uses whatever method was last set on
            // HttpHelper.getInstance().
            HttpHelper.getInstance().send("http://api.example/p/user/verification_registercode", mParams, new HttpHelper.CallBack() {
                @Override
                public void onFailure() {
                    Alert.toast("发送验证码失败");
                }

                @Override
                public void onSuccess(String result) {
                    Alert.toast("短信验证码发送成功");
                    // The countdown starts only after the server answers, so a failed request
                    // leaves the button usable.
                    startCountDownTimer();
                }
            });
        } else {
            Alert.toast("请正确输入手机号码");
        }
    }


    /**
     * Sends an empty GET; a failed request leaves all four lists null and the pages unfilled.
     */
    private void getSelectDoctorList() {

        HashMap<String, String> mParams = new HashMap<>();
        HttpHelper.getInstance().setMethod(HttpMethod.Get);
        HttpHelper.getInstance().send("http://api.example/p/user/getDoctorList", mParams, new HttpHelper.CallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.i(TAG, "Get the list of doctors " + result);

                    // An empty reply is ignored; a reply Gson cannot map, or one without a data
                    // object, throws into the catch and shows the failure toast.
                    if (!TextUtils.isEmpty(result)) {
                        RegisterDoctor registerDoctor = new Gson().fromJson(result, RegisterDoctor.class);
                        mArchiaterList = registerDoctor.getData().getChief();
                        mAssociateCpList = registerDoctor.getData().getDeputy();
                        mVisitingstaffList = registerDoctor.getData().getAttending();
                        mResidentdoctorList = registerDoctor.getData().getResident();
                        updateDoctorListData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Alert.toast("获取医生列表失败");
                }
            }
        });
    }

    /**
     * 更新doctor的展示
     */
    private void updateDoctorListData() {
        // Each page gets its own rank list, in the same order as the ITEM_* positions.
        mArchiaterFragment.updateView(mArchiaterList);
        mAssociateCpFragment.updateView(mAssociateCpList);
        mVisitingstaffFragment.updateView(mVisitingstaffList);
        mResidentdoctorFragment.updateView(mResidentdoctorList);
    }

    private void startCountDownTimer() {
        // The button stays disabled for the whole 60 seconds so the user cannot request another
        // code until onFinish turns it back on.
        mBtnSendCaptcha.setEnabled(false);

        mTimer = new CountDownTimer(RETRIEVES_THE_VERIFICATION_CODE_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 42500 ms left shows "42秒后可重发".
                mBtnSendCaptcha.setText(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                mBtnSendCaptcha.setEnabled(true);
                mBtnSendCaptcha.setText("重新获取验证码");
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from touching the button after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns all four rank tabs to the unselected grey look, so onPageSelected can then highlight
     * just one.
     */
    private void resetDialogButton() {
        mTvArchiater.setBackgroundResource(R.color.F2F2F2);
        mTvAssociateCp.setBackgroundResource(R.color.F2F2F2);
        mTvVisitingstaff.setBackgroundResource(R.color.F2F2F2);
        mTvResidentdoctor.setBackgroundResource(R.color.F2F2F2);

        mTvArchiater.setTextColor(getResources().getColor(R.color.user_color));
        mTvAssociateCp.setTextColor(getResources().getColor(R.color.user_color));
        mTvVisitingstaff.setTextColor(getResources().getColor(R.color.user_color));
        mTvResidentdoctor.setTextColor(getResources().getColor(R.color.user_color));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                resetDialogButton();
                mTvArchiater.setBackgroundResource(R.color.yello);
                mTvArchiater.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                resetDialogButton();
                mTvAssociateCp.setBackgroundResource(R.color.yello);
                mTvAssociateCp.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                resetDialogButton();
                mTvVisitingstaff.setBackgroundResource(R.color.yello);
                mTvVisitingstaff.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                resetDialogButton();
                mTvResidentdoctor.setBackgroundResource(R.color.yello);
                mTvResidentdoctor.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

        // Clears checks on every page, so at most the selection made on the current page survives
        // to the confirm button.
        receoverCheck();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // 在当前页按姓名查找并选中医生
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The box is read again rather than using s, and a blank search does nothing, leaving any
        // current check in place.
        String searchStr = mEtSearchDoctor.getText().toString().trim();
        if (!TextUtils.isEmpty(searchStr)) {
            int currentItem = mVpDocter.getCurrentItem();
            try {
                // Only the page now showing is searched; a missing adapter or data makes the
                // lookup throw, which the catch only logs.
                DocterListFragment fragment = (DocterListFragment) mFragments.get(currentItem);
                DocterListAdapter adapter = fragment.getAdapter();
                List<RegisterDoctor.DocterInfo> datas = adapter.getData();
                if (datas != null && datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        RegisterDoctor.DocterInfo docterInfo = datas.get(j);
                        // Names must match exactly after trimming the search text, so "Li" does
                        // not find "Li Ming".
                        if (docterInfo.getUserName().equals(searchStr)) {
                            adapter.checkItemFromPosition(j);
                            return;
                        }

                        // Each entry that fails to match clears the page's check by passing -1; on
                        // a hit the loop returns first, so the match stays checked.
                        adapter.checkItemFromPosition(-1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
