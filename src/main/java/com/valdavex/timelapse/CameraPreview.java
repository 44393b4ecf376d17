/*
 * Opens the default camera when the preview surface appears, picks a preview size and focus mode,
 * rotates the preview to match the screen, and resizes the SurfaceView so the preview fills the
 * screen with its overflow cropped. The camera is released when the surface goes away.
 * getDisplayOrientation returns the rotation and also sets swapDimensions, which surfaceCreated
 * reads right after calling it, so that call must come before the size math. The recording task
 * also uses the open camera and getDisplayOrientation.
 */
package com.valdavex.timelapse;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public final class CameraPreview implements Camera.AutoFocusCallback, SurfaceHolder.Callback {
	boolean previewing = false;
	Camera camera;
	SurfaceView surfaceView;
	MainActivity activity;
	/**
	 * Set by getDisplayOrientation: true at 90 or 270 degrees of screen rotation, false otherwise.
	 */
	boolean swapDimensions;

	CameraPreview(MainActivity activity, SurfaceView surface) {
		this.activity = activity;
		this.surfaceView = surface;
	}

	/**
	 * Combines the screen rotation with camera 0's mounting angle. For example, a back camera at
	 * 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90. A front camera mirrors, so one at 270
	 * with rotation 90 gives (360 - 0) % 360 = 0.
	 */
	public final int getDisplayOrientation(Activity activity) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(0, cameraInfo);
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				degrees = 0;
				this.swapDimensions = false;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				this.swapDimensions = true;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				this.swapDimensions = false;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				this.swapDimensions = true;
				break;
		}
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - ((degrees + cameraInfo.orientation) % 360)) % 360;
		}
		return ((cameraInfo.orientation - degrees) + 360) % 360;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			this.camera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.finish();
			return;
		}
		this.camera.lock();

		Camera.Parameters cameraParams = this.camera.getParameters();
		Camera.Size size = null;
		// The size preferred for video wins; otherwise the loop keeps the first size with the
		// largest area.
		if (cameraParams.getPreferredPreviewSizeForVideo() != null) {
			size = cameraParams.getPreferredPreviewSizeForVideo();
		} else if (!cameraParams.getSupportedPreviewSizes().isEmpty()) {
			// pick the largest supported preview size
			for (Camera.Size s : cameraParams.getSupportedPreviewSizes()) {
				if (size == null) {
					size = s;
				} else if (s.width * s.height > size.width * size.height) {
					size = s;
				}
			}
		}
		else {
			Toast.makeText(this.activity, "Can't get preview size! ", Toast.LENGTH_SHORT).show();
		}
		Display display = this.activity.getWindowManager().getDefaultDisplay();
		cameraParams.setPreviewSize(size.width, size.height);
		List<String> focusModes = cameraParams.getSupportedFocusModes();
		// Prefers continuous video focus, then auto, then infinity; if none is supported, the
		// camera's default mode stays.
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
		}
		this.camera.setParameters(cameraParams);
		this.camera.setDisplayOrientation(getDisplayOrientation(this.activity));
		// When swapDimensions is false, the sensor's width and height trade places, so a 1920x1080
		// size gives an aspect of 1080/1920 = 0.5625.
		int cameraWidth = this.swapDimensions ? size.width : size.height;
		int cameraHeight = this.swapDimensions ? size.height : size.width;
		float aspect = (cameraWidth * 1.0f) / cameraHeight;
		Point screenSize = new Point();
		display.getSize(screenSize);
		int sW = screenSize.x;
		int sH = screenSize.y;
		int width = (int) (sH * aspect);

		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

		// scale the preview to fill the screen, cropping the overflow via negative margins
		if (width >= sW) {
			// Example: an aspect of 0.5625 on a 1080x2340 screen gives a width of 1316, so margins
			// of -118 crop it evenly on both sides.
			int widthDiff = (width - sW) / 2;
			relParams.width = width;
			relParams.height = sH;
			relParams.leftMargin = -widthDiff;
			relParams.rightMargin = -widthDiff;
		} else {
			// Example: on a 1080x1600 screen the width would be 900, so the height becomes 1080 /
			// 0.5625 = 1920 and 160 pixels are cropped at top and bottom.
			int heightDiff = (int) ((((sW) / aspect) - sH) / 2.0f);
			relParams.width = sW;
			relParams.height = (int) ((sW) / aspect);
			relParams.topMargin = -heightDiff;
			relParams.bottomMargin = -heightDiff;
		}
		surfaceView.setLayoutParams(relParams);

		try {
			this.camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.camera.startPreview();
		this.previewing = true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		this.previewing = false;
		// camera is still null if opening failed; nulling it after release stops a second call
		// from releasing it again.
		if (this.camera != null) {
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {

	}
}
