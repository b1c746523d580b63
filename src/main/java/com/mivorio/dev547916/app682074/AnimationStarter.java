/*
 * A Runnable that starts a stored animation on a view later. It holds the view only weakly, so a
 * pending run does not keep the view alive.
 */
package com.mivorio.dev547916.app682074;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
	private final WeakReference<View> viewRef;
	private final Animation animation;
	
	public AnimationStarter(View view, Animation animation)
	{
		super();
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}
	
	@Override
	public final void run()
	{
		View v = viewRef.get();
		// Does nothing once the view has been collected, when no animation was given, or when the
		// view is GONE.
		if (v != null && animation != null)
		{
			if (v.getVisibility() != View.GONE)
				v.startAnimation(animation);
		}
	}
}
