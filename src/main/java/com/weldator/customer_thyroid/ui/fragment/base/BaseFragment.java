/*
 * Base fragment that builds its view through four abstract steps in a fixed order: inflate the
 * layout id from loadView, then findViews, getData and setListener. Every click is routed to
 * onKeyEv, and visibility changes call pushUpload or dissMissLoad, both empty here for subclasses
 * to override. It also offers helpers for toasts, view visibility, a modal loading dialog,
 * starting activities and turning HTTP exceptions into toast messages. The loading dialog is
 * created in onCreate, so show() and disMiss() depend on onCreate having run first.
 */
package com.weldator.customer_thyroid.ui.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.util.common.ViewUtils;
import com.weldator.customer_thyroid.util.notification.ToastUtils;

import java.io.Serializable;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends BaseAppFragment implements View.OnClickListener {
	/* ACT Tag */
	protected static final String TAG = BaseFragment.class.getSimpleName();

	/* Activity Context */
	protected Context CTX = getActivity();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field initializer runs at construction, before the fragment is attached, so CTX is
		// read again here, where the activity is available.
		CTX = getActivity();
		// show() and disMiss() use this dialog, so calling them before onCreate hits a null
		// reference.
		dgLoading = getRequestDg(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		View settingLayout = inflater.inflate(loadView(), container, false);
		// findViews runs before getData so that data can be bound to views that are already found;
		// listeners are attached last.
		findViews(settingLayout);
		getData();
		setListener();
		return settingLayout;
	}

	/**
	 * 加载Fragment的View
	 */
	protected abstract int loadView();

	/**
	 * 初始化View
	 */
	protected abstract void findViews(View view);

	/**
	 * 获取数据源
	 */
	protected abstract void getData();

	/**
	 * 设置监听器
	 */
	protected abstract void setListener();

	/**
	 * 显示提示信息
	 * 
	 * @param str
	 */
	protected void showInfo(String str) {
		ToastUtils.showShort(getActivity(), str);
	}

	/* ----------------------*处理点击事件*--------------------------------- */

	/**
	 * View.OnClickListener方法
	 */
	@Override
	public void onClick(View v) {
		// Every click from a view that uses this fragment as its listener ends up in the
		// subclass's onKeyEv.
		onKeyEv(v);
	}

	public abstract void onKeyEv(View v);

	/**
	 * 页面可见时加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the value super just stored, so a visible page calls pushUpload and a hidden
		// one, such as another tab, calls dissMissLoad.
		if (getUserVisibleHint()) {
			pushUpload();
		} else {
			// 如果tab处于其他页卡
			dissMissLoad();
		}
	}

	public void pushUpload() {

	}

	public void dissMissLoad() {

	}

	// View的显示与隐藏
	protected BaseFragment show(View v) {
		// Returns this so calls can be chained, for example show(a).hide(b).
		ViewUtils.setGone(v, false);
		return this;
	}

	protected BaseFragment hide(View v) {
		ViewUtils.setGone(v, true);
		return this;
	}

	// 判断传入的是否为空
	public boolean IsEmpty(EditText str) {
		// True only for text that is exactly empty; unlike getText, nothing is trimmed, so a
		// single space counts as content.
		return str.getText().toString() == null || str.getText().toString().equals("");
	}

	public boolean IsEmpty(TextView str) {
		return str.getText().toString() == null || str.getText().toString().equals("");
	}

	private Dialog dgLoading;

	public Dialog getRequestDg(Context mc) {
		// The dialog uses the loadingDialog style with a transparent root holding the bar layout,
		// and it cannot be closed by touching outside it.
		Dialog dgloading = new Dialog(mc, R.style.loadingDialog);
		LinearLayout lltRoot = new LinearLayout(mc);
		lltRoot.setBackgroundColor(mc.getResources().getColor(R.color.transparent));

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.bar, null);

		lltRoot.addView(view);
		dgloading.setContentView(lltRoot);
		dgloading.setCanceledOnTouchOutside(false);

		return dgloading;
	}

	/**
	 * 显示请求
	 */
	public void show() {
		dgLoading.show();
	}

	/**
	 * 隐藏请求
	 */
	public void disMiss() {
		dgLoading.dismiss();
	}

	public String getText(TextView tv) {
		// A null view yields an empty string; otherwise the text is returned trimmed, so "  5 "
		// becomes "5".
		return tv != null ? tv.getText().toString().trim() : "";
	}

	public String getText(EditText et) {
		return et != null ? et.getText().toString().trim() : "";
	}

	public ImageView imageView(int id) {
		// The lookup searches the whole activity, not just this fragment's view.
		return (ImageView) getView(id);
	}

	/**
	 * 从所属的Activity中查找View
	 */
	@SuppressWarnings("unchecked")
	protected <A extends View> A getView(int id) {
		// The cast is unchecked, so a wrong target type fails only at the caller's assignment;
		// getActivity() must be non-null.
		return (A) getActivity().findViewById(id);
	}

	public void goByIntent(Class cls, boolean isClose) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
		// The new activity is started before the current one finishes.
		if (isClose)
			getActivity().finish();
	}

	protected void goByIntent(String extra, Serializable data, Class<?> cls, boolean isClose) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		// The extra is attached only for a non-empty key; with a null or empty key, data is
		// ignored.
		if (!TextUtils.isEmpty(extra)) { // 判断是否附带数据
			intent.putExtra(extra, data);
		}
		startActivity(intent);
		if (isClose) { // 是否关闭当前Activity
			getActivity().finish();
		}
	}

	protected BaseFragment fadeIn(View v, boolean animate) {
		// A null view is ignored; animate false cancels any running animation instead of fading
		// in.
		if (v != null)
			if (animate)
				v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			else
				v.clearAnimation();
		return this;
	}

	/**
	 * 处理异常
	 * 
	 * @param exception
	 */
	protected void handleError(HttpException exception) {
		// Maps each exception category to a toast; info exceptions show nothing here, and network
		// types other than the three checked produce no message.
		new HttpExceptionHandler() {
			@Override
			protected void onServerException(HttpServerException e, HttpServerException.ServerException type,
					HttpStatus status) {
				showInfo("服务暂时不可用");
			}

			@Override
			protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
				if (type == HttpNetException.NetException.NetworkError) {
					showInfo("无可用网络");
				} else if (type == HttpNetException.NetException.UnReachable) {
					showInfo("服务器不可访问(或网络不稳定)");
				} else if (type == HttpNetException.NetException.NetworkDisabled) {
					showInfo("该网络类型已被设置禁用");
				}
			}

			@Override
			protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
				showInfo("客户端有异常");
			}

			@Override
			protected void onInfoException(int errObjCode) {

			}
		}.handleException(exception);
	}

	/**
	 * 返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Default returns false for every key; subclasses override it to react to keys.
		return false;
	}

}
