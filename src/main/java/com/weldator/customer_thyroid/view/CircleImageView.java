/*
 * ImageView that draws a BitmapDrawable as a centre-cropped circle. The bitmap is scaled to cover
 * the padded content area and painted through a BitmapShader into the largest circle that fits.
 * Any other drawable type falls back to normal ImageView drawing.
 */
package com.weldator.customer_thyroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap cropped to the largest centred circle.
 */
public class CircleImageView extends ImageView {

	/**
	 * The paint and matrix are reused across draws, but a new shader is built on every onDraw.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// centre crop the bitmap into the view
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
		// CLAMP repeats edge pixels for any part not covered by the bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		// The radius is half the shorter content side, centred in the padded area.
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, mPaint);
	}
}
