/*
 * Shows a patient's follow-up visit plan and, for I131 treatment rounds, a spinner of rounds with
 * four stage panels, and uploads the check data the user entered on separate data-entry screens.
 * That data lives in shared preferences under an item key followed by a stage number (0 for the
 * follow-up plan, other numbers for the I131 stages), and this fragment reads those keys to colour
 * buttons, count filled items and build uploads. getData fetches the plan, then getI131Data
 * fetches the rounds while initButtonColor, setButtonColor and initTextViewValue prepare the
 * panels. Submitting runs a chain: submitNormal uploads index items one at a time, onUploadDone
 * advances the counters and calls back in, submitMri then handles the imaging items, and the
 * chain's end may clear cached data and reload through getData.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.weldator.customer_thyroid.bean.I131Data;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.bean.SubsequentVisitBean;
import com.weldator.customer_thyroid.bean.checkItem;
import com.weldator.customer_thyroid.bean.nextStagePlan;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.TextEntryActivity;
import com.weldator.customer_thyroid.ui.activity.WebActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.BloodRoutineDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.BoneDensityDatasActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.BoneScanDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.CTDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.ColorUltrasoundDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.HeSuScanActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.LipidsDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.LiverFunctionDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.MRIDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.MedullaryCarcinomaDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.MentalHealthActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.MoleculaDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.OtherDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.ParathyroidDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.RenalFunctionDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.STDDataActivity;
import com.weldator.customer_thyroid.ui.activity.dataDubmit.ThyroidDataActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

//复诊提醒：复诊+检查项

public class ReturnvisitRemindFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult,
        UploadUtil.OnUploadProcessListener {
    protected static final String TAG = ReturnvisitRemindFragment.class.getSimpleName();


    /**
     * Loading dialog shared by every submit path. Each path creates it only while it is null, and
     * the end of a chain or a failed upload dismisses it and sets it back to null so the next
     * submit can show a new one.
     */
    private Dialog dialog;
    /**
     * Shared HTTP client obtained in findViews and passed to every asyncExcutor call in this
     * fragment.
     */
    private CustomHttpClient client;
    private GridView gridView;
    private TextView tv_date;
    private Button btn_tab1_confirm;
    private TextView tv_thyroid_date;
    private ScrollView sv_returnvisit_remind;
    private LinearLayout ll_loading;
    private LinearLayout ll_network;
    private Button btn_tab2_confirm1;
    private RelativeLayout ll_tab1;
    private LinearLayout ll_tab2, ll_tab3, ll_tab4;
    private TextView edt_dian_jinian, edt_tab3_dian, edt_tab4_dian;
    private RelativeLayout rl_tab5;

    private String userId;
    /**
     * Today's date as yyyy-MM-dd. It is set only in findViews, so every picker opened later starts
     * on the day the view was created.
     */
    private String day;
    private SelectBirthday date;
    /**
     * Which text view the next picker result fills: 1 the treatment date, 2 the tab-three imaging
     * date, 3 the tab-four imaging date. It is set just before a picker opens and read in
     * result().
     */
    private int ifclick = 0;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private List<checkItem> checkItems = new ArrayList<>();
    private List<checkItem> monthCheckItems = new ArrayList<>();
    /**
     * Plan items from the last getData response. btn_tab1_confirm counts them and onResume
     * re-scans them, so they must hold fresh data before either runs.
     */
    private List<nextStagePlan> nextStagePlans = new ArrayList<>();

    boolean tab3_tijiaos = false;
    /**
     * Set to 1 once a grid item is opened; from then on every onResume re-scans the plan for newly
     * cached data. onResume also has a branch for 2, which re-scans with Id_I131_5.
     */
    int ifCheckItem = 0;

    /**
     * Receiver created by registerRefreshBrocastReceiver and kept in a field so it stays reachable
     * while registered with the activity.
     */
    private RefreshBrocastReceiver refresh;

    /**
     * Grid adapter over nextStagePlans. initCheckItems and onResume notify it after changing
     * items' commit state, and onDestroy drops it.
     */
    private GridViewAdapter enGridView;
    private GridView gv_i131_5;
    private GridViewAdapter mAdapterI131;

    private LinearLayout rl_I131;
    private int currPage;
    private int items;
    private int ttId;
    private int tusrId;

    private TextView btn_thyroid, btn_blood_routine, btn_liver_function, btn_renal_function, btn_blood_fat, btn_T_cell, btn_CT, btn_thyroid_linba,
            btn_thyroid_2_month,
            btn_tab4_thyroid, btn_tab4_liver_function, btn_tab4_T_cell,
            btn_tab4_renal_function, btn_tab4_blood_fat, btn_tab4_CT, btn_tab4_thyroid_linba;
    private Spinner id_returnvisit_spinner;
    private ArrayAdapter<String> spinnerAdapter;
    private Button btn_tab3_tijiao, btn_tab4_tijiao, btn_tab5_confirm;
    private TextView tv_tab3_dian_date, tv_tab4_dian_date;
    /**
     * Set true when the last round is selected or when a round arrives without entries, and false
     * when an earlier round is selected.
     */
    private boolean isI131Last = false;

    private int temp = 0;

    private TextView tv_doctor_suggest_text;
    /**
     * One entry per I131 round in server order. Spinner position N maps to index N, and the last
     * index is the only round whose panels can still be edited.
     */
    private List<I131Timeslist> i131List = new ArrayList<I131Timeslist>();
    private List<Icmplists> icmpList = new ArrayList<Icmplists>();
    private List<String> spinnerList = new ArrayList<String>();
    /**
     * Number of rounds from the last getI131Data response. Tests of the form i131CheckNum ==
     * position + 1 check whether the selected round is the last one. Example: with 3 rounds,
     * position 2 gives 3 == 3, so editing is allowed.
     */
    private int i131CheckNum;
    /**
     * Stage numbers appended to preference keys and sent as i131_type: 0 is the follow-up plan and
     * the other four name the I131 stages. Example: the thyroid key for the first I131 stage is
     * THYROIDDATA plus 1, giving THYROIDDATA1. The switch in getI131Data writes each field the
     * same value it starts with, so these keys stay as listed here.
     */
    private int Id_TSH = 0;
    private int Id_I131_2 = 1;
    private int Id_I131_3 = 2;
    private int Id_I131_4 = 4;
    private int Id_I131_5 = 3;
    boolean ifCommit_thyroid = false;
    boolean ifCommit_blood_routine = false;
    boolean ifCommit_liver_function = false;
    boolean ifCommit_renal_function = false;
    boolean ifCommit_blood_fat = false;
    boolean ifCommit_T_cell = false;
    boolean ifCommit_CT = false;
    boolean ifCommit_thyroid_linba = false;
    boolean ifCommit_tab4_thyroid = false;
    boolean ifCommit_tab4_liver_function = false;
    boolean ifCommit_tab4_T_cell = false;
    boolean ifCommit_tab4_renal_function = false;
    boolean ifCommit_tab4_blood_fat = false;
    boolean ifCommit_tab4_CT = false;
    boolean ifCommit_tab4_thyroid_linba = false;
    /**
     * Tab-three values captured when its submit button is pressed. The confirm button in
     * showI131Dialog reads them later and passes them to dataCommit.
     */
    private String treatmentDateStr;
    private String iodineDosage;
    private String iodineImagingDateStr;
    private String iodineImagingVal;
    /**
     * Tab-four imaging date and value, captured on btn_tab4_tijiao and sent through dataCommit for
     * Id_I131_4.
     */
    private String iodineImagingDateStr2;
    private String iodineImagingVal2;
    boolean tab1_confirm = false;
    boolean tab2_confirm1 = false;    //提交过了
    /**
     * Set when the tab-three data is confirmed. After a successful upload it is stored under
     * tab3Tijiao plus Id_I131_3.
     */
    boolean tab3_tijiao = false;    //提交过了
    boolean tab4_tijiao = false;
    boolean tab5_tijiao = false;
    /**
     * mriCount is the position in the imaging list during the submit chain. setButtonColor
     * recomputes T2count and T4count as the number of cached keys for Id_I131_2 and Id_I131_4.
     * With six index keys and two imaging keys, each count can reach 8.
     */
    private int shaomiaoCount, mriCount, T2count, T4count;
    private Button btn_network;
    private TextView tv_network;
    private boolean ifTwo;
    /**
     * Fixed key lists for the I131 stage panels, filled by initButtonColor with six index keys and
     * two imaging keys.
     */
    private ArrayList<String> spsIndex, spsMri;
    private ArrayList<String> spssaomiao = new ArrayList<String>();
    private String spswMolecula = null;
    /**
     * Keys of the follow-up plan items. initCheckItems splits them into index keys and imaging
     * keys (CT, colour ultrasound, MRI), and showDialog submits them with Id_TSH.
     */
    private ArrayList<String> reviewIndex = new ArrayList<String>();
    private ArrayList<String> reviewMri = new ArrayList<String>();
    private ArrayList<String> reviewSaomiao = new ArrayList<String>();
    private ArrayList<String> monthIndex = new ArrayList<String>();
    private ArrayList<String> monthMri = new ArrayList<String>();
    private ArrayList<String> monthSaomiao = new ArrayList<String>();
    private String reviewMolecula = null;
    private String monthMolecula = null;
    /**
     * Position in the index list during the submit chain. submitNormal advances it when an item
     * has nothing cached, onUploadDone advances it after an upload, and it is reset to 0 when the
     * chain moves to imaging or finishes.
     */
    private int indexCount;
    private Dialog myDialog;
    /**
     * Set when the two-month data screen returns result code 444. btn_tab5_confirm refuses to
     * submit until it is true, and a successful two-month upload clears it.
     */
    private boolean is2MonthCommit = false;  //是否检查完2个月恢复指标
    /**
     * Stage number of the chain in progress, so onUploadDone can call submitNormal and submitMri
     * with the stage the chain started with.
     */
    private int allSubmitTuserID;
    /**
     * True while the pending upload belongs to the index phase. onUploadDone uses it to decide
     * whether to advance indexCount or mriCount.
     */
    private boolean isNormal = false;
    /**
     * These flags record which kind of submit started the chain: the follow-up plan, the two-month
     * thyroid upload, the first stage, or the tab-four stage. The chain's end checks isFuJian,
     * isI131Type1 and isI131Type4 in that order to pick the delData call. onUploadDone checks
     * isI131For2 before anything else.
     */
    private boolean isFuJian = false;
    private boolean isI131For2 = false;
    private boolean isI131Type1 = false;
    private boolean isI131Type4 = false;
    /**
     * Running union of the lists passed to submitNormal, with duplicates dropped. onUploadDone
     * walks these lists, not the ones given to the first call.
     */
    private List<String> normalItemList = new ArrayList<String>();
    private List<String> mriItemList = new ArrayList<String>();
    /**
     * Hint shown when there is no plan to display.
     */
    private TextView tv_remind_hint;
    private UploadUtil uploadUtil;
    /**
     * Maps an item key plus stage number to the button that shows it. initButtonColor builds it
     * and setButtonColor uses it to colour buttons.
     */
    private HashMap<String, TextView> buttonMap;

    @Override
    protected void findViews(View view) {
        // Created here rather than at declaration, so initButtonColor can always clear and refill
        // them.
        spsIndex = new ArrayList<String>();
        spsMri = new ArrayList<String>();
        sv_returnvisit_remind = (ScrollView) view.findViewById(R.id.sv_returnvisit_remind);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
        btn_network = (Button) view.findViewById(R.id.btn_network);
        tv_network = (TextView) view.findViewById(R.id.tv_network);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        btn_tab1_confirm = (Button) view.findViewById(R.id.btn_tab1_confirm);
        btn_tab2_confirm1 = (Button) view.findViewById(R.id.btn_tab2_confirm1);
        ll_tab1 = (RelativeLayout) view.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) view.findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) view.findViewById(R.id.ll_tab3);
        ll_tab4 = (LinearLayout) view.findViewById(R.id.ll_tab4);
        rl_tab5 = (RelativeLayout) view.findViewById(R.id.rl_tab5);
        tv_thyroid_date = (TextView) view.findViewById(R.id.tv_thyroid_date);
        tv_tab3_dian_date = (TextView) view.findViewById(R.id.tv_tab3_dian_date);
        tv_tab4_dian_date = (TextView) view.findViewById(R.id.tv_tab4_dian_date);
        btn_thyroid = (TextView) view.findViewById(R.id.btn_thyroid);
        btn_blood_routine = (TextView) view.findViewById(R.id.btn_blood_routine);
        btn_liver_function = (TextView) view.findViewById(R.id.btn_liver_function);
        btn_renal_function = (TextView) view.findViewById(R.id.btn_renal_function);
        btn_blood_fat = (TextView) view.findViewById(R.id.btn_blood_fat);
        btn_T_cell = (TextView) view.findViewById(R.id.btn_T_cell);
        btn_CT = (TextView) view.findViewById(R.id.btn_CT);
        btn_thyroid_linba = (TextView) view.findViewById(R.id.btn_thyroid_linba);
        btn_thyroid_2_month = (TextView) view.findViewById(R.id.btn_thyroid_2_month);
        btn_tab4_thyroid = (TextView) view.findViewById(R.id.btn_tab4_thyroid);
        btn_tab4_liver_function = (TextView) view.findViewById(R.id.btn_tab4_liver_function);
        btn_tab4_T_cell = (TextView) view.findViewById(R.id.btn_tab4_T_cell);
        btn_tab4_renal_function = (TextView) view.findViewById(R.id.btn_tab4_renal_function);
        btn_tab4_blood_fat = (TextView) view.findViewById(R.id.btn_tab4_blood_fat);
        btn_tab4_CT = (TextView) view.findViewById(R.id.btn_tab4_CT);
        btn_tab4_thyroid_linba = (TextView) view.findViewById(R.id.btn_tab4_thyroid_linba);
        btn_tab3_tijiao = (Button) view.findViewById(R.id.btn_tab3_tijiao);
        btn_tab4_tijiao = (Button) view.findViewById(R.id.btn_tab4_tijiao);

        btn_tab5_confirm = (Button) view.findViewById(R.id.btn_tab5_confirm);
        edt_dian_jinian = (TextView) view.findViewById(R.id.edt_dian_jinian);
        edt_tab3_dian = (TextView) view.findViewById(R.id.edt_tab3_dian);
        edt_tab4_dian = (TextView) view.findViewById(R.id.edt_tab4_dian);
        tv_remind_hint = (TextView) view.findViewById(R.id.tv_remind_hint);
        day = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        client = CustomHttpClient.getInstance(getActivity());
        gridView = (GridView) view.findViewById(R.id.gridview);
        rl_I131 = (LinearLayout) view.findViewById(R.id.rl_I131);
        id_returnvisit_spinner = (Spinner) view.findViewById(R.id.id_returnvisit_spinner);
        tv_doctor_suggest_text = (TextView) view.findViewById(R.id.tv_doctor_suggest_text);
    }

    /**
     * Listens on the host activity for Constants.REFRESH, so another screen can make this fragment
     * reload its plan and rounds.
     */
    private void registerRefreshBrocastReceiver() {
        refresh = new RefreshBrocastReceiver();
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction(Constants.REFRESH);
        getActivity().registerReceiver(refresh, filter);
    }

    private class RefreshBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads through getData only for the REFRESH action the filter was built with.
            if (Constants.REFRESH.equals(intent.getAction())) {
                getData();
            }
        }
    }

    @Override
    protected void setListener() {

        // Every date field, text field, item button and submit button gets this fragment as click
        // listener; onKeyEv switches on the same ids.
        tv_thyroid_date.setOnClickListener(this);
        tv_tab3_dian_date.setOnClickListener(this);
        tv_tab4_dian_date.setOnClickListener(this);

        edt_dian_jinian.setOnClickListener(this);
        edt_tab3_dian.setOnClickListener(this);
        edt_tab4_dian.setOnClickListener(this);

        btn_thyroid_2_month.setOnClickListener(this);
        btn_thyroid.setOnClickListener(this);
        btn_blood_routine.setOnClickListener(this);
        btn_liver_function.setOnClickListener(this);
        btn_renal_function.setOnClickListener(this);
        btn_blood_fat.setOnClickListener(this);
        btn_T_cell.setOnClickListener(this);
        btn_CT.setOnClickListener(this);
        btn_thyroid_linba.setOnClickListener(this);
        btn_tab4_thyroid.setOnClickListener(this);
        btn_tab4_liver_function.setOnClickListener(this);
        btn_tab4_T_cell.setOnClickListener(this);
        btn_tab4_renal_function.setOnClickListener(this);
        btn_tab4_blood_fat.setOnClickListener(this);
        btn_tab4_CT.setOnClickListener(this);
        btn_tab4_thyroid_linba.setOnClickListener(this);

        btn_tab1_confirm.setOnClickListener(this);
        btn_tab2_confirm1.setOnClickListener(this);
        btn_tab3_tijiao.setOnClickListener(this);
        btn_tab4_tijiao.setOnClickListener(this);

        btn_tab5_confirm.setOnClickListener(this);
        btn_network.setOnClickListener(this);
    }

    /**
     * Reloads the follow-up plan and then the I131 rounds, showing the loading panel until the
     * first response and the retry panel on failure. It also makes this fragment the upload
     * listener, so upload replies after a reload arrive in onUploadDone. It runs again after each
     * finished submit, from the retry button and from the refresh receiver.
     */
    @Override
    protected void getData() {
        uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        sv_returnvisit_remind.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        ll_network.setVisibility(View.GONE);

        // The user id stored in preferences is sent with both requests; an empty id is still sent.
        userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
        LogUtil.e(TAG, "onSuccess---ttId = " + ttId + "tusrId = " + tusrId);
        // Posts userid and flag 2; the reply is mapped onto SubsequentVisitBean by the model
        // handler.
        final Request req = new Request("https://service.example/p/tt/manage/process/queryRecheckPlan").setMethod(HttpMethod.Post).addParam("userid", "" +
                userId).addParam("flag", "2");

        LogUtil.e(TAG, "复诊管理请求---" + req);

        asyncExcutor.execute(client, req, SubsequentVisitBean.class, new HttpModelHandler<SubsequentVisitBean>() {
            @Override
            protected void onSuccess(SubsequentVisitBean data, Response res) {
                LogUtil.e(TAG, "复诊管理返回值==" + res.getString());
                // The content is shown first; the branches below hide it again when there is no
                // plan.
                sv_returnvisit_remind.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
                ll_network.setVisibility(View.GONE);
                if (data != null) {
                    nextStagePlans = data.getNextStagePlan();
                    // mg_sc chooses the layout below. A value of 2 or 3 hides the I131 panel and
                    // spinner, 1 shows them, and any other value hides every tab and shows the
                    // hint.
                    final int mg_sc = data.getMg_sc(); //1是I131
                    if (nextStagePlans != null && nextStagePlans.size() > 0) {
                        // getList runs before the mg_sc branch, so the branch decides ll_tab1's
                        // final visibility.
                        getList(nextStagePlans, temp);
                    } else {
                        //为0时,第一个不显示。其他的正常显示、
                        sv_returnvisit_remind.setVisibility(View.GONE);
                        ll_tab1.setVisibility(View.GONE);
                        tv_remind_hint.setVisibility(View.VISIBLE);
                    }
                    if (mg_sc == 3 || mg_sc == 2) {
                        rl_I131.setVisibility(View.GONE);
                        id_returnvisit_spinner.setVisibility(View.GONE);
                        if (nextStagePlans != null && nextStagePlans.size() > 0) {
                            ll_tab1.setVisibility(View.VISIBLE);
                        } else {
                            sv_returnvisit_remind.setVisibility(View.GONE);
                            ll_tab1.setVisibility(View.GONE);
                            tv_remind_hint.setVisibility(View.VISIBLE);
                        }
                    } else if (mg_sc == 1) {
                        // For I131 patients the spinner and I131 panel stay visible even without a
                        // plan; only the plan content is hidden.
                        id_returnvisit_spinner.setVisibility(View.VISIBLE);
                        if (nextStagePlans != null && nextStagePlans.size() > 0) {

                        } else {
                            sv_returnvisit_remind.setVisibility(View.GONE);
                            ll_tab1.setVisibility(View.GONE);
                        }
                        rl_I131.setVisibility(View.VISIBLE);
                    } else {
                        // Any other mg_sc hides all five tabs and the spinner, leaving only the
                        // hint.
                        ll_tab1.setVisibility(View.GONE);
                        ll_tab2.setVisibility(View.GONE);
                        ll_tab3.setVisibility(View.GONE);
                        ll_tab4.setVisibility(View.GONE);
                        rl_tab5.setVisibility(View.GONE);
                        id_returnvisit_spinner.setVisibility(View.GONE);
                        tv_remind_hint.setVisibility(View.VISIBLE);
                    }
                }
                // These run even when data is null. initButtonColor must come before
                // setButtonColor, which iterates spsIndex and spsMri and looks buttons up in
                // buttonMap. getI131Data only starts a request, so the spinner and round panels
                // are filled later.
                getI131Data();
                initButtonColor();
                setButtonColor();
                initTextViewValue();

            }

            @Override
            protected void onFailure(HttpException e, Response res, int status) {
                // The retry panel's button calls getData again. Its text depends on the error
                // category, and a network error leaves the text the panel already had.
                ll_loading.setVisibility(View.GONE);
                ll_network.setVisibility(View.VISIBLE);
                new HttpExceptionHandler() {
                    @Override
                    protected void onClientException(HttpClientException e,
                                                     HttpClientException.ClientException type) {
                        LogUtil.e(TAG, "onClientException");
                        tv_network.setText("客户端有异常");
                    }

                    @Override
                    protected void onNetException(HttpNetException e,
                                                  HttpNetException.NetException type) {
                        LogUtil.e(TAG, "onNetException");
                    }

                    @Override
                    protected void onServerException(HttpServerException e,
                                                     HttpServerException.ServerException type, HttpStatus status) {
                        LogUtil.e(TAG, "onServerException");
                        tv_network.setText("服务暂时不可用");
                    }

                    @Override
                    protected void onInfoException(int status) {
                        // Only info status 1 sets a message; other statuses keep the previous
                        // text.
                        if (status == 1) {
                            tv_network.setText("数据加载失败!");
                        }
                    }
                }.handleException(e);
            }
        });
    }

    /**
     * Fetches the I131 rounds and parses the raw body with fastjson: each element of data becomes
     * an I131Timeslist whose icmplist holds one Icmplists per stage entry. It then colours the
     * two-month button, fills the spinner and selects the last round, whose selection handler
     * fills the stage panels. An empty body or empty data array leaves the previous rounds and
     * spinner untouched, and the failure handler does nothing.
     */
    private void getI131Data() {
        //I131治疗列表
        Request req = new Request("https://service.example/p/tt/manage/process/i131Timeslist").setMethod(HttpMethod.Post).addParam("userid", "" + userId);
        Log.i("maokuaile", "maomao===" + req.toString());
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                String str = res.getString();
                if (!TextUtils.isEmpty(str)) {
                    JSONObject object = JSON.parseObject(str);
                    JSONArray array = object.getJSONArray("data");
                    if (array != null && !array.isEmpty()) {
                        // Both lists are cleared only when new rounds arrived, so an empty reply
                        // keeps the old ones.
                        i131List.clear();
                        icmpList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            I131Timeslist times = new I131Timeslist();
                            times.setId(object2.getIntValue("id"));
                            times.setDoctorSuggest(object2.getString("doctorSuggest"));
                            times.setUserid(object2.getString("userid"));
                            JSONArray icmp = object2.getJSONArray("icmplist");
                            // A new list per round, so each I131Timeslist keeps its own entries;
                            // reusing one list would make every round share the last round's
                            // entries.
                            icmpList = new ArrayList<Icmplists>();
                            if (icmp != null && !icmp.isEmpty()) {
                                for (int j = 0; j < icmp.size(); j++) {
                                    JSONObject obj = icmp.getJSONObject(j);
                                    Icmplists icmpBean = new Icmplists();
                                    icmpBean.setCheckSituation(obj.getIntValue("checkSituation"));
                                    icmpBean.setI131TreatmentDate(obj.getString("i131TreatmentDate"));
                                    icmpBean.setI131Type(obj.getIntValue("i131Type"));
                                    icmpBean.setIodineDosage(obj.getString("iodineDosage"));
                                    icmpBean.setIodineImagingDate(obj.getString("iodineImagingDate"));
                                    icmpBean.setIodineImagingVal(obj.getString("iodineImagingVal"));
                                    icmpList.add(icmpBean);
                                    int type = obj.getIntValue("i131Type");
                                    // A type of 5 sets ifTwo; types 1 to 4 go through the switch
                                    // below.
                                    if (type == 5) {
                                        ifTwo = true;
                                    }
                                    switch (type) {
                                        case 1:
                                            Id_I131_2 = type;
                                            break;
                                        case 2:
                                            Id_I131_3 = type;
                                            break;
                                        case 3:
                                            Id_I131_5 = type;
                                            break;
                                        case 4:
                                            Id_I131_4 = type;
                                            break;
                                    }

                                }

                            } else {
                                // A round without entries marks isI131Last.
                                isI131Last = true;
                            }
                            times.setIcmplist(icmpList);
                            i131List.add(times);
                        }
                        // Rounds are numbered from 1 in the spinner, so this count is also the
                        // label number of the last round.
                        i131CheckNum = i131List.size();
                        // 进行2个月治疗列表判断
                        boolean isTab5 = (boolean) SettingUtils.getSharedPreferences(getActivity(), "btn_thyroid_2_month", false);
                        if (isTab5) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_yellow);
                                    btn_thyroid_2_month.setTextColor(Color.parseColor("#ffffff"));
                                }
                            });

                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_index);
                                    btn_thyroid_2_month.setTextColor(getResources().getColor(R.color.txt_color));
                                    // When the flag is false, the cached two-month thyroid data
                                    // (THYROIDDATA plus Id_I131_5, giving THYROIDDATA3) is set to
                                    // an empty string, which setColor reads as no data.
                                    SettingUtils.setEditor(getActivity(), "THYROIDDATA" + Id_I131_5, "");
                                }
                            });
                        }
                        spinnerList.clear();
                        for (int k = 0; k < i131CheckNum; k++) {
                            // Labels read "the Nth I131 treatment", with N counting from 1.
                            spinnerList.add("第" + (k + 1) + "次I131治疗");
                        }
                        spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerList);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        id_returnvisit_spinner.setAdapter(spinnerAdapter);
                        id_returnvisit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Only the last round is editable: its four submit buttons are
                                // shown, and for earlier rounds they are hidden.
                                if (position == i131CheckNum - 1) {
                                    isI131Last = true;
                                    btn_tab4_tijiao.setVisibility(View.VISIBLE);
                                    btn_tab2_confirm1.setVisibility(View.VISIBLE);
                                    btn_tab3_tijiao.setVisibility(View.VISIBLE);
                                    btn_tab5_confirm.setVisibility(View.VISIBLE);
                                } else {
                                    isI131Last = false;
                                    btn_tab4_tijiao.setVisibility(View.GONE);
                                    btn_tab2_confirm1.setVisibility(View.GONE);
                                    btn_tab3_tijiao.setVisibility(View.GONE);
                                    btn_tab5_confirm.setVisibility(View.GONE);
                                }
                                // Entries are read by fixed position: index 0 belongs to tab two,
                                // 1 to tab three, 2 to tab five and 3 to tab four, as the
                                // showSummitGone calls below also use.
                                if (i131List != null && !i131List.isEmpty() && i131List.get(position).getIcmplist() != null && !i131List.get(position).getIcmplist().isEmpty()) {
                                    // checkSituation 1 marks a finished entry, so its saved
                                    // treatment date, dose, imaging date and value are shown.
                                    // Otherwise the fields are cleared and made editable.
                                    if (i131List.get(position).getIcmplist().get(1).getCheckSituation() == 1) {
                                        tv_thyroid_date.setText(i131List.get(position).getIcmplist().get(1).getI131TreatmentDate());
                                        edt_dian_jinian.setText(i131List.get(position).getIcmplist().get(1).getIodineDosage());
                                        tv_tab3_dian_date.setText(i131List.get(position).getIcmplist().get(1).getIodineImagingDate());
                                        edt_tab3_dian.setText(i131List.get(position).getIcmplist().get(1).getIodineImagingVal());
                                    } else {
                                        tv_thyroid_date.setEnabled(true);
                                        edt_dian_jinian.setEnabled(true);
                                        tv_tab3_dian_date.setEnabled(true);
                                        edt_tab3_dian.setEnabled(true);
                                        tv_thyroid_date.setText("");
                                        edt_dian_jinian.setText("");
                                        tv_tab3_dian_date.setText("");
                                        edt_tab3_dian.setText("");
                                    }
                                    // The tab-three submit is enabled only on the last round, and
                                    // only when entry 1 has checkSituation 2.
                                    if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                                        if (i131List.get(position).getIcmplist().get(1).getCheckSituation() == 2) {
                                            btn_tab3_tijiao.setEnabled(true);
                                        } else {
                                            btn_tab3_tijiao.setEnabled(false);
                                        }
                                    } else {
                                        btn_tab3_tijiao.setEnabled(false);
                                    }
                                    // Same handling for entry 3, which feeds tab four's imaging
                                    // date and value.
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
                                    // The tab-four submit is enabled only on the last round with
                                    // entry 3 at checkSituation 2.
                                    if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                                        if (i131List.get(position).getIcmplist().get(3).getCheckSituation() == 2) {
                                            btn_tab4_tijiao.setEnabled(true);
                                        } else {
                                            btn_tab4_tijiao.setEnabled(false);
                                        }
                                    } else {
                                        btn_tab4_tijiao.setEnabled(false);
                                    }


                                }
                                // The selected round's doctor suggestion is shown whether or not
                                // the round has entries.
                                String doctorSuggest = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getDoctorSuggest();
                                tv_doctor_suggest_text.setText(doctorSuggest);

                                // Each stage submit button is then shown or hidden from its own
                                // entry's checkSituation.
                                showSummitGone(0, btn_tab2_confirm1);
                                showSummitGone(1, btn_tab3_tijiao);
                                showSummitGone(2, btn_tab5_confirm);
                                showSummitGone(3, btn_tab4_tijiao);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Selects the last round with animation. The selection change runs
                        // onItemSelected above, which fills the panels.
                        id_returnvisit_spinner.setSelection(i131CheckNum - 1, true);
                    }
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {

            }
        });

    }


    /**
     * Shows the plan grid headed by the first item's date and saves that date under timeStr;
     * submitNormal and submitMri send it as check_date_str for follow-up uploads. initCheckItems
     * runs before the adapter is created, so items with cached data already carry commit state 3
     * when first drawn. An empty plan hides the panel.
     */
    private void getList(final List<nextStagePlan> nextList, int item) {
        if (!nextList.isEmpty()) {
            tv_date.setText(nextList.get(0).getTimeStr());
            SettingUtils.setEditor(CTX, "timeStr", nextList.get(0).getTimeStr());
            ll_tab1.setVisibility(View.VISIBLE);

            initCheckItems(nextList, Id_TSH);
            enGridView = new GridViewAdapter(getActivity(), nextList);
            gridView.setAdapter(enGridView);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Marks that a data screen was opened from the grid, so onResume re-scans the
                    // plan when the user comes back.
                    ifCheckItem = 1;
                    String itemName = nextList.get(arg2).getItemName();
                    String itemId = nextList.get(arg2).getItemId();
                    // Opens the screen with Id_TSH, the stage number the follow-up keys use in
                    // initCheckItems and submitNormal.
                    checkItemBtn(itemId, itemName, Id_TSH);
                    enGridView.notifyDataSetChanged();
                }
            });
        } else {
            LogUtil.i("timi", "没有复诊项目");
            ll_tab1.setVisibility(View.GONE);
        }
    }


    /**
     * Maps a plan item id to its data-entry activity and starts it with the stage number and item
     * name as extras. An id not listed here opens nothing. Example: item013 opens
     * LipidsDataActivity.
     */
    private void checkItemBtn(String itemId, String itemName, int tusrId) {
        if (itemId.equals("item001")) {
            startActivity(new Intent(getActivity(), ThyroidDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item002")) {
            startActivity(new Intent(getActivity(), ParathyroidDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item007")) {
            startActivity(new Intent(getActivity(), LiverFunctionDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item008")) {
            startActivity(new Intent(getActivity(), RenalFunctionDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item009")) {
            startActivity(new Intent(getActivity(), BloodRoutineDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item004")) {
            startActivity(new Intent(getActivity(), BoneDensityDatasActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item006")) {
            startActivity(new Intent(getActivity(), MedullaryCarcinomaDataActivity.class).putExtra("tusrId", tusrId).putExtra(
                    "ItemName", itemName));

        } else if (itemId.equals("item010")) {
            startActivity(new Intent(getActivity(), CTDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item011")) {
            startActivity(new Intent(getActivity(), ColorUltrasoundDataActivity.class).putExtra("tusrId", tusrId).putExtra(
                    "ItemName", itemName));

        } else if (itemId.equals("item012")) {
            startActivity(new Intent(getActivity(), MRIDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item013")) {
            startActivity(new Intent(getActivity(), LipidsDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item014")) {
            startActivity(new Intent(getActivity(), STDDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item005")) {
            startActivity(new Intent(getActivity(), MentalHealthActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));
        } else if (itemId.equals("item018")) {
            startActivity(new Intent(getActivity(), OtherDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));
        } else if (itemId.equals("item016")) {
            startActivity(new Intent(getActivity(), BoneScanDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));
        } else if (itemId.equals("item017")) {
            startActivity(new Intent(getActivity(), HeSuScanActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        } else if (itemId.equals("item003")) {
            startActivity(new Intent(getActivity(), MoleculaDataActivity.class).putExtra("tusrId", tusrId).putExtra("ItemName", itemName));

        }

    }

    /**
     * For each plan item, setColor marks commit state 3 when data is cached under its key plus
     * tusrId. For Id_TSH, each key also goes into reviewIndex, or into reviewMri for CT, colour
     * ultrasound and MRI, whose structured fields submitMri reads. Example: a plan of item001 and
     * item010 gives reviewIndex [THYROIDDATA] and reviewMri [CTDATA]. Every item's key is listed
     * whether cached or not; the submit chain skips keys with nothing cached.
     */
    private void initCheckItems(List<nextStagePlan> tiems, int tusrId) {
        if (tiems.size() >= 1) {
            // Cleared on every call with a non-empty plan, whatever tusrId is, so repeated calls
            // do not add duplicates.
            reviewIndex.clear();
            reviewMri.clear();
            for (nextStagePlan checkItem : tiems) {
                String itemId = checkItem.getItemId();
                if (itemId.equals("item001")) {
                    setColor("THYROIDDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("THYROIDDATA");
                    }
                } else if (itemId.equals("item002")) {
                    setColor("PARATHYROIDDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("PARATHYROIDDATA");
                    }
                } else if (itemId.equals("item007")) {
                    setColor("LIVERFUNCTIONDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("LIVERFUNCTIONDATA");
                    }
                } else if (itemId.equals("item008")) {
                    setColor("RENALFUNCTIONDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("RENALFUNCTIONDATA");
                    }
                } else if (itemId.equals("item009")) {
                    setColor("BloodRoutineData", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("BloodRoutineData");
                    }
                } else if (itemId.equals("item004")) {
                    setColor("BONEDENSITYDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("BONEDENSITYDATA");
                    }
                } else if (itemId.equals("item006")) {
                    setColor("MEDULLARYCARCINOMADATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("MEDULLARYCARCINOMADATA");
                    }
                } else if (itemId.equals("item010")) {
                    setColor("CTDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewMri.add("CTDATA");
                    }
                } else if (itemId.equals("item011")) {
                    setColor("COLORULTRASOUNDDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewMri.add("COLORULTRASOUNDDATA");
                    }
                } else if (itemId.equals("item012")) {
                    setColor("MRIDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewMri.add("MRIDATA");
                    }
                } else if (itemId.equals("item013")) {
                    setColor("LIPIDSDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("LIPIDSDATA");
                    }
                } else if (itemId.equals("item014")) {
                    setColor("STDDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("STDDATA");
                    }
                } else if (itemId.equals("item018")) {
                    setColor("OTHEDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("OTHEDATA");
                    }
                } else if (itemId.equals("item005")) {
                    setColor("MENTALHEALTHDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("MENTALHEALTHDATA");
                    }
                } else if (itemId.equals("item016")) {
                    setColor("BONESCANDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("BONESCANDATA");
                    }
                } else if (itemId.equals("item017")) {
                    setColor("HESUSCANDATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("HESUSCANDATA");
                    }
                } else if (itemId.equals("item003")) {
                    setColor("MOLECULADATA", checkItem, tusrId);
                    if (tusrId == Id_TSH) {
                        reviewIndex.add("MOLECULADATA");
                    }
                }
                LogUtil.i("timi", "基础数据：" + reviewIndex.size() + ",全身骨扫描：" + reviewSaomiao.size() + "，分子病理=" + reviewMolecula);
            }
            // Only the follow-up stage redraws the grid here; other stage numbers only update
            // commit state.
            if (tusrId == Id_TSH && enGridView != null) {
                enGridView.notifyDataSetChanged();
            }
        }

    }

    /**
     * Reads the cached value under id plus tusrId (for example THYROIDDATA0 for the follow-up
     * plan) and sets commit state 3 when it is not empty. This method never lowers the state, so
     * an item stays marked until the plan list is replaced by a reload.
     */
    public void setColor(String id, nextStagePlan checkItem, int tusrId) {
        if (!"".equals(SettingUtils.getSharedPreferences(getActivity(), id + tusrId, ""))) {
            checkItem.setItemDataCommit(3);

        }
    }


    @Override
    protected int loadView() {
        return R.layout.activity_returnvisit_remind_fragment;
    }

    /**
     * Handles every click registered in setListener. Stage buttons for I131 act only on the last
     * round. On earlier rounds, item buttons open a web view of the saved record through
     * checkItemDisplay.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_tab1_confirm:
                // Marks the chain as a follow-up submit, so uploads carry check_date_str and flag
                // 1 and the chain's end clears the follow-up cache.
                isFuJian = true;
                // 复诊项目，判断项目是否提交完成
                int num = 0;
                for (nextStagePlan checkItemss : nextStagePlans) {
                    int commit = checkItemss.getItemDataCommit();
                    LogUtil.i("test", "checkItems_all.size()=" + checkItems.size() + ",commit=====" + commit);
                    if (commit != 3) {
                        num++;
                        LogUtil.i("test", "num=================: " + num);
                    }
                }

                if (nextStagePlans.size() == num) {
                    showInfo("请填写需要复查的项目!");
                } else {
                    if (num > 0) {
                        showDialog(R.string.tv_dialog_message);
                    } else if (num == 0) {
                        showDialog(R.string.tv_dialog_titles);
                    }
                }
                break;

            // Tab-two item buttons use entry 0, record type 1 for the web view, and stage
            // Id_I131_2.
            case R.id.btn_thyroid:
                ifCommit_thyroid = true;
                checkItemDisplay(0, btn_thyroid.getText().toString(), ThyroidDataActivity.class, 1, "item001", Id_I131_2);
                break;
            case R.id.btn_blood_routine:
                ifCommit_blood_routine = true;
                checkItemDisplay(0, btn_blood_routine.getText().toString(), BloodRoutineDataActivity.class, 1, "item009", Id_I131_2);
                break;
            case R.id.btn_liver_function:
                ifCommit_liver_function = true;
                checkItemDisplay(0, btn_liver_function.getText().toString(), LiverFunctionDataActivity.class, 1, "item007", Id_I131_2);
                break;
            case R.id.btn_renal_function:
                ifCommit_renal_function = true;
                checkItemDisplay(0, btn_renal_function.getText().toString(), RenalFunctionDataActivity.class, 1, "item008", Id_I131_2);
                break;
            case R.id.btn_blood_fat:
                ifCommit_blood_fat = true;
                checkItemDisplay(0, btn_blood_fat.getText().toString(), LipidsDataActivity.class, 1, "item013", Id_I131_2);
                break;
            case R.id.btn_T_cell:
                ifCommit_T_cell = true;
                checkItemDisplay(0, btn_T_cell.getText().toString(), STDDataActivity.class, 1, "item014", Id_I131_2);
                break;
            case R.id.btn_CT:
                ifCommit_CT = true;
                checkItemDisplay(0, btn_CT.getText().toString(), CTDataActivity.class, 1, "item010", Id_I131_2);
                break;
            case R.id.btn_thyroid_linba:
                ifCommit_thyroid_linba = true;
                checkItemDisplay(0, btn_thyroid_linba.getText().toString(), ColorUltrasoundDataActivity.class, 1, "item011", Id_I131_2);
                break;
            case R.id.btn_tab2_confirm1:
                // Works only when rounds are loaded, and only for the last round whose entry 0 is
                // not finished. T2count decides the dialog: 8 means all stage keys are cached, 1
                // to 7 a partial set, and 0 only a prompt. isI131Type1 makes the chain's end pick
                // the Id_I131_2 branch.
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(0).getCheckSituation() != 1) {
                            if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                                isI131Type1 = true;
                                if (T2count == 8) {
                                    showI131Dialog(R.string.tv_dialog_titles, Id_I131_2);
                                } else if (T2count < 8 && T2count != 0) {
                                    showI131Dialog(R.string.tv_dialog_message, Id_I131_2);
                                } else if (T2count == 0) {
                                    showInfo("请填写需要复查的项目!");
                                }
                            }
                        }
                    } else {
                        // A round with no entries counts as unfinished, with the same last-round
                        // check.
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            isI131Type1 = true;
                            if (T2count == 8) {
                                showI131Dialog(R.string.tv_dialog_titles, Id_I131_2);
                            } else if (T2count < 8 && T2count != 0) {
                                showI131Dialog(R.string.tv_dialog_message, Id_I131_2);

                            } else if (T2count == 0) {
                                showInfo("请填写需要复查的项目!");
                            }
                        }
                    }
                }
                break;
            case R.id.tv_thyroid_date:
                // Date picker for the treatment date. It opens only when entry 1 is not finished,
                // or, for a round without entries, only when that round is the last one.
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(1).getCheckSituation() != 1) {
                            ifclick = 1;
                            date = new SelectBirthday(getActivity(), day);
                            date.setSelectResult(this);
                            date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            ifclick = 1;
                            date = new SelectBirthday(getActivity(), day);
                            date.setSelectResult(this);
                            date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
                break;
            case R.id.edt_dian_jinian:
                //治疗用碘剂量
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(1).getCheckSituation() != 1) {
                            String dian_jinian_str = edt_dian_jinian.getText().toString().trim();
                            startActivityForResult(new Intent(getActivity(), TextEntryActivity.class).putExtra("text_entry_str",
                                    dian_jinian_str).putExtra("top_title", "治疗用碘剂量"), 1);
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            String dian_jinian_str = edt_dian_jinian.getText().toString().trim();
                            startActivityForResult(new Intent(getActivity(), TextEntryActivity.class).putExtra("text_entry_str",
                                    dian_jinian_str).putExtra("top_title", "治疗用碘剂量"), 1);
                        }
                    }
                }
                break;
            case R.id.tv_tab3_dian_date:
                //服碘后放碘显像日期
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(1).getCheckSituation() != 1) {
                            ifclick = 2;
                            date = new SelectBirthday(getActivity(), day);
                            date.setSelectResult(this);
                            date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            ifclick = 2;
                            date = new SelectBirthday(getActivity(), day);
                            date.setSelectResult(this);
                            date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
                break;
            case R.id.edt_tab3_dian:
                // Request code 2 sends the entered text back to edt_tab3_dian.
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(1).getCheckSituation() != 1) {

                            String tab3_dian_str = edt_tab3_dian.getText().toString().trim();
                            startActivityForResult(new Intent(getActivity(), TextEntryActivity.class).putExtra("text_entry_str",
                                    tab3_dian_str).putExtra("top_title", "服碘后全身碘显像"), 2);
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {

                            String tab3_dian_str = edt_tab3_dian.getText().toString().trim();
                            startActivityForResult(new Intent(getActivity(), TextEntryActivity.class).putExtra("text_entry_str",
                                    tab3_dian_str).putExtra("top_title", "服碘后全身碘显像"), 2);
                        }
                    }
                }
                break;
            case R.id.btn_tab3_tijiao:
                // Captures the four tab-three fields for showI131Dialog to read later. All empty
                // gives a prompt, all filled the complete dialog, and any mix the partial one.
                // Example: a date and dose but no imaging data gives the partial dialog.
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(1).getCheckSituation() != 1) {

                            if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                                treatmentDateStr = tv_thyroid_date.getText().toString().trim(); //治疗用检查记录日期
                                iodineDosage = edt_dian_jinian.getText().toString().trim();
                                iodineImagingDateStr = tv_tab3_dian_date.getText().toString().trim();
                                iodineImagingVal = edt_tab3_dian.getText().toString().trim();
                                if (TextUtils.isEmpty(treatmentDateStr) && TextUtils.isEmpty(iodineDosage) && TextUtils.isEmpty
                                        (iodineImagingDateStr) && TextUtils.isEmpty(iodineImagingVal)) {
                                    showInfo("请填写I131出院后检查指标的数据!");
                                } else if (!TextUtils.isEmpty(treatmentDateStr) && !TextUtils.isEmpty(iodineDosage) && !TextUtils
                                        .isEmpty(iodineImagingDateStr) && !TextUtils.isEmpty(iodineImagingVal)) {
                                    showI131Dialog(R.string.tv_dialog_titles, Id_I131_3);
                                } else {
                                    showI131Dialog(R.string.tv_dialog_message, Id_I131_3);
                                }
                            }
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            treatmentDateStr = tv_thyroid_date.getText().toString().trim(); //治疗用检查记录日期
                            iodineDosage = edt_dian_jinian.getText().toString().trim();
                            iodineImagingDateStr = tv_tab3_dian_date.getText().toString().trim();
                            iodineImagingVal = edt_tab3_dian.getText().toString().trim();
                            if (TextUtils.isEmpty(treatmentDateStr) && TextUtils.isEmpty(iodineDosage) && TextUtils.isEmpty
                                    (iodineImagingDateStr) && TextUtils.isEmpty(iodineImagingVal)) {
                                showInfo("请填写I131出院后检查指标的数据!");
                            } else if (!TextUtils.isEmpty(treatmentDateStr) && !TextUtils.isEmpty(iodineDosage) && !TextUtils
                                    .isEmpty(iodineImagingDateStr) && !TextUtils.isEmpty(iodineImagingVal)) {
                                showI131Dialog(R.string.tv_dialog_titles, Id_I131_3);
                            } else {
                                showI131Dialog(R.string.tv_dialog_message, Id_I131_3);
                            }
                        }
                    }
                }
                break;
            case R.id.btn_thyroid_2_month:
                // Two-month thyroid entry: entry 2, record type 3, stage Id_I131_5.
                // checkItemDisplay starts it for a result so onActivityResult can mark the data as
                // entered.
                checkItemDisplay(2, btn_thyroid.getText().toString(), ThyroidDataActivity.class, 3, "item001", Id_I131_5);
                break;
            case R.id.btn_tab5_confirm:
                // Uploads the two-month data only after onActivityResult has seen result code 444;
                // isI131For2 makes onUploadDone handle the reply.
                isI131For2 = true;
                if (is2MonthCommit) {
                    submitI131For2();
                } else {
                    showInfo("请填写i131治疗2个月后的检查指标");
                }
                break;
            case R.id.btn_tab4_thyroid:
                // Tab-four item buttons use entry 3, record type 4 and stage Id_I131_4.
                ifCommit_tab4_thyroid = true;
                checkItemDisplay(3, btn_tab4_thyroid.getText().toString(), ThyroidDataActivity.class, 4, "item001", Id_I131_4);
                break;
            case R.id.btn_tab4_liver_function:
                ifCommit_tab4_liver_function = true;
                checkItemDisplay(3, btn_tab4_liver_function.getText().toString(), LiverFunctionDataActivity.class, 4, "item007", Id_I131_4);
                break;
            case R.id.btn_tab4_T_cell:
                ifCommit_tab4_T_cell = true;
                checkItemDisplay(3, btn_tab4_T_cell.getText().toString(), STDDataActivity.class, 4, "item014", Id_I131_4);
                break;
            case R.id.btn_tab4_renal_function:
                ifCommit_tab4_renal_function = true;
                checkItemDisplay(3, btn_tab4_renal_function.getText().toString(), RenalFunctionDataActivity.class, 4, "item008", Id_I131_4);
                break;
            case R.id.btn_tab4_blood_fat:
                ifCommit_tab4_blood_fat = true;
                checkItemDisplay(3, btn_tab4_blood_fat.getText().toString(), LipidsDataActivity.class, 4, "item013", Id_I131_4);
                break;
            case R.id.btn_tab4_CT:
                ifCommit_tab4_CT = true;
                checkItemDisplay(3, btn_tab4_CT.getText().toString(), CTDataActivity.class, 4, "item010", Id_I131_4);
                break;
            case R.id.btn_tab4_thyroid_linba:
                ifCommit_tab4_thyroid_linba = true;
                checkItemDisplay(3, btn_tab4_thyroid_linba.getText().toString(), ColorUltrasoundDataActivity.class, 4, "item011", Id_I131_4);
                break;
            case R.id.tv_tab4_dian_date:
                //服碘后放碘显像日期
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(3).getCheckSituation() != 1) {
                            ifclick = 3;
                            date = new SelectBirthday(getActivity(), day);
                            date.setSelectResult(this);
                            date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            ifclick = 3;
                            date = new SelectBirthday(getActivity(), day);
                            date.setSelectResult(this);
                            date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
                break;
            case R.id.edt_tab4_dian:
                // Request code 3 sends the entered text back to edt_tab4_dian.
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(3).getCheckSituation() != 1) {

                            String tab4_dian_str = edt_tab4_dian.getText().toString().trim();
                            startActivityForResult(new Intent(getActivity(), TextEntryActivity.class).putExtra("text_entry_str",
                                    tab4_dian_str).putExtra("top_title", "服碘后全身碘显像"), 3);
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            String tab4_dian_str = edt_tab4_dian.getText().toString().trim();
                            startActivityForResult(new Intent(getActivity(), TextEntryActivity.class).putExtra("text_entry_str",
                                    tab4_dian_str).putExtra("top_title", "服碘后全身碘显像"), 3);
                        }
                    }
                }
                break;
            case R.id.btn_tab4_tijiao:
                // Tab-four submit, for the last round with entry 3 not finished. T4count 7 with
                // both fields filled gives the complete dialog. Because && binds tighter than ||,
                // the partial branch is taken when T4count is 1 to 6, when T4count is 0 with a
                // date, or when the value is filled. T4count 0 with both fields empty only
                // prompts. Example: T4count 3 gives the partial dialog.
                if (i131CheckNum > 0 && !i131List.isEmpty()) {
                    List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                    if (list != null && !list.isEmpty()) {
                        if (list.get(3).getCheckSituation() != 1) {

                            if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                                isI131Type4 = true;
                                iodineImagingDateStr2 = tv_tab4_dian_date.getText().toString().trim();
                                iodineImagingVal2 = edt_tab4_dian.getText().toString().trim();
                                LogUtil.i("", "T4count" + T4count);

                                if (T4count == 7 && !TextUtils.isEmpty(iodineImagingDateStr2) && !TextUtils.isEmpty(iodineImagingVal2)) {

                                    showI131Dialog(R.string.tv_dialog_titles, Id_I131_4);

                                } else if (T4count < 7 && T4count != 0 || T4count == 0 && !TextUtils.isEmpty(iodineImagingDateStr2) ||
                                        !TextUtils.isEmpty(iodineImagingVal2)) {
                                    showI131Dialog(R.string.tv_dialog_message, Id_I131_4);
                                } else if (T4count == 0 && TextUtils.isEmpty(iodineImagingDateStr2) && TextUtils.isEmpty(iodineImagingVal2)) {
                                    showInfo("请填写需要复查的项目!");
                                }
                            }
                        }
                    } else {
                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                            isI131Type4 = true;
                            iodineImagingDateStr2 = tv_tab4_dian_date.getText().toString().trim();
                            iodineImagingVal2 = edt_tab4_dian.getText().toString().trim();
                            LogUtil.i("", "T4count" + T4count);

                            if (T4count == 7 && !TextUtils.isEmpty(iodineImagingDateStr2) && !TextUtils.isEmpty(iodineImagingVal2)) {

                                showI131Dialog(R.string.tv_dialog_titles, Id_I131_4);

                            } else if (T4count < 7 && T4count != 0 || T4count == 0 && !TextUtils.isEmpty(iodineImagingDateStr2) ||
                                    !TextUtils.isEmpty(iodineImagingVal2)) {
                                showI131Dialog(R.string.tv_dialog_message, Id_I131_4);
                            } else if (T4count == 0 && TextUtils.isEmpty(iodineImagingDateStr2) && TextUtils.isEmpty(iodineImagingVal2)) {
                                showInfo("请填写需要复查的项目!");
                            }
                        }
                    }
                }
                break;
            case R.id.btn_network:
                // Retry button on the network panel reloads everything.
                getData();
                break;


            default:
                break;
        }
    }

    private void submitCheckData(int submitTuserId, List<String> normalitems) {
    }

    // 复诊弹出确认
    private void showDialog(int dialogTitle) {
        // Confirm runs the follow-up chain with Id_TSH over the keys initCheckItems collected;
        // cancel only closes the dialog. The dialog is kept in myDialog so both listeners can
        // dismiss it.
        myDialog = new Dialog(getActivity(), R.style.MyDialog);
        myDialog.setContentView(R.layout.submit_data_dialog);
        myDialog.show();
        TextView dialog_title = (TextView) myDialog.findViewById(R.id.tv_message);
        dialog_title.setText(dialogTitle);
        myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                // temp is what getData later passes to getList.
                temp = 1;
                submitNormal(Id_TSH, reviewIndex, reviewMri);
            }
        });
        myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();

            }
        });
    }

    //i131提交确认
    private void showI131Dialog(int dialogTitle, final int userStageId) {
        // Confirm acts by stage. Id_I131_2 starts the index/imaging chain with the fixed stage
        // lists. Id_I131_3 sends the tab-three values through dataCommit. Id_I131_4 sends only the
        // tab-four imaging values, and dataCommit runs the item chain on success. Id_I131_5 only
        // sets tab5_tijiao. The title resource chooses complete or partial wording.
        myDialog = new Dialog(getActivity(), R.style.MyDialog);
        myDialog.setContentView(R.layout.submit_data_dialog);
        myDialog.show();
        TextView dialog_title = (TextView) myDialog.findViewById(R.id.tv_message);
        dialog_title.setText(dialogTitle);
        myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                if (userStageId == Id_I131_2) {
                    //  提交普通项目
                    submitNormal(Id_I131_2, spsIndex, spsMri);
                } else if (userStageId == Id_I131_3) {
                    dataCommit(Id_I131_3, treatmentDateStr, iodineDosage, iodineImagingDateStr, iodineImagingVal, false);
                    // Set right after dataCommit starts its request, so it is already true when
                    // the success handler stores it.
                    tab3_tijiao = true;
                } else if (userStageId == Id_I131_4) {
                    //提交
                    dataCommit(Id_I131_4, "", "", iodineImagingDateStr2, iodineImagingVal2, true);
                    tab4_tijiao = true;
                } else if (userStageId == Id_I131_5) {
                    tab5_tijiao = true;
                }
            }
        });
        myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 444 is checked for any request. It marks the two-month data as entered,
        // colours its button and stores the flag that getI131Data reads on the next load. Results
        // that carry data are then routed by request code 1, 2 or 3 to the dose, tab-three value
        // or tab-four value field.
        if (resultCode == 444) {
            is2MonthCommit = true;
            btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_yellow);
            btn_thyroid_2_month.setTextColor(Color.parseColor("#ffffff"));
            SettingUtils.setEditor(getActivity(), "btn_thyroid_2_month", true);
        }
        if (data != null) {
            String result = data.getExtras().getString("result");
            Log.i(TAG, result);
            switch (requestCode) {
                case 1:
                    edt_dian_jinian.setText(result);
                    break;
                case 2:
                    edt_tab3_dian.setText(result);
                    break;
                case 3:
                    edt_tab4_dian.setText(result);
                    break;
            }
        }
    }

    /**
     * Posts one I131 stage record (type 4, item015) for the selected round. The record is
     * serialised to JSON in i131_data, and the stage and round id are also sent as separate
     * parameters. Stage Id_I131_3 carries treatment date, dose and imaging data, while stage
     * Id_I131_4 passes empty treatment fields. On success it reloads the rounds, then either
     * continues into the item chain (stage 4) or reports success and reloads everything (stage 3).
     */
    private void dataCommit(final int tusrId, String treatmentDateStr2, String iodineDosage2, String iodineImagingDateStr2,
                            String iodineImagingVal2, final boolean isSubmitNormal) {
        LogUtil.i("text", "iodineDosage====" + iodineDosage2);

        // Reuses a dialog already showing. This one can be cancelled, unlike those created by the
        // upload chain.
        if (dialog == null) {
            dialog = DialogUtils.createLoadingDialog(getActivity(), "提交数据...");
            dialog.setCancelable(true);
            dialog.show();
        }
        I131Data i131Data = new I131Data();
        i131Data.setI131_type(tusrId);
        // The round id comes from the spinner's current position.
        i131Data.setI131_cure_id(i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
        i131Data.setIodine_dosage(iodineDosage2);
        i131Data.setIodine_imaging_date(iodineImagingDateStr2);
        i131Data.setIodine_imaging_val(iodineImagingVal2);
        i131Data.setTreatment_date(treatmentDateStr2);
        String str = JSON.toJSONString(i131Data);

        final Request req = new Request("https://service.example/p/tt/manage/process/indexdatacommit").setMethod(HttpMethod.Post).addParam("user_id", userId)
                .addParam("type", "4").addParam("item_id", "item015")
                .addParam("i131_data", str)
                .addParam("i131_type", "" + tusrId).
                        addParam("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
        LogUtil.e(TAG, "碘显像指标数据提交======" + req);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                getI131Data();
                LogUtil.e(TAG, "onSuccess---" + res.getString());
                // For stage 4 the blood-routine key is removed before the chain starts, so tab
                // four uploads the remaining five index keys and two imaging keys. initButtonColor
                // rebuilds spsIndex on the next getData.
                if (tusrId == Id_I131_4) {
                    spsIndex.remove("BloodRoutineData");
                    submitNormal(tusrId, spsIndex, spsMri);
                }
                if (tusrId == Id_I131_3) {
                    showInfo("提交成功");
                    // Stored under tab3Tijiao plus Id_I131_3, giving tab3Tijiao2.
                    SettingUtils.setEditor(CTX, "tab3Tijiao" + Id_I131_3, tab3_tijiao);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });

                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Shows the server's msg field when the body is JSON; a body that does not parse
                // goes to handleError instead.
                if (res.getString() != null) {
                    try {
                        org.json.JSONObject
                                returnVal = new org.json.JSONObject(res.getString());
                        String value = returnVal.getString("msg");
                        if (!TextUtils.isEmpty(value)) {
                            showInfo(value);
                        }
                    } catch (JSONException e1) {
                        handleError(e);
                        e1.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void result(int type, String result) {
        // Callback from SelectBirthday; type 0 carries the picked date, which ifclick routes to
        // one of the three date fields.
        switch (type) {
            case 0:
                if (ifclick == 1) {
                    tv_thyroid_date.setText(result);
                } else if (ifclick == 2) {
                    tv_tab3_dian_date.setText(result);
                } else if (ifclick == 3) {
                    tv_tab4_dian_date.setText(result);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        enGridView = null;
        mAdapterI131 = null;
    }

    /**
     * Rebuilds the stage key lists and the key-to-button map from the current Id_I131_2 and
     * Id_I131_4 values. Example: THYROIDDATA1 maps to btn_thyroid and THYROIDDATA4 to
     * btn_tab4_thyroid. BloodRoutineData has a button only for Id_I131_2, so its stage-4 lookup
     * returns null and setButtonColor skips it.
     */
    public void initButtonColor() {
        spsIndex.clear();
        spsMri.clear();
        spsIndex.add("THYROIDDATA");
        spsIndex.add("BloodRoutineData");
        spsIndex.add("LIVERFUNCTIONDATA");
        spsIndex.add("RENALFUNCTIONDATA");
        spsIndex.add("LIPIDSDATA");
        spsIndex.add("STDDATA");
        spsMri.add("CTDATA");
        spsMri.add("COLORULTRASOUNDDATA");

        buttonMap = new HashMap<String, TextView>();
        buttonMap.put("THYROIDDATA" + Id_I131_2, btn_thyroid);
        buttonMap.put("THYROIDDATA" + Id_I131_4, btn_tab4_thyroid);
        buttonMap.put("BloodRoutineData" + Id_I131_2, btn_blood_routine);
        buttonMap.put("LIVERFUNCTIONDATA" + Id_I131_2, btn_liver_function);
        buttonMap.put("LIVERFUNCTIONDATA" + Id_I131_4, btn_tab4_liver_function);
        buttonMap.put("RENALFUNCTIONDATA" + Id_I131_2, btn_renal_function);
        buttonMap.put("RENALFUNCTIONDATA" + Id_I131_4, btn_tab4_renal_function);
        buttonMap.put("LIPIDSDATA" + Id_I131_2, btn_blood_fat);
        buttonMap.put("LIPIDSDATA" + Id_I131_4, btn_tab4_blood_fat);
        buttonMap.put("STDDATA" + Id_I131_2, btn_T_cell);
        buttonMap.put("STDDATA" + Id_I131_4, btn_tab4_T_cell);
        buttonMap.put("CTDATA" + Id_I131_2, btn_CT);
        buttonMap.put("CTDATA" + Id_I131_4, btn_tab4_CT);
        buttonMap.put("COLORULTRASOUNDDATA" + Id_I131_2, btn_thyroid_linba);
        buttonMap.put("COLORULTRASOUNDDATA" + Id_I131_4, btn_tab4_thyroid_linba);


    }

    /**
     * Scans both key lists for stage Id_I131_2, then for Id_I131_4. A non-empty cached value
     * colours the mapped button yellow with white text and adds one to T2count or T4count; an
     * empty one restores the default look. The counts include keys that have no button. Example:
     * THYROIDDATA1 and CTDATA1 cached give T2count 2. onResume calls this again after each data
     * screen.
     */
    public void setButtonColor() {
        // Counters restart from 0 on each call, so they reflect only the current cache.
        T2count = 0;
        int submitTuserId;
        int i;
        submitTuserId = Id_I131_2;
        for (i = 0; i < spsIndex.size(); i++) {
            String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), spsIndex.get(i) + submitTuserId, "");
            if (!"".equals(HEALTHDATA)) {
                T2count++;
                TextView button = buttonMap.get(spsIndex.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_yellow);
                    button.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                TextView button = buttonMap.get(spsIndex.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_index);
                    button.setTextColor(getResources().getColor(R.color.txt_color));
                }
            }
        }
        for (i = 0; i < spsMri.size(); i++) {
            String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), spsMri.get(i) + submitTuserId, "");
            if (!"".equals(HEALTHDATA)) {
                T2count++;
                TextView button = buttonMap.get(spsMri.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_yellow);
                    button.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                TextView button = buttonMap.get(spsMri.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_index);
                    button.setTextColor(getResources().getColor(R.color.txt_color));
                }
            }
        }
        T4count = 0;
        submitTuserId = Id_I131_4;
        for (i = 0; i < spsIndex.size(); i++) {
            String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), spsIndex.get(i) + submitTuserId, "");
            if (!"".equals(HEALTHDATA)) {
                T4count++;
                TextView button = buttonMap.get(spsIndex.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_yellow);
                    button.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                TextView button = buttonMap.get(spsIndex.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_index);
                    button.setTextColor(getResources().getColor(R.color.txt_color));
                }
            }
        }
        for (i = 0; i < spsMri.size(); i++) {
            String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), spsMri.get(i) + submitTuserId, "");
            if (!"".equals(HEALTHDATA)) {
                T4count++;
                TextView button = buttonMap.get(spsMri.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_yellow);
                    button.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                TextView button = buttonMap.get(spsMri.get(i) + submitTuserId);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_bg_index);
                    button.setTextColor(getResources().getColor(R.color.txt_color));
                }
            }
        }
    }

    /**
     * Returns the upload type of the first recognised key: 0 for CT, colour ultrasound and MRI; 2
     * for MENTALHEALTHDATA, BONESCANDATA and HESUSCANDATA; 3 for MOLECULADATA; 1 for the other
     * listed keys. Keys after the first recognised one are not looked at. An empty list or no
     * match gives 1. Example: [MRIDATA, LIPIDSDATA] gives 0.
     */
    private int getTypeFromList(List<String> tiems) {
        if (tiems.size() >= 1) {
            for (int i = 0; i < tiems.size(); i++) {
                if (tiems.get(i).equals("THYROIDDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("PARATHYROIDDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("LIVERFUNCTIONDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("RENALFUNCTIONDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("BloodRoutineData")) {
                    return 1;
                } else if (tiems.get(i).equals("BONEDENSITYDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("MEDULLARYCARCINOMADATA")) {
                    return 1;
                } else if (tiems.get(i).equals("CTDATA")) {
                    return 0;
                } else if (tiems.get(i).equals("COLORULTRASOUNDDATA")) {
                    return 0;
                } else if (tiems.get(i).equals("MRIDATA")) {
                    return 0;
                } else if (tiems.get(i).equals("LIPIDSDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("STDDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("OTHEDATA")) {
                    return 1;
                } else if (tiems.get(i).equals("MENTALHEALTHDATA")) {
                    return 2;
                } else if (tiems.get(i).equals("BONESCANDATA")) {
                    return 2;
                } else if (tiems.get(i).equals("HESUSCANDATA")) {
                    return 2;
                } else if (tiems.get(i).equals("MOLECULADATA")) {
                    return 3;
                }
            }
        }
        return 1;
    }

    /**
     * Looks the key up in two parallel arrays and returns the id at the same index, so both arrays
     * must stay the same length and order. Example: LIPIDSDATA sits at index 12 and gives item013.
     * An unknown key gives an empty string.
     */
    private String getItemIdFromKey(String key) {
        String[] keys = {"THYROIDDATA", "PARATHYROIDDATA", "MOLECULADATA", "BONEDENSITYDATA", "MENTALHEALTHDATA",
                "MEDULLARYCARCINOMADATA", "LIVERFUNCTIONDATA", "RENALFUNCTIONDATA", "BloodRoutineData", "CTDATA",
                "COLORULTRASOUNDDATA", "MRIDATA", "LIPIDSDATA", "STDDATA", "BONESCANDATA", "HESUSCANDATA", "OTHEDATA"};
        String[] ids = {"item001", "item002", "item003", "item004", "item005", "item006", "item007", "item008", "item009",
                "item010", "item011", "item012", "item013", "item014", "item016", "item017", "item018"};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return ids[i];
            }
        }
        return "";
    }

    /**
     * Uploads the two-month thyroid data cached under THYROIDDATA3 (item001, type 4, i131_type 3)
     * with its photo files for the selected round. The cache is a JSON object whose submit value
     * holds the index data and whose photos value lists file paths. The reply reaches
     * onUploadDone, where isI131For2 routes it. Nothing is uploaded when submit is absent.
     */
    private void submitI131For2() {
        String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA3", "");
        File[] files;
        List<String> listStr;
        String imgFiles = "";
        Map<String, String> cacheMap;
        if (dialog == null) {
            dialog = DialogUtils.createLoadingDialog(getActivity(), "提交数据...");
            dialog.setCancelable(false);
            dialog.show();
        }
        try {
            // A cache that does not parse falls back to an empty map.
            cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
        } catch (Exception e) {
            cacheMap = new HashMap<>();
        }
        String submitStr = cacheMap.get("submit");
        String imgPaths = cacheMap.get("photos");
        files = null;
        if (imgPaths != null) {
            // photos is a JSON array of file paths; each becomes a File for the multipart upload.
            listStr = JSON.parseObject(imgPaths, List.class);
            files = new File[listStr.size()];
            for (int i = 0; i < files.length; i++) {
                File ff = new File(listStr.get(i));
                files[i] = ff;

            }
        }
        LogUtil.i("Submit", ",imgFiles==" + imgFiles);
        SettingUtils.getSharedPreferences(CTX, "timeStr", "");
        if (submitStr != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);
            params.put("type", "4");
            params.put("index_datas", submitStr);
            params.put("item_id", "item001");
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
            params.put("i131_type", "3");
            LogUtil.i("submitI131For2", "params====" + params);
            uploadUtil.uploadFiles(files, "img_files", "https://service.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        }
    }

    /**
     * Uploads one index item per call for the given stage, taking the item at indexCount.
     * onUploadDone advances the counter and calls back in; an item with nothing cached is skipped
     * here directly. When the list is empty or used up, the chain moves to submitMri. Example:
     * [THYROIDDATA, LIPIDSDATA] and [CTDATA] at stage 0 with only THYROIDDATA0 cached. The first
     * call uploads it, and onUploadDone raises indexCount to 1. The next call finds nothing for
     * LIPIDSDATA0 and moves on to submitMri.
     */
    public void submitNormal(int submitTuserId, List<String> normalitems, List<String> mriitems) {


        // Kept so onUploadDone continues with the same stage.
        allSubmitTuserID = submitTuserId;
        Log.i("mmmm", "normalitems.size()==" + normalitems.size());
        Log.i("mmmm", "mriitems.size()==" + mriitems.size());
        // The merged lists are what onUploadDone walks; duplicates are dropped.
        for (int i = 0; i < normalitems.size(); i++) {
            if (!normalItemList.contains(normalitems.get(i))) {
                normalItemList.add(normalitems.get(i));
            }
        }
        for (int j = 0; j < mriitems.size(); j++) {
            if (!mriItemList.contains(mriitems.get(j))) {
                mriItemList.add(mriitems.get(j));
            }
        }
        isNormal = true;
        String imgFiles = "";
        File[] files;
        List<String> listStr;
        // Non-cancellable loading dialog, created once and kept for the whole chain.
        if (dialog == null) {
            dialog = DialogUtils.createLoadingDialog(getActivity(), "提交数据...");
            dialog.setCancelable(false);
            dialog.show();
        }
        LogUtil.i("timi", "基础数据个数：" + normalitems.size());
        if (normalitems.size() < 1) {
            isNormal = false;
            submitMri(submitTuserId, mriitems);
        } else {
            // indexCount is shared with onUploadDone; a value past the list end starts no upload.
            if (indexCount < normalitems.size()) {
                String HEALTHDATA = "";
                HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), normalitems.get(indexCount) + submitTuserId, "");
                LogUtil.i("SP", normalitems.get(indexCount) + submitTuserId);
                Log.i("bobo", "基础项：" + HEALTHDATA);

                Map<String, String> cacheMap;
                try {
                    cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
                } catch (Exception e) {
                    cacheMap = new HashMap<>();
                }
                // 未填写的项目没有缓存数据
                if (cacheMap == null) {
                    cacheMap = new HashMap<>();
                }
                String submitStr = cacheMap.get("submit");
                String imgPaths = cacheMap.get("photos");
                files = null;
                if (imgPaths != null) {
                    listStr = JSON.parseObject(imgPaths, List.class);
                    files = new File[listStr.size()];
                    for (int i = 0; i < files.length; i++) {
                        File ff = new File(listStr.get(i));
                        files[i] = ff;

                    }
                }
                LogUtil.i("Submit", ",imgFiles==" + imgFiles);
                String fujian = (String) SettingUtils.getSharedPreferences(CTX, "timeStr", "");
                if (submitStr != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", userId);
                    // I131 stages send type 4 with the item id, stage number and selected round
                    // id. The follow-up plan sends only the type getTypeFromList gives for this
                    // single item, for example 1 for THYROIDDATA.
                    if (submitTuserId != Id_TSH) {
                        params.put("type", "4");
                        params.put("item_id", getItemIdFromKey(normalitems.get(indexCount)));
                        params.put("i131_type", "" + submitTuserId);
                        params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
                    } else {
                        params.put("type", "" + getTypeFromList(normalitems.subList(indexCount, indexCount + 1)));
                    }
                    params.put("index_datas", submitStr);

                    // Follow-up uploads also carry flag 1 and, as check_date_str, the plan date
                    // that getList saved.
                    if (isFuJian) {
                        params.put("check_date_str", fujian);
                        params.put("flag", "1");
                    }
                    LogUtil.i("bobo", "index_datas" + submitStr);
                    // The result arrives in onUploadDone, which continues the chain; this call
                    // does not advance indexCount itself.
                    uploadUtil.uploadFiles(files, "img_files", "https://service.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
                } else {
                    // Nothing cached for this key, so it is skipped without uploading; the chain
                    // then either moves to imaging or recurses for the next key.
                    indexCount++;
                    if (indexCount == normalitems.size()) {
                        indexCount = 0;
                        isNormal = false;
                        submitMri(submitTuserId, mriitems);
                    } else {
                        isNormal = true;
                        submitNormal(submitTuserId, normalitems, mriitems);
                    }
                }
            }
        }

    }

    /**
     * Imaging counterpart of submitNormal. It takes the key at mriCount, reads its cache, and
     * uploads the structured fields stored under submits plus the index data under submit and the
     * photos. An item without submits is skipped. When the list is used up, or empty from the
     * start, it reports success, clears the follow-up cache through delData for a follow-up
     * submit, and reloads.
     */
    public void submitMri(int submitTuserId, List<String> items) {
        if (mriCount < items.size()) {
            String HEALTHDATA = "", mriData = "", mriDatas = "";
            HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), items.get(mriCount) + submitTuserId, "");
            LogUtil.i("SP", items.get(mriCount) + submitTuserId);
            LogUtil.i("bobo", "特殊项：" + HEALTHDATA);
            Map<String, String> cacheMap;
            try {
                cacheMap = JSON.parseObject(HEALTHDATA, HashMap.class);
            } catch (Exception e2) {
                cacheMap = new HashMap<>();
            }
            // 未填写的项目没有缓存数据
            if (cacheMap == null) {
                cacheMap = new HashMap<>();
            }
            // submits is a JSON object of named fields, including item_id, that are copied into
            // the request below only when present. submit, when present, is sent as index_datas.
            mriData = cacheMap.get("submits");
            mriDatas = cacheMap.get("submit");
            String imgPaths = cacheMap.get("photos");
            File[] files = null;

            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            // Ordered map parsed from submits; it is read only when mriData is not null.
            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            LogUtil.i("bobo", "mriData=" + mriData);
            LogUtil.i("bobo", "files=" + files);
            String fujian = (String) SettingUtils.getSharedPreferences(CTX, "timeStr", "");
            if (mriData != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                // For the follow-up plan the type comes from the whole list, so it is the type of
                // the first recognised key, which is 0 for any imaging key.
                if (submitTuserId != Id_TSH) {
                    params.put("type", "4");
                    params.put("i131_type", "" + submitTuserId);
                    params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
                } else {
                    params.put("type", "" + getTypeFromList(items));
                }
                params.put("item_id", paramMap.get("item_id"));
                if (mriDatas != null) {
                    params.put("index_datas", mriDatas);
                }
                // Each optional field is copied only when present, so absent fields are left out
                // of the request.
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
                if (isFuJian) {
                    params.put("check_date_str", fujian);
                    params.put("flag", "1");
                }
                LogUtil.i("bobo", "特殊项：type=" + getTypeFromList(items) + "index_datas" + mriDatas + "params" + params);
                uploadUtil.uploadFiles(files, "img_files", "https://service.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
            } else {
                // Skip path: advance, then either finish the chain here or recurse for the next
                // key.
                mriCount++;
                if (mriCount == items.size()) {
                    mriCount = 0;
                    indexCount = 0;
                    showInfo("提交成功");
                    dialog.dismiss();
                    dialog = null;
                    // The first flag that is set decides the cache cleanup. delData clears only
                    // for Id_TSH, so the I131 branches just reset their flag and leave the cache.
                    if (isFuJian) {
                        delData(normalItemList, mriItemList, Id_TSH);
                        isFuJian = false;
                    } else if (isI131Type1) {
                        delData(normalItemList, mriItemList, Id_I131_2);
                        isI131Type1 = false;
                    } else if (isI131Type4) {
                        delData(normalItemList, mriItemList, Id_I131_4);
                        isI131Type4 = false;
                    }
                    // getData touches views, so it is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {

                    submitMri(submitTuserId, items);
                }
            }
        } else {
            // Reached when mriCount is already past the list, including an empty imaging list; the
            // chain ends with the same cleanup.
            dialog.dismiss();
            dialog = null;
            mriCount = 0;
            showInfo("提交成功");
            indexCount = 0;
            if (isFuJian) {
                delData(normalItemList, mriItemList, Id_TSH);
                isFuJian = false;
            } else if (isI131Type1) {
                delData(normalItemList, mriItemList, Id_I131_2);
                isI131Type1 = false;
            } else if (isI131Type4) {
                delData(normalItemList, mriItemList, Id_I131_4);
                isI131Type4 = false;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            });
        }
    }

    /**
     * Restores the tab-three and tab-four drafts that onStop saved as JSON under tab3Tijiao2data
     * and tab4Tijiao4data (keys built from Id_I131_3 and Id_I131_4). Empty draft values do not
     * overwrite the fields. When the rounds arrive afterwards, the spinner's selection handler
     * sets these fields again from the selected round.
     */
    public void initTextViewValue() {
        String TAB3 = SettingUtils.getSharedPreferences(CTX, "tab3Tijiao" + Id_I131_3 + "data", "");
        LogUtil.i("DATA", TAB3 + "TAB3");
        if (!"".equals(TAB3)) {
            JSONObject parseObject = JSON.parseObject(TAB3);
            if (!"".equals(parseObject.getString("treatmentDateStr"))) {
                tv_thyroid_date.setText(parseObject.getString("treatmentDateStr"));
            }
            if (!"".equals(parseObject.getString("iodineDosage"))) {
                edt_dian_jinian.setText(parseObject.getString("iodineDosage"));
            }
            if (!"".equals(parseObject.getString("iodineImagingDateStr"))) {
                tv_tab3_dian_date.setText(parseObject.getString("iodineImagingDateStr"));
            }
            if (!"".equals(parseObject.getString("iodineImagingVal"))) {
                edt_tab3_dian.setText(parseObject.getString("iodineImagingVal"));
            }
        }
        String TAB4 = SettingUtils.getSharedPreferences(CTX, "tab4Tijiao" + Id_I131_4 + "data", "");
        LogUtil.i("DATA", TAB4 + "TAB4");
        if (!"".equals(TAB4)) {

            JSONObject parseObject = JSON.parseObject(TAB4);
            if (!"".equals(parseObject.getString("iodineImagingDateStr2"))) {
                tv_tab4_dian_date.setText(parseObject.getString("iodineImagingDateStr2"));
            }
            if (!"".equals(parseObject.getString("iodineImagingVal2"))) {
                edt_tab4_dian.setText(parseObject.getString("iodineImagingVal2"));
            }
        }
    }


    /**
     * 隐藏检查项目并记录已提交
     */
    public void hideTab2() {
        ll_tab2.setVisibility(View.GONE);
        tab2_confirm1 = true;
        // Concatenation runs left to right, so the key is tab2Tijiao, then 1, then Id_I131_2,
        // giving tab2Tijiao11.
        SettingUtils.setEditor(CTX, "tab2Tijiao" + 1 + Id_I131_2, tab2_confirm1);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Recolours the stage buttons on every resume, since a data screen may have changed the
        // cache.
        setButtonColor();
        LogUtil.i("timi", "onResume");
        // After a grid item was opened, the plan is re-scanned with Id_TSH so newly cached items
        // get commit state 3 and the grid redraws.
        if (ifCheckItem == 1) {
            reviewIndex.clear();
            reviewMri.clear();
            reviewSaomiao.clear();
            initCheckItems(nextStagePlans, Id_TSH);
            if (enGridView != null) {
                enGridView.notifyDataSetChanged();
            }
        } else if (ifCheckItem == 2) {
            monthIndex.clear();
            monthMri.clear();
            monthSaomiao.clear();
            initCheckItems(nextStagePlans, Id_I131_5);
        }

    }

    @Override
    public void onStop() {
        // Saves the four tab-three fields and the two tab-four fields as JSON drafts each time the
        // fragment stops; initTextViewValue reads them back after the next getData. Empty fields
        // are saved as empty strings.
        super.onStop();
        String treatmentDateStr = tv_thyroid_date.getText().toString().trim(); //治疗用检查记录日期
        String iodineDosage = edt_dian_jinian.getText().toString().trim();
        String iodineImagingDateStr = tv_tab3_dian_date.getText().toString().trim();
        String iodineImagingVal = edt_tab3_dian.getText().toString().trim();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("treatmentDateStr", treatmentDateStr);
        hashMap.put("iodineDosage", iodineDosage);
        hashMap.put("iodineImagingDateStr", iodineImagingDateStr);
        hashMap.put("iodineImagingVal", iodineImagingVal);
        String jsonString = JSON.toJSONString(hashMap);
        SettingUtils.setEditor(getActivity(), "tab3Tijiao" + Id_I131_3 + "data", jsonString);
        // The map is reused for the tab-four draft, so it is cleared first to keep tab-three keys
        // out of it.
        hashMap.clear();
        String iodineImagingDateStr2 = tv_tab4_dian_date.getText().toString().trim();
        String iodineImagingVal2 = edt_tab4_dian.getText().toString().trim();
        hashMap.put("iodineImagingDateStr2", iodineImagingDateStr2);
        hashMap.put("iodineImagingVal2", iodineImagingVal2);
        jsonString = JSON.toJSONString(hashMap);
        SettingUtils.setEditor(CTX, "tab4Tijiao" + Id_I131_4 + "data", jsonString);
        LogUtil.i("treatmentDateStr", treatmentDateStr);
        LogUtil.i("iodineDosage", iodineDosage);
        LogUtil.i("RETURN FRAGMENT", "onStop");

    }


    /**
     * Receives every upload reply from UploadUtil and drives the chain; status 0 in the reply JSON
     * counts as success. A two-month upload resets its flag and reloads. An index upload advances
     * indexCount and continues. An imaging upload advances mriCount and either continues or
     * finishes. Any other status dismisses the dialog and reports failure, which stops the chain.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        int i = JSON.parseObject(message).getIntValue("status");
        if (i == 0) {
            if (isI131For2) {
                showInfo("提交成功");
                dialog.dismiss();
                dialog = null;
                isI131For2 = false;
                is2MonthCommit = false;
                SettingUtils.setEditor(getActivity(), "btn_thyroid_2_month", false);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_index);
                        btn_thyroid_2_month.setTextColor(getResources().getColor(R.color.txt_color));
                        getData();
                    }
                });
            } else if (isNormal) {
                // Compared with the merged normalItemList. Example: with two index keys, the first
                // upload raises indexCount to 1 and submitNormal sends the second. The next reply
                // raises it to 2, which resets it to 0 and starts imaging.
                indexCount++;
                if (indexCount == normalItemList.size()) {
                    indexCount = 0;
                    isNormal = false;
                    submitMri(allSubmitTuserID, mriItemList);
                } else {
                    isNormal = true;
                    submitNormal(allSubmitTuserID, normalItemList, mriItemList);
                }
            } else {
                // Imaging phase: the next key is sent, or the chain ends once mriCount reaches the
                // merged imaging list's size.
                mriCount++;
                if (mriCount == mriItemList.size()) {
                    dialog.dismiss();
                    dialog = null;
                    mriCount = 0;
                    indexCount = 0;
                    showInfo("提交成功");
                    if (isFuJian) {
                        delData(normalItemList, mriItemList, Id_TSH);
                        isFuJian = false;
                    } else if (isI131Type1) {
                        delData(normalItemList, mriItemList, Id_I131_2);
                        isI131Type1 = false;
                    } else if (isI131Type4) {
                        delData(normalItemList, mriItemList, Id_I131_4);
                        isI131Type4 = false;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {
                    isNormal = false;
                    submitMri(allSubmitTuserID, mriItemList);
                }
            }
        } else {
            dialog.dismiss();
            dialog = null;
            showInfo("上传失败");
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * Writes an empty string over each key plus tursid, for example THYROIDDATA0, which setColor
     * and setButtonColor read as no data. Only Id_TSH is cleared; any other stage number leaves
     * the cache as it is.
     */
    private void delData(List<String> index, List<String> mri, int tursid) {
        if (Id_TSH == tursid) {
            for (int i = 0; i < index.size(); i++) {
                SettingUtils.setEditor(getActivity(), index.get(i) + tursid, "");
            }
            for (int j = 0; j < mri.size(); j++) {
                SettingUtils.setEditor(getActivity(), mri.get(j) + tursid, "");
            }
        }
    }

    /**
     * Shows or hides a stage submit button using the selected round's entry at number. With more
     * than one round, an earlier round always hides it. Otherwise a finished entry (checkSituation
     * 1) hides it, and anything else, or a round without entries, shows it. Example: three rounds
     * with position 1 selected give 3 != 2, so the button is hidden.
     */
    private void showSummitGone(int number, Button button) {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (i131List.size() > 1 && i131CheckNum != (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                button.setVisibility(View.GONE);
            } else {
                if (!list.isEmpty() && list.size() > 0) {
                    int check = list.get(number).getCheckSituation(); //1完成2恢复
                    if (check == 1) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setVisibility(View.VISIBLE);
                    }
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens an item for the selected round. Earlier rounds, and finished entries of the last
     * round, open the viewItem web page built from the user id, item id, round id and record type,
     * where saved data can only be viewed. Unfinished entries, or a round without entries, open
     * the data-entry activity with the stage number. Entry 2 is started for a result (request code
     * 444), and onActivityResult marks the data as entered when the result code is 444. Nothing
     * happens before rounds are loaded.
     */
    private void checkItemDisplay(int number, String ItemName, Class activity, int types, String itemId, int tusrId) {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (i131List.size() > 1 && i131CheckNum != (id_returnvisit_spinner.getSelectedItemPosition() + 1)) {
                String urlStr = "https://service.example/thadmin/check_record/app/viewItem?userid=" + userId + "&itemId=" + itemId + "&i131CureId=" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId() + "&i131Type=" + types;
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("URL", urlStr));
            } else {
                if (!list.isEmpty() && list.size() > 0) {
                    int check = list.get(number).getCheckSituation(); //1完成2恢复
                    if (check == 1) {
                        String urlStr = "https://service.example/thadmin/check_record/app/viewItem?userid=" + userId + "&itemId=" + itemId + "&i131CureId=" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId() + "&i131Type=" + types;
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("URL", urlStr));
                    } else {
                        if (number == 2) {
                            startActivityForResult(new Intent(getActivity(), activity).putExtra("tusrId", tusrId).putExtra("ItemName", ItemName), 444);
                        } else {
                            startActivity(new Intent(getActivity(), activity).putExtra("tusrId", tusrId).putExtra("ItemName", ItemName));
                        }
                    }
                } else {
                    if (number == 2) {
                        startActivityForResult(new Intent(getActivity(), activity).putExtra("tusrId", tusrId).putExtra("ItemName", ItemName), 444);
                    } else {
                        startActivity(new Intent(getActivity(), activity).putExtra("tusrId", tusrId).putExtra("ItemName", ItemName));
                    }
                }
            }
        }

    }

}
