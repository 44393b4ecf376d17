/*
 * Sets up a MediaRecorder on the preview's open camera, starts a time-lapse recording into a new
 * .mp4 file, and saves its path in activity.videoPath. The calls follow MediaRecorder's required
 * order: camera and video source before the profile, output file before prepare, and prepare
 * before start.
 */
package com.valdavex.timelapse;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

final class StartRecordingTask implements Runnable {
    final MainActivity activity;

    StartRecordingTask(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
		activity.mediaRecorder = new MediaRecorder();
		activity.mediaRecorder.setPreviewDisplay(activity.surfaceHolder.getSurface());
		activity.mediaRecorder.setOrientationHint(activity.cameraPreview.getDisplayOrientation(activity));
		// The recorder can use the camera only once it is unlocked.
		activity.cameraPreview.camera.unlock();
		activity.mediaRecorder.setCamera(activity.cameraPreview.camera);
		activity.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		// The high-quality time-lapse profile supplies size and encoders; its container is set to
		// MPEG-4 to match the .mp4 name.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_HIGH);
		profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
		activity.mediaRecorder.setProfile(profile);
		activity.mediaRecorder.setCaptureRate(activity.captureRate);
		File file = MainActivity.getOutputMediaFile(".mp4");
		activity.mediaRecorder.setOutputFile(file.getAbsolutePath());
		activity.videoPath = file.getAbsolutePath();
		// If prepare or start throws, the activity finishes.
		try {
			activity.mediaRecorder.prepare();
			activity.mediaRecorder.start();
		} catch (IllegalStateException e) {
				e.printStackTrace();
				activity.finish();
		} catch (IOException e2) {
				e2.printStackTrace();
				activity.finish();
		}
	}
}
