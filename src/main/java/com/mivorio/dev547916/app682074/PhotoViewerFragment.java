/*
 * One photo page. newInstance stores the asset, title, caption and caption visibility in the
 * arguments bundle, which outlives the view, and hands over the shared image cache directly.
 * onCreateView fills the texts, sets the caption panel from the stored flag, and shows the photo
 * either at once from the cache or later through ImageLoadTask, using the view's tag as the
 * binding. setCaptionsVisible writes the flag back into the arguments so a rebuilt view picks it
 * up, and changes the panel only while a view exists.
 */
package com.mivorio.dev547916.app682074;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ARG_ASSET = "asset";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	PhotoView photoView;
	private View captionPanel;
	private ImageCache imageCache;

	public static PhotoViewerFragment newInstance(String asset, String title, String caption,
			boolean captionsVisible, ImageCache imageCache)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET, asset);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		// The cache is a plain field, not an argument, so it is lost when the system recreates the
		// fragment.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// INVISIBLE rather than GONE keeps the panel's space, so toggling it does not move the
		// photo.
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);

		photoView = view.findViewById(R.id.photo);
		// A long press on the photo opens the host activity's context menu.
		registerForContextMenu(photoView);
		// A page restored by the pager has lost the cache it was given.
		if (imageCache == null) imageCache = ImageCache.create(getActivity());
		String asset = args.getString(ARG_ASSET);
		// The view is tagged with its asset before the load starts, so ImageLoadTask can tell
		// whether the view still belongs to this asset when the load finishes.
		photoView.setTag(asset);
		BitmapDrawable drawable = imageCache.load(asset, new ImageLoadTask(photoView, asset));
		if (drawable != null)
		{
			photoView.setImageDrawable(drawable);
			// A cache hit is shown at once and the tag is cleared, so the listener passed above
			// ignores any later call.
			photoView.setTag(null);
		}
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The fragment can outlive its view; nulling these fields means setCaptionsVisible only
		// records the flag until the next onCreateView.
		photoView = null;
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption; the state is kept until the view exists. With animate
	 * the change fades.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate)
	{
		// Requires the arguments set by newInstance; the flag is written first so the state
		// survives even when there is no view.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		// Does nothing when the panel already has that visibility, so repeated calls do not
		// restart a fade.
		if (captionPanel != null && captionPanel.getVisibility() != visibility)
		{
			captionPanel.setVisibility(visibility);
			if (animate)
			{
				AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
				// The fade is handed to AnimationStarter through post, so it runs on a later pass
				// of the panel's message queue rather than inside this call.
				captionPanel.post(new AnimationStarter(captionPanel, fade));
			}
		}
	}
}
