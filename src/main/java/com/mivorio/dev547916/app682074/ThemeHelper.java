/*
 * Finds the theme resource an activity runs with.
 */
package com.mivorio.dev547916.app682074;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeHelper
{
	private ThemeHelper()
	{}

	/**
	 * The activity's theme resource id: its own, else the application's.
	 */
	public static int getThemeId(Activity activity)
	{
		try
		{
			// getThemeResource already falls back to the application theme when the activity sets
			// none; the catch covers an activity the package manager cannot find.
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return activity.getApplicationInfo().theme;
		}
	}
}
