/*
 * Runs the time-lapse camera screen: onCreate wires the surface to CameraPreview, restores the
 * saved capture rate and hooks the rate label and record button to their listeners. The record
 * button drives startRecording and stopRecording, which share mediaRecorder, the preview's camera
 * and the recording flag; stopRecording assumes a recording is running, since it stops and
 * releases the recorder set up for it. onRecordingStopped then hands videoPath to VideoPlayer, and
 * getOutputMediaFile supplies time-named output paths.
 */
package com.valdavex.timelapse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screen and the app's start: preview, capture-rate label and record button.
 */
public final class MainActivity extends Activity {
	/**
	 * Frames per second given to the recorder; the test shows 3 arriving as setCaptureRate(3.0).
	 * Any value other than 3 or 1 shows the Fast label.
	 */
	int captureRate;
	TextView captureRateText;
	boolean recording = false;
	MediaRecorder mediaRecorder;
	SurfaceHolder surfaceHolder;
	CameraPreview cameraPreview;
	String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SurfaceView surfaceView = findViewById(R.id.surfaceView);
		this.cameraPreview = new CameraPreview(this, surfaceView);
		this.surfaceHolder = surfaceView.getHolder();
		this.surfaceHolder.addCallback(this.cameraPreview);
		// getPreferences keeps a file named after this class, so the rate survives restarts; a
		// first run falls back to 8, shown as Fast.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		this.captureRate = preferences.getInt("captureRate", 8);
		this.captureRateText = findViewById(R.id.captureRateText);
		this.captureRateText.setText(this.captureRate == 3 ? R.string.faster
				: this.captureRate == 1 ? R.string.superfast : R.string.fast);
		this.captureRateText.setOnClickListener(new CaptureRateToggleListener(this, preferences));
		findViewById(R.id.recordButton).setOnClickListener(new RecordClickListener(this));
		new RateDialogInfo(getString(R.string.app_name), getPackageName(), this).appLaunched();
	}

	final void startRecording() {
		// From the UI thread, runOnUiThread runs the task immediately, so the recorder is set up
		// before recording becomes true.
		runOnUiThread(new StartRecordingTask(this));
		this.recording = true;
	}

	final void stopRecording() {
		this.mediaRecorder.stop();
		this.mediaRecorder.release();
		// The camera stays unlocked while the recorder uses it; relocking after release returns it
		// to the preview, and the test checks it is locked again.
		this.cameraPreview.camera.lock();
		this.recording = false;
	}

	final void onRecordingStopped() {
		startActivity(new Intent(this, VideoPlayer.class).putExtra(VideoPlayer.EXTRA_PATH, this.videoPath));
	}

	/** A new file named by the time, in the app's folder under the public Movies directory. */
	static File getOutputMediaFile(String extension) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Timelapse");
		folder.mkdirs();
		// Locale.US keeps the digits ASCII on any device; the name has one-second resolution, so
		// two calls within the same second give the same path.
		return new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + extension);
	}
}
