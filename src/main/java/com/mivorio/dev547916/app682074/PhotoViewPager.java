/*
 * Looks up the photo view shown on the current page through the adapter and keeps a weak reference
 * to it after the first successful lookup. It also returns false from touch interception when the
 * superclass throws an argument error.
 */
package com.mivorio.dev547916.app682074;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {
    
    /** The weak reference to the current view. */
    WeakReference<PhotoView> currentImageRef = null;

    /**
     * Gets the photo view's image.
     * @return PhotoView the image.
     */
    public PhotoView getCurrentImageView() {
        // The lookup runs only while nothing is cached, and the adapter's instantiateItem gives
        // the fragment at the current position; a null photoView leaves the cache empty, so a
        // later call retries.
        if (currentImageRef == null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)getAdapter().instantiateItem(this, getCurrentItem());
            PhotoView image = fragment.photoView;
            if (image != null) {
                currentImageRef = new WeakReference<PhotoView>(image);
            }
        }
        PhotoView view = null;
        if (currentImageRef != null) {
            // get() yields null once the view has been garbage collected, so callers must handle a
            // null result.
            view = currentImageRef.get();
        }
        return view;
    }

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
       super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Exceptions other than IllegalArgumentException still propagate.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // Don't intercept the event if the superclass fails on it
            return false;
        }
    }
}
