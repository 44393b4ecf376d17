/*
 * Implements the media scanner's completion callback for a VideoPlayer; onScanCompleted receives
 * the scanned file's path and content URI.
 */
package com.valdavex.timelapse;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final VideoPlayer player;

    MediaScanListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
