/*
 * Answers device questions and opens store and web links. openMarketLink tries the store app link,
 * then the web link, then shows a toast. handleMarketUrl turns a store web URL into the store app
 * form and passes both forms to openMarketLink. openInBrowser does the actual start and lets
 * ActivityNotFoundException through so those fallbacks can catch it. The wallpaper check reads the
 * application singleton, so MivorioApplication.onCreate must already have run.
 */
package com.mivorio.dev547916.app682074;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device offers: its wallpaper, its app store and the links it opens.
 */
public final class DeviceCapabilities
{
	private DeviceCapabilities()
	{}

	/**
	 * True when the device's WallpaperManager does not support or allow setting the wallpaper.
	 */
	public static boolean isWallpaperUnsupported()
	{
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Either refusal counts: a device that supports wallpapers but does not allow setting them
		// is treated as unsupported.
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}

	public static boolean isAmazonDevice()
	{
		// Case-insensitive match on the manufacturer string; the constant comes first, so a null
		// value gives false.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * "android?p=<id>" for a "details?id=<id>" sublink, else "".
	 */
	public static String getAppIdFromSublink(String sublink)
	{
		if (sublink != null && sublink.startsWith("details?id="))
			return "android?p=" + sublink.substring("details?id=".length());
		return "";
	}

	/** No alternate app store is configured for this app. */
	public static boolean hasAlternateMarket()
	{
		return false;
	}

	public static String getAlternateMarketUrl(Context context, String sublink)
	{
		return "";
	}

	/**
	 * Opens the store app's link, else the web link, else tells the user it could not.
	 */
	public static void openMarketLink(Context context, String appUrl, String webUrl)
	{
		try
		{
			openInBrowser(context, appUrl);
		}
		catch (ActivityNotFoundException e)
		{
			try
			{
				openInBrowser(context, webUrl);
			}
			catch (ActivityNotFoundException e2)
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True for a web link to an app page of the store.
	 */
	public static boolean isMarketUrl(String url)
	{
		// String.matches requires the whole URL to match, for http or https, with any path after
		// the apps segment.
		return url != null && url.matches("https?://play\\.google\\.com/store/apps/.*");
	}

	/**
	 * Opens a store web link in the store app, else in the browser; true when handled.
	 */
	public static boolean handleMarketUrl(Context context, String url)
	{
		String sublink = url.substring(url.indexOf("/store/apps/") + "/store/apps/".length());
		openMarketLink(context, "market://" + sublink, url);
		return true;
	}

	/**
	 * Views the URL in the app that takes it; ActivityNotFoundException reaches the caller.
	 */
	public static void openInBrowser(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Android refuses an activity start from a non-Activity context unless it asks for a new
		// task.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
