package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's agent, which is not served here. It keeps the session
 * state and writes each event to android.util.Log; nothing leaves the machine.
 */
public final class a
{
	private static final String TAG = "Analytics";
	private static boolean active = false;

	private a()
	{}

	/** Starts the session, then tells the listener. */
	public static void start(Context context, b listener)
	{
		active = true;
		Log.i(TAG, "session started: " + context.getPackageName());
		if (listener != null) listener.a();
	}

	/** Whether a session is active. */
	public static boolean a()
	{
		return active;
	}

	/** Logs an event with its parameters. */
	public static void a(String event, Map<String, String> params)
	{
		if (active) Log.i(TAG, "event " + event + " " + params);
	}

	/** Sets a session property. */
	public static void a(String name, String value)
	{
		if (active) Log.i(TAG, "property " + name + "=" + value);
	}

	/** Ends the session. */
	public static void b()
	{
		active = false;
		Log.i(TAG, "session ended");
	}
}
