/*
 * Dialog that shows a caller-supplied layout, centers itself and ignores outside touches; its sure
 * button opens WebActivity on an add-case-history page for the user id stored in settings, then
 * dismisses. The user id is read in onCreate, so it reflects settings at the moment the dialog is
 * first created.
 */
package com.weldator.customer_thyroid.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.WebActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

public class Mydialog extends Dialog implements View.OnClickListener {
    private int layoutResID;  //布局文件
    Context context;
    private String userId;

    /**
     * Uses the MyDialog style; the other constructor lets the caller choose the theme.
     */
    public Mydialog(Context context, int layoutResID) {
        super(context, R.style.MyDialog);
        this.context = context;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        this.layoutResID = layoutResID;
        // 点击外围不取消对话框
        setCanceledOnTouchOutside(false);
    }

    public Mydialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        this.context = context;
        this.layoutResID = layoutResID;
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // 点击外围不取消对话框
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 加载布局文件
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // 点击外围不取消对话框
        setCanceledOnTouchOutside(false);
        // The layout must contain btn_dialog_sure, or the next line throws a NullPointerException.
        setContentView(layoutResID);
        // 获取布局中的控件
        findViewById(R.id.btn_dialog_sure).setOnClickListener(this);
        // Falls back to an empty string when no userid is stored, and that empty value then goes
        // into the page address as is.
        userId = SettingUtils.getSharedPreferences(context, "userid", "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_sure:
                Log.i("dialog_debug", "ADD_CASE_HISTORY==http://miot.example/thadmin/ch/app/toAddCh?userid=" + userId + "&req_sour=1");
                // Passes the page address under the "URL" extra, built from userId with
                // req_sour=1.
                context.startActivity(new Intent(context, WebActivity.class).
                        putExtra("URL", "http://miot.example/thadmin/ch/app/toAddCh?userid=" + userId + "&req_sour=1"));
                dismiss();
                break;
        }
    }


}
