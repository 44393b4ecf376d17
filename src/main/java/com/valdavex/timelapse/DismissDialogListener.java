/*
 * Closes the rate dialog without saving anything, so later launches past the thresholds show it
 * again.
 */
package com.valdavex.timelapse;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final RateDialogInfo info;
    final Dialog dialog;

    DismissDialogListener(RateDialogInfo info, Dialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
