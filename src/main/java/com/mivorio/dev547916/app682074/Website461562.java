package com.mivorio.dev547916.app682074;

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

public class Website461562 extends MivorioActivity {
    WebView webView;
    MenuItem refreshItem;
    int pendingValue = -1;
    private int savedIndex = -1;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
// start setContentView method
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
// end setContentView method

    private static ParentChecker parentChecker = new ParentChecker();
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website461562_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }
    
    /**
     * With false, ordinary links open inside the WebView.
     */
    private boolean externalLinks = false;
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    /**
     * Pending geolocation callback data. Stored while waiting for
     * the Android permission result before delivering the Geolocation API
     * response. A pending callback is cleared once the permission result
     * has been received.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    /** The JavaScript origin string associated with the pending geolocation request. */
    private String pendingGeoOrigin = null;
    // set zoom config
    private boolean zoomEnabled = true;

    // Returns whether the page name resolves to a location inside the activity's asset folder.
    private static boolean isWithinAssetFolder(String pageName) {
        Uri uri = Uri.parse("file:///android_asset/Website461562" + pageName);
        for (String segment : uri.getPathSegments()) {
            if (segment.equals("..") || segment.indexOf('/') >= 0 || segment.indexOf('\\') >= 0) {
                return false;
            }
        }
        return true;
    }

    // Calls a no-argument WebView method by name through reflection; failures are ignored.
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // The method is looked up on WebView by name and called with no arguments. With no
                // WebView, or when the lookup or call fails, nothing happens.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                // Ignore
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
        }
    }
        @Override
		public void onCreate(Bundle savedInstanceState) {		
			super.onCreate(savedInstanceState);
			setToolbarTitle(R.string.Website461562_activity_title);
            // init webview
			CookieSyncManager.createInstance(this);
			// CookieSyncManager.createInstance must have run before getInstance is used in
			// onPageFinished, onPause and onResume.
			webView = findViewById(R.id.webView1);
			webView.setWebChromeClient(new ChromeClient());
            // Geolocation is switched on only with the flag. While it is false, the prompt handler
            // denies every request.
            if (geolocationEnabled) {
                webView.getSettings().setGeolocationEnabled(true);
            }
			webView.setWebViewClient(new PageClient());
			
            // default settings
			webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLightTouchEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			// The database path is built from the package name, so each installed app gets its own
			// directory.
			webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
			webView.getSettings().setDomStorageEnabled(true);
            
            // enable mixed content on lollipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources such as
                // images.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            
            // enable plugins
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }

            // Init zoom controls
			webView.getSettings().setBuiltInZoomControls(zoomEnabled);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(zoomEnabled);
			webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
			webView.getSettings().setUseWideViewPort(zoomEnabled);
			
			// A download is offered to any app that views its MIME type. With none installed, the
			// URL goes to an external handler.
			webView.setDownloadListener(new DownloadListener() {
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), mimetype);
                    try {
                        startActivity(i);
		            } catch (ActivityNotFoundException ex) {
                        // no viewer for this type; hand the URL to an external handler
                        DeviceCapabilities.openInBrowser(webView.getContext(), url);
		            }
                }
            });            
	
            // try to open the first page
			String pageName = "";
			Intent intent = getIntent();
			if(intent != null)
				pageName = intent.getStringExtra("com.mivorio.dev547916.app682074.NAVIGATION_PAGE");
			if(pageName != null && ! pageName.equals("") && isWithinAssetFolder(pageName)){
				String fullPath = "file:///android_asset/Website461562" + pageName;
				webView.loadUrl(fullPath);
			}else{
				// The bundle is non-null only when the activity is recreated. Saved history is
				// restored only when no usable page name was passed, because a valid page name
				// wins.
				if(savedInstanceState != null){
					// when activity was killed by OS and is now being recreated  
					webView.restoreState(savedInstanceState);
				}else{
					String url = getString(R.string.Website461562_webview_content); 
					webView.loadUrl(url);
				}
			}
			
			LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
			AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
		}
        @Override
        public void onBackPressed()
        {
            super.onBackPressed();
        }

		private final class ChromeClient extends WebChromeClient {
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Each time a database outgrows its quota, twice the estimated size is granted,
				// e.g. an estimate of 5 MB yields a 10 MB quota.
				quotaUpdater.updateQuota(estimatedSize * 2);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
                
                // Decides whether the page's Geolocation API request for origin is allowed.
				if(geolocationEnabled){
                    // Without the Android location permission, ask for it first and answer
                    // the callback once the result is known.
                    if(ContextCompat.checkSelfPermission(Website461562.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                        // store parameter data
                        pendingGeoCallback = callback;
                        // The callback and origin are kept until the permission result arrives.
                        // onRequestPermissionsResult invokes them and then clears them.
                        pendingGeoOrigin = origin;
                        
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Website461562.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Show an explanation to the user before requesting the permission.
                            String msg = getString(R.string.location_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        // Request code 1 here must match the case in
                                        // onRequestPermissionsResult, which delivers the answer to
                                        // pendingGeoCallback.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button - request permission
                                            ActivityCompat.requestPermissions(Website461562.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                            break;                
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // A negative answer denies the page right away.
                                            // Cancelling the dialog does the same through the
                                            // cancel listener, so the page always gets a reply.
                                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                            break;                
                                    }
                                }
                            };
                            DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() { 
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(Website461562.this).setMessage(msg);
                            builder.setPositiveButton(android.R.string.ok, dialogClickListener);
                            builder.setNegativeButton(android.R.string.cancel, dialogClickListener);
                            builder.setOnCancelListener(dialogCancelListener);
                            builder.create().show();
                        }else{
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(Website461562.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }

                    }else{
                        // Retain is false, so WebView asks again on the next request from this
                        // origin rather than remembering the grant.
                        callback.invoke(origin, true, false);
                    }
				}else{
                    // geolocation disabled: deny the request
					callback.invoke(origin, false, false);
				}
			}
		}
		private final class PageClient extends WebViewClient {
			String lastUrl = "";

			/*
			 * Returning true means the URL was handled here; returning false lets
			 * the WebView load it itself.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                
                // default value
				boolean webViewLinks = !externalLinks;
                if (url != null && ! url.equals("")){
                    // ==========================================================================
                    // tel and mailto and geo and youtube url protocols are treated in special way. 
                    // ==========================================================================
                    String urlScheme = null;
                    Uri uri = Uri.parse(url);
                    if(uri != null)
                        urlScheme = uri.getScheme();
                    // Schemes recognised by DeviceCapabilities take precedence. If it declines to
                    // handle one, the scheme checks below still run.
                    if (DeviceCapabilities.isMarketUrl(url) && DeviceCapabilities.handleMarketUrl(Website461562.this, url)) {
                        return true;
                    } else if(urlScheme != null){
                        // ACTION_DIAL only opens the dialer with the number filled in and never
                        // places the call. The link is consumed even when no dialer exists.
                        if (urlScheme.equals("tel")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(intent);
                                lastUrl = url;
                                return true;
                            } catch (Exception e) {
                                // dialer is not available for any reason. ignore this intent and notify the user
                                Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }else if(urlScheme.equals("mailto") || urlScheme.equals("geo") || urlScheme.equals("market") ){							
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                lastUrl = url;
                                return true;
                            }catch(Exception e){
                                // try load in webview with views.loadUrl(url);
                                view.loadUrl(url);
                                lastUrl = url;
                                return true;
                            }
                        }
                        // youtube video. 
                        else if(urlScheme.equals("vnd.youtube")) {
                        	// Try to open in the YouTube app, else load in the WebView
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                lastUrl = url;
                                return true;
                            }
                            catch(Exception e){
                                // try load in webview with views.loadUrl(url);
                                view.loadUrl(url);
                                lastUrl = url;
                                return true;
                            }
                        }
                    } 
                }
                // ==========================================================
                // Any other url is opened in the configured way,
                // by default in the WebView
                // ==========================================================
                if(webViewLinks){
                    // the internal webkit asset URL is left to the WebView
                    if (url.equals("file:///android_asset/webkit/")){
                        return false;
                    }
                    // about:blank reloads the last page
                    if (url.equals("about:blank")){
                        view.loadUrl(lastUrl);
                        return true;
                    }
                    view.loadUrl(url);
                    lastUrl = url;
                    return true;
                }else{
                    try{
                        // Asset URLs always stay in the WebView; others go to an external handler.
                        if(!URLUtil.isAssetUrl(url)) {
                            try {
                                // A missing external handler is caught and the page is loaded in
                                // the WebView instead.
                                DeviceCapabilities.openInBrowser(view.getContext(), url);
                                lastUrl = url;
                                return true;
                            }catch (ActivityNotFoundException e) {
                                // no external handler, so load the url in the webview
                                view.loadUrl(url);
                                lastUrl = url;
                                return true;
                            }
                        }else{
                            // If it is asset url then use webview.
                            view.loadUrl(url);
                            lastUrl = url;
                            return true;
                        }
                    }catch(Exception e){
                        // try load in webview with views.loadUrl(url);
                        view.loadUrl(url);
                        lastUrl = url;
                        return true;
                    }
                }
			}

			public void onLoadResource (WebView view, String url) {
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag lets onCreateOptionsMenu start the refresh animation when the menu is
                // built after a page has already begun loading.
                pageLoading = true;
                startRefreshAnimation();
			}
			public void onPageFinished(WebView view, String url){
                pageLoading = false;
		        if (refreshItem != null)
                    MenuItemCompat.collapseActionView(refreshItem);
                // Cookies are flushed after every finished page so they survive the process being
                // killed.
                CookieSyncManager.getInstance().sync();
			}
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {                 
				return super.shouldInterceptRequest(view, url);
			}
		}

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // The WebView history goes into the bundle that onCreate passes to restoreState on
            // recreation.
            super.onSaveInstanceState(outState);
            webView.saveState(outState);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        // The back key navigates the WebView history first
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean eventProcessed = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back steps through WebView history first and only leaves the activity once there
				// is nothing to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
					eventProcessed = true;
				}
			}
			if (!eventProcessed)
			  eventProcessed = super.onKeyDown(keyCode, event);
			return eventProcessed;
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.webview_options_menu, menu);
            // The item is kept so the page callbacks can start and stop its animation. Until the
            // menu exists, refreshItem is null and those calls are skipped.
            refreshItem = menu.findItem(R.id.refresh);
            if (pageLoading)
                startRefreshAnimation();
			return super.onCreateOptionsMenu(menu);
		}

        protected final void startRefreshAnimation() {
            if (refreshItem != null)
                MenuItemCompat.expandActionView(refreshItem);
        }
		
        @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			switch (item.getItemId()) {
			case R.id.refresh:
                // Refresh does nothing when there is no WebView.
                if (webView != null)
                    webView.reload();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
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
        protected void onPause() {
            super.onPause();
            // Prevent WebView from continuing JavaScript execution or other processing
            // while the activity is not in the foreground.
            invokeWebViewMethod("onPause");
            // Cookie syncing pauses while the activity is in the background and resumes in
            // onResume.
            CookieSyncManager.getInstance().stopSync();
        }
        
        @Override
        protected void onResume() {
            super.onResume();
            // Resume WebView processing when the activity returns to the foreground.
            invokeWebViewMethod("onResume");
            CookieSyncManager.getInstance().startSync();
        }
        
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                // Result of the ACCESS_FINE_LOCATION request; without a pending
                // geolocation request it falls through to the default handling.
                case 1: {
                    // Clearing both fields after the answer means a later result with request code
                    // 1 finds no pending callback and falls through to the default handling
                    // instead of answering the page twice.
                    if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                        // Accept geolocation if Android permission granted or deny it
                        boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
                        pendingGeoCallback = null;
                        pendingGeoOrigin = null;
                        break;
                    }
                }
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
