/*
 * Static factories for AlertDialogs with one or two buttons and for a spinner-plus-text loading
 * dialog. Each factory returns the dialog unshown, so the caller decides when to show or dismiss
 * it.
 */
package com.weldator.customer_thyroid.util.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;

/**
 * 对话框工具类
 */
public class DialogUtils {

	/**
	 * A private constructor keeps this static-only class from being instantiated.
	 */
	private DialogUtils() {
	}

	/**
	 * 只有一个"确定"按钮的提示框，icon为0时不显示图标
	 */
	public static Dialog newMessageDialog(Context context, String title, String msg, int icon) {
		// The "确定" button has no listener, so a click only closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(icon)
				.setPositiveButton("确定", null).create();
	}

	/**
	 * 加载中的对话框：转圈加提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setText(msg);
		layout.addView(tipText);

		// The layout is built in code and the look comes from the loadingDialog style.
		Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);
		loadingDialog.setContentView(layout);
		// Touches outside are ignored, but the dialog can still be cancelled with the back key
		// because cancelable is left unchanged.
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}

	/**
	 * 是/否选择框
	 */
	public static Dialog newYesNoDialog(Context context, String title, String msg, int icon,
			String yes, String no, DialogInterface.OnClickListener onYes,
			DialogInterface.OnClickListener onNo) {
		// A null onYes or onNo makes that button just close the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(icon)
				.setPositiveButton(yes, onYes).setNegativeButton(no, onNo).create();
	}
}
