/*
 * Keeps the running Application in a static field so that code without a Context can reach it.
 */
package com.mivorio.dev547916.app682074;

import android.app.Application;

public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	/**
	 * The running application.
	 */
	public static MivorioApplication getInstance()
	{
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		com.flurry.android.a.start(this, new AppLaunchListener());
	}
}
