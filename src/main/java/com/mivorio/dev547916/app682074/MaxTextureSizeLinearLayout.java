package com.mivorio.dev547916.app682074;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Figures out the maximum bitmap size supported by the device when first drawn.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; this enables the single draw that reads the limits.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only a hardware canvas reports the limits. Otherwise TextureLimits keeps whatever
            // values it had.
            if (canvas.isHardwareAccelerated()) {
                // Use the hardware canvas to determine the biggest bitmap
                // supported on this device
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Turns drawing off after the first pass, so the limits are read at most once, whether or
        // not the canvas was accelerated.
        this.setWillNotDraw(true);
    }
}
