/*
 * Shows one day's medication list for the stored user, with arrow buttons that move the displayed
 * date back or forward by one day. Each change clears the list and posts the user id, state "0"
 * and the date, then fills the list from the "details" of the first "data" entry and shows its
 * "suggested" text. A loading dialog is kept in mDialog while a request is pending. The list also
 * reloads when MedicineSetNewActivity reports 200 through its static listener, or returns result
 * code 1, and opening that activity requires one of four membership flags.
 */
package com.weldator.customer_thyroid.ui.fragment.manage;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.ToDayListViewAdapter;
import com.weldator.customer_thyroid.bean.MedicateListBean;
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
import com.weldator.customer_thyroid.ui.activity.index.MedicineSetNewActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicationRemindFragment extends BaseFragment {
	private ListView list_view;
	private ImageButton btn_left, btn_right;
	private TextView txt_date;
	private String dateStr;
	private String userid;
	private ToDayListViewAdapter adapter;
	private ImageView chaozuo;
	private int ttId;
	private CustomHttpClient client;
	private Dialog mDialog;
	private TableRow tableRow;
	private int currPage;// 当前页码
	private final int WC = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = RelativeLayout.LayoutParams.MATCH_PARENT;
	/**
	 * Cleared by date() and replaced by each successful parse in getData, and handed to a fresh
	 * adapter after every parse.
	 */
	public List<MedicateListBean> medicareLists = new ArrayList<MedicateListBean>();
	private AutoCompleteTextView actv_contraindications;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private String isYearUser;
	private String isYearFree;
	boolean ifdis1 = false;
	boolean ifdis2 = false;
	/**
	 * Sent with startActivityForResult, but onActivityResult switches on the result code alone.
	 */
	final int REQUEST_CODE = 1;

	@Override
	protected void findViews(View view) {
		btn_left = (ImageButton) view.findViewById(R.id.btn_left);
		btn_right = (ImageButton) view.findViewById(R.id.btn_right);
		txt_date = (TextView) view.findViewById(R.id.txt_date);
		// The label starts at today in yyyy-MM-dd, the same pattern date() parses back, so the two
		// must stay in step.
		txt_date.setText(DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"));
		list_view = (ListView) view.findViewById(R.id.list_view);
		chaozuo = (ImageView) view.findViewById(R.id.chaozuo);
		actv_contraindications = (AutoCompleteTextView) view
				.findViewById(R.id.actv_contraindications);
		client = CustomHttpClient.getInstance(getActivity());
		userid = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// The key is suffixed with the user id, so only this user's flag is reset, and it is reset
		// each time the views are built.
		SettingUtils.setEditor(getActivity(), "ifshowpharmacyhong" + userid,
				false);
		// An empty string means the value was never stored; onKeyEv counts any non-empty value as
		// a valid membership.
		isYearUser = SettingUtils.getSharedPreferences(getActivity(), "is_year_user"+userid, "");
		isYearFree = SettingUtils.getSharedPreferences(getActivity(), "is_year_free"+userid, "");
		// Static hook set by this fragment; only code 200 triggers a reload, and onDestroyView
		// clears it.
		MedicineSetNewActivity.onSummitListener = new MedicineSetNewActivity.OnSummitListener() {
			@Override
			public void onSummit(int number) {
				switch (number) {
				case 200:
					getData();
					break;
				}
			}
		};
	}

	@Override
	protected void setListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		chaozuo.setOnClickListener(this);

	}

	@Override
	public void onDestroyView() {
		// Cleared before the view goes away so the activity cannot call getData, which reads
		// txt_date, on a destroyed view.
		MedicineSetNewActivity.onSummitListener = null;
		super.onDestroyView();
	}

	@Override
	protected void getData() {
		// A dialog is created and shown only when none is pending, so overlapping requests share
		// one dialog.
		if (mDialog == null) {
			mDialog = getRequestDg(getActivity());
			mDialog.setCancelable(true);
			mDialog.show();
		}
		final Dialog dialog = mDialog; // each answer closes the dialog shown for its own request
		// The date is taken from the label, so callers such as date() must update the label before
		// calling this.
		dateStr = txt_date.getText().toString().trim();
		ttId = SettingUtils.getSharedPreferences(getActivity(), "ttId", 0);
		final Request req = new Request("http://api.example/p/tt/manage/process/medical_records")
				.setMethod(HttpMethod.Post)
				.addParam("userid", userid)
				.addParam("state", "0")
				.addParam("date", dateStr);

		LogUtil.e(TAG, "请求---" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				String jsonStr = res.getString();

				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					final int statusCode = json.getIntValue("status");
					JSONArray jsonArray = json.getJSONArray("data");
					//取出data数据时,要判断jsonArray是否有数据
					if(jsonArray == null || jsonArray.isEmpty()){
						dialog.dismiss();
						mDialog = null;
					}else {
						// Only the first entry is used: "suggested" is plain text and "details" is
						// a JSON array string of list items.
						JSONObject jsonObject =jsonArray.getJSONObject(0);
						String Contraindications = jsonObject.getString("suggested");
						String data = jsonObject.getString("details");
						// The list is rebuilt only when status is 0 and details are present.
						if (statusCode == 0) {
							dialog.dismiss();
							if (data != null) {
								try {
									medicareLists = JSON.parseArray(data,
											MedicateListBean.class);
									if (TextUtils.isEmpty(Contraindications)) {
										actv_contraindications
												.setText("暂无医生建议");
									} else {
										actv_contraindications
												.setText(Contraindications);
									}

								} catch (Exception e) {
									Log.e(TAG, "用药数据解析失败", e);
									Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
								} finally {
									dialog.dismiss();
									mDialog = null;
									adapter = new ToDayListViewAdapter(
											getActivity(), medicareLists);
									list_view.setAdapter(adapter);
								}
							}
						}
					}
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Clearing mDialog lets the next getData create and show a new dialog.
				dialog.dismiss();
				mDialog = null;
				handleError(e);
			}
		});
	}

	@Override
	protected int loadView() {

		return R.layout.activity_medication_remind_fragment;
	}

	@Override
	public void onKeyEv(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			LogUtil.i(TAG, "ifdis1:" + ifdis1);
			date(-1);
			break;

		case R.id.btn_right:
			date(1);
			break;
		case R.id.chaozuo:

			// Any one of the two static flags in MainActivity or the two stored per-user values
			// unlocks the settings screen.
			if (MainActivity.statusFlag ||
					!TextUtils.isEmpty(isYearUser) ||
					MainActivity.statusIsFree ||
					!TextUtils.isEmpty(isYearFree)
					) {
				startActivityForResult(new Intent(getActivity(), MedicineSetNewActivity.class), REQUEST_CODE);
			} else {
				showInfo("您好，只有购买包年套餐后才能继续操作。");
			}

			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
								 final Intent data) {
		Log.i("maokuaile", "REQUEST_CODE==1");
		switch (resultCode) {
			case 1:
				Log.i("maokuaile", "REQUEST_CODE==1");
				getData();
				break;
			default:
				break;
		}
	}

	/**
	 * Moves the displayed date by time days and reloads; Calendar.add carries across month ends,
	 * so the 1st with -1 becomes the last day of the previous month.
	 */
	private void date(int time){
		dateStr = txt_date.getText().toString().trim();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式

		try {
			// Emptied before the request so the previous day's rows are not shown while the new
			// day loads.
			medicareLists.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			LogUtil.i(TAG, "medicine===="+medicareLists.size());
			Date dNow = sdf.parse(dateStr);   //所显示的日期
			Date dBefore = new Date();
			Calendar calendar = Calendar.getInstance(); //得到日历
			calendar.setTime(dNow);//把所显示的日期赋给日历
			calendar.add(Calendar.DAY_OF_MONTH, time);  //按time偏移天数
			dBefore = calendar.getTime();   //得到偏移后的时间

			dateStr = sdf.format(dBefore);        //格式化偏移后的时间
			txt_date.setText(dateStr);
			// getData reads the new date from the label set just above.
			getData();

			String defaultEndDate = sdf.format(dNow); //格式化所显示的日期
			System.out.println("前一天的时间是：" + dateStr);
			System.out.println("生成的时间是：" + defaultEndDate);

		} catch (ParseException e) {
			// An unparsable label is reset to today and reloaded.
			txt_date.setText(DateUtils.getDate(System.currentTimeMillis(),
					"yyyy-MM-dd"));
			getData();
		}
	}

}
