/*
 * Holds server endpoint strings and three static helpers for query strings and file names.
 * encodeUrl turns a map into an encoded query string, and decodeUrl parses such a string back into
 * a Bundle. getFileNameFromUrl derives a download file name from a URL's last path segment. The
 * helpers share no state and can be called in any order.
 */
package com.weldator.customer_thyroid.http.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UriUtils {
	/**
	 * The private constructor stops instantiation, since the class offers only static members.
	 */
	private UriUtils(){}

	/**
	 * This is the base for the seven constants below. Each is joined by string concatenation when
	 * the class is initialized, so changing this value changes all of them.
	 */
	public static final String REALM_NAME = "http://192.168.1.3000:8080/Tt_App_Service";// 服务器地址
	public static final String RENEW_TTMANAGE = REALM_NAME + "/ttDoctor/reNewTtManage.action";//重新发起电子疾病管理
	public static final String INIT_CREATE_SCHEME = REALM_NAME + "/ttDoctor/initCreateScheme.action";//初始化创建方案(体格检查)
	public static final String QUERY_DOCTOR = REALM_NAME + "/ttDoctor/queryDoctorInfoByUserId.action";//根据用户编号查询医生信息
	public static final String QUERY_ADVICE_URL = REALM_NAME + "/ttConsult/queryTtThemeDetail.action";//查询详细问题主题
	public static final String QUERY_ITEM_INDEX_DETAIL=REALM_NAME + "/ttDoctor/queryItemIndexDetail.action";//查询关键指标详情
	public static final String SUBMIT_ADVICE_URL = REALM_NAME + "/ttConsult/commitTtThemeDetail.action";//提交问题主题
	public static final String USER_AGREEAUTHORIZE = REALM_NAME + "/ttDoctor/userAgreeAuthorize.action";//用户同意授权

	/**
	 * Further base addresses give plain, WebSocket and HTTPS forms of one host. Only
	 * REALM_NAME_NEW is concatenated in this class, into LOGIN_NEW_ACTION.
	 */
	public static final String NEW_REALM_NAME = "http://api.service.example";//新服务器地址
	public static final String WS_REALM_NAME = "ws://api.service.example";//ws服务器地址
	public static final String REALM_NAME_NEW = "https://api.service.example";// 新服务器地址
	public static final String WS_MESSAGEWS = "ws://api.service.example/p/websocket/im/";
	public static final String LOGIN_NEW_ACTION = REALM_NAME_NEW + "/p/user/thy_login";// 新登录接口
	/**
	 * From here on, constants starting with "/" are relative paths with no host, while the others
	 * are complete addresses. A caller must prepend a base only to the relative ones.
	 */
	public static final String COMMIT_USER_STAGE = "/ttManageprocess/commitUserStage.action";//确诊提交阶段
	public static final String IODINE_SCINTIGRAPHY_DATACOMMIT = "/ttManageprocess/iodineScintigraphyDataCommit.action";//碘扫描数据确诊
	public static final String I131_START_CURE = "/ttManageprocess/I131startCure.action";//开始治疗
	public static final String BONE_SCAN_COMMIT = "/ttManageprocess/boneScanDataCommit.action";//同位素骨扫描数据提交
	public static final String MOLECULA_COMMIT = "/ttManageprocess/moleculaDataCommit.action";//分子指标提交
	public static final String SCINTIGRAPHY_DATA_COMMIT = "/ttManageprocess/iodineScintigraphyDataCommit.action";//碘扫描数据提交
	public static final String GET_ANOMALY_READING = "/ttManageprocess/getAnomalyIndexReading.action";//查询用户降碘服药异常指标
	public static final String INDEX_DATA_COMMIT = "/ttManageprocess/indexDataCommit.action";//指标数据提交
	public static final String CT_MRI_COMMIT = "/ttManageprocess/colorCtMriDataCommit.action";//ct/mri/彩超指标提交
	public static final String QUERY_QUESTION_NAIRE_LIST = "/ttquestionnaire/queryQuestionnaireList.action";//查询问卷列表
	public static final String SAVE_QUEST = "/ttquestionnaire/saveQuestionnaire.action";//提交问卷
	public static final String VIEW_QUEST = "/ttquestionnaire/viewQuestionnaire.action";//查看问卷
	public static final String IS_YEAR_USER = "/p/payment/isYearUser";//判断是否是年卡用户
	public static final String QUERY_TODAY_PASTRECHECK="/p/tt/manage/process/pastRecheckPlan";//获取过往复查计划
	public static final String QUERY_RECHECK="/p/tt/manage/process/queryRecheckPlan";//获取今日复查计划
	public static final String FIND_DOCTOR_PAYMENT="/p/payment/findDoctorPayment";//根据医生编号查询支付信息
	public static final String MAKE_READ_MESSAGE="/p/tt/manage/process/markReadMessage";//标记已读信息状态
    public static final String I131_TIMES_LIST="/p/tt/manage/process/i131Timeslist";
	public static final String QUERY_INDEX="/ttManageprocess/queryIndexByUserId.action";//用户上次指标
	public static final String REGISTER="/login/register";//用户注册

	public static final String LOGIN="/ttUser/doLogin.action";//用户登录
	public static final String MODIFY_PASSWORD="/ttDoctor/updatePassword.action";//修改密码
	public static final String QUERY_ITEM_NEW="/ttManageprocess/queryExamineIndexRecords.action";//新 关键指标&&检测信息列表接口
	public static final String SAVE_QUIETFLG="/ttManageprocess/saveQuietFlg.action";//提交是否产休标记
	public static final String SUMMIT_QUIETFLG="/p/ar/pathJudge";//路径判断
	public static final String GET_REGISTER_CODE="/ttUser/registerGenerateVerCode.action";//注册时产生验证码
	public static final String USER_REGISTER="/ttUser/usersRegister.action";//用户注册
	public static final String ADD_DIALOG_DRUG="/ttDoctor/queryDrugList.action";//查询可选药物
	public static final String MANAGE_ACTIVITY_ITEM="/ttManageprocess/queryExamineRecords.action";//查询预检记录/随访/指标录入记录记录接口
	public static final String USER_TRYOUTS="http://api.service.example/p/thyroidOrder/createTryOutsOrder";//免费体验
	public static final String USER_CREATE_MEDICATES="http://api.service.example/p/tt/manage/process/drugdatacommit";//体验版的用药
	public static final String SUBMIT_DATA="http://api.service.example/p/tt/manage/process/indexdatacommit";//体验版的提交指标数据
	public static final String CREATE_ORDER="/p/payment/createOrder";//创建订单
	public static final String QUERY_TODAY_SUBSEQUENTVISIT_REMINDLIST="/p/tt/manage/process/queryRecheckPlan";//获取历史 今日 以后的 随访提醒列表
	public static final String QUERY_DOCTOR_ADVISE="/ttDoctor/queryVisitResult.action";//查询随访结果
	public static final String MEDICINE_RECORD="/ttDoctor/queryMedicineRecord.action";//查看用药记录
	public static final String GETCHATINFO="http://api.service.example/p/easemob/im/chat/info";//获取历史聊天内容
	public static final String QUERY_TODAY_MEDICATERECORD_INFOLIST="/ttManageprocess/queryToDayMedicateRecordInfoList.action";//查询今日用药提醒列表
	public static final String QUERY_MEDICAL="http://api.service.example/p/tt/manage/process/medical_records";//诊疗记录
	public static final String USER_INFO="http://api.service.example/p/ar/manageRecord";//病情管理记录
	public static final String QUERY_MANAGE_PROCESS_INFO="/p/ar/manageRecord";//病情管理
	public static final String ORDER_DETAIL_ME="/p/payment/myOrderDetail";//订单详情 是在服务包-订单（我的订单）页面
	public static final String UPLOAD_URL = "http://api.service.example/p/user/upload/icon";//上传头像
	public static final String VERSION_APP = "http://www.service.example/getAppVersion";//更新
	public static final String SEND_REGISTER_DATA = "http://api.service.example/p/user/appRegistr";//app注册提交资料接口
	public static final String GET_VERIFICATION_CODE = "http://api.service.example/p/user/verification_registercode";//验证短信验证码是否正确验证码
	public static final String MODIFY_PASSWORD_NEW = "http://api.service.example/p/user/reset_pwd";//修改密码 新
	public static final String HX_GET_REALNAME = "http://api.service.example/p/easemob/access_username";//获取环信用户的真实姓名
	public static final String ORDER_VALID_TIME = "http://api.service.example/p/thyroidOrder/queryOrderValidTime";//查询订单有效期
	public static final String GET_DOCTOR_LIST="http://api.service.example/p/user/getDoctorList";//获取医生列表
	public static final String SHOW_WEBVIEW = "http://api.service.example/thadmin/rm/app/recordListCh";//webView
	public static final String SHOW_WEBVIEW_JIANYI = "http://api.service.example/thadmin/rm/app/queryReAdviceSub";
	public static final String SHOW_WEBVIEW_H5 = "http://api.service.example/thadmin/check_record/app/viewItem";
	public static final String SHOW_WEBVIEW_GUANJIAN = "http://api.service.example/thadmin/check_record/app/viewItemIndex";
	public static final String DOCTOR_CHECK = "http://api.service.example/thadmin/doctor/app/doctorInfo";//医生体检web
	public static final String CONSULT_AION_CHECK = "http://api.service.example/p/thadmin/consultation/maskStatus";//获取蒙层信息
	public static final String VIEW_TT_MANAGER = "/p/thadmin/viewTtManager";//根据用户id获取当前进度
	public static final String SENDMSG = "http://api.service.example/p/easemob/save_message";//发送聊天信息
	public static final String REMOVE_UNREAD = "http://api.service.example/p/im/unreadmessages/remove";//移除未读消息
	public static final String RETRIEVE_GENERATE_CODE="/p/user/reset_code";//找回密码产生验证码
	public static final String RETRIEVE ="/p/user/find_pwd";//找回密码->重置密码
	public static final String CONSULT_AION_QUEST = "http://api.service.example/p/thadmin/consultation/mask";//蒙层请求
	public static final String CHECK_CASE_HISTORY = "http://api.service.example/thadmin/ch/app/viewCh";//查看病例
	public static final String ADD_CASE_HISTORY = "http://api.service.example/thadmin/ch/app/toAddCh";//共享病例
	public static final String DISCLAIMER_AGREEMENT = "http://api.service.example/thadmin/rm/ajax/waiver";//免责协议
	/* 即时通讯接口 */
	public static final String GETFRIENDS = "http://api.service.example/p/im/user/getfriends";//获取联系人
	public static final String GETGROUPS = "http://api.service.example/p/im/user/getgroups";//获取群聊
	public static final String UPLOADIMG = "http://api.service.example/p/im/upload";//发送图片

	/**
	 * 将map装换为uri格式
	 * 
	 * @param param
	 * @return 编码后的参数串，param为null时返回空串
	 */
	public static String encodeUrl(Map<String, String> param) {
		// A null map yields an empty string rather than null, so callers can append the result
		// directly.
		if (param == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		Set<String> keys = param.keySet();
		// The first flag tracks whether any pair has been written, so "&" goes only between pairs,
		// and skipped keys at the start leave no leading separator.
		boolean first = true;
		for (String key : keys) {
			String value = param.get(key);
			// Null and empty values are dropped with their keys. In iteration order, {a=1, b=, c=x
			// y} encodes to a=1&c=x+y, since URLEncoder writes a space as "+".
			if (!TextUtils.isEmpty(value)) {
				if (first)
					first = false;
				else
					sb.append("&");
				// Key and value are each encoded as UTF-8, so "&" and "=" inside them become %26
				// and %3D and cannot break the pairs. Every Java platform must support UTF-8, so
				// the catch is not expected to run.
				try {
					sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
							.append(URLEncoder.encode(param.get(key), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}

		}
		return sb.toString();
	}

	/**
	 * Parse a URL query string into a key-value bundle.
	 * 
	 * @param url
	 *            the query string to parse
	 * @return a dictionary bundle of keys and values
	 */
	public static Bundle decodeUrl(String url) {
		// The Bundle is created before the null check, so a null url returns an empty Bundle,
		// never null.
		Bundle params = new Bundle();
		if (url != null) {
			// Each "&"-separated piece is one pair, and no leading "?" or path is stripped, so any
			// such prefix would become part of the first key.
			String array[] = url.split("&");
			for (String parameter : array) {
				// The limit of 2 splits only at the first "=", so "t=a=b" gives key t with value
				// a=b. A piece with no "=" maps to an empty value.
				String v[] = parameter.split("=", 2);
				try {
					// Both parts are URL-decoded, which turns "+" into a space and %XX escapes
					// into characters. A repeated key overwrites the earlier value, because a
					// Bundle keeps one value per key.
					params.putString(URLDecoder.decode(v[0], "UTF-8"),
							URLDecoder.decode(v.length > 1 ? v[1] : "", "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	/**
	 * 根据url产生文件名
	 * 
	 * @param url
	 * @return 文件名，无法解析时为随机名称
	 */
	public static String getFileNameFromUrl(String url) {
		int i = url.lastIndexOf('?');
		String filename = null;
		// When "?" is at index 2 or later, the name is the text between the last "/" before it and
		// the "?". For "/dir/app.apk?v=2", i is 12 and the "/" is at 4, which yields app.apk.
		if (i > 1) {
			filename = url.substring(url.lastIndexOf('/', i) + 1, i);
		} else {
			// When there is no "?" (i is -1) or it sits at index 0 or 1, everything after the last
			// "/" is taken. A URL with no "/" is used whole, because -1 + 1 is 0.
			filename = url.substring(url.lastIndexOf('/') + 1);
		}

		// A blank result, such as from a URL ending in "/", is replaced by a random UUID with an
		// .apk extension, so the name is unique.
		if (filename == null || "".equals(filename.trim())) {
			filename = UUID.randomUUID() + ".apk";
		} else {
			// A "?" can still remain, for example an earlier one in "a?b?c" or one at index 1 in
			// "a?b". The name is cut before the first "?" unless it sits at index 0, so both of
			// those give "a", while "?x" is kept as it is.
			if (filename.contains("?")) {
				i = filename.indexOf("?");
				if (i > 0) {
					filename = filename.substring(0, i);
				}
			}
		}
		return filename;
	}
}
