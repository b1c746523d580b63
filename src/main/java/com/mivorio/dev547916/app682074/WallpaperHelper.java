/*
 * Fixed answers for the wallpaper flow: no forced chooser, no custom fallback, and a launcher for
 * the system wallpaper picker.
 */
package com.mivorio.dev547916.app682074;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's choices for setting a wallpaper.
 */
public final class WallpaperHelper
{
	private WallpaperHelper()
	{}

	/** Asked only below API 9: this app does not force the "Set as" chooser there. */
	public static boolean useChooser()
	{
		return false;
	}

	/** Asked when no app takes ATTACH_DATA: this app has no custom fallback. */
	public static boolean isFallbackAvailable()
	{
		return false;
	}

	/** Opens the system wallpaper picker. */
	public static void showFallback(Activity activity)
	{
		// Wrapped in a titled chooser; through IntentLauncher, a device with no picker does
		// nothing rather than crash.
		IntentLauncher.launch(activity, Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
