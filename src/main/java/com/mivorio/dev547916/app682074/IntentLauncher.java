/*
 * Wraps startActivity so that a missing handler is ignored instead of crashing the caller.
 */
package com.mivorio.dev547916.app682074;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class IntentLauncher
{
	private IntentLauncher()
	{}

	/**
	 * Starts the intent; when no activity takes it, nothing happens.
	 */
	public static void launch(Activity activity, Intent intent)
	{
		try
		{
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
}
