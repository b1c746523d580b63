package com.mivorio.dev547916.app682074;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view that correctly handles nested scroll views.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /** The simple class name. */
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    /** Helper for the nested scroll views. */
    private NestedScrollingChildHelper nestedHelper;
    /** How far the nested parent moved this view in its window during one dispatch. */
    private final int[] offsetInWindow = new int[2];
    /** The part of a pre-scroll that the nested parent consumed. */
    private final int[] parentConsumed = new int[2];
    /** The finger's last y, in unshifted coordinates. */
    private int lastY;
    /** The window offset added up over the current gesture. */
    private int nestedOffsetY;


    /**
     * Constructor required for using within a ScrollView.
     * @param context The context.
     */
    public NestedScrollWebView(final Context context) {
        super(context);
        initScrollHelper();
    }

    /**
     * Constructor required for using within a ScrollView.
     * @param context The context.
     * @param attrs The attributes.
     */
    public NestedScrollWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScrollHelper();
    }

    /**
     * Constructor required for using within a ScrollView.
     * @param context The context.
     * @param attrs The attributes.
     * @param defStyleAttr The style attributes.
     */
    public NestedScrollWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollHelper();
    }
    
    /**
     * Initializes the class for scrolling within the view.
     */
    private void initScrollHelper() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    // Scrolling methods

    /**
     * Dispatches nested ScrollView events.
     * @param velocityX The scroll velocity.
     * @param velocityY The scroll velocity.
     * @param consumed Whether the event was consumed or not.
     * @return A boolean value.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Performs a pre fling action (inside a nested ScrollView).
     * @param velocityX The scroll velocity.
     * @param velocityY The scroll velocity.
     * @return A boolean value.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Dispatches a pre-scroll through the nested scrolling helper.
     * @param dx The nested scroll delta.
     * @param dy The nested scroll delta.
     * @param consumed Whether the event was consumed or not.
     * @param offset The offset.
     * @return A boolean value.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offset) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offset);
    }

    /**
     * Dispatches a nested scroll through the nested scrolling helper.
     * @param dxConsumed The nested scroll delta.
     * @param dyConsumed The nested scroll delta.
     * @param dxUnconsumed The nested scroll delta.
     * @param dyUnconsumed The nested scroll delta.
     * @param offset The offset.
     * @return A boolean value.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offset) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offset);
    }

    /**
     * Check if parent has nested scroll.
     * @return A boolean value.
     */
    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent(0); // touch input
    }

    /**
     * Checks if the nested scrolling is enabled.
     * @return boolean indicating if nested scrolling's enabled.
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * Scrolls within a ScrollView without any buggy gestures.
     * @param event The motion event on the screen.
     * @return A boolean indicating if the event was consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean eventHandled = false;

        // Copied before the original is shifted, so the copy starts from the raw coordinates and
        // receives only this move's nested offsets.
        MotionEvent trackedEvent = MotionEvent.obtain(event);

        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // Reset at the start of each gesture so offsets from the previous drag do not shift
            // the new one.
            nestedOffsetY = 0;
        }

        // Read before the shift below, so lastY and dy work in unshifted coordinates.
        final int y = (int) event.getY();

        // Shifts the original event by the nested offset accumulated in this gesture. Every action
        // except MOVE passes this event to super.
        event.offsetLocation(0, nestedOffsetY);

        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                lastY = y;

                startNestedScroll(SCROLL_AXIS_VERTICAL);

                eventHandled = super.onTouchEvent(event);

                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                stopNestedScroll();

                eventHandled = super.onTouchEvent(event);

                break;

            case MotionEvent.ACTION_MOVE:

                // A positive dy means the finger moved up. For example, lastY 500 and y 480 give
                // dy 20.
                int dy = lastY - y;

                if (dispatchNestedPreScroll(0, dy, parentConsumed, offsetInWindow)) {
                    // Removes the part the parent consumed, so this view handles only the rest.
                    dy -= parentConsumed[1];
                    trackedEvent.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }

                int oldY = getScrollY();

                // Adjusts for how far the parent moved this view, so the next dy stays relative to
                // the view's new position.
                lastY = y - offsetInWindow[1];

                // Clamped at the top. For example, scrollY 10 and dy -30 give newScrollY 0,
                // dyConsumed -10 and dyUnconsumed -20.
                int newScrollY = Math.max(0, oldY + dy);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = dy - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    lastY -= offsetInWindow[1];
                    trackedEvent.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }


                eventHandled = super.onTouchEvent(trackedEvent);

                break;

        }

        // Recycled only after super has finished with it.
        trackedEvent.recycle();

        return eventHandled;
    }

    /**
     * Enable or disables nested scrolling
     * @param enabled boolean to be enabled/disabled.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Starts a nested scroll
     * @param axes The axes to scroll.
     * @return boolean indicating if it is a nested scrolling parent.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes, 0); // touch input
    }

    /**
     * Stops a nested scroll
     */
    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll(0); // touch input
    }

}
