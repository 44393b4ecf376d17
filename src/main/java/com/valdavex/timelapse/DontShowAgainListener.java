/*
 * Handles the dialog's decline button: it stores dontshowagain = true, which makes
 * RateDialogInfo.appLaunched return early on later starts, then closes the dialog.
 */
package com.valdavex.timelapse;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowAgainListener implements View.OnClickListener {
    final RateDialogInfo info;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    DontShowAgainListener(RateDialogInfo info, SharedPreferences.Editor editor, Dialog dialog) {
        this.info = info;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // With no editor the flag isn't saved, but the dialog still closes.
        if (this.editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
