/*
 * Shows a patient's recheck plans in a list and, as its footer, a panel of I131 treatment stages
 * picked through a spinner, loading both from the server on start and on pull-to-refresh. Item
 * buttons open entry screens whose drafts sit in SharedPreferences under keys made of an item
 * prefix plus time string and plan id, or plus stage code, spinner position and user id.
 * Submitting copies the filled keys into parallel queues and uploads only the head item.
 * onUploadDone pops it and calls the submit method again until the queues drain, with ifDGI131For
 * choosing the I131 chain or the recheck chain.
 */
package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.GridViewAdapter;
import com.weldator.customer_thyroid.adapter.RecheckViewAdapter;
import com.weldator.customer_thyroid.bean.I131Data;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.bean.RecheckViewBean2;
import com.weldator.customer_thyroid.bean.nextStagePlan;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.TextEntryActivity;
import com.weldator.customer_thyroid.ui.activity.WebActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.fragment.view.BloodRoutineDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.BoneDensityDatasActivity;
import com.weldator.customer_thyroid.ui.fragment.view.BoneScanDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.CTDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ColorUltrasoundDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.HeSuScanActivity;
import com.weldator.customer_thyroid.ui.fragment.view.LipidsDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.LiverFunctionDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MRIDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MedullaryCarcinomaDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MentalHealthActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MoleculaDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.OtherDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ParathyroidDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.RenalFunctionDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.STDDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ThyroidDataActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.RecheckJson;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyListView;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

/**
 * 我的复查
 */
/*
复诊
 */
/**
 * 复查fragment类
 */
public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener,
        BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "ReturnVisitFragment";
    /**
     * List of recheck plans. Its adapter is replaced on each successful loadTitleView, and the
     * I131 panel in view is attached to it as a footer only when mg_sc is "1".
     */
    private MyListView lv_rechesk_view;
    /**
     * 底部显示的布局
     */
    private View view;
    /**
     * Shared HTTP client handed to asyncExcutor for every plain request: plan list, I131 list,
     * read marks and the iodine data commit.
     */
    private CustomHttpClient client;
    private LinearLayout ll_loading, rl_I131;
    private GridView gridview;
    /**
     * Singleton uploader. This fragment registers itself as its listener, so each multipart upload
     * started by submitNormal, submitMri or submitNormalI131 reports back through onUploadDone,
     * which drives the next step of the chain.
     */
    private UploadUtil uploadUtil;
    /**
     * 下一阶段时间
     */
    // 唯一标识Id
    private String timeData, userId, iodineDosage, iodineImagingVal, iodineImagingVal2, iodineImagingDateStr, iodineImagingDateStr2, isYearUser, isYearFree;

    private ScrollView sv_returnvisit_remind;
    private RelativeLayout ll_tab1, rl_tab5;
    private LinearLayout ll_tab2, ll_tab3, ll_tab4;
    private TextView tv_remind_hint, tv_date, tv_thyroid_date, tv_tab3_dian_date, tv_tab4_dian_date, tv_doctor_suggest_text;//医生建议
    private TextView edt_dian_jinian, edt_tab3_dian, edt_tab4_dian;
    private TextView btn_thyroid, btn_blood_routine, btn_liver_function, btn_renal_function, btn_blood_fat, btn_T_cell, btn_CT, btn_thyroid_linba, btn_thyroid_2_month;
    private TextView btn_tab4_thyroid, btn_tab4_liver_function, btn_tab4_T_cell, btn_tab4_renal_function,
            btn_tab4_blood_fat, btn_tab4_CT, btn_tab4_thyroid_linba;
    /**
     * Today's date as yyyy-MM-dd, taken once in findViews and passed as the starting value of
     * every date picker opened here.
     */
    private String day;
    /**
     * 为 "1" 时显示底部布局
     */
    private String mg_sc;
    /**
     * Found in findViews; nothing in this class reads or changes it afterwards.
     */
    private TextView tv_remind_hint_tsh;

    /**
     * Grid adapter built in loadGridView over the plan list it is given; the grid's click listener
     * refreshes it after opening an entry screen.
     */
    private GridViewAdapter enGridView;
    /**
     * Submit buttons for the recheck list and the four I131 tabs. setBTNCommitColor greys one out
     * and makes it unclickable as soon as it is pressed, and each path turns its own button back
     * on when the user cancels, input is missing or a request fails.
     */
    private Button btn_tab1_confirm, btn_tab2_confirm1, btn_tab3_tijiao, btn_tab4_tijiao, btn_tab5_confirm;
    /**
     * 普通项目提交对话框
     */
    private Dialog dialogNormal, dialogI131, dialogI131_2;
    /**
     * Explanation texts of the four I131 tabs; the spinner listener and showSummitGone show or
     * hide each together with its tab's submit button.
     */
    private TextView tv_tab2_shuoming, tv_tab3_suoming, tv_tab5_shuoming, tv_tab4_suoming;
    // 时间选择区
    private SelectBirthday date;
    /**
     * Treatment date copied from tv_thyroid_date by summitI131ChuanYuan and later sent through
     * dataCommit when the discharge stage is confirmed.
     */
    private String treatmentDateStr;
    /**
     * Confirmation dialog shared by both showDialog variants and showI131Dialog; every call
     * replaces the reference, so the listeners always dismiss the most recently shown one.
     */
    private Dialog myDialog;
    /**
     * 访问网络
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    /**
     * 普通项目
     */
    private List<String> normalAssembly;//已填写数据的检查项编号
    /**
     * Queue for chest CT, ultrasound and MRI, which are uploaded by submitMri with their
     * structured nodule and lymph fields rather than as plain index data. It is sent only after
     * normalAssemblyMap is empty.
     */
    private List<String> normalAssemblyMri;//胸部CT、彩超、MRI检查项单独存放
    /**
     * Parallel to normalAssembly: entry i holds "planId,timeStr" for item i. submitNormal splits
     * index 0 at the comma to fill rpId and check_date_str, so both lists must gain and lose
     * entries together.
     */
    private List<String> normalAssemID;
    /**
     * Parallel to normalAssemblyMri in the same "planId,timeStr" form, read by submitMri.
     */
    private List<String> normalAssemMriID;
    /**
     * Item codes queued for the admission stage (Id_I131_2) or the five-month stage (Id_I131_5).
     * Blood routine is always put here whatever the stage.
     */
    private List<String> normalAssemblyI131;
    /**
     * CT and ultrasound codes of the admission stage, uploaded with the structured fields after
     * the plain queues.
     */
    private List<String> normalAssemblyI131Mri;//核磁指标项
    /**
     * Half-year stage (Id_I131_4) queue for the items that submitNormalAssemblyI131 does not route
     * to the admission queue.
     */
    private List<String> normalAssemblyBNI131;
    private List<String> normalAssemblyBNI131Mri;//核磁指标项
    /**
     * Item key to the cached JSON draft read from SharedPreferences. Each map is keyed exactly
     * like its list, so the head of the list finds its draft here, and map sizes are what the
     * submit methods count.
     */
    private Map<String, String> normalAssemblyMap;
    private Map<String, String> normalAssemblyMapMri;
    private Map<String, String> normalAssemblyMapI131;
    private Map<String, String> normalAssemblyMapI131Mri;
    private Map<String, String> normalAssemblyMapBNI131;
    private Map<String, String> normalAssemblyMapBNI131Mri;
    //I131治疗次数
    private int i131CheckNum;//最后哪一次

    /**
     * 下一阶段检查数据
     */
    private List<nextStagePlan> nextStagePlans = new ArrayList<nextStagePlan>();
    /**
     * Chooses which date view result() fills: 1 treatment date, 2 discharge imaging date, 3
     * half-year imaging date. It is set just before each picker is shown.
     */
    private int ifclick = 0;// 点击事件
    /**
     * Pull-to-refresh container. onRefresh reloads everything, and the spinner is stopped in both
     * callbacks of getI131Data rather than those of loadTitleView.
     */
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Incremented on each loadTitleView that returns plans and set back to 0 when the fragment is
     * hidden.
     */
    private int sharePFlag = 0;
    //下拉框
    private Spinner id_returnvisit_spinner;// 下拉弹框
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Stage codes. They are sent as i131_type, compared in dialogs and result handlers, and form
     * part of the preference keys, so an entry screen and the code here must agree on them.
     * getI131Data reassigns them from the server's i131Type values.
     */
    private int Id_I131_2 = 1;// 服药第2个月抽样检查项(总)编号(患者当前所在阶段检查的过程的唯一编号)
    private int Id_I131_3 = 2;
    private int Id_I131_4 = 4;
    private int Id_I131_5 = 3;// 服药第5个月抽样检查项(总)编号(患者当前所在阶段检查的过程的唯一编号)
    /**
     * One-based spinner position, or -1 before any selection. It becomes part of the stage
     * preference keys, for example the thyroid key of stage 1 at position 2 is "THYROIDDATA" + "1"
     * + "2" + userId.
     */
    private int saveItemPostion = -1;//保存下拉框选中的position（从1开始）
    /**
     * Set true when a recheck collection starts and back to false when the recheck queue drains
     * successfully.
     */
    private static boolean ifShowSumm = false;
    /**
     * True while an I131 upload chain runs. onUploadDone reads it to decide whether to call
     * submitNormalI131 or submitNormal next, and it is cleared on completion, on failure and on
     * cancel.
     */
    private boolean ifDGI131For = false;
    /**
     * Stage of the running I131 chain, set in showI131Dialog and handed back to submitNormalI131
     * on each upload completion so every item of the chain carries the same i131_type; -1 until a
     * stage is confirmed.
     */
    private int changeI131LL = -1;

    /**
     * Plans shown in the list. loadTitleView replaces it, and loadOldGridView, onActivityResult
     * and the read-mark methods update its items in place.
     */
    private List<RecheckViewBean1> recheckViewBean1s = new ArrayList<>();
    /**
     * Public static copy of the plan list. After loadTitleView it is the same list object as
     * recheckViewBean1s. updataDissMiss sets it to null once its read report gets a response, so
     * later calls find nothing to report until the next reload.
     */
    public static List<RecheckViewBean1> recheckViewBeanStatic = new ArrayList<>();
    private RecheckViewAdapter recheckViewAdapter;//抽测项适配器
    /**
     * Any key event on the list reports updated items as read. Returning false leaves the event
     * unconsumed, so back and other keys still reach their normal handlers.
     */
    private View.OnKeyListener backListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            updataDissMiss();
            return false;
        }
    };
    /**
     * Treatment records from getI131Data, one per spinner entry. Each record's icmplist holds its
     * stage checks, with columns 0 to 3 read as admission, discharge, two-month and half-year by
     * the tab code.
     */
    private List<I131Timeslist> i131List = new ArrayList<>();//抽查项何次
    /**
     * Rebuilt for every record while parsing; after parsing it holds the last record's checks.
     */
    private List<Icmplists> icmpList = new ArrayList<>();
    /**
     * Spinner labels, one per treatment: position 0 reads "第1次I131治疗".
     */
    private List<String> spinnerList = new ArrayList<>();

    @Override
    protected void findViews(View view) {
        // Registering here means the uploads started by the submit methods report back to this
        // fragment.
        uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        lv_rechesk_view = (MyListView) view.findViewById(R.id.lv_rechesk_view);
        // Focusable in touch mode so the list can receive key events and backListener can fire.
        lv_rechesk_view.setFocusableInTouchMode(true);
        lv_rechesk_view.setOnKeyListener(backListener);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The footer panel is inflated with no parent, and all I131 widget lookups below use this
        // view rather than the fragment's root.
        this.view = View.inflate(getActivity(),
                R.layout.activity_returnvisit_remind_fragment, null);
        client = CustomHttpClient.getInstance(getActivity());
        ll_loading = (LinearLayout) this.view.findViewById(R.id.ll_loading);
        gridview = (GridView) this.view.findViewById(R.id.gridview);
        // userId is read first because the two membership keys that follow are suffixed with it.
        userId = SettingUtils.getSharedPreferences(getActivity(),
                "userid", "");
        isYearUser = SettingUtils.getSharedPreferences(getActivity(),
                "is_year_user" + userId, "");
        isYearFree = SettingUtils.getSharedPreferences(getActivity(),
                "is_year_free" + userId, "");
        rl_I131 = (LinearLayout) this.view.findViewById(R.id.rl_I131);
        id_returnvisit_spinner = (Spinner) this.view.findViewById(R.id.id_returnvisit_spinner);
        ll_tab1 = (RelativeLayout) this.view.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) this.view.findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) this.view.findViewById(R.id.ll_tab3);
        ll_tab4 = (LinearLayout) this.view.findViewById(R.id.ll_tab4);
        rl_tab5 = (RelativeLayout) this.view.findViewById(R.id.rl_tab5);

        sv_returnvisit_remind = (ScrollView) this.view
                .findViewById(R.id.sv_returnvisit_remind);
        tv_remind_hint = (TextView) this.view
                .findViewById(R.id.tv_remind_hint);
        tv_date = (TextView) this.view.findViewById(R.id.tv_date);
        btn_tab1_confirm = (Button) this.view.findViewById(R.id.btn_tab1_confirm);// 首页提交按钮
        btn_tab2_confirm1 = (Button) this.view.findViewById(R.id.btn_tab2_confirm1);
        btn_tab3_tijiao = (Button) this.view.findViewById(R.id.btn_tab3_tijiao);
        btn_tab4_tijiao = (Button) this.view.findViewById(R.id.btn_tab4_tijiao);
        btn_tab5_confirm = (Button) this.view.findViewById(R.id.btn_tab5_confirm);

        tv_thyroid_date = (TextView) this.view.findViewById(R.id.tv_thyroid_date);// 服碘日期
        tv_tab3_dian_date = (TextView) this.view.findViewById(R.id.tv_tab3_dian_date);// 服碘日期
        tv_tab4_dian_date = (TextView) this.view.findViewById(R.id.tv_tab4_dian_date);

        edt_dian_jinian = (TextView) this.view.findViewById(R.id.edt_dian_jinian);// 点甲碘图像
        edt_tab3_dian = (TextView) this.view.findViewById(R.id.edt_tab3_dian);
        edt_tab4_dian = (TextView) this.view.findViewById(R.id.edt_tab4_dian);
        tv_doctor_suggest_text = (TextView) this.view.findViewById(R.id.tv_doctor_suggest_text);// 推荐内容
        // Stored once, so a picker opened much later still starts at the day the view was created.
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

        btn_thyroid = (TextView) this.view.findViewById(R.id.btn_thyroid);
        btn_blood_routine = (TextView) this.view.findViewById(R.id.btn_blood_routine);
        btn_liver_function = (TextView) this.view.findViewById(R.id.btn_liver_function);
        btn_renal_function = (TextView) this.view.findViewById(R.id.btn_renal_function);
        btn_blood_fat = (TextView) this.view.findViewById(R.id.btn_blood_fat);
        btn_T_cell = (TextView) this.view.findViewById(R.id.btn_T_cell);
        btn_CT = (TextView) this.view.findViewById(R.id.btn_CT);
        btn_thyroid_linba = (TextView) this.view.findViewById(R.id.btn_thyroid_linba);

        btn_thyroid_2_month = (TextView) this.view.findViewById(R.id.btn_thyroid_2_month);

        btn_tab4_thyroid = (TextView) this.view.findViewById(R.id.btn_tab4_thyroid);
        btn_tab4_liver_function = (TextView) this.view.findViewById(R.id.btn_tab4_liver_function);
        btn_tab4_T_cell = (TextView) this.view.findViewById(R.id.btn_tab4_T_cell);
        btn_tab4_renal_function = (TextView) this.view.findViewById(R.id.btn_tab4_renal_function);
        btn_tab4_blood_fat = (TextView) this.view.findViewById(R.id.btn_tab4_blood_fat);
        btn_tab4_CT = (TextView) this.view.findViewById(R.id.btn_tab4_CT);
        btn_tab4_thyroid_linba = (TextView) this.view.findViewById(R.id.btn_tab4_thyroid_linba);
        tv_remind_hint_tsh = (TextView) this.view
                .findViewById(R.id.tv_remind_hint_tsh);
        tv_tab2_shuoming = (TextView) this.view
                .findViewById(R.id.tv_tab2_shuoming);
        tv_tab3_suoming = (TextView) this.view
                .findViewById(R.id.tv_tab3_suoming);
        tv_tab5_shuoming = (TextView) this.view
                .findViewById(R.id.tv_tab5_shuoming);
        tv_tab4_suoming = (TextView) this.view
                .findViewById(R.id.tv_tab4_suoming);
        // A fresh static list and an adapter over the still-empty plan list; loadTitleView swaps
        // in a new adapter once plans arrive.
        recheckViewBeanStatic = new ArrayList<>();
        recheckViewAdapter = new RecheckViewAdapter(getActivity(), recheckViewBean1s, this);
        lv_rechesk_view.setAdapter(recheckViewAdapter);
    }

    @Override
    protected void setListener() {
        // All buttons and fields share this fragment as their click listener; their ids decide the
        // action in onKeyEv.
        btn_tab1_confirm.setOnClickListener(this);
        btn_tab2_confirm1.setOnClickListener(this);
        btn_tab5_confirm.setOnClickListener(this);
        btn_tab4_tijiao.setOnClickListener(this);
        btn_tab3_tijiao.setOnClickListener(this);

        tv_thyroid_date.setOnClickListener(this);// 服碘日期
        tv_tab3_dian_date.setOnClickListener(this);
        tv_tab4_dian_date.setOnClickListener(this);

        edt_dian_jinian.setOnClickListener(this);// 点甲碘图像
        edt_tab3_dian.setOnClickListener(this);
        edt_tab4_dian.setOnClickListener(this);

        btn_thyroid.setOnClickListener(this);
        btn_blood_routine.setOnClickListener(this);
        btn_liver_function.setOnClickListener(this);
        btn_renal_function.setOnClickListener(this);
        btn_blood_fat.setOnClickListener(this);
        btn_T_cell.setOnClickListener(this);
        btn_CT.setOnClickListener(this);
        btn_thyroid_linba.setOnClickListener(this);
        btn_thyroid_2_month.setOnClickListener(this);

        btn_tab4_thyroid.setOnClickListener(this);
        btn_tab4_liver_function.setOnClickListener(this);
        btn_tab4_T_cell.setOnClickListener(this);
        btn_tab4_renal_function.setOnClickListener(this);
        btn_tab4_blood_fat.setOnClickListener(this);
        btn_tab4_CT.setOnClickListener(this);
        btn_tab4_thyroid_linba.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. The submit cases check membership, grey the button before any work
     * and hand off to a stage method; the item cases call checkItemDisplay with the stage column,
     * title, entry activity, web i131Type, item code and stage code.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_tab1_confirm:// 首页提交按钮
                // Without a year package the button is left enabled and only a hint is shown.
                if (isYearCombo()) {
                    // Greyed before collecting so a second tap cannot start another dialog while
                    // this one is open.
                    setBTNCommitColor(btn_tab1_confirm, false); //点完之后置灰
                    submitNormalAssembly();
                    // Filled items are compared with the number of plans. With 3 plans and 3
                    // filled, the full-data title is shown; with 2 filled, the partial message;
                    // with 0, a hint and the button comes back. oldNumber stays -1 when there are
                    // no plans, so any non-zero count then gets the partial message.
                    int number = normalAssemblyMap.size() + normalAssemblyMapMri.size();
                    int oldNumber = -1;
                    if (nextStagePlans != null) {
                        if(nextStagePlans.size() > 0){
                            oldNumber = nextStagePlans.size();
                        }
                    }
                    if(number == 0)
                    {
                        showInfo("请您填写指标再进行提交");
                        setBTNCommitColor(btn_tab1_confirm,true);
                    }else if(number == oldNumber){
                        showDialog(R.string.tv_dialog_titles);
                    }else {
                        showDialog(R.string.tv_dialog_message);
                    }
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;

            // Column 0 of the selected treatment's checks decides between the web record and the
            // entry screen; i131Type 1 goes into the web query and Id_I131_2 into the entry
            // screen's stage extra.
            case R.id.btn_thyroid://甲功五项
                checkItemDisplay(0,btn_thyroid.getText().toString(),ThyroidDataActivity.class,1,"item001",Id_I131_2);
                break;
            case R.id.btn_blood_routine://血常规
                checkItemDisplay(0,btn_blood_routine.getText().toString(),BloodRoutineDataActivity.class,1,"item009",Id_I131_2);
                break;
            case R.id.btn_liver_function://肝功能
                checkItemDisplay(0,btn_liver_function.getText().toString(),LiverFunctionDataActivity.class,1,"item007",Id_I131_2);
                break;
            case R.id.btn_renal_function://肾功能
                checkItemDisplay(0,btn_renal_function.getText().toString(),RenalFunctionDataActivity.class,1,"item008",Id_I131_2);
                break;
            case R.id.btn_blood_fat://血脂
                checkItemDisplay(0,btn_blood_fat.getText().toString(),LipidsDataActivity.class,1,"item013",Id_I131_2);
                break;
            case R.id.btn_T_cell://T细胞
                checkItemDisplay(0,btn_T_cell.getText().toString(),STDDataActivity.class,1,"item014",Id_I131_2);
                break;
            case R.id.btn_CT://CT
                checkItemDisplay(0,btn_CT.getText().toString(),CTDataActivity.class,1,"item010",Id_I131_2);
                break;
            case R.id.btn_thyroid_linba://彩超
                checkItemDisplay(0,btn_thyroid_linba.getText().toString(),ColorUltrasoundDataActivity.class,1,"item011",Id_I131_2);
                break;
            // Admission tab submit; summitI131Ruyuan collects the stage drafts and decides which
            // dialog to show.
            case R.id.btn_tab2_confirm1:
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab2_confirm1, false);
                    summitI131Ruyuan();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
            // The four date and text fields below open their pickers or entry screens only for an
            // editable, latest treatment.
            case R.id.tv_thyroid_date:// 点击服碘日期
                setI131DianTime();
                break;
            case R.id.edt_dian_jinian:// 点甲碘图像
                setI131Dian2Text();
                break;
            case R.id.tv_tab3_dian_date:
                setI131Dian2Time();
                break;
            case R.id.edt_tab3_dian:
                setI131Dian3Text();
                break;
            // Discharge tab submit; only the four text fields of that tab are sent, no files.
            case R.id.btn_tab3_tijiao:
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab3_tijiao, false);
                    summitI131ChuanYuan();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
            // Uses btn_thyroid's label as the title and column 2 of the checks, with i131Type 3
            // and stage code Id_I131_5.
            case R.id.btn_thyroid_2_month://两个月后甲功
                checkItemDisplay(2,btn_thyroid.getText().toString(),ThyroidDataActivity.class,3,"item001",Id_I131_5);
                break;
            // Five-month tab submit; only the thyroid draft of that stage can open the dialog.
            case R.id.btn_tab5_confirm:
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab5_confirm, false);
                    summitI131TwoItem();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
            // Half-year tab buttons use column 3 of the checks, i131Type 4 and stage code
            // Id_I131_4.
            case R.id.btn_tab4_thyroid://班尼 甲功
                checkItemDisplay(3,btn_tab4_thyroid.getText().toString(),ThyroidDataActivity.class,4,"item001",Id_I131_4);
                break;
            case R.id.btn_tab4_liver_function://班尼肝功
                checkItemDisplay(3,btn_tab4_liver_function.getText().toString(),LiverFunctionDataActivity.class,4,"item007",Id_I131_4);
                break;
            case R.id.btn_tab4_T_cell:
                checkItemDisplay(3,btn_tab4_T_cell.getText().toString(),STDDataActivity.class,4,"item014",Id_I131_4);
                break;
            case R.id.btn_tab4_renal_function://班尼肾功
                checkItemDisplay(3,btn_tab4_renal_function.getText().toString(),RenalFunctionDataActivity.class,4,"item008",Id_I131_4);
                break;
            case R.id.btn_tab4_blood_fat://班尼血脂
                checkItemDisplay(3,btn_tab4_blood_fat.getText().toString(),LipidsDataActivity.class,4,"item013",Id_I131_4);
                break;
            case R.id.btn_tab4_CT://班尼CT
                checkItemDisplay(3,btn_tab4_CT.getText().toString(),CTDataActivity.class,4,"item010",Id_I131_4);
                break;
            case R.id.btn_tab4_thyroid_linba://班尼彩超
                checkItemDisplay(3,btn_tab4_thyroid_linba.getText().toString(),ColorUltrasoundDataActivity.class,4,"item011",Id_I131_4);
                break;
            case R.id.tv_tab4_dian_date:
                setI131DianBNTime();
                break;
            case R.id.edt_tab4_dian:
                setI131DianBNText();
                break;
            // Half-year submit checks the two imaging fields as well as the item drafts.
            case R.id.btn_tab4_tijiao:// 班尼提交
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab4_tijiao, false);
                    summitI131BanNian();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
        }
    }

    /**
     * Opens the text entry screen for the half-year iodine imaging value with request code 3;
     * onActivityResult writes the returned text into edt_tab4_dian. With no check records, entry
     * is allowed only on the latest treatment; with records, only when column 3 is not yet done.
     */
    private void setI131DianBNText() {
        if (i131CheckNum > 0) {
            if (!i131List.isEmpty()) {
                List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                if (list == null || list.isEmpty()) {//没有数据
                    // Example: with 3 treatments and the spinner on position 2, 3 equals 2+1, so
                    // the screen opens.
                    if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                        String tab4_dian_str = edt_tab4_dian.getText().toString().trim();
                        startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                                .putExtra("text_entry_str", tab4_dian_str)
                                .putExtra("top_title", "服碘后全身碘显像"),
                                3);
                    }
                } else {
                    // Column 3 holds the half-year check; a situation of 1 means it is done and
                    // the field stays read-only.
                    if (list.get(3).getCheckSituation() != 1) {
                        String tab4_dian_str = edt_tab4_dian.getText().toString().trim();
                        startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                                .putExtra("text_entry_str", tab4_dian_str)
                                .putExtra("top_title", "服碘后全身碘显像"),
                                3);
                    }
                }
            }
        }

    }


    /**
     * Opens the date picker for the half-year imaging date under the same rules as
     * setI131DianBNText. ifclick is set to 3 before showing, so result() writes into
     * tv_tab4_dian_date.
     */
    private void setI131DianBNTime() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(3).getCheckSituation();
                if (checkSituation != 1) {
                    ifclick = 3;
                    date = new SelectBirthday(getActivity(), day);
                    date.setSelectResult(ReturnVisitFragment.this);
                    // The popup is anchored at the bottom of the hosting activity's root1 view,
                    // not the fragment's own view.
                    date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                ifclick = 3;
                date = new SelectBirthday(getActivity(), day);
                date.setSelectResult(ReturnVisitFragment.this);
                date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Opens the text entry for the discharge imaging value with request code 2. Column 1 of the
     * checks decides editability; without records only the latest treatment may edit.
     */
    private void setI131Dian3Text() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    String tab3_dian_str = edt_tab3_dian.getText().toString().trim();
                    startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                            .putExtra("text_entry_str", tab3_dian_str)
                            .putExtra("top_title", "服碘后全身碘显像"), 2);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                String tab3_dian_str = edt_tab3_dian.getText().toString().trim();
                startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                        .putExtra("text_entry_str", tab3_dian_str)
                        .putExtra("top_title", "服碘后全身碘显像"), 2);
            }
        }
    }

    /**
     * Opens the text entry for the iodine dose with request code 1, gated on column 1 like the
     * other discharge fields.
     */
    private void setI131Dian2Text() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    String dian_jinian_str = edt_dian_jinian.getText().toString().trim();
                    startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                            .putExtra("text_entry_str", dian_jinian_str)
                            .putExtra("top_title", "治疗用碘剂量"), 1);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                String dian_jinian_str = edt_dian_jinian.getText().toString().trim();
                startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                        .putExtra("text_entry_str", dian_jinian_str)
                        .putExtra("top_title", "治疗用碘剂量"), 1);
            }
        }
    }

    /**
     * Opens the picker for the discharge imaging date; ifclick 2 routes the chosen date to
     * tv_tab3_dian_date.
     */
    private void setI131Dian2Time() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    ifclick = 2;
                    date = new SelectBirthday(getActivity(), day);
                    date.setSelectResult(ReturnVisitFragment.this);
                    date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                ifclick = 2;
                date = new SelectBirthday(getActivity(), day);
                date.setSelectResult(ReturnVisitFragment.this);
                date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Opens the picker for the treatment date; ifclick 1 routes the chosen date to
     * tv_thyroid_date.
     */
    private void setI131DianTime() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    ifclick = 1;
                    date = new SelectBirthday(getActivity(), day);
                    date.setSelectResult(ReturnVisitFragment.this);
                    date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                ifclick = 1;
                date = new SelectBirthday(getActivity(), day);
                date.setSelectResult(ReturnVisitFragment.this);
                date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Confirmation for the recheck submit that uses the lists already built by
     * submitNormalAssembly(). The dialog cannot be cancelled, so the user must choose.
     */
    private void showDialog(int message) {
        myDialog = new Dialog(getActivity(), R.style.MyDialog);
        myDialog.setContentView(R.layout.submit_data_dialog);
        myDialog.setCancelable(false);
        myDialog.show();
        TextView dialog_title = (TextView) myDialog.findViewById(R.id.tv_message);
        dialog_title.setText(message);
        myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Created only when no loading dialog is showing, so repeated confirmations reuse
                // the one already on screen.
                if (dialogNormal == null) {
                    dialogNormal = DialogUtils.createLoadingDialog(getActivity(), "正在提交数据...");
                    dialogNormal.setCancelable(false);
                    dialogNormal.show();
                }
                // Starts the upload chain; the button is re-enabled right away, not when the chain
                // ends.
                submitNormal();
                setBTNCommitColor(btn_tab1_confirm, true);
            }
        });
        myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBTNCommitColor(btn_tab1_confirm, true);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Uploads the head of the CT, ultrasound and MRI queue. Its cached draft has "submit" with
     * index data, "submits" with a JSON object of structured fields and "photos" with a JSON array
     * of file paths. The item code is the key before "mm", so "item010mm57" gives "item010", and
     * rpId with the check date comes from the matching "57,timeStr" entry.
     */
    private void submitMri() {
        if (normalAssemblyMapMri != null && normalAssemblyMapMri.size() > 0) {
            Log.i("ReturnVisitFragment", "normalAssemblyMapMri==" + normalAssemblyMapMri.size());
            String itemNameStr = getItemNameStr(normalAssemblyMri.get(0), "mm");
            String[] split = normalAssemMriID.get(0).split(",");
            String id = split[0];
            String timeStrData = split[1];

            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr + "    id==" + id);
            String cacheStr = normalAssemblyMapMri.get(normalAssemblyMri.get(0));
            String types = getAssemblyType(normalAssemblyMri.get(0), "mm");
            HashMap cacheMaps;
            try {
                // A draft that fails to parse falls back to an empty map instead of aborting the
                // submit.
                cacheMaps = JSON.parseObject(cacheStr, HashMap.class);
            } catch (Exception e) {
                cacheMaps = new HashMap<String, String>();
            }

            String mriData = (String) cacheMaps.get("submits");
            String mriDatas = (String) cacheMaps.get("submit");
            String imgPaths = (String) cacheMaps.get("photos");
            File[] files = null;
            // Without a photos entry the file array stays null and the fields are sent without
            // images.
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int index = 0; index < files.length; index++) {
                    File ff = new File(listStr.get(index));
                    files[index] = ff;
                }
            }

            // Each structured field is copied only when present, so fields the entry screen never
            // saved are left out of the request.
            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);
            params.put("type", types);
            params.put("rpId", id);
            params.put("item_id", normalAssemblyMri.get(0).split("mm")[0]);
            if (mriDatas != null) {
                params.put("index_datas", mriDatas);
            }

            if (paramMap.get("nodule") != null) {
                params.put("nodule", paramMap.get("nodule"));
            }
            if (paramMap.get("nodule_intensify") != null) {
                params.put("nodule_intensify", paramMap.get("nodule_intensify"));
            }
            if (paramMap.get("nodule_sum") != null) {
                params.put("nodule_sum", paramMap.get("nodule_sum"));
            }
            if (paramMap.get("nodule_size") != null) {
                params.put("nodule_size", paramMap.get("nodule_size"));
            }
            if (paramMap.get("nodule_position") != null) {
                params.put("nodule_position", paramMap.get("nodule_position"));
            }
            if (paramMap.get("nodule_bloodstream") != null) {
                params.put("nodule_bloodstream", paramMap.get("nodule_bloodstream"));
            }
            if (paramMap.get("nodule_calcification") != null) {
                params.put("nodule_calcification", paramMap.get("nodule_calcification"));
            }
            if (paramMap.get("lymph_adenectasis") != null) {
                params.put("lymph_adenectasis", paramMap.get("lymph_adenectasis"));
            }
            if (paramMap.get("lymph_rule") != null) {
                params.put("lymph_rule", paramMap.get("lymph_rule"));
            }

            if (paramMap.get("lymph_acmh") != null) {
                params.put("lymph_acmh", paramMap.get("lymph_acmh"));
            }
            if (paramMap.get("lymph_position") != null) {
                params.put("lymph_position", paramMap.get("lymph_position"));
            }
            if (paramMap.get("lymph_size") != null) {
                params.put("lymph_size", paramMap.get("lymph_size"));
            }
            if (paramMap.get("lymph_cystic_degeneration") != null) {
                params.put("lymph_cystic_degeneration", paramMap.get("lymph_cystic_degeneration"));
            }

            if (paramMap.get("lymph_bloodstream") != null) {
                params.put("lymph_bloodstream", paramMap.get("lymph_bloodstream"));
            }
            if (paramMap.get("lymph_calcification") != null) {
                params.put("lymph_calcification", paramMap.get("lymph_calcification"));
            }
            if (paramMap.get("three_level") != null) {
                params.put("three_level", paramMap.get("three_level"));
            }
            // itemCheckDate is always put, even when the draft has no such field.
            params.put("itemCheckDate", paramMap.get("itemCheckDate"));
            params.put("check_date_str", timeStrData);
            params.put("flag", "1");

            Log.d("ReturnVisitFragment", "特殊项目===" + params);

            // The server's reply comes back through onUploadDone, which pops this item and calls
            // submitNormal again.
            uploadUtil.uploadFiles(files, "img_files", "https://miot.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        }
    }

    /**
     * Both the start and each later step of the recheck chain. Plain items go first, then CT,
     * ultrasound and MRI through submitMri, and when both maps are empty the loading dialog
     * closes, success is shown and the plans reload. Example: queues [item001mm5, item007mm5] and
     * [item010mm6] make three uploads, then the success branch.
     */
    private void submitNormal() {
        if (normalAssemblyMap != null && normalAssemblyMap.size() > 0) {
            Log.i("ReturnVisitFragment", "normalAssembly== " + normalAssembly.size());
            String itemNameStr = getItemNameStr(normalAssembly.get(0), "mm");
            // Entry 0 of normalAssemID belongs to entry 0 of normalAssembly, giving the plan id
            // for rpId and the time string for check_date_str.
            String[] split = normalAssemID.get(0).split(",");
            String id = split[0];
            String timeStrData = split[1];
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr + "  id==" + id);
            String cacheStr = normalAssemblyMap.get(normalAssembly.get(0));
            // The "mm" suffix is removed first, so "item009mm5" maps to type "1".
            String types = getAssemblyType(normalAssembly.get(0), "mm");
            HashMap cacheMap;
            try {
                // An unparsable draft becomes an empty map, so submitStr and imgPaths are null.
                cacheMap = JSON.parseObject(cacheStr, HashMap.class);
            } catch (Exception e) {
                cacheMap = new HashMap<String, String>();
            }

            String submitStr = (String) cacheMap.get("submit");
            String imgPaths = (String) cacheMap.get("photos");
            Log.i("ReturnVisitFragment", "submitStr==" + submitStr);
            Log.i("ReturnVisitFragment", "imgPaths==" + imgPaths);
            Log.i("ReturnVisitFragment", "timeData==" + timeData);
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int index = 0; index < files.length; index++) {
                    File ff = new File(listStr.get(index));
                    files[index] = ff;
                }

            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);
            params.put("type", types);
            params.put("index_datas", submitStr);
            params.put("check_date_str", timeStrData);
            params.put("flag", "1");
            params.put("rpId", id);

            // Completion arrives in onUploadDone, which continues the chain with the next head.
            uploadUtil.uploadFiles(files, "img_files", "https://miot.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");


        } else if (normalAssemblyMapMri != null && normalAssemblyMapMri.size() > 0) {
            submitMri();
        } else {
            // Reached when nothing is left to send, either at once or after the last upload.
            if (dialogNormal != null) {
                dialogNormal.dismiss();
                dialogNormal = null;
            }
            ifShowSumm = false;
            showInfo("提交成功！");
            loadTitleView();
        }

    }

    /**
     * 提交所有I131此次复查状态
     *
     * @param submitType 本次复查I131状态
     */
    private void submitNormalI131(int submitType) {
        // Step function of the I131 chain. It takes the first non-empty of four queues in fixed
        // order, admission plain, half-year plain, admission structured, half-year structured, and
        // uploads its head with type "4", the given stage as i131_type and the selected
        // treatment's id as i131_cure_id. When all four are empty it closes the chain's loading
        // dialog, shows success and reloads the I131 data.
        Map<String, String> params;
        if (normalAssemblyMapI131 != null && normalAssemblyMapI131.size() > 0) {
            // Set on every step so onUploadDone keeps calling this method rather than
            // submitNormal.
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyI131.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapI131.get(normalAssemblyI131.get(0));
            HashMap<String, String> cacheMap = null;
            try {
                // Unlike the recheck queues, item_id is the bare item code, because these lists
                // hold no "mm" suffix.
                cacheMap = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMap = new HashMap();
            }
            String submitStr = cacheMap.get("submit");
            String imgPaths = cacheMap.get("photos");
            Log.i("ReturnVisitFragment", "submitStr==" + submitStr);
            Log.i("ReturnVisitFragment", "imgPaths==" + imgPaths);
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("type", "4");
            params.put("index_datas", submitStr);
            params.put("item_id", normalAssemblyI131.get(0));
            params.put("i131_type", "" + submitType);
            // The cure id is read from the spinner at each step, so changing the selection during
            // a chain changes the id of later items.
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());

            Log.i("ReturnVisitFragment", "params==" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");

        } else if (normalAssemblyMapBNI131 != null && normalAssemblyMapBNI131.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyBNI131.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapBNI131.get(normalAssemblyBNI131.get(0));
            HashMap<String, String> cacheMap = null;
            try {
                cacheMap = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMap = new HashMap();
            }
            String submitStr = cacheMap.get("submit");
            String imgPaths = cacheMap.get("photos");
            Log.i("ReturnVisitFragment", "submitStr==" + submitStr);
            Log.i("ReturnVisitFragment", "imgPaths==" + imgPaths);
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("type", "4");
            params.put("index_datas", submitStr);
            params.put("item_id", normalAssemblyBNI131.get(0));
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());

            Log.i("ReturnVisitFragment", "params==" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        } else if (normalAssemblyMapI131Mri != null && normalAssemblyMapI131Mri.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyI131Mri.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapI131Mri.get(normalAssemblyI131Mri.get(0));

            getAssemblyType(normalAssemblyI131Mri.get(0));
            HashMap<String, String> cacheMaps = null;
            try {
                cacheMaps = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMaps = new HashMap();
            }
            String mriData = cacheMaps.get("submits");
            String mriDatas = cacheMaps.get("submit");
            String imgPaths = cacheMaps.get("photos");
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            // The "submits" object holds the nodule and lymph fields; each one is added only when
            // the entry screen saved it.
            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("item_id", normalAssemblyI131Mri.get(0));
            params.put("type", "4");
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
            if (mriDatas != null) {
                params.put("index_datas", mriDatas);
            }
            if (paramMap.get("nodule") != null) {
                params.put("nodule", paramMap.get("nodule"));
            }
            if (paramMap.get("nodule_intensify") != null) {
                params.put("nodule_intensify", paramMap.get("nodule_intensify"));
            }
            if (paramMap.get("nodule_sum") != null) {
                params.put("nodule_sum", paramMap.get("nodule_sum"));
            }
            if (paramMap.get("nodule_size") != null) {
                params.put("nodule_size", paramMap.get("nodule_size"));
            }
            if (paramMap.get("nodule_position") != null) {
                params.put("nodule_position", paramMap.get("nodule_position"));
            }
            if (paramMap.get("nodule_bloodstream") != null) {
                params.put("nodule_bloodstream", paramMap.get("nodule_bloodstream"));
            }
            if (paramMap.get("nodule_calcification") != null) {
                params.put("nodule_calcification", paramMap.get("nodule_calcification"));
            }
            if (paramMap.get("lymph_adenectasis") != null) {
                params.put("lymph_adenectasis", paramMap.get("lymph_adenectasis"));
            }
            if (paramMap.get("lymph_rule") != null) {
                params.put("lymph_rule", paramMap.get("lymph_rule"));
            }
            if (paramMap.get("lymph_acmh") != null) {
                params.put("lymph_acmh", paramMap.get("lymph_acmh"));
            }
            if (paramMap.get("lymph_position") != null) {
                params.put("lymph_position", paramMap.get("lymph_position"));
            }
            if (paramMap.get("lymph_size") != null) {
                params.put("lymph_size", paramMap.get("lymph_size"));
            }
            if (paramMap.get("lymph_cystic_degeneration") != null) {
                params.put("lymph_cystic_degeneration", paramMap.get("lymph_cystic_degeneration"));
            }
            if (paramMap.get("lymph_bloodstream") != null) {
                params.put("lymph_bloodstream", paramMap.get("lymph_bloodstream"));
            }
            if (paramMap.get("lymph_calcification") != null) {
                params.put("lymph_calcification", paramMap.get("lymph_calcification"));
            }
            if (paramMap.get("three_level") != null) {
                params.put("three_level", paramMap.get("three_level"));
            }
            params.put("itemCheckDate", paramMap.get("itemCheckDate"));


            Log.d("ReturnVisitFragment", "特殊项目===" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        } else if (normalAssemblyMapBNI131Mri != null && normalAssemblyMapBNI131Mri.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyBNI131Mri.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapBNI131Mri.get(normalAssemblyBNI131Mri.get(0));
            getAssemblyType(normalAssemblyBNI131Mri.get(0));
            HashMap<String, String> cacheMaps = null;
            try {
                cacheMaps = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMaps = new HashMap();
            }
            String mriData = cacheMaps.get("submits");
            String mriDatas = cacheMaps.get("submit");
            String imgPaths = cacheMaps.get("photos");
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("item_id", normalAssemblyBNI131Mri.get(0));
            params.put("type", "4");
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
            if (mriDatas != null) {
                params.put("index_datas", mriDatas);
            }
            if (paramMap.get("nodule") != null) {
                params.put("nodule", paramMap.get("nodule"));
            }
            if (paramMap.get("nodule_intensify") != null) {
                params.put("nodule_intensify", paramMap.get("nodule_intensify"));
            }
            if (paramMap.get("nodule_sum") != null) {
                params.put("nodule_sum", paramMap.get("nodule_sum"));
            }
            if (paramMap.get("nodule_size") != null) {
                params.put("nodule_size", paramMap.get("nodule_size"));
            }
            if (paramMap.get("nodule_position") != null) {
                params.put("nodule_position", paramMap.get("nodule_position"));
            }
            if (paramMap.get("nodule_bloodstream") != null) {
                params.put("nodule_bloodstream", paramMap.get("nodule_bloodstream"));
            }
            if (paramMap.get("nodule_calcification") != null) {
                params.put("nodule_calcification", paramMap.get("nodule_calcification"));
            }
            if (paramMap.get("lymph_adenectasis") != null) {
                params.put("lymph_adenectasis", paramMap.get("lymph_adenectasis"));
            }
            if (paramMap.get("lymph_rule") != null) {
                params.put("lymph_rule", paramMap.get("lymph_rule"));
            }
            if (paramMap.get("lymph_acmh") != null) {
                params.put("lymph_acmh", paramMap.get("lymph_acmh"));
            }
            if (paramMap.get("lymph_position") != null) {
                params.put("lymph_position", paramMap.get("lymph_position"));
            }
            if (paramMap.get("lymph_size") != null) {
                params.put("lymph_size", paramMap.get("lymph_size"));
            }
            if (paramMap.get("lymph_cystic_degeneration") != null) {
                params.put("lymph_cystic_degeneration", paramMap.get("lymph_cystic_degeneration"));
            }
            if (paramMap.get("lymph_bloodstream") != null) {
                params.put("lymph_bloodstream", paramMap.get("lymph_bloodstream"));
            }
            if (paramMap.get("lymph_calcification") != null) {
                params.put("lymph_calcification", paramMap.get("lymph_calcification"));
            }
            if (paramMap.get("three_level") != null) {
                params.put("three_level", paramMap.get("three_level"));
            }
            params.put("itemCheckDate", paramMap.get("itemCheckDate"));
            Log.d("ReturnVisitFragment", "特殊项目===" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        } else {
            ifDGI131For = false;
            if (dialogI131_2 != null) {
                dialogI131_2.dismiss();
                dialogI131_2 = null;
            }
            showInfo("提交成功！");
            getI131Data();
        }

    }

    /**
     * 获取项目类型的方法
     */
    private String getAssemblyType(String itemCode) {
        return "item001".equals(itemCode) ?
                "1" : "item002".equals(itemCode) ?
                "1" : "item007".equals(itemCode) ?
                "1" : "item009".equals(itemCode) ?
                "1" : "item008".equals(itemCode) ?
                "1" : "item004".equals(itemCode) ?
                "1" : "item006".equals(itemCode) ?
                "1" : "item013".equals(itemCode) ?
                "1" : "item014".equals(itemCode) ?
                "1" : "item018".equals(itemCode) ?
                "1" : "item016".equals(itemCode) ?
                "2" : "item017".equals(itemCode) ?
                "2" : "item005".equals(itemCode) ?
                "1" : "item003".equals(itemCode) ?
                "3" : "item010".equals(itemCode) ?
                "0" : "item011".equals(itemCode) ?
                "0" : "item012".equals(itemCode) ?
                "0" : null;

    }

    /**
     * 获取项目类型的方法，按分隔符分割后取第一段
     */
    private String getAssemblyType(String itemCode, String split) {
        String s = itemCode.split(split)[0];
        return "item001".equals(s) ?
                "1" : "item002".equals(s) ?
                "1" : "item007".equals(s) ?
                "1" : "item009".equals(s) ?
                "1" : "item008".equals(s) ?
                "1" : "item004".equals(s) ?
                "1" : "item006".equals(s) ?
                "1" : "item013".equals(s) ?
                "1" : "item014".equals(s) ?
                "1" : "item018".equals(s) ?
                "1" : "item016".equals(s) ?
                "2" : "item017".equals(s) ?
                "2" : "item005".equals(s) ?
                "1" : "item003".equals(s) ?
                "3" : "item010".equals(s) ?
                "0" : "item011".equals(s) ?
                "0" : "item012".equals(s) ?
                "0" : null;

    }

    /**
     * 获取项目名称的方法
     */
    private String getItemNameStr(String name) {
        if (!TextUtils.isEmpty(name)) {
            if ("item001".equals(name)) {
                return "甲状腺功能";
            } else if ("item002".equals(name)) {
                return "甲状旁腺功能";
            } else if ("item007".equals(name)) {
                return "肝功能";
            } else if ("item009".equals(name)) {
                return "血常规";
            } else if ("item008".equals(name)) {
                return "肾功能";
            } else if ("item004".equals(name)) {
                return "骨密度端粒";
            } else if ("item006".equals(name)) {
                return "髓样癌特异指标";
            } else if ("item013".equals(name)) {
                return "血脂";
            } else if ("item014".equals(name)) {
                return "T细胞亚群+NK";
            } else if ("item018".equals(name)) {
                return "其它";
            } else if ("item016".equals(name)) {
                return "全身骨扫描";
            } else if ("item017".equals(name)) {
                return "全身核素扫描";
            } else if ("item005".equals(name)) {
                return "心理健康";
            } else if ("item003".equals(name)) {
                return "分子病理";
            } else if ("item010".equals(name)) {
                return "胸部CT";
            } else if ("item011".equals(name)) {
                return "彩色超声";
            } else if ("item012".equals(name)) {
                return "磁共振(MRI)";
            }
        }
        return "";
    }

    /**
     * 获取项目名称的方法，按分隔符分割后取第一段
     */
    private String getItemNameStr(String name, String split) {
        if (!TextUtils.isEmpty(name)) {
            String s = name.split(split)[0];
            if ("item001".equals(s)) {
                return "甲状腺功能";
            } else if ("item002".equals(s)) {
                return "甲状旁腺功能";
            } else if ("item007".equals(s)) {
                return "肝功能";
            } else if ("item009".equals(s)) {
                return "血常规";
            } else if ("item008".equals(s)) {
                return "肾功能";
            } else if ("item004".equals(s)) {
                return "骨密度端粒";
            } else if ("item006".equals(s)) {
                return "髓样癌特异指标";
            } else if ("item013".equals(s)) {
                return "血脂";
            } else if ("item014".equals(s)) {
                return "T细胞亚群+NK";
            } else if ("item018".equals(s)) {
                return "其它";
            } else if ("item016".equals(s)) {
                return "全身骨扫描";
            } else if ("item017".equals(s)) {
                return "全身核素扫描";
            } else if ("item005".equals(s)) {
                return "心理健康";
            } else if ("item003".equals(s)) {
                return "分子病理";
            } else if ("item010".equals(s)) {
                return "胸部CT";
            } else if ("item011".equals(s)) {
                return "彩色超声";
            } else if ("item012".equals(s)) {
                return "磁共振(MRI)";
            }
        }
        return "";
    }

    /**
     * 获取项目时间的方法：取第一条记录的date并去掉末尾3个字符，无记录时返回当前年月
     */
    private String getAssemblyTime(String jsonStr) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        String months;
        month++;
        if (month < 10) {
            months = "0" + month;
        } else {
            months = "" + month;
        }
        String timeData = year + "-" + months;
        JSONArray jsonObj = JSON.parseArray(jsonStr);
        if (!jsonObj.isEmpty() && jsonObj.size() > 0) {
            String data = jsonObj.getJSONObject(0).getString("date");
            if (!TextUtils.isEmpty(data)) {
                data = data.substring(0, data.length() - 3);
                timeData = data;
            }
        }
        return timeData;
    }

    /**
     * Clears every item draft stored under the given time string with no plan id suffix, then
     * reloads the plan list. Writing "" counts as clearing because every reader here treats an
     * empty value as no data.
     */
    private void cleanData(final String timeStr) {
        String THYROIDDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + timeStr, "");
        //清除甲状腺数据
        if (!TextUtils.isEmpty(THYROIDDATA)) {
            SettingUtils.setEditor(getActivity(), "THYROIDDATA" + timeStr, "");
        }

        String PARATHYROIDDATA = SettingUtils.getSharedPreferences(getActivity(), "PARATHYROIDDATA" + timeStr, "");
        //清除甲状旁腺数据
        if (!TextUtils.isEmpty(PARATHYROIDDATA)) {
            SettingUtils.setEditor(getActivity(), "PARATHYROIDDATA" + timeStr, "");
        }

        String LIVERFUNCTIONDATA = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + timeStr, "");
        //清除肝功能数据
        if (!TextUtils.isEmpty(LIVERFUNCTIONDATA)) {
            SettingUtils.setEditor(getActivity(), "LIVERFUNCTIONDATA" + timeStr, "");
        }

        String BLOODROUTINEDATA = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + timeStr, "");
        //清除血常规数据
        if (!TextUtils.isEmpty(BLOODROUTINEDATA)) {
            SettingUtils.setEditor(getActivity(), "BloodRoutineData" + timeStr, "");
        }

        String RENALFUNCTIONDATA = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + timeStr, "");
        //清除肾功能数据
        if (!TextUtils.isEmpty(RENALFUNCTIONDATA)) {
            SettingUtils.setEditor(getActivity(), "RENALFUNCTIONDATA" + timeStr, "");
        }

        String BONEDENSITYDATA = SettingUtils.getSharedPreferences(getActivity(), "BONEDENSITYDATA" + timeStr, "");
        //清除骨密度数据
        if (!TextUtils.isEmpty(BONEDENSITYDATA)) {
            SettingUtils.setEditor(getActivity(), "BONEDENSITYDATA" + timeStr, "");
        }

        String MEDULLARYCARCINOMADATA = SettingUtils.getSharedPreferences(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr, "");
        //清除髓样癌数据
        if (!TextUtils.isEmpty(MEDULLARYCARCINOMADATA)) {
            SettingUtils.setEditor(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr, "");
        }

        String LIPIDSDATA = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + timeStr, "");
        //清除脂类数据
        if (!TextUtils.isEmpty(LIPIDSDATA)) {
            SettingUtils.setEditor(getActivity(), "LIPIDSDATA" + timeStr, "");
        }

        String STDDATA = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + timeStr, "");
        //清除T细胞NK
        if (!TextUtils.isEmpty(STDDATA)) {
            SettingUtils.setEditor(getActivity(), "STDDATA" + timeStr, "");
        }

        String OTHEDATA = SettingUtils.getSharedPreferences(getActivity(), "OTHEDATA" + timeStr, "");
        //清除其他
        if (!TextUtils.isEmpty(OTHEDATA)) {
            SettingUtils.setEditor(getActivity(), "OTHEDATA" + timeStr, "");
        }

        String BONESCANDATA = SettingUtils.getSharedPreferences(getActivity(), "BONESCANDATA" + timeStr, "");
        //清除骨扫描
        if (!TextUtils.isEmpty(BONESCANDATA)) {
            SettingUtils.setEditor(getActivity(), "BONESCANDATA" + timeStr, "");
        }

        String HESUSCANDATA = SettingUtils.getSharedPreferences(getActivity(), "HESUSCANDATA" + timeStr, "");
        //清除合素扫描
        if (!TextUtils.isEmpty(HESUSCANDATA)) {
            SettingUtils.setEditor(getActivity(), "HESUSCANDATA" + timeStr, "");
        }

        String MENTALHEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "MENTALHEALTHDATA" + timeStr, "");
        //清除MENTALHEALTHDATA
        if (!TextUtils.isEmpty(MENTALHEALTHDATA)) {
            SettingUtils.setEditor(getActivity(), "MENTALHEALTHDATA" + timeStr, "");
        }

        String MOLECULADATA = SettingUtils.getSharedPreferences(getActivity(), "MOLECULADATA" + timeStr, "");
        //清除分子病理数据
        if (!TextUtils.isEmpty(MOLECULADATA)) {
            SettingUtils.setEditor(getActivity(), "MOLECULADATA" + timeStr, "");
        }

        String CTDATA = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + timeStr, "");
        //清除CTDATA
        if (!TextUtils.isEmpty(CTDATA)) {
            SettingUtils.setEditor(getActivity(), "CTDATA" + timeStr, "");
        }

        String COLORULTRASOUNDDATA = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + timeStr, "");
        //清除COLORULTRASOUNDDATA
        if (!TextUtils.isEmpty(COLORULTRASOUNDDATA)) {
            SettingUtils.setEditor(getActivity(), "COLORULTRASOUNDDATA" + timeStr, "");
        }

        String MRIDATA = SettingUtils.getSharedPreferences(getActivity(), "MRIDATA" + timeStr, "");
        //清除MRI数据
        if (!TextUtils.isEmpty(MRIDATA)) {
            SettingUtils.setEditor(getActivity(), "MRIDATA" + timeStr, "");
        }

        loadTitleView();
    }

    /**
     * Collects recheck drafts stored under the first plan's time string with no plan id suffix.
     * Plain items go to normalAssembly and CT, ultrasound and MRI to normalAssemblyMri, each keyed
     * by its bare item code.
     */
    private void submitNormalAssembly() {
        ifShowSumm = true;
        normalAssembly = new ArrayList<>();
        normalAssemblyMap = new LinkedHashMap<>();

        normalAssemblyMri = new ArrayList<>();
        normalAssemblyMapMri = new LinkedHashMap<>();

        if (nextStagePlans == null || nextStagePlans.isEmpty()) {
            return;
        }
        // With no plans, nothing is collected. Only the first plan's timeStr is used, so every
        // key read below belongs to that single plan.
        String timeStr = nextStagePlans.get(0).getTimeStr();

        String jiaZhuangXian = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + timeStr, "");
        String jiaZhuangPangXian = SettingUtils.getSharedPreferences(getActivity(), "PARATHYROIDDATA" + timeStr, "");
        String ganGongNeng = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + timeStr, "");
        String xueChangGui = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + timeStr, "");
        String shenGongNeng = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + timeStr, "");
        String guMiDu = SettingUtils.getSharedPreferences(getActivity(), "BONEDENSITYDATA" + timeStr, "");
        String suiYangAi = SettingUtils.getSharedPreferences(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr, "");
        String xueZhi = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + timeStr, "");
        String tXiBaoNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + timeStr, "");
        String qiTa = SettingUtils.getSharedPreferences(getActivity(), "OTHEDATA" + timeStr, "");
        String guSaoMiao = SettingUtils.getSharedPreferences(getActivity(), "BONESCANDATA" + timeStr, "");
        String heSuSaoMiao = SettingUtils.getSharedPreferences(getActivity(), "HESUSCANDATA" + timeStr, "");

        String xinLiJianKang = SettingUtils.getSharedPreferences(getActivity(), "MENTALHEALTHDATA" + timeStr, "");
        String fenZiBingLi = SettingUtils.getSharedPreferences(getActivity(), "MOLECULADATA" + timeStr, "");
        String xiongBuCT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + timeStr, "");
        String caiSeChaoSheng = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + timeStr, "");
        String ciGongZhenMRI = SettingUtils.getSharedPreferences(getActivity(), "MRIDATA" + timeStr, "");


        // The order of these checks fixes the upload order, because submitNormal always sends
        // index 0.
        if (!TextUtils.isEmpty(jiaZhuangXian)) {
            normalAssembly.add("item001");
            normalAssemblyMap.put("item001", jiaZhuangXian);
        }

        if (!TextUtils.isEmpty(jiaZhuangPangXian)) {
            normalAssembly.add("item002");
            normalAssemblyMap.put("item002", jiaZhuangPangXian);
        }

        if (!TextUtils.isEmpty(ganGongNeng)) {
            normalAssembly.add("item007");
            normalAssemblyMap.put("item007", ganGongNeng);
        }

        if (!TextUtils.isEmpty(xueChangGui)) {
            normalAssembly.add("item009");
            normalAssemblyMap.put("item009", xueChangGui);
        }

        if (!TextUtils.isEmpty(shenGongNeng)) {
            normalAssembly.add("item008");
            normalAssemblyMap.put("item008", shenGongNeng);
        }

        if (!TextUtils.isEmpty(guMiDu)) {
            normalAssembly.add("item004");
            normalAssemblyMap.put("item004", guMiDu);
        }

        if (!TextUtils.isEmpty(suiYangAi)) {
            normalAssembly.add("item006");
            normalAssemblyMap.put("item006", suiYangAi);
        }

        if (!TextUtils.isEmpty(xueZhi)) {
            normalAssembly.add("item013");
            normalAssemblyMap.put("item013", xueZhi);
        }

        if (!TextUtils.isEmpty(tXiBaoNK)) {
            normalAssembly.add("item014");
            normalAssemblyMap.put("item014", tXiBaoNK);
        }

        if (!TextUtils.isEmpty(qiTa)) {
            normalAssembly.add("item018");
            normalAssemblyMap.put("item018", qiTa);
        }

        if (!TextUtils.isEmpty(guSaoMiao)) {
            normalAssembly.add("item016");
            normalAssemblyMap.put("item016", guSaoMiao);
        }

        if (!TextUtils.isEmpty(heSuSaoMiao)) {
            normalAssembly.add("item017");
            normalAssemblyMap.put("item017", heSuSaoMiao);
        }

        if (!TextUtils.isEmpty(xinLiJianKang)) {
            normalAssembly.add("item005");
            normalAssemblyMap.put("item005", xinLiJianKang);
        }

        if (!TextUtils.isEmpty(fenZiBingLi)) {
            normalAssembly.add("item003");
            normalAssemblyMap.put("item003", fenZiBingLi);
        }

        //MRI特殊设置
        if (!TextUtils.isEmpty(xiongBuCT)) {
            normalAssemblyMri.add("item010");
            normalAssemblyMapMri.put("item010", xiongBuCT);
        }
        if (!TextUtils.isEmpty(caiSeChaoSheng)) {
            normalAssemblyMri.add("item011");
            normalAssemblyMapMri.put("item011", caiSeChaoSheng);
        }
        if (!TextUtils.isEmpty(ciGongZhenMRI)) {
            normalAssemblyMri.add("item012");
            normalAssemblyMapMri.put("item012", ciGongZhenMRI);
        }

    }

    /**
     * Called on creation and by onRefresh; the two requests run independently and either may
     * finish first.
     */
    @Override
    protected void getData() {
        loadTitleView();
        getI131Data();
    }

    /**
     * Called with one plan group from the list. Items whose setcolor is 1 have local drafts, as
     * marked by loadOldGridView or onActivityResult. Example: 4 items with 4 marked show the
     * full-data title, 2 marked show the partial message, 0 marked show a hint.
     */
    public void submitNewData(RecheckViewBean1 viewBean1) {
        //是否购买了年套餐
        if(isYearCombo()){
            List<RecheckViewBean2> viewBean2s = viewBean1.getReviewPlan();
            // Counts marked items; the totals decide which confirmation text is used.
            int flag = 0;
            for (int i = 0; i < viewBean2s.size(); i++){
                RecheckViewBean2 bean2 = viewBean2s.get(i);
                if (bean2.getSetcolor()==1){
                    flag++;
                }
            }
            if (flag==0){
                //没有填写复检指标
                showInfo("您还没有填写复检指标！");
            }else if (flag==viewBean2s.size()){
                //全部已检
                showDialog(R.string.tv_dialog_titles,viewBean2s);
            }else {
                //存在没有检查的
                showDialog(R.string.tv_dialog_message,viewBean2s);
            }
        }else {
            //没有购买套餐
            showInfo("您好，只有购买包年套餐后才能继续操作。");
        }
    }

	/**
	 * Builds the recheck queues for the given plan items. For each item it reads every item type's
	 * draft under prefix + timeStr + id, so plan id 12 with time string T gives "THYROIDDATA" + T
	 * + "12". A filled draft queues "item001mm12" with "12,T" in the ID list; the suffix keeps two
	 * plans of the same type apart.
	 */
	private void submitNormalAssembly(List<RecheckViewBean2> recheckViewBean2s) {
		ifShowSumm = true;
		normalAssembly = new ArrayList<String>();
		normalAssemID = new ArrayList<String>();
		normalAssemMriID = new ArrayList<String>();
		normalAssemblyMap = new LinkedHashMap<String, String>();
		normalAssemblyMri = new ArrayList<String>();
		normalAssemblyMapMri = new LinkedHashMap<String, String>();
		for ( int i = 0; i < recheckViewBean2s.size(); i++) {
			RecheckViewBean2 recheckViewBean2 = recheckViewBean2s.get(i);
			String timeStr = recheckViewBean2.getTimeStr();
			int id = recheckViewBean2.getId();
			Log.i("ReturnVisitFragment", "timeStr==" + timeStr);
			Log.i("ReturnVisitFragment", "id==" + id);
			String THYROIDDATA = SettingUtils.getSharedPreferences(
					getActivity(), "THYROIDDATA" + timeStr + id, "");
			String PARATHYROIDDATA = SettingUtils.getSharedPreferences(
					getActivity(), "PARATHYROIDDATA" + timeStr + id, "");
			String LIVERFUNCTIONDATA = SettingUtils.getSharedPreferences(
					getActivity(), "LIVERFUNCTIONDATA" + timeStr + id, "");
			String BloodRoutineData = SettingUtils.getSharedPreferences(
					getActivity(), "BloodRoutineData" + timeStr + id, "");
			String RENALFUNCTIONDATA = SettingUtils.getSharedPreferences(
					getActivity(), "RENALFUNCTIONDATA" + timeStr + id, "");
			String BONEDENSITYDATA = SettingUtils.getSharedPreferences(
					getActivity(), "BONEDENSITYDATA" + timeStr + id, "");
			String MEDULLARYCARCINOMADATA = SettingUtils.getSharedPreferences(
					getActivity(), "MEDULLARYCARCINOMADATA" + timeStr + id, "");
			String LIPIDSDATA = SettingUtils.getSharedPreferences(
					getActivity(), "LIPIDSDATA" + timeStr + id, "");
			String STDDATA = SettingUtils.getSharedPreferences(getActivity(),
					"STDDATA" + timeStr + id, "");
			String OTHEDATA = SettingUtils.getSharedPreferences(getActivity(),
					"OTHEDATA" + timeStr + id, "");
			String BONESCAN = SettingUtils.getSharedPreferences(getActivity(),
					"BONESCANDATA" + timeStr + id, "");
			String SUSSCANDATA = SettingUtils.getSharedPreferences(
					getActivity(), "HESUSCANDATA" + timeStr + id, "");
			String MENTALHEALTHDATA = SettingUtils.getSharedPreferences(
					getActivity(), "MENTALHEALTHDATA" + timeStr + id, "");
			String MOLECULADATA = SettingUtils.getSharedPreferences(
					getActivity(), "MOLECULADATA" + timeStr + id, "");
			String CTDATA = SettingUtils.getSharedPreferences(getActivity(),
					"CTDATA" + timeStr + id, "");
			String COLORULTRASOUNDDATA = SettingUtils.getSharedPreferences(
					getActivity(), "COLORULTRASOUNDDATA" + timeStr + id, "");
			String MRIDATA = SettingUtils.getSharedPreferences(getActivity(),
					"MRIDATA" + timeStr + id, "");
			/**
			 * 甲状腺
			 */
			if (!TextUtils.isEmpty(THYROIDDATA)) {
				// Queue, ID list and map are written together so their indexes stay aligned for
				// submitNormal and onUploadDone.
				normalAssembly.add("item001mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item001mm" + id,
						THYROIDDATA);

			}
			/**
			 * 甲状旁腺
			 */
			if (!TextUtils.isEmpty(PARATHYROIDDATA)) {
				normalAssembly.add("item002mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item002mm" + id,
						PARATHYROIDDATA);

			}
			/**
			 * 肝功能
			 */
			if (!TextUtils.isEmpty(LIVERFUNCTIONDATA)) {
				normalAssembly.add("item007mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item007mm" + id,
						LIVERFUNCTIONDATA);

			}

			/**
			 * 血常规
			 */
			if (!TextUtils.isEmpty(BloodRoutineData)) {
				normalAssembly.add("item009mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item009mm" + id,
						BloodRoutineData);

			}
			/**
			 * 肾功能
			 */
			if (!TextUtils.isEmpty(RENALFUNCTIONDATA)) {
				normalAssembly.add("item008mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item008mm" + id,
						RENALFUNCTIONDATA);

			}

			/**
			 * Bone Density骨密度
			 */
			if (!TextUtils.isEmpty(BONEDENSITYDATA)) {
				normalAssembly
						.add("item004mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item004mm" + id,
						BONEDENSITYDATA);

			}
			/**
			 * MEDULLARYCARCINOMA髓样癌
			 */
			if (!TextUtils.isEmpty(MEDULLARYCARCINOMADATA)) {
				normalAssembly
						.add("item006mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item006mm" + id,
						MEDULLARYCARCINOMADATA);

			}

			/**
			 * LIPIDS血脂
			 */
			if (!TextUtils.isEmpty(LIPIDSDATA)) {
				normalAssembly
						.add("item013mm"
								+ id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item013mm" + id,
						LIPIDSDATA);

			}
			/**
			 * STD
			 */
			if (!TextUtils.isEmpty(STDDATA)) {
				normalAssembly.add("item014mm"
						+ id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item014mm" + id,
						STDDATA);

			}
			/**
			 * 其他
			 */
			if (!TextUtils.isEmpty(OTHEDATA)) {
				normalAssembly
						.add("item018mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item018mm" + id,
						OTHEDATA);

			}
			/**
			 * 骨扫描
			 */
			if (!TextUtils.isEmpty(BONESCAN)) {
				normalAssembly
						.add("item016mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item016mm" + id,
						BONESCAN);

			}
			/**
			 * 核素扫描
			 */
			if (!TextUtils.isEmpty(SUSSCANDATA)) {
				normalAssembly
						.add("item017mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item017mm" + id,
						SUSSCANDATA);

			}
			/**
			 * 心理健康
			 */
			if (!TextUtils.isEmpty(MENTALHEALTHDATA)) {
				normalAssembly
						.add("item005mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item005mm" + id,
						MENTALHEALTHDATA);

			}
			/**
			 * 分子病理
			 */
			if (!TextUtils.isEmpty(MOLECULADATA)) {
				normalAssembly
						.add("item003mm" + id);
				normalAssemID.add(id + "," + timeStr);
				normalAssemblyMap.put("item003mm" + id,
						MOLECULADATA);

			}

			/**
			 * CT
			 */
			if (!TextUtils.isEmpty(CTDATA)) {
				// CT, ultrasound and MRI go to the structured queue with their own ID list.
				normalAssemblyMri.add("item010mm"
						+ id);
				normalAssemMriID.add(id + "," + timeStr);
				normalAssemblyMapMri
						.put("item010mm" + id, CTDATA);

			}
			/**
			 * 彩超
			 */
			if (!TextUtils.isEmpty(COLORULTRASOUNDDATA)) {
				normalAssemblyMri.add("item011mm"
						+ id);
				normalAssemMriID.add(id + "," + timeStr);
				normalAssemblyMapMri.put(
						"item011mm" + id,
						COLORULTRASOUNDDATA);

			}
			/**
			 * MRI
			 */
			if (!TextUtils.isEmpty(MRIDATA)) {
				normalAssemblyMri.add("item012mm"
						+ id);
				normalAssemMriID.add(id + "," + timeStr);
				normalAssemblyMapMri
						.put("item012mm" + id, MRIDATA);

			}
		}

	}

	/**
	 * 提交数据
	 */
	private void submitNewDataIn(List<RecheckViewBean2> recheckViewBean2s) {
		// 提交普通项目
		submitNormalAssembly(recheckViewBean2s);
		// Collection must come first, since submitNormal sends whatever is at index 0 of the
		// lists.
		submitNormal();// 提交 --普通项目
	}

	/**
	 * Confirmation for one plan group. Unlike the other variant, the drafts are collected when the
	 * user confirms, so edits made while the dialog is open are included.
	 */
	private void showDialog(int title,
			final List<RecheckViewBean2> recheckViewBean2s) {
		myDialog = new Dialog(getActivity(), R.style.MyDialog);
		myDialog.setContentView(R.layout.submit_data_dialog);
		myDialog.setCancelable(false);
		myDialog.show();
		TextView dialog_title = (TextView) myDialog
				.findViewById(R.id.tv_message);
		dialog_title.setText(title);
		myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						myDialog.dismiss();
						// Reuses a loading dialog that is still showing instead of stacking
						// another one.
						if (dialogNormal == null) {
							dialogNormal = DialogUtils.createLoadingDialog(
									getActivity(), "正在提交数据...");
							dialogNormal.setCancelable(false);
							dialogNormal.show();
						}

						submitNewDataIn(recheckViewBean2s);

					}
				});
		myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling gives the first recheck button its enabled style back, even
						// when the dialog came from the list.
						setBTNCommitColor(btn_tab1_confirm, true);
						myDialog.dismiss();
					}
				});
	}

	/**
	 * getView() being non-null skips the report when the fragment has no view yet.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On becoming hidden (once shown), the counter is reset and updated items are reported as read.
		if (!getUserVisibleHint() && getView() != null) {
			sharePFlag = 0;
			updataDissMiss();
		}
	}

	/**
	 * Reports every plan item whose updateState is "1" as read. Their ids are joined with commas,
	 * the items in the shown list are set to "0" so their dots disappear, and one request carries
	 * all ids. Example: updates on ids 3 and 8 build "3,8," and the trailing comma is cut to
	 * "3,8".
	 */
	public void updataDissMiss() {
		if (null != recheckViewBeanStatic && recheckViewBeanStatic.size() > 0) {
			StringBuffer stringBuffer = new StringBuffer();
			// 1 收集有更新的复查项
			int size = recheckViewBeanStatic.size();
			for (int i = 0; i < size; i++) {
				RecheckViewBean1 recheckViewBean1 = recheckViewBeanStatic
						.get(i);
				for (int j = 0; j < recheckViewBean1.getReviewPlan().size(); j++) {
					RecheckViewBean2 recheckViewBean2 = recheckViewBean1
							.getReviewPlan().get(j);
					// Indexes i and j are shared between the static list and the shown list; after
					// loadTitleView both names refer to the same list.
					if ("1".equals(recheckViewBean2.getUpdateState())) {
						stringBuffer.append(recheckViewBean2.getId());
						stringBuffer.append(",");
						// 2 更新数据
						recheckViewBean1s.get(i).getReviewPlan().get(j).setUpdateState(
								"0");
					}
				}
			}

			String msgIds = stringBuffer.toString();
			// With nothing updated, the method returns before any request and without refreshing
			// the adapter.
			if (TextUtils.isEmpty(msgIds)) {
				return;
			}
			msgIds = msgIds.substring(0, msgIds.length() - 1);

			Request request = new Request(
					"https://api.example/p/tt/manage/process/markReadMessage")
					.setMethod(HttpMethod.Post).addParam("msgType", "3")
					.addParam("msgIds", msgIds);

			Log.i("ReturnVisitFragment", "req=push=" + request.toString());

			asyncExcutor.execute(client, request, new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response response,
						HttpStatus httpStatus, NameValuePair[] nameValuePairs) {
					Log.i("ReturnVisitFragment", "req=push_1=" + response.toString());
					// Cleared on success and on failure alike, so the same ids are not sent again
					// before the next reload.
					recheckViewBeanStatic = null;

				}

				@Override
				protected void onFailure(Response response, HttpException e,
						int i) {
					Log.i("ReturnVisitFragment", "req=push_2=" + response.toString());
					recheckViewBeanStatic = null;
				}

			});
		}
		// Refresh so the cleared dots vanish from the rows.
		if(null!=recheckViewAdapter){
			recheckViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the past recheck plans, parses them with RecheckJson and, when at least one exists,
	 * builds a new adapter, applies the first plan's reminder and footer flags, and marks items
	 * that already have local drafts. A failed request only logs, and a reply with no plans leaves
	 * the old adapter on screen.
	 */
	private void loadTitleView() {

		final Request request = new Request(
				"https://api.example/p/tt/manage/process/pastRecheckPlan")
				.setMethod(HttpMethod.Post).addParam("userid", "" + userId);

		LogUtil.e("ReturnVisitFragment", "复诊管理请求---" + request);
		Log.i("ReturnVisitFragment", "req===222333==" + request);
		asyncExcutor.execute(client, request, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response response, HttpStatus httpStatus,
					NameValuePair[] nameValuePairs) {
				try {
					// Both names end up as the same list object, so read marks set through either
					// one show in the other.
					recheckViewBean1s = new ArrayList<RecheckViewBean1>();
					recheckViewBeanStatic = new ArrayList<RecheckViewBean1>();
					recheckViewBean1s = RecheckJson.getJsonString(response.getString());
					recheckViewBeanStatic = recheckViewBean1s;
					if (recheckViewBean1s.size() > 0) {
						recheckViewAdapter = new RecheckViewAdapter(
								getActivity(), recheckViewBean1s,
								ReturnVisitFragment.this);
						
						try {
							RecheckViewBean1 firstBean = recheckViewBean1s
									.get(0);
							mg_sc = firstBean.getMg_sc();
							String adviceRemind = firstBean.getAdviceRemind();
							// adviceRemind "1" shows the share sign unless share_flag_int is 1,
							// and records share_flag_boolean as true; any other value hides the
							// sign. The cast needs ManageFlowNewActivity as host; any exception is
							// caught so the rest of the update still runs.
							if ("1".equals(adviceRemind)) {
								int sharePFlagS = SettingUtils.getSharedPreferences(
										getActivity(), "share_flag_int", 0);
								if (sharePFlagS == 1) {
									SettingUtils.setEditor(getActivity(),"share_flag", false);
									((ManageFlowNewActivity) getActivity()).setSignDissMiss(false);
									
								}else {
									SettingUtils.setEditor(getActivity(),"share_flag", true);
									((ManageFlowNewActivity) getActivity()).setSignDissMiss(true);
								}
								SettingUtils.setEditor(getActivity(),"share_flag_boolean",true);
							} else {
								SettingUtils.setEditor(getActivity(),"share_flag", false);
								SettingUtils.setEditor(getActivity(),"share_flag_boolean",false);
								((ManageFlowNewActivity) getActivity()).setSignDissMiss(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 底部按钮布局 -- 显示或隐藏
						if ("1".equals(mg_sc)) {
							// Removing first keeps the footer from being added twice when the
							// plans reload.
							lv_rechesk_view.removeFooterView(view);
							lv_rechesk_view.addFooterView(view);
						} else {
							lv_rechesk_view.removeFooterView(view);
						}

						// The adapter object is new, so it must be set again; notifying the old
						// one would not show the new data.
						lv_rechesk_view.setAdapter(recheckViewAdapter);
						recheckViewAdapter.notifyDataSetChanged();
						sharePFlag ++;

						// Runs after the adapter is set so the colour marks appear in the visible
						// rows.
						loadOldGridView();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			protected void onFailure(Response response, HttpException e, int i) {
				Log.i("ReturnVisitFragment", "recheckViewBean1s==");
			}
		});
	}

	/**
	 * 加载 GridView
	 */
	private void loadGridView(final List<nextStagePlan> nextStagePlans) {
		loadOldGridView();

		if (null != nextStagePlans && nextStagePlans.size() > 0) {
			timeData = nextStagePlans.get(0).getTimeStr();
			tv_date.setText(timeData);

		}
		enGridView = new GridViewAdapter(getActivity(),
				nextStagePlans);
		gridview.setAdapter(enGridView);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String itemName = nextStagePlans.get(position).getItemName();
				String itemId = nextStagePlans.get(position).getItemId();
				checkItemBtn(itemId, itemName, nextStagePlans.get(position)
						.getTimeStr(), 0);
				enGridView.notifyDataSetChanged();
			}
		});
	}

    /**
     * 加载旧的复查配置，本地已有数据的项目标色
     */
    private void loadOldGridView() {
        String ItemType;
        int id;
        String timeStr;
        String HEALTHDATA;
        String HEALTHDATAPX;
        String HEALTHDATAGG;
        String HEALTHDATASG;
        String HEALTHDATAXG;
        String HEALTHDATAGMD;
        String HEALTHDATASYA;
        String HEALTHDATAXBCT;
        String HEALTHDATACSCS;
        String HEALTHDATAMRI;
        String HEALTHDATAXZ;
        String HEALTHDATATNK;
        String HEALTHDATAXLJK;
        String HEALTHDATAQT;
        String HEALTHDATAGSM;
        String HEALTHDATAHS;
        String HEALTHDATAFZBL;
        for (int i = 0; i < recheckViewBean1s.size(); i++) {
            RecheckViewBean1 recheckViewBean1 = recheckViewBean1s.get(i);
            timeStr = recheckViewBean1.getCheckTimeStr();
            for (int j = 0; j < recheckViewBean1.getReviewPlan().size(); j++) {
                RecheckViewBean2 recheckViewBean2 = recheckViewBean1.getReviewPlan().get(j);
                ItemType = recheckViewBean2.getItemId();
                id = recheckViewBean2.getId();
                // Each item code maps to the same key prefix the submit code reads, so a mark here
                // means submitNormalAssembly(list) will find the draft.
                if (ItemType.equals("item001"))
                {
                    HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATA))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item002"))
                {
                    HEALTHDATAPX = SettingUtils.getSharedPreferences(getActivity(), "PARATHYROIDDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAPX))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item007"))
                {
                    HEALTHDATAGG = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAGG))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item008"))
                {
                    HEALTHDATASG = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATASG))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if(ItemType.equals("item009"))
                {
                    HEALTHDATAXG = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXG))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item004"))
                {
                    HEALTHDATAGMD = SettingUtils.getSharedPreferences(getActivity(), "BONEDENSITYDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAGMD))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item006"))
                {
                    HEALTHDATASYA = SettingUtils.getSharedPreferences(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATASYA))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item010"))
                {
                    HEALTHDATAXBCT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXBCT))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item011"))
                {
                    HEALTHDATACSCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATACSCS))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item012"))
                {
                    HEALTHDATAMRI = SettingUtils.getSharedPreferences(getActivity(), "MRIDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAMRI))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item013"))
                {
                    HEALTHDATAXZ = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXZ))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item014"))
                {
                    HEALTHDATATNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATATNK))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item005"))
                {
                    HEALTHDATAXLJK = SettingUtils.getSharedPreferences(getActivity(), "MENTALHEALTHDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXLJK))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item018"))
                {
                    HEALTHDATAQT = SettingUtils.getSharedPreferences(getActivity(), "OTHEDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAQT))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item016"))
                {
                    HEALTHDATAGSM = SettingUtils.getSharedPreferences(getActivity(), "BONESCANDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAGSM))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if(ItemType.equals("item017"))
                {
                    HEALTHDATAHS = SettingUtils.getSharedPreferences(getActivity(), "HESUSCANDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAHS))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if(ItemType.equals("item003"))
                {
                    HEALTHDATAFZBL = SettingUtils.getSharedPreferences(getActivity(), "MOLECULADATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAFZBL))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }


            }

        }

        // The items are changed in place, so notifying the current adapter is enough.
        if(recheckViewAdapter!=null){
            recheckViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 各种结绩过后的通过color来改变button的颜色
     *
     */
    private void setButtonColor(String text,String ItemType) {
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < nextStagePlans.size(); i++) {

                if (ItemType.equals(nextStagePlans.get(i).getItemId())) {
                    nextStagePlans.get(i).setTextColor(1);
                }
            }
        }
    }

    /**
     * 根据item来跳转到相应的功能界面
     *
     * @param ItemType
     * @param timeStr
     * @param itemName
     * @param id
     */
    public void checkItemBtn(String ItemType, String itemName, String timeStr, int id) {
        if (ItemType.equals("item001")) {
            //刷新标志位，消除小红点
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), ThyroidDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item002")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), ParathyroidDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item007")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), LiverFunctionDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item008")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), RenalFunctionDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item009")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), BloodRoutineDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item004")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), BoneDensityDatasActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item006")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MedullaryCarcinomaDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item010")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), CTDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item011")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), ColorUltrasoundDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item012")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MRIDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item013")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), LipidsDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item014")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), STDDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item005")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MentalHealthActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item018")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), OtherDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item016")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), BoneScanDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item017")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), HeSuScanActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item003")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MoleculaDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        }
    }

    /**
     * Finds plan items with the given id whose updateState is "1", sets them to "0" in the shown
     * list and sends one read request per match with that single id. Example: id 15 gives "15,"
     * and then "15". The static list is not cleared here, unlike in updataDissMiss.
     */
    public void setVisbGone(int id) {
        //刷新标志位，消除小红点
        if (recheckViewBeanStatic != null && recheckViewBeanStatic.size() > 0) {
            int size = recheckViewBeanStatic.size();
            for (int i = 0; i < size; i++) {
                RecheckViewBean1 recheckViewBean1ss = recheckViewBeanStatic.get(i);
                for (int j = 0; j < recheckViewBean1ss.getReviewPlan().size(); j++) {
                    RecheckViewBean2 recheckViewBean2 = recheckViewBean1ss.getReviewPlan().get(j);
                    if (id == recheckViewBean2.getId()) {
                        if ("1".equals(recheckViewBean2.getUpdateState())) {
                            recheckViewBean1s.get(i).getReviewPlan().get(j).setUpdateState("0");
                            StringBuffer sb = new StringBuffer();
                            sb.append(recheckViewBean2.getId())
                                    .append(",");
                            String msgIds = sb.toString();
                            if (TextUtils.isEmpty(msgIds)) {
                                return;
                            }
                            msgIds = msgIds.substring(0, msgIds.length() - 1);

                            Request request = new Request("http://api.example/p/tt/manage/process/markReadMessage")
                                    .setMethod(HttpMethod.Post)
                                    .addParam("msgType", "3")
                                    .addParam("msgIds", msgIds);

                            Log.i("ReturnVisitFragment", "req=push=" + request.toString());

                            asyncExcutor.execute(client, request, new HttpResponseHandler() {
                                @Override
                                protected void onSuccess(Response response, HttpStatus httpStatus, NameValuePair[] nameValuePairs) {

                                    Log.i("ReturnVisitFragment", "req=push_1=" + response.toString());

                                }

                                @Override
                                protected void onFailure(Response response, HttpException e, int i) {

                                    Log.i("ReturnVisitFragment", "req=push_2=" + response.toString());

                                }
                            });

                        }
                    }
                }
            }
        }

        if (recheckViewAdapter != null) {
            recheckViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Branches on the result code first. 901 marks the plan item whose id is returned as filled,
     * 902 and 903 highlight a button of the admission or half-year tab, and 904 rereads the
     * two-month thyroid draft to colour its button either way. Any other result with data is text
     * entry output, placed by request code 1, 2 or 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 901) {
            data.getStringExtra("itemId");
            // A missing id extra gives 0, which matches plan items with id 0, such as those opened
            // from the grid.
            int clickedPos = data.getIntExtra("id", 0);
            if (recheckViewBean1s.size() > 0) {
                for (int i = 0; i < recheckViewBean1s.size(); i++) {
                    List<RecheckViewBean2> recheckViewBean2List = recheckViewBean1s.get(i).getReviewPlan();
                    for (int j = 0; j < recheckViewBean2List.size(); j++) {
                        if (recheckViewBean2List.get(j).getId() == clickedPos) {
                            recheckViewBean2List.get(j).setSetcolor(1);
                        }
                    }
                }
                if (recheckViewAdapter != null) {
                    recheckViewAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == 902) {
            String itemId = data.getStringExtra("itemId");
            changeButtonColorText(itemId, Id_I131_2);
        } else if (resultCode == 903) {
            String itemId = data.getStringExtra("itemId");
            changeButtonColorText(itemId, Id_I131_4);
        } else if (resultCode == 904) {
            // Key of the five-month thyroid draft for the selected position, for example
            // "THYROIDDATA" + "3" + "2" + userId at position 2.
            String THYROIDDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion + userId, "");
            if(!TextUtils.isEmpty(THYROIDDATA)){
                btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid_2_month.setTextColor(Color.parseColor("#ffffff"));
            }else{
                btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_index);
                btn_thyroid_2_month.setTextColor(Color.parseColor("#666666"));
            }
        } else if (data != null) {
            Bundle b = data.getExtras();
            String str = b.getString("result");//str即为回传的值


            switch (requestCode) {
                case 1:
                    edt_dian_jinian.setText(str);
                    break;
                case 2:
                    edt_tab3_dian.setText(str);
                    break;
                case 3:
                    edt_tab4_dian.setText(str);
                    break;
                default:
                    break;
            }
        }
        // The parent is called after the local handling for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int loadView() {
        // Layout holding the recheck list and the swipe container; the I131 panel comes from a
        // separate layout inflated in findViews.
        return R.layout.recheck_view_list;
    }

    //设置字体颜色
    private void changeButtonColorText(String strI131, int typeI131S) {
        if ("item001".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_thyroid.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item009".equals(strI131)) {
            btn_blood_routine.setBackgroundResource(R.drawable.btn_bg_yellow);
            btn_blood_routine.setTextColor(Color.parseColor("#ffffff"));
        } else if ("item007".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_liver_function.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_liver_function.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item008".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_renal_function.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_renal_function.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item013".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_blood_fat.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_blood_fat.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item014".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_T_cell.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_T_cell.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item010".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_CT.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_CT.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item011".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Upload callback. A reply whose JSON status is 0 counts as success: the head of the recheck
     * queues (plain first, else structured) and the head of the first non-empty I131 queue are
     * removed, and the chain continues through submitNormalI131 or submitNormal as ifDGI131For
     * says. Any other status closes both loading dialogs, clears the flag and shows a failure,
     * leaving the queues unchanged.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        JSONObject jsonObj = JSON.parseObject(message);
        Log.i("devlog", "message===" + message + "----responseCode==" + responseCode);
        if (jsonObj.getIntValue("status") == 0) {
            //图片上传成功后再提交数据
            if (normalAssembly != null && normalAssembly.size() > 0) {
                normalAssemblyMap.remove(normalAssembly.get(0));
                normalAssembly.remove(0);
                normalAssemID.remove(0);
            } else if (normalAssemblyMri != null && normalAssemblyMri.size() > 0) {
                normalAssemblyMapMri.remove(normalAssemblyMri.get(0));
                normalAssemblyMri.remove(0);
                normalAssemMriID.remove(0);
            }
            if (normalAssemblyI131 != null && normalAssemblyI131.size() > 0) {
                normalAssemblyMapI131.remove(normalAssemblyI131.get(0));
                normalAssemblyI131.remove(0);
            } else if (normalAssemblyBNI131 != null && normalAssemblyBNI131.size() > 0) {
                normalAssemblyMapBNI131.remove(normalAssemblyBNI131.get(0));
                normalAssemblyBNI131.remove(0);
            } else if (normalAssemblyI131Mri != null && normalAssemblyI131Mri.size() > 0) {
                normalAssemblyMapI131Mri.remove(normalAssemblyI131Mri.get(0));
                normalAssemblyI131Mri.remove(0);
            } else if (normalAssemblyBNI131Mri != null && normalAssemblyBNI131Mri.size() > 0) {
                normalAssemblyMapBNI131Mri.remove(normalAssemblyBNI131Mri.get(0));
                normalAssemblyBNI131Mri.remove(0);
            }
            // changeI131LL carries the stage chosen in the dialog, so every step of the chain
            // sends the same i131_type.
            if (ifDGI131For) {
                submitNormalI131(changeI131LL);
            } else {
                submitNormal();
            }
        } else {
            if (dialogNormal != null) {
                dialogNormal.dismiss();
                dialogNormal = null;
            }
            if (dialogI131_2 != null) {
                dialogI131_2.dismiss();
                dialogI131_2 = null;
            }
            ifDGI131For = false;
            showInfo("提交失败");
        }

    }

    /**
     * Progress is not shown.
     */
    @Override
    public void onUploadProcess(int arg0) {
    }

    /**
     * Upload start is not shown.
     */
    @Override
    public void initUpload(int arg0) {
    }

    //获取核素治疗、检查的个数和类型
    private void getI131Data() {
        Request req = new Request("http://service.example/p/tt/manage/process/i131Timeslist").setMethod(HttpMethod.Post).addParam("userid", userId + "");
        Log.i("ReturnVisitFragment", "I131Data===" + req.toString());
        this.asyncExcutor.execute(this.client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                String getList = res.getString();
                if (!TextUtils.isEmpty(getList)) {
                    JSONObject jsonObj = JSON.parseObject(getList);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray != null && !jsonArray.isEmpty()) {
                        i131List = new ArrayList<I131Timeslist>();
                        icmpList = new ArrayList<Icmplists>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject arrayjsonToList = jsonArray.getJSONObject(i);
                            I131Timeslist i131timeslistBean = new I131Timeslist();
                            i131timeslistBean.setId(arrayjsonToList.getIntValue("id"));
                            i131timeslistBean.setDoctorSuggest(arrayjsonToList.getString("doctorSuggest"));
                            i131timeslistBean.setUserid(arrayjsonToList.getString("userid"));

                            JSONArray icmplistArray = arrayjsonToList.getJSONArray("icmplist");
                            // A new list per record, so each treatment keeps its own checks
                            // instead of sharing one list.
                            icmpList = new ArrayList<Icmplists>();
                            if (icmplistArray != null && !icmplistArray.isEmpty()) {
                                for (int j = 0; j < icmplistArray.size(); j++) {
                                    JSONObject icmplistBeanjsonToList = icmplistArray.getJSONObject(j);
                                    Icmplists icmplistsBean = new Icmplists();
                                    icmplistsBean.setCheckSituation(icmplistBeanjsonToList.getIntValue("checkSituation"));
                                    icmplistsBean.setI131TreatmentDate(icmplistBeanjsonToList.getString("i131TreatmentDate"));
                                    icmplistsBean.setI131Type(icmplistBeanjsonToList.getIntValue("i131Type"));
                                    icmplistsBean.setIodineDosage(icmplistBeanjsonToList.getString("iodineDosage"));
                                    icmplistsBean.setIodineImagingDate(icmplistBeanjsonToList.getString("iodineImagingDate"));
                                    icmplistsBean.setIodineImagingVal(icmplistBeanjsonToList.getString("iodineImagingVal"));

                                    icmpList.add(icmplistsBean);
                                    //因为返回的type不固定，所以按i131Type记录各类型
                                    int typeI131 = icmplistBeanjsonToList.getIntValue("i131Type");
                                    // Each case stores the value it matched, which is the same as
                                    // the field's starting value, so the stage codes stay 1, 2, 3
                                    // and 4.
                                    switch (typeI131) {
                                        case 1:
                                            Id_I131_2 = typeI131;
                                            break;
                                        case 2:
                                            Id_I131_3 = typeI131;
                                            break;
                                        case 3:
                                            Id_I131_5 = typeI131;
                                            break;
                                        case 4:
                                            Id_I131_4 = typeI131;
                                            break;
                                    }
                                }
                            }
                            i131timeslistBean.setIcmplist(icmpList);

                            i131List.add(i131timeslistBean);
                        }
                        i131CheckNum = i131List.size();
                        // With more than one treatment, drafts left at the position of count - 1
                        // for the admission and half-year stages are cleared. Example: 3
                        // treatments clear the keys with position 2 while the newest is position
                        // 3.
                        if (i131CheckNum > 1) {
                            int type = i131CheckNum - 1;
                            cleanI131DataText(Id_I131_2, type);
                            cleanI131DataText(Id_I131_4, type);
                        }

                        spinnerList = new ArrayList<String>();
                        for (int j = 0; j < i131CheckNum; j++) {
                            spinnerList.add("第" + (j + 1) + "次I131治疗");
                        }
                        if (null != spinnerList && spinnerList.size() != 0) {
                            // Any exception while building the adapter is ignored, and the
                            // listener is still attached.
                            try {
                                spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerList);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                id_returnvisit_spinner.setAdapter(spinnerAdapter);
                            } catch (Exception e) {
                            }
                            id_returnvisit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // Stored one-based, the same value that checkItemDisplay
                                    // passes to the entry screens and that the stage keys contain.
                                    saveItemPostion = position + 1;
                                    Log.e("ReturnVisitFragment", "saveItemPostion==" + saveItemPostion);
                                    // All four submit buttons and their notes appear only for the
                                    // latest treatment.
                                    if (position == (i131CheckNum - 1)) {
                                        btn_tab4_tijiao.setVisibility(View.VISIBLE);
                                        btn_tab2_confirm1.setVisibility(View.VISIBLE);
                                        btn_tab3_tijiao.setVisibility(View.VISIBLE);
                                        btn_tab5_confirm.setVisibility(View.VISIBLE);
                                        tv_tab2_shuoming.setVisibility(View.VISIBLE);
                                        tv_tab3_suoming.setVisibility(View.VISIBLE);
                                        tv_tab5_shuoming.setVisibility(View.VISIBLE);
                                        tv_tab4_suoming.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_tab4_tijiao.setVisibility(View.GONE);
                                        btn_tab2_confirm1.setVisibility(View.GONE);
                                        btn_tab3_tijiao.setVisibility(View.GONE);
                                        btn_tab5_confirm.setVisibility(View.GONE);
                                        tv_tab2_shuoming.setVisibility(View.GONE);
                                        tv_tab3_suoming.setVisibility(View.GONE);
                                        tv_tab5_shuoming.setVisibility(View.GONE);
                                        tv_tab4_suoming.setVisibility(View.GONE);
                                    }

                                    if (null != i131List && !i131List.isEmpty() && null != i131List.get(position).getIcmplist() && !i131List.get(position).getIcmplist().isEmpty()) {
                                        // Column 1 with situation 1 shows the stored discharge
                                        // values; otherwise the fields are cleared and enabled for
                                        // input.
                                        if (i131List.get(position).getIcmplist().get(1).getCheckSituation() == 1) {//此检查已经做了
                                            tv_thyroid_date.setText(i131List.get(position).getIcmplist().get(1).getI131TreatmentDate());
                                            edt_dian_jinian.setText(i131List.get(position).getIcmplist().get(1).getIodineDosage());
                                            tv_tab3_dian_date.setText(i131List.get(position).getIcmplist().get(1).getIodineImagingDate());
                                            edt_tab3_dian.setText(i131List.get(position).getIcmplist().get(1).getIodineImagingVal());
                                        } else {//此检查还没做
                                            tv_thyroid_date.setEnabled(true);
                                            edt_dian_jinian.setEnabled(true);
                                            tv_tab3_dian_date.setEnabled(true);
                                            edt_tab3_dian.setEnabled(true);
                                            tv_thyroid_date.setText("");
                                            edt_dian_jinian.setText("");
                                            tv_tab3_dian_date.setText("");
                                            edt_tab3_dian.setText("");
                                        }
                                        // Discharge submit is enabled only for the latest
                                        // treatment whose column 1 situation is 2.
                                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1) && (i131List.get(position).getIcmplist().get(1).getCheckSituation() == 2)) {
                                            btn_tab3_tijiao.setEnabled(true);
                                        } else {
                                            btn_tab3_tijiao.setEnabled(false);
                                        }
                                        // Column 3 follows the same rule for the half-year imaging
                                        // fields.
                                        if (i131List.get(position).getIcmplist().get(3).getCheckSituation() == 1) {
                                            tv_tab4_dian_date.setText(i131List.get(position).getIcmplist().get(3).getIodineImagingDate());
                                            edt_tab4_dian.setText(i131List.get(position).getIcmplist().get(3).getIodineImagingVal());
                                        } else {
                                            btn_tab4_tijiao.setEnabled(true);
                                            tv_tab4_dian_date.setEnabled(true);
                                            edt_tab4_dian.setEnabled(true);
                                            tv_tab4_dian_date.setText("");
                                            edt_tab4_dian.setText("");
                                        }
                                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1) && (i131List.get(position).getIcmplist().get(3).getCheckSituation() == 2)) {
                                            btn_tab4_tijiao.setEnabled(true);
                                        } else {
                                            btn_tab4_tijiao.setEnabled(false);
                                        }
                                    }

                                    // The doctor's suggestion of the selected treatment is shown
                                    // whether or not it has checks.
                                    String doctor = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getDoctorSuggest();
                                    tv_doctor_suggest_text.setText(doctor);
                                    //设置各个按钮的字体颜色
                                    showButtonTextColor(saveItemPostion, Id_I131_2);
                                    showButtonTextColor(saveItemPostion, Id_I131_4);
                                    //tab里边的说明、提交按钮的显示
                                    showSummitGone(0, btn_tab2_confirm1, tv_tab2_shuoming);
                                    showSummitGone(1, btn_tab3_tijiao, tv_tab3_suoming);
                                    showSummitGone(2, btn_tab5_confirm, tv_tab5_shuoming);
                                    showSummitGone(3, btn_tab4_tijiao, tv_tab4_suoming);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                            // Selects the latest treatment by default.
                            id_returnvisit_spinner.setSelection(i131CheckNum - 1, true);//设置默认为最后一行
                        }
                    }
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            protected void onFailure(Response res, HttpException e, int statusCode) {
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 清空数据
     */
    private void cleanI131DataText(int id_I131_2, int saveItemPostion){

        String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATA)){//甲状腺功能
            SettingUtils.setEditor(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "甲状腺功能,数据清空了。。。");
        }
        String HEALTHDATAXCG = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATAXCG)){//血常规
            SettingUtils.setEditor(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "血常规,数据清空了。。。");
        }
        String HEALTHDATAGGN = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATAGGN)){//肝功能
            SettingUtils.setEditor(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "肝功能,数据清空了。。。");
        }
        String HEALTHDATASGN = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATASGN)){//肾功能
            SettingUtils.setEditor(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "肾功能,数据清空了。。。");
        }
        String HEALTHDATAXZ = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATAXZ)){//血脂
            SettingUtils.setEditor(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "血脂,数据清空了。。。");
        }
        String HEALTHDATATNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATATNK)){//T细胞亚群+NK
            SettingUtils.setEditor(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "T细胞亚群+NK,数据清空了。。。");
        }
        String HEALTHDATACT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATACT)){//胸部CT
            SettingUtils.setEditor(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "胸部CT,数据清空了。。。");
        }
        String HEALTHDATACSCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATACSCS)){//彩色超声
            SettingUtils.setEditor(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "甲状腺超声,数据清空了。。。");
        }
        String HEALTHDATATWO = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATATWO)){//2个月甲状腺功能
            SettingUtils.setEditor(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "2个月甲状腺功能,数据清空了。。。");
        }
    }

    /**
     * 标记已录入数据的指标项按钮文字高亮
     * @param saveItemPostion 当前位置
     * @param id_I131_2 抽样检查项(总)编号
     */
    private void showButtonTextColor(int saveItemPostion, int id_I131_2) {
        if(i131CheckNum==saveItemPostion) {//当前位置是最后一次抽测
            String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATAXCG = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATAGGN = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATASGN = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATAXZ = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATATNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATACT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATACSCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATATWO = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion+userId,"");

            if (!TextUtils.isEmpty(HEALTHDATATWO)) {//2个月甲状腺功能
                btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid_2_month.setTextColor(Color.parseColor("#ffffff"));
            }
            if (!TextUtils.isEmpty(HEALTHDATA)) {//甲状腺功能
                if(id_I131_2==Id_I131_2) {
                    btn_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_thyroid.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_thyroid.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATAXCG)) {//血常规
                btn_blood_routine.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_blood_routine.setTextColor(Color.parseColor("#ffffff"));
            }
            if (!TextUtils.isEmpty(HEALTHDATAGGN)) {//肝功能
                if(id_I131_2==Id_I131_2) {
                    btn_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_liver_function.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_liver_function.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATASGN)) {//肾功能
                if(id_I131_2==Id_I131_2) {
                    btn_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_renal_function.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_renal_function.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATAXZ)) {//血脂
                if(id_I131_2==Id_I131_2) {
                    btn_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_blood_fat.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_blood_fat.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATATNK)) {//T细胞亚群+NK
                if(id_I131_2==Id_I131_2) {
                    btn_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_T_cell.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_T_cell.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATACT)) {//胸部CT
                if(id_I131_2==Id_I131_2) {
                    btn_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_CT.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_CT.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATACSCS)) {//甲状腺超声
                if(id_I131_2==Id_I131_2) {
                    btn_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }else{
            btn_thyroid.setBackgroundResource(R.drawable.btn_bg_index);
            btn_thyroid.setTextColor(Color.parseColor("#666666"));
            btn_blood_routine.setBackgroundResource(R.drawable.btn_bg_index);
            btn_blood_routine.setTextColor(Color.parseColor("#666666"));
            btn_liver_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_liver_function.setTextColor(Color.parseColor("#666666"));
            btn_renal_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_renal_function.setTextColor(Color.parseColor("#666666"));
            btn_blood_fat.setBackgroundResource(R.drawable.btn_bg_index);
            btn_blood_fat.setTextColor(Color.parseColor("#666666"));
            btn_T_cell.setBackgroundResource(R.drawable.btn_bg_index);
            btn_T_cell.setTextColor(Color.parseColor("#666666"));
            btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_index);
            btn_thyroid_2_month.setTextColor(Color.parseColor("#666666"));

            btn_tab4_T_cell.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_T_cell.setTextColor(Color.parseColor("#666666"));
            btn_tab4_blood_fat.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_blood_fat.setTextColor(Color.parseColor("#666666"));
            btn_tab4_renal_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_renal_function.setTextColor(Color.parseColor("#666666"));
            btn_tab4_liver_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_liver_function.setTextColor(Color.parseColor("#666666"));
            btn_tab4_thyroid.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_thyroid.setTextColor(Color.parseColor("#666666"));
            btn_CT.setBackgroundResource(R.drawable.btn_bg_index);
            btn_CT.setTextColor(Color.parseColor("#666666"));
            btn_tab4_CT.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_CT.setTextColor(Color.parseColor("#666666"));

            btn_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_index);
            btn_thyroid_linba.setTextColor(Color.parseColor("#666666"));
            btn_tab4_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_thyroid_linba.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 根据抽测项检测情况显示或隐藏提交按钮
     */
    private void showSummitGone(int saveItemPostion,Button btn_tab5_confirm,TextView tv_I13_1_notckname) {
        if(i131CheckNum>0) {//抽测项提取
            if(i131List.isEmpty()==false) {
                //判断本次抽测项是哪个月,并显示提交按钮
                List<Icmplists> mIcmplists = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();//获取抽测项,次数
                if(i131List.size()>1&&i131CheckNum!=id_returnvisit_spinner.getSelectedItemPosition()+1){//多次抽测且所选不是最后一次
                    btn_tab5_confirm.setVisibility(View.GONE);
                    tv_I13_1_notckname.setVisibility(View.GONE);
                }else{
                    if (mIcmplists.isEmpty()==false&&mIcmplists.size()>0) {//如果抽测项不为空
                        int check = mIcmplists.get(saveItemPostion).getCheckSituation();
                        if (check==1) {//检测情况为1时隐藏提交
                            btn_tab5_confirm.setVisibility(View.GONE);
                            tv_I13_1_notckname.setVisibility(View.GONE);
                        }else{
                            btn_tab5_confirm.setVisibility(View.VISIBLE);
                            tv_I13_1_notckname.setVisibility(View.VISIBLE);
                        }

                    }else{//抽测项为空时显示提交
                        btn_tab5_confirm.setVisibility(View.VISIBLE);
                        tv_I13_1_notckname.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if(recheckViewAdapter!=null)
            recheckViewAdapter.notifyDataSetChanged();
    }

    /**
     * 提交第5个月检测项目
     */
    private void summitI131TwoItem(){
        submitNormalAssemblyI131(Id_I131_5);
        if(normalAssemblyMapI131!=null&&normalAssemblyMapI131.size()>0) {
            // Set before the dialog; cancelling it clears the flag again.
            ifDGI131For = true;
            showI131Dialog(R.string.tv_dialog_titles, Id_I131_5);
        }else{
            showInfo("请填写指标后提交");
            setBTNCommitColor(btn_tab5_confirm, true);
        }
    }

    /**
     * 提交项目组
     */
    private void submitNormalAssemblyI131(int id_I131_2){
        if(id_I131_2==Id_I131_2||id_I131_2==Id_I131_5){
            normalAssemblyI131 = new ArrayList<>();//普通指标项
            normalAssemblyMapI131 = new LinkedHashMap<>();
            normalAssemblyI131Mri = new ArrayList<>();//MRI指标项
            normalAssemblyMapI131Mri = new LinkedHashMap<>();
        }else{
            normalAssemblyBNI131 = new ArrayList<>();//普通指标项
            normalAssemblyMapBNI131 = new LinkedHashMap<>();
            normalAssemblyBNI131Mri = new ArrayList<>();//MRI指标项
            normalAssemblyMapBNI131Mri = new LinkedHashMap<>();
        }
        // Example: half-year stage 4 at position 2 reads "LIPIDSDATA" + "4" + "2" + userId.
        String jiaZhuangXian = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId,"");
        String xuechangGui = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId,"");
        String gangongNeng = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        String shenGoneNeng = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        String xueZhi = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId,"");
        String TNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId,"");
        String XiongBCT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId,"");
        String CaiSeCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId,"");
        //普通指标项目
        if (!TextUtils.isEmpty(jiaZhuangXian)) {
            if(id_I131_2==Id_I131_2||id_I131_2==Id_I131_5) {
                normalAssemblyI131.add("item001");
                normalAssemblyMapI131.put("item001", jiaZhuangXian);
            }else {
                normalAssemblyBNI131.add("item001");
                normalAssemblyMapBNI131.put("item001", jiaZhuangXian);
            }
        }
        if (!TextUtils.isEmpty(xuechangGui)) {
            normalAssemblyI131.add("item009");
            normalAssemblyMapI131.put("item009", xuechangGui);
        }
        if (!TextUtils.isEmpty(gangongNeng)) {
            if(id_I131_2==Id_I131_2){
                normalAssemblyI131.add("item007");
                normalAssemblyMapI131.put("item007", gangongNeng);
            }else {
                normalAssemblyBNI131.add("item007");
                normalAssemblyMapBNI131.put("item007", gangongNeng);
            }
        }
        if (!TextUtils.isEmpty(shenGoneNeng)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131.add("item008");
                normalAssemblyMapI131.put("item008", shenGoneNeng);
            }else {
                normalAssemblyBNI131.add("item008");
                normalAssemblyMapBNI131.put("item008", shenGoneNeng);
            }
        }
        if (!TextUtils.isEmpty(xueZhi)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131.add("item013");
                normalAssemblyMapI131.put("item013", xueZhi);
            }else {
                normalAssemblyBNI131.add("item013");
                normalAssemblyMapBNI131.put("item013", xueZhi);
            }
        }
        if (!TextUtils.isEmpty(TNK)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131.add("item014");
                normalAssemblyMapI131.put("item014", TNK);
            }else {
                normalAssemblyBNI131.add("item014");
                normalAssemblyMapBNI131.put("item014", TNK);
            }
        }
        //核磁指标项目
        if (!TextUtils.isEmpty(XiongBCT)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131Mri.add("item010");
                normalAssemblyMapI131Mri.put("item010", XiongBCT);
            }else {
                normalAssemblyBNI131Mri.add("item010");
                normalAssemblyMapBNI131Mri.put("item010", XiongBCT);
            }
        }
        if (!TextUtils.isEmpty(CaiSeCS)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131Mri.add("item011");
                normalAssemblyMapI131Mri.put("item011", CaiSeCS);
            }else {
                normalAssemblyBNI131Mri.add("item011");
                normalAssemblyMapBNI131Mri.put("item011", CaiSeCS);
            }
        }
    }

	/**
	 * 入院复查提交
	 * */
	private void summitI131Ruyuan() {
		submitNormalAssemblyI131(Id_I131_2);
		int sizeNumber = normalAssemblyMapI131
				.size() + normalAssemblyMapI131Mri.size();
		if (i131CheckNum > 0 && !i131List.isEmpty() ) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			if (list != null && !list.isEmpty()) {
				int check = list.get(0).getCheckSituation();
				if (check != 1
						&& i131CheckNum == id_returnvisit_spinner
								.getSelectedItemPosition() + 1) {
					if (sizeNumber == 8) {
						showI131Dialog(R.string.tv_dialog_titles, Id_I131_2);
					} else if (sizeNumber < 8 && sizeNumber > 0) {
						showI131Dialog(R.string.tv_dialog_message, Id_I131_2);
					} else if (sizeNumber == 0) {
						showInfo("请填写需要复查的项目!");
						setBTNCommitColor(btn_tab2_confirm1, true);
					}
				}
			} else if (i131CheckNum == id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				if (sizeNumber == 8) {
					showI131Dialog(R.string.tv_dialog_titles, Id_I131_2);
				} else if (sizeNumber < 8 && sizeNumber > 0) {
					showI131Dialog(R.string.tv_dialog_message, Id_I131_2);
				} else if (sizeNumber == 0) {
					showInfo("请填写需要复查的项目!");
					setBTNCommitColor(btn_tab2_confirm1, true);
				}
			}
		}
	}

	/**
	 * 半年复查
	 * */
	private void summitI131BanNian() {
		submitNormalAssemblyI131(Id_I131_4);
		int sizeNumber = normalAssemblyMapBNI131
				.size() + normalAssemblyMapBNI131Mri.size();
		if (i131CheckNum > 0 && !i131List.isEmpty() ) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			if (list != null && !list.isEmpty()) {
				int check = list.get(3).getCheckSituation();
				if (check != 1
						&& i131CheckNum == id_returnvisit_spinner
								.getSelectedItemPosition() + 1) {
					iodineImagingDateStr2 = tv_tab4_dian_date
							.getText().toString().trim();
					iodineImagingVal2 = edt_tab4_dian
							.getText().toString().trim();
					// Example: 7 drafts with both imaging fields filled open the full-data dialog;
					// 7 drafts with the date missing skip it.
					if ((sizeNumber == 7 && !TextUtils
							.isEmpty(iodineImagingDateStr2) && !TextUtils
							.isEmpty(iodineImagingVal2))) {
						showI131Dialog(R.string.tv_dialog_titles, Id_I131_4);
					} else if ((sizeNumber < 7 && sizeNumber != 0)
							|| (sizeNumber == 0
									&& (!TextUtils
											.isEmpty(iodineImagingDateStr2) || !TextUtils
										.isEmpty(iodineImagingVal2)))) {
						// Any count from 1 to 6 reaches this branch before the imaging check
						// below.
						showI131Dialog(R.string.tv_dialog_message, Id_I131_4);
					} else if (sizeNumber == 0
							&& TextUtils.isEmpty(iodineImagingDateStr2)
							&& TextUtils.isEmpty(iodineImagingVal2)) {
						showInfo("请填写需要复查的项目!");
						setBTNCommitColor(btn_tab4_tijiao, true);
					} else if (sizeNumber > 0
							&& (TextUtils.isEmpty(iodineImagingDateStr2) || TextUtils
									.isEmpty(iodineImagingVal2))) {
						// Since every smaller non-zero count is taken above, this reminder is
						// reached only when all seven drafts exist but an imaging field is blank.
						showInfo("服碘后全身碘显像还没有填写！");
						setBTNCommitColor(btn_tab4_tijiao, true);
					}
				}
			} else if (i131CheckNum == id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				iodineImagingDateStr2 = tv_tab4_dian_date
						.getText().toString().trim();
				iodineImagingVal2 = edt_tab4_dian.getText()
						.toString().trim();
				if ((sizeNumber == 7 && !TextUtils
						.isEmpty(iodineImagingDateStr2) && !TextUtils
						.isEmpty(iodineImagingVal2))) {
					showI131Dialog(R.string.tv_dialog_titles, Id_I131_4);
				} else if ((sizeNumber < 7 && sizeNumber != 0)
						|| (sizeNumber == 0
								&& (!TextUtils.isEmpty(iodineImagingDateStr2) || !TextUtils
									.isEmpty(iodineImagingVal2)))) {
					showI131Dialog(R.string.tv_dialog_message, Id_I131_4);
				} else if (sizeNumber == 0
						&& TextUtils.isEmpty(iodineImagingDateStr2)
						&& TextUtils.isEmpty(iodineImagingVal2)) {
					showInfo("请填写需要复查的项目!");
					setBTNCommitColor(btn_tab4_tijiao, true);
				} else if (sizeNumber > 0
						&& (TextUtils.isEmpty(iodineImagingDateStr2) || TextUtils
								.isEmpty(iodineImagingVal2))) {
					showInfo("服碘后全身碘显像还没有填写！");
					setBTNCommitColor(btn_tab4_tijiao, true);
				}
			}
		}
	}

	/**
	 * 设置提交按钮的风格
	 */
	private void setBTNCommitColor(Button btn, boolean state) {
		if (state) {
			btn.setBackgroundResource(R.drawable.btn_background);
			btn.setTextColor(getResources().getColor(R.color.yello));
		} else {
			btn.setBackgroundResource(R.drawable.btn_background_gray);
			btn.setTextColor(getResources().getColor(R.color.white));
		}
		btn.setClickable(state);
	}

	/**
	 * I131出院后提交数据
	 * */
	private void summitI131ChuanYuan() {
		if (i131CheckNum > 0 && !i131List.isEmpty()) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			if (list != null && !list.isEmpty()) {
				int check = list.get(1).getCheckSituation();
				if (check != 1
						&& i131CheckNum == id_returnvisit_spinner
								.getSelectedItemPosition() + 1) {
					treatmentDateStr = tv_thyroid_date.getText()
							.toString().trim();
					iodineDosage = edt_dian_jinian.getText()
							.toString().trim();
					iodineImagingDateStr = tv_tab3_dian_date
							.getText().toString().trim();
					iodineImagingVal = edt_tab3_dian.getText()
							.toString().trim();
					if (TextUtils.isEmpty(treatmentDateStr)
							&& TextUtils.isEmpty(iodineDosage)
							&& TextUtils.isEmpty(iodineImagingDateStr)
							&& TextUtils.isEmpty(iodineImagingVal)) {
						showInfo("请填写I131出院后检查指标的数据!");
						setBTNCommitColor(btn_tab3_tijiao, true);
					} else if (!TextUtils.isEmpty(treatmentDateStr)
							&& !TextUtils.isEmpty(iodineDosage)
							&& !TextUtils.isEmpty(iodineImagingDateStr)
							&& !TextUtils.isEmpty(iodineImagingVal)) {
						showI131Dialog(R.string.tv_dialog_titles, Id_I131_3);
					} else {
						showI131Dialog(R.string.tv_dialog_message, Id_I131_3);
					}
				}
			} else if (i131CheckNum == id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				treatmentDateStr = tv_thyroid_date.getText()
						.toString().trim();
				iodineDosage = edt_dian_jinian.getText().toString()
						.trim();
				iodineImagingDateStr = tv_tab3_dian_date.getText()
						.toString().trim();
				iodineImagingVal = edt_tab3_dian.getText().toString().trim();
				if (TextUtils.isEmpty(treatmentDateStr)
						&& TextUtils.isEmpty(iodineDosage)
						&& TextUtils.isEmpty(iodineImagingDateStr)
						&& TextUtils.isEmpty(iodineImagingVal)) {
					showInfo("请填写I131出院后检查指标的数据!");
					setBTNCommitColor(btn_tab3_tijiao, true);
				} else if (!TextUtils.isEmpty(treatmentDateStr)
						&& !TextUtils.isEmpty(iodineDosage)
						&& !TextUtils.isEmpty(iodineImagingDateStr)
						&& !TextUtils.isEmpty(iodineImagingVal)) {
					showI131Dialog(R.string.tv_dialog_titles, Id_I131_3);
				} else {
					showI131Dialog(R.string.tv_dialog_message, Id_I131_3);
				}
			}
		}
	}

	/**
	 * I131 dialog
	 */
	private void showI131Dialog(int message, final int userStageId) {
		myDialog = new Dialog(getActivity(), R.style.MyDialog);
		myDialog.setContentView(R.layout.submit_data_dialog);
		myDialog.setCancelable(false);
		myDialog.show();
		TextView dialog_title = (TextView) myDialog
				.findViewById(R.id.tv_message);
		dialog_title.setText(message);

		myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						// The stage codes are compared when the user taps, so the values set by
						// the last getI131Data apply.
						if (userStageId == Id_I131_2) {
							if (dialogI131_2 == null) {
								dialogI131_2 = DialogUtils.createLoadingDialog(
										getActivity(), "提交数据...");
								dialogI131_2.setCancelable(false);
								dialogI131_2.show();
							}
							changeI131LL = Id_I131_2;
							submitNormalI131(Id_I131_2);
						} else if (userStageId == Id_I131_3) {
							dataCommit(Id_I131_3, treatmentDateStr,
									iodineDosage, iodineImagingDateStr,
									iodineImagingVal, false);
						} else if (userStageId == Id_I131_4) {
							if (dialogI131_2 == null) {
								dialogI131_2 = DialogUtils.createLoadingDialog(
										getActivity(), "提交数据...");
								dialogI131_2.setCancelable(false);
								dialogI131_2.show();
							}
							changeI131LL = Id_I131_4;
							// The half-year stage has no treatment date or dose, so empty strings
							// are sent for them.
							dataCommit(Id_I131_4, "", "",
									iodineImagingDateStr2, iodineImagingVal2,
									true);
						} else if (userStageId == Id_I131_5) {
							if (dialogI131_2 == null) {
								dialogI131_2 = DialogUtils.createLoadingDialog(
										getActivity(), "提交数据...");
								dialogI131_2.setCancelable(false);
								dialogI131_2.show();
							}
							changeI131LL = Id_I131_5;
							submitNormalI131(Id_I131_5);
						}
					}
				});
		myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						ifDGI131For = false;
						if (userStageId == Id_I131_4) {
							setBTNCommitColor(btn_tab4_tijiao, true);
						} else if (userStageId == Id_I131_5) {
							setBTNCommitColor(btn_tab5_confirm, true);
						} else if (userStageId == Id_I131_3) {
							setBTNCommitColor(btn_tab3_tijiao, true);
						} else if (userStageId == Id_I131_2) {
							setBTNCommitColor(btn_tab2_confirm1, true);
						}
					}
				});
	}

	/**
	 * 数据提交
	 *
	 */
	private void dataCommit(final int tusrId, String treatmentDateStr,
			String iodineDosage, String iodineImagingDateStr,
			String iodineImagingVal, final boolean isSubmitNormal) {
		// Created only when no iodine request dialog is showing.
		if (dialogI131 == null) {
			dialogI131 = DialogUtils.createLoadingDialog(getActivity(),
					"提交数据...");
			dialogI131.setCancelable(false);
			dialogI131.show();
		}
		I131Data i131Data = new I131Data();
		i131Data.setI131_type(tusrId);
		i131Data.setI131_cure_id(i131List
				.get(id_returnvisit_spinner.getSelectedItemPosition())
				.getId());
		i131Data.setIodine_dosage(iodineDosage);
		i131Data.setIodine_imaging_date(iodineImagingDateStr);
		i131Data.setIodine_imaging_val(iodineImagingVal);
		i131Data.setTreatment_date(treatmentDateStr);
		String str = JSON.toJSONString(i131Data);

		Request req = new Request("http://service.example/p/tt/manage/process/indexdatacommit")
				.setMethod(HttpMethod.Post).addParam("user_id", userId)
				.addParam("type", "4").addParam("item_id", "item015")
				.addParam("i131_data", str)
				.addParam("i131_type", tusrId + "")
				.addParam("i131_cure_id",
						i131List
								.get(id_returnvisit_spinner
										.getSelectedItemPosition()).getId()
								+ "");
		LogUtil.e("ReturnVisitFragment", "碘显像指标数据提交======" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				if (dialogI131 != null) {
					dialogI131.dismiss();
					dialogI131 = null;
				}
				LogUtil.e("ReturnVisitFragment", "onSuccess---" + res.getString());
				// Only after the imaging data is stored does the half-year upload chain start.
				if (tusrId == Id_I131_4) {
					submitNormalI131(Id_I131_4);
				}
				if (tusrId == Id_I131_3) {
					getI131Data();
					showInfo("提交成功");
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Any stage other than half-year re-enables the discharge button.
				if (tusrId == Id_I131_4) {
					setBTNCommitColor(btn_tab4_tijiao, true);
				} else {
					setBTNCommitColor(btn_tab3_tijiao, true);
				}
				if (dialogI131 != null) {
					dialogI131.dismiss();
					dialogI131 = null;
				}
				if (res.getString() != null) {
					try {
						String msg = (new org.json.JSONObject(res.getString())
								.getString("msg"));
						if (!TextUtils.isEmpty(msg)) {
							showInfo(msg);
						}
					} catch (JSONException e1) {
						// When the body is not JSON, the original request error goes to
						// handleError.
						handleError(e);
						e1.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Picker callback; only id 0 is handled, and ifclick, set when the picker opened, chooses
	 * which date view gets the text.
	 */
	@Override
	public void result(int id, String data) {
		switch (id) {
		case 0:
			if (ifclick == 1) {
				tv_thyroid_date.setText(data);
			} else if (ifclick == 2) {
				tv_tab3_dian_date.setText(data);
			} else if (ifclick == 3) {
				tv_tab4_dian_date.setText(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Decides how an I131 item button opens. An earlier treatment, when several exist, opens the
	 * stored record in WebActivity; a treatment with no checks opens the entry screen; otherwise
	 * the check at column checkSiutation opens the web record when its situation is 1 and the
	 * entry screen when not. Nothing happens before treatments load.
	 */
	private void checkItemDisplay(int checkSiutation, String ItemName,
			Class className, int i131type, String itemId, int tusrId) {
		if (i131CheckNum > 0 && !i131List.isEmpty() ) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			// Example: with 3 treatments and position 0 selected, 3 is not 0+1, so the read-only
			// web record opens.
			if (i131List.size() > 1 && i131CheckNum != id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				String URLString = "http://service.example"
						+ "/thadmin/check_record/app/viewItem?userid="
						+ userId
						+ "&itemId="
						+ itemId
						+ "&i131CureId="
						+ i131List
								.get(id_returnvisit_spinner
										.getSelectedItemPosition()).getId()
						+ "&i131Type=" + i131type;
				startActivity(
						new Intent(getActivity(), WebActivity.class)
								.putExtra("URL", URLString));
			} else if (list == null || list.isEmpty() || list.size() <= 0) {
				// Request code 902, with the stage code and one-based position as strings so the
				// entry screen can build the same draft key the submit code reads.
				startActivityForResult(
						new Intent(getActivity(), className)
								.putExtra("tusrId", tusrId + "")
								.putExtra("ItemName", ItemName)
								.putExtra("userId", userId)
								.putExtra("saveItemPostion",
										saveItemPostion + "")
								.putExtra("itemId", itemId), 902);
			} else {
				int check = list.get(checkSiutation).getCheckSituation();
				if (check == 1) {
					String URLString = "http://service.example"
							+ "/thadmin/check_record/app/viewItem?userid="
							+ userId
							+ "&itemId="
							+ itemId
							+ "&i131CureId="
							+ i131List
									.get(id_returnvisit_spinner
											.getSelectedItemPosition()).getId()
							+ "&i131Type=" + i131type;
					startActivity(new Intent(getActivity(),
							WebActivity.class).putExtra("URL", URLString));
				} else {
					startActivityForResult((new Intent(
							getActivity(),
							className)).putExtra("tusrId", tusrId + "")
							.putExtra("ItemName", ItemName)
							.putExtra("userId", userId)
							.putExtra("saveItemPostion", saveItemPostion + "")
							.putExtra("itemId", itemId), 902);
				}
			}
		}

	}

	/**
	 * Reloads plans and treatments; the refresh indicator is stopped by getI131Data's callbacks.
	 */
	@Override
	public void onRefresh() {
		getData();
	}

	/**
	 * True when either MainActivity flag is set or either membership preference read in findViews
	 * is non-empty. Those preferences are not reread, so a change after the view was created is
	 * not seen here.
	 */
	public boolean isYearCombo() {
		return (MainActivity.statusFlag
				|| !TextUtils.isEmpty(isYearUser)
				|| !TextUtils.isEmpty(isYearFree) || MainActivity.statusIsFree)
				? true : false;
	}

}
