/*
 * Shows one image, loaded from a URI string, in a full-screen dialog and passes taps on the image
 * to an optional listener. The three-argument constructor stores the URI and builds the display
 * options. onCreate inflates the layout and finds the image view, then getView starts the
 * asynchronous load and sets up the click. A tap does not close the dialog by itself; closing is
 * left to whoever implements OnConfirmListener.
 */
package com.weldator.customer_thyroid.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldator.customer_thyroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FullScreenDialog extends Dialog {
    private ImageView iv_image;
    private Context mContext;
    private OnConfirmListener mListener;
    private DisplayImageOptions userOptions;
    private String resId;

    public FullScreenDialog(Context context) {
        this(context, R.style.Dialog_Fullscreen);
    }

    public FullScreenDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public FullScreenDialog(Context context, int theme, String resId) {
        super(context, theme);
        mContext = context;
        this.resId = resId;
        // Built once per dialog, so every load of this image uses the same placeholder, caching
        // and EXIF settings.
        this.userOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.plugin_camera_no_pictures) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.plugin_camera_no_pictures)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.plugin_camera_no_pictures) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_fullscreen, null);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        setContentView(view);
        // Must run after iv_image is assigned, because it passes that view to the loader and
        // attaches the click listener to it.
        getView();
        super.onCreate(savedInstanceState);
    }

    private void getView() {
        ImageLoader.getInstance().displayImage(resId, iv_image, this.userOptions);
        iv_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener registered, a tap on the image is ignored.
                if (mListener != null) {
                    mListener.finish();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    public interface OnConfirmListener {
        void finish();
    }
}
