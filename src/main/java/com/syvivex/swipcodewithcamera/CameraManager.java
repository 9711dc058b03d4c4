/*
 * Process-wide holder of the one Camera used by the scan screen. init must run before get returns
 * anything. openDriver and closeDriver bracket the camera's life, and every other call does
 * nothing while no camera is open. Frames and focus results reach callers only through the
 * callbacks they pass in.
 */
package com.syvivex.swipcodewithcamera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开/关闭相机、预览、取帧、自动聚焦及扫描框位置
 */
final class CameraManager {

	/**
	 * Created once by init; until then get returns null.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
	private Camera camera;
	private Rect framingRect;

	private CameraManager(Context context) {
		this.context = context;
	}

	static void init(Context context) {
		if (cameraManager == null) {
			// Keeps the application context, so the singleton never holds on to the activity that
			// called init.
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	static CameraManager get() {
		return cameraManager;
	}

	void openDriver() {
		if (camera == null) {
			camera = Camera.open();
		}
	}

	void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// The preview can start before the surface exists; the surface is attached once it is created.
	void setPreviewDisplay(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			camera.setPreviewDisplay(holder);
		}
	}

	void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	/** 请求下一帧预览数据 */
	void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			// A one-shot callback delivers a single frame, so the caller must request again to see
			// the next one.
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/** 请求自动聚焦，完成后向 handler 发送 message */
	void requestAutoFocus(Handler handler, int message) {
		if (camera != null) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/** 扫描框：屏幕中间，宽为屏幕宽度的 3/4 的正方形 */
	Rect getFramingRect() {
		// Computed once from the display metrics and cached; e.g. a 1080x1920 screen gives size
		// 810, left 135 and top 555, so the rect is (135, 555, 945, 1365).
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int size = metrics.widthPixels * 3 / 4;
			int left = (metrics.widthPixels - size) / 2;
			int top = (metrics.heightPixels - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}
}
