package com.mivorio.dev547916.app682074;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

// A simple image cache.
public class ImageCache
{
	@SuppressWarnings("unused")
	private static final String TAG = ImageCache.class.getName();

	// A request to load an image and invoke a listener when done.
	final class LoadRequest
	{
		final String key;
		final ImageListener listener;
			
		public LoadRequest(String key, ImageListener listener)
		{
			this.key = key;
			this.listener = listener;
		}
	}
	
	// Callback for loading an image.
	public static interface ImageListener
	{
		public void onLoaded(BitmapDrawable drawable);
	}
	
	// In memory cache for bitmaps.
	protected static interface BitmapCache
	{
		public Bitmap get(String key);
		public void put(String key, Bitmap b);
		public boolean contains(String key);
	}
	
	// Simple bitmap cache implementation.
	protected static final class MemoryBitmapCache implements BitmapCache
	{
		/**
		 * Soft references let the collector free bitmaps under memory pressure, so a present key
		 * can still yield null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	
		public MemoryBitmapCache()
		{
			super();
		}
		
		@Override
		public final synchronized Bitmap get(String key)
		{
			// Callers check contains first.
			return cache.get(key).get();
		}

		@Override
		public final synchronized void put(String key, Bitmap b)
		{
			cache.put(key, new SoftReference<Bitmap>(b));
		}

		@Override
		public final synchronized boolean contains(String key)
		{
			return cache.containsKey(key);
		}
	}
	
	/**
	 * Bound to the creating thread's looper; listener callbacks run on that thread.
	 */
	private final Handler handler = new Handler();
	private final ArrayList<LoadRequest> pending;
	private final BitmapCache cache;
	private final LoaderTask loaderTask = new LoaderTask();
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(loaderTask);
	private boolean loaderDone = false;

	private ImageCache(BitmapCache cache, Context context)
	{
		super();
		this.cache = cache;
		this.pending = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}

	public static ImageCache create(Context context)
	{
		return new ImageCache(new MemoryBitmapCache(), context);
	}
	
	// If the image is in the cache, return it.
	// Otherwise, return null and load the image in the background,
	// invoking the "listener" callback when done.
	public final synchronized BitmapDrawable load(String key, ImageListener listener)
	{
		// A cleared entry falls through and the image is loaded again.
		if (cache.contains(key))
		{
			Bitmap b = cache.get(key);
			if (b != null) return new BitmapDrawable(b);
		}
		LoadRequest req = new LoadRequest(key, listener);
		pending.add(req);
		
		// A finished thread cannot be restarted, so a new one is made once the old one has found
		// nothing left to load.
		if (thread.getState() == Thread.State.NEW)
		{
			thread.start();
		}
		else if (loaderDone)
		{
			loaderDone = false;
			thread = new Thread(loaderTask);
			thread.start();
		}
		return null;
	}

	// The next request, or null when none is left and the loader ends; under the same lock as
	// load, so a request added meanwhile starts a new loader.
	private synchronized LoadRequest next()
	{
		loaderDone = pending.isEmpty();
		return loaderDone ? null : pending.remove(0);
	}

	// Worker task for loading images.
	final class LoaderTask implements Runnable
	{
		@Override
		public final void run()
		{
			// Serialises runs if an old and a new thread overlap.
			synchronized (this)
			{
				for (;;)
				{
					final LoadRequest request = next();
					if (request == null) break;
				
					// Duplicate requests for an already loaded key skip reading the asset again.
					if (cache.contains(request.key) && cache.get(request.key) != null)
					{
						handler.post(new Runnable()
						{

							@Override
							public final void run()
							{
								if (request.listener != null)
								{
									Bitmap b = cache.get(request.key); // in case it has been evicted
									if (b != null) request.listener.onLoaded(new BitmapDrawable(b));
								}
							}
						});
					}
					else
					{
						// Once the context is collected, requests are dropped and listeners are
						// never called.
						Context c = (contextRef != null) ? contextRef.get() : null;
						if (c != null)
						{
							try
							{
								// The key is an asset path. A failed open or a null decode drops
								// the request without calling the listener.
								InputStream is = c.getResources().getAssets().open(request.key);
								try
								{
									Bitmap b = TextureLimits.decodeBitmap(is);
									if (b != null)
									{
										cache.put(request.key, b);
										// Passing the resources sets the drawable's density from
										// the display.
										final BitmapDrawable drawable = new BitmapDrawable(c.getResources(), b);
										handler.post(new Runnable()
										{

											@Override
											public final void run()
											{
												if (request.listener != null) request.listener.onLoaded(drawable);
											}
										});
									}
								}
								finally
								{
									is.close();
								}
							}
							catch (IOException ex)
							{
								// Intentionally ignored.
							}
						}
					}
				}
			}
		}
	}
}
