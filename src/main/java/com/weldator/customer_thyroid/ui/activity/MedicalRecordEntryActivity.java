/*
 * Collects a thyroid-surgery patient record and posts it to the server as one encoded answer
 * string. The record covers identity, height and weight, birth and surgery dates, address, T/N/M
 * staging, metastasis and dissection counts for six lymph-node regions, a pathology type, a tumour
 * diameter and a set of two-choice questions. findViews binds the views and pre-fills name, sex,
 * height and weight from the "personal_information" preference, and setListener wires taps to
 * onKeyEv and long presses to the context menus. When the stored questionnaireFlag is 2, getData
 * loads an existing record through viewMedicalRecord and the screen works in edit mode. The field
 * ifclick is shared state: each tap records which picker or menu it opened, and
 * onContextItemSelected and result() read it to decide which field the chosen value belongs to.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.QuestionBean;
import com.weldator.customer_thyroid.bean.TestGen;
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
import com.weldator.customer_thyroid.ui.activity.city.CityItemActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.ui.view.select.SelectDiastolic;
import com.weldator.customer_thyroid.ui.view.select.SelectSystolic;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.common.SoftInputUtil;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 病历录入
 */
public class MedicalRecordEntryActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult {
    protected static final String TAG = MedicalRecordEntryActivity.class.getSimpleName();
    private EditText edt_username;
    private TextView txt_sex_selecter;
    private TextView txt_height_select;
    private TextView txt_weight_select;
    private TextView txt_birthday_select;
    private TextView txt_operate_time_select;
    private TextView txt_address_select;
    private EditText txt_Iqu_select;
    private EditText txt_Iqu_select2;
    private EditText txt_IIqu_select;
    private EditText txt_IIqu_select2;
    private EditText txt_IIIqu_select;
    private EditText txt_IIIqu_select2;
    private EditText txt_IVqu_select;
    private EditText txt_IVqu_select2;
    private EditText txt_Vqu_select;
    private EditText txt_Vqu_select2;
    private EditText txt_VIqu_select;
    private EditText txt_VIqu_select2;
    /**
     * The buttons come in pairs: the plain-named image is the "yes" option (its answer field
     * becomes 1, drawable btn_yes_down), and the same name with a trailing 1 is the "no" option
     * (answer 2, drawable btn_no_down).
     */
    private ImageView btn_c1;
    private ImageView btn_c;
    private ImageView btn_d1;
    private ImageView btn_d;
    private ImageView btn_e1;
    private ImageView btn_e;
    private ImageView btn_f1;
    private ImageView btn_f;
    private ImageView btn_g1;
    private ImageView btn_g;
    private ImageView btn_j1;
    private ImageView btn_j;
    private ImageView btn_k1;
    private ImageView btn_k;
    private ImageView btn_l1;
    private ImageView btn_l;
    private ImageView btn_m1;
    private ImageView btn_m;
    private ImageView btn_n1;
    private ImageView btn_n;
    private ImageView btn_five_a1;
    private ImageView btn_five_a;
    private ImageView btn_five_b1;
    private ImageView btn_five_b;
    private ImageView btn_five_c1;
    private ImageView btn_five_c;
    private ImageView btn_five_d1;
    private ImageView btn_five_d;
    private ImageView btn_five_e1;
    private ImageView btn_five_e;
    private ImageView btn_five_f1;
    private ImageView btn_five_f;
    private ImageView btn_five_g1;
    private ImageView btn_five_g;
    private ImageView btn_five_h1;
    private ImageView btn_five_h;
    private ImageView btn_five_i1;
    private ImageView btn_five_i;
    private ImageView btn_five_j1;
    private ImageView btn_five_j;
    /**
     * Tapping this row opens the sex context menu through a simulated long press; it is registered
     * both as a click target and for a context menu.
     */
    private View group_layout_sex;
    /**
     * These EditTexts are not read for answers; save passes them to setRequired when the matching
     * two-choice question is still unanswered, and resets their hint colour once it is answered.
     */
    private EditText txt_c;
    private EditText txt_d;
    private EditText txt_e;
    private EditText txt_f;
    private EditText txt_g;
    private EditText txt_j;
    private EditText txt_k;
    private EditText txt_l;
    private EditText txt_m;
    private EditText txt_n;
    private EditText txt_five_a;
    private EditText txt_five_b;
    private EditText txt_five_c;
    private EditText txt_five_d;
    private EditText txt_five_e;
    private EditText txt_five_f;
    private EditText txt_five_g;
    private EditText txt_five_h;
    private EditText txt_five_i;
    private EditText txt_five_j;
    private View group_layout_14;

    private ProgressBar top_pb;
    private ImageView top_return;
    private TextView top_title;
    /**
     * Tap targets for height, weight, birth date and surgery date; each opens a bottom popup
     * picker from onKeyEv.
     */
    private View  group_layout_03;
    private View  group_layout_04;
    private View  group_layout_05;
    private View  group_layout_06;
    /**
     * Read only to seed the digit wheels of the height and weight pickers; no code in this class
     * assigns them, so the pickers start from 0, 0, 0.
     */
    private int  height;
    private int weight;
    /**
     * Birth date taken from a loaded record, passed to the birthday picker as its starting value;
     * it stays null in entry mode.
     */
    private String age;
    /**
     * Starts as today's date in yyyy-MM-dd form and is replaced by the stored surgery date when a
     * record is loaded; it seeds the surgery-date picker.
     */
    private String date;
    /**
     * Two instances of the same date picker type; ifclick, not the instance, tells result()
     * whether a date is the birth date or the surgery date.
     */
    private SelectBirthday birth;
    private SelectBirthday time;
    private SelectDiastolic diastolic;
    private SelectSystolic systolic;
    private  View group_layout_07;
    private Button btn_start;
    private TestGen testGen;
    private TextView txt_a_select;
    private EditText txt_b_select;
    /**
     * Set during save to 1 for the label 男 and 2 for 女; it is sent in slot 1 of the answer array.
     */
    private  int sexStr;
    private TextView txt_T_select;
    private TextView txt_N_select;
    private TextView txt_M_select;
    private  TextView tv_total_select2;
    private  TextView tv_total_select;
    private String cityName;
    /**
     * Raw values without units: the height and weight labels show "cm"/"kg" suffixes, so save
     * checks and sends these strings rather than the label text.
     */
    private String birth_str;
    private String heigth_str;
    private String weigth_str;
    /**
     * Pathology code "1" to "4", matching the four menu entries in order; b_str holds the tumour
     * diameter text.
     */
    private String a_str;
    private String b_str;
    /**
     * The gray_i/gray_j/gray_16 images and their row layouts are hidden when sex is set to 男 and
     * shown again for 女.
     */
    private ImageView gray_i;
    private  RelativeLayout  group_layout_five_i;
    private ImageView gray_j;
    private RelativeLayout group_layout_five_j;
    /**
     * Answer state for each two-choice question: -1 means unanswered, 1 means the "yes" image was
     * pressed, 2 the "no" image; save rejects -1 for the required ones.
     */
    private int c_str =-1;
    private int d_str =-1;
    private int e_str =-1;
    private int f_str =-1;
    private int g_str =-1;
    private EditText edt_h_select;
    private EditText edt_i_select;
    private int j_str =-1;
    private int k_str =-1;
    private int l_str =-1;
    private int m_str =-1;
    private int n_str =-1;
    private int five_a_str =-1;
    private int five_b_str =-1;
    private int five_c_str =-1;
    private int five_d_str =-1;
    private int five_e_str =-1;
    private int five_f_str =-1;
    private int five_g_str =-1;
    private int five_h_str =-1;
    private int five_i_str =-1;
    private int five_j_str =-1;
    /**
     * Hold the staging text prefixed with its letter at save time, e.g. "2" becomes "T2", or "-1"
     * when nothing was picked.
     */
    String T_str = "-1";
    String M_str = "-1";
    String N_str = "-1";
    private ImageView gray_16;
    private RelativeLayout group_layout_16;
    /**
     * Records which selector is active: 1 birth-date picker, 2 surgery-date picker, 3 sex menu, 5
     * pathology menu, 7 T menu, 8 N menu, 9 M menu. The context menus reuse item ids 0 to 5, so
     * this value alone decides which field a selection fills.
     */
    private int ifclick = 0;
	/**
	 * Read from preferences in getData; the value 2 puts the screen in edit mode: the title
	 * changes, the existing record is loaded and leaving by back or the top return button is
	 * blocked.
	 */
	int questionnaireFlag;
	private Animation shakeAction;
	/**
	 * Items parsed from the view response; each carries a questionNum and an answer string.
	 */
	private  List<QuestionBean> quest = new ArrayList<QuestionBean>();
	private String questionNum;
	private  CustomHttpClient client;
	/**
	 * Taken from the "questionnaireId" preference; it names the record to load and, outside edit
	 * mode, the record to save.
	 */
	int questionnaireId;
	/**
	 * Passed in the launching intent (0 if absent); in edit mode it replaces questionnaireId just
	 * before the save request is built.
	 */
	int currentQuestionnaireId;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    /**
     * Blocking progress dialog shown while a record loads; both callbacks of the view request
     * dismiss it.
     */
    private Dialog mDialog;
    private String time_str;
    private View group_layout_08;
    
    @Override
    protected void findViews() {
    	MyApplication.getInstance().setOperate(true);
    	
    	top_pb = (ProgressBar) getView(R.id.top_pb); 
        top_return = (ImageView) getView(R.id.top_return);
        top_title = (TextView) getView(R.id.top_title);
        top_title.setText(R.string.medicalRecordEntry);
        edt_username =(EditText)getView(R.id.edt_username);//姓名
        //点按弹窗
        txt_sex_selecter =(TextView)getView(R.id.txt_sex_select);//性别
        txt_height_select =(TextView)getView(R.id.txt_height_select);//身高
        txt_weight_select =(TextView)getView(R.id.txt_weight_select);//体重
        txt_birthday_select =(TextView)getView(R.id.txt_birthday_select);//出生日期
        txt_operate_time_select=(TextView)getView(R.id.txt_operate_time_select);//手术日期
        txt_address_select=(TextView)getView(R.id.txt_address_select);//地址
        txt_T_select=(TextView)getView(R.id.txt_T_select);//T
        txt_N_select=(TextView)getView(R.id.txt_N_select);//N
        txt_M_select=(TextView)getView(R.id.txt_M_select);//M
        
        group_layout_sex = getView(R.id.group_layout_02);//点按选择
        group_layout_03 = getView(R.id.group_layout_03);//点按选择
        group_layout_04 = getView(R.id.group_layout_04);//点按选择
        group_layout_05 = getView(R.id.group_layout_05);//点按选择
        group_layout_06 = getView(R.id.group_layout_06);//点按选择
        group_layout_07 = getView(R.id.group_layout_07);//点按选择
        group_layout_08 = getView(R.id.group_layout_08);//点按选择
        group_layout_14 = getView(R.id.group_layout_14);
        
        //淋巴结数量：不带2的为转移数，带2的为清扫数
        txt_Iqu_select = (EditText)getView(R.id.txt_Iqu_select);
        txt_Iqu_select2 = (EditText)getView(R.id.txt_Iqu_select2);
        txt_IIqu_select = (EditText)getView(R.id.txt_IIqu_select);
        txt_IIqu_select2 = (EditText)getView(R.id.txt_IIqu_select2);
        txt_IIIqu_select = (EditText)getView(R.id.txt_IIIqu_select);
        txt_IIIqu_select2 = (EditText)getView(R.id.txt_IIIqu_select2);
        txt_IVqu_select = (EditText)getView(R.id.txt_IVqu_select);
        txt_IVqu_select2 = (EditText)getView(R.id.txt_IVqu_select2);
        txt_Vqu_select = (EditText)getView(R.id.txt_Vqu_select);
        txt_Vqu_select2 = (EditText)getView(R.id.txt_Vqu_select2);
        txt_VIqu_select = (EditText)getView(R.id.txt_VIqu_select);
        txt_VIqu_select2 = (EditText)getView(R.id.txt_VIqu_select2);
        
        txt_a_select = (TextView)getView(R.id.txt_a_select);
        txt_b_select = (EditText)getView(R.id.txt_b_select);
        txt_b_select.addTextChangedListener(new RestrictEditText());
        btn_c = (ImageView)getView(R.id.btn_c);
        btn_c1 = (ImageView)getView(R.id.btn_c1);
        btn_d=(ImageView)getView(R.id.btn_d);
        btn_d1=(ImageView)getView(R.id.btn_d1);
        btn_e=(ImageView)getView(R.id.btn_e);
        btn_e1=(ImageView)getView(R.id.btn_e1);
        btn_f=(ImageView)getView(R.id.btn_f);
        btn_f1=(ImageView)getView(R.id.btn_f1);
        btn_g=(ImageView)getView(R.id.btn_g);
        btn_g1=(ImageView)getView(R.id.btn_g1);
        edt_h_select = (EditText)getView(R.id.edt_h_select);
        edt_i_select = (EditText)getView(R.id.edt_i_select);
        btn_j = (ImageView)getView(R.id.btn_j);
        btn_j1 = (ImageView)getView(R.id.btn_j1);
        btn_k=(ImageView)getView(R.id.btn_k);
        btn_k1=(ImageView)getView(R.id.btn_k1);
        btn_l=(ImageView)getView(R.id.btn_l);
        btn_l1=(ImageView)getView(R.id.btn_l1);
        btn_m=(ImageView)getView (R.id.btn_m);
        btn_m1=(ImageView)getView(R.id.btn_m1);
        btn_n=(ImageView)getView(R.id.btn_n);
        btn_n1=(ImageView)getView(R.id.btn_n1);
        btn_five_a =(ImageView)getView(R.id.btn_five_a);
        btn_five_a1 =(ImageView)getView(R.id.btn_five_a1);
        btn_five_b =(ImageView)getView(R.id.btn_five_b);
        btn_five_b1 =(ImageView)getView(R.id.btn_five_b1);
        btn_five_c =(ImageView)getView(R.id.btn_five_c);
        btn_five_c1 =(ImageView)getView(R.id.btn_five_c1);
        btn_five_d =(ImageView)getView(R.id.btn_five_d);
        btn_five_d1 =(ImageView)getView(R.id.btn_five_d1);
        btn_five_e =(ImageView)getView(R.id.btn_five_e);
        btn_five_e1 =(ImageView)getView(R.id.btn_five_e1);
        btn_five_f =(ImageView)getView(R.id.btn_five_f);
        btn_five_f1 =(ImageView)getView(R.id.btn_five_f1);
        btn_five_g =(ImageView)getView(R.id.btn_five_g);
        btn_five_g1 =(ImageView)getView(R.id.btn_five_g1);
        btn_five_h =(ImageView)getView(R.id.btn_five_h);
        btn_five_h1 =(ImageView)getView(R.id.btn_five_h1);
        btn_five_i =(ImageView)getView(R.id.btn_five_i);
        btn_five_i1 =(ImageView)getView(R.id.btn_five_i1);
        btn_five_j =(ImageView)getView(R.id.btn_five_j);
        btn_five_j1 =(ImageView)getView(R.id.btn_five_j1);
        txt_c = (EditText)getView(R.id.txt_c);
        txt_d = (EditText)getView(R.id.txt_d);
        txt_e = (EditText)getView(R.id.txt_e);
        txt_f = (EditText)getView(R.id.txt_f);
        txt_g = (EditText)getView(R.id.txt_g);
        txt_j = (EditText)getView(R.id.txt_j);
        txt_k = (EditText)getView(R.id.txt_k);
        txt_l  =(EditText)getView(R.id.txt_l);
        txt_m  = (EditText)getView(R.id.txt_m);
        txt_n  = (EditText)getView(R.id.txt_n);
        
        txt_five_a = (EditText)getView(R.id.txt_five_a);
        txt_five_b = (EditText)getView(R.id.txt_five_b);
        txt_five_c = (EditText)getView(R.id.txt_five_c);
        txt_five_d = (EditText)getView(R.id.txt_five_d);
        txt_five_e = (EditText)getView(R.id.txt_five_e);
        txt_five_f = (EditText)getView(R.id.txt_five_f);
        txt_five_g = (EditText)getView(R.id.txt_five_g);
        txt_five_h = (EditText)getView(R.id.txt_five_h);
        txt_five_i = (EditText)getView(R.id.txt_five_i);
        txt_five_j = (EditText)getView(R.id.txt_five_j);
        gray_i =(ImageView)getView(R.id.gray_i);
        group_layout_five_i = (RelativeLayout)getView(R.id.group_layout_five_i);
        gray_j =(ImageView)getView(R.id.gray_j);
        group_layout_five_j=(RelativeLayout)getView(R.id.group_layout_five_j);
        gray_16 =(ImageView)getView(R.id.gray_16);
        group_layout_16 = (RelativeLayout)getView(R.id.group_layout_16);
        
    	btn_start = (Button)getView(R.id.btn_start);
    	tv_total_select = (TextView)getView(R.id.tv_total_select);//总数量
    	tv_total_select2 = (TextView)getView(R.id.tv_total_select2);//总数量
    	
    	// Default surgery date is today, so the surgery-date picker opens on the current day
    	// unless a loaded record replaces it.
    	date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
    	client = CustomHttpClient.getInstance(this.getApplicationContext());//HttpClient
    	
    	// Must run after the views above are bound, since it writes straight into the name, sex,
    	// height and weight views.
    	setPersonInformation();//获取个人基本信息
    	
    	//总计转移和清扫数量
    	totalShiftNumber();
    	totalCleanNumber();
    	
    }
    
	/**
	 * 设置个人基本信息
	 */
	private void setPersonInformation() {
		// The preference holds fields joined by ",,": index 0 is the name, 1 the sex label, 3
		// height, 4 weight; index 2 is skipped. For "n,,女,,x,,160,,50" the height becomes 160 and
		// the weight 50.
		String information = SettingUtils.getSharedPreferences(getApplicationContext(), "personal_information", "");
		if (!TextUtils.isEmpty(information)) {
			// A stored string with fewer than five parts makes the index reads below throw
			// ArrayIndexOutOfBoundsException.
			String[] informations = information.split(",,");
			edt_username.setText(informations[0]);
			txt_sex_selecter.setText(informations[1]);
			txt_height_select.setText(informations[3]);
			txt_weight_select.setText(informations[4]);
			// Copying the raw numbers into heigth_str and weigth_str lets the save checks pass
			// without the user opening the height or weight picker.
			heigth_str = informations[3];
			weigth_str = informations[4];
		}
	}
    @Override
    protected void setListener() {

        // Every view here reports to this activity; onKeyEv has a case for each id except
        // group_layout_08, which falls to its default branch.
        top_return.setOnClickListener(this);//返回
        group_layout_sex.setOnClickListener(this);//性别
        group_layout_03.setOnClickListener(this);//身高
        group_layout_04.setOnClickListener(this);//体重
        group_layout_05.setOnClickListener(this);//出生日期
        group_layout_06.setOnClickListener(this);//手术时间
        group_layout_07.setOnClickListener(this);//地址
        group_layout_08.setOnClickListener(this);
        group_layout_14.setOnClickListener(this);//病理报告
        txt_T_select.setOnClickListener(this);//T
        txt_M_select.setOnClickListener(this);//M
        txt_N_select.setOnClickListener(this);//N
        btn_start.setOnClickListener(this);//保存
        btn_c .setOnClickListener(this);
        btn_c1 .setOnClickListener(this);
        btn_d .setOnClickListener(this);
        btn_d1 .setOnClickListener(this);
        btn_e1 .setOnClickListener(this);
        btn_e .setOnClickListener(this);
        btn_f1.setOnClickListener(this);
        btn_f.setOnClickListener(this);
        btn_g1.setOnClickListener(this);
        btn_g.setOnClickListener(this);
        btn_j1.setOnClickListener(this);
        btn_j.setOnClickListener(this);
        btn_k1.setOnClickListener(this);
        btn_k.setOnClickListener(this);
        btn_l1.setOnClickListener(this);
        btn_l.setOnClickListener(this);
        btn_m1.setOnClickListener(this);
        btn_m .setOnClickListener(this);
        btn_n1.setOnClickListener(this);
        btn_n.setOnClickListener(this);
        btn_five_a1.setOnClickListener(this);
        btn_five_a.setOnClickListener(this);
        btn_five_b1.setOnClickListener(this);
        btn_five_b.setOnClickListener(this);
        btn_five_c1.setOnClickListener(this);
        btn_five_c.setOnClickListener(this);
        btn_five_d1.setOnClickListener(this);
        btn_five_d.setOnClickListener(this);
        btn_five_e1.setOnClickListener(this);
        btn_five_e.setOnClickListener(this);
        btn_five_f1.setOnClickListener(this);
        btn_five_f.setOnClickListener(this);
        btn_five_g1.setOnClickListener(this);
        btn_five_g.setOnClickListener(this);
        btn_five_h1.setOnClickListener(this);
        btn_five_h.setOnClickListener(this);
        btn_five_i1.setOnClickListener(this);
        btn_five_i.setOnClickListener(this);
        btn_five_j1.setOnClickListener(this);
        btn_five_j.setOnClickListener(this);
        //注册长按点击事件
        registerForContextMenu(group_layout_sex); 
        registerForContextMenu(group_layout_14); 
        registerForContextMenu(txt_T_select); //T
        registerForContextMenu(txt_M_select); //M
        registerForContextMenu(txt_N_select); //N
        
		// One watcher per box, so editing any metastasis count recomputes the metastasis total
		// immediately.
		txt_Iqu_select.addTextChangedListener(new afterTextChanged());
		txt_IIqu_select.addTextChangedListener(new afterTextChanged());
		txt_IIIqu_select.addTextChangedListener(new afterTextChanged());
		txt_IVqu_select.addTextChangedListener(new afterTextChanged());
		txt_Vqu_select.addTextChangedListener(new afterTextChanged());
		txt_VIqu_select.addTextChangedListener(new afterTextChanged());
		
		// The dissection boxes get the second watcher type, which recomputes the dissection total
		// instead.
		txt_Iqu_select2.addTextChangedListener(new afterTextChanged2());
		txt_IIqu_select2.addTextChangedListener(new afterTextChanged2());
		txt_IIIqu_select2.addTextChangedListener(new afterTextChanged2());
		txt_IVqu_select2.addTextChangedListener(new afterTextChanged2());
		txt_Vqu_select2.addTextChangedListener(new afterTextChanged2());
		txt_VIqu_select2.addTextChangedListener(new afterTextChanged2());
    }

    /**
     * 总计淋巴结转移数量
     */
    private void totalShiftNumber() {
		// Sums the six metastasis boxes into tv_total_select. For "3", "" and "12" in three boxes
		// and the rest empty, the total is 15.
		int totleSum = 0;
		String oneNumber = txt_Iqu_select.getText().toString();
		String twoNumber = txt_IIqu_select.getText().toString();
		String threeNumber = txt_IIIqu_select.getText().toString();
		String fourNumber = txt_IVqu_select.getText().toString();
		String fiveNumber = txt_Vqu_select.getText().toString();
		String sixNumber = txt_VIqu_select.getText().toString();

		List<String> numberInt = new ArrayList<String>();
		numberInt.add(oneNumber);
		numberInt.add(twoNumber);
		numberInt.add(threeNumber);
		numberInt.add(fourNumber);
		numberInt.add(fiveNumber);
		numberInt.add(sixNumber);

		// "[0-9]*" only accepts pure digit strings; an entry such as "1a" shows the toast and is
		// left out of the sum while the other boxes still count.
		Pattern p = Pattern.compile("[0-9]*");
		for (int i = 0; i < numberInt.size(); i++) {
			String numbers = numberInt.get(i);
			Matcher m = p.matcher(numbers);
			if (!TextUtils.isEmpty(numbers)) {
				if (m.matches()) {
					// A digit string beyond int range, e.g. "9999999999", makes parseInt throw
					// NumberFormatException.
					int s = Integer.parseInt(numbers);
					totleSum += s;
				} else {
					showInfo("请输入数字！");
				}
			}
		}

		tv_total_select.setText(totleSum + "");

		// When every box is empty the total is blanked instead of showing 0, so an untouched form
		// shows no total.
		if (TextUtils.isEmpty(oneNumber) && TextUtils.isEmpty(twoNumber)
				&& TextUtils.isEmpty(threeNumber)
				&& TextUtils.isEmpty(fourNumber)
				&& TextUtils.isEmpty(fiveNumber) && TextUtils.isEmpty(sixNumber)) {
			tv_total_select.setText("");
		}
	}
    
    /**
     * 总计淋巴结清扫数量
     */
    private void totalCleanNumber() {
		// Same rules as totalShiftNumber, applied to the six dissection boxes and shown in
		// tv_total_select2.
		int totle2Sum = 0;
		String oneNumber = txt_Iqu_select2.getText().toString();
		String twoNumber = txt_IIqu_select2.getText().toString();
		String threeNumber = txt_IIIqu_select2.getText().toString();
		String fourNumber = txt_IVqu_select2.getText().toString();
		String fiveNumber = txt_Vqu_select2.getText().toString();
		String sixNumber = txt_VIqu_select2.getText().toString();

		List<String> numberInt = new ArrayList<String>();
		numberInt.add(oneNumber);
		numberInt.add(twoNumber);
		numberInt.add(threeNumber);
		numberInt.add(fourNumber);
		numberInt.add(fiveNumber);
		numberInt.add(sixNumber);

		Pattern p = Pattern.compile("[0-9]*");
		for (int i = 0; i < numberInt.size(); i++) {
			String numbers = numberInt.get(i);
			Matcher m = p.matcher(numbers);
			if (!TextUtils.isEmpty(numbers)) {
				if (m.matches()) {
					int s = Integer.parseInt(numbers);
					totle2Sum += s;
				} else {
					showInfo("请输入数字！");
				}
			}
		}

		tv_total_select2.setText(totle2Sum + "");

		if (TextUtils.isEmpty(oneNumber) && TextUtils.isEmpty(twoNumber)
				&& TextUtils.isEmpty(threeNumber)
				&& TextUtils.isEmpty(fourNumber)
				&& TextUtils.isEmpty(fiveNumber) && TextUtils.isEmpty(sixNumber)) {
			tv_total_select2.setText("");
		}
	}

	/**
     * 长按点击注册响应事件
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
    	// ifclick is set here as well as in onKeyEv, so a real long press also records which menu
    	// is open before onContextItemSelected reads it.
    	switch (v.getId()) {
		case R.id.group_layout_02://性别
			ifclick = 3;
			menu.close();
			 // Item ids double as list positions: sex 0 = 男, 1 = 女.
			 menu.add(0,0,0,"男");
			 menu.add(0,1,0,"女");
			break;
		case R.id.txt_T_select://T
			ifclick = 7;
			menu.close();
			 // T offers ids 0 to 5 for "0", "1", "2", "3", "4a", "4b"; N offers 0 to 2 for "0",
			 // "1a", "1b"; M offers 0 and 1.
			 menu.add(0,0,0,"0");
			 menu.add(0,1,0,"1");
			 menu.add(0,2,0,"2");
			 menu.add(0,3,0,"3");
			 menu.add(0,4,0,"4a");
			 menu.add(0,5,0,"4b");
			break;
		case R.id.txt_N_select://N
			ifclick = 8;
			menu.close();
			 menu.add(0,0,0,"0");
			 menu.add(0,1,0,"1a");
			 menu.add(0,2,0,"1b");
			break;
		case R.id.txt_M_select://M
			ifclick = 9;
			menu.close();
			 menu.add(0,0,0,"0");
			 menu.add(0,1,0,"1");
			break;
		case R.id.group_layout_14://病理报告
			ifclick = 5;
			menu.close();
			 // Pathology ids 0 to 3 map to a_str "1" to "4" in onContextItemSelected, i.e. the id
			 // plus one.
			 menu.add(0,0,0,"乳头状癌");
			 menu.add(0,1,0,"滤泡状癌");
			 menu.add(0,2,0,"髓样癌");
			 menu.add(0,3,0,"未分化癌");
			break;

		default:
			break;
		}
	}

	/**
     * 长按点击事件处理
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    
      // The item id picks the branch and ifclick picks the field within it. For example, id 4 with
      // ifclick 7 writes "4a" to the T field, while id 4 with any other ifclick does nothing.
      switch(item.getItemId()){
    
      case 0:
    	  if (ifclick == 3) {
	    	  txt_sex_selecter.setText("男");
	    	  
	    	  // Choosing 男 hides the questions under gray_i, gray_j and gray_16, which only apply
	    	  // to 女; save also forces five_i_str and five_j_str back to -1 for 男.
	    	  gray_i.setVisibility(View.GONE);
	    	  group_layout_five_i.setVisibility(View.GONE);
	    	  gray_j.setVisibility(View.GONE);
	    	  group_layout_five_j.setVisibility(View.GONE);
	    	  gray_16.setVisibility(View.GONE);
	    	  group_layout_16.setVisibility(View.GONE);
		  } else if (ifclick == 5) {
			  txt_a_select.setText("乳头状癌");
			  a_str = "1";
		  }else if (ifclick == 7) {
			  txt_T_select.setText("0");
		  }else if (ifclick == 8) {
			  txt_N_select.setText("0");
		  }else if (ifclick == 9) {
			  txt_M_select.setText("0");
		  }
         break;
    
      case 1:
    	  if (ifclick == 3) {
        	  txt_sex_selecter.setText("女");
        	  // Choosing 女 shows those rows again; save then requires five_i and five_j to be
        	  // answered.
        	  gray_i.setVisibility(View.VISIBLE);
        	  group_layout_five_i.setVisibility(View.VISIBLE);
        	  gray_j.setVisibility(View.VISIBLE);
        	  group_layout_five_j.setVisibility(View.VISIBLE);
        	  gray_16.setVisibility(View.VISIBLE);
        	  group_layout_16.setVisibility(View.VISIBLE);
    	  } else if (ifclick == 5) {
    		  txt_a_select.setText("滤泡状癌");
    		  a_str = "2";
    	  }else if (ifclick == 7) {
    		  txt_T_select.setText("1");
    	  }else if (ifclick == 8) {
    		  txt_N_select.setText("1a");
    	  }else if (ifclick == 9) {
    		  txt_M_select.setText("1");
    	  }
    	  break;
    	  
      case 2:
    	  if (ifclick == 5) {
    		  txt_a_select.setText("髓样癌");
    		  a_str = "3";
    	  }else if (ifclick == 7) {
    		  txt_T_select.setText("2");
    	  }else if (ifclick == 8) {
    		  txt_N_select.setText("1b");
    	  }
    	  break;
    	  
      case 3:
    	  if (ifclick == 5) {
    		  txt_a_select.setText("未分化癌");
    		  // Picking 未分化癌 warns at once; save refuses this type again with the same message.
    		  showLong("根据您提供的信息，不建议进行术后管理，请到医院就医。");
    		  a_str = "4";
    	  }else if (ifclick == 7) {
    		  txt_T_select.setText("3");
    	  }
    	  break;
    	  
      case 4:
    	  if (ifclick == 7) {
    		  txt_T_select.setText("4a");
    	  }
    	  break;
    	  
      case 5:
    	  if (ifclick == 7) {
    		  txt_T_select.setText("4b");
    	  }
    	  break;

	  default:
    	
    }
      // Returns true for every id, marking the selection handled whether or not a field changed.
      return true;
    }

    @Override
    protected void getData() {
    	// Defaults to 0 when the launcher did not supply the extra.
    	currentQuestionnaireId = getIntent().getIntExtra("currentQuestionnaireId", 0);

    	questionnaireId =SettingUtils.getSharedPreferences(getApplicationContext(), "questionnaireId", 0);
	     questionnaireFlag =SettingUtils.getSharedPreferences(getApplicationContext(), "questionnaireFlag", 0);
	     LogUtil.e(TAG, "onSuccess---questionnaireId="+questionnaireId);
	      // Only edit mode loads data; otherwise the form keeps what findViews pre-filled.
	      if (questionnaireFlag ==2) {
	    	  top_title .setText("病历修改");
	    	  viewMedicalRecord();
	      }
    }

    private void viewMedicalRecord() {
   	 // The dialog blocks the form until the response arrives; both callbacks dismiss it.
   	 mDialog = ProgressDialog.show(this, "", "正在加载数据..");
   	// GET request carrying questionnaireId as a string parameter; the answers come back as a JSON
   	// array.
   	Request req = new Request("http://192.168.1.3000:8080/Tt_App_Mmednet/ttquestionnaire/viewQuestionnaire.action")
	.setMethod(HttpMethod.Get).addParam("questionnaireId", ""+questionnaireId);

	asyncExcutor.execute(client, req, new HttpResponseHandler() {
     	protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
     		mDialog.dismiss();
     		String jsonStr = res.getString();	//获取JSON数据
     		LogUtil.i(TAG, "json===" + jsonStr);

     		// The body is a JSON object with "status" and "data"; only status 0 with non-null data
     		// fills the form. Any other reply just closes the dialog and leaves the fields as they
     		// were.
     		if (jsonStr !=null) {
     			final JSONObject json = JSON.parseObject(jsonStr);
                int statusCode = json.getIntValue("status");
                String data = json.getString("data");
                if (statusCode == 0 && data !=null) {
	     			// Replaces the list with the parsed items; top_pb is hidden only on this path.
	     			quest =JSON.parseArray(data, QuestionBean.class);
	     			top_pb.setVisibility(View.GONE);
	     			
	     		//解析数据
	     			for (int i=0; i<quest.size(); i++) {
	     				questionNum = quest.get(i).getQuestionNum();
	     				// Characters 1 to 7 of questionNum are read as an int, so a
	     				// seven-character slice "1000003" gives 1000003 (height) and "0000004"
	     				// gives 4. A questionNum shorter than eight characters, or a non-digit
	     				// slice, throws.
	     				int questId = Integer.parseInt(questionNum.substring(1, 8));
	     				LogUtil.i(TAG, "`````````````" + questId);
	     				LogUtil.i(TAG, "questionNum==" + questionNum);
	     				String answer = quest.get(i).getAnswer();
	     				LogUtil.i(TAG, "answer==" + answer);

	     				switch (questId) {
						case 1000001://姓名
							edt_username.setText(answer);
							break;
							
						case 1000002://性别
							// Only "1" counts as 男 and hides the female-only rows; any other value
							// is shown as 女.
							if (answer.equals("1")) {
								txt_sex_selecter.setText("男");
								gray_i.setVisibility(View.GONE);
								  group_layout_five_i.setVisibility(View.GONE);
								  gray_j.setVisibility(View.GONE);
								  group_layout_five_j.setVisibility(View.GONE);
							} else {
								txt_sex_selecter.setText("女");
							}

							break;
							
						case 1000003://身高
							// The raw number goes to heigth_str so save sends it without the unit
							// that the label adds.
							heigth_str = answer;
							txt_height_select.setText( answer+"cm");
							
							break;
							
						case 1000004://体重
							weigth_str = answer;
							txt_weight_select.setText(answer+"Kg");
							
							break;
							
						case 1000005://出生日期
							txt_birthday_select.setText(answer);
							// Storing the date in age makes the birthday picker open on the saved
							// birth date.
							age =answer;
							
							break;
							
						case 1000006://手术日期
							txt_operate_time_select.setText(answer);
							date =answer;
							
							break;
							
						case 1000007://长期生活地址
							txt_address_select.setText(answer);
							
							break;
							
						case 1000008://诊疗信息T
							// "-1" is what save sends for an unset stage; otherwise the stored
							// value carries its letter, so "N1a" is shown as "1a" after
							// substring(1).
							if (answer.equals("-1")) {
								txt_T_select.setText("");
							} else {
								txt_T_select.setText(answer.substring(1));
							}
							
							break;
							
						case 1000009://诊疗信息N
							if (answer.equals("-1")) {
								txt_N_select.setText("");
							} else {
								txt_N_select.setText(answer.substring(1));
							}
							
							break;
							
						case 1000010://诊疗信息M
							if (answer.equals("-1")) {
								txt_M_select.setText("");
							} else {
								txt_M_select.setText(answer.substring(1));
							}
							
							break;
							
						case 2000001:
							// setText triggers the watchers added in setListener, so the totals
							// update as each count is loaded.
							txt_Iqu_select.setText(answer);
							
							break;
							
						case 2000002:
							txt_Iqu_select2.setText(answer);
							
							break;
							
						case 2000003:
							txt_IIqu_select.setText(answer);
							
							break;
							
						case 2000004:
							txt_IIqu_select2.setText(answer);
							
							break;
							
						case 2000005:
							txt_IIIqu_select.setText(answer);
							
							break;
							
						case 2000006:
							txt_IIIqu_select2.setText(answer);
							
							break;
							
						case 2000007:
							txt_IVqu_select.setText(answer);
							
							break;
							
						case 2000008:
							txt_IVqu_select2.setText(answer);
							
							break;
							
						case 2000009:
							txt_Vqu_select.setText(answer);
							
							break;
							
						case 2000010:
							txt_Vqu_select2.setText(answer);
							
							break;
							
						case 2000011:
							txt_VIqu_select.setText(answer);
							
							break;
							
						case 2000012:
							txt_VIqu_select2.setText(answer);
							
							break;
							
						case 2://病理报告
							// Values 1 to 4 set both a_str and the label; any other number leaves
							// the pathology field unchanged.
							int a = Integer.parseInt(answer);
							if (a==1) {
								a_str = "1";
								txt_a_select.setText("乳头状癌");
							} else if (a==2) {
								a_str = "2";
								txt_a_select.setText("滤泡状癌");
							} else if (a==3) {
								a_str = "3";
								txt_a_select.setText("髓样癌");
							} else if (a==4) {
								a_str = "4";
								txt_a_select.setText("未分化癌");
							}
							
							break;
							
						case 3://肿瘤大小直径
							txt_b_select.setText(answer);
							
							break;
							
						case 4:
							// 1 marks the "yes" image and 2 the "no" image; only the chosen image
							// changes, and the answer field gets the same value so save sees the
							// question as answered.
							int c = Integer.parseInt(answer);
							if (c==1) {
								c_str=1;
								btn_c .setImageResource(R.drawable.btn_yes_down);
							}else if (c==2) {
								c_str=2;
								btn_c1 .setImageResource(R.drawable.btn_no_down);
							}
							
							break;
							
						case 5:
							int d = Integer.parseInt(answer);
							if (d==1) {
								d_str=1;
								btn_d .setImageResource(R.drawable.btn_yes_down);
							}else if (d==2) {
								d_str=2;
								btn_d1 .setImageResource(R.drawable.btn_no_down);
							}
							
							break;
							
						case 6:
							int e = Integer.parseInt(answer);
							if (e==1) {
								e_str=1;
								btn_e .setImageResource(R.drawable.btn_yes_down);
							}else if (e==2) {
								e_str=2;
								btn_e1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 7:
							int f = Integer.parseInt(answer);
							if (f==1) {
								f_str=1;
								btn_f .setImageResource(R.drawable.btn_yes_down);
							}else if (f==2) {
								f_str=2;
								btn_f1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 8:
							int g = Integer.parseInt(answer);
							if (g==1) {
								g_str=1;
								btn_g .setImageResource(R.drawable.btn_yes_down);
							}else if (g==2) {
								g_str=2;
								btn_g1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 9:
							// "-1" is what save sends when this optional field is blank, so it is
							// turned back into an empty box here.
							if (answer.equals("-1")) {
								edt_h_select.setText("");
							} else {
								edt_h_select.setText(answer);
							} 
							
							break;
							
						case 10:
							if (answer.equals("-1")) {
								edt_i_select.setText("");
							} else {
								edt_i_select.setText(answer);
							} 
							
							break;
							
						case 11:
							int j = Integer.parseInt(answer);
							if (j==1) {
								j_str=1;
								btn_j .setImageResource(R.drawable.btn_yes_down);
							}else if (j==2) {
								j_str=2;
								btn_j1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 12:
							int k = Integer.parseInt(answer);
							if (k==1) {
								k_str=1;
								btn_k .setImageResource(R.drawable.btn_yes_down);
							}else if (k==2) {
								k_str=2;
								btn_k1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 13:
							int l = Integer.parseInt(answer);
							if (l==1) {
								l_str=1;
								btn_l .setImageResource(R.drawable.btn_yes_down);
							}else if (l==2) {
								l_str=2;
								btn_l1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 14:
							int m = Integer.parseInt(answer);
							if (m==1) {
								m_str=1;
								btn_m .setImageResource(R.drawable.btn_yes_down);
							}else if (m==2) {
								m_str=2;
								btn_m1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 15:
							int n = Integer.parseInt(answer);
							if (n==1) {
								n_str=1;
								btn_n .setImageResource(R.drawable.btn_yes_down);
							}else if (n==2) {
								n_str=2;
								btn_n1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 16:
							int five_a = Integer.parseInt(answer);
							if (five_a==1) {
								five_a_str=1;
								btn_five_a .setImageResource(R.drawable.btn_yes_down);
							}else if (five_a==2) {
								five_a_str=2;
								btn_five_a1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 17:
							int five_b = Integer.parseInt(answer);
							if (five_b==1) {
								five_b_str=1;
								btn_five_b .setImageResource(R.drawable.btn_yes_down);
							}else if (five_b==2) {
								five_b_str=2;
								btn_five_b1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 18:
							int five_c = Integer.parseInt(answer);
							if (five_c==1) {
								five_c_str=1;
								btn_five_c .setImageResource(R.drawable.btn_yes_down);
							}else if (five_c==2) {
								five_c_str=2;
								btn_five_c1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 19:
							int five_d = Integer.parseInt(answer);
							if (five_d==1) {
								five_d_str=1;
								btn_five_d .setImageResource(R.drawable.btn_yes_down);
							}else if (five_d==2) {
								five_d_str=2;
								btn_five_d1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 20:
							int five_e = Integer.parseInt(answer);
							if (five_e==1) {
								five_e_str=1;
								btn_five_e .setImageResource(R.drawable.btn_yes_down);
							}else if (five_e==2) {
								five_e_str=2;
								btn_five_e1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 21:
							int five_f = Integer.parseInt(answer);
							if (five_f==1) {
								five_f_str=1;
								btn_five_f .setImageResource(R.drawable.btn_yes_down);
							}else if (five_f==2) {
								five_f_str=2;
								btn_five_f1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 22:
							int five_g = Integer.parseInt(answer);
							if (five_g==1) {
								five_g_str=1;
								btn_five_g .setImageResource(R.drawable.btn_yes_down);
							}else if (five_g==2) {
								five_g_str=2;
								btn_five_g1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 23:
							int five_h = Integer.parseInt(answer);
							if (five_h==1) {
								five_h_str=1;
								btn_five_h .setImageResource(R.drawable.btn_yes_down);
							}else if (five_h==2) {
								five_h_str=2;
								btn_five_h1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 24:
							int five_i = Integer.parseInt(answer);
							if (five_i==1) {
								five_i_str=1;
								btn_five_i .setImageResource(R.drawable.btn_yes_down);
								
							}else if (five_i==2) {
								five_i_str=2;
								btn_five_i1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
						case 25:
							int five_j = Integer.parseInt(answer);
							if (five_j==1) {
								five_j_str=1;
								btn_five_j .setImageResource(R.drawable.btn_yes_down);
							}else if (five_j==2) {
								five_j_str=2;
								btn_five_j1 .setImageResource(R.drawable.btn_no_down);
							} 
							
							break;
							
							
						default:

					}

	     			}
                }
     			
     			
     		}
     		
     	}

     	// Closes the loading dialog and passes the exception to the base class handler.
     	protected void onFailure(Response res, HttpException e, int status) {
     		mDialog.dismiss();
			handleError(e);
     	}
     });
     
   }
    
    @Override
    protected int loadView() {
        return R.layout.activity_medical_record_entry;
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 belongs to the address picker started from group_layout_07. If the
		// picker returns no intent, or no "cityName", the null dereference is caught here and the
		// address stays unchanged.
		if (requestCode==100) {
			try {
				cityName = data.getStringExtra("cityName");
				// Removes every occurrence of the quoted character before the name is shown and
				// kept as the starting value for the next launch.
				cityName =cityName.replace("　", "");
				txt_address_select.setText(cityName);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// super runs for every request code, including 100.
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * 点击事件处理
     */
    @Override
    public void onKeyEv(View v) {

        switch (v.getId()) {
            case R.id.group_layout_02://性别
            	// Hides the keyboard first so it does not cover the popup or menu that follows.
            	SoftInputUtil.hideInputMethod(CTX);
            	ifclick = 3;
                // ifclick is set before the simulated long press, and the long press opens the sex
                // context menu registered in setListener.
                group_layout_sex.performLongClick();
                break;

            case R.id.group_layout_03://身高
            	
            	SoftInputUtil.hideInputMethod(CTX);
			// Splits the value into hundreds, tens and units for the three wheels; 172 would give
			// 1, 7 and 2.
			int bai = height / 100 % 10;
			int shi = height / 10 % 10;
			int ge = height % 10;
			systolic = new SelectSystolic(this, "身高", bai, shi, ge);
			// The picked value comes back through result(), which stores heights under type 2 and
			// weights under type 3.
			systolic.setSelectResult(this);
			systolic.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
            
            case R.id.group_layout_04://体重
            	SoftInputUtil.hideInputMethod(CTX);
			int bai_1 = weight / 100 % 10;
			int shi_1 = weight / 10 % 10;
			int ge_1 = weight % 10;
			diastolic = new SelectDiastolic(this, "体重", bai_1, shi_1, ge_1);
			diastolic.setSelectResult(this);
			diastolic.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
            
            case R.id.group_layout_05://出生日期
            	SoftInputUtil.hideInputMethod(CTX);
            	// ifclick 1 makes result() treat the next type-0 value as the birth date; the
            	// surgery-date case sets 2 so the same picker type fills the other field.
            	ifclick = 1;
				birth = new SelectBirthday(this, age);
				birth.setSelectResult(this);
				birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
	            break;
	            
		case R.id.group_layout_06://手术日期
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 2;
			time = new SelectBirthday(this, date);
			time.setSelectResult(this);
			time.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
            
		case R.id.group_layout_07://地址
			
			// The current address is handed over as the starting value; the choice returns in
			// onActivityResult under request code 100.
			Intent intent = new Intent(this, CityItemActivity.class);
			intent.putExtra("cityName", cityName);
			startActivityForResult(intent, 100);
            break;
            
		case R.id.txt_T_select://T
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 7;
			txt_T_select.performLongClick();
            break;
            
		case R.id.txt_N_select://N
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 8;
			txt_N_select.performLongClick();
            break;
            
		case R.id.txt_M_select://M
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 9;
			txt_M_select.performLongClick();
            break;
		case R.id.group_layout_14://病理报告
			SoftInputUtil.hideInputMethod(CTX);
			ifclick = 5;
			group_layout_14.performLongClick();
            break;
            
		// Each yes/no pair works the same way: pressing "no" stores 2, shows the pressed "no"
		// image and resets "yes"; pressing "yes" stores 1 and does the reverse, so only one image
		// of the pair looks pressed.
		case R.id.btn_c1:
			c_str =2;
			btn_c1.setImageResource(R.drawable.btn_no_down);
			btn_c .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_c:
			c_str =1;
			btn_c .setImageResource(R.drawable.btn_yes_down);
			btn_c1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_d1:
			d_str =2;
			btn_d1.setImageResource(R.drawable.btn_no_down);
			btn_d .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_d:
			d_str =1;
			btn_d .setImageResource(R.drawable.btn_yes_down);
			btn_d1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_e1:
			e_str =2;
			btn_e1.setImageResource(R.drawable.btn_no_down);
			btn_e .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_e:
			e_str =1;
			btn_e .setImageResource(R.drawable.btn_yes_down);
			btn_e1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_f1:
			f_str =2;
			btn_f1.setImageResource(R.drawable.btn_no_down);
			btn_f .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_f:
			f_str =1;
			btn_f .setImageResource(R.drawable.btn_yes_down);
			btn_f1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_g1:
			g_str =2;
			btn_g1.setImageResource(R.drawable.btn_no_down);
			btn_g .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_g:
			g_str =1;
			btn_g .setImageResource(R.drawable.btn_yes_down);
			btn_g1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_j1:
			j_str =2;
			btn_j1.setImageResource(R.drawable.btn_no_down);
			btn_j .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_j:
			j_str =1;
			btn_j .setImageResource(R.drawable.btn_yes_down);
			btn_j1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_k1:
			k_str =2;
			btn_k1.setImageResource(R.drawable.btn_no_down);
			btn_k .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_k:
			k_str =1;
			btn_k .setImageResource(R.drawable.btn_yes_down);
			btn_k1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_l1:
			l_str =2;
			btn_l1.setImageResource(R.drawable.btn_no_down);
			btn_l .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_l:
			l_str =1;
			btn_l .setImageResource(R.drawable.btn_yes_down);
			btn_l1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_m1:
			m_str =2;
			btn_m1.setImageResource(R.drawable.btn_no_down);
			btn_m .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_m:
			m_str =1;
			btn_m .setImageResource(R.drawable.btn_yes_down);
			btn_m1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_n1:
			n_str =2;
			btn_n1.setImageResource(R.drawable.btn_no_down);
			btn_n .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_n:
			n_str =1;
			btn_n .setImageResource(R.drawable.btn_yes_down);
			btn_n1.setImageResource(R.drawable.btn_no);
			break;
			
		// The five_ pairs follow the same pattern; the five_i and five_j rows are only visible
		// when sex is 女.
		case R.id.btn_five_a1:
			five_a_str =2;
			btn_five_a1.setImageResource(R.drawable.btn_no_down);
			btn_five_a .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_a:
			five_a_str =1;
			btn_five_a .setImageResource(R.drawable.btn_yes_down);
			btn_five_a1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_b1:
			five_b_str =2;
			btn_five_b1.setImageResource(R.drawable.btn_no_down);
			btn_five_b .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_b:
			five_b_str =1;
			btn_five_b .setImageResource(R.drawable.btn_yes_down);
			btn_five_b1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_c1:
			five_c_str =2;
			btn_five_c1.setImageResource(R.drawable.btn_no_down);
			btn_five_c .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_c:
			five_c_str =1;
			btn_five_c .setImageResource(R.drawable.btn_yes_down);
			btn_five_c1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_d1:
			five_d_str =2;
			btn_five_d1.setImageResource(R.drawable.btn_no_down);
			btn_five_d .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_d:
			five_d_str =1;
			btn_five_d .setImageResource(R.drawable.btn_yes_down);
			btn_five_d1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_e1:
			five_e_str =2;
			btn_five_e1.setImageResource(R.drawable.btn_no_down);
			btn_five_e .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_e:
			five_e_str =1;
			btn_five_e .setImageResource(R.drawable.btn_yes_down);
			btn_five_e1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_f1:
			five_f_str =2;
			btn_five_f1.setImageResource(R.drawable.btn_no_down);
			btn_five_f .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_f:
			five_f_str =1;
			btn_five_f .setImageResource(R.drawable.btn_yes_down);
			btn_five_f1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_g1:
			five_g_str =2;
			btn_five_g1.setImageResource(R.drawable.btn_no_down);
			btn_five_g .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_g:
			five_g_str =1;
			btn_five_g .setImageResource(R.drawable.btn_yes_down);
			btn_five_g1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_h1:
			five_h_str =2;
			btn_five_h1.setImageResource(R.drawable.btn_no_down);
			btn_five_h .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_h:
			five_h_str =1;
			btn_five_h .setImageResource(R.drawable.btn_yes_down);
			btn_five_h1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_i1:
			five_i_str =2;
			btn_five_i1.setImageResource(R.drawable.btn_no_down);
			btn_five_i .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_i:
			five_i_str =1;
			btn_five_i .setImageResource(R.drawable.btn_yes_down);
			btn_five_i1.setImageResource(R.drawable.btn_no);
			break;
			
		case R.id.btn_five_j1:
			five_j_str =2;
			btn_five_j1.setImageResource(R.drawable.btn_no_down);
			btn_five_j .setImageResource(R.drawable.btn_yes);
			break;
			
		case R.id.btn_five_j:
			five_j_str =1;
			btn_five_j .setImageResource(R.drawable.btn_yes_down);
			btn_five_j1.setImageResource(R.drawable.btn_no);
			break;
            
		case R.id.btn_start://保存
			// Reads every text field trimmed; height and weight come from heigth_str and
			// weigth_str instead, because their labels carry a unit suffix.
			String username_str = edt_username.getText().toString().trim();
			String sex_str = txt_sex_selecter.getText().toString().trim();
			String address_str = txt_address_select.getText().toString().trim();
			birth_str = txt_birthday_select.getText().toString().trim();
			time_str = txt_operate_time_select.getText().toString().trim();
			T_str = txt_T_select.getText().toString().trim();
			N_str = txt_N_select.getText().toString().trim();
			M_str = txt_M_select.getText().toString().trim();
			
			String Iqu_str = txt_Iqu_select.getText().toString().trim();
			String Iqu2_str = txt_Iqu_select2.getText().toString().trim();
			String IIqu_str = txt_IIqu_select.getText().toString().trim();
			String IIqu2_str = txt_IIqu_select2.getText().toString().trim();
			String IIIqu_str = txt_IIIqu_select.getText().toString().trim();
			String IIIqu2_str = txt_IIIqu_select2.getText().toString().trim();
			String IVqu_str = txt_IVqu_select.getText().toString().trim();
			String IVqu2_str = txt_IVqu_select2.getText().toString().trim();
			String Vqu_str = txt_Vqu_select.getText().toString().trim();
			String Vqu2_str = txt_Vqu_select2.getText().toString().trim();
			String VIqu_str = txt_VIqu_select.getText().toString().trim();
			String VIqu2_str = txt_VIqu_select2.getText().toString().trim();
			b_str = txt_b_select.getText().toString().trim();
			String h_str = edt_h_select.getText().toString().trim();
			String i_str = edt_i_select.getText().toString().trim();
			

			
			// Checks run in a fixed order and stop at the first failure, marking only that field
			// with setRequired. With both name and sex empty, only the name is flagged.
			if (TextUtils.isEmpty(username_str)) {
				showInfo("姓名不能为空");
				setRequired(edt_username);
				return;
			}
			
			
			if (TextUtils.isEmpty(sex_str)) {
				showInfo("性别不能为空");
				setRequired(txt_sex_selecter);
				return;
			}
			
			
			// heigth_str and weigth_str are filled by the preference pre-fill, a loaded record or
			// the picker; the label text is not checked.
			if (TextUtils.isEmpty(heigth_str)) {
				showInfo("身高不能为空");
				setRequired(txt_height_select);
				return;
			}
			
			
			if (TextUtils.isEmpty(weigth_str)) {
				showInfo("体重不能为空");
				setRequired(txt_weight_select);
				return;
			}
			
			
			if (TextUtils.isEmpty(birth_str)) {
				showInfo("出生日期不能为空");
				setRequired(txt_birthday_select);
				return;
			}

			if (TextUtils.isEmpty(time_str)) {
				showInfo("手术时间不能为空");
				setRequired(txt_operate_time_select);
				return;
			}
			
			if (TextUtils.isEmpty(address_str)) {
				showInfo("长期生活地址不能为空");
				setRequired(txt_address_select);
				return;
			}
			
			//诊疗信息T N M，未选时为-1
			if (!TextUtils.isEmpty(T_str)) {
				T_str = "T" + T_str;
			} else {
				T_str = "-1";
			}
			

			if (!TextUtils.isEmpty(N_str)) {
				N_str = "N" + N_str;
			} else {
				N_str = "-1";
			}
			
			if (!TextUtils.isEmpty(M_str)) {
				M_str = "M" + M_str;
			} else {
				M_str = "-1";
			}

			//淋巴结数量
			if (TextUtils.isEmpty(Iqu_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_Iqu_select);
				return;
			}else if (TextUtils.isEmpty(Iqu2_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_Iqu_select2);
				return;
			}else if (TextUtils.isEmpty(IIqu_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_IIqu_select);
				return;
			}else if (TextUtils.isEmpty(IIqu2_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_IIqu_select2);
				return;
			}else if (TextUtils.isEmpty(IIIqu_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_IIIqu_select);
				return;
			}else if (TextUtils.isEmpty(IIIqu2_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_IIIqu_select2);
				return;
			}else if (TextUtils.isEmpty(IVqu_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_IVqu_select);
				return;
			}else if (TextUtils.isEmpty(IVqu2_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_IVqu_select2);
				return;
			}else if (TextUtils.isEmpty(Vqu_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_Vqu_select);
				return;
			}else if (TextUtils.isEmpty(Vqu2_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_Vqu_select2);
				return;
			}else if (TextUtils.isEmpty(VIqu_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_VIqu_select);
				return;
			}else if (TextUtils.isEmpty(VIqu2_str)) {
				showInfo("淋巴结数量必须全部填写");
				setRequired(txt_VIqu_select2);
				return;
			}
			
			//病理报告
			if (TextUtils.isEmpty(a_str)) {
				showInfo("病理报告不能为空");
				setRequired(txt_a_select);
				return;
			}else if(TextUtils.isEmpty(b_str)) {
				showInfo("肿瘤大小直径不能为空");
				setRequired(txt_b_select);
				return;
			}else if(c_str==-1 ) {
				showInfo("单选不能为空！");
				setRequired(txt_c);
				return;
			} else {
				// Once a question passes, its row's hint goes back to grey, which clears any mark
				// left by an earlier failed save.
				txt_c.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(d_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_d);
				return;
			} else {
				txt_d.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(e_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_e);
				return;
			} else {
				txt_e.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(f_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_f);
				return;
			} else {
				txt_f.setHintTextColor(Color.parseColor("#666666"));
			}

			if(g_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_g);
				return;
			} else {
				txt_g.setHintTextColor(Color.parseColor("#666666"));
			}
			
			//选填项，未填时为-1
			if (TextUtils.isEmpty(h_str)) {
				h_str = "-1";
			} 
			
			if (TextUtils.isEmpty(i_str)) {
				i_str = "-1";
			}
			
			if(j_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_j);
				return;
			} else {
				txt_j.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(k_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_k);
				return;
			} else {
				txt_k.setHintTextColor(Color.parseColor("#666666"));
				
			}
			
			if(l_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_l);
				return;
			} else {
				txt_l.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(m_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_m);
				return;
			} else {
				txt_m.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_a_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_a);
				return;
			} else {
				txt_five_a.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_b_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_b);
				return;
			} else {
				txt_five_b.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_c_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_c);
				return;
			} else {
				txt_five_c.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_d_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_d);
				return;
			} else {
				txt_five_d.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_e_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_e);
				return;
			} else {
				txt_five_e.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_f_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_f);
				return;
			} else {
				txt_five_f.setHintTextColor(Color.parseColor("#666666"));
			}
			
			if(five_g_str==-1) {
				showInfo("单选不能为空！");
				setRequired(txt_five_g);
				return;
			} else {
				txt_five_g.setHintTextColor(Color.parseColor("#666666"));
			}
			
			// For 女, five_i and five_j must be answered. For 男 they are forced to -1 so hidden
			// answers are not sent. Any other sex label leaves sexStr at its previous value,
			// initially 0.
			if(sex_str.equals("女")) {
				sexStr = 2;
				if(five_i_str==-1) {
					showInfo("单选不能为空！");
					setRequired(txt_five_i);
					return;
				} else {
					txt_five_i.setHintTextColor(Color.parseColor("#666666"));
				}
				
				if(five_j_str==-1) {
					showInfo("单选不能为空！");
					setRequired(txt_five_j);
					return;
				} else {
					txt_five_j.setHintTextColor(Color.parseColor("#666666"));
				}
			} else if (sex_str.equals("男")) {
				sexStr = 1;
				five_i_str = -1;
				five_j_str = -1;
			}
			
			// Runs after all field checks, so a complete form with 未分化癌 is still refused.
			if (txt_a_select.getText().toString().equals("未分化癌")) {
				showLong("根据您提供的信息，不建议进行术后管理，请到医院就医。");
				setRequired(txt_a_select);
				return;
			}
			testGen = new TestGen();
			// Slot order is fixed. Slots 0 to 9 carry the fields that viewMedicalRecord reads
			// under ids 1000001 to 1000010, slots 10 to 21 those under 2000001 to 2000012, and
			// slots 22 to 45 those under ids 2 to 25 (slot k pairs with id k minus 20).
			String[] data = new String[46];
			data[0] = username_str;
			data[1] = sexStr+"";//1男、2女
			data[2] = heigth_str;
			data[3] = weigth_str;
			data[4] = birth_str;
			data[5] = time_str;
			data[6] = address_str;
			data[7] = T_str;
			data[8] = N_str;
			data[9] = M_str;
			data[10] = Iqu_str;
			data[11] = Iqu2_str;
			data[12] = IIqu_str;
			data[13] = IIqu2_str;
			data[14] = IIIqu_str;
			data[15] = IIIqu2_str;
			data[16] = IVqu_str;
			data[17] = IVqu2_str;
			data[18] = Vqu_str;
			data[19] = Vqu2_str;
			data[20] = VIqu_str;
			data[21] = VIqu2_str;
			
			data[22] = a_str;
			data[23] = b_str;
			data[24] = c_str+"";
			data[25] = d_str+"";
			data[26] = e_str+"";
			data[27] = f_str+"";
			data[28] = g_str+"";
			data[29] = h_str;
			data[30] = i_str;
			data[31] = j_str+"";
			data[32] = k_str+"";
			data[33] = l_str+"";
			data[34] = m_str+"";
			data[35] = n_str+"";
			
			data[36] = five_a_str+"";
			data[37] = five_b_str+"";
			data[38] = five_c_str+"";
			data[39] = five_d_str+"";
			data[40] = five_e_str+"";
			data[41] = five_f_str+"";
			data[42] = five_g_str+"";
			data[43] = five_h_str+"";
			data[44] = five_i_str+"";
			data[45] = five_j_str+"";

			// The whole answer array is turned into the single answerStr parameter of the save
			// request.
			String datas = TestGen.generateRecordString(data);

			LogUtil.i(TAG, "Request URL****: " + datas);
			LogUtil.i(TAG, "questionnaireId= "+questionnaireId);
			
			// The button stays disabled while the request is in flight and is re-enabled only on
			// failure, so one tap sends one request.
			btn_start.setEnabled(false);
			top_pb.setVisibility(View.VISIBLE);
			// Edit mode saves back to the id passed in the intent instead of the stored preference
			// id.
			if (questionnaireFlag ==2) {
				questionnaireId =currentQuestionnaireId;
			}
			// The user id comes from preferences, defaulting to an empty string, and is sent with
			// the answers and a questionnaireStatus of "3".
			String userId =SettingUtils.getSharedPreferences(getApplicationContext(), "userid", "");
			Request req = new Request("http://192.168.1.3000:8080/Tt_App_Mmednet/ttquestionnaire/saveQuestionnaire.action")
		    .setMethod(HttpMethod.Post).addParam("answerStr",datas)
		    .addParam("questionnaireId",""+questionnaireId).addParam("questionnaireStatus","3")
		    .addParam("userId",userId);
			LogUtil.i("timi", "提交病历请求: "+req);

		     asyncExcutor.execute(client, req, new HttpResponseHandler() {
		     	protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
		     		// The response body is only logged; any successful HTTP reply counts as saved.
		     		LogUtil.e(TAG, "onSuccess---"+res.getString());
		     		
		     		showInfo("开通服务成功");
		     		
					top_pb.setVisibility(View.GONE);					//提交成功，隐藏进度条
					// Stores the saved id in preferences, closes this screen and opens
					// ManageFlowNewActivity.
					SettingUtils.setEditor(getApplicationContext(), "questionnaireId", questionnaireId);
					finish(true);
					Intent intent = new Intent(MedicalRecordEntryActivity.this, ManageFlowNewActivity.class);
					startActivity(intent);
		     	}

		     	protected void onFailure(Response res, HttpException e, int status) {
		     		// Re-enables the button and hides the progress bar so the user can submit
		     		// again; if handling the error throws, a failure toast is shown instead.
		     		try {
		     			btn_start.setEnabled(true);
		     			top_pb.setVisibility(View.GONE);			//提交失败，停止进度条
		     			handleError(e);
					} catch (Exception e2) {
						showInfo("开通服务失败");
						e2.printStackTrace();
					}
		     		
		     	}
		     });

			break;
            
            
            
		case R.id.top_return://返回键
			// In edit mode the top return button shows a dialog instead of closing, matching the
			// back-key handling in onKeyDown.
			if (questionnaireFlag ==2) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "请先进行开通服务操作！", 0).show();
				
			} else {
				finish();
			}
			break;
            

            default:
                break;
        }
    }
    
    /**
     * Attached to each metastasis box; after every change it recomputes the metastasis total.
     */
    private  class afterTextChanged implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			totalShiftNumber();
		}
		
	}
    
    /**
     * Attached to each dissection box; after every change it recomputes the dissection total.
     */
    private  class afterTextChanged2 implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			totalCleanNumber();
		}
		
	}

    @Override
    public void result(int type, String result) {
        // Type 0 is a date, routed by ifclick to birth or surgery date; types 2 and 3 are height
        // and weight, stored raw and shown with a unit, so a result of "172" under type 2 is
        // displayed as "172cm".
        switch (type) {
            case 0:
            	if (ifclick == 1) {
            		birth_str =result;
            		txt_birthday_select.setText(result);
				} else if (ifclick == 2) {
					time_str =result;
					txt_operate_time_select.setText(result);
				}
                break;
            case 2:
            	heigth_str =result;
            	txt_height_select.setText(result+"cm");
                break;
            case 3:
            	weigth_str =result;
            	txt_weight_select.setEnabled(true);
            	txt_weight_select.setText(result + "kg");
            	
                break;
            default:
        }
    }
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;
		
		// Only the first back press in edit mode is intercepted: it shows the dialog and returns
		// false without passing the press to super. Other keys, repeats and back presses outside
		// edit mode go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (questionnaireFlag ==2) {
				DialogUtils.newMessageDialog(CTX, "提示信息", "请先进行开通服务操作！", 0).show();
				result = false;
				
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Watches the tumour-diameter box: it keeps at most one digit after the point, puts a 0 before
	 * a lone ".", and blocks further digits after a leading 0 unless a point follows.
	 */
	private  class RestrictEditText implements TextWatcher {

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        //删除”.“后面超过1位后的数据
	        if (s.toString().contains(".")) {

	            // Counts the characters after the point: for "12.34", 5 - 1 - 2 = 2, which is more
	            // than 1, so the text is cut to "12.3" and the cursor moved to its end.
	            if (s.length() - 1 - s.toString().indexOf(".") > 1) {
	                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
	                // setText from inside the watcher runs this method again with the shortened
	                // text; that pass finds at most one decimal and changes nothing.
	                txt_b_select.setText(s);
	                txt_b_select.setSelection(s.length());
	            }
	        }
	        //如果”.“在起始位置,则起始位置自动补0
	        if (s.toString().trim().substring(0).equals(".")) {
	            s = "0" + s;
	            txt_b_select.setText(s);
	            txt_b_select.setSelection(2);
	        }
	        //如果起始位置为0,且第二位跟的不是".",则无法后续输入
	        if (s.toString().startsWith("0")
	                && s.toString().trim().length() > 1 ) {
	            if (!s.toString().substring(1, 2).equals(".") ) {
	                txt_b_select.setText(s.subSequence(0, 1));
	                txt_b_select.setSelection(1);
	                return;
	            }
	        }

	    }

	    @Override
	    public void afterTextChanged(Editable s) {

	    }
	}
}
