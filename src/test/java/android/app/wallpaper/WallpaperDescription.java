package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this API 36 class in its method
 * signatures, which the SDK 35 jar lacks; with it present the shadow loads on SDK 35.
 */
public final class WallpaperDescription {
}
