package com.valdavex.timelapse;

import android.content.Context;

/**
 * Settings for the rate prompt. The constructor always fixes the thresholds at 3 launches and 5
 * days.
 */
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
		this.launchesUntilPrompt = 3;
		this.daysUntilPrompt = 5;
		this.hostContext = context;
	}
}
