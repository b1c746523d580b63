/*
 * Builds a parameter map holding the package name and passes it, with an event name, to a.a. Every
 * tracking call first checks isEnabled, so nothing is sent while that returns false.
 */
package com.mivorio.dev547916.app682074;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class Analytics
{
	public static boolean isEnabled()
	{
		return a.a();
	}
	
	public static void trackPageView(String activityType)
	{
		if (isEnabled())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev547916.app682074");
			// A null or empty activity type leaves the key out rather than sending an empty value.
			if (activityType != null && !activityType.equals(""))
				params.put("activity_type", activityType);
			a.a("page_view", params);
		}
	}

	public static void trackBannerAd()
	{
		if (isEnabled())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev547916.app682074");
			a.a("banner_ad", params);
		}
	}

	public static void endSession()
	{
		if (isEnabled())
		{
			a.b();
		}
	}
}
