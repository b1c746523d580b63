/*
 * Shows bundled photo assets in a swipeable pager, with per-photo titles and captions, a caption
 * toggle, sharing and set-as-wallpaper. File names, titles and captions come from three parallel
 * string arrays. PhotoPagerAdapter builds one viewer fragment per index and keeps weak references
 * so that the caption toggle can reach pages that still exist. The menu and context menu lead to
 * checkPermissionAndSetWallpaper, which needs storage write permission before
 * setWallpaperFromIndex either streams the asset into WallpaperManager or copies it to public
 * storage and offers a MediaStore Uri to an ATTACH_DATA chooser. A receiver registered in onCreate
 * and unregistered in onDestroy shares the wallpaperPending flag, and caption visibility survives
 * recreation under the "CaptionState" bundle key.
 */
package com.mivorio.dev547916.app682074;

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

public class Gallery107331_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so a single checker serves every instance of this activity; only isParentReachable
     * uses it.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the page named by the "index_position" intent extra instead of
     * page 0.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance when the activity is constructed. When false, the wallpaper menu
     * and context items are left out and setWallpaperFromIndex does nothing.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * When false, the captions menu item is removed. It is also the caption state used when there
     * is no saved state.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager write and back to false when that write fails
     * or once the receiver has shown its toast. The ATTACH_DATA route leaves it false, so a
     * wallpaper set by the chosen app shows no toast from here.
     */
    private boolean wallpaperPending = false;
    /**
     * Copies captionsDefault at construction; onCreate and onRestoreInstanceState may replace it
     * with the saved value.
     */
    private boolean captionsShown = captionsDefault;
    /**
     * checkPermissionAndSetWallpaper always sets this to 2, the only request code that
     * onRequestPermissionsResult handles itself.
     */
    private int permissionRequestCode;
    /**
     * Stays null until onCreate creates it. Each fragment built by getItem receives it, so the
     * adapter must not build pages before onCreate.
     */
    private ImageCache imageCache = null;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED, so any wallpaper change while a direct set is
     * pending counts, even one made by another app. Clearing the flag keeps the toast to a single
     * showing.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page index to its fragment without keeping destroyed pages alive. Keys are never
         * removed, so a lookup can return a reference whose get() is null, and callers must check
         * both.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The same pos indexes all three arrays, so the titles and captions arrays must be at
         * least as long as the files array, which alone sets getCount. For pos 0 with file
         * "a.jpg", the asset path is the gallery folder plus "/a.jpg". The fragment gets the
         * current caption state and the shared image cache, and the method returns null if
         * resources are unavailable.
         */
        public final Fragment getItem(int pos) {
            PhotoViewerFragment fragment = null;
            Resources resources = Gallery107331_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery107331_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery107331_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery107331_photo_captions);
                if (!(photoFiles == null || photoTitles == null || photoCaptions == null)) {
                    fragment = PhotoViewerFragment.newInstance("Gallery107331/gallery_682074_547916_107331/" + photoFiles[pos], photoTitles[pos], photoCaptions[pos], Gallery107331_Content.this.captionsShown, Gallery107331_Content.this.imageCache);
                }
            }
            return fragment;
        }

        public final int getCount() {
            // Re-read from resources on every call rather than cached.
            return Gallery107331_Content.this.getResources().getStringArray(R.array.Gallery107331_photo_files).length;
        }

        /**
         * The superclass returns the fragment it already holds for pos or creates one through
         * getItem. Either way the old weak reference is cleared and replaced, so the map always
         * points at the latest instance. updateFragmentCaptions also calls this to look up a page.
         */
        public final Object instantiateItem(ViewGroup viewGroup, int pos) {
            Object item = super.instantiateItem(viewGroup, pos);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> wr = this.fragments.get(pos);
                if (wr != null) {
                    wr.clear();
                }
                this.fragments.put(pos, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        public final void destroyItem(ViewGroup viewGroup, int pos, Object object) {
            // The map entry stays, but its reference is cleared so the caption loop skips this
            // page.
            super.destroyItem(viewGroup, pos, object);
            WeakReference<Fragment> wr = this.fragments.get(pos);
            if (wr != null) {
                wr.clear();
            }
        }
    }

    private Uri prepareWallpaperFile(int selectedIndex, boolean wallpaper) {
        File file;
        String filePath = getPhotoPath(selectedIndex);
        String fileName = "";
        String extension = "";
        Uri wallpaperUri = null;
        if (filePath != "") {
            Uri fileUri = Uri.parse(filePath);
            if (fileUri != null) {
                fileName = fileUri.getLastPathSegment();
                int index = fileName.lastIndexOf(".");
                extension = index < 0 ? ".jpg" : fileName.substring(index);
                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        index = fileName.lastIndexOf(".");
                        extension = index < 0 ? ".jpg" : fileName.substring(index);
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                String photoDir;
                // API 8 and later ask the platform for the public Pictures directory; older builds
                // put together the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDir = File.separator + "Gambar Lucu Offline Baru";
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoDir);
                } else {
                    photoDir = File.separator + "Gambar Lucu Offline Baru";
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + photoDir);
                }
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream in copyAssetToFile throws and the catch below handles it.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String photoDirPath = file.getAbsolutePath();
                file = null;
                if (photoDirPath != null) {
                    photoDirPath = buildUniqueFileUrl(photoDirPath, fileName, extension);
                }
                if (photoDirPath != null) {
                    wallpaperUri = Uri.parse(photoDirPath);
                    if (wallpaperUri != null) {
                        file = new File(wallpaperUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; for a compressed asset it throws an IOException and control goes to
                        // the catch.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), file);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, so the MediaStore query in setWallpaperFromIndex may not
                        // find the row yet and will then insert one.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", wallpaperUri));
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        // The partial copy is removed and a toast shown, but wallpaperUri is still
                        // returned. The caller then finds no file unless MediaStore already lists
                        // that path.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return wallpaperUri;
    }

    // Appends a counter to the file title until no file with that name exists in the directory.
    private static String buildUniqueFileUrl(String dirName, String fileTitle, String fileExt) {
        String fileName = "" + fileTitle + fileExt;
        int fileIndex = 0;
        File file = new File(dirName, fileName);
        while (file.exists()) {
            fileIndex++;
            fileName = fileTitle + fileIndex + fileExt;
            file = new File(dirName, fileName);
        }
        return "file://" + dirName + File.separator + fileName;
    }

    /**
     * Sets the wallpaper from the current page once WRITE_EXTERNAL_STORAGE is granted. If it is
     * not, the method shows a rationale dialog or asks directly; the answer arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void checkPermissionAndSetWallpaper() {
        this.permissionRequestCode = 2;
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            setWallpaperFromIndex(this.pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String rationale = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener requestPermissionListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // The negative button shares this listener and falls to default, which
                        // does nothing.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery107331_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery107331_Content.this.permissionRequestCode);
                            return;
                        default:
                            return;
                    }
                }
            };
            new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, requestPermissionListener).setNegativeButton(android.R.string.cancel, requestPermissionListener).create().show();
        } else {
            // Uses the literal 2, the same value stored in permissionRequestCode above.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Turns the unpinned detail styles into their pinned counterparts and passes any other style
     * through unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                return R.style.DetailOverrides_PinnedWithBackgroundImage;
            case R.style.DetailOverrides_UnpinnedNoImage:
                return R.style.DetailOverrides_PinnedNoImage;
            default:
                return resId;
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery107331_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Indexes outside 0..count-1 are ignored, so callers may pass position + 1 on the last page.
     * The fragment is fetched through instantiateItem, which also refreshes its entry in the
     * adapter's weak map.
     */
    private void updateFragmentCaptions(int pageIndex, boolean captionsShown, boolean animate) {
        if (pageIndex >= 0 && pageIndex < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, pageIndex);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsShown, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, overwriting destFile. Errors are logged and
     * rethrown. Both streams are closed in finally, and an exception while closing replaces any
     * exception already in flight.
     */
    private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File destFile) throws IOException {
        InputStream fileInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            fileInputStream = new BufferedInputStream(fileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException ioError) {
            ioError.printStackTrace();
            throw ioError;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException ioError2) {
                ioError2.printStackTrace();
                throw ioError2;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND image/jpeg intent in a chooser. The stream is a content Uri for the
     * app's FileAssetProvider, with the asset path as its path. It returns null when sharing is
     * off or the index has no photo, and both callers skip startActivity on null.
     */
    private Intent createShareIntent(int fileIndex) {
        Intent shareIntent = null;
        if (this.canShare) {
            if (this.canShare) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String filePath = getPhotoPath(fileIndex);
                if (filePath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev547916.app682074.provider.FileAssetProvider/" + filePath));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * For index 0 with entry "a.jpg" this gives the gallery folder plus "/a.jpg". An index out of
     * range, or an empty entry, gives "", which callers treat as no photo.
     */
    private String getPhotoPath(int fileIndex) {
        String filePath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery107331_photo_files);
        if (fileIndex >= 0 && fileIndex < photoFiles.length && !"".equals(photoFiles[fileIndex])) {
            filePath = "Gallery107331/gallery_682074_547916_107331/" + photoFiles[fileIndex];
        }
        return filePath;
    }

    /**
     * Two routes. Below API 9, unless WallpaperHelper.useChooser(), the asset is streamed
     * straight into WallpaperManager. Otherwise it is copied to public storage, given a MediaStore
     * content Uri and offered through an ATTACH_DATA chooser.
     */
    private void setWallpaperFromIndex(int fileIndex) {
        Uri wallpaperUri = null;
        if (this.canSetWallpaper) {
            String filePath;
            // Direct route: WallpaperManager reads the asset stream itself, so no copy or storage
            // permission is needed for the write.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                filePath = getPhotoPath(fileIndex);
                if (filePath != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream wallpaperStream2 = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream2);
                        } finally {
                            wallpaperStream2.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e3) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.canSetWallpaper) {
                filePath = getPhotoPath(fileIndex);
                if (filePath != "") {
                    // canSetWallpaper is true on this branch, so the copy is named "wallpaper"
                    // plus the asset's extension.
                    Uri fileUri = prepareWallpaperFile(fileIndex, this.canSetWallpaper);
                    File reciprocalFile = new File(fileUri.getPath());
                    String filePathForMediaStore = reciprocalFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data equals the copy's absolute
                    // path. If one is found, its _id is appended to the images Uri; if not and the
                    // file exists, a row holding only _data is inserted and its Uri used.
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePathForMediaStore}, null);
                    if (cur == null || !cur.moveToFirst()) {
                        if (reciprocalFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", filePathForMediaStore);
                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    } else {
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cur.getInt(cur.getColumnIndex("_id"))));
                    }
                    if (cur != null) cur.close();
                    // With no Uri, for example when the copy failed, the method ends with nothing
                    // started beyond the toast that prepareWallpaperFile may have shown.
                    if (wallpaperUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the content Uri.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task rather than inside this
                        // activity's task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no activity on the device accepts the chooser.
                            // WallpaperHelper's fallback takes priority over a direct write.
                            if (WallpaperHelper.isFallbackAvailable()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // No app handles ATTACH_DATA: set the wallpaper directly from the asset.
                                try {
                                    if (filePath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream wallpaperStream = getResources().getAssets().open(filePath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                            } finally {
                                                wallpaperStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nullEx) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the viewer menu, then drops the captions item when captionsDefault is false and the
     * wallpaper item when wallpapers are unsupported, before adding share.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.canShare) {
            // Share always shows as an action, so it stays on the toolbar.
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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

    /**
     * The captions item flips captionsShown, animates the change on the current page and applies
     * it without animation to every other page whose fragment is still alive. Pages built later
     * read the new value in getItem and onPageScrolled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                break;
            case R.id.captions:
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                updateFragmentCaptions(currentItem, this.captionsShown, true);
                // Walks every index up to getCount and skips entries whose weak reference is
                // missing or already cleared.
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> wr = this.pagerAdapter.fragments.get(i);
                    if (wr != null) {
                        fragment = (PhotoViewerFragment) wr.get();
                    }
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsShown, false);
                    }
                }
                break;
            case R.id.share:
                Intent shareIntent = createShareIntent(this.pager.getCurrentItem());
                if (shareIntent != null) startActivity(shareIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu: group 1 sets the wallpaper and group
     * 3 shares. Group 2 is accepted as handled but does nothing. Both act on the pager's current
     * page.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int fileIndex = this.pager.getCurrentItem();
        if (fileIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        checkPermissionAndSetWallpaper();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        Intent shareIntent = createShareIntent(fileIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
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

    /**
     * Every item has id 0, so the group id alone tells the items apart in onContextItemSelected.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        this.pager.currentImageRef = null;
        updateFragmentCaptions(pageIndex, this.captionsShown, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, this.captionsShown, false);
        updateFragmentCaptions(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Restores caption state and creates the image cache before the adapter is set, because
     * getItem reads both when the first pages are built. The wallpaper receiver registered here is
     * unregistered in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery107331_activity_title);
        if (savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsDefault;
        }
        this.imageCache = ImageCache.create(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16 dp, which is 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int fileIndex = -1;
            Bundle extraData = getIntent().getExtras();
            if (extraData != null) {
                fileIndex = extraData.getInt("index_position", -1);
            }
            if (fileIndex != -1) {
                // false jumps straight to the requested page without a scroll animation.
                this.pager.setCurrentItem(fileIndex, false);
            }
        }
        // The ad goes into the contentAdLayout view as the CONTENT placement.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Stores the caption state under the same key that onCreate and onRestoreInstanceState read.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsShown);
        }
    }

    /**
     * Reads the same key as onCreate, defaulting to true, before the superclass restores its
     * state.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only code 2 is handled here. A grant sets the wallpaper from whichever page is current when
     * the result arrives, and a denial does nothing and shows no message.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromIndex(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }
}
