/*
 * Scan screen that shows the camera preview and decodes frames one at a time with ZXing until one
 * holds a code. It then opens the amount-input screen with the decoded text and closes itself.
 * onResume opens the camera, starts the preview, asks for one frame and starts autofocus. Each
 * failed decode asks for the next frame, and each focus message on the handler asks for another
 * focus, so both loops run until onPause drops pending focus messages and closes the camera.
 */
package com.syvivex.swipcodewithcamera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvivex.activity.BaseActivity;
import com.syvivex.activity.R;

import java.io.IOException;

/**
 * 扫码界面：相机预览，识别二维码后进入金额输入界面
 */
public class SwipCodeWithCameraActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, Handler.Callback, View.OnClickListener {

	private static final int AUTO_FOCUS = 1;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there; it receives the
	 * AUTO_FOCUS message requested through requestAutoFocus.
	 */
	private final Handler handler = new Handler(this);
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any CameraManager.get() call in this class; later calls keep the first
		// instance.
		CameraManager.init(this);
		setContentView(R.layout.activity_swipcodewithcamera);
		((ImageView) findViewById(R.id.swipcodewithcamera_Back)).setOnClickListener(this);
		((SurfaceView) findViewById(R.id.swipcodewithcamera_preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			CameraManager.get().openDriver();
		} catch (RuntimeException e) {
			showToast(this, "无法打开相机", 2000);
			finish();
			return;
		}
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(this);
		CameraManager.get().requestAutoFocus(handler, AUTO_FOCUS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops a queued focus message so handleMessage cannot start autofocus again once the
		// camera is released.
		handler.removeMessages(AUTO_FOCUS);
		CameraManager.get().closeDriver();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The whole preview frame, from (0, 0) at full preview size, is handed to the decoder,
			// not just the framing rectangle.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent(this, SwipCodeWithMoneyInputActivity.class);
			intent.putExtra("code_result", result.getText());
			startActivity(intent);
			// Finishing here ends the frame loop, because no further frame is requested after a
			// successful decode.
			finish();
		} catch (ReaderException e) {
			// Nothing found in this frame: look at the next one.
			CameraManager.get().requestPreviewFrame(this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == AUTO_FOCUS) {
			// Requests focus again each time a focus message arrives, so the camera keeps
			// refocusing while the screen is visible.
			CameraManager.get().requestAutoFocus(handler, AUTO_FOCUS);
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			CameraManager.get().setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
