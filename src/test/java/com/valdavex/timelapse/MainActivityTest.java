/*
 * Runs MainActivity under Robolectric with two shadows that keep state the stock shadows drop: the
 * capture rate and camera lock seen by MediaRecorder, and a working lock plus an in-use failure
 * for Camera. setUpCamera registers one back camera and its preview sizes before each test, and
 * startWithPreview fires the surface callbacks the fake surface never calls, so the camera opens
 * and the preview starts. The tests check the saved rate label, the rate cycle, a full record and
 * stop, a busy camera, display orientation and how the preview is sized and cropped to the screen.
 */
package com.valdavex.timelapse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * A 360 by 640 dp screen at mdpi is 360 by 640 pixels, which the preview layout numbers below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi",
        shadows = {MainActivityTest.CaptureRateShadow.class, MainActivityTest.LockingCameraShadow.class})
public class MainActivityTest {
    /** Keeps what MediaRecorder's shadow drops: the capture rate and the camera's lock at setCamera. */
    @Implements(MediaRecorder.class)
    public static class CaptureRateShadow extends ShadowMediaRecorder {
        double captureRate;
        /**
         * Read before the base setCamera runs, so it reflects the camera's lock at the moment the
         * recorder received it.
         */
        boolean cameraLockedWhenSet;

        @Implementation
        protected void setCaptureRate(double fps) {
            captureRate = fps;
        }

        @Implementation
        protected void setCamera(Camera camera) {
            cameraLockedWhenSet = shadowOf(camera).isLocked();
            super.setCamera(camera);
        }
    }

    /** Camera's shadow ignores lock() and always opens; this one keeps the lock and fails while inUse. */
    @Implements(Camera.class)
    public static class LockingCameraShadow extends ShadowCamera {
        /**
         * Static so it reaches the open() call made inside the activity; the setup resets it
         * because it would otherwise carry into later tests.
         */
        static boolean inUse;

        @Implementation
        protected static Camera open() {
            if (inUse) {
                throw new RuntimeException("camera in use");
            }
            return ShadowCamera.open();
        }

        @Implementation
        protected void lock() {
            // Sets the base shadow's locked field by name, which isLocked then reports.
            ReflectionHelpers.setField(this, "locked", true);
        }
    }

    Camera.Parameters parameters;

    @Before
    public void setUpCamera() {
        LockingCameraShadow.inUse = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // The preview tests edit this object and expect the activity's camera to pick up the
        // change, so they rely on later opens sharing these parameters.
        parameters = Camera.open().getParameters();
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        // Two sizes: 640x480 for the preferred-size case and 1600x720 as the largest.
        shadowOf(parameters).addSupportedPreviewSize(1600, 720);
        shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    MainActivity startWithPreview() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        // Every callback registered on the view, including the CameraPreview added in onCreate,
        // gets the activity's holder, standing in for the surface becoming ready.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(activity.surfaceHolder);
        }
        return activity;
    }

    @Test
    public void startsWithPreviewAndSavedRateLabel() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Writes to the file getPreferences uses for MainActivity, so onCreate reads 1 and shows
        // Super fast.
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putInt("captureRate", 1).commit();
        MainActivity activity = startWithPreview();
        assertTrue(shadowOf(activity.cameraPreview.camera).isPreviewing());
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, activity.cameraPreview.camera.getParameters().getFocusMode());
        assertEquals(1, activity.captureRate);
        assertEquals("Super fast", activity.captureRateText.getText().toString());
    }

    @Test
    public void captureRateToggleCyclesAndSaves() {
        MainActivity activity = startWithPreview();
        // From the default 8 each click steps to the next rate, 8 to 3 to 1 and back to 8, saving
        // it each time.
        int[] rates = {3, 1, 8};
        String[] labels = {"Faster", "Super fast", "Fast"};
        assertEquals("Fast", activity.captureRateText.getText().toString());
        for (int i = 0; i < rates.length; i++) {
            activity.captureRateText.performClick();
            assertEquals(rates[i], activity.captureRate);
            assertEquals(labels[i], activity.captureRateText.getText().toString());
            assertEquals(rates[i], activity.getPreferences(Context.MODE_PRIVATE).getInt("captureRate", 0));
        }
    }

    @Test
    public void recordThenStopOpensPlayerWithClip() {
        // A profile with 1920 by 1080 video for camera 0, which the recorder setup reads, hence
        // the expected video width of 1920.
        ShadowCamcorderProfile.addProfile(0, 1001,
                ShadowCamcorderProfile.createProfile(30, 1001, 1, 2, 5000000, 30, 1920, 1080, 3, 96000, 44100, 2));
        MainActivity activity = startWithPreview();
        // One click moves the rate from 8 to 3, which the recorder then receives as 3.0.
        activity.captureRateText.performClick();
        activity.findViewById(R.id.recordButton).performClick();
        assertTrue(activity.recording);
        CaptureRateShadow recorder = (CaptureRateShadow) shadowOf(activity.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(1920, recorder.getVideoWidth());
        assertEquals(3.0, recorder.captureRate, 0);
        assertTrue(activity.videoPath.endsWith(".mp4"));
        assertEquals(activity.videoPath, recorder.getOutputPath());
        // The camera must be unlocked before it is handed to the recorder and stay unlocked while
        // recording.
        assertFalse(recorder.cameraLockedWhenSet);
        assertFalse(shadowOf(activity.cameraPreview.camera).isLocked());

        // A second press stops: the recorder is released, the camera relocked and the player
        // opened with the same path.
        activity.findViewById(R.id.recordButton).performClick();
        assertFalse(activity.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(shadowOf(activity.cameraPreview.camera).isLocked());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.videoPath, started.getStringExtra(VideoPlayer.EXTRA_PATH));
    }

    @Test
    public void cameraInUseFinishesInsteadOfCrashing() {
        // Makes every Camera.open throw; the activity is expected to finish rather than let the
        // exception escape.
        LockingCameraShadow.inUse = true;
        MainActivity activity = startWithPreview();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationForBackAndFrontCamera() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rotation 3 is Surface.ROTATION_270; with the back sensor at 90 the expected 180 equals
        // (90 − 270 + 360) mod 360.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(3);
        assertEquals(180, activity.cameraPreview.getDisplayOrientation(activity));
        assertTrue(activity.cameraPreview.swapDimensions);

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Replaces the info for camera 0, which the next call reads; a front sensor at 270 with
        // rotation 0 is expected to give 90.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(0);
        assertEquals(90, activity.cameraPreview.getDisplayOrientation(activity));
        assertFalse(activity.cameraPreview.swapDimensions);
    }

    /** Starts the preview and gives its size, width, height and the left, right, top and bottom margins. */
    int[] previewLayout() {
        MainActivity activity = startWithPreview();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) activity.cameraPreview.surfaceView.getLayoutParams();
        Camera.Parameters used = activity.cameraPreview.camera.getParameters();
        return new int[] {shadowOf(used).getPreviewWidth(), p.width, p.height, p.leftMargin, p.rightMargin, p.topMargin, p.bottomMargin};
    }

    @Test
    public void preferredPreviewSizeIsCroppedAtTheSides() {
        // The preferred 640x480 becomes 480 by 640 upright; filling the 640 height gives width
        // 480, and the 120 pixels beyond the 360 width become margins of -60 at each side.
        parameters.set("preferred-preview-size-for-video", "640x480");
        assertArrayEquals(new int[] {640, 480, 640, -60, -60, 0, 0}, previewLayout());
    }

    @Test
    public void largestPreviewSizeIsCroppedAtTopAndBottom() {
        // With no preferred size the largest, 1600x720, is used; upright it is 720 by 1600, so
        // filling the 360 width gives height 800, and the 160 beyond 640 become margins of -80 top
        // and bottom.
        assertArrayEquals(new int[] {1600, 360, 800, 0, 0, -80, -80}, previewLayout());
    }
}
