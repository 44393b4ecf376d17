/*
 * Receives a clip path through EXTRA_PATH, asks the media scanner to index it, and starts playing
 * it in a VideoView at once. The playing flag mirrors the view's state so the tap listener can
 * switch between playVideo and pauseVideo, and createShareIntent builds the send intent that the
 * share listener offers.
 */
package com.valdavex.timelapse;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays a recorded clip, has it scanned into the gallery, and shares it.
 */
public final class VideoPlayer extends Activity {
	static final String EXTRA_PATH = "videoPath";
	boolean playing = false;
	VideoView videoView;
	String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		// The key MainActivity.onRecordingStopped writes; the path is used unchanged for scanning,
		// playback and sharing.
		this.videoPath = getIntent().getStringExtra(EXTRA_PATH);
		// A null MIME array lets the scanner infer the type from the file.
		MediaScannerConnection.scanFile(this, new String[] {this.videoPath}, null, new MediaScanListener(this));
		this.videoView = findViewById(R.id.videoView);
		this.videoView.setVideoPath(this.videoPath);
		this.videoView.setOnClickListener(new VideoClickListener(this));
		findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener(this));
		playVideo();
	}

	final void playVideo() {
		this.videoView.start();
		this.playing = true;
	}

	final void pauseVideo() {
		this.videoView.pause();
		this.playing = false;
	}

	final Intent createShareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/mp4");
		// A file URI built straight from the stored path; the test shows the share button also
		// pauses playback and wraps this in a chooser.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.videoPath)));
		return intent;
	}
}
