/*
 * Callback for an asynchronous image load that treats the view's tag as the view's current
 * binding.
 */
package com.mivorio.dev547916.app682074;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail in its view, unless the view has since been bound to another asset.
 */
public final class ImageLoadTask implements ImageCache.ImageListener
{
	private final ImageView view;
	private final String key;

	public ImageLoadTask(ImageView view, String key)
	{
		this.view = view;
		this.key = key;
	}

	@Override
	public void onLoaded(BitmapDrawable drawable)
	{
		// The caller tags the view with the key before loading. A different or cleared tag means
		// the view was rebound or already filled, so the result is dropped.
		if (key.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			// Clearing the tag marks the view as done.
			view.setTag(null);
		}
	}
}
