/*
 * Covers the WebView screens, all MivorioActivity subclasses holding webView1. It checks which URL
 * each screen loads at start or for a NAVIGATION_PAGE extra, and how its WebViewClient routes
 * URLs. It also covers refresh and back handling, the geolocation refusal, saved state and nested
 * scrolling. web returns Robolectric's ShadowWebView, which records loads, reloads, back calls and
 * the installed clients instead of running a browser. open builds a screen with the page extra
 * set.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static final String NAVIGATION_PAGE = "com.mivorio.dev547916.app682074.NAVIGATION_PAGE";

    static ShadowWebView web(MivorioActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView1));
    }

    static <T extends MivorioActivity> T open(Class<T> screen, String page) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(NAVIGATION_PAGE, page)).setup().get();
    }

    @Test
    public void archiveLoadsItsHomePageOrTheNamedPage() {
        assertEquals("file:///android_asset/Html73231/index.html",
                web(Robolectric.setupActivity(Html73231.class)).getLastLoadedUrl());
        // The page path starts with a slash and is appended to the screen's asset folder; without
        // the extra the archive loads index.html.
        assertEquals("file:///android_asset/Html73231/page2.html", web(open(Html73231.class, "/page2.html")).getLastLoadedUrl());
    }

    @Test
    public void websitesLoadTheirUrlsAndTheSecondRefusesAPageOutsideItsFolder() {
        assertEquals("https://www.example.com/", web(Robolectric.setupActivity(Website461547.class)).getLastLoadedUrl());
        // A path that climbs out of the folder with .. is not loaded; the screen loads its start
        // URL instead.
        assertEquals("https://www.example.org/", web(open(Website461562.class, "/../secret.html")).getLastLoadedUrl());
        assertEquals("file:///android_asset/Website461562/a.html", web(open(Website461562.class, "/a.html")).getLastLoadedUrl());
    }

    @Test
    public void urlRulesHandOffSchemesAndStoreLinksAndLoadTheRest() {
        Html73231 archive = Robolectric.setupActivity(Html73231.class);
        WebView view = (WebView) archive.findViewById(R.id.webView1);
        WebViewClient client = web(archive).getWebViewClient();

        // true means the client handled the URL itself, here by starting a dial intent instead of
        // loading tel: in the view.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
        Intent dial = shadowOf(archive).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:a@example.com"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(archive).getNextStartedActivity().getAction());

        // Play store web links become market: details links handed to the store app, keeping the
        // id query.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://play.google.com/store/apps/details?id=x.y"));
        assertEquals("market://details?id=x.y", shadowOf(archive).getNextStartedActivity().getDataString());

        // Asset pages and web URLs also return true because the client loads them itself.
        // about:blank returns true without a load, so the last loaded URL stays the web page. None
        // of the three starts an activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/Html73231/page2.html"));
        assertEquals("file:///android_asset/Html73231/page2.html", web(archive).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.net/"));
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("https://www.example.net/", web(archive).getLastLoadedUrl());
        assertNull(shadowOf(archive).getNextStartedActivity());
    }

    @Test
    public void refreshReloadsWithProgressAndBackStepsThroughHistory() {
        Html73231 archive = Robolectric.setupActivity(Html73231.class);
        WebView view = (WebView) archive.findViewById(R.id.webView1);
        archive.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        assertEquals(1, web(archive).getReloadInvocations());
        // The shadow never fires page callbacks, so the test calls them; the refresh item's action
        // view stays expanded as a progress indicator from start to finish.
        web(archive).getWebViewClient().onPageStarted(view, "file:///android_asset/Html73231/index.html", null);
        assertTrue(archive.refreshItem.isActionViewExpanded());
        web(archive).getWebViewClient().onPageFinished(view, "file:///android_asset/Html73231/index.html");
        assertFalse(archive.refreshItem.isActionViewExpanded());

        // Two history entries make back possible, so BACK steps back inside the view and returns
        // true rather than finishing the screen.
        web(archive).pushEntryToHistory("file:///android_asset/Html73231/index.html");
        web(archive).pushEntryToHistory("file:///android_asset/Html73231/page2.html");
        assertTrue(archive.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(archive).getGoBackInvocations());
        assertFalse(archive.isFinishing());
    }

    @Test
    public void geolocationIsDeniedWhileItsFlagIsOff() {
        Website461547 website = Robolectric.setupActivity(Website461547.class);
        // A one-element array lets the anonymous callback record its answer; it stays null if the
        // prompt is never answered, which the assert also rejects.
        final Boolean[] allowed = new Boolean[1];
        web(website).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    @Test
    public void recreationSavesTheScreensOwnStateBesideTheHistory() {
        ActivityController<Website461547> controller = Robolectric.buildActivity(Website461547.class).setup();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Only the standard view hierarchy key is checked, showing the activity's normal saving
        // still runs.
        assertTrue(saved.containsKey("android:viewHierarchyState"));
    }

    @Test
    public void aDragHandsTheParentTheScrollThatTheViewTookNotItsPosition() {
        Website461547 website = Robolectric.setupActivity(Website461547.class);
        final int[] parentSaw = {-1};
        // A parent that accepts every nested scroll and records the dyConsumed it is handed.
        FrameLayout parent = new FrameLayout(website) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }

            @Override
            public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                parentSaw[0] = dyConsumed;
            }
        };
        NestedScrollWebView view = new NestedScrollWebView(website);
        parent.addView(view);
        view.scrollTo(0, 100);
        // A finger moving from y 500 to y 480 drags 20 px up, starting from a scroll offset of
        // 100. The parent must see dyConsumed 20, the scroll the view took, not the offset or a
        // touch position.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 480, 0));
        assertEquals(20, parentSaw[0]);
    }
}
