/*
 * Tests ImageCache and TextureLimits with real decoding. A first load returns null and later hands
 * the decoded asset to its listener, after which the cache answers directly with the same bitmap.
 * decodeBitmap scales a 160 by 120 image down by powers of two and returns null for bytes that are
 * not an image.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {
    private static final String ASSET = "Gallery107294/gallery_682074_547916_107294/square_2.jpg";

    /** Runs the main looper until the listener has been called. */
    static BitmapDrawable await(BitmapDrawable[] result) throws InterruptedException {
        // Up to 250 polls of 20 ms, five seconds in all, idling the main looper so the listener
        // posted by the loader can run.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void listenerGetsTheDecodedAssetThenTheCacheAnswers() throws Exception {
        ImageCache cache = ImageCache.create(RuntimeEnvironment.getApplication());
        final BitmapDrawable[] loaded = new BitmapDrawable[1];
        // The asset is not cached yet, so load answers null and the listener receives the result
        // later.
        assertNull(cache.load(ASSET, new ImageCache.ImageListener() {
            @Override
            public void onLoaded(BitmapDrawable drawable) {
                loaded[0] = drawable;
            }
        }));
        BitmapDrawable drawable = await(loaded);
        assertNotNull(drawable);
        assertEquals(160, drawable.getBitmap().getWidth());
        assertEquals(120, drawable.getBitmap().getHeight());

        // A null listener is enough once the asset is cached; the bitmap is the same one the
        // listener received.
        BitmapDrawable cached = cache.load(ASSET, null);
        assertNotNull(cached);
        assertEquals(drawable.getBitmap(), cached.getBitmap());
    }

    @Test
    public void decodeScalesDownByPowersOfTwoToFitTheLimits() throws Exception {
        int width = TextureLimits.maxWidth;
        try {
            // 50 forces the trace 160, 80, 40: sample size 4 gives width 40, while the height
            // stays within its limit.
            TextureLimits.maxWidth = 50;
            assertEquals(40, TextureLimits.decodeBitmap(
                    RuntimeEnvironment.getApplication().getAssets().open(ASSET)).getWidth());
        } finally {
            // Restored in finally because the limit is a static shared by every test in the
            // process.
            TextureLimits.maxWidth = width;
        }
        // Three arbitrary bytes have no image bounds, so decoding returns null instead of
        // throwing.
        assertNull(TextureLimits.decodeBitmap(new java.io.ByteArrayInputStream(new byte[] {1, 2, 3})));
    }
}
