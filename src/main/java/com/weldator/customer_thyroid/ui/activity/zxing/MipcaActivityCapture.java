/*
 * Shows the camera preview and decodes QR codes one frame at a time, returning the first decoded
 * text to the caller in a "result" extra with RESULT_OK. onResume starts a decode HandlerThread
 * and opens the camera at once if the preview surface exists, otherwise from surfaceCreated. Each
 * frame is requested with a one-shot callback and decoded on the decode thread; if no code is
 * found, the next one-shot callback is requested from the UI thread. So a new frame is requested
 * only after the previous one has been decoded. onPause releases the camera and quits the decode
 * thread.
 */
package com.weldator.customer_thyroid.ui.activity.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.common.Constants;

/**
 * 扫描二维码，扫描结果以"result"返回
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/** 从哪里进入扫描 */
	public enum Entrance {
		/**
		 * When this value is passed as the entrance extra, getData replaces the scan hint text.
		 */
		SELECT_DOCTOR
	}

	private ImageView top_return;
	private TextView top_title, tv_scan_hint;
	private SurfaceView preview_view;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera directly or waits for the surface callback.
	 */
	private boolean hasSurface;
	private Entrance entrance;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * One reader reused for every frame on the decode thread and reset after each attempt.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected int loadView() {
		return R.layout.activity_capture;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText("扫一扫");
		tv_scan_hint = (TextView) getView(R.id.tv_scan_hint);
		preview_view = (SurfaceView) getView(R.id.preview_view);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		entrance = (Entrance) getIntent().getSerializableExtra(Constants.EXTRA_ENTRANCE);
		if (entrance == Entrance.SELECT_DOCTOR) {
			tv_scan_hint.setText("请将医生的二维码对准摄像头，即可自动扫描");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh thread on every resume, because onPause quits the previous one and a quit
		// HandlerThread cannot be restarted.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder holder = preview_view.getHolder();
		// On the first resume the surface is usually not ready, so the camera is opened later from
		// surfaceCreated.
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		decodeThread.quit();
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview by 90 degrees for portrait; the frame bytes
			// handed to the decoder are not rotated.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers only the next frame; decode requests another one when
			// nothing was found.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, such as no camera or a camera in use, releases whatever was opened
			// and shows a message; no frames are requested after that.
			closeCamera();
			showInfo("无法打开相机");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Clears the callback before stopping and releasing, so no frame is delivered to a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Read here because the decoder needs the raw frame's width and height, not the view's
		// size.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, size.width, size.height);
			}
		});
	}

	/**
	 * 在解码线程中识别一帧，识别不出来就取下一帧
	 */
	private void decode(byte[] data, int width, int height) {
		// Uses the whole frame as the luminance area with no crop and no mirroring; in the default
		// NV21 preview format the first width times height bytes are the luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result rawResult = null;
		try {
			// A ReaderException means no code was found in this frame; it is ignored so rawResult
			// stays null.
			rawResult = reader.decode(bitmap);
		} catch (ReaderException e) {
		} finally {
			reader.reset();
		}
		final String text = rawResult == null ? null : rawResult.getText();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (text != null) {
					handleDecode(text);
				} else if (camera != null) {
					camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
				}
			}
		});
	}

	/**
	 * Finishes immediately, so only the first decoded code is returned.
	 */
	private void handleDecode(String text) {
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a repeated surfaceCreated opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then registers the callback and waits for a new surface.
		hasSurface = false;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish(true);
			break;
		default:
			break;
		}
	}
}
