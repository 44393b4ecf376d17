/*
 * Pauses playback if it is running, then opens a chooser for the player's share intent so the user
 * picks the app to share with.
 */
package com.valdavex.timelapse;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final VideoPlayer player;

    ShareClickListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        if (player.playing) {
            player.pauseVideo();
        }
        player.startActivity(Intent.createChooser(player.createShareIntent(), "Share using.."));
    }
}
