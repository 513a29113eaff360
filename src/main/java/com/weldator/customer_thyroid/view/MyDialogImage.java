/*
 * Shows a drawable resource full screen in a dialog that closes itself when the image is tapped.
 * The content view is built lazily in onStart, so setResId only takes effect if it is called
 * before the dialog is first shown. Later calls leave the image that was already built unchanged.
 */
package com.weldator.customer_thyroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldator.customer_thyroid.R;

public class MyDialogImage extends Dialog {
    private Context mContext;
    private OnConfirmListener mListener;
    private View mRoot;
    private int resId;

    public void setResId(int resId) {
        this.resId = resId;
    }

    public MyDialogImage(Context context) {
        this(context, R.style.Dialog_Fullscreen);
    }

    public MyDialogImage(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public MyDialogImage(Context context, int theme, int resId) {
        super(context, theme);
        this.mContext = context;
        this.resId = resId;
    }

    private View getView() {
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_fullscreen, null);
        ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
        iv_image.setImageResource(resId);
        iv_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses the dialog directly; the registered OnConfirmListener is not called
                // here.
                MyDialogImage.this.dismiss();
            }
        });
        return v;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    protected void onStart() {
        super.onStart();
        // The null check builds the view only once, so each later onStart from a hide and show
        // cycle reuses the same content.
        if (this.mRoot == null) {
            this.mRoot = getView();
            setContentView(this.mRoot);
        }
    }

    public interface OnConfirmListener {
        void finish();
    }
}
