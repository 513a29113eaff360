/*
 * Shows a patient's post-operative thyroid management record and lets the user move through the
 * treatment path it describes. getData posts the user id, fills the header labels from the
 * ManageProcessBean, and parses the same raw response into a PathJudgeBean. That bean decides
 * which plan panel is shown (TSH, medullary carcinoma, or the two-branch I131 choice) and which
 * step buttons remain. Step buttons go through onKeyEv, usually via a confirm dialog from
 * showDialog, and then submitData posts a path code. On success submitData broadcasts a refresh
 * and hides the finished step, opening MedicineSetNewActivity or moving the host pager.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.ManageProcessBean;
import com.weldator.customer_thyroid.bean.PathJudgeBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.index.MedicineSetNewActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.PathJudgeJSONUtil;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.io.InputStream;

/**
 * Most of the fragment's state lives in its views' visibility, plus a few fields: the quiet flag
 * from the server, the parsed path state and six expand flags. Each step button disappears once
 * its step is confirmed, either when the record loads or after a successful submit.
 */
public class TreatmentProtocolsFragment extends BaseFragment {
    private static final String TAG = "TreatmentProtocolsFragment";
    private LinearLayout ll_choose_layout;
    private RelativeLayout rl_treatment_protocols;
    private ImageView iv_line;
    private TextView txt_name;//姓名
    private TextView txt_sex;//年龄性别
    private TextView txt_tumourType;//肿瘤分型
    private TextView txt_manager_sort;//管理分类
    private TextView txt_risk_degree;//复发风险度
    private TextView txt_TSH;//TSH抑制副反应风险
    private TextView tv_fanan_title;//方案标题文字
    private TextView tv_fanan;
    private RelativeLayout group_layout_TSH;
    private RelativeLayout rl_zhijie_plan;
    private RelativeLayout rl_zhijie_zhidao;
    private RelativeLayout rl_zhijie_fanan;
    private RelativeLayout rl_zeqi_fanan;
    private RelativeLayout rl_zeqi_zhidao;
    private RelativeLayout rl_tsh_fanan;
    private ImageView iv_zhijie_icon1;
    private ImageView iv_zhijie_icon2;
    private ImageView iv_zhijie_icon3;
    private ImageView iv_zeqi_icon1;
    private ImageView iv_zeqi_icon2;
    private ImageView iv_tsh_icon;
    private TextView tv_zhijie_plan;
    private TextView tv_zhijie_zhidao;
    private TextView tv_zhijie_fanan;
    private TextView tv_zq_fanan;
    private TextView tv_zq_sm1;
    private TextView tv_zq_sm2;
    private TextView tv_zeqi_zhidao;
    private TextView tv_tsh_fanan;
    private TextView tv_tsh_sm;
    private Button btn_zeqi_treat;
    private Button btn_zhijie_treat;
    private Button btn_tian_medicine;
    private Button btn_I131_treat;
    private Button btn_tsh_tickling;
    private View ll_tsh_layout;
    private View ll_mtc_layout;
    private View ll_zq_layout;
    private View ll_zj_layout;
    /**
     * ifclick1 to ifclick6 record whether each collapsible text is open, in this order: zhijie
     * plan, zhijie zhidao, zhijie fanan, zeqi fanan, zeqi zhidao and the TSH text. True pairs with
     * the ico_xia icon and a visible text; false pairs with ico_shang and a hidden one.
     */
    private boolean ifclick1;
    private boolean ifclick2;
    private boolean ifclick3;
    private boolean ifclick4;
    private boolean ifclick5;
    private boolean ifclick6;
    /**
     * Last quiet flag returned by the record request. Only getData's success handler writes it, so
     * repeated clicks before a reload all compute from the same value.
     */
    private int getQuietFlag = 0;
    /**
     * Computed by a step button from getQuietFlag and passed on to showDialog or submitData. For
     * example, getQuietFlag 5 and a press on btn_tian_medicine give 7, while getQuietFlag 0 gives
     * 3.
     */
    private int setQuietFlag = 0;
    private CustomHttpClient client;
    private String userId;
    /**
     * Looked up again on every showRecheckItems call; it is null when the host has no fragment
     * tagged "myfragment".
     */
    private PagerFragment findFragmentByTag;
    private LinearLayout ll_loading;
    private LinearLayout ll_network;
    private Button btn_network;
    private TextView tv_network;
    /**
     * One executor is shared by the record load and every submit.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private Button btn_zj_tian_index;// 甲状腺材料准备中的 添点服药
    private Button btn_zj_take_medicine;// 甲状腺材料准备中的 准备I131
    private TextView tv_zj_sm1;// 甲状腺材料准备中的 添点服药下文本
    private TextView tv_zj_sm2;// 甲状腺材料准备中的 准备I131下文本
    /**
     * Starts as an empty bean, so the code checks in getData can still run when parsing the
     * response throws. After a failed parse it keeps whatever the previous successful parse
     * stored.
     */
    private PathJudgeBean judgeBean = new PathJudgeBean();
    private String isYearUser;//是否是年套餐
    /**
     * Holds the most recent request; getData and submitData each overwrite it before executing.
     */
    private Request req;

    /**
     * Layout inflated for this fragment; findViews looks up every id below inside it.
     */
    @Override
    protected int loadView() {
        return R.layout.fragment_treatment_protocols;
    }

    /**
     * Binds every view field and obtains the HTTP client. getData and submitData use client, and
     * every click handler uses these fields, so this must have run before either.
     */
    @Override
    protected void findViews(View view) {
        rl_treatment_protocols = view.findViewById(R.id.rl_treatment_protocols);
        ll_loading = view.findViewById(R.id.ll_loading);
        ll_network = view.findViewById(R.id.ll_network);
        btn_network = view.findViewById(R.id.btn_network);
        tv_network = view.findViewById(R.id.tv_network);
        txt_name = view.findViewById(R.id.txt_name);
        txt_sex = view.findViewById(R.id.txt_sex);
        txt_tumourType = view.findViewById(R.id.txt_zhongliufx);
        txt_manager_sort = view.findViewById(R.id.txt_manager_sort);
        txt_risk_degree = view.findViewById(R.id.txt_risk_degree);
        txt_TSH = view.findViewById(R.id.txt_TSH);
        iv_line = (ImageView) view.findViewById(R.id.iv_line);
        group_layout_TSH = (RelativeLayout) view.findViewById(R.id.group_layout_TSH);
        tv_fanan = (TextView) view.findViewById(R.id.tv_fanan);
        tv_fanan_title = (TextView) view.findViewById(R.id.tv_fanan_title);
        btn_zeqi_treat = (Button) view.findViewById(R.id.btn_zeqi_treat);
        btn_zhijie_treat = (Button) view.findViewById(R.id.btn_zhijie_treat);
        ll_choose_layout = (LinearLayout) view.findViewById(R.id.ll_choose_layout);
        // 第一组数据

        ll_zq_layout = view.findViewById(R.id.ll_zq_layout);
        rl_zeqi_fanan = (RelativeLayout) view.findViewById(R.id.rl_zeqi_fanan);
        rl_zeqi_zhidao = (RelativeLayout) view.findViewById(R.id.rl_zeqi_zhidao);

        iv_zeqi_icon1 = (ImageView) view.findViewById(R.id.iv_zeqi_icon1);
        iv_zeqi_icon2 = (ImageView) view.findViewById(R.id.iv_zeqi_icon2);


        tv_zq_fanan = (TextView) view.findViewById(R.id.tv_zq_fanan);
        tv_zeqi_zhidao = (TextView) view.findViewById(R.id.tv_zeqi_zhidao);
        btn_tian_medicine = (Button) view.findViewById(R.id.btn_tian_medicine);
        btn_I131_treat = (Button) view.findViewById(R.id.btn_I131_treat);
        tv_zq_sm1 = (TextView) view.findViewById(R.id.tv_zq_sm1);
        tv_zq_sm2 = (TextView) view.findViewById(R.id.tv_zq_sm2);

        // 第二组数据
        ll_zj_layout = view.findViewById(R.id.ll_zj_layout);
        rl_zhijie_plan = (RelativeLayout) view.findViewById(R.id.rl_zhijie_plan);
        rl_zhijie_zhidao = (RelativeLayout) view.findViewById(R.id.rl_zhijie_zhidao);
        rl_zhijie_fanan = (RelativeLayout) view.findViewById(R.id.rl_zhijie_fanan);

        iv_zhijie_icon1 = (ImageView) view.findViewById(R.id.iv_zhijie_icon1);
        iv_zhijie_icon2 = (ImageView) view.findViewById(R.id.iv_zhijie_icon2);
        iv_zhijie_icon3 = (ImageView) view.findViewById(R.id.iv_zhijie_icon3);

        tv_zhijie_plan = (TextView) view.findViewById(R.id.tv_zhijie_plan);
        tv_zhijie_zhidao = (TextView) view.findViewById(R.id.tv_zhijie_zhidao);
        tv_zhijie_fanan = (TextView) view.findViewById(R.id.tv_zhijie_fanan);
        btn_zj_tian_index = (Button) view.findViewById(R.id.btn_zj_tian_index);// 甲状腺材料准备中的
        // 添点服药
        btn_zj_take_medicine = (Button) view.findViewById(R.id.btn_zj_take_medicine);// 甲状腺材料准备中的
        // 准备I131
        tv_zj_sm1 = (TextView) view.findViewById(R.id.tv_zj_sm1);// 甲状腺材料准备中的
        tv_zj_sm2 = (TextView) view.findViewById(R.id.tv_zj_sm2);// 甲状腺材料准备中的

        // tsh抑制方案
        rl_tsh_fanan = (RelativeLayout) view.findViewById(R.id.rl_tsh_fanan);
        btn_tsh_tickling = (Button) view.findViewById(R.id.btn_tsh_tickling);
        tv_tsh_sm = (TextView) view.findViewById(R.id.tv_tsh_sm);
        iv_tsh_icon = (ImageView) view.findViewById(R.id.iv_tsh_icon);
        tv_tsh_fanan = (TextView) view.findViewById(R.id.tv_tsh_fanan);

        ll_tsh_layout = view.findViewById(R.id.ll_tsh_layout);
        ll_mtc_layout = view.findViewById(R.id.ll_mtc_layout);
        // Needs the attached activity, so it cannot be obtained in a field initialiser, where
        // getActivity would still return null.
        client = CustomHttpClient.getInstance(getActivity());
    }

    @Override
    protected void setListener() {
        btn_network.setOnClickListener(this);
        btn_zeqi_treat.setOnClickListener(this);
        btn_zhijie_treat.setOnClickListener(this);
        rl_zeqi_fanan.setOnClickListener(this);
        rl_zeqi_zhidao.setOnClickListener(this);
        btn_tian_medicine.setOnClickListener(this);
        btn_I131_treat.setOnClickListener(this);
        rl_zhijie_plan.setOnClickListener(this);
        rl_zhijie_zhidao.setOnClickListener(this);
        rl_zhijie_fanan.setOnClickListener(this);
        btn_zj_tian_index.setOnClickListener(this);
        btn_zj_take_medicine.setOnClickListener(this);

        rl_tsh_fanan.setOnClickListener(this);
        btn_tsh_tickling.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Resyncs the expand flags and arrow icons to the texts' current visibility first, so that
        // after a reload each open section still agrees with its icon.
        ifShow();
        // Only the loading panel is visible until the request answers; onSuccess then shows the
        // content, and onFailure shows the retry panel.
        ll_loading.setVisibility(View.VISIBLE);
        ll_network.setVisibility(View.GONE);
        rl_treatment_protocols.setVisibility(View.GONE);
        // userId falls back to an empty string when none was stored. It serves both as a request
        // parameter and as the suffix of per-user preference keys.
        userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
        // Read per user; isYearCombo treats any non-empty value as a year package.
        isYearUser = SettingUtils.getSharedPreferences(getActivity(), "is_year_user" + userId, "");
        //已读 去掉红点
        SettingUtils.setEditor(getActivity(), "ifshowrecheckhong" + userId, false);

        // The record request posts only the user id.
        req = new Request("https://health-api.example/p/ar/manageRecord").setMethod(HttpMethod.Post)
                .addParam("userid", userId);
        // The response is used twice: the handler maps it to ManageProcessBean for the header
        // labels, and onSuccess reparses the raw string into judgeBean for the plan state.
        asyncExcutor.execute(client, req, ManageProcessBean.class, new HttpModelHandler<ManageProcessBean>() {

            @Override
            protected void onSuccess(ManageProcessBean data, Response res) {
                LogUtil.e(TAG, "onSuccess---" + res.getString());
                // Content is shown before data is checked, so a null body leaves the header texts
                // at their previous values while they become visible.
                rl_treatment_protocols.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
                ll_network.setVisibility(View.GONE);
                // Parse failures are only printed, and the branches below then run against the
                // previous judgeBean.
                try {
                    judgeBean = PathJudgeJSONUtil.getJsonJudhe(res.getString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (data != null) {
                    txt_name.setText(data.getUserName());
                    txt_sex.setText(data.getAge() + "岁");
                    // Each label starts empty, so a code outside the ones handled below, or a
                    // null, leaves its text view blank.
                    String manage_str = "";
                    String recurrent_str = "";
                    String tsh_str = "";
                    String tumourType = "";//肿瘤分型
                    // Only codes "1" and "3" are mapped here; for example, "2" shows an empty
                    // tumour type.
                    if ("1".equals(data.getTumourType())) {
                        tumourType = "分化型";
                    } else if ("3".equals(data.getTumourType())) {
                        tumourType = "髓样癌";
                    }
                    txt_tumourType.setText(tumourType);
                    //管理分类
                    if ("1".equals(data.getManageCategories())) {
                        manage_str = "I131+TSH";
                    } else if ("2".equals(data.getManageCategories())) {
                        manage_str = "TSH";
                    } else if ("3".equals(data.getManageCategories())) {
                        manage_str = "髓样癌";
                    }
                    txt_manager_sort.setText(manage_str);
                    //复发风险度
                    if ("1".equals(data.getRecurrentRiskValue())) {
                        recurrent_str = "低危组";
                    } else if ("2".equals(data.getRecurrentRiskValue())) {
                        recurrent_str = "中危组";
                    } else if ("3".equals(data.getRecurrentRiskValue())) {
                        recurrent_str = "高危组";
                    }
                    txt_risk_degree.setText(recurrent_str);
                    //TSH抑制副反应风险
                    if ("1".equals(data.getTshSideeffectRiskValue())) {
                        tsh_str = "低危组";
                    } else if ("2".equals(data.getTshSideeffectRiskValue())) {
                        tsh_str = "中危组";
                    } else if ("3".equals(data.getTshSideeffectRiskValue())) {
                        tsh_str = "高危组";
                    }
                    txt_TSH.setText(tsh_str);

                    // Saved for the step buttons in onKeyEv, which derive setQuietFlag from it.
                    getQuietFlag = data.getQuietFlag();
                    LogUtil.i("timi", "得到标识：" + getQuietFlag);
                    String manageCategories = data.getManageCategories();

                    // Order matters here. Judge code "a1" is checked before manageCategories "3",
                    // so a record matching both gets the TSH panel. "a2" is considered only when
                    // neither matches, and any other code leaves the plan panels untouched.
                    if ("a1".equals(judgeBean.getCode())) {// TSH抑制方案
                        iv_line.setVisibility(View.VISIBLE);
                        group_layout_TSH.setVisibility(View.VISIBLE);
                        ll_choose_layout.setVisibility(View.GONE);
                        ll_tsh_layout.setVisibility(View.VISIBLE);
                        tv_fanan_title.setText("TSH抑制治疗管理方案");//设置方案标题文字
                        // When the TSH path is already confirmed, only the feedback button and its
                        // hint are hidden; the plan itself stays visible.
                        if (judgeBean.isConfirm()) {
                            ll_choose_layout.setVisibility(View.GONE);
                            ll_tsh_layout.setVisibility(View.VISIBLE);
                            btn_tsh_tickling.setVisibility(View.GONE);
                            tv_tsh_sm.setVisibility(View.GONE);
                        }
                    } else if ("3".equals(manageCategories)) {//髓样癌治疗方案
                        // This branch does not consult judgeBean and uses the fixed plan text from
                        // resources.
                        iv_line.setVisibility(View.GONE);
                        group_layout_TSH.setVisibility(View.GONE);
                        tv_fanan.setText(R.string.tv_fanan_shui);
                        ll_choose_layout.setVisibility(View.GONE);
                        ll_mtc_layout.setVisibility(View.VISIBLE);
                        tv_fanan_title.setText("髓样癌术后治疗管理方案");
                    } else if ("a2".equals(judgeBean.getCode())) {//I131+TSH方案
                        iv_line.setVisibility(View.VISIBLE);
                        group_layout_TSH.setVisibility(View.VISIBLE);
                        // If neither branch is confirmed, the choice layout stays visible so the
                        // user can pick a plan.
                        ll_choose_layout.setVisibility(View.VISIBLE);
                        tv_fanan_title.setText("I131治疗暨TSH抑制治疗管理方案");
                        // Branch 0 is checked first, so it wins when both branches report
                        // confirmed.
                        if (judgeBean.getBeans().get(0).isConfirm()) {
                            ll_choose_layout.setVisibility(View.GONE);
                            ll_zq_layout.setVisibility(View.VISIBLE);
                            // Hides the steps already done. Both steps confirmed hides both
                            // buttons and hints. For example, step 0 confirmed and step 1 not
                            // hides only btn_tian_medicine and tv_zq_sm1, leaving btn_I131_treat.
                            if (judgeBean.getBeans().get(0).isConfirm() && judgeBean.getBeans().get(0).getBeansses().get(0).isConfirm() && judgeBean.getBeans().get(0).getBeansses().get(1).isConfirm()) {
                                ll_choose_layout.setVisibility(View.GONE);
                                ll_zq_layout.setVisibility(View.VISIBLE);
                                btn_tian_medicine.setVisibility(View.GONE);
                                tv_zq_sm1.setVisibility(View.GONE);
                                btn_I131_treat.setVisibility(View.GONE);
                                tv_zq_sm2.setVisibility(View.GONE);
                            } else if (judgeBean.getBeans().get(0).isConfirm() && judgeBean.getBeans().get(0).getBeansses().get(0).isConfirm()) {
                                ll_choose_layout.setVisibility(View.GONE);
                                ll_zq_layout.setVisibility(View.VISIBLE);
                                btn_tian_medicine.setVisibility(View.GONE);
                                tv_zq_sm1.setVisibility(View.GONE);
                            } else if (judgeBean.getBeans().get(0).isConfirm() && judgeBean.getBeans().get(0).getBeansses().get(1).isConfirm()) {
                                ll_choose_layout.setVisibility(View.GONE);
                                ll_zq_layout.setVisibility(View.VISIBLE);
                                btn_I131_treat.setVisibility(View.GONE);
                                tv_zq_sm2.setVisibility(View.GONE);
                            }
                        } else if (judgeBean.getBeans().get(1).isConfirm()) {
                            ll_choose_layout.setVisibility(View.GONE);
                            ll_zj_layout.setVisibility(View.VISIBLE);
                            // Same step logic for the zhijie branch: step 0 hides
                            // btn_zj_tian_index with tv_zj_sm1, and step 1 hides
                            // btn_zj_take_medicine with tv_zj_sm2.
                            if (judgeBean.getBeans().get(1).isConfirm() && judgeBean.getBeans().get(1).getBeansses().get(0).isConfirm() && judgeBean.getBeans().get(1).getBeansses().get(1).isConfirm()) {
                                ll_choose_layout.setVisibility(View.GONE);
                                ll_zj_layout.setVisibility(View.VISIBLE);
                                btn_zj_tian_index.setVisibility(View.GONE);// 甲状腺材料准备中的
                                // 添点服药
                                tv_zj_sm1.setVisibility(View.GONE);
                                btn_zj_take_medicine.setVisibility(View.GONE);// 甲状腺材料准备中的
                                // 准备I131
                                tv_zj_sm2.setVisibility(View.GONE);
                            } else if (judgeBean.getBeans().get(1).isConfirm() && judgeBean.getBeans().get(1).getBeansses().get(0).isConfirm()) {
                                ll_choose_layout.setVisibility(View.GONE);
                                ll_zj_layout.setVisibility(View.VISIBLE);
                                btn_zj_tian_index.setVisibility(View.GONE);// 甲状腺材料准备中的
                                // 添点服药
                                tv_zj_sm1.setVisibility(View.GONE);
                            } else if (judgeBean.getBeans().get(1).isConfirm() && judgeBean.getBeans().get(1).getBeansses().get(1).isConfirm()) {
                                ll_choose_layout.setVisibility(View.GONE);
                                ll_zj_layout.setVisibility(View.VISIBLE);
                                btn_zj_take_medicine.setVisibility(View.GONE);// 甲状腺材料准备中的
                                // 准备I131
                                tv_zj_sm2.setVisibility(View.GONE);
                            }
                        }
                    }

                    data.setAdvise(data.getAdvise());
                    data.setTreatmentScheme(data.getTreatmentScheme());
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res, int status) {
                // rl_treatment_protocols stays hidden from the start of getData. The network
                // panel's button calls getData again.
                ll_loading.setVisibility(View.GONE);
                ll_network.setVisibility(View.VISIBLE);
                handleError(e);
            }
        });

    }

    /**
     * Reads an asset whole into a buffer sized by available() and decodes it with the platform
     * default charset. Any exception, including a missing file or a detached fragment, is printed
     * and yields null.
     */
    public String readAssetsFileString(String filePath) {
        try {
            InputStream in = getActivity().getAssets().open(filePath);
            int leng = in.available();
            byte[] buffer = new byte[leng];
            in.read(buffer);
            in.close();
            return new String(buffer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            // After confirmation, submits code "a2_1" with sign 0 and i 1; on success this swaps
            // the choice layout for the zeqi layout.
            case R.id.btn_zeqi_treat://择期/普通方案
                if (isYearCombo()) {
                    this.showDialog(this.getResources().getString(R.string.tv_zeqi_dialog), 0, 1, 1, "a2_1");
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;

            // Same as above, but with code "a2_2" and i 2, which leads to the zhijie layout on
            // success.
            case R.id.btn_zhijie_treat://直接滴定方案
                if (isYearCombo()) {
                    this.showDialog(this.getResources().getString(R.string.tv_zhijie_dialog), 0, 2, 2, "a2_2");
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;

            // Retrying after a failed load reruns the whole load, including the red-dot reset.
            case R.id.btn_network:
                getData();
                break;

            // Sign 3 opens MedicineSetNewActivity on success and hides this button and its hint;
            // case 3 of submitData does not look at i.
            case R.id.btn_tsh_tickling:
                if (isYearCombo()) {
                    String tv_dialog2 = "您是否已开始服药，请填写用药情况反馈给医生";
                    this.showDialog(tv_dialog2, 3, 0, 9, "a1");
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;

            // Each header toggles its text and arrow and flips the matching ifclick flag. This
            // relies on ifShow having synced the flag with the text's visibility.
            case R.id.rl_tsh_fanan:
                if (ifclick6) {
                    iv_tsh_icon.setBackgroundResource(R.drawable.ico_shang);
                    tv_tsh_fanan.setVisibility(View.GONE);
                    ifclick6 = false;
                } else {
                    iv_tsh_icon.setBackgroundResource(R.drawable.ico_xia);
                    tv_tsh_fanan.setVisibility(View.VISIBLE);
                    ifclick6 = true;
                }
                break;

            // With getQuietFlag 3 or 5 this yields 7, otherwise 3. btn_I131_treat below uses the
            // same pair, with 5 in place of 3.
            case R.id.btn_tian_medicine://普通/择期方案点击态度蓝色
                if (getQuietFlag == 3 || getQuietFlag == 5) {
                    setQuietFlag = 7;
                } else {
                    setQuietFlag = 3;
                }
                String dialog01 = "您是否已开始服药，请填写用药情况反馈给医生";
                // Sign 1 with i 1 opens MedicineSetNewActivity on success and hides this button
                // and tv_zq_sm1.
                this.showDialog(dialog01, 1, 1, setQuietFlag, "a2_1_1");
                break;

            case R.id.rl_zeqi_fanan://普通/择期方案
                if (ifclick4) {
                    iv_zeqi_icon1.setBackgroundResource(R.drawable.ico_shang);
                    tv_zq_fanan.setVisibility(View.GONE);
                    ifclick4 = false;
                } else {
                    iv_zeqi_icon1.setBackgroundResource(R.drawable.ico_xia);
                    tv_zq_fanan.setVisibility(View.VISIBLE);
                    ifclick4 = true;
                }
                break;

            case R.id.btn_I131_treat://普通/择期方案点击态度蓝色
                if (getQuietFlag == 3 || getQuietFlag == 5) {
                    setQuietFlag = 7;
                } else {
                    setQuietFlag = 5;
                }
                String dialog02 = "您是否已经停止服药，准备I131治疗";
                // Sign 1 with i 2 moves the host pager to page 1 on success and hides this button
                // and tv_zq_sm2.
                this.showDialog(dialog02, 1, 2, setQuietFlag, "a2_1_2");
                break;

            case R.id.rl_zeqi_zhidao://普通/择期方案
                if (ifclick5) {
                    iv_zeqi_icon2.setBackgroundResource(R.drawable.ico_shang);
                    tv_zeqi_zhidao.setVisibility(View.GONE);
                    ifclick5 = false;
                } else {
                    iv_zeqi_icon2.setBackgroundResource(R.drawable.ico_xia);
                    tv_zeqi_zhidao.setVisibility(View.VISIBLE);
                    ifclick5 = true;
                }
                break;

            case R.id.rl_zhijie_plan://直接滴定方案
                if (ifclick1) {
                    iv_zhijie_icon1.setBackgroundResource(R.drawable.ico_shang);
                    tv_zhijie_plan.setVisibility(View.GONE);
                    ifclick1 = false;
                } else {
                    iv_zhijie_icon1.setBackgroundResource(R.drawable.ico_xia);
                    tv_zhijie_plan.setVisibility(View.VISIBLE);
                    ifclick1 = true;
                }
                break;

            // Unlike the other step buttons, this one submits at once with no confirm dialog. Its
            // pair is 4 and 6, yielding 8 when getQuietFlag already equals either.
            case R.id.btn_zj_tian_index://直接滴定方案点击态度蓝色
                if (getQuietFlag == 4 || getQuietFlag == 6) {
                    setQuietFlag = 8;
                } else {
                    setQuietFlag = 4;
                }
                submitData(2, 1, setQuietFlag, "a2_2_1");
                break;

            case R.id.rl_zhijie_zhidao://直接滴定方案
                if (ifclick2) {
                    iv_zhijie_icon2.setBackgroundResource(R.drawable.ico_shang);
                    tv_zhijie_zhidao.setVisibility(View.GONE);
                    ifclick2 = false;
                } else {
                    iv_zhijie_icon2.setBackgroundResource(R.drawable.ico_xia);
                    tv_zhijie_zhidao.setVisibility(View.VISIBLE);
                    ifclick2 = true;
                }
                break;

            // Uses the same 4/6/8 rule. Sign 2 with i 2 opens MedicineSetNewActivity on success
            // and hides this button and tv_zj_sm2.
            case R.id.btn_zj_take_medicine://直接滴定方案点击态度蓝色
                if (getQuietFlag == 4 || getQuietFlag == 6) {
                    setQuietFlag = 8;
                } else {
                    setQuietFlag = 6;
                }
                String dialog03 = "您是否已经完成I131治疗，开始服用药物";
                this.showDialog(dialog03, 2, 2, setQuietFlag, "a2_2_2");
                break;

            case R.id.rl_zhijie_fanan://直接滴定方案
                if (ifclick3) {
                    iv_zhijie_icon3.setBackgroundResource(R.drawable.ico_shang);
                    tv_zhijie_fanan.setVisibility(View.GONE);
                    ifclick3 = false;
                } else {
                    iv_zhijie_icon3.setBackgroundResource(R.drawable.ico_xia);
                    tv_zhijie_fanan.setVisibility(View.VISIBLE);
                    ifclick3 = true;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Moves the host's pager to page 1: ManageFlowActivity holds it as the PagerFragment tagged
     * "myfragment", ManageFlowNewActivity as its own ViewPager.
     */
    private void showRecheckItems() {
        // The tag lookup runs on every call. When it fails, the cast assumes the host layout
        // contains vp_viewpage_view as a ViewPager.
        findFragmentByTag = (PagerFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("myfragment");
        if (findFragmentByTag != null) {
            findFragmentByTag.getIndicator().setCurrentItem(1);
        } else {
            ((ViewPager) getActivity().findViewById(R.id.vp_viewpage_view)).setCurrentItem(1);
        }
    }

    /**
     * Shows a confirm dialog whose yes button passes every argument unchanged to submitData. sign
     * and i choose the success branch, setQuietFlg is passed through, and number becomes the
     * posted code.
     */
    private void showDialog(String message, final int sign, final int i, final int setQuietFlg, final String number) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.start_take_medicine_dialog);
        // Cancelable, so the back key closes it like the no button, without submitting.
        dialog.setCancelable(true);
        dialog.show();
        TextView txt_message = (TextView) dialog.findViewById(R.id.tv_message);
        txt_message.setText(message);
        dialog.findViewById(R.id.tv_dialog_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the yes button cannot be pressed again while the
                        // request runs.
                        dialog.dismiss();
                        submitData(sign, i, setQuietFlg, number);
                    }
                });
        dialog.findViewById(R.id.tv_dialog_no).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Posts the user id and the path code. On success it updates views according to sign and i; on
     * failure it only reports the error, leaving the step button visible for another try.
     */
    private void submitData(final int sign, final int i, final int setQuietFlg, String number) {
        req = new Request("https://health-api.example/p/ar/pathJudge").setMethod(HttpMethod.Post)
                .addParam("userid", userId)
                .addParam("code", number);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status,
                                     NameValuePair[] headers) {
                // The response can arrive after the fragment is detached; returning here skips
                // both the broadcast and the view changes.
                if (getActivity() == null) {
                    return;
                }
                // Tell other screens to refresh before this fragment changes its own views; it
                // runs on every successful submit while attached, whatever sign is.
                getActivity().sendBroadcast(new Intent(Constants.REFRESH));
                // Worked case: sign 1 with i 2 (from btn_I131_treat) moves the pager to page 1 and
                // hides btn_I131_treat and tv_zq_sm2.
                switch (sign) {
                    // Matches the load-time branch choice: i 1 shows zeqi, any other i shows
                    // zhijie, and the other branch is hidden explicitly.
                    case 0:// 选择方案
                        if (i == 1) {
                            ll_choose_layout.setVisibility(View.GONE);
                            ll_zq_layout.setVisibility(View.VISIBLE);
                            ll_zj_layout.setVisibility(View.GONE);
                        } else {
                            ll_choose_layout.setVisibility(View.GONE);
                            ll_zj_layout.setVisibility(View.VISIBLE);
                            ll_zq_layout.setVisibility(View.GONE);
                        }
                        break;
                    case 1:// 开始/结束服药点击
                        if (i == 1) {// 准备I131
                            // 跳转
                            startActivity(new Intent(getActivity(),
                                    MedicineSetNewActivity.class));

                            btn_tian_medicine.setVisibility(View.GONE);
                            tv_zq_sm1.setVisibility(View.GONE);
                        } else {// I131治疗
                            showRecheckItems();

                            btn_I131_treat.setVisibility(View.GONE);
                            tv_zq_sm2.setVisibility(View.GONE);
                        }
                        break;
                    // Mirror of case 1 with the actions swapped: i 1 moves the pager, and any
                    // other i opens MedicineSetNewActivity.
                    case 2:// 材料准备时添点甲状腺素片和直接滴定方案准备I131
                        if (i == 1) {// 添点甲状腺素片
                            showRecheckItems();

                            btn_zj_tian_index.setVisibility(View.GONE);// 甲状腺材料准备中的
                            // 添点服药
                            tv_zj_sm1.setVisibility(View.GONE);
                        } else {// 准备I131
                            // 跳转
                            startActivity(new Intent(getActivity(),
                                    MedicineSetNewActivity.class));
                            btn_zj_take_medicine.setVisibility(View.GONE);// 甲状腺材料准备中的
                            // 准备I131
                            tv_zj_sm2.setVisibility(View.GONE);
                        }
                        break;
                    case 3:// TSH抑制方案
                        // 跳转
                        startActivity(new Intent(getActivity(),
                                MedicineSetNewActivity.class));
                        btn_tsh_tickling.setVisibility(View.GONE);
                        tv_tsh_sm.setVisibility(View.GONE);

                        break;
                    default:
                        break;
                }

            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                // Views are left as they were, so the button that started the submit remains
                // available.
                handleError(e);
            }
        });
    }

    /**
     * Derives each ifclick flag and arrow icon from whether its text is currently visible. For
     * example, a visible tv_zq_fanan sets ifclick4 true with ico_xia, and a hidden one sets it
     * false with ico_shang.
     */
    private void ifShow() {
        if (tv_zhijie_plan.getVisibility() == View.VISIBLE) {
            ifclick1 = true;
            iv_zhijie_icon1.setBackgroundResource(R.drawable.ico_xia);
        } else {
            ifclick1 = false;
            iv_zhijie_icon1.setBackgroundResource(R.drawable.ico_shang);
        }

        if (tv_zhijie_zhidao.getVisibility() == View.VISIBLE) {
            ifclick2 = true;
            iv_zhijie_icon2.setBackgroundResource(R.drawable.ico_xia);
        } else {
            ifclick2 = false;
            iv_zhijie_icon2.setBackgroundResource(R.drawable.ico_shang);
        }
        if (tv_zhijie_fanan.getVisibility() == View.VISIBLE) {
            ifclick3 = true;
            iv_zhijie_icon3.setBackgroundResource(R.drawable.ico_xia);
        } else {
            ifclick3 = false;
            iv_zhijie_icon3.setBackgroundResource(R.drawable.ico_shang);
        }
        if (tv_zq_fanan.getVisibility() == View.VISIBLE) {
            ifclick4 = true;
            iv_zeqi_icon1.setBackgroundResource(R.drawable.ico_xia);
        } else {
            ifclick4 = false;
            iv_zeqi_icon1.setBackgroundResource(R.drawable.ico_shang);
        }

        if (tv_zeqi_zhidao.getVisibility() == View.VISIBLE) {
            ifclick5 = true;
            iv_zeqi_icon2.setBackgroundResource(R.drawable.ico_xia);
        } else {
            ifclick5 = false;
            iv_zeqi_icon2.setBackgroundResource(R.drawable.ico_shang);
        }
        if (tv_tsh_fanan.getVisibility() == View.VISIBLE) {
            ifclick6 = true;
            iv_tsh_icon.setBackgroundResource(R.drawable.ico_xia);
        } else {
            ifclick6 = false;
            iv_tsh_icon.setBackgroundResource(R.drawable.ico_shang);
        }
    }

    /*判断用户是否是年套餐---结果：true:是年套餐;false:不是年套餐
     *判断逻辑：
      MainActivity.statusFlag == true || isYearUser 不为空
     */
    public boolean isYearCombo() {
        // Before getData has run, isYearUser is null, which TextUtils.isEmpty treats as empty. In
        // that case only the static MainActivity.statusFlag can make this return true.
        return (MainActivity.statusFlag || (TextUtils.isEmpty(isYearUser) ? false : true));
    }
}
