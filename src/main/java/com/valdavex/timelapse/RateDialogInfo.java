/*
 * Decides when to ask the user to rate the app and builds the dialog that asks. appLaunched keeps
 * a launch count and the first-launch time in the "apprater" preferences and calls showRateDialog
 * once both thresholds are met. The dialog's buttons receive the same editor used for that
 * bookkeeping, and the rate and decline buttons set dontshowagain to stop all later prompts.
 */
package com.valdavex.timelapse;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

public final class RateDialogInfo {

	final String appName;
	final String packageName;   // package name
	final int launchesUntilPrompt;
	final int daysUntilPrompt;
	Context hostContext;

	public RateDialogInfo(String app_name,String package_Name,
											 Context context)
	{
		this.appName = app_name;
		this.packageName = package_Name;
		// Fixed thresholds: at least the third launch, and at least five days after the first.
		this.launchesUntilPrompt = 3;
		this.daysUntilPrompt = 5;
		this.hostContext = context;
	}

	/**
	 * Called at every start: counts the launch, keeps the time of the first one and shows the
	 * rate dialog once launchesUntilPrompt launches and daysUntilPrompt days are reached.
	 */
	public final void appLaunched() {
		SharedPreferences preferences = hostContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (preferences.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		long launchCount = preferences.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = preferences.getLong("date_firstlaunch", 0);
		// A value of 0 means no first launch is stored yet, so this launch's time is saved.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		// Example: five days is 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, and the 24L makes the
		// product long. Once both conditions hold, the dialog returns on every later launch until
		// dontshowagain is set.
		if (launchCount >= launchesUntilPrompt
				&& System.currentTimeMillis() >= firstLaunch + daysUntilPrompt * 24L * 60 * 60 * 1000) {
			showRateDialog(editor);
		}
		// Runs after the dialog is shown; show does not block, so the count and date are saved
		// during this same call.
		editor.commit();
	}

	final void showRateDialog(SharedPreferences.Editor editor) {
		Dialog dialog = new Dialog(hostContext);
		dialog.setTitle("Rate " + appName);
		LinearLayout layout = new LinearLayout(hostContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(hostContext);
		text.setText("If you enjoy using " + appName + ", please take a moment to rate it.");
		layout.addView(text);
		addButton(layout, "Rate " + appName, new RateAcceptListener(this, new Tracker(), editor, hostContext, dialog));
		addButton(layout, "Remind me later", new DismissDialogListener(this, dialog));
		addButton(layout, "No, thanks", new DontShowAgainListener(this, editor, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	private void addButton(LinearLayout layout, String word, View.OnClickListener listener) {
		Button button = new Button(hostContext);
		button.setText(word);
		button.setOnClickListener(listener);
		layout.addView(button);
	}
}
