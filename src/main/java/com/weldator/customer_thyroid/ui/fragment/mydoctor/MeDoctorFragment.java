/*
 * Shows the user's doctor or organization page inside the main activity. getData reads the stored
 * user id, organization id and order status, then posts a request; the DoctorBean reply sets which
 * blocks are visible and fills in the name, description and logo. Status "300" leads to the
 * agreement and payment path and "200" to the paid summary, while a second request fills in the
 * service end date. Clicks routed through onKeyEv open dialogs that either start the payment
 * activity or post a trial (1 month) or free (240 months) order, and each successful order stores
 * status "200" and jumps to the first tab. A receiver registered in findViews and released in
 * onDestroyView does the same status write and tab jump when its broadcast arrives.
 */
package com.weldator.customer_thyroid.ui.fragment.mydoctor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.DoctorBean;
import com.weldator.customer_thyroid.bean.OrgaListBean;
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
import com.weldator.customer_thyroid.ui.activity.CheckDoctorList;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.pay.PayZFBActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.UrlImageGetter;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.ToastUtils;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyDialogImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MeDoctorFragment extends BaseFragment{
    private RelativeLayout rl_mydoctor;
    private ImageView iv_head;
    private CustomHttpClient client;
	/**
	 * Shared by getData and getDataStrTime; each request is handed to the executor before the
	 * field is overwritten, so reassigning it does not affect a request already in flight.
	 */
	private Request req;
	/**
	 * One executor runs every request of this fragment, and its handler callbacks update the views
	 * directly.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private String userId;
	/**
	 * Holds the stored order status read from the "status_id" preference, not a doctor id; the
	 * values "300" and "200" pick the branches in getData.
	 */
	private String doctorId;
	/**
	 * Defaults to 0 when no organization is stored; it is sent as a string in both requests and
	 * passed as an int extra to other activities.
	 */
	private int orga_id;
    private TextView tv_name;
    private TextView tv_organization;
    private TextView tv_job_title;
	private OrgaListBean bean = new OrgaListBean();
	private TextView tv_inform;
    private Button btn_agree;
    private TextView tv_hint;
    private LinearLayout ll_my_doctor;
    private LinearLayout ll_pay;
    private LinearLayout ll_loading;
	private ProgressDialog dialog;
	private TextView tv_hint_message;
	private Dialog myDialog;
	private TextView tv_common_money,tv_vip_money,tv_look_orgalist;
	private Button btn_pay_ok;
	private Button btn_pay_consider;
	private Dialog mDialog;
	/**
	 * Read under a key suffixed with userId and defaulting to true, so the agreement image is
	 * shown once per user and then stored as false.
	 */
	private boolean showagreedialog;
	private DisplayImageOptions options;
    private TextView tv_pay_fee;
    /**
     * Raw fee string from DoctorBean; it is parsed as a double for the zero-fee checks and passed
     * unchanged to the payment activity.
     */
    private String fee;
    private TextView tv_xinxi;
    private TextView tv_zhifu_hint;
    private RelativeLayout rl_pay_common;
    private RelativeLayout rl_pay_vip;
    /**
     * When this is neither "1" nor "2", both tv_xinxi and ll_xinxi_two keep the visibility the
     * layout gives them.
     */
    private String doctorType;
    private LinearLayout ll_xinxi_two;
    private MeDoctorBroCast broCast;
    private LinearLayout ll_pay_fu_show;
    private RelativeLayout rl_pay_show_gone;
    private LinearLayout ll_pay_two_show;
    private LinearLayout ll_pay_fu_service;
    private RelativeLayout rl_look_service;
	/**
	 * Set only on the "300" path and read by payBtnEnSure, where true sends the 240-month free
	 * order instead of opening the payment dialog.
	 */
	private boolean PermanentFree = false;
	/**
	 * Set only on the "200" path and read by the service-time callback, which blanks the end date
	 * when it is true.
	 */
	private boolean PermanentFrees = false;
	private TextView tv_pay_date_show;
    /**
     * Gets the shared HTTP client, registers the receiver, binds every view and sets both price
     * labels to a zero placeholder; ll_pay starts hidden until getData or the agree button reveals
     * it.
     */
    @Override
	protected void findViews(View view) {
		client = CustomHttpClient.getInstance(getActivity());
		
		// Registered with the activity, so it must be unregistered there too; onDestroyView does
		// this.
		registBroadcastReceiver();//注册广播接收器
		
		rl_mydoctor = (RelativeLayout) view.findViewById(R.id.rl_mydoctor);//定制我的医生
        
		rl_pay_show_gone = (RelativeLayout) view.findViewById(R.id.rl_pay_show_gone);//显示支付相关信息
		
		ll_pay_fu_show = (LinearLayout) view.findViewById(R.id.ll_pay_fu_show);
        
        ll_xinxi_two = (LinearLayout) view.findViewById(R.id.ll_xinxi_two);
        
        ll_pay_two_show = (LinearLayout) view.findViewById(R.id.ll_pay_two_show);//个人信息，费用，及服务时间
        
        rl_pay_common = (RelativeLayout) view.findViewById(R.id.rl_pay_common);//包年服务
        
        rl_pay_vip = (RelativeLayout) view.findViewById(R.id.rl_pay_vip);//永久vip
        
        ll_pay = (LinearLayout) view.findViewById(R.id.ll_pay);
		
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
		
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		
        tv_zhifu_hint = (TextView) view.findViewById(R.id.tv_zhifu_hint);

        tv_xinxi = (TextView) view.findViewById(R.id.tv_xinxi);
        
        tv_pay_fee = (TextView) view.findViewById(R.id.tv_pay_fee);
        
		tv_pay_date_show = (TextView) view.findViewById(R.id.tv_pay_date_show);
        
		tv_organization = (TextView) view.findViewById(R.id.tv_organization);
		
		tv_job_title = (TextView) view.findViewById(R.id.tv_job_title);
		
		tv_inform = (TextView) view.findViewById(R.id.tv_inform);
		
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);

		btn_agree = (Button) view.findViewById(R.id.btn_agree);
		
		ll_my_doctor = (LinearLayout) view.findViewById(R.id.ll_my_doctor);
		
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);

		tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
		tv_common_money = (TextView) view.findViewById(R.id.tv_common_money);
		tv_vip_money = (TextView) view.findViewById(R.id.tv_vip_money);
		
		btn_pay_ok = (Button) view.findViewById(R.id.btn_pay_ok);
		btn_pay_consider = (Button) view.findViewById(R.id.btn_pay_consider);

		tv_look_orgalist = (TextView) view.findViewById(R.id.tv_look_orgalist);
        
        rl_look_service = (RelativeLayout) view.findViewById(R.id.rl_look_service);
        
        ll_pay_fu_service = (LinearLayout) view.findViewById(R.id.ll_pay_fu_service);
		
        // The price is HTML, with the number drawn in orange at doubled big size and followed by
        // the yuan-per-year unit; here the number is a fixed 0 that nothing later in this class
        // overwrites.
        tv_common_money.setText(Html.fromHtml("<font color="+"#f4af23"+"><big><big>0</big></big></font>元/年"));
        tv_vip_money.setText(Html.fromHtml("<font color="+"#f4af23"+"><big><big>0</big></big></font>元/年"));
		ll_pay.setVisibility(View.GONE);
	}

    /**
     * From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so other apps
     * cannot deliver to it; older versions use the two-argument form, which has no such flag.
     */
    private void registBroadcastReceiver() {
    	  broCast = new MeDoctorBroCast();
  	    IntentFilter filter = new IntentFilter();
  		filter.addAction("com.jinglunshiji.shuaxin");
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
  			getActivity().registerReceiver(broCast, filter, Context.RECEIVER_NOT_EXPORTED);
  		} else {
  			getActivity().registerReceiver(broCast, filter);
  		}
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the field makes a repeated onDestroyView skip unregistering, because
		// unregistering a receiver that is no longer registered throws IllegalArgumentException.
		if (broCast != null) {
			getActivity().unregisterReceiver(broCast);
			broCast = null;
		}
		super.onDestroyView();
	}

	@Override
	protected void setListener() {
        // The fragment itself is the listener for all seven targets, and onKeyEv has a case for
        // each of these ids.
        btn_agree.setOnClickListener(this);
        rl_pay_common.setOnClickListener(this);
        rl_pay_vip.setOnClickListener(this);
        btn_pay_ok.setOnClickListener(this);
        btn_pay_consider.setOnClickListener(this);
        rl_look_service.setOnClickListener(this);
        tv_look_orgalist.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Content and error message are hidden and the loading view is shown until one of the two
		// callbacks of the doctor request swaps them back.
		ll_my_doctor.setVisibility(View.GONE);
		tv_hint_message.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		userId = SettingUtils.getSharedPreferences(CTX, "userid","");
		orga_id = SettingUtils.getSharedPreferences(CTX, "orga_id",0);
		doctorId = SettingUtils.getSharedPreferences(CTX, "status_id", "");//所绑定订单状态，登录时保存
		// The key includes userId, so each user on the device has their own agreement flag.
		showagreedialog = SettingUtils.getSharedPreferences(CTX, "showagreedialog"+userId, true);
		// The doctor request posts only the organization id, under the name "orgid".
		req = new Request("") // 我的医生
				.setMethod(HttpMethod.Post).addParam("orgid",orga_id+"");
		Log.i(TAG, "reqreqreq====="+req.toString());
		
		// Passing DoctorBean.class makes the executor hand a parsed model to onSuccess rather than
		// raw JSON.
		asyncExcutor.execute(client,req,DoctorBean.class,new HttpModelHandler<DoctorBean>() {
							@Override
							protected void onSuccess(DoctorBean data,Response res) {
										fee = data.getFee();
										tv_pay_fee.setText(fee+"元/年");
									    // Unpaid status: the agreement notice is shown and the
									    // stored "doctorId" preference is cleared before the fee
									    // decides between the free and the paid flow.
									    if ("300".equals(doctorId)) {//doctorId为所绑定订单状态 
									    	tv_inform.setVisibility(View.VISIBLE);
											SettingUtils.setEditor(getActivity(),"doctorId", "");
											//PermanentFree为永久免费，将包年费用模块隐藏
											double fees = Double.parseDouble(fee);
											// With a zero fee the yearly-payment block and the
											// trial button are hidden, leaving only the confirm
											// button, which then posts the free order.
											if (0 == fees) {
												PermanentFree = true;
												tv_zhifu_hint.setText("此服务开通以后，该医生即成为您的服务医生，并为您提供康复管理服务。");
												ll_pay_fu_service.setVisibility(View.GONE);
												btn_pay_consider.setVisibility(View.GONE);
											}else{
												PermanentFree = false;
											}
																				
											// doctorId is already "300" here, so only
											// showagreedialog decides: the first visit shows the
											// full-screen agreement image and the agree button and
											// saves the flag as false, and later visits reveal the
											// payment module at once.
											if (showagreedialog && "300".equals(doctorId)) {
												//如果没有绑定医生，并且没有同意协议展示协议文本
												btn_agree.setVisibility(View.VISIBLE);
												myDialog = new MyDialogImage(getActivity(), R.style.Dialog_Fullscreen , R.drawable.show_agree_dialog);
												myDialog.show();
												SettingUtils.setEditor(CTX,"showagreedialog"+userId, false);
											}else{
												userAgreeAuthorizeOK();//不需要绑定医生，也不需要user同意协议
											}
									}else if ("200".equals(doctorId)
											||"200".equals(doctorId)) {//doctorId为所绑定订单状态  
										//订单状态为200时显示已经支付成功相关信息，绑定成功
                                        Log.i(TAG, "已绑定成功==");
										tv_inform.setVisibility(View.GONE);
										btn_agree.setVisibility(View.GONE);
                                        ll_pay.setVisibility(View.VISIBLE);
                                        
                                        rl_pay_show_gone.setVisibility(View.VISIBLE);
                                        ll_pay_fu_show.setVisibility(View.GONE);
                                        ll_pay_two_show.setVisibility(View.VISIBLE);
                                        tv_zhifu_hint.setText("该医生已经成为您的服务医生，为您提供康复管理服务");
                                        
										//PermanentFrees为永久免费
										double fees = Double.parseDouble(fee);
										if (0 == fees) {
											PermanentFrees = true;
											// Clearing the date here as well as in the time
											// callback keeps it blank whichever of the two
											// concurrent responses arrives last.
											tv_pay_date_show.setText("");
										}else{
											PermanentFrees = false;
										}
									    // "1" shows the single tv_xinxi text, while "2" shows the
									    // ll_xinxi_two block instead.
									    if ("1".equals(doctorType)) {
									    	tv_xinxi.setVisibility(View.VISIBLE);
									    	ll_xinxi_two.setVisibility(View.GONE);
										}else if ("2".equals(doctorType)) {
									    	tv_xinxi.setVisibility(View.GONE);
									    	ll_xinxi_two.setVisibility(View.VISIBLE);
										}
								}
									// Runs for every status, including values other than "300" and
									// "200", which leave the branch views as the layout sets them.
									ll_my_doctor.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.GONE);
									
					        // ico_man shows while loading, and default_avart is used for both an
					        // empty URI and a failed load; memory and disk caching avoid fetching
					        // the logo again.
					        final int loading = R.drawable.default_avart;
							options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.ico_man) // resource or drawable
									.showImageForEmptyUri(loading) // resource or drawable
									.showImageOnFail(loading) // resource or drawable
									.cacheInMemory(true).cacheOnDisk(true)
									.considerExifParams(true)
									.build();

									// UrlImageGetter loads the images embedded in the HTML into
									// the given TextView; an exception here is only printed and
									// leaves the remaining fields unset.
									try {
										tv_name.setText(data.getOrg_name());
										tv_organization.setText(Html.fromHtml(data.getOrg_description(), new UrlImageGetter(getActivity(), tv_organization), null));//描述
										tv_job_title.setText(Html.fromHtml(data.getService_introduction(), new UrlImageGetter(getActivity(), tv_job_title), null));
				                        // The listener passes success straight through and only
				                        // logs the FailReason when loading fails.
				                        ImageLoader.getInstance().displayImage(data.getLogoImage(),imageView(R.id.iv_head), options,new SimpleImageLoadingListener() {
				                        	@Override
				                        	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				                        		super.onLoadingComplete(imageUri, view, loadedImage);
				                        	}

				                        	@Override
				                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				                                super.onLoadingFailed(imageUri, view, failReason);
				                                LogUtil.d("onLoadingFailed---"+ failReason);
				                            }
				                        });
									} catch (Exception e) {
										e.printStackTrace();
									}
							}

							// On failure the hint message replaces the loading view, and the
							// content layout stays hidden.
							@Override
							protected void onFailure(HttpException e,Response res, int status) {
								tv_hint_message.setVisibility(View.VISIBLE);
								ll_loading.setVisibility(View.GONE);
							}
				});
		// Started right away without waiting for the doctor response, so the two requests run at
		// the same time.
		getDataStrTime();//获取医生服务时间
	}
	private void getHtmlView(){
	
	}
	/**
	 * Posts organid and userId and reads data.orderValidTime from the JSON body; a missing key
	 * throws JSONException, which is printed and leaves the date unchanged, and request failures
	 * are ignored.
	 */
	private void getDataStrTime() {
		req = new Request("http://api.example/p/thyroidOrder/queryOrderValidTime") // 获取医生服务时间
		.setMethod(HttpMethod.Post).addParam("organid",orga_id+"")
        .addParam("userId",userId+"");
        Log.i(TAG, "datastr====="+req.toString());
		asyncExcutor.execute(client,req, new HttpResponseHandler() {
			protected void onSuccess(Response res,HttpStatus status, NameValuePair[] headers) {
				JSONObject js;
				try {
					js = new JSONObject(res.getString());
					String dataStr = js.getJSONObject("data").getString("orderValidTime");
					// Free orders show no end date, because the 240-month term would only mislead.
					if (PermanentFrees) {//永久免费
						tv_pay_date_show.setText("");
					}else{
						tv_pay_date_show.setText(dataStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			protected void onFailure(Response res,HttpException e, int status) {
			}
		});
		
	}

	

	@Override
	protected int loadView() {
		// The layout must contain every id bound in findViews, or the setters there fail on null
		// views.
		return R.layout.activity_me_doctor_fragment;
	}

	/**
	 * rl_pay_common and rl_pay_vip both open mDialog(), so either way the payment activity
	 * receives the single fee from the doctor response.
	 */
	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.tv_look_orgalist:
			Intent intent = new Intent(getActivity(), CheckDoctorList.class);
			// Put as an int extra, so the receiving activity must read it as an int.
			intent.putExtra("organid",orga_id);
			startActivity(intent);
			break;
		case R.id.btn_agree:
			userAgreeAuthorizeOK();
			break;
		case R.id.rl_look_service:
			lookServiceText();//了解服务
			break;
		case R.id.btn_pay_ok:
			payBtnEnSure();//确认按钮
			break;
		case R.id.btn_pay_consider:
			payBtnConsider();//点击按钮试用一个月。
			break;
		case R.id.rl_pay_common:
			mDialog();//包年支付弹窗
			break;
		case R.id.rl_pay_vip:
			mDialog();//包年支付弹窗
			break;
		default:
			break;
		}
	}
	/**
	 * Shows a fixed explanation layout with no handlers; being cancelable, it closes on back or an
	 * outside touch.
	 */
	private void lookServiceText() {
		mDialog = new Dialog(getActivity(),R.style.MyDialog);
		mDialog.setContentView(R.layout.pay_hint_dialog_describe);
		mDialog.setCancelable(true);
		mDialog.show();
	}
	
	/**
	 * Two-step dialog: confirm swaps the text for ll_dialog_tiyan and posts the trial order. The
	 * views are final so that the request callbacks can restore them on failure.
	 */
	private void payBtnConsider() {//点击按钮试用一个月。
		mDialog = new Dialog(getActivity(),R.style.MyDialog);
		mDialog.setContentView(R.layout.pay_hint_dialog_consider);
		mDialog.setCancelable(true);
		mDialog.show();
		final TextView message = (TextView) mDialog.findViewById(R.id.pay_textview_text_2);
		final LinearLayout ll_dialog_tiyan = (LinearLayout) mDialog.findViewById(R.id.ll_dialog_tiyan);
		message.setText(Html.fromHtml(getResources().getString(R.string.pay_hint_dialog_text_consider)));
		mDialog.findViewById(R.id.btn_dialog_sure).setOnClickListener(new View.OnClickListener() {//确定按钮
			@Override
			public void onClick(View v) {
				message.setVisibility(View.GONE);
				ll_dialog_tiyan.setVisibility(View.VISIBLE);
				registDataDialog(mDialog ,ll_dialog_tiyan,message);
			}
		});
		mDialog.findViewById(R.id.btn_dialog_no).setOnClickListener(new View.OnClickListener() {//取消按钮
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	/**
	 * The parameters shadow the mDialog and req fields, so the callbacks dismiss the dialog passed
	 * in. On success it stores the returned organid and status "200" and selects tab 0 and page 0
	 * without animation; the cast requires a MainActivity host.
	 */
	protected void registDataDialog(final Dialog mDialog,final LinearLayout ll_dialog_tiyan, final TextView message) {
		
		    Request req = new Request("http://api.example/p/thyroidOrder/createTryOutsOrder") // 试用1个月
			.setMethod(HttpMethod.Post).addParam("userId",userId).addParam("months","1");
		    asyncExcutor.execute(client,req, new HttpResponseHandler() {
						protected void onSuccess(Response res,HttpStatus status, NameValuePair[] headers) {
							JSONObject js;
							try {
								js = new JSONObject(res.getString());
								 // getInt throws JSONException when data or organid is missing,
								 // taking the catch path that restores the dialog views, closes
								 // the dialog and shows a toast.
								 int organid = js.getJSONObject("data").getInt("organid");
								    SettingUtils.setEditor(getActivity(), "orga_id",organid);
								    SettingUtils.setEditor(getActivity(), "status_id", "200");
									mDialog.dismiss();	
									((MainActivity)getActivity()).setTabSelection(0);
									//跳转到首页
									((MainActivity)getActivity()).viewpager.setCurrentItem(0, false);
							} catch (JSONException e) {
								e.printStackTrace();
								message.setVisibility(View.VISIBLE);
								ll_dialog_tiyan.setVisibility(View.GONE);
								mDialog.dismiss();
								ToastUtils.showShort(getActivity(), "请求失败，请稍后重试！");
							}
						}
						@Override
						protected void onFailure(Response res,HttpException e, int status) {
							message.setVisibility(View.VISIBLE);
							ll_dialog_tiyan.setVisibility(View.GONE);
							mDialog.dismiss();
                       			 try {
				  	    			JSONObject jsonObject = new JSONObject(res.getString());
				  	    			showInfo(jsonObject.getString("msg"));//绑定失败
				  	    		} catch (Exception e2) {
				  	    			ToastUtils.showShort(getActivity(), "请求失败，请稍后重试！");
				  				}
						}
			});
	}

	/**
	 * Free accounts get a progress dialog and the direct order; the others go to the yearly
	 * payment dialog, as the rl_pay blocks do.
	 */
	private void payBtnEnSure() {//确定按钮
		if (PermanentFree) {//永久免费。
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("正在请求，请稍后。。。");
			dialog.show();
			permanentFreeService();
		}else{
			mDialog();
		}
	}

	/**
	 * Both callbacks dismiss the progress dialog created in payBtnEnSure, which must be called
	 * first. Success stores the organid and status "200" and jumps to the first tab.
	 */
	private void permanentFreeService() {
	    Request req = new Request("http://api.example/p/thyroidOrder/createTryOutsOrder") // 开通永久免费服务（240个月）
		.setMethod(HttpMethod.Post).addParam("userId",userId).addParam("months","240");
	    asyncExcutor.execute(client,req, new HttpResponseHandler() {
					protected void onSuccess(Response res,HttpStatus status, NameValuePair[] headers) {
						JSONObject js;
						try {
							// Dismissed before parsing, so the spinner closes even when the body
							// cannot be parsed.
							dialog.dismiss();
							js = new JSONObject(res.getString());
							 int organid = js.getJSONObject("data").getInt("organid");
							    SettingUtils.setEditor(getActivity(), "orga_id",organid);
							    SettingUtils.setEditor(getActivity(), "status_id", "200");
								((MainActivity)getActivity()).setTabSelection(0);
								//跳转到首页
								((MainActivity)getActivity()).viewpager.setCurrentItem(0, false);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(getActivity(), "请求失败，请稍后重试！");
						}
					}
					@Override
					protected void onFailure(Response res,HttpException e, int status) {
						dialog.dismiss();
						// handleError runs first and then the server's "msg" is shown; if the body
						// cannot be parsed, no further message is shown here, unlike in the trial
						// order.
						handleError(e);
                   			 try {
			  	    			JSONObject jsonObject = new JSONObject(res.getString());
			  	    			showInfo(jsonObject.getString("msg"));//绑定失败
			  	    		} catch (Exception e2) {
			  				}
					}
		});
	}
	/**
	 * myDialog is null when the agreement image was never shown, for example when the user reaches
	 * this through the agree button on a later visit.
	 */
	private void userAgreeAuthorizeOK() {//不绑定，直接显示支付模块
		tv_inform.setVisibility(View.GONE);
        btn_agree.setVisibility(View.GONE);
        ll_pay.setVisibility(View.VISIBLE);
		if (myDialog != null) {
            myDialog.dismiss();
		}
	}
    /**
     * Confirm starts PayZFBActivity with userId, orga_id as the int "organizationId" and the fee
     * string. Tapping the message places a call through ACTION_CALL, which dials at once and needs
     * the CALL_PHONE permission.
     */
    private void mDialog() {//包年支付弹窗
		mDialog = new Dialog(getActivity(),R.style.MyDialog);
		mDialog.setContentView(R.layout.pay_hint_dialog);
		mDialog.setCancelable(true);
		mDialog.show();
		TextView message = (TextView) mDialog.findViewById(R.id.pay_textview_text_2);//辅助平台联系电话点击处理
		message.setText(Html.fromHtml(getResources().getString(R.string.pay_hint_dialog_text)));
		mDialog.findViewById(R.id.btn_dialog_sure).setOnClickListener(new View.OnClickListener() {//确定按钮
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(getActivity() , PayZFBActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("organizationId", orga_id);
				intent.putExtra("fee", fee);
				startActivity(intent);
			}
		});
		mDialog.findViewById(R.id.btn_dialog_no).setOnClickListener(new View.OnClickListener() {//取消按钮
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		message.setOnClickListener(new View.OnClickListener() {//辅助平台联系电话点击处理
			@Override
			public void onClick(View v) {
				Intent intent = new  Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
    }

	/**
	 * The reply's data.flag decides: "1" dismisses with a failure toast, while "2" reveals the
	 * payment module, stores doctorId under "doctorId" and broadcasts Constants.JPUSH_FLAG. Any
	 * other flag, a parse error or a request failure leaves the progress dialog showing.
	 */
	private void userAgreeAuthorize() {//用户同意授权
        dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在绑定，请稍后。。。");
		dialog.show();
	    req = new Request("http://192.168.1.3000:8080/Tt_App_Service/ttDoctor/userAgreeAuthorize.action") // 用户同意授权
		.setMethod(HttpMethod.Post).addParam("userId",userId);
	    Log.i(TAG, "reqreq=="+"reqreq=="+req.toString());
		asyncExcutor.execute(client,req, new HttpResponseHandler() {
					protected void onSuccess(Response res,HttpStatus status, NameValuePair[] headers) {
						JSONObject js;
						try {
							js = new JSONObject(res.getString());
							String flag = js.getJSONObject("data").getString("flag");//绑定成功标识 1失败，2成功
							if (flag.equals("1")) {//绑定失败
								dialog.dismiss();
								ToastUtils.showShort(getActivity(), "绑定失败！");
							}else if (flag.equals("2")) {//绑定成功
								dialog.dismiss();
								ToastUtils.showShort(getActivity(), "绑定成功！");
								tv_inform.setVisibility(View.GONE);
								btn_agree.setVisibility(View.GONE);
								ll_pay.setVisibility(View.VISIBLE);
								SettingUtils.setEditor(getActivity(), "doctorId", doctorId);
								//绑定成功，发送广播
                                getActivity().sendBroadcast(new Intent(Constants.JPUSH_FLAG));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					protected void onFailure(Response res,HttpException e, int status) {
                   
					}
		});
	}
	
	/**
	 * Runs on the main thread for each broadcast with the filtered action. The action check
	 * repeats the filter, and the tab switch casts the host to MainActivity.
	 */
	private class MeDoctorBroCast extends BroadcastReceiver{//接收订单状态修改廣播
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.jinglunshiji.shuaxin".equals(action)) {
				// Storing "200" means the next getData call on this page takes the paid summary
				// branch.
				SettingUtils.setEditor(getActivity(), "status_id", "200");
				//跳转到首页
				((MainActivity)getActivity()).setTabSelection(0);
				((MainActivity)getActivity()).viewpager.setCurrentItem(0, false);
			}
		}
	 }
}
