/*
 * Base for every screen. onCreate applies a detail style when asked, calls the subclass's
 * setContentView, then shows or hides the action bar and its Up arrow based on the subclass's
 * answers. Up always returns to Activity000, reusing an existing instance, and finishes the
 * current screen. Each resume logs a page view typed by the subclass. ParentChecker decides
 * reachability by looking for the screen's class name in its own getParentClassNamesArray.
 */
package com.mivorio.dev547916.app682074;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The frame of every screen: its content, action bar, title, Up to the home screen and page-view
 * analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/** Sets the screen's layout. */
	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isParentReachable();

	/** The class names the home screen lists. */
	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/** The style a detail screen applies over the theme before its content. */
	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The style must be applied before super.onCreate and before any view is inflated, or the
		// views are built with the unmodified theme; passing true lets it override values that are
		// already set.
		if (isDetailActivity())
			getTheme().applyStyle(getDetailOverridesResId(), true);
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		// The theme may provide no action bar, and then nothing is configured.
		if (actionBar != null)
		{
			if (isToolbarEnabled())
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			else
				actionBar.hide();
		}
	}

	protected void setToolbarTitle(int resId)
	{
		setTitle(resId);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so returning to a screen logs another page view.
		Analytics.trackPageView(getActivityTypeForAnalytics());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The isParentReachable check matches the arrow shown in onCreate; any other item falls
		// through to the default handling.
		if (item.getItemId() == android.R.id.home && isParentReachable())
		{
			Intent intent = new Intent(this, Activity000.class);
			// CLEAR_TOP together with SINGLE_TOP brings an existing home screen forward and drops
			// the screens above it, instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tells whether a screen is reached from the home screen, so Up can lead back to it.
	 */
	public static class ParentChecker
	{
		/** True when the activity's class is one of the home screen's entries. */
		public boolean isReachable(MivorioActivity activity, String style)
		{
			// The check compares against getName, so the array entries must be fully qualified
			// class names.
			return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
		}
	}
}
