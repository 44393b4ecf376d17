/*
 * Handles the rate button: it records an analytics event, sets dontshowagain so appLaunched stops
 * prompting, opens the store page for info.packageName, and closes the dialog.
 */
package com.valdavex.timelapse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

final class RateAcceptListener implements View.OnClickListener {
    final RateDialogInfo info;
    final Tracker tracker;
    final SharedPreferences.Editor editor;
    final Context context;
    final Dialog dialog;

    RateAcceptListener(RateDialogInfo info, Tracker tracker, SharedPreferences.Editor editor, Context context, Dialog dialog) {
        this.info = info;
        this.tracker = tracker;
        this.editor = editor;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The event carries category, action and label through the analytics keys &ec, &ea and
        // &el, plus a custom "Rate dialog" field.
        tracker.send(new HitBuilders.EventBuilder().set("&ec", "Category Rate").set("&ea", "Action Rate").set("&el", "Label Rate").set("Rate dialog", "Accepted").build());
        // A null editor skips saving the flag; the store page still opens.
        if (this.editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }

        // Start Android Market for this app
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + info.packageName)));
        dialog.dismiss();
    }
}
