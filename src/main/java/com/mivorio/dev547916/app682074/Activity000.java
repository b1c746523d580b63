/*
 * Shows the home list: row titles come from one string array, and a tap takes the class name at
 * the same position in a second array. That class is loaded by name and either started as an
 * activity or, for Market142185, run through its own runIntent. The two arrays are read separately
 * and matched only by index, so they must list the same entries in the same order. Up is offered
 * only when the class names include this screen's own class.
 */
package com.mivorio.dev547916.app682074;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the app's screens and opens the one tapped.
 */
public class Activity000 extends MivorioActivity
{
	/**
	 * Static, so every home screen instance shares one checker; it keeps no state between calls.
	 */
	private static final ParentChecker parentChecker = new ParentChecker();

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_000);
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.activity_000_titles)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The class array is read again on each tap, and position comes straight from the
				// list, whose rows are the title array.
				open(getParentClassNamesArray()[position]);
			}
		});
	}

	/** An entry whose class is not in the build does nothing. */
	private void open(String className)
	{
		try
		{
			Class<?> entry = Class.forName(className);
			// Compared by identity because Market142185 is not started as an activity: it runs its
			// own intent.
			if (entry == Market142185.class)
				new Market142185().runIntent(this);
			else
				IntentLauncher.launch(this, new Intent(this, entry));
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		// MivorioActivity logs this as the page view type on every resume.
		return "Home";
	}
}
