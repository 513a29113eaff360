package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.GridViewAdapter;
import com.weldator.customer_thyroid.adapter.RecheckViewAdapter;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.bean.nextStagePlan;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.ui.activity.TextEntryActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.fragment.view.BloodRoutineDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.CTDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ColorUltrasoundDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.LipidsDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.LiverFunctionDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.RenalFunctionDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.STDDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ThyroidDataActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.util.view.MyListView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment behind the return-visit screen. It also receives upload progress, selection results
 * from the select popup, and pull-to-refresh callbacks.
 */
public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener,
        BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = "ReturnVisitFragment";
    private MyListView lv_rechesk_view;
    private View view;
    private CustomHttpClient client;
    private LinearLayout ll_loading, rl_I131;
    private GridView gridview;
    private UploadUtil uploadUtil;
    private String timeData, userId, iodineDosage, iodineImagingVal, iodineImagingVal2, iodineImagingDateStr, iodineImagingDateStr2, isYearUser, isYearFree;

    private ScrollView sv_returnvisit_remind;
    private RelativeLayout ll_tab1, rl_tab5;
    private LinearLayout ll_tab2, ll_tab3, ll_tab4;
    private TextView tv_remind_hint, tv_date, tv_thyroid_date, tv_tab3_dian_date, tv_tab4_dian_date, tv_doctor_suggest_text;
    private TextView edt_dian_jinian, edt_tab3_dian, edt_tab4_dian;
    private TextView btn_thyroid, btn_blood_routine, btn_liver_function, btn_renal_function, btn_blood_fat, btn_T_cell, btn_CT, btn_thyroid_linba, btn_thyroid_2_month;
    private TextView btn_tab4_thyroid, btn_tab4_liver_function, btn_tab4_T_cell, btn_tab4_renal_function,
            btn_tab4_blood_fat, btn_tab4_CT, btn_tab4_thyroid_linba;
    private String day;
    private String mg_sc;
    private TextView tv_remind_hint_tsh;

    private GridViewAdapter enGridView;
    private Button btn_tab1_confirm, btn_tab2_confirm1, btn_tab3_tijiao, btn_tab4_tijiao, btn_tab5_confirm;
    private Dialog dialogNormal, dialogI131, dialogI131_2;
    private TextView tv_tab2_shuoming, tv_tab3_suoming, tv_tab5_shuoming, tv_tab4_suoming;
    // 时间选择区
    private SelectBirthday date;
    private String treatmentDateStr;
    private Dialog myDialog;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private List<String> normalAssembly;
    private List<String> normalAssemblyMri;
    private List<String> normalAssemID;
    private List<String> normalAssemMriID;
    private List<String> normalAssemblyI131;
    private List<String> normalAssemblyI131Mri;
    private List<String> normalAssemblyBNI131;
    private List<String> normalAssemblyBNI131Mri;
    private Map<String, String> normalAssemblyMap;
    private Map<String, String> normalAssemblyMapMri;
    private Map<String, String> normalAssemblyMapI131;
    private Map<String, String> normalAssemblyMapI131Mri;
    private Map<String, String> normalAssemblyMapBNI131;
    private Map<String, String> normalAssemblyMapBNI131Mri;
    private int i131CheckNum;

    /**
     * Starts non-null, so the later null check only matters if this list is reassigned.
     */
    private List<nextStagePlan> nextStagePlans = new ArrayList<nextStagePlan>();
    private int ifclick = 0;
    private SwipeRefreshLayout mSwipeLayout;
    private int sharePFlag = 0;
    private Spinner id_returnvisit_spinner;// 下拉弹框
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * The values are not in name order: Id_I131_4 is 4 and Id_I131_5 is 3. They are passed as they
     * stand to checkItemDisplay().
     */
    private int Id_I131_2 = 1;
    private int Id_I131_3 = 2;
    private int Id_I131_4 = 4;
    private int Id_I131_5 = 3;
    private int saveItemPostion = -1;
    private static boolean ifShowSumm = false;
    private boolean ifDGI131For = false;
    private int changeI131LL = -1;

    private List<RecheckViewBean1> recheckViewBean1s = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment and outlives it.
     */
    public static List<RecheckViewBean1> recheckViewBeanStatic = new ArrayList<>();
    private RecheckViewAdapter recheckViewAdapter;
    /**
     * Returning false lets every key event keep its normal handling, back included. onKey fires
     * for both key down and key up, so updataDissMiss() can run twice for one press.
     */
    private View.OnKeyListener backListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            updataDissMiss();
            return false;
        }
    };
    private List<I131Timeslist> i131List = new ArrayList<>();
    private List<Icmplists> icmpList = new ArrayList<>();
    private List<String> spinnerList = new ArrayList<>();

    @Override
    protected void findViews(View view) {
        // A shared instance obtained from getInstance(), with this fragment registered as its
        // upload listener.
        uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);
        lv_rechesk_view = (MyListView) view.findViewById(R.id.lv_rechesk_view);
        // Without touch-mode focusability, the list would not receive key events, and backListener
        // would never fire.
        lv_rechesk_view.setFocusableInTouchMode(true);
        lv_rechesk_view.setOnKeyListener(backListener);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // From here on, this.view (a separately inflated layout) is used, not the view parameter.
        // Only the list and the swipe layout come from the parameter, so form ids must exist in
        // activity_returnvisit_remind_fragment.
        this.view = View.inflate(getActivity(),
                R.layout.activity_returnvisit_remind_fragment, null);
        client = CustomHttpClient.getInstance(getActivity());
        ll_loading = (LinearLayout) this.view.findViewById(R.id.ll_loading);
        gridview = (GridView) this.view.findViewById(R.id.gridview);
        // The preference keys below append userId, so each user's year flags are stored apart.
        // With an empty userId, the bare key names are read.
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
        // Captured once when the views are built. It keeps the same yyyy-MM-dd value for as long
        // as this fragment stays alive.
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
        // The static list is replaced each time the views are built, so any data kept in it from
        // an earlier instance is dropped.
        recheckViewBeanStatic = new ArrayList<>();
        recheckViewAdapter = new RecheckViewAdapter(getActivity(), recheckViewBean1s, this);
        lv_rechesk_view.setAdapter(recheckViewAdapter);
    }

    /**
     * Every id registered here needs a matching case in onKeyEv(), or the click does nothing.
     */
    @Override
    protected void setListener() {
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
     * Click handling switches on the view ids registered in setListener(). Every submit button is
     * gated by isYearCombo() and shows the same message when that check fails.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_tab1_confirm:// 首页提交按钮
                // Without the year package, nothing is greyed or submitted; only a message is
                // shown.
                if (isYearCombo()) {
                    // Greyed before submitting to block repeated taps. This method restores it
                    // only on the zero-count path.
                    setBTNCommitColor(btn_tab1_confirm, false); //点完之后置灰
                    submitNormalAssembly();
                    // The two maps are read only after submitNormalAssembly() has run, and both
                    // must be non-null here. The count is the sum of both maps' sizes.
                    int number = normalAssemblyMap.size() + normalAssemblyMapMri.size();
                    // oldNumber stays -1 when there is no plan, so a non-zero count can never
                    // match it and always takes the last branch. For example, 3 plans and 3 filled
                    // items show tv_dialog_titles, while 0 plans and 3 items show
                    // tv_dialog_message.
                    int oldNumber = -1;
                    if (nextStagePlans != null) {
                        if(nextStagePlans.size() > 0){
                            oldNumber = nextStagePlans.size();
                        }
                    }
                    // The button was greyed before submitting, so the empty case must restore it.
                    // Otherwise the user could not retry after filling in items.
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
            case R.id.btn_tab2_confirm1:
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab2_confirm1, false);
                    summitI131Ruyuan();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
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
            case R.id.btn_tab3_tijiao:
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab3_tijiao, false);
                    summitI131ChuanYuan();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
            case R.id.btn_thyroid_2_month://两个月后甲功
                // This branch reads btn_thyroid's text, not btn_thyroid_2_month's.
                checkItemDisplay(2,btn_thyroid.getText().toString(),ThyroidDataActivity.class,3,"item001",Id_I131_5);
                break;
            case R.id.btn_tab5_confirm:
                if (isYearCombo()) {
                    setBTNCommitColor(btn_tab5_confirm, false);
                    summitI131TwoItem();
                } else {
                    showInfo("您好，只有购买包年套餐后才能继续操作。");
                }
                break;
            // Tab 4 items use 3, 4 and Id_I131_4, while tab 1 items use 0, 1 and Id_I131_2. An
            // item added to either tab must use the same triple as its neighbours.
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
     * Opens the text editor for the edt_tab4_dian field. It does so only when there is a positive
     * count, a non-empty i131List, and the selected entry passes the checks below.
     */
    private void setI131DianBNText() {
        // A count of zero or less skips everything, even when i131List has content.
        if (i131CheckNum > 0) {
            if (!i131List.isEmpty()) {
                // The spinner position is used directly as an index into i131List, so the spinner
                // entries must stay in the same order and count as i131List. A position of -1
                // (nothing selected) would be out of range.
                List<Icmplists> list = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
                if (list == null || list.isEmpty()) {//没有数据
                    // With no recorded items, entry is allowed only for the last selectable entry.
                    // The spinner position is zero-based and i131CheckNum counts from one, so with
                    // i131CheckNum 3 only position 2 opens the editor.
                    if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                        String tab4_dian_str = edt_tab4_dian.getText().toString().trim();
                        // Request code 3 tags this text-entry result. The trimmed current text is
                        // passed so the editor starts from what is already shown.
                        startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                                .putExtra("text_entry_str", tab4_dian_str)
                                .putExtra("top_title", "服碘后全身碘显像"),
                                3);
                    }
                } else {
                    // Requires the non-empty icmplist to hold at least four entries, because the
                    // fourth one (index 3) is read directly. The editor opens only when that
                    // entry's checkSituation is not 1.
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

}
