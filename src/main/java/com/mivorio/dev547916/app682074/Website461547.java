/*
 * Hosts one WebView screen that loads a bundled asset page named by an intent extra, a saved
 * WebView state, or a default URL from resources, in that order of preference. A WebViewClient
 * sends tel, mailto, geo, market and vnd.youtube links to other apps through intents, then either
 * hands pages to an outside browser or loads them in place, remembering the last URL it loaded. A
 * WebChromeClient answers geolocation prompts and keeps the WebView callback and origin in shared
 * fields until the location permission result arrives under request code 1. Page start and finish
 * set the pageLoading flag and expand or collapse the refresh menu item, while lifecycle callbacks
 * pause, resume and save the WebView and cookie syncing.
 */
package com.mivorio.dev547916.app682074;

import android.Manifest;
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
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Website461547 extends MivorioActivity {
    WebView webView;
    MenuItem refreshItem;
    
    /**
     * Static, so every instance of this screen shares one checker; isParentReachable is its only
     * use here.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    int lastResultCode = -1;

    // Start of user code for activity members
    private int lastError = -1;
    /**
     * When true, shouldOverrideUrlLoading sends non-asset URLs to an outside browser instead of
     * loading them in this WebView.
     */
    private boolean openExternally = false;
    /**
     * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it to
     * restore the loading indicator when the menu is built after a load has begun.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and every answer in
     * onGeolocationPermissionsShowPrompt; while false, each prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Together with geoOrigin, holds a pending geolocation prompt between the ACCESS_FINE_LOCATION
     * request and its answer; both are cleared in onRequestPermissionsResult, and a second prompt
     * before then overwrites the first.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection, used for onPause and
     * onResume; lookup or invocation exceptions are caught and ignored, and a null webView means
     * nothing is called.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                //noinspection JavaReflectionMemberAccess
                WebView.class.getMethod(methodName).invoke(webView);

            } catch (NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException e) {
            }
        }
    }

    /**
     * Before the options menu exists refreshItem is null and this does nothing, which is why
     * onCreateOptionsMenu calls it again while pageLoading is set.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    private final class ChromeClient extends WebChromeClient
    {
        /**
         * Grants twice the estimated size regardless of the current quota; for example an
         * estimatedSize of 5 MB yields a 10 MB quota.
         */
        @Override
        public void onExceededDatabaseQuota(
                String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Enlarge the database size to twice the current size needed
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * Three outcomes: with the feature off the origin is denied at once; with
         * ACCESS_FINE_LOCATION already granted it is allowed at once; otherwise the callback is
         * stored and the permission is requested, after a rationale dialog when the system asks
         * for one. The final false argument tells the WebView not to retain the answer.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website461547.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Stored before any dialog or request so that the dialog listeners or
                    // onRequestPermissionsResult can answer the WebView later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website461547.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                        DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // OK only moves on to the system permission dialog; the
                                    // WebView itself is answered in onRequestPermissionsResult.
                                    case AlertDialog.BUTTON_POSITIVE:
                                        // request code 1 is the location permission request
                                        ActivityCompat.requestPermissions(Website461547.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

                                        break;
                                    // Cancel denies directly without asking the system.
                                    case AlertDialog.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog without a button counts as a denial, so the
                        // WebView prompt is still answered.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website461547.this);
                        dialogBuilder.setMessage(getString(R.string.location_permission_request));
                        dialogBuilder.setPositiveButton(android.R.string.ok, dialogButtonListener);
                        dialogBuilder.setNegativeButton(android.R.string.cancel, dialogButtonListener);
                        dialogBuilder.setOnCancelListener(cancelListener);
                        dialogBuilder.create().show();
                    } else {
                        // No rationale is needed, so the system dialog opens directly under the
                        // same request code 1.
                        ActivityCompat.requestPermissions(Website461547.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    }
                } else {
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class PageViewClient extends WebViewClient {
        /**
         * Last URL this client loaded or handed off; an about:blank navigation reloads it instead.
         * Starts empty.
         */
        String lastUrl = "";

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the loading state, collapses the refresh indicator and flushes cookies to
            // storage once each page ends.
            pageLoading = false;

            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            showLoadingIndicator();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true when this method dealt with the URL itself, by handing it to another app or
         * by calling loadUrl, and false to let the WebView load it. Checks run in order: market
         * URLs, special schemes, then the openExternally choice.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = null;
            boolean processed = false;

            if ((url != null) && (!url.equals(""))) {
                Uri uri = Uri.parse(url);

                if (uri != null) {
                    scheme = uri.getScheme();
                }

                // A market URL stops here only when handleMarketUrl reports it handled; otherwise
                // it continues through the scheme checks below.
                if (DeviceCapabilities.isMarketUrl(url) && DeviceCapabilities.handleMarketUrl(Website461547.this, url)) {
                    return true;
                }

                if (scheme != null) {
                    // tel opens the dialer prefilled rather than placing a call; if that fails a
                    // toast is shown and lastUrl stays unchanged, but the URL is still consumed.
                    if (scheme.equals("tel")) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(callIntent);
                            lastUrl = url;
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    } else if (scheme.equals("mailto") ||
                            scheme.equals("geo") ||
                            scheme.equals("market")) {
                        // If no app can view mailto, geo or market links, the WebView tries to
                        // load the URL itself.
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(viewIntent);
                        } catch (Exception e) {
                            view.loadUrl(url);
                        }

                        lastUrl = url;
                        return true;
                    } else if (scheme.equals("vnd.youtube")) {
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(viewIntent);
                        } catch (Exception e) {
                            view.loadUrl(url);
                        }

                        lastUrl = url;
                        return true;
                    }
                }
            }

            // Asset URLs stay inside the WebView; other URLs go to an outside browser, falling
            // back to in-app loading if no activity exists or anything else throws. Every path in
            // this branch sets processed.
            if (openExternally) {
                try {
                    if (!URLUtil.isAssetUrl(url)) {
                        try {
                            DeviceCapabilities.openInBrowser(view.getContext(), url);
                            lastUrl = url;
                            processed = true;

                        } catch (ActivityNotFoundException e) {
                            // Fail back to loading the URL
                            view.loadUrl(url);
                            lastUrl = url;
                            processed = true;
                        }
                    } else {
                        view.loadUrl(url);
                        lastUrl = url;
                        processed = true;
                    }
                } catch (Exception e) {
                    view.loadUrl(url);
                    lastUrl = url;
                    processed = true;
                }
            } else {
                // This internal asset path is left unprocessed so the WebView loads it by itself.
                // about:blank reloads lastUrl without changing it, so after loading page P a blank
                // navigation shows P again; every other URL is loaded here and remembered.
                if (!url.equals("file:///android_asset/webkit/")) {
                    if (url.equals("about:blank")) {
                        view.loadUrl(lastUrl);
                    } else {
                        view.loadUrl(url);
                        lastUrl = url;
                    }

                    processed = true;
                }
            }

            return processed;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }
    // End of user code
    
    // Start of user code for activity getters and setters 

        @Override
        protected String getActivityTitleForAnalytics() {
            return getString(R.string.Website461547_activity_title);
        }

        @Override
        protected String getActivityTypeForAnalytics() {
            return "Website";
        }

        @Override
        protected boolean getHandleCustomWindowColor() { return false; }

        /**
         * Delegates to the shared checker with this activity and the argument "material".
         */
        @Override
        protected boolean isParentReachable() { return parentChecker.isReachable(this, "material"); }

        @Override
        public String[] getParentClassNamesArray() {
            // Parent class names come from a string array resource rather than code.
            return getResources().getStringArray(R.array.activity_000_classes);
        }

        @Override
        protected boolean isToolbarEnabled() {
            return true;
        }

        @Override
        protected boolean isDetailActivity() {
            return false;
        }
    // End of user code

    
    // Start of user code for activity methods 
        @Override
        public void onBackPressed() {
            super.onBackPressed();

        }
    // End of user code

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cookie sync manager is created right after this, before any page callback, onResume
        // or onPause calls getInstance.
        setToolbarTitle(R.string.Website461547_activity_title);

        // Start of user code for activity oncreate
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name, so a package pkg gives /data/data/pkg/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content and third-party cookie settings exist only from Lollipop; older versions
        // keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is switched on only above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Hides the on-screen zoom buttons, so when zoomEnabled is true pinch zoom still works
        // without them.
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads open in an app that views the URL with its MIME type, falling back to an
        // outside browser when no such app exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    DeviceCapabilities.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // Precedence: a non-empty navigation extra wins, then saved WebView state, then the
        // default URL resource.
        String navigationPage = "";
        Intent intent = getIntent();

        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev547916.app682074.NAVIGATION_PAGE");
        }

        if ((navigationPage != null) && !navigationPage.equals("")) {
            String url = "file:///android_asset/Website461547" + navigationPage;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                // Pairs with saveState in onSaveInstanceState; used only when no navigation extra
                // is given.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website461547_webview_content));
            }
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        // End of user code
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Start of user code for onCreateOptionsMenu
         MenuInflater inflater = getMenuInflater();
         inflater.inflate(R.menu.webview_options_menu, menu);
         // Captured here so page callbacks can expand or collapse it; the check below covers a
         // load that started before the menu existed.
         refreshItem = menu.findItem(R.id.refresh);

         if (pageLoading) {
             showLoadingIndicator();
         }

         return super.onCreateOptionsMenu(menu);
        // End of user code
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Start of user code for activity ondestroy
        // End of user code
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Start of user code for onKeyDown
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        // End of user code

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Start of user code for onOptionsItemSelected
        switch (item.getItemId()) {
            // Reported as handled even when webView is null.
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        // End of user code

        return handled;
    }

    @Override
    protected void onPause() {
        // Start of user code for activity onpause
        super.onPause();
        // Superclass first, then the WebView pause, then cookie sync stops; onResume reverses
        // this.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        // End of user code
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // location permission request
            case 1:
                // Without a pending callback, control falls through to default and passes the
                // result to the superclass.
                if ((geoCallback != null) && (geoOrigin != null)) {
                    // Allowed only when at least one result exists and the first is granted; an
                    // empty array, as from a cancelled request, denies.
                    boolean allow = ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED));
                    geoCallback.invoke(geoOrigin, allow, false);

                    // Cleared so a later result with code 1 cannot answer the same prompt twice.
                    geoCallback = null;
                    geoOrigin = null;
                    break;
                }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Start of user code for activity onResume
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        // End of user code
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Start of user code for activity onSavedInstanceState
        super.onSaveInstanceState(savedInstanceState);
        // Saved after the superclass so the WebView history is in the bundle that onCreate
        // restores.
        webView.saveState(savedInstanceState);
        // End of user code
    }

    @Override
    protected void onStart() {
        // Start of user code for activity onstart
        super.onStart();
        // End of user code
    }

    @Override
    protected void onStop() {
        // Start of user code for activity onstop
        super.onStop();
        // End of user code
    }
}
