/*
 * Provides the shared base for the app's screens. onCreate builds the HTTP client, the shake
 * animation and the loading dialog, inflates the subclass layout, then calls the subclass hooks
 * findViews, setListener and getData in that order before recording the window size. Clicks are
 * routed to onKeyEv, and handleError turns HTTP exceptions into toasts. The image helpers read the
 * shared Bimp.tempSelectBitmap list and join the encoded images with "#_#". onResume and onPause
 * keep a static foreground flag and the application's current-activity registration in step.
 */
package com.weldator.customer_thyroid.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.helper.Bimp;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.util.common.ActivityUtils;
import com.weldator.customer_thyroid.util.common.Base64;
import com.weldator.customer_thyroid.util.common.Utils;
import com.weldator.customer_thyroid.util.common.ViewUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.image.BitmapUtil2;
import com.weldator.customer_thyroid.util.image.BitmapUtil3;
import com.weldator.customer_thyroid.util.notification.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 调用httpClient
     */
    protected CustomHttpClient client;

    protected static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so one flag is shared by every subclass. Android pauses the leaving activity before
     * resuming the next one, so after a switch between screens it ends up true.
     */
    public static boolean isForeground = false;

    public static boolean ISTEST = true;

    /**
     * 上下文
     */
    protected BaseActivity CTX = this;
    /**
     * 异步请求工具
     */
    protected HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

    /**
     * 晃动动画
     */
    private Animation shakeAction;

    /**
     * Created once in onCreate, so show() and disMiss() must not be called before onCreate has
     * run.
     */
    private Dialog dgLoading;
    /**
     * Set only at the end of onCreate, so both sizes are still 0 while getData runs. The image
     * helpers pass them on as the target size.
     */
    private int window_width;
    private int window_height;
    /**
     * 拍照返回的图片路径: the file a screen asks the camera to write. Kept across a
     * recreation of the activity, since the camera's result arrives after it.
     */
    protected String getPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putString("getPath", getPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getPath = savedInstanceState.getString("getPath");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化http客户端
        client = CustomHttpClient.getInstance(this);
        //初始化晃动动画
        shakeAction = new TranslateAnimation(-3, 3, 0, 0);
        shakeAction.setDuration(100);
        shakeAction.setRepeatCount(5);
        dgLoading = getRequestDg(this);

        ActivityUtils.setScreenVertical(this);
        ActivityUtils.hideSoftInput(this);

        // loadView supplies the layout resource id. The layout must be set before findViews,
        // because that hook looks up views in it.
        setContentView(loadView());

        // Registers the activity with the application before any subclass hook runs.
        MyApplication.getInstance().setActivity(this);
        MyApplication.getInstance().addActivity(this);
        findViews();
        setListener();
        getData();
        WindowManager windowManager = getWindowManager();
        window_width = windowManager.getDefaultDisplay().getWidth();
        window_height = windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 父类强制子类必须有的四个方法（设计模式中的框架设计，规范流程）
     */
    protected abstract int loadView();

    protected abstract void findViews();

    protected abstract void setListener();

    protected abstract void getData();

    /**
     * 短暂提示
     */
    protected void showInfo(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    /**
     * 长时间提示
     */
    protected void showLong(String errorMessage) {
        ToastUtils.showLong(this, errorMessage);
    }

    /**
     * 显示指定view
     */
    protected BaseActivity show(View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * 隐藏指定view
     */
    protected BaseActivity hide(View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every click on a view whose listener is this activity reaches the subclass here.
        // Subclasses attach those listeners in setListener.
        onKeyEv(v);
    }

    public abstract void onKeyEv(View v);

    /*
    *
    * EditText 为空 return true
    * */
    public boolean IsEmpty(EditText editText) {
        // Returns true only for text that is exactly empty. Whitespace counts as content here,
        // whereas getText trims it away.
        if (editText.getText().toString() == null || editText.getText().toString().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /*
* TextView 为空 return true
* */
    public boolean IsEmpty(TextView editText) {
        if (editText.getText().toString() == null || editText.getText().toString().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络加载动画
     */
    public Dialog getRequestDg(Context context) {
        // Wraps the bar layout in a transparent LinearLayout so that only the bar shows.
        Dialog dgloading = new Dialog(context, R.style.loadingDialog);
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.bar, null);
        ll.addView(v);
        dgloading.setContentView(ll);
        // Blocks only outside touches. The back key still cancels the dialog, as Dialog does by
        // default.
        dgloading.setCanceledOnTouchOutside(false);
        return dgloading;
    }

    public void show() {
        dgLoading.show();
    }

    public void disMiss() {
        dgLoading.dismiss();
    }

    public String getText(TextView view) {
        if (null != view) {
            // Trimmed, so "  ab " becomes "ab". A null view gives "" instead of throwing.
            return view.getText().toString().trim();
        }
        return "";
    }

    public String getText(EditText view) {
        if (null != view) {
            return view.getText().toString().trim();
        }
        return "";
    }

    /**
     * 检测网络是否可用
     */

    public boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null) {
            // With no active network, manager returns null and the method answers false.
            return networkinfo.isAvailable();
        }
        return false;
    }

    public boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only an exact, upper-case "WIFI" type name counts. No active network gives false.
        if (activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI")) {
            return true;
        }
        return false;
    }

    /**
     * 页面跳转
     */
    public void goByIntent(Class clazz, boolean isCloseSelf) {
        Intent intent = new Intent(CTX, clazz);
        startActivity(intent);
        if (isCloseSelf) {
            // The boolean overload of finish also runs the exit animation. The overload below
            // calls plain finish() and gets no animation.
            CTX.finish(isCloseSelf);
        }
    }

    /**
     * 页面跳转传值
     */
    protected void goByIntent(String key, Serializable obj, Class<?> clazz, boolean isCloseSelf) {
        Intent intent = new Intent();
        intent.setClass(CTX, clazz);
        // The extra is added only for a non-empty key, so a null or "" key starts the target
        // without it.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, obj);
        }
        startActivity(intent);
        if (isCloseSelf) {
            CTX.finish();
        }
    }

    /**
     * findViewById
     */
    protected <A extends View> A getView(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // result is assigned, not here.
        return (A) findViewById(id);
    }

    protected boolean isSDCardExist() {
        // Only the read-write mounted state counts. A read-only card returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public void finish(boolean isEnd) {
        super.finish();
        // Runs after super.finish(), so it sets the transition for the closing screen.
        ActivityUtils.runActivityAnim(this, isEnd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause to mark the analytics session for this
        // screen.
        MobclickAgent.onResume(this);
        isForeground = true;
        // Registers this activity as the one currently in front.
        MyApplication.getInstance().setCurrentRunningActivity(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isForeground = false;
        // Clears only this activity's own registration, so a registration held by another activity
        // survives this pause.
        if (MyApplication.getInstance().getCurrentRunningActivity() == this) {
            MyApplication.getInstance().setCurrentRunningActivity(null);
        }
    }

    /**
     * 标记必填项：晃动并高亮提示
     *
     * @param txt_c
     */
    protected void setRequired(TextView txt_c) {
        txt_c.startAnimation(shakeAction);
        // A plain TextView is not focusable by default, so these two calls come before
        // requestFocus to make it work.
        txt_c.setFocusable(true);
        txt_c.setFocusableInTouchMode(true);
        txt_c.requestFocus();
        // A hint colour shows only while the field is empty, which is the case for a missing
        // required value.
        txt_c.setHintTextColor(Color.parseColor("#FF3030"));
    }

    /**
     * 处理图片
     */
    protected String photosDispose() {
        // Walks the shared Bimp.tempSelectBitmap list. Paths whose file does not exist are skipped
        // silently.
        StringBuilder messages = new StringBuilder(Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (new File(Bimp.tempSelectBitmap.get(i).getImagePath()).exists()) {
                if ((Bimp.tempSelectBitmap.get(i).getImagePath() == null)) {
                    if (!Bimp.tempSelectBitmap.get(i).getImagePath().equals("")) {
                        LogUtil.i("text", "null=========================");
                    }
                } else {
                    String message = Utils.bitmapToString(Bimp.tempSelectBitmap.get(i).getImagePath(),window_width,window_height);
                    // Every entry gets a trailing "#_#", and the final one is cut off below.
                    messages.append(message).append("#_#");
                }
            }
        }
        if (messages.length() != 0) {
            LogUtil.i("text", "messages========" + messages.substring(0, messages.length() - 3).toString());
            // Removes the last three characters, the final separator. For encodings "A" and "B",
            // "A#_#B#_#" becomes "A#_#B". An empty list returns "".
            return messages.substring(0, messages.length() - 3).toString();
        } else {
            return "";
        }
    }

    /**
     * 处理图片
     */
    protected File[] photosDisposes() {
        StringBuilder messages = new StringBuilder(Bimp.tempSelectBitmap.size());
        File[] files = new File[Bimp.tempSelectBitmap.size()];
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (new File(Bimp.tempSelectBitmap.get(i).getImagePath()).exists()) {
                if (Bimp.tempSelectBitmap.get(i).getImagePath() != null || Bimp.tempSelectBitmap.get(i).getImagePath().equals("")) {
                    files[i] = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
                }
            }
        }
        return null;
    }

    /**
     * 处理图片
     */
    protected String messagesDispose() {
        StringBuilder messages = new StringBuilder(Bimp.tempSelectBitmap.size());
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (new File(Bimp.tempSelectBitmap.get(i).getImagePath()).exists()) {
                if ((Bimp.tempSelectBitmap.get(i).getImagePath() == null)) {
                    if (!Bimp.tempSelectBitmap.get(i).getImagePath().equals("")) {
                        LogUtil.i("text", "null=========================");
                    }
                } else {
                    // Reads the image at the window size taken in onCreate, then applies the
                    // rotation worked out from the same path.
                    Bitmap bitmap = BitmapUtil2.readBitmapInSD(this, Bimp.tempSelectBitmap.get(i).getImagePath(), window_width, window_height);
                    bitmap = BitmapUtil3.rotateImageView(Bimp.tempSelectBitmap.get(i).getImagePath(), bitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at quality 80, then Base64-encodes the bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] bitmapBytes = baos.toByteArray();
                    String message = Base64.encodeBytes(bitmapBytes);
                    messages.append(message).append("#_#");
                    // The bitmap is recycled once its bytes are encoded, so each image is freed
                    // before the next one is read.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (messages.length() != 0) {
            LogUtil.i("text", "messages========" + messages.substring(0, messages.length() - 3).toString());
            return messages.substring(0, messages.length() - 3).toString();
        } else {
            return "";
        }
    }

    /**
     * Turns each exception category into a short toast. A NetException type other than the three
     * listed shows nothing.
     */
    protected void handleError(HttpException exception) {
        new HttpExceptionHandler() {
            @Override
            protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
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
            protected void onInfoException(int statusCode) {
                showInfo("数据错误");
            }
        }.handleException(exception);

    }
}
