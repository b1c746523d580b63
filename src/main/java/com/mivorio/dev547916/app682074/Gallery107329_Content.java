/*
 * Shows a swipeable gallery of photos bundled as assets, one PhotoViewerFragment per page, with
 * caption toggling, sharing and set-as-wallpaper actions. The photo list comes from the
 * Gallery107329_photo_files string array: PhotoPagerAdapter builds pages from it, and
 * getPhotoAssetPath maps a page index to its asset path. The options menu and the long-press
 * context menu both lead to createShareIntent or requestWriteStoragePermission. That method calls
 * setAsWallpaper at once when storage write permission is held, and otherwise
 * onRequestPermissionsResult calls it after a grant for request code 2. Caption visibility is one
 * activity-wide flag pushed to pages as they scroll and saved under "CaptionState".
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
 * The activity is its own pager page-change listener, so onPageScrolled and onPageSelected keep
 * every visible page's captions in step while swiping.
 */
public class Gallery107329_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances of this activity; isParentReachable asks it with this activity and
     * the "material" key.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean restoreIndexFromExtras = true;
    /**
     * Fixed when the activity is constructed; false removes the wallpaper menu entries and makes
     * setAsWallpaper do nothing.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Gates both share menu entries and createShareIntent.
     */
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed; it is also the caption state for a launch
     * with no saved state.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * WallpaperReceiver sees the change, so the success toast appears only for wallpaper this
     * activity set.
     */
    private boolean wallpaperPending = false;
    /**
     * The caption state for every page: toggled from the menu, handed to new fragments in getItem
     * and saved across recreation.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Created in onCreate and passed to each fragment, so all pages share one cache.
     */
    private ImageCache imageCache = null;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;

    /**
     * Copies the asset's bytes to target in 8 KB chunks until read returns -1, which marks the end
     * of the stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ioException) {
            // The exception is printed and then rethrown, so copyPhotoToPictures still sees the
            // failure and can delete the partial file.
            ioException.printStackTrace();
            throw ioException;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    // Returns a file:// path in the directory that does not collide with an existing file.
    private static String uniqueFilePath(String directoryPath, String basename, String extension) {
        // Tries basename plus extension first, then appends 1, 2, 3 and so on to the basename. For
        // example, if wallpaper.jpg and wallpaper1.jpg exist, the loop stops at wallpaper2.jpg.
        String filename = basename + extension;
        File file = new File(directoryPath, filename);
        for (int number = 0; file.exists(); file = new File(directoryPath, filename)) {
            number++;
            filename = basename + Integer.toString(number) + extension;
        }

        return "file://" + directoryPath + File.separator + filename;
    }

    /**
     * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the last
     * page. instantiateItem returns the page's fragment, creating one through getItem if the
     * adapter holds none, and the adapter override also refreshes its weak reference.
     */
    private void applyCaptionState(final int position, final boolean captionsVisible, boolean animate) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
                fragment.setCaptionsVisible(captionsVisible, animate);
        }
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream points at the photo through the
     * app's FileAssetProvider authority, then wraps it in a chooser titled share_using. It returns
     * null when sharing is off or the position has no asset path, so callers check for null before
     * startActivity.
     */
    private Intent createShareIntent(int position) {
        Intent chooserIntent = null;
        if (shareEnabled) {
            Intent shareIntent;
            if (this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String url = this.getPhotoAssetPath(position);
                if (url != "") {
                    // The content URI is the provider authority followed by the asset-relative
                    // path from getPhotoAssetPath, so the receiving app reads the photo through
                    // that provider and not from a file.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + url));
                } else {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
            if (shareIntent != null) {
                chooserIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    /**
     * Maps a page index to Gallery107329/gallery_682074_547916_107329/<entry>. It returns an empty
     * string for an index outside the array or an empty entry, and createShareIntent,
     * copyPhotoToPictures and setAsWallpaper take that to mean there is no photo.
     */
    private String getPhotoAssetPath(final int position) {
        final String[] photoAssets = this.getResources().getStringArray(R.array.Gallery107329_photo_files);
        String assetPath = "";
        if ((position >= 0) && (position < photoAssets.length) && !assetPath.equals(photoAssets[position]) ) {
            assetPath = "Gallery107329/" + "gallery_682074_547916_" + "107329" + "/" + photoAssets[position];
        }
        return assetPath;
    }

    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        File destination = null;
        String url = getPhotoAssetPath(position);
        if (url != "") {
            Uri originUri = Uri.parse(url);
            if (originUri != null) {
                String lastSegment = originUri.getLastPathSegment();
                // The extension keeps its dot: cat.png gives .png, and a name with no dot gets
                // .jpg.
                String extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";
                if (forWallpaper) {
                    if ((lastSegment != null) && (!"".equals(lastSegment))) {
                        extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";
                        // Example: asset cat.png with forWallpaper true gives base "wallpaper" and
                        // extension .png, so the first free name is wallpaper.png, then
                        // wallpaper1.png and so on.
                        lastSegment = "wallpaper";
                    } else {
                        lastSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastSegment == null || "".equals(lastSegment)) {
                    lastSegment = "image";
                    extension = ".jpg";
                }

                File folderPath = null;
                // From API 8 the platform's public Pictures directory is used; earlier releases
                // build <external storage>/Pictures by hand. Both routes add the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folderPath = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Gambar Lucu Offline Baru");
                } else {
                    folderPath = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "Gambar Lucu Offline Baru");
                }
                // If the folder cannot be created, the copy below fails with an IOException and
                // takes the failure branch.
                if (!folderPath.exists()) {
                    folderPath.mkdirs();
                }

                String addPath = null;
                String folder = folderPath.getAbsolutePath();
                if (folder != null) {
                    addPath = uniqueFilePath(folder, lastSegment, extension);
                }
                Uri addUri = null;
                if (addPath != null) {
                    addUri = Uri.parse(addPath);
                    if (addUri != null) {
                        destination = new File(addUri.getPath());
                    }
                }
                if (destination != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; a
                        // compressed asset makes it throw, which lands in the catch below.
                        Gallery107329_Content.copyAssetToFile(this.getResources().getAssets().openFd(url), destination);
                        // The media-scanner broadcast asks the platform to index the new file.
                        // setAsWallpaper then looks the file up in MediaStore by path and inserts
                        // a row itself if the scan has not added one yet.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", addUri));
                        return addUri;
                    } catch (IOException err) {
                        // The partial file is deleted and a toast shown, but the URI is still
                        // returned; setAsWallpaper checks that the file exists before inserting it
                        // into MediaStore.
                        err.printStackTrace();
                        destination.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return addUri;
                    }
                }
                return addUri;
            }
        }
        return null;
    }

    /**
     * Runs before every wallpaper action, because copyPhotoToPictures writes to shared storage.
     * With WRITE_EXTERNAL_STORAGE already granted it sets the current page at once. Otherwise it
     * requests the permission, first showing a rationale dialog when the platform asks for one,
     * and onRequestPermissionsResult finishes the job after a grant.
     */
    private void requestWriteStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message =
                        getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog,
                                                      int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Only OK sends the request; Cancel just closes the dialog
                                        // and no wallpaper is set.
                                        ActivityCompat.requestPermissions(
                                                Gallery107329_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create()
                        .show();
            } else {
                // This literal 2 must match permissionRequestCode and the case in
                // onRequestPermissionsResult, or a grant will not lead to setAsWallpaper.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * There are two routes. Below API 9, unless WallpaperHelper.useChooser() says otherwise, the
     * asset is streamed straight into WallpaperManager. Otherwise the photo is copied to Pictures
     * and offered to other apps through an ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        Uri contentUri = null;
        if (this.wallpaperSupported) {
            // WallpaperHelper.useChooser() can force the chooser route even on releases below API
            // 9.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.useChooser())) {
                String assetPath = this.getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast arriving
                        // afterwards finds it true and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperSupported) {
                String assetPath = this.getPhotoAssetPath(position);
                if (assetPath != "") {
                    // wallpaperSupported is true on this branch, so the copy is named wallpaper
                    // plus a number if needed, keeping the asset's extension.
                    Uri wallpaperUri = copyPhotoToPictures(position, this.wallpaperSupported);
                    File wallpaperFile = new File(wallpaperUri.getPath());
                    String filePath = wallpaperFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column equals the copy's
                    // absolute path; the path is passed as a bound argument, not pasted into the
                    // selection.
                    Cursor filesCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                    "_id"}, "_data=? ", new String[]{filePath}, null);
                    if ((filesCursor != null) && (filesCursor.moveToFirst())) {
                        int columnIndex = filesCursor.getColumnIndex("_id");
                        int id = filesCursor.getInt(columnIndex);
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", filePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (filesCursor != null) {
                        filesCursor.close();
                    }
                    if (contentUri != null) {
                        // ATTACH_DATA with an image type lets other apps offer to use the photo,
                        // such as a wallpaper setter; the chooser title comes from
                        // set_as_chooser_title.
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the receiving app open the content URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent intentChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(intentChooser);
                        } catch (ActivityNotFoundException e) {
                            // When no app can handle the chooser, WallpaperHelper's fallback is
                            // shown if it has one; otherwise the asset is streamed straight into
                            // WallpaperManager, as on the route below API 9.
                            if (WallpaperHelper.isFallbackAvailable()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Returns the gallery's title string from resources.
        return this.getString(R.string.Gallery107329_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the base class's unpinned detail styles to their pinned counterparts; for example,
        // UnpinnedNoImage becomes PinnedNoImage. Any other style is returned unchanged.
        int i = super.getDetailOverridesResId();
        if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            i = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (i == R.style.DetailOverrides_UnpinnedNoImage)
            i = R.style.DetailOverrides_PinnedNoImage;
        return i;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes string array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported)
                        requestWriteStoragePermission();
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery107329_activity_title);
        // A saved caption flag overrides captionsDefault; if the key is missing it reads as true.
        if (savedInstanceState != null)
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        else
            this.captionsVisible = captionsDefault;
        // The cache must exist before the adapter is attached, because getItem passes it to each
        // fragment it creates.
        this.imageCache = ImageCache.create(this);
        // Registered for the life of the activity; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // Adds a 16 dp gap between pages, converted to pixels for the screen; for example, 32 px
        // at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (restoreIndexFromExtras) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
                index = extras.getInt("index_position", -1);
            // Jumps without animation to the requested page; -1 means no request, so the pager
            // keeps its starting page.
            if (index != -1)
                pager.setCurrentItem(index, false);
        }
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Entries use group ids 1 (wallpaper) and 3 (share), both with item id 0, so
        // onContextItemSelected can tell them apart only by group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem = null;
        // Removes the captions and wallpaper items from the inflated menu when those features are
        // off.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault)
                menu.removeItem(R.id.captions);
            if (!this.wallpaperSupported)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        // The share item is added in code, not taken from the menu resource. Its id is what
        // onOptionsItemSelected matches.
        if (shareEnabled) {
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must be balanced with the registerReceiver in onCreate; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            default:
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.share:
                Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
                if (shareIntent != null) startActivity(shareIntent);
                break;
            case R.id.captions:

                // Flips the activity-wide flag, animates the change on the visible page, and
                // applies it without animation to every other page the adapter still holds a live
                // fragment for.
                captionsVisible = !captionsVisible;


                int currentItem = this.pager.getCurrentItem();
                applyCaptionState(currentItem, captionsVisible, true);

                // pageFragments holds weak references, so destroyed or collected pages are
                // skipped; they get the new flag from getItem when they are recreated.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> fragmentWeakReference = pagerAdapter.pageFragments.get(i);
                    PhotoViewerFragment fragment = null;
                    if (fragmentWeakReference != null) {
                        fragment = (PhotoViewerFragment) fragmentWeakReference.get();
                    }
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;

            // Uses the same permission gate as the context menu. No wallpaperSupported check is
            // needed here because onCreateOptionsMenu removes this item when wallpaper is
            // unsupported.
            case R.id.set_as_wallpaper:
                requestWriteStoragePermission();
                break;
        }
        return handled;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, the page at position and the next one can both be on screen, so both get
        // the current caption state. A position + 1 past the end is ignored by applyCaptionState.
        this.applyCaptionState(position, this.captionsVisible, false);
        this.applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        this.pager.currentImageRef = null;
        this.applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result, which comes from a cancelled request, or a denial does nothing;
                // a grant sets the page the pager shows at that moment.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key that onCreate reads, also defaulting to true.
        if (savedInstanceState != null)
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the caption flag for onCreate and onRestoreInstanceState to read back.
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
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
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Runs for every wallpaper change, including ones made by other apps; the wallpaperPending
     * check keeps the toast for changes this activity started, and clearing the flag means it
     * shows only once.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery107329_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery107329_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo and keeps weak references to the live ones in
     * pageFragments, keyed by position, so the activity can reach pages beside the current one
     * without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only clears the reference; the map entry stays until instantiateItem replaces it for
            // that position.
            WeakReference<Fragment> ref = this.pageFragments.get(position);
            if (ref != null)
                ref.clear();
        }

        @Override
        public final int getCount() {
            // Reads the photo files array again on each call; the page count is its length.
            return Gallery107329_Content.this.getResources().getStringArray(R.array.Gallery107329_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery107329_Content.this.getResources();
            PhotoViewerFragment fragment = null;
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery107329_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery107329_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery107329_photo_captions);
                // Titles and captions are read with the same index as files, so each array needs
                // at least as many entries as the files array, or ArrayIndexOutOfBoundsException
                // is thrown.
                if (photoFiles != null) {
                    if (photoTitles != null) {
                        if (photoCaptions != null) {
                            // Each fragment gets the full asset path, its title and caption, the
                            // caption state when it is created, and the shared cache.
                            fragment = PhotoViewerFragment.newInstance("Gallery107329/" + "gallery_682074_547916_" + "107329" + "/" + photoFiles[position],
                                    photoTitles[position], photoCaptions[position], Gallery107329_Content.this.captionsVisible, Gallery107329_Content.this.imageCache);
                        }
                    }
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns a fragment the adapter already holds or a new one from getItem; in
            // either case the weak reference stored for that position is replaced.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = this.pageFragments.get(position);
                if (ref != null)
                    ref.clear();
                this.pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
