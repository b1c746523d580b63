/*
 * Gives screens an ad entry point that hides the container instead of loading anything.
 */
package com.mivorio.dev547916.app682074;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * No ad network is part of this app: every ad container stays empty and hidden.
 */
public final class AdLoader
{
	private AdLoader()
	{}

	public static void loadAd(Activity activity, LinearLayout container)
	{
		loadAd(activity, container, AdConfig.Placement.CONTENT);
	}

	public static void loadAd(Activity activity, LinearLayout container, AdConfig.Placement placement)
	{
		// GONE rather than INVISIBLE, so the empty slot takes no layout space; a null container is
		// tolerated.
		if (container != null) container.setVisibility(View.GONE);
	}

	public static void onInterstitialDone()
	{
	}
}
