/*
 * Shows one patient questionnaire read-only. getData fetches the answer list for the
 * questionnaireId from the launching Intent. For each answer, the success callback turns part of
 * its question number into an integer id, then writes the answer into the matching text view or
 * marks the matching yes or no image. After every answer is placed, totalShiftNumber and
 * totalCleanNumber read back the two columns of six region text views and write their sums. The
 * view fields are shared state bound in findViews, so findViews must have run before the response
 * arrives, and the progress bar shown there is hidden on success and on failure.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.QuestionBean;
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
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历信息查看
 */
public class ExamineRecordActivity extends BaseActivity {
	/**
	 * 顶部返回按钮
	 */
	private ImageView top_return;
	/**
	 * 顶部标题
	 */
	private TextView top_title;
	/**
	 * 加载问卷时的进度条
	 */
	private ProgressBar top_pb;
	/**
	 * 姓名
	 */
	private TextView edt_username;
	/**
	 * 性别选择
	 */
	private TextView txt_sex_selecter;
	/**
	 * 身高
	 */
	private TextView txt_height_select;
	/**
	 * 体重
	 */
	private TextView txt_weight_select;// 体重选择按钮
	
	/**
	 * 出生年月
	 */
	private TextView txt_birthday_select;// 生日点击按钮

	/**
	 * Operation time text, filled as given from question id 1000006.
	 */
	private TextView txt_operate_time_select;
	/**
	 * 居住地址
	 */
	private TextView txt_address_select;
	
	/**
	 * T分期
	 */
	private TextView txt_T_select;// T分期
	/**
	 * N分期
	 */
	private TextView txt_N_select;// N分期
	/**
	 * M分期
	 */
	private TextView txt_M_select;// M分期

	/**
	 * 自定义http客户端
	 */
	private CustomHttpClient client;
	/**
	 * Read from the Intent extra of the same name in getData; it is 0 when the extra is absent,
	 * and it is sent as the only request parameter.
	 */
	private int questionnaireId;// 随访ID
	/**
	 * The odd ids 2000001 through 2000011 fill the first view of each of the six pairs, which
	 * totalShiftNumber sums. The even ids 2000002 through 2000012 fill the second views, which
	 * totalCleanNumber sums.
	 */
	private TextView txt_Iqu_select;// 1
	private TextView txt_Iqu_select2;// 1的另一个属性

	private TextView txt_IIqu_select;// 2
	private TextView txt_IIqu_select2;// 2的另一个属性

	private TextView txt_IIIqu_select;// 3
	private TextView txt_IIIqu_select2;// 3的另一个属性

	private TextView txt_IVqu_select;// 4
	private TextView txt_IVqu_select2;// 4的另一个属性

	private TextView txt_Vqu_select;// 5
	private TextView txt_Vqu_select2;// 5的另一个属性

	private TextView txt_VIqu_select;// 6
	private TextView txt_VIqu_select2;// 6的另一个属性

	/**
	 * Set only from question id 2, which maps the numbers 1 to 4 onto four type names.
	 */
	private TextView txt_a_select;// 甲状腺癌分类选择
	private TextView txt_b_select;// 甲状腺癌最大径大小

	/**
	 * Each question below has a pair of images. The field ending in 1 gets btn_no_down when the
	 * answer is 2, and the field without it gets btn_yes_down when the answer is 1. Nothing resets
	 * either image, so any other answer leaves both as the layout drew them.
	 */
	private ImageView btn_c1;// 甲状腺癌颈部淋巴结转移情况(否)点击按钮
	private ImageView btn_c;// 甲状腺癌颈部淋巴结转移情况(是)点击按钮

	private ImageView btn_d1;// 甲状腺癌淋巴结转移个数3个(否)点击按钮
	private ImageView btn_d;// 甲状腺癌淋巴结转移个数3个(是)点击按钮

	private ImageView btn_e1;// 甲状腺癌淋巴结转移个数5个(否)点击按钮
	private ImageView btn_e;// 甲状腺癌淋巴结转移个数5个(是)点击按钮

	private ImageView btn_f1;// 是否有以下需要密切监测的情况：对侧喉返神经被肿瘤侵犯
	private ImageView btn_f;

	private ImageView btn_g1;// 是否有以下需要密切监测的情况：手术停顿>20分钟
	private ImageView btn_g;

	/**
	 * Shows 无 for the answer "-1", otherwise the value with an ng/ml suffix.
	 */
	private TextView edt_h_select;// 血清甲状腺球蛋白（Tg）
	private TextView edt_i_select;// 同位素扫描情况(摄碘率)
	/**
	 * Hidden together with gray_j, gray_16 and their three group layouts when the sex answer is
	 * "1". Nothing in this class shows them again.
	 */
	private ImageView gray_i;// 阴影遮罩层
	private ImageView btn_j1;// 甲状腺癌治疗后，体检发现病情稳定性
	private ImageView btn_j;

	private ImageView btn_k1;// 复发情况:局部复发
	private ImageView btn_k;

	private ImageView btn_l1;// 复发情况:复发(区域淋巴结转移/区域外转移)
	private ImageView btn_l;

	private ImageView btn_m1;// 复发情况:有无性别分化(无/低分化)
	private ImageView btn_m;

	private ImageView btn_n1;// 复发情况:甲状腺癌或相关死亡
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
	 * Runs the single request made in getData; its handler callbacks update the views directly.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Starts empty and is replaced by the parsed answer list when a response has status 0 and
	 * non-null data.
	 */
	private List<QuestionBean> quest = new ArrayList<QuestionBean>();
	/**
	 * Written only by totalShiftNumber; it holds empty text rather than 0 when none of its six
	 * sources has text.
	 */
	private TextView tv_total_select;// 总切除数
	private TextView tv_total_select2;// 意外副甲状腺
	private RelativeLayout group_layout_five_i;// 切除时间(确定)
	private RelativeLayout group_layout_five_j;// 切除时间(不确定)
	private RelativeLayout group_layout_16;// 主要抗甲状腺药物
	/**
	 * Holds the question number of the answer being placed in the success loop; after the loop it
	 * keeps the last one.
	 */
	private String questionNum;

	private ImageView gray_j;
	private ImageView gray_16;

	/**
	 * Binds every view field by id, sets the title, and shows the progress bar until the request
	 * ends. It also gets the CustomHttpClient that getData needs. The response callback touches
	 * these fields, so they must be assigned here first.
	 */
	@Override
	protected void findViews() {
		top_return = getView(R.id.top_return);
		top_title = getView(R.id.top_title);
		top_title.setText("病历信息");
		top_pb = getView(R.id.top_pb);
		top_pb.setVisibility(View.VISIBLE);

		edt_username = getView(R.id.edt_username);// 姓名

		txt_sex_selecter = getView(R.id.txt_sex_select);// 性别选择按钮
		txt_height_select = getView(R.id.txt_height_select);// 身高
		txt_weight_select = getView(R.id.txt_weight_select);// 体重选择按钮
		txt_birthday_select = getView(R.id.txt_birthday_select);// 生日点击按钮
		txt_operate_time_select = getView(R.id.txt_operate_time_select);// 手术时间
		txt_address_select = getView(R.id.txt_address_select);// 居住地址

		txt_T_select = getView(R.id.txt_T_select);// T分期
		txt_N_select = getView(R.id.txt_N_select);// N分期
		txt_M_select = getView(R.id.txt_M_select);// M分期

		txt_Iqu_select = getView(R.id.txt_Iqu_select);// 1
		txt_Iqu_select2 = getView(R.id.txt_Iqu_select2);// 1的另一个属性
		txt_IIqu_select = getView(R.id.txt_IIqu_select);// 2
		txt_IIqu_select2 = getView(R.id.txt_IIqu_select2);// 2的另一个属性
		txt_IIIqu_select = getView(R.id.txt_IIIqu_select);// 3
		txt_IIIqu_select2 = getView(R.id.txt_IIIqu_select2);// 3的另一个属性
		txt_IVqu_select = getView(R.id.txt_IVqu_select);// 4
		txt_IVqu_select2 = getView(R.id.txt_IVqu_select2);// 4的另一个属性
		txt_Vqu_select = getView(R.id.txt_Vqu_select);// 5
		txt_Vqu_select2 = getView(R.id.txt_Vqu_select2);// 5的另一个属性
		txt_VIqu_select = getView(R.id.txt_VIqu_select);// 6
		txt_VIqu_select2 = getView(R.id.txt_VIqu_select2);// 6的另一个属性

		txt_a_select = getView(R.id.txt_a_select);// 甲状腺癌分类选择
		txt_b_select = getView(R.id.txt_b_select);// 甲状腺癌最大径大小

		btn_c1 = getView(R.id.btn_c1);// 是否有的按钮点击
		btn_c = getView(R.id.btn_c);

		btn_d1 = getView(R.id.btn_d1);// 是否有的按钮点击
		btn_d = getView(R.id.btn_d);

		btn_e1 = getView(R.id.btn_e1);// 是否有的按钮点击
		btn_e = getView(R.id.btn_e);

		btn_f1 = getView(R.id.btn_f1);// 是否有的按钮点击
		btn_f = getView(R.id.btn_f);

		btn_g1 = getView(R.id.btn_g1);// 是否有的按钮点击
		btn_g = getView(R.id.btn_g);

		edt_h_select = getView(R.id.edt_h_select);// 血清甲状腺球蛋白（Tg）
		edt_i_select = getView(R.id.edt_i_select);// 同位素扫描情况(摄碘率)
		btn_j1 = getView(R.id.btn_j1);// 甲状腺癌治疗后，体检发现病情稳定性
		btn_j = getView(R.id.btn_j);

		btn_k1 = getView(R.id.btn_k1);// 复发情况:局部复发
		btn_k = getView(R.id.btn_k);

		btn_l1 = getView(R.id.btn_l1);// 复发情况:复发(区域淋巴结转移/区域外转移)
		btn_l = getView(R.id.btn_l);

		btn_m1 = getView(R.id.btn_m1);// 复发情况:有无性别分化(无/低分化)
		btn_m = getView(R.id.btn_m);

		btn_n1 = getView(R.id.btn_n1);// 复发情况:甲状腺癌或相关死亡(是/否)
		btn_n = getView(R.id.btn_n);

		btn_five_a1 = getView(R.id.btn_five_a1);// 所有的腺外转移(是/否)
		btn_five_a = getView(R.id.btn_five_a);

		btn_five_b1 = getView(R.id.btn_five_b1);// 是否存在声带功能障碍(是/否)
		btn_five_b = getView(R.id.btn_five_b);

		btn_five_c1 = getView(R.id.btn_five_c1);// 是否存在喉蹭水肿(是/否)
		btn_five_c = getView(R.id.btn_five_c);

		btn_five_d1 = getView(R.id.btn_five_d1);// 是否存在气切(是/否)
		btn_five_d = getView(R.id.btn_five_d);

		btn_five_e1 = getView(R.id.btn_five_e1);// 插管时间>1周(是/否)
		btn_five_e = getView(R.id.btn_five_e);

		btn_five_f1 = getView(R.id.btn_five_f1);// 是否已使用Ca制剂/or/骨化二醇(是/否)
		btn_five_f = getView(R.id.btn_five_f);

		btn_five_g1 = getView(R.id.btn_five_g1);// 手/足/口周刺麻麻感(是/否)
		btn_five_g = getView(R.id.btn_five_g);

		btn_five_h1 = getView(R.id.btn_five_h1);// 口周麻感是否加剧(是/否)
		btn_five_h = getView(R.id.btn_five_h);

		btn_five_i1 = getView(R.id.btn_five_i1);// 切除时间(确定)(是/否)
		btn_five_i = getView(R.id.btn_five_i);

		btn_five_j1 = getView(R.id.btn_five_j1);// 切除时间(不确定)(是/否)
		btn_five_j = getView(R.id.btn_five_j);

		gray_i = getView(R.id.gray_i);// 阴影遮罩层
		gray_j = getView(R.id.gray_j);// 灰色阴影层
		gray_16 = getView(R.id.gray_16);
		group_layout_five_i = getView(R.id.group_layout_five_i);// 切除时间(确定)
		group_layout_five_j = getView(R.id.group_layout_five_j);// 切除时间(不确定)
		group_layout_16 = getView(R.id.group_layout_16);

		tv_total_select = getView(R.id.tv_total_select);// 甲状腺总切除数 
		tv_total_select2 = getView(R.id.tv_total_select2);// 意外副甲状腺
		// getData passes this client to the executor, so it must be set before the request is
		// made.
		client = CustomHttpClient.getInstance(getApplicationContext());
	}

	/**
	 * Only the back button gets a listener, with this activity as the handler; onKeyEv below acts
	 * on that id.
	 */
	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
	}

	/**
	 * Sends one GET with the questionnaire id and renders the returned answers, or shows a message
	 * on failure.
	 */
	@Override
	protected void getData() {
		questionnaireId = getIntent().getIntExtra("questionnaireId", 0);
		LogUtil.e(TAG, "onSuccess---questionnaireId=" + questionnaireId);

		// The id goes out as a decimal string, e.g. 42 becomes "42", and a missing extra sends
		// "0".
		Request req = new Request(
				"http://192.168.1.3000:8080/Tt_App_Mmednet/ttquestionnaire/viewQuestionnaire.action")
				.setMethod(HttpMethod.Get).addParam("questionnaireId",
						"" + questionnaireId);
		// The handler runs asynchronously, so this method returns before any view is filled; the
		// progress bar stays visible until one of the two callbacks hides it.
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				top_pb.setVisibility(View.GONE);
				// A null body skips the whole render, leaving every field as laid out with only
				// the progress bar hidden.
				String jsonStr = res.getString();
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);

					int statusCode = json.getIntValue("status");
					String data = json.getString("data");
					// Any status other than 0, or a missing data value, also leaves the views
					// untouched and skips both totals.
					if (statusCode == 0 && data != null) {
						// Each element is mapped onto QuestionBean, and only its question number
						// and answer are read below.
						quest = JSON.parseArray(data, QuestionBean.class);
						for (int i = 0; i < quest.size(); i++) {
							// The characters at indices 1 through 7 become the id. A number
							// shorter than eight characters throws
							// StringIndexOutOfBoundsException, and a non-digit in that span throws
							// NumberFormatException. Leading zeros vanish in parsing, e.g.
							// "0000002" gives 2, which is why the small cases 2 to 25 sit beside
							// the seven-digit ids.
							questionNum = quest.get(i).getQuestionNum();
							// 题号第2到第8位为题目ID
							int questId = Integer.parseInt(questionNum
									.substring(1, 8));
							LogUtil.i(TAG, "`````````````" + questId);
							LogUtil.i(TAG, "questionNum==" + questionNum);
							// Answers are used without a null check, so the cases that call
							// equals, substring or parseInt need a non-null answer.
							String answer = quest.get(i).getAnswer();
							// Ids with no case fall to default and are ignored, so unknown
							// questions are skipped silently.
							switch (questId) {
							case 1000001:// 姓名
								edt_username.setText(answer);
								break;
							case 1000002:// 性别选择
								// Only the exact string "1" shows 男 and hides the three groups
								// with their overlays. Every other value, including an empty one,
								// shows 女 and leaves them as laid out.
								if (answer.equals("1")) {
									txt_sex_selecter.setText("男");
									gray_i.setVisibility(View.GONE);
									group_layout_five_i
											.setVisibility(View.GONE);
									gray_j.setVisibility(View.GONE);
									group_layout_five_j
											.setVisibility(View.GONE);
									gray_16.setVisibility(View.GONE);
									group_layout_16.setVisibility(View.GONE);
								} else {
									txt_sex_selecter.setText("女");
								}
								break;
							case 1000003:// 身高
								// The unit is appended as text, so an empty answer still shows
								// "cm".
								txt_height_select.setText(answer + "cm");
								break;
							case 1000004:// 体重
								txt_weight_select.setText(answer + "Kg");
								break;
							case 1000005:// 出生年月日
								txt_birthday_select.setText(answer);
								break;
							case 1000006:// 手术时间
								txt_operate_time_select.setText(answer);
								break;
							case 1000007:// 居住地址
								txt_address_select.setText(answer);
								break;
							case 1000008:// T分期
								// "-1" shows 无. Any other answer loses its first character, e.g.
								// "T2" shows "2", and an empty answer throws
								// StringIndexOutOfBoundsException.
								if (answer.equals("-1")) {
									txt_T_select.setText("无");
								} else {
									txt_T_select.setText(answer.substring(1));
								}
								break;
							case 1000009:// N分期
								// Same rule as the T stage: "-1" shows 无, otherwise the first
								// character is dropped.
								if (answer.equals("-1")) {
									txt_N_select.setText("无");
								} else {
									txt_N_select.setText(answer.substring(1));
								}
								break;
							case 1000010:// M分期
								// Same rule again: "-1" shows 无, otherwise everything after the
								// first character is shown.
								if (answer.equals("-1")) {
									txt_M_select.setText("无");
								} else {
									txt_M_select.setText(answer.substring(1));
								}
								break;
							case 2000001:// Ⅰ区左
								// Filled as raw text; totalShiftNumber parses it after the loop,
								// so non-numeric text here makes that sum throw.
								txt_Iqu_select.setText(answer);
								break;
							case 2000002:// Ⅰ区右
								// Raw text for totalCleanNumber, which parses it after the loop.
								txt_Iqu_select2.setText(answer);
								break;
							case 2000003:// Ⅱ区左
								txt_IIqu_select.setText(answer);
								break;
							case 2000004:// Ⅱ区右
								txt_IIqu_select2.setText(answer);
								break;
							case 2000005:// Ⅲ区左
								txt_IIIqu_select.setText(answer);
								break;
							case 2000006:// Ⅲ区右
								txt_IIIqu_select2.setText(answer);
								break;
							case 2000007:// Ⅳ区左
								txt_IVqu_select.setText(answer);
								break;
							case 2000008:// Ⅳ区右
								txt_IVqu_select2.setText(answer);
								break;
							case 2000009:// Ⅴ区左
								txt_Vqu_select.setText(answer);
								break;
							case 2000010:// Ⅴ区右
								txt_Vqu_select2.setText(answer);
								break;
							case 2000011:// Ⅵ区左
								txt_VIqu_select.setText(answer);
								break;
							case 2000012:// Ⅵ区右
								txt_VIqu_select2.setText(answer);
								break;
							case 2:// 分类选择器
								// Values 1 to 4 each pick a label, and any other number leaves the
								// text unchanged. Non-numeric text throws NumberFormatException
								// out of the callback.
								int a = Integer.parseInt(answer);
								switch (a) {
								case 1:
									txt_a_select.setText("乳头状癌");
									break;
								case 2:
									txt_a_select.setText("滤泡状癌");
									break;
								case 3:
									txt_a_select.setText("髓样癌");
									break;
								case 4:
									txt_a_select.setText("未分化癌");
									break;
								}
								break;
							case 3:// 最大径大小
								txt_b_select.setText(answer + "cm");
								break;
							case 4:// 甲状腺癌颈部淋巴结转移情况(是/否)
								// 1 marks the yes image and 2 the no image; this same 1/2 rule
								// repeats for every yes-or-no case through 25.
								int c = Integer.parseInt(answer);
								switch (c) {
								case 1:
									btn_c.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_c1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 5:// 甲状腺癌淋巴结转移个数3个(是/否)
								int d = Integer.parseInt(answer);
								switch (d) {
								case 1:
									btn_d.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_d1.setImageResource(R.drawable.btn_no_down);
									break;
								}

								break;
							case 6:// 甲状腺癌淋巴结转移个数5个(是/否)
								int e = Integer.parseInt(answer);
								switch (e) {
								case 1:
									btn_e.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_e1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;

							case 7:// 是否有以下需要密切监测的情况：对侧喉返神经被肿瘤 侵犯 (是/否)
								int f = Integer.parseInt(answer);
								switch (f) {
								case 1:
									btn_f.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_f1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 8:// 是否有以下需要密切监测的情况：手术停顿>20分钟 (是/否)
								int g = Integer.parseInt(answer);
								switch (g) {
								case 1:
									btn_g.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_g1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 9:// 血清甲状腺球蛋白
								if (answer.equals("-1")) {
									edt_h_select.setText("无");
								} else {
									edt_h_select.setText(answer + "ng/ml");
								}

								break;
							case 10:// 同位素扫描情况(摄碘率)
								// Same "-1" rule as the Tg value, with a percent sign appended
								// otherwise, e.g. "35" shows "35%".
								if (answer.equals("-1")) {
									edt_i_select.setText("无");
								} else {
									edt_i_select.setText(answer + "%");
								}

								break;
							case 11:// 甲状腺癌治疗后体检病症
								int j = Integer.parseInt(answer);
								switch (j) {
								case 1:
									btn_j.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_j1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 12:// 复发情况:局部复发(是/否)
								int k = Integer.parseInt(answer);
								switch (k) {
								case 1:
									btn_k.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_k1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 13:// 复发情况:复发(区域淋巴/区域外)
								int l = Integer.parseInt(answer);
								switch (l) {
								case 1:
									btn_l.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_l1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 14:// 复发情况:有无性别分化
								int m = Integer.parseInt(answer);
								switch (m) {
								case 1:
									btn_m.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_m1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;

							case 15:// 复发情况:甲状腺癌/或相关死亡
								int n = Integer.parseInt(answer);
								switch (n) {
								case 1:
									btn_n.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_n1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 16:// 所有的腺外转移（是/否）
								// Cases 16 through 25 fill the btn_five pairs, each with the same
								// 1 for yes, 2 for no rule.
								int five_a = Integer.parseInt(answer);
								switch (five_a) {
								case 1:
									btn_five_a.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_a1.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 17:// 是否存在声带功能障碍（是/否）
								int five_b = Integer.parseInt(answer);
								switch (five_b) {
								case 1:
									btn_five_b
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_b1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 18:// 是否存在喉蹭水肿（是/否）
								int five_c = Integer.parseInt(answer);
								switch (five_c) {
								case 1:
									btn_five_c
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_c1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 19:// 是否存在气切（是/否）
								int five_d = Integer.parseInt(answer);
								switch (five_d) {
								case 1:
									btn_five_d
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_d1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 20:// 插管时间>1周（是/否）
								int five_e = Integer.parseInt(answer);
								switch (five_e) {
								case 1:
									btn_five_e
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_e1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 21:// 是否已使用Ca制剂/or/骨化二醇（是/否）
								int five_f = Integer.parseInt(answer);
								switch (five_f) {
								case 1:
									btn_five_f
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_f1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 22:// 手/足/口周刺麻麻感（是/否）
								int five_g = Integer.parseInt(answer);
								switch (five_g) {
								case 1:
									btn_five_g
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_g1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 23:// 口周麻感是否加剧（是/否）
								int five_h = Integer.parseInt(answer);
								switch (five_h) {
								case 1:
									btn_five_h
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_h1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 24:// 切除时间（确定）（是/否）
								// Setting this image leaves group_layout_five_i alone. Once the
								// sex case hides that group, nothing here shows it again, whatever
								// order the answers arrive in.
								int five_i = Integer.parseInt(answer);
								switch (five_i) {
								case 1:
									btn_five_i
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_i1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							case 25:// 切除时间（不确定）（是/否）
								int five_j = Integer.parseInt(answer);
								switch (five_j) {
								case 1:
									btn_five_j
											.setImageResource(R.drawable.btn_yes_down);
									break;
								case 2:
									btn_five_j1
											.setImageResource(R.drawable.btn_no_down);
									break;
								}
								break;
							default:
								break;
							}
						}

						// Both totals run only after the whole list is placed, because they read
						// the text the loop just wrote; run earlier, they would miss later
						// answers.
						totalShiftNumber();
						totalCleanNumber();
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Hidden first, so the spinner stops whatever kind of failure follows.
				top_pb.setVisibility(View.GONE);
				// A new handler is built for each failure, and handleException passes e to the
				// callbacks below according to its kind.
				HttpExceptionHandler exceptionHandler = new HttpExceptionHandler() {
					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						// Server errors are only logged, and the user sees no message.
						LogUtil.e(TAG, "onServerException");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						// Net exception types other than these three are logged without any
						// message.
						if (type == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}

					}

					@Override
					protected void onInfoException(int status) {
						// Logs the status code and shows a generic message.
						LogUtil.e(TAG, "onInfoException--statusCode" + status);
						showInfo("异常");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				};
				exceptionHandler.handleException(e);
			}
		});

	}

	/**
	 * 计算甲状腺切除数
	 * 
	 */
	private void totalShiftNumber() {
		// Sums the first view of each region pair, which the loop filled from the odd ids 2000001
		// to 2000011. Empty texts are skipped, e.g. "2", "", "3" and three empties total 5.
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
		int s;
		for (int i = 0; i < numberInt.size(); i++) {
			String numbers = numberInt.get(i);
			if (!(TextUtils.isEmpty(numbers))) {
				// Any non-empty text must be a plain integer; "2.5" or text with a space throws
				// NumberFormatException out of the response callback.
				s = Integer.parseInt(numbers);
				totleSum += s;
			}
		}
		// Written first and then cleared when every source is empty, so "0" shows only when some
		// region holds text summing to zero.
		tv_total_select.setText("" + totleSum);
		if ((TextUtils.isEmpty(oneNumber)) && (TextUtils.isEmpty(twoNumber))
				&& (TextUtils.isEmpty(threeNumber))
				&& (TextUtils.isEmpty(fourNumber))
				&& (TextUtils.isEmpty(fiveNumber))
				&& (TextUtils.isEmpty(sixNumber))) {
			tv_total_select.setText("");
		}
	}

	/**
	 * 计算意外副甲状腺
	 * 
	 */
	private void totalCleanNumber() {
		// Same as totalShiftNumber, but for the second view of each pair, filled by the even ids
		// 2000002 to 2000012. The empty-skipping and all-empty rules are the same.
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
		int s;
		for (int i = 0; i < numberInt.size(); i++) {
			String numbers = numberInt.get(i);
			if (!(TextUtils.isEmpty(numbers))) {
				// Parsed the same strict way, so a non-integer text throws here too.
				s = Integer.parseInt(numbers);
				totle2Sum += s;
			}
		}
		tv_total_select2.setText("" + totle2Sum);
		if ((TextUtils.isEmpty(oneNumber)) && (TextUtils.isEmpty(twoNumber))
				&& (TextUtils.isEmpty(threeNumber))
				&& (TextUtils.isEmpty(fourNumber))
				&& (TextUtils.isEmpty(fiveNumber))
				&& (TextUtils.isEmpty(sixNumber))) {
			// Clears the "0" written above when all six sources are empty, so an unanswered column
			// shows as empty text.
			tv_total_select2.setText("");
		}
	}

	/**
	 * Supplies the layout in which findViews looks up every id it binds.
	 */
	@Override
	protected int loadView() {
		return R.layout.activity_examine_record;
	}

	/**
	 * Only the back button's id is handled, and it finishes this screen; other views fall to
	 * default and do nothing.
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;

		default:
			break;
		}
	}
}
