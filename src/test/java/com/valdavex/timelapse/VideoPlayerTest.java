/*
 * Opens VideoPlayer with the same intent MainActivity sends after recording and checks it through
 * the VideoView and media scanner shadows. The setup gives each test a player already playing a
 * fixed clip path; the tests cover the scan request, a tap toggling between pause and play, and
 * the share button pausing playback and offering the clip through a chooser.
 */
package com.valdavex.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Only compared as a path string and a file URI here; the shadows never read the file.
     */
    static final String CLIP = "/sdcard/Movies/Timelapse/20261218_101500.mp4";
    VideoPlayer player;
    ShadowVideoView video;

    @Before
    public void openAsMainActivityDoes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.videoPath = CLIP;
        // Going through onRecordingStopped checks that the extra key and path it sends are what
        // VideoPlayer reads.
        activity.onRecordingStopped();
        player = Robolectric.buildActivity(VideoPlayer.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        video = shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    @Test
    public void playsTheClipAndAsksForItsScan() {
        assertEquals(CLIP, video.getVideoPath());
        // onCreate ends with playVideo, so the state is START and playing is true before any tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.playing);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(CLIP));
    }

    @Test
    public void tapPausesThenPlaysAgain() {
        // Each tap flips the playing flag and the view's state together.
        player.videoView.performClick();
        assertFalse(player.playing);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.videoView.performClick();
        assertTrue(player.playing);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void sharePausesAndOffersTheClip() {
        player.findViewById(R.id.shareButton).performClick();
        assertFalse(player.playing);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        // The stream is the file URI of the same path the intent carried.
        assertEquals(Uri.fromFile(new java.io.File(CLIP)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
