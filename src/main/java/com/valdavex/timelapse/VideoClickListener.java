/*
 * Toggles playback on click: pauses when player.playing is true, otherwise plays.
 */
package com.valdavex.timelapse;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    final VideoPlayer player;

    VideoClickListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        if (player.playing) {
            player.pauseVideo();
        } else {
            player.playVideo();
        }
    }
}
