/*
 * Toggles recording on click based on activity.recording: it either stops and then runs
 * onRecordingStopped, or starts a new recording.
 */
package com.valdavex.timelapse;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecordClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.recording) {
            activity.stopRecording();
            activity.onRecordingStopped();
        } else {
            activity.startRecording();
        }
    }
}
