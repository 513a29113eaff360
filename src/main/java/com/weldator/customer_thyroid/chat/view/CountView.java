/*
 * Draws a pill-shaped button with one line of text and a round icon at its right end. A tap on
 * that end collapses the pill onto the icon or expands it again. onSizeChanged derives the
 * geometry from the view size, onDraw paints from mRect and mTextLeft, and startAnimation moves
 * those two fields over 500 ms.
 */
package com.weldator.customer_thyroid.chat.view;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.weldator.customer_thyroid.R;

public class CountView extends Button {

	private Context mConext;
	private Paint mPaint;// 画笔
	private Float mTextSize;// 字体大小
	private RectF mRect;// 背景圆角矩形
	private float mTextLeft;// 文字起始坐标x
	private float mViewHeight;
	private float mViewWidth;
	private int mRegulate;
	private String mColorBackground = "#f5b035";// 背景颜色
	private String mColorText = "#ffffff";// 文字颜色
	private boolean isClose = false;
	private Bitmap mBitmap;
	private RectF endRect;
	private String mTextContent = "剩余咨询次数0次";// 文本内容
	private AnimatorSet animatorSet;

	public CountView(Context context) {
		this(context, null);
	}

	public CountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mConext = context;
		initView();
	}

	@SuppressLint({"ClickableViewAccessibility", "NewApi"})
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are refused while an animation runs, so a toggle cannot restart mid-flight.
		// super.onTouchEvent is never called, so the Button's own press and click handling does
		// not run.
		if (animatorSet != null && animatorSet.isRunning()) {
			return false;
		}
		// Only a release whose x falls in the rightmost square, as wide as the view is tall,
		// toggles the state.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > mViewWidth - mViewHeight) {
			isClose = !isClose;
			startAnimation(mRect, isClose);
			return false;
		}
		return true;
	}

	// 属性动画
	@SuppressLint("NewApi")
	private void startAnimation(RectF start, boolean isOpen) {
		if (endRect == null) {
			endRect = new RectF(mViewWidth - mViewHeight, 0, mViewWidth,
					mViewHeight);
			endRect.top = 0;
			endRect.right = mViewWidth;
			endRect.bottom = mViewHeight;
		}
		// Collapsing targets a left edge at width minus height, which leaves only the icon circle;
		// expanding targets zero.
		endRect.left = isClose ? mViewWidth - mViewHeight : 0;
		// The evaluator mutates and returns this one rectangle on every frame, so mRect ends up
		// pointing at it.
		final RectF rectF = new RectF(0, 0, mViewWidth, mViewHeight);
		ValueAnimator anim1 = ValueAnimator.ofObject(
				new TypeEvaluator<RectF>() {
					float left = 0;

					@Override
					public RectF evaluate(float fraction, RectF startValue,
							RectF endValue) {
						if (isClose) {
							left = startValue.left
									+ (endValue.left + startValue.left)
									* fraction;
						} else {
							left = startValue.left
									+ (endValue.left - startValue.left)
									* fraction;
						}
						rectF.left = left;
						return rectF;
					}

				}, start, endRect);
		anim1.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mRect = (RectF) animation.getAnimatedValue();
				invalidate();
			}
		});

		// Starting from the current text x makes successive toggles mirror each other. With width
		// 300 and height 40, the text moves from 20 to 280, then back from 280 to 20.
		ValueAnimator anim2 = ValueAnimator.ofFloat(mTextLeft, mViewWidth
				- mTextLeft);
		anim2.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mTextLeft = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});

		animatorSet = new AnimatorSet();
		animatorSet.play(anim1).with(anim2);
		animatorSet.setDuration(500);
		animatorSet.start();
	}

	// 初始化
	private void initView() {
		mRegulate = dip2px(2);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 抗锯齿
		mPaint.setDither(true);// 防抖动
		mPaint.setStyle(Style.FILL_AND_STROKE);
		mTextSize = (float) dip2px(12);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ico_consult_count);// 右侧图标
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mViewWidth = w;
		mViewHeight = h;
		mTextLeft = mViewHeight / 2;
		if (mBitmap != null) {
			// The icon is scaled to height minus mRegulate so it sits inside the circle with half
			// of mRegulate on each side. Height 40 and mRegulate 4 give a 36-pixel icon drawn at x
			// width minus 38, y 2.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, h - mRegulate, h
					- mRegulate, true);
		}
		// Created only once, so a later size change does not reset the animated rectangle.
		if (mRect == null) {
			mRect = new RectF(0, 0, w, h);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.parseColor(mColorBackground));// 设置背景颜色
		canvas.drawRoundRect(mRect, mViewHeight / 2, mViewHeight / 2, mPaint);

		// 写字
		mPaint.setColor(Color.parseColor(mColorText));
		mPaint.setTextSize(mTextSize);
		canvas.drawText(mTextContent, mTextLeft, getFontTop(), mPaint);

		// 绘制圆形
		mPaint.setColor(Color.parseColor(mColorBackground));
		canvas.drawCircle(mViewWidth - mViewHeight / 2, mViewHeight / 2,
				mViewHeight / 2, mPaint);
		canvas.drawBitmap(mBitmap, mViewWidth - mBitmap.getWidth()
				- mRegulate / 2, mRegulate / 2, mPaint);

	}

	private int dip2px(float dpValue) {
		final float scale = mConext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.625 gives
		// 5.25, then 5.75, stored as 5.
		return (int) (dpValue * scale + 0.5f);
	}

	private float getFontTop() {
		Paint p = new Paint();
		p.setTextSize(mTextSize);
		FontMetrics fm = p.getFontMetrics();
		// Ascent is negative, so subtracting half the rounded sum moves the baseline down to
		// centre the glyphs. Ascent -28 and descent 7 put the baseline 10.5 below mid-height.
		return (float) (mViewHeight / 2 - Math.ceil(fm.descent + fm.ascent) / 2);
	}

	public void setText(String content) {
		if (content != null) {
			mTextContent = content;
			postInvalidate();
		}

	}

	/**
	 * size is in pixels, passed straight to Paint.setTextSize. A null size keeps the current one,
	 * and null content ignores the call.
	 */
	public void setText(String content, Float size) {
		if (content != null) {
			mTextContent = content;
			if (size != null) {
				mTextSize = size;
			}
			postInvalidate();
		}
	}

}
