package com.mivorio.dev547916.app682074;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * A view of the HTML and browser.
 */
public class Html73231 extends MivorioActivity {
    /**
     * One checker shared by every instance of this activity; the parent check below always passes
     * it "material".
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    WebView webView;
    MenuItem refreshItem = null;
    /**
     * -1 means no theme has been resolved yet; onCreate resolves it only while it is still -1.
     */
    int themeId = -1;
    private int pendingId = -1;
    /**
     * When true, every URL not claimed by a scheme rule in shouldOverrideUrlLoading leaves the
     * app, except bundled asset pages.
     */
    private boolean openExternally = false;
    private boolean loading = false;
    /**
     * While false, location prompts are always denied and onCreate never turns geolocation on in
     * the web view settings.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * A location request from the page that is waiting for the runtime permission result. It is
     * set together with geoOrigin and cleared together with it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html73231_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Looked up by name at run time, so a web view without this method is skipped quietly
        // instead of failing the pause.
        invokeWebViewMethod("onPause");
        // Cookie syncing runs only while the activity is in the foreground.
        // CookieSyncManager.getInstance requires the createInstance call in onCreate to have run
        // first.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Calls a no-argument method of the web view by name, ignoring failures.
     */
    @SuppressWarnings("deprecation")
    private void invokeWebViewMethod(String methodName)
    {
        // Null before onCreate has set the view; the call is then a no-op.
        if (webView != null) {
            try {
                // Lookup, access and invocation failures are swallowed. Exceptions of other types
                // still propagate.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException e) {
            }
        }
    }

    /**
     * Creates the chrome client for the web view.
     */
    private final class ChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate. For example, an estimate of 5 MB gives a quota of
            // 10 MB, which leaves headroom before the next quota request.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * Requests permission for geolocation via the runtime permission framework,
         * if needed, when geolocation is enabled for this activity.
         * @param origin The URL that is asking for the geolocation feature.
         * @param callback Used to return the result.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // The page gets location only if the app itself holds the fine location
                // permission.
                int permissionCheck = ContextCompat.checkSelfPermission(Html73231.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Save the callback until the user accepts or denies the permission request
                    geoCallback = callback;
                    geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html73231.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Show a dialog to explain the permission request, and then request it
                        final String permissionMessage = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener permissionResponse = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 must match the case in
                                        // onRequestPermissionsResult that completes geoCallback.
                                        ActivityCompat.requestPermissions(Html73231.this,
                                                new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },  // Permissions array
                                                1 );  // Request code
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Declining the explanation denies the page without asking
                                        // the system. The final false means the web view does not
                                        // remember the answer.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            } };
                        DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog counts as a denial, so the page is not
                                // left waiting for an answer.
                                geoCallback.invoke(geoOrigin, false, false);
                            } };
                        new AlertDialog.Builder(Html73231.this).
                                setMessage(permissionMessage).
                                setPositiveButton(android.R.string.ok, permissionResponse).
                                setNegativeButton(android.R.string.cancel, permissionResponse).
                                setOnCancelListener(cancel).
                                create().show();
                    } else {
                        // No explanation needed - go ahead and ask for it
                        ActivityCompat.requestPermissions(Html73231.this,
                                new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },  // Permissions array
                                1 );  // Request code
                    }
                } else {
                    // Permission already obtained; proceed
                    callback.invoke(origin, true, false);
                }
            } else {
                // Activity not configured for geolocation
                callback.invoke(origin, false, false);
            }
        }

    }


    /**
     * Handles the result of the request for the user's location permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only code 1 belongs to the location request made by ChromeClient.
            case 1:
                // Got a permission response. Check if the permission was granted
                if (geoCallback != null && geoOrigin != null) {
                    // An empty grantResults array, as from an interrupted request, counts as a
                    // denial.
                    boolean response = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    geoCallback.invoke(geoOrigin, response, false);
                    // Clearing both fields makes a later result with code 1 fall through to the
                    // superclass.
                    geoCallback = null;
                    geoOrigin = null;
                    // The break sits inside the if, so without a pending request control falls
                    // into default.
                    break;
                }
                // No pending geolocation request; let the superclass handle it
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the page load client for the web view.
     */
    private final class PageLoadClient extends WebViewClient {
        /**
         * The URL last loaded or handed to another app. about:blank navigations reload this
         * instead.
         */
        String lastUrl = "";
        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished (WebView view,  String url) {
            // Cleared here so that a menu created after the page has finished does not call
            // refreshMenuItem again.
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Writes this page's cookies to storage after every completed load.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {
            // Set before the menu call so that, if the menu does not exist yet,
            // onCreateOptionsMenu can catch up later.
            loading = true;
            refreshMenuItem();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /**
         * Determines if the URL is one that should be handled by another app, especially:
         * <ul>
         * <li>HTTP links that should point back to the Market</li>
         * <li>Mail links</li>
         * <li>Geographical links that should map the location</li>
         * <li>Links that should call a number</li>
         * </ul>
         *
         * @param view The web view.
         * @param url The URL that is being loaded.
         * @return true if the request was handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading (WebView view,  String url) {
            // A null or empty URL skips every scheme rule and goes straight to the handling below.
            if (url == null || url.equals("")) {
                // ignore empty URL
            } else {
                Uri uri = Uri.parse(url);
                String scheme = null;
                if (uri != null) {
                    scheme = uri.getScheme();
                }
                // URL handling is based primarily on the scheme. Some schemes are
                // handed to other apps.
                if (DeviceCapabilities.isMarketUrl(url)
                        && DeviceCapabilities.handleMarketUrl(Html73231.this, url)) {
                    // The Market link was handled
                    return true;
                } else if (scheme != null) {
                    if (scheme.equals("tel")) {
                        // Dial request
                        try {
                            // ACTION_DIAL only fills in the number in the dialer and does not
                            // place the call.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
                                    .parse(url));
                            startActivity(callIntent);
                            this.lastUrl = url;
                            return true;
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available,
                                    Toast.LENGTH_SHORT).show();
                            // Returns true even on failure, so the web view never tries to load a
                            // tel: URL itself.
                            return true;
                        }
                    } else if (scheme.equals("mailto")
                            || scheme.equals("geo")
                            || scheme.equals("market")) {
                        // Open the matching application
                        try {
                            Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(app);
                            this.lastUrl = url;
                            return true;
                        } catch (Exception ex) {
                            // In case the protocol can be handled like any normal URL
                            view.loadUrl(url);
                            this.lastUrl = url;
                            return true;
                        }
                    } else if (scheme.equals("vnd.youtube")) {
                        // Open the YouTube application
                        try {
                            Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(app);
                            this.lastUrl = url;
                            return true;
                        } catch (Exception ex) {
                            // In case the protocol can be handled like any normal URL
                            view.loadUrl(url);
                            this.lastUrl = url;
                            return true;
                        }
                    }
                }
            }

            // Reached by every URL that no rule above returned for.
            if (openExternally) {
                try {
                    // Bundled asset pages always stay in this web view.
                    if (!URLUtil.isAssetUrl(url))
                    {
                        // Open in the browser application
                        try {
                            DeviceCapabilities.openInBrowser(view.getContext(), url);
                            this.lastUrl = url;
                            return true;
                        } catch (ActivityNotFoundException ex) {
                            view.loadUrl(url);
                            this.lastUrl = url;
                            return true;
                        }
                    } else {
                        view.loadUrl(url);
                        this.lastUrl = url;
                        return true;
                    }
                } catch (Exception ex) {
                    // Any other failure falls back to loading the URL here, so the navigation is
                    // never dropped.
                    view.loadUrl(url);
                    this.lastUrl = url;
                    return true;
                }
            } else {
                // Returning false lets the web view load this URL itself, and lastUrl is left
                // unchanged.
                if (url.equals("file:///android_asset/webkit/")) {
                    // Leave this URL to the web view
                    return false;
                } else if (url.equals("about:blank")) {
                    // Reload the last URL instead of a blank page
                    view.loadUrl(this.lastUrl);
                } else {
                    // Default behaviour is to load the page
                    view.loadUrl(url);
                    this.lastUrl = url;
                }
                // Every branch except the asset page started its own load, so the web view must
                // not load the URL a second time.
                return true;
            }
        }


    }

    /**
     * Updates the Refresh menu item while a page is loading.
     */
    protected final void refreshMenuItem() {
        // Null until onCreateOptionsMenu runs. A load that started earlier is handled there
        // through the loading flag.
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }
    
    /**
     * Sets the layout of this activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Called when the activity is created the first time (or reloaded if internal recreation was necessary).
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once per instance; a value already set is kept.
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Html73231_activity_title);
        
        // Must come before any CookieSyncManager.getInstance call, including the one in onResume.
        CookieSyncManager.createInstance(this);
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        webView = findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl, so the first page's quota, location and
        // navigation callbacks reach them.
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageLoadClient()); // Called when the page is loading
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true); // Enable database always
        // Web databases are kept in the app's private databases directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allow mixing of HTTP and HTTPS content
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Both calls exist only from API 21, which is why they sit behind this check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // A single flag drives zoom support, overview mode and wide viewport together. The
        // on-screen zoom buttons stay hidden even when pinch zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Override downloads so they are opened in related applications
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Passes the server's MIME type so a matching app is chosen. If no app matches,
                // the URL goes to the browser instead.
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    DeviceCapabilities.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // Check for a navigation page
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent; the check below handles that
            // case.
            navigationPage = intent.getStringExtra("com.mivorio.dev547916.app682074.NAVIGATION_PAGE");
        }

        // Load the page
        if (navigationPage != null && !navigationPage.equals("")) {
            // Load the page named by the intent
            String url = "file:///android_asset/" + "Html73231" + navigationPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Restore state for Back navigation
            webView.restoreState(savedInstanceState);
        } else {
            // Load the home page for the first time
            webView.loadUrl(getString(R.string.Html73231_webview_content));
        }
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Called when an options menu item is selected.
     *
     * @param item The menu item that was clicked.
     * @return true if the click event was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // The item counts as handled even without a web view, so the superclass never
                    // sees the refresh item.
                    webView.reload();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * Called when the options menu is first shown.
     *
     * @param menu The options menu.
     * @return true if displaying the menu succeeded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can update the item. If a page started loading before the
        // menu existed, the loading flag brings the item up to date here.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            refreshMenuItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Allow back navigation through the HTML history. If already on
     * the first page, the default back key handling is used.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the web view's own history first; Back closes the activity only once that history
        // is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Navigate back through the history of pages visited in this view
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the web view's history so it can be restored later.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The activity's own state and the web view's history go into the bundle. onCreate
        // restores the history when the intent names no navigation page.
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
