/*
 * Cycles the activity's capture rate from 8 to 3 to 1 and back to 8 on each click, updates the
 * label text, and saves the new value under "captureRate".
 */
package com.valdavex.timelapse;

import android.content.SharedPreferences;
import android.view.View;

final class CaptureRateToggleListener implements View.OnClickListener {
    final MainActivity activity;
    final SharedPreferences preferences;

    CaptureRateToggleListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        if (activity.captureRate == 8) {
            activity.captureRate = 3;
            activity.captureRateText.setText(R.string.faster);
        } else if (activity.captureRate == 3) {
            activity.captureRate = 1;
            activity.captureRateText.setText(R.string.superfast);
        } else {
            activity.captureRate = 8;
            activity.captureRateText.setText(R.string.fast);
        }
        // commit writes synchronously; StartRecordingTask later passes captureRate to
        // setCaptureRate.
        preferences.edit().putInt("captureRate", activity.captureRate).commit();
    }
}
