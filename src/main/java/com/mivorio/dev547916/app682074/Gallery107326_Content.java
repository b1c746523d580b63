/*
 * Shows a swipeable set of photo screens built from parallel resource string arrays (file names,
 * titles, captions), with menus to toggle captions, share the current photo and set it as
 * wallpaper. onCreate restores caption visibility, creates the shared image cache, registers a
 * wallpaper-changed receiver, attaches the pager adapter and then jumps to a start index taken
 * from the intent. The captionsShown flag is shared state: the captions menu item changes it,
 * while page callbacks and newly built fragments read it. Setting a wallpaper always goes through
 * the storage permission check first. Once permitted, the asset is either streamed straight to
 * WallpaperManager or copied to the public pictures folder, registered with MediaStore and offered
 * to a "set as" chooser.
 */
package com.mivorio.dev547916.app682074;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An activity that lets the user swipe through
 * a set of {@link PhotoViewerFragment} screens.
 */
public class Gallery107326_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker serves every instance of this activity; it is used only by
     * isParentReachable.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    int selectedIndex = -1;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * When true, onCreate reads a start position from the launching intent's extras.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entries, the context
     * menu item and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 just before a permission request, which matches the case 2 branch in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Raised just before the wallpaper is streamed directly and lowered on failure or once
     * WallpaperReceiver has shown its toast, so only those changes produce a success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate overwrites it from saved state or from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageCache imageCache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery107326_activity_title);

        // The "CaptionState" key is also written in onSaveInstanceState; if the key is absent,
        // captions default to shown.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }
        // This must be set before the adapter is attached below, because getItem passes
        // imageCache to every new fragment.
        imageCache = ImageCache.create(this);

        // This registration is undone in onDestroy; removing either call alone leaves the pair
        // unbalanced.
        IntentFilter intent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intent);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 that is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The activity itself listens so that scrolling and page selection keep each visible
        // fragment's captions in step with captionsShown.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            // -1 stands for "no position given", so without an "index_position" extra the pager
            // stays on its first page.
            int pos = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pos = extras.getInt("index_position", pos);
            }
            if (pos != -1) {
                // false jumps straight to the page without the swipe animation.
                pager.setCurrentItem(pos, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Loads an ad of the CONTENT placement into the layout container found just above.
        AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);

    }

    /**
     * The result of this check arrives in one of two places: straight to setAsWallpaper when
     * permission is already held, or later in onRequestPermissionsResult with code 2. When the
     * system asks for a rationale, a dialog is shown first and the request is made only if the
     * user presses OK.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listen = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button leads to a request; the cancel button shares
                        // this listener but falls through the switch and only closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery107326_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listen)
                        .setNegativeButton(android.R.string.cancel, listen)
                        .create()
                        .show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission is already held, so the current page is applied at once.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Indices outside 0..count-1 are ignored, which lets onPageScrolled pass position + 1 on the
     * last page. instantiateItem returns the fragment already attached at that position or creates
     * one, and the adapter's override also records it in the weak reference map.
     */
    private void refreshFragment(int index, boolean captionState, boolean forceUpdate) {
        if(index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragmentAtIndex = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if(fragmentAtIndex != null) {
                fragmentAtIndex.setCaptionsVisible(captionState, forceUpdate);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the flag before calling super, using the same key and default as onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Both context items have item id 0, so onContextItemSelected tells them apart by
            // group: 1 is wallpaper, 3 is share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int currentIndex = pager.getCurrentItem();
        // Whenever the pager reports an index other than -1, the item counts as handled, including
        // group 2, which does nothing.
        if (currentIndex != -1) {
            handled = true;
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Goes through the permission check, which ends in setAsWallpaper for the
                        // current page.
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // Null when the current index has no photo path; the item is then still
                        // reported as handled, but nothing is started.
                        Intent sendIntent = createShareIntent(currentIndex);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                            break;
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for disabled features are removed from the inflated menu rather than hidden.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Added in code with R.id.share so that onOptionsItemSelected handles it, and pinned
            // to the action bar with a share icon.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The toggle force-updates the current page, while other fragments still alive get
                // the new state without forcing. Fragments created later pick the flag up in
                // getItem.
                captionsShown = !captionsShown;
                int currentItem = pager.getCurrentItem();
                refreshFragment(currentItem, captionsShown, true);
                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Positions never instantiated have no map entry, and destroyed ones have
                    // cleared references, so both yield null and are skipped.
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
                    PhotoViewerFragment fragmentAtIndex = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if(i != currentItem && fragmentAtIndex != null) {
                        fragmentAtIndex.setCaptionsVisible(captionsShown, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                break;
            case R.id.share:
                Intent sendIntent = createShareIntent(pager.getCurrentItem());
                if (sendIntent != null) startActivity(sendIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one to its right can both be on screen.
        // Dragging from page 3 toward 4 reports position 3, so pages 3 and 4 are synced; on the
        // last page, position + 1 equals the count and is dropped by the bounds check.
        refreshFragment(position, captionsShown, false);
        refreshFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentImageRef before syncing captions on the newly selected page.
        pager.currentImageRef = null;
        refreshFragment(position, captionsShown, false);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart, with or without a
        // background image; any other style id is returned unchanged.
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107326_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, as when the request is interrupted, is treated as not
                // granted, so nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                // Returns without calling super because code 2 belongs to this activity.
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Copies the asset's bytes into file in 8192-byte chunks until read returns -1. Any
     * IOException is printed and rethrown to the caller, and the finally block closes whichever
     * streams were opened.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File file)
            throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try {
            int n;
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(assetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFileUri(String path, String name, String extension) {
        String fileName = name + extension;

        File file = new File(path, fileName);
        int count = 0;
        while (file.exists()) {
            fileName = name + ++count + extension;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream is a content URI made of the
     * app's file asset provider authority plus the asset-relative photo path. It is wrapped in a
     * chooser titled share_using. The result is null when sharing is off or the index has no photo
     * path.
     */
    private Intent createShareIntent(int currentIndex) {
        Intent intent = null;
        if (shareEnabled) {
            Intent sendFileIntent = null;
            if (shareEnabled) {
                sendFileIntent = new Intent(Intent.ACTION_SEND);
                sendFileIntent.setType("image/jpeg");
                String previousContent = getPhotoPath(currentIndex);
                if (previousContent != "") {
                    sendFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + previousContent));
                } else {
                    sendFileIntent = null;
                }
            } else {
                sendFileIntent = null;
            }
            if (sendFileIntent != null) {
                intent = Intent.createChooser(sendFileIntent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Returns an empty string when the position is outside the file array or its entry is blank.
     * Otherwise the file name is prefixed with the gallery's asset folder, for example the folder
     * + "/a.jpg" for an entry "a.jpg".
     */
    private String getPhotoPath(int position)
    {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery107326_photo_files);
        if ((position >= 0) && (position < photoFiles.length) && (!"".equals(photoFiles[position])))
        {
            path = "Gallery107326/gallery_682074_547916_107326/" + photoFiles[position];
        }
        return path;
    }

    /**
     * There are two routes. Before Gingerbread, and when WallpaperHelper does not ask for a
     * chooser, the asset is streamed directly into WallpaperManager. Otherwise a copy is saved to
     * Pictures, a MediaStore URI is found or created for it, and an ACTION_ATTACH_DATA chooser is
     * launched. If no activity handles that chooser, WallpaperHelper's fallback is used when
     * available, and the direct stream route otherwise.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // this causes is shown to the user as a success.
                        this.wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "")
                {
                    Uri contentUri = null;
                    // forWallpaper is true here, so the copy is named wallpaper, wallpaper1 and so
                    // on, keeping the asset's extension.
                    File savedFile = new File(saveToPictures(position, wallpaperEnabled).getPath());
                    String filePath = savedFile.getAbsolutePath();
                    // Looks up an existing MediaStore row whose _data column equals the saved
                    // file's absolute path, so that the same file is not inserted twice.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data=? ", new String[] { filePath }, null);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        // Builds the row's content URI from its id; id 42 gives
                        // EXTERNAL_CONTENT_URI + "/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (savedFile.exists())
                    {
                        // There is no row yet, but the copy exists, so a row holding only its path
                        // is inserted and the new URI is used.
                        ContentValues values = new ContentValues();
                        values.put("_data", filePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after both branches because the cursor is read only in the first one.
                    if (cursor != null) cursor.close();
                    if (contentUri != null)
                    {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the app picked in the chooser open the content URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent,
                                getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try
                        {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // No activity can handle the chooser, so either WallpaperHelper shows
                            // its fallback or the asset is streamed directly, as in the
                            // pre-Gingerbread branch.
                            if (WallpaperHelper.isFallbackAvailable())
                                WallpaperHelper.showFallback(this);
                            else
                                try
                                {
                                    if (photoPath != "")
                                    {
                                        try
                                        {
                                            this.wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(photoPath);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            finally
                                            {
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ex)
                                        {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException ex)
                                {
                                }
                        }
                    }
                }
            }
        }
    }

    private Uri saveToPictures(int position, boolean forWallpaper)
    {
        File targetFile = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            Uri uri = Uri.parse(photoPath);
            if (uri != null)
            {
                String name = uri.getLastPathSegment();
                String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : ".jpg";
                if (forWallpaper)
                {
                    if ((name != null) && (!"".equals(name)))
                    {
                        extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : ".jpg";
                        name = "wallpaper";
                    }
                    else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if ((name == null) || ("".equals(name)))
                {
                    name = "image";
                    extension = ".jpg";
                }
                File picturesDir;
                // From API level 8 the platform gives the public Pictures directory; older builds
                // put together the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Gambar Lucu Offline Baru");
                else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Gambar Lucu Offline Baru");
                }

                if (!picturesDir.exists()) {
                    // Creates the folder and any missing parents before a unique name is chosen
                    // inside it.
                    picturesDir.mkdirs();
                }
                String destPath = picturesDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileUri(destPath, name, extension);
                }
                Uri fileUri;
                if (destPath != null) {
                    fileUri = Uri.parse(destPath);
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                // A failed copy is logged, its file removed and the failure shown, and the URI is
                // still returned. The media scanner broadcast lets the saved file show up in other
                // apps' galleries.
                if (targetFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(photoPath), targetFile);
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        // Reached only when getPhotoPath returned an empty string, or when Uri.parse returned
        // null.
        return null;
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag; that gives one
     * toast per direct wallpaper set, and none for wallpaper changes the activity did not start.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Serves one PhotoViewerFragment per entry in the photo file array. It also keeps weak
     * references by position so the activity can reach live fragments to update captions without
     * keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays, but its reference is cleared, so the caption loop skips a
            // destroyed page.
            WeakReference<Fragment> reference = fragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already attached at this position or a new one from
            // getItem, so any older reference for the position is cleared and replaced.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> reference = fragments.get(position);
                if (reference != null) {
                    reference.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }

        @Override
        public final Fragment getItem(int position) {
            // The file, title and caption arrays are indexed by the same position, so the title
            // and caption arrays need at least as many entries as the file array. Each new
            // fragment gets the current captionsShown value and the activity's shared imageCache.
            PhotoViewerFragment fragment = null;
            Resources r = getResources();
            if (r != null) {
                String[] photos = r.getStringArray(R.array.Gallery107326_photo_files);
                String[] titles = r.getStringArray(R.array.Gallery107326_photo_titles);
                String[] captions = r.getStringArray(R.array.Gallery107326_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery107326/gallery_682074_547916_107326/" + photos[position],
                            titles[position],
                            captions[position],
                            captionsShown,
                            imageCache);
                }
            }
            return fragment;
		}

		@Override
		public final int getCount() {
            // Re-reads the photo file array on each call, so the page count follows that
            // resource's length.
            return getResources().getStringArray(R.array.Gallery107326_photo_files).length;
		}
	}

}
